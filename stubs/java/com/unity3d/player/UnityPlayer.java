// Stand-in for Unity's UnityPlayer, the engine that loads this plug-in; a real build links Unity's own classes.
// It keeps the current activity and logs each message that the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", gameObject + " " + method + " " + message);
	}
}
