/*
 * Drives MainActivity under Robolectric: its ad calls must yield the expected Unity messages, its
 * toast must show, and its analytics calls must produce records at a loopback server. Durations
 * come from Robolectric's controllable clock. Each test gets a new server and activity, already
 * initialised with appid app-1 and channel store.
 */
package com.lormefen.sddzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valnetec.http.Loopback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private Loopback server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception
	{
		server = new Loopback();
		// Set before setup, so that every record the activity posts, including the stay sent on
		// pause, goes to this test's server.
		System.setProperty("ccanalyse.server", server.url + "/");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.initSdk("app-1", "store");
	}

	@After
	public void stop()
	{
		server.stop();
	}

	@Test
	public void rewardedVideoResultsReachUnity()
	{
		activity.initParams("app-1", "");
		activity.showVideoAD();
		activity.initParams("app-1", "slot-1");
		activity.showVideoAD();
		activity.showVideoAD();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		assertEquals(Arrays.asList("YZADSDK OnNetRequestError no ad slot id",
				"YZADSDK OnVideoCompletion onPlayCompletion", "YZADSDK OnVideoClose 15000"), messages);
	}

	@Test
	public void makeToastShowsText()
	{
		activity.MakeToast("reward ready");
		assertEquals("reward ready", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventsCarryAppIdChannelAndParams() throws Exception
	{
		activity.onEvent("start", "{\"level\":3}", false);
		// Empty params text must still give an empty params object rather than none.
		activity.onEvent("tap", "", true);
		Map<String, Map<String, Object>> records = server.records(2);
		Map<String, Object> start = records.get("start");
		assertEquals(activity.getPackageName(), start.get("app"));
		assertEquals("app-1", start.get("appid"));
		assertEquals("store", start.get("channel"));
		assertEquals(Collections.singletonMap("level", 3.0), start.get("params"));
		assertEquals(false, start.get("sync"));
		// An untimed event has a null duration, which Gson leaves out of the JSON.
		assertFalse(start.containsKey("duration"));
		assertEquals(Collections.emptyMap(), records.get("tap").get("params"));
		assertEquals(true, records.get("tap").get("sync"));
	}

	@Test
	public void eventEndSendsDurationSinceBeginAndNothingWithoutBegin() throws Exception
	{
		activity.onEventBegin("stage", "{\"stage\":2}", true);
		// Idling advances Robolectric's clock, so the end reads exactly 1200 ms after the begin.
		// The duration is therefore 1200, parsed back as a double.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		activity.onEventEnd("stage");
		// An end without a begin sends nothing; records(1) also asserts that exactly one request
		// arrived.
		activity.onEventEnd("never begun");
		Map<String, Object> stage = server.records(1).get("stage");
		assertEquals(1200.0, stage.get("duration"));
		assertEquals(Collections.singletonMap("stage", 2.0), stage.get("params"));
		assertEquals(true, stage.get("sync"));
	}

	@Test
	public void eventDurationCarriesDurationAndParams() throws Exception
	{
		activity.onEventDuration("video", "{\"slot\":\"a\"}", 1500, false);
		Map<String, Object> video = server.records(1).get("video");
		assertEquals(1500.0, video.get("duration"));
		assertEquals(Collections.singletonMap("slot", "a"), video.get("params"));
	}

	@Test
	public void pauseSendsOneStayRecord() throws Exception
	{
		// The stay began when setup resumed the activity, so after 2000 ms of idling the pause
		// must report at least that much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		controller.pause();
		assertTrue((Double) server.records(1).get(MainActivity.class.getName()).get("duration") >= 2000);
	}
}
