/*
 * Stores the page, title, landscape wish and size in static fields, and then posts
 * SHOW_WEB_VIEW_MSG with no payload. Whoever handles that message must read the fields from here.
 */
package com.pelranor.common;

import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

//网页参数，由AndroidApi.handlerMsg在UI线程打开
public class WebViewDlgMsg {
	public static String m_strUrl = "";
	public static String m_strTitle = "";
	public static String m_strNeedLandscape = "";
	public static String m_strWidth = "";
	public static String m_strHeight = "";
	//打开前的屏幕方向，关闭时恢复
	public static String m_strOldScreen = "";

	public static void ShowWebViewDlg(Cocos2dxActivity activity, String strTitle, String strUrl, String strNeedLandscape, String strWidth, String strHeight) {
		m_strUrl = strUrl;
		m_strTitle = strTitle;
		m_strNeedLandscape = strNeedLandscape;
		m_strWidth = strWidth;
		m_strHeight = strHeight;
		// Read before any change is made, so that closing the page puts back the orientation the
		// game had.
		m_strOldScreen = AndroidApi.GetScreenOrientation();

		// "1" asks for landscape, which is type "0" of SetScreenOrientation; anything else keeps
		// the orientation in force.
		if (strNeedLandscape.equalsIgnoreCase("1") && m_strOldScreen.equalsIgnoreCase("1")) {
			// The switch happens only when landscape is wanted and the screen is now portrait
			// ("1"). For example, "1" with an old value of "1" calls SetScreenOrientation("0"),
			// while an old value of "0" makes no call.
			AndroidApi.SetScreenOrientation("0");
		}

		// The message carries nothing; the fields above are its data.
		Message msg = new Message();
		msg.what = AndroidApi.SHOW_WEB_VIEW_MSG;
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}
