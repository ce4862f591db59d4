// Stand-in for the rewarded-video ad SDK; a real build links the SDK's own jar.
// It serves no ads: a load with a slot id caches a 15-second video at once, and showing it plays it whole.
package com.afk.client.ads;

import android.content.Context;

public class ADSDK
{
	public static final int STATUS_CACHED = 0x02;
	static final int VIDEO_MILLIS = 15000;

	private static ADSDK instance;
	private AYAdParams params;
	private int status;

	public static ADSDK getInstance()
	{
		if (instance == null)
			instance = new ADSDK();
		return instance;
	}

	public void init(Context context, AYAdParams params)
	{
		this.params = params;
	}

	public int getAdStatus(Context context)
	{
		return status;
	}

	public void load(Context context)
	{
		if (params.adSlotId == null || params.adSlotId.isEmpty())
		{
			params.listener.onAdExist(false, -1);
			params.listener.onNetRequestError("no ad slot id");
			return;
		}
		params.listener.onAdExist(true, 0);
		status = STATUS_CACHED;
		params.listener.onVideoCached(true);
	}

	public void showAdVideo(Context context)
	{
		if (status != STATUS_CACHED)
		{
			params.listener.onVideoError("no video cached");
			return;
		}
		params.listener.onVideoStart();
		params.listener.onVideoCompletion(false);
		params.listener.onVideoClose(VIDEO_MILLIS);
		status = 0;
	}

	public void onResume(Context context)
	{
	}

	public void onPause(Context context)
	{
	}

	public void release(Context context)
	{
		params = null;
		status = 0;
	}
}
