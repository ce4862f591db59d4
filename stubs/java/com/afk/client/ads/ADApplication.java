// Stand-in for the rewarded-video ad SDK's application setup; a real build links the SDK's own jar.
package com.afk.client.ads;

import android.app.Application;

public class ADApplication
{
	private static ADApplication instance;
	String appKey;

	public static ADApplication getInstance()
	{
		if (instance == null)
			instance = new ADApplication();
		return instance;
	}

	public void initSDK(Application application, String appKey, boolean appBack, boolean unionLogin)
	{
		this.appKey = appKey;
	}
}
