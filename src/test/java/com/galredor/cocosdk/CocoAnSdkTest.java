/*
 * Checks under Robolectric that the CocoAnSdk singleton is attached to MainActivity as the
 * fragment tagged CocoAnSdk. It also checks that the singleton's events reach a loopback server
 * carrying the appid and channel given to initSdk.
 */
package com.galredor.cocosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormefen.sddzz.MainActivity;
import com.valnetec.http.Loopback;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CocoAnSdkTest
{
	@Test
	public void fragmentJoinsUnityActivityAndSendsEvents() throws Exception
	{
		Loopback server = new Loopback();
		try
		{
			// This must be set before the first record is posted, since CCAnalyse reads the
			// property on each send; the trailing slash makes the posts go to the server's root.
			System.setProperty("ccanalyse.server", server.url + "/");
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			CocoAnSdk sdk = CocoAnSdk.GetInstance();
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(sdk, controller.get().getFragmentManager().findFragmentByTag("CocoAnSdk"));

			sdk.initSdk("coco-app", "coco-channel");
			sdk.onEvent("buy", "{\"gold\":5}", true);
			controller.pause();
			// The fragment's and the activity's pause give one record for the one stay.
			Map<String, Map<String, Object>> records = server.records(2);
			Map<String, Object> buy = records.get("buy");
			assertEquals("coco-app", buy.get("appid"));
			assertEquals("coco-channel", buy.get("channel"));
			// Gson parses the JSON number 5 back as the double 5.0, hence this expected map.
			assertEquals(Collections.singletonMap("gold", 5.0), buy.get("params"));
			assertEquals(true, buy.get("sync"));
			// The stay record is keyed by the activity's class name, which is the event id that
			// CCAnalyse.onPause uses.
			assertTrue(records.containsKey(MainActivity.class.getName()));
		}
		finally
		{
			// Stopping in finally frees the loopback server's port and threads even when an
			// assertion fails.
			server.stop();
		}
	}
}
