// Stand-in for the IronSource SDK's IronSource class (no ad network here): nothing ever fills, so
// loads fail with "no fill" and shows fail, unless a test calls setAdsFillForTesting(true). Every
// listener answer is posted to the main looper, as the real SDK calls back on the UI thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER
    }

    private static volatile RewardedVideoListener rewardedVideoListener;
    private static volatile InterstitialListener interstitialListener;
    private static volatile String userId;
    private static volatile boolean adsFill = false;
    private static volatile boolean interstitialReady = false;

    private IronSource() {
    }

    /** Only a test's own call turns this on; with fill on, every load succeeds. */
    public static void setAdsFillForTesting(boolean fill) {
        adsFill = fill;
        if (!fill) {
            interstitialReady = false;
        }
    }

    // There is no advertiser id here.
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * The id is stored, but nothing in this class reads it again.
     */
    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * The activity and app key are ignored and nothing is fetched, whereas the SDK starts loading
     * every listed unit. With fill on, the only answer is rewarded video availability, and only to
     * a listener set before this call.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (adUnits == null || !adsFill) {
            return;
        }
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                final RewardedVideoListener listener = rewardedVideoListener;
                if (listener != null) {
                    post(new Runnable() {
                        public void run() {
                            listener.onRewardedVideoAvailabilityChanged(true);
                        }
                    });
                }
            }
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * Unlike the SDK, this works without init and never puts an ad view into the layout. The
     * listener is read when the answer runs, so a banner destroyed in between hears nothing.
     */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        if (banner == null || banner.isDestroyed()) {
            return;
        }
        final boolean fill = adsFill;
        post(new Runnable() {
            public void run() {
                BannerListener listener = banner.getBannerListener();
                if (banner.isDestroyed() || listener == null) {
                    return;
                }
                if (fill) {
                    listener.onBannerAdLoaded();
                } else {
                    listener.onBannerAdLoadFailed(noFillError());
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.markDestroyed();
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return adsFill;
    }

    /**
     * The SDK plays a real video over time, but here the whole sequence is posted at once, with a
     * fixed placement and a reward of one.
     */
    public static void showRewardedVideo() {
        final RewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) {
            return;
        }
        if (isRewardedVideoAvailable()) {
            post(new Runnable() {
                public void run() {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    listener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1));
                    listener.onRewardedVideoAdClosed();
                }
            });
        } else {
            post(new Runnable() {
                public void run() {
                    listener.onRewardedVideoAdShowFailed(showFailedError("Rewarded video"));
                }
            });
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        final InterstitialListener listener = interstitialListener;
        final boolean fill = adsFill;
        post(new Runnable() {
            public void run() {
                if (fill) {
                    interstitialReady = true;
                    if (listener != null) {
                        listener.onInterstitialAdReady();
                    }
                } else if (listener != null) {
                    listener.onInterstitialAdLoadFailed(noFillError());
                }
            }
        });
    }

    public static void showInterstitial() {
        final InterstitialListener listener = interstitialListener;
        final boolean ready = interstitialReady;
        interstitialReady = false;
        if (listener == null) {
            return;
        }
        if (ready) {
            post(new Runnable() {
                public void run() {
                    listener.onInterstitialAdOpened();
                    listener.onInterstitialAdShowSucceeded();
                    listener.onInterstitialAdClosed();
                }
            });
        } else {
            post(new Runnable() {
                public void run() {
                    listener.onInterstitialAdShowFailed(showFailedError("Interstitial"));
                }
            });
        }
    }

    private static IronSourceError noFillError() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL, "No ads to show");
    }

    private static IronSourceError showFailedError(String adUnit) {
        return new IronSourceError(IronSourceError.ERROR_CODE_SHOW_FAILED, adUnit + " is not ready to show");
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
