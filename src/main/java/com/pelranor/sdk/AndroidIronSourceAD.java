/*
 * Bridges a Cocos2d-x game to the IronSource mediation SDK for rewarded video, interstitial and
 * banner ads. Init stores the activity and banner parent, then starts a background task that
 * fetches the advertiser ID. When that task finishes, initIronSource registers listeners, sets the
 * user ID and starts the SDK. It then posts a message to AdMsgHandle, which stores the ID and
 * reports TYPE_INIT_OK to native code. After that, native code drives ads through Commond and
 * reads readiness through getState, and all banner view work is posted to the UI thread. All state
 * is static, so Init must run before any other call, because the handler, activity and listener
 * fields stay null until then.
 */
package com.pelranor.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.model.Placement;
import com.pelranor.common.AndroidApi;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AndroidIronSourceAD {
    static final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
    // 获取不到广告ID时使用的用户ID
    static final String FALLBACK_USER_ID = "userId";
    static final String LOG_TAG = "Cocos IronSourceAD";
    /**
     * Created in Init and bound to the looper of the thread that calls Init. initIronSource sends
     * MSG_INIT to it, so it must exist before the background lookup finishes.
     */
    public static Handler handlerMsg;
    static Context context;
    public static String strAppID = "";
    public static MyRewardedVideoListener myRewardedVideoListener;

    private static Cocos2dxActivity mainActivity;
    static String m_strADID; // 广告ID

    public static final int TYPE_REWARD = 100;
    public static final int TYPE_REWARD_SHOW_FAILED = 101;

    public static final int TYPE_INTERSTITIAL = 200;
    public static final int TYPE_BANNER = 300;
    static final int MSG_INIT = 1;
    public static int iShowType = -1;

    public static final int TYPE_INIT_OK = 1;

    /**
     * getState's "is_init" reports true only at 2, so the window between Init and the end of the
     * advertiser ID lookup still reads as not initialized.
     */
    static int iInitType = 0;   //1 开始初始化 2 已初始化SDK
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static IronSourceBannerLayout mIronSourceBannerLayout;  //广告条
    private static Placement mPlacement;

    /**
     * These hold the banner rectangle parsed by Commond's "new" branch, so the UI-thread Runnable
     * can read it later. Each request resets them to 0 first, so a malformed rectangle falls back
     * to the default layout.
     */
    public static int iTempLeft = 0;
    public static int iTempTop = 0;
    public static int iTempWidth = 0;
    public static int iTempHeight = 0;

    private static FrameLayout mBannerParentLayout;

    /**
     * A second call is not blocked; it only logs the nonzero state. It then replaces the activity,
     * handler and listener and starts another SDK init.
     */
    public static void Init(Cocos2dxActivity activity, FrameLayout bannerParentLayout) {
        System.out.println("cocos AndroidIronSourceAD.Init -- " + iInitType);

        if (iInitType != 0) {
            System.out.println("cocos AndroidIronSourceAD.Init 00 -- " + iInitType);
        }
        iInitType = TYPE_INIT_OK;
        mainActivity = activity;

        mBannerParentLayout = bannerParentLayout;

        context = mainActivity.getApplicationContext();
        // The handler must exist before startIronSourceInitTask runs, since initIronSource sends
        // its message to it.
        handlerMsg = new AdMsgHandle(mainActivity);

        myRewardedVideoListener = new MyRewardedVideoListener();
        System.out.println("cocos AndroidIronSourceAD.Init -- " + iInitType);
        startIronSourceInitTask();
    }

    /**
     * The advertiser ID is fetched in doInBackground, away from the calling thread. onPostExecute
     * then continues with initIronSource on the main thread.
     */
    static void startIronSourceInitTask() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return IronSource.getAdvertiserId(context);
            }

            @Override
            protected void onPostExecute(String advertiserId) {
                // TextUtils.isEmpty treats null and "" alike, so either result is replaced by
                // FALLBACK_USER_ID, and the SDK always receives a non-empty user ID.
                if (TextUtils.isEmpty(advertiserId)) {
                    advertiserId = FALLBACK_USER_ID;
                }
                initIronSource(APP_KEY, advertiserId);
            }


        }.execute();
    }

    /**
     * Listeners and the user ID are set ahead of IronSource.init, which starts all three ad units.
     * The MSG_INIT message then carries the same user ID to AdMsgHandle, which stores it as
     * m_strADID.
     */
    private static void initIronSource(String strApp, String userID) {
        iInitType = 2;
        System.out.println("cocos AndroidIronSourceAD.Init -- " + iInitType);
        IronSource.setRewardedVideoListener(myRewardedVideoListener);
        IronSource.setInterstitialListener(new MyInterstitialListener());
        IronSource.setUserId(userID);
        Log.d(LOG_TAG, " ---initIronSource  userId = " + userID);

        IronSource.init(mainActivity, strApp, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        Message msg = new Message();
        msg.what = MSG_INIT;
        msg.obj = userID;
        handlerMsg.sendMessage(msg);
    }

    //创建并加载banner广告
    private static void createAndloadBanner(int iLeft, int iTop, int width, int height) {
        mIronSourceBannerLayout = IronSource.createBanner(mainActivity, ISBannerSize.BANNER);
        Log.d(LOG_TAG, "createAndloadBanner new banner");

        FrameLayout.LayoutParams bannerLayoutParams;
        //宽高有效时使用指定的位置和大小，否则使用默认布局
        if (width > 0 && height > 0) {
            bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            bannerLayoutParams.leftMargin = iLeft;
            bannerLayoutParams.topMargin = iTop;
            bannerLayoutParams.width = width;
            bannerLayoutParams.height = height;
            Log.d(LOG_TAG, "createAndloadBanner left = " + iLeft + " top = " + iTop + " width = " + width + " height = " + height);
        } else {
            bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            Log.d(LOG_TAG, "createAndloadBanner default");
        }

        // The banner is attached to mBannerParentLayout before its listener is set and loading
        // starts, so the loaded ad appears in place.
        mBannerParentLayout.addView(mIronSourceBannerLayout, bannerLayoutParams);

        if (mIronSourceBannerLayout != null) {
            mIronSourceBannerLayout.setBannerListener(new MyBannerListener(mIronSourceBannerLayout));
            // 加载广告条
            IronSource.loadBanner(mIronSourceBannerLayout);
        } else {
            Log.d(LOG_TAG, "mIronSourceBannerLayout == null");
        }
    }

    /**
     * Clearing the field afterwards lets a later "new" command create a fresh banner. The null
     * field also makes "show", "hide" and "deleted" do nothing until then.
     */
    private static void destroyAndDetachBanner() {
        IronSource.destroyBanner(mIronSourceBannerLayout);
        if (mBannerParentLayout != null) {
            mBannerParentLayout.removeView(mIronSourceBannerLayout);
        }
        mIronSourceBannerLayout = null;
    }

    private static void showBanner() {
        if (mIronSourceBannerLayout != null) {
            Log.d(LOG_TAG, "showBanner");
            mIronSourceBannerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the banner's layout space, unlike GONE, so showBanner brings it back at the
     * same position.
     */
    private static void hideBanner() {
        if (mIronSourceBannerLayout != null) {
            Log.d(LOG_TAG, "hideBanner");
            mIronSourceBannerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * strPositionID is not read. When no rewarded video is ready, native code receives TYPE_REWARD
     * with code -1 instead of an ad.
     */
    public static void OnShowAd(String strPositionID) {
        if (IronSource.isRewardedVideoAvailable()) {  // 检查视频是否可用
            IronSource.showRewardedVideo();  // 展示视频
        } else {
            AndroidApi.nativeIronSourceADCallBack(TYPE_REWARD, -1, " ");
        }

    }

    /**
     * Returns MyRewardedVideoListener's static availability value as text through toString.
     */
    public static String GetShowAdAvailbility() {
        Log.d(LOG_TAG, " GetShowAdAvailbility mIAvailbility = " + MyRewardedVideoListener.mIAvailbility);
        return MyRewardedVideoListener.mIAvailbility.toString();
    }

    // 广告事件分发通用接口
    public static void Commond(String strTypeID, String strCommond, String param3, String param4, String param5) {
        Log.d(LOG_TAG, " Commond strCommond = " + strTypeID + "P3" + strCommond + "P4" + param3);

        if (strTypeID.equalsIgnoreCase("RewardedVideo")) { // 激励视频
            if (IronSource.isRewardedVideoAvailable()) {  // 检查视频是否可用
                IronSource.showRewardedVideo();  // 展示视频
            } else {
                AndroidApi.nativeIronSourceADCallBack(TYPE_REWARD, -1, " ");
            }
        } else if (strTypeID.equalsIgnoreCase("Interstitial")) {
            if (strCommond.equalsIgnoreCase("show")) {
                Log.d(LOG_TAG, "show IronSource.isInterstitialReady()" + IronSource.isInterstitialReady());
                if (IronSource.isInterstitialReady()) {
                    Log.d(LOG_TAG, "Interstitial show");
                    IronSource.showInterstitial();
                }else{
                    AndroidApi.nativeIronSourceADCallBack(TYPE_INTERSTITIAL, -1, " ");
                }

            } else if (strCommond.equalsIgnoreCase("load")) {
                Log.d(LOG_TAG, "load IronSource.isInterstitialReady()" + IronSource.isInterstitialReady());
                // Loading happens only when nothing is ready, so a repeated "load" does not
                // request another interstitial while one is waiting.
                if (!IronSource.isInterstitialReady()) {
                    IronSource.loadInterstitial();
                }

            }

        } else if (strTypeID.equalsIgnoreCase("Banner")) { // 广告条
            if (strCommond.equalsIgnoreCase("new")) {
                if (mIronSourceBannerLayout == null) {
                    // With fewer than four comma-separated parts, all four values stay 0, which
                    // createAndloadBanner treats as the default full-parent layout. A non-numeric
                    // part throws NumberFormatException out of Commond.
                    iTempLeft = iTempTop = iTempWidth = iTempHeight = 0;
                    String[] bannerRect = param3.split(",");
                    if (bannerRect.length >= 4) {
                        iTempLeft = Integer.valueOf(bannerRect[0]);
                        iTempTop = Integer.valueOf(bannerRect[1]);
                        iTempWidth = Integer.valueOf(bannerRect[2]);
                        iTempHeight = Integer.valueOf(bannerRect[3]);
                    }
                    // The null check is repeated inside the Runnable because two "new" commands
                    // can both pass the outer check before either Runnable runs. The inner check,
                    // on the UI thread, stops a second banner from being created.
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mIronSourceBannerLayout == null) {
                                createAndloadBanner(iTempLeft, iTempTop, iTempWidth, iTempHeight);
                            }

                        }
                    });
                }

            } else if (strCommond.equalsIgnoreCase("deleted")) {
                if (mIronSourceBannerLayout != null) {
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mIronSourceBannerLayout != null) {
                                destroyAndDetachBanner();
                            }

                        }
                    });
                }
            } else if (strCommond.equalsIgnoreCase("show")) {
                if (mIronSourceBannerLayout != null) {
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mIronSourceBannerLayout != null) {
                                showBanner();
                            }

                        }
                    });
                }
            } else if (strCommond.equalsIgnoreCase("hide")) {
                if (mIronSourceBannerLayout != null) {
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mIronSourceBannerLayout != null) {
                                hideBanner();
                            }

                        }
                    });
                }
            }

        } else if (strTypeID.equalsIgnoreCase("id")) { // 获得广告ID
            // Copies the advertiser or fallback ID that AdMsgHandle stored. Before the init
            // message arrives, m_strADID is still null.
            AndroidApi.CopyTextToSysClipBoard(m_strADID);
        }


    }

    /**
     * Returns "true" or "false" for the two readiness keys and for "is_init", the stored ID for
     * "id", and an empty string for any other key.
     */
    public static String getState(String strTypeID) {
        String strState = "";
        if (strTypeID.equalsIgnoreCase("rewardedvideo_isready")) {
            strState = String.valueOf(IronSource.isRewardedVideoAvailable());
        } else if (strTypeID.equalsIgnoreCase("Interstitial_isready")) {
            strState = String.valueOf(IronSource.isInterstitialReady());

        } else if (strTypeID.equalsIgnoreCase("is_init")) {
            strState = String.valueOf(2 == iInitType);

        } else if (strTypeID.equalsIgnoreCase("id")) {    // 获取广告ID
            Log.d(LOG_TAG, "m_strADID = " + m_strADID);
            strState = m_strADID;
        }

        return strState;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    static class AdMsgHandle extends Handler {
        WeakReference<Cocos2dxActivity> mActivity;

        AdMsgHandle(Cocos2dxActivity activity) {
            mActivity = new WeakReference<Cocos2dxActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper thread. That is where m_strADID is written and the
            // TYPE_INIT_OK callback with code 0 is raised.
            if (msg.what == MSG_INIT) {
                m_strADID = (String) msg.obj;
                Log.d(LOG_TAG, "handleMessage: MSG_INIT m_strADID = " + m_strADID);
                AndroidApi.nativeIronSourceADCallBack(TYPE_INIT_OK, 0, " ");
            }

        }
    }
}
