package com.valnetec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/**
 * Loopback HTTP peer for tests: keeps each request as "METHOD uri body" and answers "ok", with 404
 * on /missing and 202 on /accepted; a request to /slow waits until release counts down.
 */
public class Loopback
{
	public final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	public final CountDownLatch release = new CountDownLatch(1);
	public final String url;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public Loopback() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(executor);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			try
			{
				if (path.equals("/slow"))
					release.await(5, TimeUnit.SECONDS);
			}
			catch (InterruptedException e)
			{
			}
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : path.equals("/accepted") ? 202 : 200, 2);
			exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop()
	{
		release.countDown();
		server.stop(0);
		executor.shutdownNow();
	}

	/** Idles the main looper, where results arrive, until the condition holds or five seconds pass. */
	public static void await(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Waits until CCAnalyse has sent n records, and returns all that came, by event id. */
	public Map<String, Map<String, Object>> records(int n) throws InterruptedException
	{
		await(() -> ShadowLog.getLogsForTag("CocoHttp").size() >= n);
		Thread.sleep(200);
		Map<String, Map<String, Object>> byEvent = new HashMap<String, Map<String, Object>>();
		for (String request : requests)
		{
			@SuppressWarnings("unchecked")
			Map<String, Object> record = new Gson().fromJson(request.substring(request.indexOf('{')), Map.class);
			byEvent.put((String) record.get("event"), record);
		}
		assertEquals(n, requests.size());
		return byEvent;
	}
}
