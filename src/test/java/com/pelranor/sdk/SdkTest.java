/*
 * Drives the SDK bridges through the string commands of AndroidThirdApi and the static entry
 * points of AndroidApi, AndroidShare, AppsFlyerApi and AndroidIronSourceAD. It then reads back
 * what reached the game as strings in ShadowAndroidApi.calls, files written under GetSDResPath, or
 * the events and topics held by the SDK objects. Switches on the libraries, such as paid billing,
 * ad fill and a reachable login callback, steer each path, and LobbyTestBase turns them off after
 * every test. The static helpers build the command arguments and the expected callback strings, so
 * many asserts compare whole lists of calls.
 */
package com.pelranor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerLib.TrackedEvent;
import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidShare;
import com.pelranor.common.AndroidThirdApi;
import com.pelranor.lobby.LobbyTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.ShadowAndroidApi;
import org.json.JSONObject;
import org.junit.Test;

public class SdkTest extends LobbyTestBase {
    /**
     * These are the expected game callbacks for a cancelled login and for a failed login: code 0,
     * then the same message twice.
     */
    private static final String CANCEL = "nativeCallBackFBAuthReult(0,Cancel the login,Cancel the login)";
    private static final String ERROR = "nativeCallBackFBAuthReult(0,Login error, please try again.,"
            + "Login error, please try again.)";
    /**
     * Set one hour past the time the class loads, so tokens built with it have not expired.
     */
    private static final Date FUTURE = new Date(System.currentTimeMillis() + 3600000L);

