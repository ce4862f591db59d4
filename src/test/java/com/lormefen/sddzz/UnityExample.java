package com.lormefen.sddzz;

import com.galredor.cocosdk.CocoAnSdk;
import com.valnetec.http.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part: Android starts MainActivity, then the game makes its calls. The log,
 * with the messages that Unity receives (tag Unity), goes to standard output. Not part of mvn test:
 * mvn -B test -Dtest=UnityExample -Dccanalyse.server=http://localhost:8080/
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
	@Test
	public void playTheGamesPart() throws Exception
	{
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity game = MainActivity.GetInstance();
		game.initSdk("demo-app", "demo-channel");
		game.initParams("demo-app", "demo-slot");
		game.showVideoAD();
		game.showVideoAD();
		game.onEvent("start", "", false);
		game.onEvent("level_up", "{\"level\":2}", false);
		game.onEventBegin("stage", true);
		game.onEventEnd("stage");
		game.onEventDuration("video", "{\"slot\":\"demo-slot\"}", 15000, false);
		CocoAnSdk.GetInstance().onEvent("buy", "{\"gold\":5}", true);
		controller.pause();
		// Six records: start, level_up, stage, video, buy and the activity's stay.
		Loopback.await(() -> ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("record")).count() == 6);
	}
}
