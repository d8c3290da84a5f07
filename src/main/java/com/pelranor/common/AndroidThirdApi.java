/*
 * Bridges the engine to payment, login, analytics and ad SDKs. IniAndroidVac stores the activity,
 * creates the handler and initialises the Facebook, Google Pay and AppsFlyer SDKs, so it must run
 * before any call that posts to handlerMsg. g_iNowVacType records which payment is in progress:
 * googleVac sets it, and either result callback clears it to 0. The string command entry points
 * dispatch by case-insensitive name and swallow exceptions, so an unknown name or a failure does
 * nothing or returns an empty string.
 */
package com.pelranor.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.pelranor.lobby.lobby;
import com.pelranor.sdk.AndroidIronSourceAD;
import com.pelranor.sdk.AppsFlyerApi;
import com.pelranor.sdk.FacebookSdkLogic;
import com.pelranor.sdk.GooglePay;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AndroidThirdApi {
	public static int SDK_VAC_SUC = 1;
	public static int SDK_VAC_CANCLE = 2;
	/**
	 * Left unassigned, so it is 0.
	 */
	public static int SDK_VAC_FAIL;
	public static final	int WEIXIN_VAC = 0xa9;
	public static final int GOOGLE_PAY = 0xaa;
	public static final	int CALL_VAC_FAIL = 0xb1;
	public static final	int WEIXIN_AUTH_LOGIN = 0xc1;
	public static final	int QQ_AUTH_LOGIN = 0xc2;
	public static final	int TIIRD_SDK_PAY_MSG = 0xb0;
	private static Cocos2dxActivity mainActivity = null;
	/**
	 * 0 means no payment is pending; otherwise it holds the type code of the pending payment.
	 */
	private static int g_iNowVacType = 0;
	public static Handler handlerMsg;
	static class VacMsgHandle extends Handler {
		WeakReference<Cocos2dxActivity> mActivity;
		VacMsgHandle(Cocos2dxActivity activity) {
			mActivity = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Arrives 4 s after onResume. If a result callback has reset the type to 0 in the
			// meantime, no cancel is reported.
			if(msg.what == CALL_VAC_FAIL) {		
				System.out.println("AndroidThirdApi CALL_VAC_FAIL g_iNowVacType=" +g_iNowVacType);
				if(g_iNowVacType != 0){
					String orderNum = "null";
					String desc = "支付已取消";
					// Reports a cancel with a placeholder order number, which also clears the
					// pending type.
					CallBackVacResult(SDK_VAC_CANCLE, orderNum, desc, 0);
				}				    
			}		
		}
	}
	
	public static void IniAndroidVac(Cocos2dxActivity activity){		
		mainActivity = activity;
		// Created before the SDK inits. sdkPay and onResume post to it and would throw
		// NullPointerException if called before this.
		handlerMsg = new VacMsgHandle(mainActivity);
		FacebookSdkLogic.initFacebookSdk(mainActivity);
		FacebookSdkLogic.setFacebookRegCallback();
		GooglePay.initSdk(mainActivity);
		AppsFlyerApi.Ini(mainActivity);
	}

	public static void WXAuth(final String strAppID){
		System.out.println("WeiXinAuth strAppID=" + strAppID);
	}	
	
	
	public static void WXVac(String strAppID, String strNoncestr, String strPackage, String strPartenerID, 
			String strPrePayID, String strSign, String strTimestamp ){		
		System.out.println("WeiXinVac strAppID=" + strAppID+ ",strNoncestr=" + strNoncestr + 
									",strPackage=" + strPackage + ",strPartenerID=" + strPartenerID +  
									",strPrePayID=" + strPrePayID + ",strSign=" + strSign + ",strTimestamp=" + strTimestamp);
	}
	
	public static void googleVac(String strOrderID, String strProductID){
		g_iNowVacType = GOOGLE_PAY;
		// Set before the purchase starts, so later callbacks see a Google payment as pending.
		GooglePay.startSdkPay(strOrderID, strProductID);
	}
	
	public static void onResume(){		
		System.out.println("AndroidThirdApi.onResume g_iNowVacType=" + g_iNowVacType);
		// Only a WEIXIN_VAC payment gets the delayed cancel check on return to the app.
		if(g_iNowVacType ==  WEIXIN_VAC){
			Message msg1 = new Message();
		    msg1.what = CALL_VAC_FAIL;
		    handlerMsg.sendMessageDelayed(msg1, 4000);		
		}
	}
	public static void onStop(){
		
	}
	public static void onNewIntent(Intent intent){
		
	}
	public static void onDestroy(){
		GooglePay.onDestroy();		
	}	
	public static void onStart(){
		
	}	
	public static void onPause(){
		
	}
	
	public static void onActivityResult(int requestCode,int resultCode, Intent data){
		// Every activity result is forwarded to both SDKs in turn.
		FacebookSdkLogic.onActivityResult(requestCode, resultCode, data);
		GooglePay.onActivityResult(requestCode, resultCode, data);
	}
	public static void sdkThirdApiCommand(String commStr, String str1, String str2, String str3 , String str4 , String str5 ){

		try {
            // Unknown command names fall through and do nothing.
            if (commStr.equalsIgnoreCase("af_event")) {
                AppsFlyerApi.trackEvent(str1, str2, str3, str4, str5);
            }
            else if (commStr.equalsIgnoreCase("restart_app")) {
            } else if (commStr.equalsIgnoreCase("init_app")) {
                lobby.startRequestPermission(mainActivity);
            } else if (commStr.equalsIgnoreCase("fairebase_gettoken")) {
                AndroidApi.FaireBaseGetToken();
            } else if (commStr.equalsIgnoreCase("IronSourceAD")) {
                AndroidIronSourceAD.Commond(str1, str2, str3, str4, str5);
            }else if (commStr.equalsIgnoreCase("Oversea")) {
            }

        } catch (Exception e) {
            System.out.println("sdkThirdApiCommand Error----- " + e.getMessage());
        }
	}

	public static String sdkThirdGetCommInfo(String commStr, String str1){
		String strResult = "";
		try {
			if (commStr.equalsIgnoreCase("bootTime")) {
				// Milliseconds since boot, counting deep sleep, as decimal text.
				strResult = String.valueOf(SystemClock.elapsedRealtime());
			} else if (commStr.equalsIgnoreCase("IronSourceAD")) {
				strResult = AndroidIronSourceAD.getState(str1);
			} else if (commStr.equalsIgnoreCase("GetVersionCode")) {
				strResult = AndroidApi.GetAppVersionCode(AndroidApi.GetSelfPackageName());
			} else if (commStr.equalsIgnoreCase("FBDefferedAppLink")) {
				strResult = FacebookSdkLogic.getState(str1);
			}
		} catch (Exception e) {
			System.out.println("GetCommInfo Error----- " + e.getMessage());
		}
		// Empty for an unknown command or after a caught exception.
		return strResult;
	}

	public static void sdkPay(String price, String itemName, String itemId, String gunId,String strExtData, String transparam){
		Message msg = new Message();
		msg.what = TIIRD_SDK_PAY_MSG;
		// Bundles the six strings into one ThirdParamInfo carried on the message.
		msg.obj = new ThirdParamInfo(price,itemName, itemId, gunId, strExtData,transparam);
		handlerMsg.sendMessage(msg);
	}

	public  static  void  CallBackVacOver(String strResult){
		System.out.println("CallBackVacOver:"+strResult);
		if(g_iNowVacType == GOOGLE_PAY){
			// A result of "0" deletes the saved Google order. Any result ends the Google session
			// and clears the pending type.
			if(strResult.equals("0")){
				GooglePay.deletePayOrder();
			}
			GooglePay.onDestroy();
		}
		g_iNowVacType = 0;
	}
	
	public static void CallBackVacResult(int iResultType, String strUsedDesc, String strErrorMsg, int iCurrMoney){
		System.out.println("AndroidThirdApi.CallBackVacResult g_iNowVacType=" + g_iNowVacType);
		// Cleared before the native callback, so the delayed cancel check in the handler no longer
		// fires.
		g_iNowVacType = 0;
		AndroidApi.nativeCallBackVacResult(iResultType, strUsedDesc, strErrorMsg, iCurrMoney);
	}
	
	public static void CallBackGooglePayResult(String purchaseData, String dataSignature, String ext){
		AndroidApi.nativeCallBackGoogleVacData(purchaseData, dataSignature, ext);
	}
	
	
	public static void closeGoogleVac(String strResult){
		System.out.println("closeGoogleVac strResult=" + strResult);
		CallBackVacOver(strResult);
	}

    public static void QQAuth(String strAppID) {
	}
	
	public static void facebookLogin(String params){
		System.out.println("facebookLogin");
		FacebookSdkLogic.loginFacebook();
	}
	public static void facebookLogingOut(String params){
		System.out.println("facebookLogingOut");
		FacebookSdkLogic.logOutFacebook();
	}
	
	
}
