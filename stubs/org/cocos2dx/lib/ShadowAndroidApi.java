// Stand-in for the game's native library (the Cocos2d-x game itself, not here and not rebuilt):
// on a device it implements AndroidApi's native methods. Under Robolectric this shadow receives
// those calls instead, records each as "name(arg1,arg2,...)" in order and prints it.
package org.cocos2dx.lib;

import com.pelranor.common.AndroidApi;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidApi.class)
public class ShadowAndroidApi {
    /**
     * The native library keeps no record. This list is static and never cleared here, so entries
     * from earlier calls stay until a test clears it.
     */
    public static final List<String> calls = new ArrayList<>();

    private static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ",").append(args[i]);
        }
        String strCall = call.append(')').toString();
        calls.add(strCall);
        System.out.println("native " + strCall);
    }

    @Implementation
    protected static void nativeSendSetUserNameAndPwdReq(String strUserName, String strPwd) {
        record("nativeSendSetUserNameAndPwdReq", strUserName, strPwd);
    }

    @Implementation
    protected static void nativeSendUserData(String strData) {
        record("nativeSendUserData", strData);
    }

    @Implementation
    protected static void nativeWebViewClose() {
        record("nativeWebViewClose");
    }

    @Implementation
    protected static void nativeIronSourceADCallBack(int iCallBackType, int iAdType, String strParam) {
        record("nativeIronSourceADCallBack", iCallBackType, iAdType, strParam);
    }

    @Implementation
    protected static void nativeSendShareLogByPlatformType(int iPlatformType, int iReceivedType, String strParam) {
        record("nativeSendShareLogByPlatformType", iPlatformType, iReceivedType, strParam);
    }

    @Implementation
    protected static void nativeCallBackWebViewReturnParam(String strParam) {
        record("nativeCallBackWebViewReturnParam", strParam);
    }

    @Implementation
    protected static void nativeCallBackImageTake(int iOkType) {
        record("nativeCallBackImageTake", iOkType);
    }

    @Implementation
    protected static void nativeCallBackWXAuthReult(int iRtState, String strCode) {
        record("nativeCallBackWXAuthReult", iRtState, strCode);
    }

    @Implementation
    protected static void nativeCallBackQQAuthReult(int iRtState, String strUid, String strOpenId, String strAccessToken) {
        record("nativeCallBackQQAuthReult", iRtState, strUid, strOpenId, strAccessToken);
    }

    @Implementation
    protected static void nativeCallBackFBAuthReult(int iRtState, String strEmail, String strToken) {
        record("nativeCallBackFBAuthReult", iRtState, strEmail, strToken);
    }

    @Implementation
    protected static void nativeCallBackVacResult(int iRtState, String strName, String strSex, int iAge) {
        record("nativeCallBackVacResult", iRtState, strName, strSex, iAge);
    }

    @Implementation
    protected static void nativeCallBackCommon(String strTag, String strParam) {
        record("nativeCallBackCommon", strTag, strParam);
    }

    @Implementation
    protected static void nativeCallBackGoogleVacData(String strSn, String strType, String strAge) {
        record("nativeCallBackGoogleVacData", strSn, strType, strAge);
    }
}
