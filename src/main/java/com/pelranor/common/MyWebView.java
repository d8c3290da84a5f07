/*
 * Shows a page in a dialog that has a title line above a JavaScript-enabled WebView. The static
 * fields are filled by InitInfo and read in show, so InitInfo must run before the dialog is shown.
 * Page events go out as messages to AndroidApi.handlerMsg: a value passed back by the page, a file
 * chooser request and a quit request on back. A chooser request is held open until
 * onActivityResult answers it with the chosen or captured image.
 */
package com.pelranor.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

//游戏内网页对话框：标题加一个WebView
public class MyWebView extends Dialog {
	//网页通过 window.AndroidApi.ReturnParam(str) 把参数交回游戏
	public static final String JS_INTERFACE_NAME = "AndroidApi";

	/**
	 * Static, so they are shared by every instance; whichever InitInfo call ran last decides what
	 * the next show loads.
	 */
	private static String m_strUrl = "";
	private static String m_strTitle = "";
	//0 表示全屏
	private static int m_iWidth = 0;
	private static int m_iHeight = 0;

	//返回键只发送一次关闭请求
	public boolean bQuitReqIsSend = false;

	private WebView m_webView;
	private TextView m_titleView;
	private ValueCallback<Uri[]> m_fileCallback = null;

	/**
	 * strNeedLandscape is not read here, and both sizes go back to 0, so this overload always
	 * gives a full-screen dialog.
	 */
	public static void InitInfo(String strUrl, String strTitle, String strNeedLandscape) {
		m_strUrl = strUrl;
		m_strTitle = strTitle;
		m_iWidth = 0;
		m_iHeight = 0;
	}

	/**
	 * Integer.valueOf throws NumberFormatException for text that is not a whole number, for
	 * example an empty string.
	 */
	public static void InitInfo(String strUrl, String strTitle, String strWidth, String strHeight) {
		m_strUrl = strUrl;
		m_strTitle = strTitle;
		m_iWidth = Integer.valueOf(strWidth);
		m_iHeight = Integer.valueOf(strHeight);
	}

	public MyWebView(Cocos2dxActivity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		m_titleView = new TextView(activity);
		layout.addView(m_titleView);

		m_webView = new WebView(activity);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.setWebViewClient(new WebViewClient());
		// Only one chooser callback is kept. A callback still pending is first answered with null,
		// which the page sees as a cancel, before the new one is stored.
		m_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				if (m_fileCallback != null) {
					m_fileCallback.onReceiveValue(null);
				}
				m_fileCallback = filePathCallback;
				Message msg = new Message();
				// When the page asks for capture the camera is started; otherwise the album is
				// opened. Either way the picture comes back through onActivityResult.
				msg.what = fileChooserParams.isCaptureEnabled() ? AndroidApi.TAKE_IMAGE_MSG : AndroidApi.CHOSE_IMAGE_MSG;
				AndroidApi.handlerMsg.sendMessage(msg);
				// Returning true tells the WebView that the app will answer filePathCallback
				// itself.
				return true;
			}
		});
		// JavascriptInterface methods run on a WebView thread rather than the UI thread, so the
		// value is sent on through the handler instead of being used here.
		m_webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void ReturnParam(String strParam) {
				Message msg = new Message();
				msg.what = AndroidApi.WEB_VIEW_PARAM;
				msg.obj = strParam;
				AndroidApi.handlerMsg.sendMessage(msg);
			}
		}, JS_INTERFACE_NAME);
		layout.addView(m_webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		setContentView(layout);
		// Only back, through onBackPressed, leaves the dialog. A tap outside it does not close it.
		setCanceledOnTouchOutside(false);
	}

	public WebView GetWebView() {
		return m_webView;
	}

	@Override
	public void show() {
		super.show();
		// Both sizes must be positive to be used, and they are in pixels. For example, 600 and 0
		// still gives a full-screen dialog.
		if (m_iWidth > 0 && m_iHeight > 0) {
			getWindow().setLayout(m_iWidth, m_iHeight);
		} else {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		m_titleView.setText(m_strTitle);
		m_webView.loadUrl(m_strUrl);
	}

	@Override
	public void onBackPressed() {
		// Nothing in this class sets the flag back, so each dialog instance sends at most one quit
		// request, and the dialog stays open until it is closed elsewhere.
		if (!bQuitReqIsSend) {
			bQuitReqIsSend = true;
			Message msg = new Message();
			msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
			AndroidApi.handlerMsg.sendMessage(msg);
		}
	}

	//把选好或拍好的图片交给网页的文件选择框，取消时交回空
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a pending chooser the result belongs to some other request and is ignored.
		if (m_fileCallback == null) {
			return;
		}
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == AndroidApi.ON_ACT_RT_IMG_FROM_ALBUM && data != null && data.getData() != null) {
				results = new Uri[] {data.getData()};
			} else if (requestCode == AndroidApi.ON_ACT_RT_IMG_FROM_CAMERA) {
				// The camera result carries no data, so the image is read from tmp.jpg in the
				// writable path, which is the same file TakeImageProvider opens for the camera.
				results = new Uri[] {Uri.fromFile(new File(AndroidApi.GetSDResPath() + "tmp.jpg"))};
			}
		}
		// A null results value, from a cancel or an unknown request code, tells the page that
		// nothing was picked. Clearing the callback afterwards makes the next chooser start fresh.
		m_fileCallback.onReceiveValue(results);
		m_fileCallback = null;
	}
}
