/*
 * Copies a title, message and button text into one object and posts it as a SHOW_COUTION_DLG_MSG
 * message, so the dialog can be asked for from any thread.
 */
package com.pelranor.common;

import android.os.Message;

//提示消息框参数，由AndroidApi.handlerMsg在UI线程显示
public class CoutionDlgMsg {
	public String strTitle;
	public String strMsg;
	public String strBtnConfirm;

	public static void ShowCoutionDlg(String strTitle, String strMsg, String strBtnConfirm) {
		CoutionDlgMsg stDlg = new CoutionDlgMsg();
		stDlg.strTitle = strTitle;
		stDlg.strMsg = strMsg;
		stDlg.strBtnConfirm = strBtnConfirm;

		Message msg = new Message();
		msg.what = AndroidApi.SHOW_COUTION_DLG_MSG;
		msg.obj = stDlg;
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}
