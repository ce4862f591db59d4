// Stand-in for the rewarded-video ad SDK's listener; a real build links the SDK's own jar.
package com.afk.client.ads;

public interface AdEventListener
{
	void onAdExist(boolean adExist, long retcode);
	void onVideoCached(boolean isCached);
	void onVideoStart();
	void onVideoCompletion(boolean isLookBack);
	void onVideoClose(int duration);
	void onVideoError(String errorMsg);
	void onLandingPageClose(boolean adType);
	void onDownloadStart();
	void onNetRequestError(String errorMsg);
}
