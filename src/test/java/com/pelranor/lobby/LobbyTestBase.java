/*
 * Gives each test a fresh lobby activity, taken through create, start and resume by Robolectric,
 * after clearing the recorded calls and the stored photo path and making AsyncTask work run
 * inline. After each test, the billing, ad fill and login switches are turned off, and the
 * activity is destroyed unless the test already destroyed it.
 */
package com.pelranor.lobby;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.ironsource.mediationsdk.IronSource;
import com.pelranor.common.AndroidApi;

import org.cocos2dx.lib.ShadowAndroidApi;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Launches lobby as the launcher does before each test; the test then plays the native game.
@RunWith(RobolectricTestRunner.class)
public abstract class LobbyTestBase {
    protected ActivityController<lobby> controller;
    protected lobby activity;

    @Before
    public void startLobby() {
        ShadowAndroidApi.calls.clear();
        AndroidApi.m_strPhotoPath = "";
        // Runnable::run runs paused AsyncTasks on the calling thread, so their results exist as
        // soon as the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(lobby.class).setup();
        activity = controller.get();
        // Runs the work that setup posted before the test body starts.
        idle();
    }

    @After
    public void stopLobby() {
        BillingClient.setPaidForTesting(false);
        IronSource.setAdsFillForTesting(false);
        AccessToken.setCurrentAccessToken(null);
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected static void idle() {
        // Runs every task already due on the main looper; without it, posted UI and callback work
        // would not have happened when a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastCall() {
        // Throws IndexOutOfBoundsException when nothing has been recorded.
        return ShadowAndroidApi.calls.get(ShadowAndroidApi.calls.size() - 1);
    }
}
