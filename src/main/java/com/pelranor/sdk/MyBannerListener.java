/*
 * Forwards each ironSource banner event to the native side as a banner-type callback with its own
 * result code from 1 to 6. It also makes the banner layout visible once an ad has loaded. Every
 * callback sends a single space as its text, and the load error's details are not passed on.
 */
package com.pelranor.sdk;

import android.util.Log;
import android.view.View;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.pelranor.common.AndroidApi;

class MyBannerListener implements  BannerListener {
    static final int BT_RT_LOADED = 1;
    static final int BT_RT_LOADED_FAILED = 2;
    static final int BT_RT_AD_CLIKED = 3;
    static final int BT_RT_SCREEN_PRESENTED = 4;
    static final int BT_RT_SCREEN_DISMISSED = 5;
    static final int BT_RT_LEFT_APPLICATION = 6;

    /**
     * May be null; in that case a load only reports the event and changes no visibility.
     */
    private IronSourceBannerLayout bannerLayout = null;

    public MyBannerListener(IronSourceBannerLayout bannerLayoutVal)
    {
        bannerLayout = bannerLayoutVal;
    }

    @Override
    public void onBannerAdLoaded() {
        // Visibility is changed only on load; none of the other events touch the layout.
        if(null != bannerLayout) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
        Log.d("Cocos IronSourceAD", "MyBannerListener onBannerAdLoaded");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_BANNER, BT_RT_LOADED, " ");
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
        Log.d("Cocos IronSourceAD", "MyBannerListener onBannerAdLoadFailed");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_BANNER, BT_RT_LOADED_FAILED, " ");
    }

    @Override
    public void onBannerAdClicked() {
        Log.d("Cocos IronSourceAD", "MyBannerListener onBannerAdClicked");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_BANNER, BT_RT_AD_CLIKED, " ");
    }

    @Override
    public void onBannerAdScreenPresented() {
        Log.d("Cocos IronSourceAD", "MyBannerListener onBannerAdScreenPresented");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_BANNER, BT_RT_SCREEN_PRESENTED, " ");
    }

    @Override
    public void onBannerAdScreenDismissed() {
        Log.d("Cocos IronSourceAD", "MyBannerListener onBannerAdScreenDismissed");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_BANNER, BT_RT_SCREEN_DISMISSED, " ");
    }

    @Override
    public void onBannerAdLeftApplication() {
        Log.d("Cocos IronSourceAD", "MyBannerListener onBannerAdLeftApplication");
        AndroidApi.nativeIronSourceADCallBack(AndroidIronSourceAD.TYPE_BANNER, BT_RT_LEFT_APPLICATION, " ");
    }
}
