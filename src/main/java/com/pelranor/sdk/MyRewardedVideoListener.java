/*
 * Relays IronSource rewarded video events to native code with AndroidIronSourceAD.TYPE_REWARD and
 * the codes below, each with a single space as data. A failed show is the exception: it goes under
 * TYPE_REWARD_SHOW_FAILED. The class also keeps the latest availability in a static field, so it
 * can be read at any time. Placement and error details are logged but never sent to native code.
 */
package com.pelranor.sdk;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.pelranor.common.AndroidApi;

/**
 * Forwards IronSource rewarded video events to native code and remembers whether a video is
 * available.
 */
public class MyRewardedVideoListener implements RewardedVideoListener {
    /**
     * Second argument of each native call; the numbers overlap those of the interstitial listener
     * and are told apart by type.
     */
    static final int RV_RT_OPENED = 1;
    static final int RV_RT_CLOSED = 2;
    static final int RV_RT_AVAILABILITY_CHANGED = 3;
    static final int RV_RT_STARTED = 4;
    static final int RV_RT_ENDED = 5;
    static final int RV_RT_REWARDED = 6;
    static final int RV_RT_SHOW_FAILED = 7;
    static final int RV_RT_CLICKED = 8;

    // Read by AndroidIronSourceAD.GetShowAdAvailbility.
    public static Boolean mIAvailbility = false;

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("Cocos IronSourceAD", "MyRewardedVideoListener onRewardedVideoAdOpened");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_REWARD, RV_RT_OPENED, " ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("Cocos IronSourceAD", "MyRewardedVideoListener onRewardedVideoAdClosed");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_REWARD, RV_RT_CLOSED, " ");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // Stored before the native call, so a query made while native code handles this event
        // already sees the new value.
        mIAvailbility = available;
        Log.d("Cocos IronSourceAD", "MyRewardedVideoListener onRewardedVideoAvailabilityChanged " + available);
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_REWARD, RV_RT_AVAILABILITY_CHANGED, " ");
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Log.d("Cocos IronSourceAD", "MyRewardedVideoListener onRewardedVideoAdStarted");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_REWARD, RV_RT_STARTED, " ");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.d("Cocos IronSourceAD", "MyRewardedVideoListener onRewardedVideoAdEnded");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_REWARD, RV_RT_ENDED, " ");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // The placement details are not passed on.
        Log.d("Cocos IronSourceAD", "MyRewardedVideoListener onRewardedVideoAdRewarded " + placement);
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_REWARD, RV_RT_REWARDED, " ");
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Log.d("Cocos IronSourceAD", "MyRewardedVideoListener onRewardedVideoAdShowFailed " + ironSourceError);
        // Sent under its own type rather than TYPE_REWARD, so native code can tell a failed show
        // apart from the other video events.
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_REWARD_SHOW_FAILED, RV_RT_SHOW_FAILED, " ");
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        // Unlike onRewardedVideoAdRewarded, the placement is not logged here.
        Log.d("Cocos IronSourceAD", "MyRewardedVideoListener onRewardedVideoAdClicked");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_REWARD, RV_RT_CLICKED, " ");
    }
}
