/*
 * Relays each IronSource interstitial event to native code through
 * AndroidApi.nativeIronSourceADCallBack. Each call sends AndroidIronSourceAD.TYPE_INTERSTITIAL,
 * one of the result codes below and a single space as data. Every event is also logged under the
 * "Cocos IronSourceAD" tag. No state is kept, so the native side sees only the order in which the
 * SDK raises the events.
 */
package com.pelranor.sdk;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.pelranor.common.AndroidApi;

/**
 * Forwards IronSource interstitial events to native code.
 */
class MyInterstitialListener implements InterstitialListener {
    /**
     * Event codes sent as the second argument. Native code must use the same numbers, and they
     * overlap the rewarded video codes, so the type argument is what tells them apart.
     */
    static final int IT_RT_READY = 1;
    static final int IT_RT_LOAD_FAILED = 2;
    static final int IT_RT_OPENED = 3;
    static final int IT_RT_CLOSED = 4;
    static final int IT_RT_SHOW_SUCCEEDED = 5;
    static final int IT_RT_SHOW_FAILED = 6;
    static final int IT_RT_CLICKED = 7;

    @Override
    public void onInterstitialAdReady() {
        Log.d("Cocos IronSourceAD", "MyInterstitialListener onInterstitialAdReady");
        // Nothing rides with the event, so a single space is sent as its data.
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_INTERSTITIAL, IT_RT_READY, " ");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // The error details go only to the log; native code learns just that loading failed.
        Log.d("Cocos IronSourceAD", "MyInterstitialListener onInterstitialAdLoadFailed " + ironSourceError);
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_INTERSTITIAL, IT_RT_LOAD_FAILED, " ");
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.d("Cocos IronSourceAD", "MyInterstitialListener onInterstitialAdOpened");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_INTERSTITIAL, IT_RT_OPENED, " ");
    }

    @Override
    public void onInterstitialAdClosed() {
        Log.d("Cocos IronSourceAD", "MyInterstitialListener onInterstitialAdClosed");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_INTERSTITIAL, IT_RT_CLOSED, " ");
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.d("Cocos IronSourceAD", "MyInterstitialListener onInterstitialAdShowSucceeded");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_INTERSTITIAL, IT_RT_SHOW_SUCCEEDED, " ");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        Log.d("Cocos IronSourceAD", "MyInterstitialListener onInterstitialAdShowFailed " + ironSourceError);
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_INTERSTITIAL, IT_RT_SHOW_FAILED, " ");
    }

    @Override
    public void onInterstitialAdClicked() {
        Log.d("Cocos IronSourceAD", "MyInterstitialListener onInterstitialAdClicked");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_INTERSTITIAL, IT_RT_CLICKED, " ");
    }
}
