/*
 * Logs through Android's Log under three fixed tags; debug messages are dropped unless
 * setDebugEnabled(true) was called, while info and error always log.
 */
package com.valnetec.http;

import android.util.Log;

public class Logger 
{
	private static final String TAG_INFO = "CocoHttp";
	private static final String TAG_DEBUG = "CocoHttpDebug";
	private static final String TAG_ERROR = "CocoHttpError";
	private static boolean debugEnabled = false;

	public static void setDebugEnabled(boolean enabled) 
	{
		debugEnabled = enabled;
	}

	public static void info(String msg) 
	{
		Log.i(TAG_INFO, msg);
	}

	public static void debug(String msg)
	{
		if (debugEnabled)
			Log.d(TAG_DEBUG, msg);
	}

	public static void error(String msg) 
	{
		Log.e(TAG_ERROR, msg);
	}
}
