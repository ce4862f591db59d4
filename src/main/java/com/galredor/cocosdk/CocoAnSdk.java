/*
 * Bridges a Unity game to the CCAnalyse analytics calls. A single fragment with no UI is attached
 * to Unity's current activity so that its onResume and onPause forward the activity lifecycle to
 * CCAnalyse. Its public methods pass event calls straight through. The overloads that take
 * paramMapJson first decode a JSON object into a map.
 */
package com.galredor.cocosdk;

import android.app.Fragment;
import android.os.Bundle;

import com.valnetec.CCAnalyse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CocoAnSdk extends Fragment 
{
	private static final String TAG="CocoAnSdk";
	
	private static CocoAnSdk Instance	= null;
	/**
	 * Creates the fragment on the first call and adds it under the tag "CocoAnSdk"; commit() is
	 * asynchronous, so the lifecycle callbacks begin later, not when this returns.
	 */
	public static CocoAnSdk GetInstance()
	{
		if ( Instance == null )
		{
			Instance = new CocoAnSdk();
			UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance, "CocoAnSdk").commit();
		}
		return Instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Keeps this instance across activity re-creation such as rotation, so the static Instance
		// still refers to the attached fragment.
		setRetainInstance(true);
	}
	
	@Override 
	public void onResume()
	{
		super.onResume();
		
		CCAnalyse.onResume( UnityPlayer.currentActivity );
	}
	
	@Override 
	public void onPause()
	{
		super.onPause();
		
		CCAnalyse.onPause( UnityPlayer.currentActivity );
	}
	
	public void initSdk( String appid, String channel )
	{
		CCAnalyse.init( UnityPlayer.currentActivity, appid, channel );
	}
	
	public void onEvent(String eventId, boolean bDeviceSpecific)
	{
		CCAnalyse.onEvent( eventId, bDeviceSpecific );
	}
	
	public void onEvent(String eventID, String paramMapJson, boolean bDeviceSpecific) 
	{
		Map<String,Object> map = new HashMap<String,Object>();
		// An empty string means no parameters and leaves the map empty; otherwise the string is
		// parsed as a JSON object, and Gson decodes JSON numbers in an Object map as Double, so
		// {"level":3} arrives as level=3.0.
		if(!paramMapJson.equals(""))
		{
			Type type = new TypeToken<Map<String, Object>>() {}.getType();
			map = new Gson().fromJson(paramMapJson, type);
		}
		CCAnalyse.onEvent( eventID, map, bDeviceSpecific );
	}

	public void onEventBegin(String eventID, boolean bDeviceSpecific) 
	{
		CCAnalyse.onEventBegin( eventID, bDeviceSpecific );
	}
	
	public void onEventBegin(String eventID, String paramMapJson, boolean bDeviceSpecific) 
	{
		Map<String,Object> map = new HashMap<String,Object>();
		// Same JSON decoding as the map overload of onEvent.
		if(!paramMapJson.equals(""))
		{
			Type type = new TypeToken<Map<String, Object>>() {}.getType();
			map = new Gson().fromJson(paramMapJson, type);
		}
		CCAnalyse.onEventBegin( eventID, map, bDeviceSpecific );
	}

	public void onEventEnd(String eventID) 
	{
		CCAnalyse.onEventEnd( eventID );
	}
	
	public void onEventDuration(String eventID, long durationMillis, boolean bDeviceSpecific) 
	{
		CCAnalyse.onEventDuration( eventID, durationMillis, bDeviceSpecific );
	}
	
	public void onEventDuration(String eventID, String paramMapJson, long durationMillis, boolean bDeviceSpecific)
	{
		Map<String,Object> map = new HashMap<String,Object>();
		// Same JSON decoding as the map overload of onEvent.
		if(!paramMapJson.equals(""))
		{
			Type type = new TypeToken<Map<String, Object>>() {}.getType();
			map = new Gson().fromJson(paramMapJson, type);
		}
		CCAnalyse.onEventDuration( eventID, map, durationMillis, bDeviceSpecific );
	}
	
}
