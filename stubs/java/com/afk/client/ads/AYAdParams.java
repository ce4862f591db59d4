// Stand-in for the rewarded-video ad SDK's parameters; a real build links the SDK's own jar.
package com.afk.client.ads;

public class AYAdParams
{
	boolean logSwitch;
	String adSlotId;
	String appId;
	AdEventListener listener;

	public AYAdParams setLogSwitch(boolean logSwitch)
	{
		this.logSwitch = logSwitch;
		return this;
	}

	public AYAdParams setmAdSlotId(String adSlotId)
	{
		this.adSlotId = adSlotId;
		return this;
	}

	public AYAdParams setmAppId(String appId)
	{
		this.appId = appId;
		return this;
	}

	public AYAdParams setAdEventListener(AdEventListener listener)
	{
		this.listener = listener;
		return this;
	}
}
