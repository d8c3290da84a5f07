/*
 * Wraps the Facebook SDK in static entry points for the game: SDK start-up with a deferred app
 * link fetch, login and logout, link and photo sharing, game requests and friend queries.
 * initFacebookSdk must run first, because it stores the activity that the dialogs are later built
 * on. setFacebookRegCallback then creates the shared CallbackManager, registers the login callback
 * and builds the share and game request dialogs against that manager. Results go back to the
 * native side through AndroidApi calls. The host activity must forward its results to
 * onActivityResult so the manager can route them to those callbacks.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidShare;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookSdkLogic {
    private static final String TAG = "FacebookSdkLogic ";
    /**
     * Read permissions that loginFacebook requests when no valid token is cached.
     */
    private static final String[] PERMISSION = new String[] {"public_profile", "user_friends", "user_gender"};
    /**
     * initShareDialog and initGameRequestDialog register their callbacks on this manager, so
     * setFacebookRegCallback creates it before building them.
     */
    private static CallbackManager callbackManager;
    /**
     * Token passed to the friend Graph requests; it is null until a login succeeds or
     * loginFacebook finds a valid cached token.
     */
    private static AccessToken accessToken;
    /**
     * Set by initFacebookSdk; both dialogs are built on this activity even when another one is
     * passed to their init methods.
     */
    private static Activity m_mainActivity;
    /**
     * Built lazily and only once; it stays null until initGameRequestDialog gets past all of its
     * checks.
     */
    private static GameRequestDialog gameRequestDialog;
    private static ShareDialog shareDialog = null;

    // Set on the fetch's thread and read on the game's, so each write is seen there.
    public static volatile Boolean m_CheckedDeferredAppLink = false;
    /**
     * Target URI of the deferred link as text, or empty if none arrived.
     */
    public static volatile String m_DeferredAppLink = "";

    /**
     * The link's JSON payload as text, or empty; it is filled independently of the URI, so either
     * one can be empty while the other is set.
     */
    public static volatile String  m_DeferredAppLinkJson = "";

    public static void initFacebookSdk(final Activity mainActivity)
    {
        m_mainActivity =  mainActivity;

        // On a second call this step is skipped, but the link state is still reset and a new fetch
        // starts.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(m_mainActivity.getApplicationContext());
        }

        // The flag turns true only when the fetch below has finished, so "true" means the data
        // (if any) has arrived.
        m_CheckedDeferredAppLink = false;

        // Cleared so that a repeated call does not report the previous fetch's link while the new
        // fetch is running.
        m_DeferredAppLink = "";
        m_DeferredAppLinkJson = "";

        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();

        //fetchDeferredAppLinkData
        AppLinkData.fetchDeferredAppLinkData(m_mainActivity,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        // Any exception inside the callback is caught and logged, which leaves the
                        // last stored values in place. The flag is set after the data.
                        try
                        {
                            System.out.println("Facebook AppLinkData. 1");

                            // A null result means there is no deferred link; both fields keep
                            // their empty values and the flag still turns true below.
                            if (appLinkData == null) {
                                System.out.println("Facebook AppLinkData. appLinkData = null");
                            } else {

                                JSONObject jsonData = appLinkData.getAppLinkData();
                                if (jsonData != null)
                                {
                                    m_DeferredAppLinkJson = jsonData.toString();
                                    System.out.println("appLinkData 2= " +  jsonData.toString());
                                }
                                // 深层链接数据：appLinkData.getTargetUri()
                                if (appLinkData.getTargetUri() != null) {
                                    m_DeferredAppLink = appLinkData.getTargetUri().toString();
                                    System.out.println("getTargetUri = " + m_DeferredAppLink);
                                }
                            }
                            System.out.println("Facebook AppLinkData. finish");
                        } catch (Exception e) {
                            System.out.println("onDeferredAppLinkDataFetched error:" + e.getMessage());
                        }
                        // This line runs after the try block completes or after a caught
                        // exception, so a game polling getState sees "true" in both cases.
                        m_CheckedDeferredAppLink = true;
                    }
                });

    }

    //Return the deferred AppLink check state ("true"/"false") or AppLink Data
    public static String getState(String paramName)
    {
        // paramName is matched ignoring case. "getState" gives "true" or "false", "getSourceData"
        // gives the target URI and "getJsonData" gives the JSON text; any other name returns an
        // empty string. For example, "GETSTATE" asked before the fetch ends gives "false". A null
        // paramName throws NullPointerException.
        String strResult = "";
        if (paramName.equalsIgnoreCase("getState")) {
            strResult = String.valueOf(m_CheckedDeferredAppLink);
        } else if (paramName.equalsIgnoreCase("getSourceData")) {
            strResult = m_DeferredAppLink;
        } else if (paramName.equalsIgnoreCase("getJsonData")) {
            strResult = m_DeferredAppLinkJson;
        }

        return strResult;
    }

    //facebook 登录成功回调
    public static void setFacebookRegCallback()
    {
        // Each call creates a fresh manager. Dialogs that already exist stay registered on the
        // earlier manager, because both init methods skip when their dialog is non-null.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>()
                {
                    @Override
                    public void onSuccess(LoginResult loginResult)
                    {
                        // The token is kept for the friend requests before success is reported.
                        accessToken = loginResult.getAccessToken();
                        Profile.fetchProfileForCurrentAccessToken();
                        String userId=accessToken.getUserId();
                        String token = accessToken.getToken();
                        System.out.println("login onSuccess! userId=" + userId + ",token length=" + token.length());

                        for (String permission : loginResult.getRecentlyGrantedPermissions()) {
                            System.out.println("facebook 被授予的权限是::" + permission);
                        }

                        downloadFacebookPicture(userId);

                        // Status 1 carries the user id and token; the cancel and error paths below
                        // send 0 with the same message in both text slots.
                        AndroidApi.nativeCallBackFBAuthReult(1, userId, token);
                    }

                    @Override
                    public void onCancel()
                    {
                        System.out.println("login onCancel!");
                        AndroidApi.nativeCallBackFBAuthReult(0, "Cancel the login", "Cancel the login");
                        System.out.println("login end!");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        System.out.println("login onError! exception=" + e.toString());

                        // An authorization failure also logs out, so the next loginFacebook finds
                        // no cached token and shows the login again.
                        if (e instanceof FacebookAuthorizationException) {
                            LoginManager.getInstance().logOut();
                        }

                        AndroidApi.nativeCallBackFBAuthReult(0, "Login error, please try again.", "Login error, please try again.");
                    }
                });

        // Both dialogs register on callbackManager, so they are built only after it has been
        // created above.
        initShareDialog(m_mainActivity);
        initGameRequestDialog(m_mainActivity);
    }

    public static void initShareDialog(final Activity activity)
    {
        // Does nothing when activity is null, when the dialog already exists or when the SDK is
        // not initialized. The dialog is built on m_mainActivity, so activity serves only as the
        // null check.
        if ( activity != null
                && shareDialog == null
                && FacebookSdk.isInitialized()
                ) {
            shareDialog = new ShareDialog(m_mainActivity);
            shareDialog.registerCallback(callbackManager,
                    new FacebookCallback<Sharer.Result>(){
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            System.out.println("share onSuccess!");
                            // Share outcomes report AndroidShare.iShareType with status 1, 0 or -1
                            // for success, cancel or error, together with the stored transfer
                            // parameter.
                            AndroidApi.nativeSendShareLogByPlatformType(AndroidShare.iShareType, 1, AndroidShare.strStaticTransParam);
                        }

                        @Override
                        public void onCancel() {
                            System.out.println("share onCancel!");
                            AndroidApi.nativeSendShareLogByPlatformType(AndroidShare.iShareType, 0, AndroidShare.strStaticTransParam);
                        }

                        @Override
                        public void onError(FacebookException e) {
                            System.out.println("share onError! error=" + e.toString());

                            // For share type 8, the error text is sent in place of the transfer
                            // parameter.
                            if (AndroidShare.iShareType == 8) {
                                AndroidApi.nativeSendShareLogByPlatformType(AndroidShare.iShareType, -1, e.toString());
                            }
                            else {
                                AndroidApi.nativeSendShareLogByPlatformType(AndroidShare.iShareType, -1, AndroidShare.strStaticTransParam);
                            }
                        }
                    });
        }
    }

    public static void initGameRequestDialog(final Activity activity)
    {
        // Uses the same once-only guard as initShareDialog and is also built on m_mainActivity.
        if ( activity != null
                && gameRequestDialog == null
                && FacebookSdk.isInitialized()
                ) {

            gameRequestDialog = new GameRequestDialog(m_mainActivity);
            gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    // Get RequestId
                    String requestId = result.getRequestId();
                    Log.d(TAG, "FacebookSdk RequestId:" + requestId);
                    // Recipient ids are joined, each followed by a comma; for example, recipients
                    // 11 and 22 give "11,22," and no recipients give an empty string.
                    String friendIds = "";
                    // Get FacebookID
                    List<String> requestRecipients = result.getRequestRecipients();
                    for (int i = 0; i < requestRecipients.size(); i++) {
                        Log.d(TAG, "FacebookSdk Invite fb id:" + requestRecipients.get(i));
                        friendIds += requestRecipients.get(i) + ",";
                    }

                    Log.d(TAG, "FacebookSdk friendIds:" + friendIds);
                    AndroidApi.nativeSendShareLogByPlatformType(AndroidShare.iShareType, 1, friendIds);
                }

                // Cancel and error send nothing back, so the native side hears only of a
                // successful request.
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {

                }
            });
        }

    }

    /**
     * The host activity must forward its results here; before setFacebookRegCallback has run, the
     * manager is null and results are dropped.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void loginFacebook() {
        System.out.println("loginFacebook");
        // A cached, unexpired token skips the login screen, and success is reported at once with
        // that token.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if(accessToken != null && !accessToken.isExpired())
        {
            // Kept for getGameFriends and getNoGameFriends, as after a login.
            FacebookSdkLogic.accessToken = accessToken;
            String userId=accessToken.getUserId();
            String token = accessToken.getToken();
            System.out.println("login onSuccess! userId=" + userId + ",token length=" + token.length());
            downloadFacebookPicture(userId);
            AndroidApi.nativeCallBackFBAuthReult(1, userId, token);
        }
        else {
            LoginManager loginManager = LoginManager.getInstance();
            // Each setter writes back the manager's current value, so audience and login behaviour
            // remain unchanged.
            loginManager.setDefaultAudience(loginManager.getDefaultAudience());
            loginManager.setLoginBehavior(loginManager.getLoginBehavior());
            // Login starts on AndroidApi.mainActivity. Its result reaches the callback from
            // setFacebookRegCallback through onActivityResult, so that setup must have run first.
            loginManager.logInWithReadPermissions(AndroidApi.mainActivity, Arrays.asList(PERMISSION));
            System.out.println("loginFacebook end");
        }

	}

    public static void logOutFacebook()
    {
        System.out.println("logOutFacebook");
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
    }

    /**
     * Unlike isFacebookLogin, this ignores expiry: an expired token that lists the permission
     * still returns true.
     */
    public static boolean hasFacebookPermission(String permission){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null
                && accessToken.getPermissions().contains(permission);
    }

    public static boolean isFacebookLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    //getGameFriends
    public static void getGameFriends() {
        // The request uses the stored accessToken field rather than the SDK's current token, so it
        // depends on an earlier login or loginFacebook call.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                accessToken,
                "/me/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        System.out.println("getGameFriends() onCompleted!");
                        JSONObject data = response.getJSONObject();

                        JSONArray friends = null;
                        if (data != null) {
                            friends = data.optJSONArray("data");
                        }
                        if (friends != null) {
                            for (int i = 0; i < friends.length(); i++) {
                                JSONObject user = friends.optJSONObject(i);
                                String friendId = user.optString("id");
                                String friendName = user.optString("name");
                                String friendPicture = user.optJSONObject("picture").optJSONObject("data").optString("url");
                            }
                        }
                        // Only the first page is read; the paging object is logged, not followed.
                        JSONObject paging = null;
                        if (data != null) {
                            paging = data.optJSONObject("paging");
                        }
                        if (paging != null) {
                            Log.d(TAG, "getGameFriends() paging=" + paging.toString());
                        }
                    }
                });
        Bundle param = new Bundle();
        // Asks for id, name and a picture 128 pixels wide for each friend, which match the keys
        // that the callback reads.
        param.putString("fields", "id,name,picture.width(128)");
        request.setParameters(param);
        // The request runs asynchronously, and onCompleted receives the response later.
        request.executeAsync();
    }

    //getNoGameFriends
    public static void getNoGameFriends() {
        // Mirrors getGameFriends with another Graph path and the same fields, token and
        // single-page handling.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                accessToken,
                "/me/invitable_friends",
                new GraphRequest.Callback()  {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d(TAG, "getNoGameFriends() onCompleted!");
                        JSONObject data = response.getJSONObject();
                        JSONArray friends = null;
                        if (data != null) {
                            friends = data.optJSONArray("data");
                        }
                        if (friends != null) {
                            for (int i = 0; i < friends.length(); i++) {
                                JSONObject user = friends.optJSONObject(i);
                                String friendId = user.optString("id");
                                String friendName = user.optString("name");
                                String friendPicture = user.optJSONObject("picture").optJSONObject("data").optString("url");
                            }
                        }

                        JSONObject paging = null;
                        if (data != null) {
                            paging = data.optJSONObject("paging");
                        }
                        if (paging != null) {
                            Log.d(TAG, "getNoGameFriends() paging=" + paging.toString());
                        }
                    }
                }
        );

        Bundle param = new Bundle();
        param.putString("fields", "id,name,picture.width(128)");
        request.setParameters(param);
        request.executeAsync();
    }

    //game request
    public static void gameRequest(String title, String message) {

        // Builds the dialog if needed, then returns quietly if it still could not be built, for
        // example before the SDK is initialized.
        initGameRequestDialog(m_mainActivity);
        Log.d(TAG, "gameRequest() title=" + title + ",message=" + message);
        if (gameRequestDialog == null) {
            Log.d(TAG, "gameRequestDialog == null");
            return;
        }

        //show only friends who don't use the app
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTitle(title)
                .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                .build();
        // The result arrives in the callback registered in initGameRequestDialog.
        gameRequestDialog.show(content);

    }

    //share dialog
    public static void shareDialog(String title, String content, String contentUrl, String imageUrl) {
        // Builds the dialog if needed; this method then returns without showing anything if the
        // dialog is missing or cannot show link content.
        initShareDialog(m_mainActivity);
        Log.d(TAG, "shareDialog() title = " + title
                + "content=" + content + "contentUrl=" + contentUrl + "imageUrl=" + imageUrl);
        if (shareDialog == null) {
            Log.d(TAG, "shareDialog == null");
            return;
        }
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            Log.d(TAG, "shareDialog() canShow = false");
            return;
        }
        Log.d(TAG, "shareDialog() 2222222");
        if (imageUrl.length() > 4) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(contentUrl))
                    .build();
            // The share outcome arrives in the callback registered in initShareDialog.
            shareDialog.show(linkContent);
        }
        else {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(contentUrl))
                    .build();
            shareDialog.show(linkContent);
        }

    }

    public static void sharePhoto(String imgPath) {
        initShareDialog(m_mainActivity);
        Log.d(TAG, "sharePhoto()");
        if (shareDialog == null) {
            Log.d(TAG, "shareDialog == null");
            return;
        }

        Log.d(TAG, "sharePhoto() imgPath=" + imgPath);
        // Any failure, such as a missing file or an unreadable stream, is logged, and no dialog is
        // shown.
        try {
            File file = new File(imgPath);
            Uri uri = Uri.fromFile(file);
            ContentResolver cr = AndroidApi.mainActivity.getContentResolver();
            InputStream input = cr.openInputStream(uri);
            Bitmap pic = BitmapFactory.decodeStream(input);
            // The bitmap is fully decoded at this point, so the stream can be closed before
            // sharing.
            input.close();

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(pic)
                    .build();
            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            shareDialog.show(sharePhotoContent);
        }
        catch (Exception e) {
            Log.d(TAG, "sharePhoto() Exception=" + e.toString());
            e.printStackTrace();
        }
    }

    //invite friends
    public static void inviteFriends() {
    }

    public static void downloadFacebookPicture(String userId) {
    }
}
