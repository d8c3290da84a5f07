/*
 * Sends game analytics events to AppsFlyer and keeps a small JSON file of key/value flags on the
 * resource path. Ini loads that file into m_jsonAFTrackEvent, then starts the SDK with a
 * conversion listener. If no user ID is stored, it sets the MAC address as the customer user ID
 * before starting tracking. trackEvent routes an event name and up to four strings to one track
 * method, which builds a value map and sends it with the stored activity's application context.
 * checkAppsFlyerTrackEvent and SaveAppsFlyerTrackEvent read and update the cached JSON, and a save
 * rewrites the whole file. Ini must run first, since every track call dereferences m_MainContext.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.pelranor.common.AndroidApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerApi {
    /**
     * Set by Ini. Every track method reads its application context, so a call made before Ini
     * throws a NullPointerException, which that method's catch only logs.
     */
    public static Activity m_MainContext;

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * The in-memory copy of AppsFlyer.cf. It stays null until the file is read or a first save
     * creates it.
     */
    private static JSONObject m_jsonAFTrackEvent;

    //注册用户（用户id，mac）
    public static final String REGISTER_ACCOUNT = "register_account";
    //点击游戏（mac）
    public static final String CLICK_GAME = "click_game";
    //进入游戏（用户id,mac）
    public static final String LOGIN_GAME = "login_game";
    //开始对局（用户id，mac）
    public static final String PLAY_GAME = "play_game";
    //有效用户（用户id，mac）
    public static final String EFFECTIVE_ACCOUNT = "effective_account";
    //游戏充值（用户id，订单id，金额，mac）
    public static final String GAME_RECHARGE = "game_recharge";
    //普通事件
    public static final String COMM_EVENT = "comm_event";

    public static final String USER_ID = "user_id";
    public static final String MAC = "mac";
    public static final String RECHARGE_ID = "recharge_id";
    public static final String AMOUNT = "amount";
    public static final String CURRENCY = "currency";


    /**
     * Digit lookup for GetHexString, indexed by a 4-bit value from 0 to 15.
     */
    private static final String HEX_TABLES = "0123456789ABCDEF";

    /**
     * The whole setup sits in one try block, so a failure at any step is logged and every later
     * step is skipped. For example, a failed init means tracking never starts.
     */
    public static void Ini(Activity mainActivity) {

        try {
            m_MainContext = mainActivity;
            getAppsFlyerTrackEvent();
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    for (String attrName : conversionData.keySet()) {
                    }
                }

                @Override
                public void onInstallConversionFailure(String errorMessage) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    for (String attrName : conversionData.keySet()) {
                        Log.d("AppsFlyer_4.8.12", "onAppOpenAttribution: " + attrName + " = " + conversionData.get(attrName));
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("AppsFlyer_4.8.12", "error onAttributionFailure: " + errorMessage);
                }
            };

            AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, mainActivity.getApplicationContext());

            // When the stored "AppUserId" property is null or empty, the device MAC from
            // AndroidApi becomes the customer user ID. A non-empty stored value is left unchanged.
            String sUserID = AppsFlyerProperties.getInstance().getString("AppUserId");
            if (sUserID == null || "".equals(sUserID)) {
                AppsFlyerLib.getInstance().setCustomerUserId(AndroidApi.GetMacAddr());
            }
            AppsFlyerLib.getInstance().startTracking(mainActivity.getApplication());
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "Ini Exception: " + e.getMessage());
        }

    }

    /**
     * What each argument means depends on the event. s1 is the MAC for click_game, the user ID for
     * the user events, and the event name for comm_event. Names that match no event are only
     * logged, and any exception from a branch is caught and logged here.
     */
    public  static void trackEvent(String sEvent,String s1,String s2,String s3,String s4)
    {
        try {
            if (CLICK_GAME.equals(sEvent)) {
                trackClickGame(s1);
            } else if (REGISTER_ACCOUNT.equals(sEvent)) {
                trackRegisterAccount(s1, s2);
            } else if (LOGIN_GAME.equals(sEvent)) {
                trackLoginGame(s1, s2);
            } else if (PLAY_GAME.equals(sEvent)) {
                trackPlayGame(s1, s2);
            } else if (EFFECTIVE_ACCOUNT.equals(sEvent)) {
                trackEffectiveAccount(s1, s2);
            } else if (GAME_RECHARGE.equals(sEvent)) {
                trackGameRecharge(s1, s2, s3, s4);
            } else if (COMM_EVENT.equals(sEvent)) {
                trackCommEvent(s1, s2, s3);
            } else {
                Log.d("AppsFlyer_4.8.12", "Unknown event: " + sEvent);
            }
        }catch (Exception e)
        {
            Log.d("AppsFlyer_4.8.12", "trackEvent Exception: " + e.getMessage());
        }
    }

    //点击游戏
    public static void trackClickGame(String sMac) {
        try {
            Log.d("AppsFlyer_4.8.12", "trackClickGame mac: " + sMac);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(MAC, sMac);
            AppsFlyerLib.getInstance().trackEvent(m_MainContext.getApplicationContext(), CLICK_GAME, eventValue);
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "trackClickGame Exception: " + e.getMessage());
        }
    }

    //注册用户
    public static void trackRegisterAccount(String sUserID, String sMac) {
        try {
            Log.d("AppsFlyer_4.8.12", "trackRegisterAccount userId: " + sUserID);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(USER_ID, sUserID);
            eventValue.put(MAC, sMac);
            AppsFlyerLib.getInstance().trackEvent(m_MainContext.getApplicationContext(), REGISTER_ACCOUNT, eventValue);
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "trackRegisterAccount Exception: " + e.getMessage());
        }
    }

    //进入游戏
    public static void trackLoginGame(String sUserID, String sMac) {
        try {
            Log.d("AppsFlyer_4.8.12", "trackLoginGame userId: " + sUserID);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(USER_ID, sUserID);
            eventValue.put(MAC, sMac);
            AppsFlyerLib.getInstance().trackEvent(m_MainContext.getApplicationContext(), LOGIN_GAME, eventValue);
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "trackLoginGame Exception: " + e.getMessage());
        }

    }

    //开始对局
    public static void trackPlayGame(String sUserID, String sMac) {
        try {
            Log.d("AppsFlyer_4.8.12", "trackPlayGame userId: " + sUserID);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(USER_ID, sUserID);
            eventValue.put(MAC, sMac);
            AppsFlyerLib.getInstance().trackEvent(m_MainContext.getApplicationContext(), PLAY_GAME, eventValue);
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "trackPlayGame Exception: " + e.getMessage());
        }

    }

    //有效用户
    public static void trackEffectiveAccount(String sUserID, String sMac) {
        try {
            Log.d("AppsFlyer_4.8.12", "trackEffectiveAccount userId: " + sUserID);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(USER_ID, sUserID);
            eventValue.put(MAC, sMac);
            AppsFlyerLib.getInstance().trackEvent(m_MainContext.getApplicationContext(), EFFECTIVE_ACCOUNT, eventValue);
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "trackEffectiveAccount Exception: " + e.getMessage());
        }

    }

    //游戏充值
    public static void trackGameRecharge(String sUserID, String sRechargeID, String sPrice, String sMac) {
        try {
            Log.d("AppsFlyer_4.8.12", "trackGameRecharge userId: " + sUserID + " rechargeId: " + sRechargeID + " Price: " + sPrice);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(USER_ID, sUserID);
            eventValue.put(RECHARGE_ID, sRechargeID);
            // AMOUNT carries the price string's bytes as uppercase hex, so "9.99" becomes
            // "392E3939", while af_revenue gets the number itself. A non-numeric price makes
            // Float.valueOf throw, so no event is sent.
            eventValue.put(AMOUNT, GetHexString(sPrice.getBytes()));
            eventValue.put("af_revenue", Float.valueOf(sPrice));
            // The currency is always USD, whatever price string is passed in.
            eventValue.put(CURRENCY, "USD");
            eventValue.put(MAC, sMac);

            AppsFlyerLib.getInstance().trackEvent(m_MainContext.getApplicationContext(), GAME_RECHARGE, eventValue);
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "trackGameRecharge Exception: " + e.getMessage());
        }

    }

    //通用事件
    public static void trackCommEvent(String sEvent, String sUserID, String sMac) {
        try {
            Log.d("AppsFlyer_4.8.12", "trackCommEvent userId: " + sUserID);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(USER_ID, sUserID);
            eventValue.put(MAC, sMac);
            AppsFlyerLib.getInstance().trackEvent(m_MainContext.getApplicationContext(), sEvent, eventValue);
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "trackCommEvent Exception: " + e.getMessage());
        }
    }

    /**
     * Returns true only when the cached JSON holds sKey with exactly sValue. optString compares
     * stored values by their string form, and a missing file, a null cache or a missing key gives
     * false.
     */
    public static boolean checkAppsFlyerTrackEvent(String sKey, String sValue) {
        boolean bRet = false;
        try {
            if (m_jsonAFTrackEvent != null) {
                if (m_jsonAFTrackEvent.has(sKey)) {
                    if (m_jsonAFTrackEvent.optString(sKey).equals(sValue)) {
                        bRet = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "checkAppsFlyerTrackEvent Exception: " + e.getMessage());
        }
        return bRet;
    }

    /**
     * Called from Ini. A missing file leaves m_jsonAFTrackEvent unchanged, and unreadable or
     * invalid JSON is only logged, which also leaves the cache as it was.
     */
    public static void getAppsFlyerTrackEvent() {
        try {
            File file = new File(AndroidApi.GetSDResPath() + "AppsFlyer.cf");
            if (file.exists()) {
                // available() is used as the whole file size, and the single read() call is
                // assumed to fill the buffer. The stream is closed on a failed read too.
                byte[] buffer;
                try (FileInputStream fis = new FileInputStream(file)) {
                    buffer = new byte[fis.available()];
                    fis.read(buffer);
                }
                String strJson = new String(buffer, "UTF-8");
                Log.d("AppsFlyer_4.8.12", "getAppsFlyerTrackEvent Success " + strJson);
                m_jsonAFTrackEvent = new JSONObject(strJson);
            }
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "getAppsFlyerTrackEvent Exception: " + e.getMessage());
        }
    }

    /**
     * Adds or replaces sKey in the cached JSON, creating the object when it is null. It then
     * writes the whole object to AppsFlyer.cf, so after a successful save the file holds every
     * cached key and not just this one.
     */
    public static void SaveAppsFlyerTrackEvent(String sKey, String sValue) {
        try {
            File file = new File(AndroidApi.GetSDResPath() + "AppsFlyer.cf");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            if (m_jsonAFTrackEvent == null) {
                m_jsonAFTrackEvent = new JSONObject();
            }
            m_jsonAFTrackEvent.put(sKey, sValue);

            try (FileOutputStream fos = new FileOutputStream(file, false)) {
                fos.write(m_jsonAFTrackEvent.toString().getBytes("UTF-8"));
            }

            Log.d("AppsFlyer_4.8.12", "SaveAppsFlyerTrackEvent Success " + m_jsonAFTrackEvent.toString());
        } catch (Exception e) {
            Log.d("AppsFlyer_4.8.12", "SaveAppsFlyerTrackEvent Exception: " + e.getMessage());
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. The masks keep negative bytes
     * in range, so 0x2E gives "2E" and -1 gives "FF". The builder is sized to twice the byte
     * count, and an empty array returns "".
     */
    public static String GetHexString(byte[] bytes) {
        final StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (final byte b : bytes) {
            hex.append(HEX_TABLES.charAt((b & 0xF0) >> 4)).append(HEX_TABLES.charAt((b & 0x0F)));
        }
        Log.d("AppsFlyer_4.8.12", "GetHexString hex: " + hex.toString());
        return hex.toString();
    }

}
