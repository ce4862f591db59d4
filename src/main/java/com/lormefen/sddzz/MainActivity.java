/*
 * Hosts the Unity player and bridges it to a video-ad SDK and an analytics library. onCreate
 * stores the running activity in a static field and starts analytics. initParams sets up the ad
 * SDK and a listener whose callbacks log to Logcat and forward results to Unity through
 * CallUnityFunc. The lifecycle overrides pass onResume, onPause and onDestroy on to the SDKs. The
 * onEvent family wraps the analytics calls and turns optional JSON strings into maps first.
 */
package com.lormefen.sddzz;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.afk.client.ads.ADApplication;
import com.afk.client.ads.ADSDK;
import com.afk.client.ads.AYAdParams;
import com.afk.client.ads.AdEventListener;
import com.valnetec.CCAnalyse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate and never cleared, so GetInstance returns null before the first onCreate and
     * keeps returning the last created activity after it is destroyed.
     */
    private static MainActivity instance;
    public final static boolean  isTestServer = false;
    
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        
        CCAnalyse.init(this);
        
    }
    
    /**
     * Both the ad SDK's init and its event listener are set only here, so this must run before
     * showVideoAD or the lifecycle calls can act on a configured SDK.
     */
    public void initParams(String appID,String videoID) {
    
    	  /**
         * 1、SDK 初始化
         */
        ADApplication.getInstance().initSDK(
                getApplication(),            //上下文
                appID,                       //媒体ID
                false,                       //AppBack 是否开启
                true);                       //百川联合登录
        /**
         * 2、SDK 初始化参数集合
         */
        AYAdParams params = new AYAdParams();
        params.setLogSwitch(true)          // 日志开关
                .setmAdSlotId(videoID)       // 广告位ID
                .setmAppId(appID)            // 媒体ID
                .setAdEventListener(new AdEventListener() {
                	
                    @Override
                    public void onAdExist(boolean adExist, long retcode) {
                        if (adExist) {
                            PrintLogMsg("有广告");
                        } else {
                            PrintLogMsg("没有广告");
                        }
                    }

                    @Override
                    public void onVideoCached(boolean isCached) {
                        if (isCached) {
                            PrintLogMsg("已缓存广告视频");
                        } else {
                            PrintLogMsg("缓存广告视频失败");
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        PrintLogMsg("开始播放");
                    }

                    @Override
                    public void onVideoCompletion(boolean isLookBack) {
                        PrintLogMsg("播放完成");
                        // Only a video that is not a look-back reaches Unity as OnVideoCompletion,
                        // so a replayed video grants no reward.
                        if (!isLookBack) {
                            PrintLogMsg("奖励已发放");
                            CallUnityFunc("OnVideoCompletion","onPlayCompletion");
                        }
                    }

                    @Override
                    public void onVideoClose(int duration) {
                        // Integer division truncates the logged seconds, e.g. 15500 gives 15,
                        // while Unity receives the raw value as a string.
                        PrintLogMsg("关闭广告视频，当前进度[" + duration / 1000 + "]秒");
                        CallUnityFunc("OnVideoClose",""+duration);
                    }

                    @Override
                    public void onVideoError(String errorMsg) {
                        PrintLogMsg("视频播放错误，错误信息[" + errorMsg + "]");
                        CallUnityFunc("OnVideoError",errorMsg);
                    }

                    @Override
                    public void onLandingPageClose(boolean adType) {
                        PrintLogMsg("落地页关闭");
                    }

					

					@Override
					public void onDownloadStart() {
						PrintLogMsg("开始下载");
						
					}

					@Override
					public void onNetRequestError(String errorMsg) {
						 PrintLogMsg("网络请求错误，错误信息[" + errorMsg + "]");
	                        CallUnityFunc("OnNetRequestError",errorMsg);
						
					}
                });
        /**
         * 3、SDK 初始化
         */
        ADSDK.getInstance().init(this, params);
    	
    }
    
    public void showVideoAD() {
    
       // A status of 0x02 shows the video. Any other status starts a load and shows nothing, so
       // the caller must call again to play.
       if (ADSDK.getInstance().getAdStatus(this) == 0x02) {
            ADSDK.getInstance().showAdVideo(this);
       } else {
           ADSDK.getInstance().load(this);
       }       
    }
    
    
    public static MainActivity GetInstance()
    {
        return instance;
    }
    
    
    protected void PrintLogMsg(String msg) {
       Log.v("ad",msg);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        CCAnalyse.onResume(this);
        ADSDK.getInstance().onResume(this);
    }
    
    
    @Override
    protected void onPause()
    {
        super.onPause();
        
        CCAnalyse.onPause(this);
        ADSDK.getInstance().onPause(this);
    }
    
        
    @Override
    protected void onDestroy()
    {

        // The ad SDK is released before the activity's own teardown runs.
        ADSDK.getInstance().release(this);
        super.onDestroy();
    }
    
    public void CallUnityFunc(String funcName, String msg)
    {
        // Every message goes to the Unity object named "YZADSDK". funcName selects the receiving
        // method and msg is its single string argument.
        UnityPlayer.UnitySendMessage("YZADSDK", funcName, msg);
    }
    
    public void MakeToast(String msg)
    {
    	Toast.makeText(this, msg, Toast.LENGTH_LONG).show(); 
    }
    

    public void initSdk(String appid,String channel){
        CCAnalyse.init(this,appid,channel);
    }
    
    public void onEvent(String eventId, boolean isSync){
    	CCAnalyse.onEvent(eventId, isSync);
    }
    
    public void onEvent(String eventId,String params,boolean isSync){
		// An empty string sends an empty map. Any other string must be a JSON object, e.g.
		// {"level":3}, which Gson turns into a map of level to 3.0, since untyped numbers become
		// Double. A null params throws NullPointerException at equals.
		Map<String,Object> paramMap = new HashMap<String,Object>();   
		if(!params.equals("")){
			Type type = new TypeToken<Map<String,Object>>(){}.getType();
			paramMap = new Gson().fromJson(params, type);
		}
        CCAnalyse.onEvent(eventId,paramMap,isSync);

    }
    
    public void onEventBegin(String eventId, boolean isSync){
    	CCAnalyse.onEventBegin(eventId, isSync);
    }
    
    public void onEventBegin(String eventId,String _attr,boolean isSync){
		Map<String,Object> attr = new HashMap<String,Object>();   
		// Same parsing rule as onEvent: an empty string gives an empty map, and null throws at
		// equals.
		if(!_attr.equals("")){
			Type type = new TypeToken<Map<String,Object>>(){}.getType();
			attr = new Gson().fromJson(_attr, type);
		}
    	CCAnalyse.onEventBegin(eventId, attr,isSync);
    }
    
    public void onEventEnd(String eventId){
    	CCAnalyse.onEventEnd(eventId);
    }
    
    public void onEventDuration(String eventId,long duration,boolean isSync){
    	CCAnalyse.onEventDuration(eventId, duration, isSync);
    }

    public void onEventDuration(String eventId, String _attr,long duration,boolean isSync){
    	Map<String,Object> attr = new HashMap<String,Object>();   
		// Same JSON-or-empty rule as the other attribute overloads. duration is passed through
		// unchanged.
		if(!_attr.equals("")){
			Type type = new TypeToken<Map<String,Object>>(){}.getType();
			attr = new Gson().fromJson(_attr, type);
		}
    	CCAnalyse.onEventDuration(eventId, attr,duration,isSync);
    }
}