    private static List<String> callsOf(String name) {
        List<String> found = new ArrayList<>();
        for (String call : ShadowAndroidApi.calls) {
            // Matching the name plus an opening parenthesis keeps a name that is only a prefix of
            // another name from matching it; the recorded order is kept.
            if (call.startsWith(name + "(")) {
                found.add(call);
            }
        }
        return found;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void share(String type, String path) {
        // The path is the second GameShare argument and tp the last; the share callbacks are
        // expected to echo tp.
        AndroidShare.GameShare(type, path, "c", "t", "https://x.io", "", "", "", "", "tp");
    }

    private static void ad(String type, String command, String param) {
        AndroidThirdApi.sdkThirdApiCommand("IronSourceAD", type, command, param, "", "");
    }

    /**
     * Formats the expected ad callback: ad(100, -1) gives nativeIronSourceADCallBack(100,-1, ),
     * with a space before the closing parenthesis.
     */
    private static String ad(int type, int code) {
        return "nativeIronSourceADCallBack(" + type + "," + code + ", )";
    }

    private static String adState(String key) {
        return AndroidThirdApi.sdkThirdGetCommInfo("IronSourceAD", key);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        // Keys and values alternate; with an odd count the last index throws, and a key that is
        // not a String throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    private static List<TrackedEvent> events() {
        return AppsFlyerLib.getInstance().getTrackedEvents();
    }

    private static void af(String event, String s1, String s2, String s3, String s4) {
        AndroidThirdApi.sdkThirdApiCommand("af_event", event, s1, s2, s3, s4);
    }

    // Login answers 0 on cancel and 1 with a current token; logout clears the token.
    @Test
    public void facebookLogin() {
        // FBDefferedAppLink reads "true" after start, "false" while the work from initFacebookSdk
        // is pending, and "true" again once the looper has run it.
        assertEquals("true", AndroidThirdApi.sdkThirdGetCommInfo("FBDefferedAppLink", "getState"));
        FacebookSdkLogic.initFacebookSdk(activity);
        assertEquals("false", AndroidThirdApi.sdkThirdGetCommInfo("FBDefferedAppLink", "getState"));
        idle();
        assertEquals("true", AndroidThirdApi.sdkThirdGetCommInfo("FBDefferedAppLink", "getState"));
        // With no current token, the login ends in the cancel callback once the looper runs.
        AndroidThirdApi.facebookLogin("");
        idle();
        assertEquals(CANCEL, lastCall());
        // A token that expires in an hour makes the login answer at once with code 1, user u1 and
        // token tok, without idle.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "app", "u1", null, FUTURE));
        AndroidThirdApi.facebookLogin("");
        assertEquals("nativeCallBackFBAuthReult(1,u1,tok)", lastCall());
        AndroidThirdApi.facebookLogingOut("");
        assertNull(AccessToken.getCurrentAccessToken());
    }

    // An expired token logs in again; the login callback's success and errors reach the game,
    // and only an authorization error logs out.
    @Test
    public void facebookExpiredTokenAndCallback() {
        // An expiry 1000 ms after the epoch is long past, so the login goes the same way as with
        // no token.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "app", "u1", null, new Date(1000)));
        AndroidThirdApi.facebookLogin("");
        idle();
        assertEquals(CANCEL, lastCall());

        FacebookCallback<LoginResult> callback = LoginManager.getInstance().getCallbackForTesting();
        AccessToken token = new AccessToken("tok", "app", "u2", null, FUTURE);
        callback.onSuccess(new LoginResult(token, null));
        assertEquals("nativeCallBackFBAuthReult(1,u2,tok)", lastCall());
        AccessToken.setCurrentAccessToken(token);
        callback.onError(new FacebookException("network"));
        assertEquals(ERROR, lastCall());
        assertSame(token, AccessToken.getCurrentAccessToken());
        callback.onError(new FacebookAuthorizationException("denied"));
        // Among the login callbacks, index 0 is the cancel and 1 the success, so 2 and 3 are the
        // two errors; both kinds send the same text, but only the authorization error clears the
        // token.
        assertEquals(Arrays.asList(ERROR, ERROR), callsOf("nativeCallBackFBAuthReult").subList(2, 4));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    // Link (7) and photo (8) shares answer the cancel with the pass-through parameter;
    // a missing photo and a cancelled game request (11) answer nothing.
    @Test
    public void facebookShares() throws Exception {
        // A link share of type 7 ends with code 0 and the pass-through tp.
        share("7", "0");
        idle();
        assertEquals("nativeSendShareLogByPlatformType(7,0,tp)", lastCall());
        // A 4x4 PNG in the files dir gives the photo share a real image to read.
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share("8", image.getPath());
        idle();
        assertEquals("nativeSendShareLogByPlatformType(8,0,tp)", lastCall());
        // Comparing the call count shows that the missing file and the type 11 request add no
        // callback at all.
        int count = ShadowAndroidApi.calls.size();
        share("8", image.getPath() + ".missing");
        share("11", "0");
        idle();
        assertEquals(count, ShadowAndroidApi.calls.size());
    }

    // An unpaid purchase answers the cancel once, even when the same order is asked twice.
    @Test
    public void googleVacUnpaid() {
        // Two requests for order1 before idle still give only one cancel callback, with code 0 and
        // a trailing 0, and no purchase.cf is written.
        AndroidThirdApi.googleVac("order1", "gem1");
        AndroidThirdApi.googleVac("order1", "gem1");
        idle();
        assertEquals(Arrays.asList("nativeCallBackVacResult(0,order1,User canceled the purchase.,0)"),
                callsOf("nativeCallBackVacResult"));
        assertFalse(new File(AndroidApi.GetSDResPath() + "purchase.cf").exists());
    }

    // A paid purchase is saved in purchase.cf and sent; while it is pending a new purchase
    // re-sends it instead of buying; closeGoogleVac keeps it on "1" and deletes it on "0".
    @Test
    public void googleVacPaid() throws Exception {
        // With paid billing, the purchase is written to purchase.cf as JSON with orderId,
        // originalJson (holding productId) and signature.
        BillingClient.setPaidForTesting(true);
        AndroidThirdApi.googleVac("order1", "gem1");
        idle();
        File file = new File(AndroidApi.GetSDResPath() + "purchase.cf");
        JSONObject saved = new JSONObject(read(file));
        assertEquals("order1", saved.getString("orderId"));
        String json = saved.getString("originalJson");
        assertEquals("gem1", new JSONObject(json).getString("productId"));
        // The expected callback joins the order id, the raw purchase JSON and the signature with
        // commas.
        String sent = "nativeCallBackGoogleVacData(order1," + json + "," + saved.getString("signature") + ")";
        assertEquals(Arrays.asList(sent), callsOf("nativeCallBackGoogleVacData"));

        // Asking for order2 while purchase.cf exists sends the saved order1 data again.
        AndroidThirdApi.googleVac("order2", "gem2");
        idle();
        assertEquals(Arrays.asList(sent, sent), callsOf("nativeCallBackGoogleVacData"));
        AndroidThirdApi.closeGoogleVac("1");
        assertTrue(file.exists());
        // No idle comes between this request and the "0" close that deletes the file, and over the
        // whole test no cancel result reaches the game.
        AndroidThirdApi.googleVac("order2", "gem2");
        AndroidThirdApi.closeGoogleVac("0");
        assertFalse(file.exists());
        assertEquals(0, callsOf("nativeCallBackVacResult").size());
    }

    // After start the ads are ready to use; with no fill every request answers its failure.
    @Test
    public void ironSourceWithoutAds() {
        // After start, the ad bridge reports "true" for init, id userId, and "false" for an
        // available ad, all as strings.
        assertEquals("true", adState("is_init"));
        assertEquals("userId", adState("id"));
        assertEquals("false", AndroidIronSourceAD.GetShowAdAvailbility());
        // Clearing the list drops the callbacks from start, so the list compared below holds only
        // this test's answers.
        ShadowAndroidApi.calls.clear();
        ad("RewardedVideo", "show", "");
        AndroidIronSourceAD.OnShowAd("1");
        ad("Interstitial", "show", "");
        ad("Interstitial", "load", "");
        idle();
        // Without fill, both rewarded shows (by command and by OnShowAd) answer 100,-1; the
        // interstitial show answers 200,-1 and the load 200,2.
        assertEquals(Arrays.asList(ad(100, -1), ad(100, -1), ad(200, -1), ad(200, 2)), ShadowAndroidApi.calls);
    }

    // A banner goes into lobby's frame at the given place, reports its load, hides, shows
    // and is removed; fewer than four parameters give the default layout.
    @Test
    public void ironSourceBanner() {
        // The first child of lobby's content view is the FrameLayout that takes the banner; the
        // child count taken before lets the test find the new banner at that index.
        FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int children = frame.getChildCount();
        try {
            // "5,10,320,50" gives left margin 5, top margin 10, width 320 and height 50.
            ad("Banner", "new", "5,10,320,50");
            idle();
            View banner = frame.getChildAt(children);
            assertTrue(banner instanceof IronSourceBannerLayout);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            assertEquals(Arrays.asList(5, 10, 320, 50),
                    Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
            assertEquals(ad(300, 2), lastCall());
            ad("Banner", "hide", "");
            assertEquals(View.INVISIBLE, banner.getVisibility());
            ad("Banner", "show", "");
            assertEquals(View.VISIBLE, banner.getVisibility());
            // Deleting removes the view and brings the child count back to what it was before.
            ad("Banner", "deleted", "");
            assertEquals(children, frame.getChildCount());

            // With only two values, the margins are 0 and the size fills the parent; no idle is
            // needed before the view is there.
            ad("Banner", "new", "5,10");
            params = (FrameLayout.LayoutParams) frame.getChildAt(children).getLayoutParams();
            int match = FrameLayout.LayoutParams.MATCH_PARENT;
            assertEquals(Arrays.asList(0, 0, match, match),
                    Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        } finally {
            // Deleting in finally removes the second banner, and it runs even after a failed
            // assert.
            ad("Banner", "deleted", "");
        }
    }

    // With ads filled, a rewarded video runs through the 100 codes and an interstitial
    // loads once and shows with the 200 codes.
    @Test
    public void ironSourceWithAds() {
        // With fill, the rewarded video is ready at once, while the interstitial becomes ready
        // only after a load has run on the looper.
        IronSource.setAdsFillForTesting(true);
        assertEquals("true", adState("rewardedvideo_isready"));
        assertEquals("false", adState("Interstitial_isready"));
        ShadowAndroidApi.calls.clear();
        ad("RewardedVideo", "show", "");
        ad("Interstitial", "load", "");
        idle();
        assertEquals("true", adState("Interstitial_isready"));
        ad("Interstitial", "load", "");
        ad("Interstitial", "show", "");
        idle();
        // Exact order: the rewarded show gives codes 1, 4, 5, 6, 2 under type 100; the two loads
        // and the show give 1, 3, 5, 4 under type 200, nine calls in all.
        assertEquals(Arrays.asList(ad(100, 1), ad(100, 4), ad(100, 5), ad(100, 6), ad(100, 2),
                ad(200, 1), ad(200, 3), ad(200, 5), ad(200, 4)), ShadowAndroidApi.calls);
    }

    // A recharge is tracked with the price as hex, the revenue and USD.
    @Test
    public void appsFlyerRecharge() {
        // The amount 9.99 goes out as the string 392E3939, the revenue as the float 9.99f and the
        // currency as USD; the last argument becomes the mac value.
        af("game_recharge", "u1", "r1", "9.99", "mac");
        TrackedEvent event = events().get(events().size() - 1);
        assertEquals("game_recharge", event.name);
        assertEquals(map("user_id", "u1", "recharge_id", "r1", "amount", "392E3939", "af_revenue", 9.99f,
                "currency", "USD", "mac", "mac"), event.values);
    }

    // The other six events are tracked with their values; an unknown event is not tracked.
    @Test
    public void appsFlyerEvents() {
        int before = events().size();
        List<String> names = Arrays.asList("register_account", "login_game", "play_game", "effective_account",
                "level_up");
        // click_game takes only the mac, in its first argument. The four per-user events take the
        // user and the mac. comm_event takes the event name level_up first, so the user and the
        // mac each move one place along.
        af("click_game", "m1", "", "", "");
        for (String name : names.subList(0, 4)) {
            af(name, "u1", "m1", "", "");
        }
        af("comm_event", "level_up", "u1", "m1", "");
        // An unknown event name adds nothing, so exactly six events follow the count taken before.
        af("no_such_event", "u1", "m1", "", "");
        List<TrackedEvent> added = events().subList(before, events().size());
        assertEquals(6, added.size());
        assertEquals("click_game", added.get(0).name);
        assertEquals(map("mac", "m1"), added.get(0).values);
        // Entries 1 to 4 come from the loop, and entry 5 is the comm_event level_up.
        for (int i = 0; i < 5; i++) {
            assertEquals(names.get(i), added.get(i + 1).name);
            assertEquals(map("user_id", "u1", "mac", "m1"), added.get(i + 1).values);
        }
    }

    // Saved flags are checked exactly, kept together in AppsFlyer.cf and loaded from it at start.
    @Test
    public void appsFlyerSavedFlags() throws Exception {
        AppsFlyerApi.SaveAppsFlyerTrackEvent("af_k1", "1");
        AppsFlyerApi.SaveAppsFlyerTrackEvent("af_k2", "2");
        // The check needs the exact value: af_k1 matches "1" but not "2".
        assertTrue(AppsFlyerApi.checkAppsFlyerTrackEvent("af_k1", "1"));
        assertFalse(AppsFlyerApi.checkAppsFlyerTrackEvent("af_k1", "2"));
        File file = new File(AndroidApi.GetSDResPath() + "AppsFlyer.cf");
        JSONObject saved = new JSONObject(read(file));
        assertEquals("1", saved.getString("af_k1"));
        assertEquals("2", saved.getString("af_k2"));

        // Overwriting the file and calling Ini again shows that the flags are loaded from
        // AppsFlyer.cf on disk.
        Files.write(file.toPath(), "{\"af_k3\":\"3\"}".getBytes(StandardCharsets.UTF_8));
        AppsFlyerApi.Ini(activity);
        assertTrue(AppsFlyerApi.checkAppsFlyerTrackEvent("af_k3", "3"));
    }

    // Topics are subscribed and removed; an invalid topic name is not subscribed.
    @Test
    public void firebaseTopics() {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        try {
            AndroidApi.SubscribeToTopic("news");
            // The name with a space is rejected, so only news ends up subscribed.
            AndroidApi.SubscribeToTopic("bad topic");
            idle();
            assertTrue(messaging.getSubscribedTopics().contains("news"));
            assertFalse(messaging.getSubscribedTopics().contains("bad topic"));
            AndroidApi.UnSubscribeFromTopic("news");
            idle();
            assertFalse(messaging.getSubscribedTopics().contains("news"));
        } finally {
            // getInstance hands out a shared instance, so news is removed even after a failed
            // assert.
            messaging.unsubscribeFromTopic("news");
        }
    }

    // The registration token reaches nativeCallBackCommon, the same on a second call.
    @Test
    public void firebaseToken() {
        AndroidThirdApi.sdkThirdApiCommand("fairebase_gettoken", "", "", "", "", "");
        idle();
        AndroidThirdApi.sdkThirdApiCommand("fairebase_gettoken", "", "", "", "", "");
        idle();
        // Both requests send nativeCallBackCommon with the command name and the token from
        // getToken, the same both times.
        String sent = "nativeCallBackCommon(fairebase_gettoken,"
                + FirebaseMessaging.getInstance().getToken().getResult() + ")";
        assertEquals(Arrays.asList(sent, sent), callsOf("nativeCallBackCommon"));
    }
}
