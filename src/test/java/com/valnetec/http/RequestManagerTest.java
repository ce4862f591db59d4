/*
 * Exercises the shared RequestManager against a Loopback server: GET parameters in the query, POST
 * bodies, success and failure statuses, the concurrency limit and cancellation. Each callback
 * appends a line of name, status and body to results on the main looper. Loopback.await idles that
 * looper until the expected count is reached. The server's requests queue shows what actually went
 * over the wire, and in what order.
 */
package com.valnetec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest
{
	private Loopback server;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void start() throws Exception
	{
		server = new Loopback();
	}

	@After
	public void stop()
	{
		server.stop();
		// The manager is a singleton shared by all tests, so the limit of 1 that some tests set is
		// put back to 5 here.
		RequestManager.getInstance().setMaxConcurrent(5);
	}

	/**
	 * Returns the request itself so that a test can later pass it to cancel.
	 */
	private Request send(Request request, final String name)
	{
		RequestManager.getInstance().send(request, new ResponseCallback()
		{
			public void onSuccess(Response response, String body)
			{
				results.add(name + " " + response.getStatusCode() + " " + body);
			}

			public void onFailure(Response response)
			{
				results.add(name + " failure " + response.getStatusCode());
			}
		});
		return request;
	}

	@Test
	public void getSendsParamsInQueryAndDeliversBody() throws Exception
	{
		GetRequest get = new GetRequest(server.url + "/get");
		get.addParam("level", 3);
		// A space, an ampersand and a non-ASCII letter check that values are percent-encoded and
		// cannot split the query.
		get.addParam("name", "gold & gems ü");
		send(get, "get");
		Loopback.await(() -> results.size() == 1);
		String request = server.requests.poll();
		Map<String, String> query = new HashMap<String, String>();
		// Loopback stores the method, raw URI and body separated by spaces. The GET body is empty,
		// so the last space ends the still-encoded URI, and each pair is decoded here.
		for (String pair : request.substring(request.indexOf('?') + 1, request.lastIndexOf(' ')).split("&"))
			query.put(URLDecoder.decode(pair.split("=")[0], "UTF-8"), URLDecoder.decode(pair.split("=")[1], "UTF-8"));
		assertTrue(request, request.startsWith("GET /get?"));
		assertEquals("3", query.get("level"));
		assertEquals("gold & gems ü", query.get("name"));
		assertEquals("get 200 ok", results.get(0));
	}

	@Test
	public void postSendsBody() throws Exception
	{
		send(new PostRequest(server.url + "/post", "{\"a\":1}".getBytes("UTF-8")), "post");
		Loopback.await(() -> results.size() == 1);
		assertEquals("POST /post {\"a\":1}", server.requests.poll());
		assertEquals("post 200 ok", results.get(0));
		// A null body still posts, and a 202 status counts as success, not only 200.
		send(new PostRequest(server.url + "/accepted", null), "accepted");
		Loopback.await(() -> results.size() == 2);
		assertEquals("accepted 202 ok", results.get(1));
	}

	@Test
	public void failuresCarryStatus() throws Exception
	{
		int closedPort;
		// Binding port 0 and closing the socket again yields a port with nothing listening on it,
		// so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		send(new GetRequest(server.url + "/missing"), "missing");
		send(new GetRequest("http://127.0.0.1:" + closedPort + "/"), "closed");
		Loopback.await(() -> results.size() == 2);
		// A request that never reaches a server is reported with status 400. containsAll is used
		// because the two results may arrive in either order.
		assertTrue(results.toString(), results.containsAll(Arrays.asList("missing failure 404", "closed failure 400")));
	}

	@Test
	public void secondRequestWaitsForFirstResult() throws Exception
	{
		RequestManager.getInstance().setMaxConcurrent(1);
		send(new GetRequest(server.url + "/slow"), "first");
		send(new GetRequest(server.url + "/next"), "second");
		assertTrue(server.requests.poll(5, TimeUnit.SECONDS).startsWith("GET /slow"));
		// With a limit of 1, the second request must not reach the server while /slow is still
		// held open.
		assertNull(server.requests.poll(300, TimeUnit.MILLISECONDS));
		server.release.countDown();
		Loopback.await(() -> results.size() == 2);
		assertEquals(Arrays.asList("first 200 ok", "second 200 ok"), results);
	}

	@Test
	public void cancelledRequestsGetNoCallback() throws Exception
	{
		RequestManager.getInstance().setMaxConcurrent(1);
		Request running = send(new GetRequest(server.url + "/slow"), "running");
		send(new GetRequest(server.url + "/next"), "next");
		Request waiting = send(new GetRequest(server.url + "/never"), "waiting");
		assertTrue(server.requests.poll(5, TimeUnit.SECONDS).startsWith("GET /slow"));
		// Cancelling the waiting request drops it before it is sent, and cancelling the running
		// one suppresses its callback.
		RequestManager.getInstance().cancel(waiting);
		RequestManager.getInstance().cancel(running);
		// /next is sent while /slow is still held, so cancelling the running request also frees
		// its slot.
		assertTrue(server.requests.poll(5, TimeUnit.SECONDS).startsWith("GET /next"));
		server.release.countDown();
		Loopback.await(() -> results.size() == 1);
		// The pause and idle give a late callback from /slow a chance to arrive, so a single
		// result shows that none did.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("next 200 ok"), results);
		// Both sent requests were polled above, so an empty queue means /never was never sent.
		assertTrue(server.requests.isEmpty());
	}
}
