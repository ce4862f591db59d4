/*
 * Records analytics events as flat JSON objects and posts each one asynchronously through the
 * RequestManager singleton, logging the outcome in one shared callback. All state is static, and
 * init must run before any event, since every record reads the package name from the stored
 * context. Timed events keep their start in a map until onEventEnd. onResume and onPause bracket
 * one activity stay, which is sent as an event named after the activity's class.
 */
package com.valnetec;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.valnetec.http.Logger;
import com.valnetec.http.PostRequest;
import com.valnetec.http.RequestManager;
import com.valnetec.http.Response;
import com.valnetec.http.ResponseCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics: each event is one JSON record, posted to the server that the system property
 * ccanalyse.server names (http://localhost:8080/ when it is not set).
 */
public class CCAnalyse
{
	public static final String SERVER_PROPERTY = "ccanalyse.server";
	public static final String DEFAULT_SERVER = "http://localhost:8080/";

	private static Context context;
	private static String appid;
	private static String channel;
	// The begin time, params and flag of each event that onEventBegin started.
	private static final Map<String, Object[]> begun = new HashMap<String, Object[]>();
	// When the activity came to the front, or -1 when no stay is open.
	private static long resumedAt = -1;

	private static final ResponseCallback callback = new ResponseCallback()
	{
		@Override
		public void onSuccess(Response response, String body)
		{
			Logger.info("record sent, status " + response.getStatusCode());
		}

		@Override
		public void onFailure(Response response)
		{
			Logger.error("record not sent, status " + response.getStatusCode());
		}
	};

	public static void init(Context ctx)
	{
		// The application context is kept rather than the given one, so the static field does not
		// hold on to an activity.
		context = ctx.getApplicationContext();
	}

	public static void init(Context ctx, String id, String chan)
	{
		appid = id;
		channel = chan;
		init(ctx);
	}

	public static void onResume(Context ctx)
	{
		// A second onResume without a pause restarts the stay and discards the earlier start.
		resumedAt = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context ctx)
	{
		// A pause with no open stay sends nothing, and resetting to -1 afterwards makes a repeated
		// pause send nothing too.
		if (resumedAt < 0)
			return;
		// Example: resumed at 5000 ms and paused at 7000 ms gives a record whose event is the
		// activity's class name and whose duration is 2000.
		send(ctx.getClass().getName(), null, SystemClock.elapsedRealtime() - resumedAt, false);
		resumedAt = -1;
	}

	public static void onEvent(String eventId, boolean isSync)
	{
		send(eventId, null, null, isSync);
	}

	public static void onEvent(String eventId, Map<String, Object> params, boolean isSync)
	{
		send(eventId, params, null, isSync);
	}

	public static void onEventBegin(String eventId, boolean isSync)
	{
		onEventBegin(eventId, null, isSync);
	}

	public static void onEventBegin(String eventId, Map<String, Object> params, boolean isSync)
	{
		// A second begin for the same id overwrites the first, so only the latest start is timed.
		// Slot 0 is the boxed start time, slot 1 the params (possibly null) and slot 2 the sync
		// flag.
		begun.put(eventId, new Object[] { SystemClock.elapsedRealtime(), params, isSync });
	}

	public static void onEventEnd(String eventId)
	{
		// Removing the entry means each begin yields at most one record. An end without a begin,
		// or a second end, only logs an error.
		Object[] begin = begun.remove(eventId);
		if (begin == null)
		{
			Logger.error("onEventEnd without onEventBegin: " + eventId);
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> params = (Map<String, Object>) begin[1];
		// Example: begun at 1000 ms and ended at 2200 ms sends a duration of 1200.
		send(eventId, params, SystemClock.elapsedRealtime() - (Long) begin[0], (Boolean) begin[2]);
	}

	public static void onEventDuration(String eventId, long duration, boolean isSync)
	{
		send(eventId, null, duration, isSync);
	}

	public static void onEventDuration(String eventId, Map<String, Object> params, long duration, boolean isSync)
	{
		send(eventId, params, duration, isSync);
	}

	private static void send(String eventId, Map<String, Object> params, Long duration, boolean isSync)
	{
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("app", context.getPackageName());
		record.put("appid", appid);
		record.put("channel", channel);
		record.put("event", eventId);
		// Null params become an empty object, so the record always has a params field. A null
		// duration stays null, and Gson's default drops null fields, so untimed events carry no
		// duration key.
		record.put("params", params == null ? new HashMap<String, Object>() : params);
		record.put("duration", duration);
		// The sync flag is only recorded here; the record goes through the same RequestManager
		// path either way.
		record.put("sync", isSync);
		// The server URL is read on every send, so changing the property affects the next record.
		String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		byte[] body = new Gson().toJson(record).getBytes(StandardCharsets.UTF_8);
		RequestManager.getInstance().send(new PostRequest(url, body), callback);
	}
}
