/*
 * Checks the state that the lobby activity leaves once LobbyTestBase has set it up: the static
 * handles of the common and sdk bridges, the "true" init states, the keep-screen-on flag and an ad
 * callback already recorded. It then checks that destroying the activity empties GooglePay's
 * pending order id.
 */
package com.pelranor.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidShare;
import com.pelranor.common.AndroidThirdApi;
import com.pelranor.sdk.AndroidIronSourceAD;
import com.pelranor.sdk.AppsFlyerApi;
import com.pelranor.sdk.FacebookSdkLogic;
import com.pelranor.sdk.GooglePay;

import org.cocos2dx.lib.ShadowAndroidApi;
import org.junit.Test;

// Starting lobby sets every bridge up.
public class LobbyTest extends LobbyTestBase {
    @Test
    public void startSetsEveryBridgeUp() {
        assertSame(activity, AndroidApi.mainActivity);
        assertNotEquals(null, AndroidApi.handlerMsg);
        assertNotEquals(null, AndroidShare.handlerMsg);
        assertNotEquals(null, AndroidThirdApi.handlerMsg);
        // getState answers with the strings "true" or "false", not booleans.
        assertEquals("true", FacebookSdkLogic.getState("getState"));
        assertNotEquals(null, GooglePay.self);
        assertSame(activity, AppsFlyerApi.m_MainContext);
        assertEquals("true", AndroidIronSourceAD.getState("is_init"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // This ad callback with type 1 and code 0 is already recorded by the end of setup.
        assertTrue(ShadowAndroidApi.calls.contains("nativeIronSourceADCallBack(1,0, )"));

        // lifecycle forwarded: onDestroy reaches GooglePay, which drops the order in progress
        GooglePay.orderId = "order1";
        // The base class's @After checks isDestroyed, so destroying the activity here does not run
        // the lifecycle a second time.
        controller.pause().stop().destroy();
        assertEquals("", GooglePay.orderId);
    }
}
