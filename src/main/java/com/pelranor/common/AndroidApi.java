/*
 * Static bridge between a Cocos2d-x game activity and Android services: the game calls its public
 * static methods, and most of them return Strings, with sentinel values such as "0", "nll" or
 * "NULL" standing in for failure. IniAndroidApi must run first, because it stores mainActivity and
 * builds handlerMsg, and nearly every other method dereferences one of them. Work that must show
 * UI or launch activities (dialogs, the web view, camera, album picker, exit, the Firebase token
 * callback) is posted as a Message to GCMsgHandler, which dispatches on msg.what on its looper
 * thread. Results flow back to the engine through the native callback methods. Shared static state
 * includes the single myWebView, the clipboard strings, the cached paths, the battery level and
 * the Firebase token.
 */
package com.pelranor.common;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AndroidApi {
	public static boolean m_bInstallRequestPermission = true;
	/**
	 * Set by IniAndroidApi; until then every method that touches the activity throws
	 * NullPointerException.
	 */
	public static Cocos2dxActivity mainActivity = null;

	private static String m_strLastUserName = "";
	private static int g_iLastUserID = 0;
	private static int g_iLastOpenGameID = 0;
	/**
	 * At most one instance exists: SHOW_WEB_VIEW_MSG creates it when null, and WEB_VIEW_QUIT_MSG
	 * tears it down and sets it back to null.
	 */
	private static MyWebView myWebView = null;

	/**
	 * Battery percentage stored by the receiver in GetDevicePower; it stays -1 until a battery
	 * broadcast with valid extras has been handled.
	 */
	public static int iLevel = -1;

	/**
	 * Values 161 to 179 are msg.what codes that GCMsgHandler switches on; they are a separate
	 * number space from the request codes below.
	 */
	public static final int SHOW_COUTION_DLG_MSG         	= 161;	//提示消息框
	public static final int SHOW_DOWNLOAD_DLG_MSG        	= 162;
	public static final int SHOW_WEB_VIEW_MSG          		= 163;
	public static final int GAME_EXIT_MSG               	= 164;	//退出游戏
	public static final int WEB_VIEW_QUIT_MSG            	= 165;	//隐藏webview
	public static final int SHOW_TIPS_MSG                 	= 166;
	public static final int SHOW_UPDATE_DLG_MSG           	= 167;	//更新提示消息框

	public static final int TAKE_IMAGE_MSG               	= 176;	//拿照片
	public static final int CHOSE_IMAGE_MSG              	= 177;	//选照片
	public static final int WEB_VIEW_PARAM               	= 178;	//webview返回参数
	public static final int FIREBASE_CLOUD_MSG_TOKEN_PARAM  = 179; //firebase 获取token

    /**
     * Request codes for startActivityForResult, so a result can be matched to the launch that
     * caused it; TAKE_IMAGE_MSG and CHOSE_IMAGE_MSG use codes 2 and 1.
     */
    public static final int ON_ACT_RT_IMG_FROM_ALBUM	= 1;	//选照片回来
    public static final int ON_ACT_RT_IMG_FROM_CAMERA	= 2;	//拿照片回来
    public static final int ON_ACT_RT_IMG_FROM_CLIPPING	= 3;	//裁减
	public static final int ON_ACT_RT_DIANXIN_VAC		= 4;	//电信年龄检测
	public static final int ON_ACT_RT_BLUE_SHARE		= 5;	//蓝龙分享
	public static final int ON_ACT_WEB_IMG_FROM_ALBUM	= 6;	//WEB VIEW 获取头像

	//获取VERSION CODE
	public static final int GET_APP_VERSION	= 195;	//获取版本号

	//Firebase
	static String m_strFirebaseCloudMessage = "";
	//JNI METHOD==================================
	public native static void nativeSendSetUserNameAndPwdReq(String strUserName, String strPwd);
	/**
	 * Implemented on the native side. GCMsgHandler calls nativeWebViewClose,
	 * nativeCallBackWebViewReturnParam and nativeCallBackCommon on its own thread, so those reach
	 * the engine in message order.
	 */
	public native static void nativeSendUserData(String strData);
	public native static void nativeWebViewClose();
	public native static void nativeIronSourceADCallBack(int iCallBackType, int iAdType, String strParam);
	public native static void nativeSendShareLogByPlatformType(int iPlatformType, int iReceivedType, String strParam);
	public native static void nativeCallBackWebViewReturnParam(String strParam);
	public native static void nativeCallBackImageTake(int iOkType);
	public native static void nativeCallBackWXAuthReult(int iRtState, String strCode);
    public native static void nativeCallBackQQAuthReult(int iRtState, String strUid, String strOpenId, String strAccessToken);
	public native static void nativeCallBackFBAuthReult(int iRtState, String strEmail, String strToken);
	public native static void nativeCallBackVacResult(int iRtState, String strName, String strSex, int iAge);
	public native static void nativeCallBackCommon(String strTag, String strParam);
	public native static void nativeCallBackGoogleVacData(String strSn, String strType, String strAge);

	//==================ROTATION ACTIVITY API==============
	public static void GameExit(String strTip)
	{
		// Exit is not done on the caller's thread: the message makes GCMsgHandler finish the
		// activity and kill the process. This needs handlerMsg, so IniAndroidApi must have run.
		Message msg = new Message();
		msg.what = GAME_EXIT_MSG;
		handlerMsg.sendMessage(msg);	//退出游戏
	}

	public static void CopyTextToSysClipBoard(String strCopy)
	{
		// The text reaches the worker thread through this static field, and the clipboard is
		// written asynchronously after this method returns.
		m_strClipCopyText = strCopy;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Looper.prepare gives the worker thread a Looper before the system service is
				// used; the thread never calls Looper.loop, so it ends after setPrimaryClip.
				Looper.prepare();
				ClipboardManager cmb = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("text", m_strClipCopyText);
				cmb.setPrimaryClip(clip);
			}
		}).start();
	}

	static String m_strClipCopyText ;
	static String m_strGetClipText ;
	public static void StartSysClipBoard()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			}
		}).start();
	}

	public static String GetSysClipBoardText()
	{
		ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = clipboard.getPrimaryClip();
		// Only the first clip item is read; coerceToText turns a non-text item, such as a URI,
		// into text.
		if (clipData != null && clipData.getItemCount() > 0) {
			m_strGetClipText = clipData.getItemAt(0).coerceToText(mainActivity).toString();
		}
		// The field keeps the text from an earlier call, so an empty clipboard returns the
		// previously read text again. Only a value that was never set becomes "".
		if (m_strGetClipText == null)
		{
			m_strGetClipText = "";
			System.out.println("GetSysClipBoardText 11 m_strGetClipText=null");
		}
		else
		{
			System.out.println("GetSysClipBoardText 12 m_strGetClipText="+m_strGetClipText);
		}
		return m_strGetClipText;
	}

	public static void CallBackJSFunc(String strFuncName, int iUdid, int iType, int iAge, int iIsVerifyOk, String strRegName)
	{
		System.out.println("CallBackJSFunc: "+strFuncName);
		// Nothing is sent unless a web view is open, a function name is given and iUdid is
		// positive; for example, iUdid 0 skips the call silently.
		if(myWebView!=null && myWebView.GetWebView() != null && strFuncName != null && iUdid > 0)
		{
			// escape the name so it stays inside the JS string literal
			String strSafeName = strRegName == null ? null : strRegName.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			// Example: strFuncName "onVerify" with 5, 1, 18, 1 and name "O'Ne" gives
			// javascript:onVerify(5,1,18,1,'O\'Ne');. Backslashes are escaped first so the added
			// escapes are not doubled, and a null name is written as null inside the quotes.
			String strCallJs = "javascript:"+strFuncName+"("+iUdid+","+iType+","+iAge+","+iIsVerifyOk+",'"+strSafeName+"');";
			System.out.println("CallBackJSFunc: "+strCallJs);
			myWebView.GetWebView().loadUrl(strCallJs);
		}
	}


	public  static  String m_strPhotoPath = "";
	public  static  String GetImagePhotoPath()
	{
		// The path is cached after the first non-empty result, so later calls skip the storage
		// lookup and directory creation.
		if(m_strPhotoPath.length() > 0)
		{
			return m_strPhotoPath;
		}
		try
		{
			m_strPhotoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

			if(m_strPhotoPath.length()>0)
			{
				// mkdir creates only the last directory level, which works here because the DCIM
				// directory above it is expected to exist. The result is not checked.
				m_strPhotoPath += "/word_neptune/";
				File dir = new File(m_strPhotoPath);
				if (!dir.exists())
					dir.mkdir();
				System.out.println("GetImagePhotoPath:strPath="+m_strPhotoPath+","+mainActivity.getApplicationInfo().packageName);
			}
			else
			{
					 // Reached only when the DCIM path is empty; this falls back to the app's
					 // private data directory, again ending with a slash.
					 m_strPhotoPath = "/data/data/"+mainActivity.getApplicationInfo().packageName +"/";
					 System.out.println("GetImagePhotoPath find sd card resPath,strPath="+m_strPhotoPath);
			}
		}
		catch (Exception ex)
       	{
       		// If the exception happens before the first assignment, the field stays "", and the
       		// next call tries again.
       		System.out.println("GetImagePhotoPath:Exception="+ex.getMessage());
       	}

		return m_strPhotoPath;
	}



	public static String getFilePathFromContentUri(Uri contentUri, ContentResolver contentResolver) {
		String filePath = "";
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };

		// Only the DATA column is requested; a missing cursor or an empty one gives "".
		Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);
		if (cursor == null)
			return filePath;

		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			filePath = cursor.getString(columnIndex);
		}
		cursor.close();
		return filePath;
	}


	public static  String SendImageToSysPhoto(String strImgPath,String strName)
	{
		System.out.println("SendImageToSysPhoto:strImgPath="+strImgPath+"strName="+strName);
		String path = "";  //转换路经
		try {
			
			 // insertImage returns a content URI string, which is resolved back to a file path
			 // below. A missing source file or a failed insert (null) leaves the path as "".
			 String url = MediaStore.Images.Media.insertImage(mainActivity.getContentResolver(), strImgPath, strName, null);
			 if (url != null) {
			 Uri uri = Uri.parse(url);
			 path = getFilePathFromContentUri(uri,mainActivity.getContentResolver());
			 }
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		
			
		 // 最后通知图库更新
		 mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+strImgPath)));
		 
		 // The returned path points to the copy MediaStore created, not to strImgPath, and is ""
		 // when the insert failed. The scan broadcast above is sent in both cases.
		 return path;

	}

	/**
	 * Channel-style data is read from the APK's own zip: the first entry whose name starts with
	 * "META-INF/"+key gives the remainder of its name. For example, key "channel_" and entry
	 * "META-INF/channel_abc" give "abc". "nll" is returned when nothing matches, when the entry
	 * name equals the prefix exactly, or on an IOException.
	 */
	public static String getMetaInfo(String strKey)
	{
			String result = "nll";
			String sourceDir = mainActivity.getApplicationInfo().sourceDir;
			String strKey2 = strKey;
			strKey = "META-INF/"+strKey;
			ZipFile zipFile = null;
			try {
				zipFile = new ZipFile(sourceDir);
				for (Enumeration<?> entries = zipFile.entries(); entries
						.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String entryName = entry.getName();
					if (entryName.startsWith(strKey)) {
						result = entryName.substring(strKey.length());
						System.out.println("getChannelInfo:result="+result+",strKey="+strKey2);
						if(result.length()==0)
							result = "nll";
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = "nll";
			} finally {
				if (zipFile != null) {
					try {
						zipFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
	}
	
	public static  byte[] convertToPointedCode(String strOldType,String strCodeType,byte[] bytOri)
	{
			System.out.println("convertToPointedCode:strOldType="+strOldType+",strCodeType="+strCodeType);
			byte[] bytRt = null;
			try
	       	{
				// Decodes the bytes with the source charset and encodes them with the target one.
				// An unknown charset name is caught and logged, and null is returned.
				bytRt = new String(bytOri, strOldType).getBytes(strCodeType);
	       	}
	       	catch (Exception ex)
	       	{
	       		ex.printStackTrace();
	       	}

			return bytRt;
	}	
		
	public static String GetAesEncryptStr(String strIn,String strKey)
	{
		AESUtil aesUtil = AESUtil.getInstance();
		// The key is set on the shared AESUtil instance just before encrypting, so the instance
		// keeps the most recent key after the call.
		aesUtil.SetAesKey(strKey);
		String strConvert = aesUtil.encrypt(strIn);
		System.out.println("GetAesEncryptStr:strOri="+strIn+",strConvert="+strConvert);
		return  strConvert;
	}
	
	
	
	public static  String GetSelfPackageName()
	{
		return mainActivity.getPackageName();
	}
	
	/**
	 * Returns the versionName of this app, or "" if the package lookup fails.
	 */
	public static  String GetSelfVersion()
	{
		return GetAppVersionRt(mainActivity.getPackageName());
	}
	

	
	public  static  String m_strSdPath = "";
	/**
	 * Recomputed on every call from the Cocos2d-x writable path plus a trailing slash, so the
	 * cached field always reflects the latest value.
	 */
	public  static  String GetSDResPath()
	{
		m_strSdPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/";
		System.out.println("GetSDResPath:strPath="+m_strSdPath+","+mainActivity.getApplicationInfo().packageName);

		return m_strSdPath;
	}
	
	/**
	 * Clearing first has no effect on the result, because GetSDResPath overwrites the field
	 * unconditionally.
	 */
	public static  void ResetSDResPath()
	{
		m_strSdPath = "";
		GetSDResPath();
	}
	
	public static void IniAndroidApi(Cocos2dxActivity activity) 
	{
		mainActivity = activity;
        // Handler's no-argument constructor binds it to the calling thread's Looper, so this must
        // run on a thread that has one, normally the UI thread. All posted messages are handled
        // there.
        handlerMsg = new GCMsgHandler(mainActivity);
		GetSDResPath(); //初始化路经
		
		// FLAG_KEEP_SCREEN_ON keeps the display from sleeping while this activity's window is
		// visible.
		mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//屏幕常亮


		StartSysClipBoard();
		
	}
	
	public static String GetSysLanguageName()
	{
		// Locale.toString can contain '#' when a script is present (for example "zh_CN_#Hans");
		// removing '#' gives "zh_CN_Hans".
		String strLanguageName = Locale.getDefault().toString().replace("#", "");
		System.out.println("GetSysLanguageName():"+strLanguageName);
		return strLanguageName;
	}

	public static String GetCountryName()
	{
		String strCountryName = Locale.getDefault().getCountry().replace("#", "");
		System.out.println("GetCountryName():"+strCountryName);
		return strCountryName;
	}
	
	public static String GetTimeZone()
	{
		String strTimeZoneId = "NULL";
		try
		{
			// On API 24 and later the ICU time zone is used, otherwise java.util. Either gives an
			// ID such as "Asia/Tokyo", and "NULL" is returned on any exception.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				strTimeZoneId = android.icu.util.TimeZone.getDefault().getID();
			} else {
				strTimeZoneId = java.util.TimeZone.getDefault().getID();
			}
		} catch (Exception ex) {
			strTimeZoneId = "NULL";
		}

		return strTimeZoneId;
	}
	
    public static void DeleteTempApkFile(String strSavePath)
    {        	
        // Only the top level of strSavePath is scanned; files ending in .apk or .patch are
        // collected and then deleted, and the results of delete are not checked.
        List<File> files=new ArrayList<File>();
        File f = new File(strSavePath);
        if(f.exists())
        {
	        File[] tempFs = f.listFiles();
	        if (tempFs != null) 
	        {
	            for (File file : tempFs) 
	            {
	            	  System.out.println("DeleteTempApkFile ="+file.getName() + ",time="+file.lastModified());
	
	        		  
	        		  if(file.getName().endsWith(".apk") || file.getName().endsWith(".patch"))
	                	  files.add(file);          	                      
	            }

	        }
        }
        if(!files.isEmpty())
        {
        	for(int i=0;i<files.size();i++)
        	{
        		File file = files.get(i);
                file.delete();
        	}
        }
    }
		
	
	/**
	 * Wraps GetWifiMac so that any exception escaping it becomes "" instead of reaching the
	 * caller.
	 */
	public static String GetMacAddr() {
		System.out.println("GetMacAddr");
		String strRt = "";
		try {
			strRt = GetWifiMac();
			System.out.println("GetMacAddr2 = " + strRt);
		}
		catch (Exception ex)
		{
			System.out.println("GetMacAddr "+" Exception: " + ex.getMessage());
		}
		
		return strRt;
	}
	
	public static String GetWifiMac(){
		System.out.println("GetWifiMac");
		try {
			// Only the interface named p2p0 is considered; the first one with a hardware address
			// returns at once.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (nif.getName().equalsIgnoreCase("p2p0")) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						continue;
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						// Each byte is printed as two upper-case hex digits followed by a colon,
						// and the trailing colon is removed after the loop. For example, bytes
						// 0x0A and 0x1B give "0A:1B".
						res1.append(String.format("%02X:",b));
					}

					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					return res1.toString();
				}
			}
		} catch (Exception ex) {
			System.out.println("GetWifiMac "+" Exception: " + ex.getMessage());
		}
		// fall back to the android id when no p2p0 address is found
		System.out.println("GetWifiMac 2 = ");
		// Reached when no p2p0 address was found or the interface scan threw; the ANDROID_ID is
		// then returned, cut to at most 30 characters.
		String strDevId = Settings.Secure.getString(mainActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		if(strDevId.length()>30) {
			strDevId = strDevId.substring(0,30);
		}
		System.out.println("GetWifiMac 3 = " + strDevId);
		return strDevId;
	}

	public static String GetNetStatusName()
	{
		ConnectivityManager cm = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		  
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network counts only if an active one exists and is both available and connected;
        // otherwise "NO NETWORK" is returned.
        if (networkInfo != null && networkInfo.isAvailable()&& networkInfo.isConnected())
        { // 网络连接正常   		

        	// Any connected type other than Wi-Fi, including mobile or Ethernet, is reported as
        	// "3G/GPRS".
        	if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
        	{
        		return "WIFI";
        	}
        	else
        	{
        		return "3G/GPRS";
        	}
        } 
        else{ // 网络不可用   
        		return "NO NETWORK";
        }
	}
	
	
    public static void ShowOSMsg(String strTitle,String strConfirm,String strBtnConfirm,String strBtnCansel)
    {
    	// Only the title, message and confirm label are passed on; strBtnCansel is not used.
    	CoutionDlgMsg.ShowCoutionDlg(strTitle,strConfirm,strBtnConfirm);   	
    }


	/**
	 * The release string is capped at 31 characters; for example, a 40-character value keeps its
	 * first 31.
	 */
	public static String GetOsVersion()
	{
		String strVersion = android.os.Build.VERSION.RELEASE;
		if(strVersion.length() > 31)
		{
			strVersion = strVersion.substring(0,31);
		}
		return strVersion;
	}
	
	
	/**
	 * Build.MODEL is capped at 15 characters, and the brand below follows the same rule.
	 */
	public static String GetDeviceUserName()
	{
		String strModel = android.os.Build.MODEL;
		if(strModel.length() > 15)
		{
			strModel = strModel.substring(0,15);
		}
		return strModel;
	}
	
	public static String GetDeviceManufacturer()
	{
		String strName = android.os.Build.BRAND;
		if(strName.length() > 15)
		{
			strName = strName.substring(0,15);
		}
		return strName;
	}
	
	public static void OpenWebView(String strUrl,String strTitle,String width)
	{
		System.out.println("OpenWebView   "+strUrl+"  "+strTitle+" "+width);
		// Width and height are passed empty, so the SHOW_WEB_VIEW_MSG branch that reads
		// WebViewDlgMsg sizes would choose the InitInfo overload without explicit dimensions.
		WebViewDlgMsg.ShowWebViewDlg(mainActivity, strTitle, strUrl, width, "", "");
    }

	public static void OpenWebViewWithSize(String strUrl,String strTitle,String strWidth,String height)
	{
		System.out.println("OpenWebViewWithSize   "+strUrl+"  "+strTitle+" "+strWidth+" "+height);
		// "0" takes the place that OpenWebView fills with its third argument, and the explicit
		// width and height follow.
		WebViewDlgMsg.ShowWebViewDlg(mainActivity, strTitle, strUrl, "0", strWidth, height);
	}
	
	public  static  String SetJWDBase(String strType)
	{
		System.out.println("SetJWDBase strType = "+strType);
		// Integer.valueOf throws NumberFormatException on a non-numeric string; that exception is
		// not caught here.
		int iType = Integer.valueOf(strType);
			if(iType == 2)
			{
			
				// Only type 2 reads the stored LOCATION value from the "OCEANWAR" preferences. A
				// missing value returns the text "null", and any other type returns "0".
				SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("OCEANWAR", Context.MODE_PRIVATE);
				
				String strLocation = sharedPreferences.getString("LOCATION", null);
				System.out.println("SharedPreferences get LOCATION = "+strLocation);
				if(strLocation!=null)
					return strLocation;
				else
					return "null";
			}
			else
				return "0";
	}
	
	public static void SetScreenOrientation(String strType)
	{
		int iType = Integer.valueOf(strType);
		if(iType == 0)
		{
			// 0 requests user-rotatable landscape and 1 portrait; each is applied only when it
			// differs from the current request, and other values are ignored.
			if(mainActivity.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
			{
				mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
			}
		}
		else if(iType == 1)
		{
			if(mainActivity.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			{
				mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	public static String GetScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return String.valueOf(dm.heightPixels);
	}

	public static String GetScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return String.valueOf(dm.widthPixels);
	}

	public static String GetKeybordHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		Display disp = mainActivity.getWindowManager().getDefaultDisplay();
		disp.getMetrics(dm);
		Rect r = new Rect();
		mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// Full display height minus the visible frame's height. For example, 2000 minus a visible
		// 1200 gives "800". The visible frame also excludes system bars, so the result is not zero
		// when the keyboard is hidden.
		int heightDifference = dm.heightPixels - (r.bottom - r.top);
		return String.valueOf(heightDifference);
	}

	public static String GetScreenOrientation()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// "1" means taller than wide (portrait), and a square or wider display gives "0".
		if(dm.heightPixels>dm.widthPixels )
			return "1";
		
		return "0";
	}
	
	/**
	 * Walks every installed package's providers and returns the authority of the first one whose
	 * read or write permission equals the given one; otherwise it returns null.
	 */
	static String getAuthorityFromPermission(Context context, String permission) {
        if (permission == null) return null;
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (permission.equals(provider.readPermission))
                            return provider.authority;
                        if (permission.equals(provider.writePermission))
                            return provider.authority;
                    }
                }
            }
        }
        return null;
    }
	
	/**
	 * "1" if the package is installed (getPackageInfo succeeds), "0" if NameNotFoundException is
	 * thrown.
	 */
	public static String CanOpenApp(String strPackage) 
	{
		PackageInfo packageInfo = null;
		try 
		{
			packageInfo = mainActivity.getPackageManager().getPackageInfo(strPackage, 0);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		if (packageInfo == null) 
		{
		   return "0";
		} 
		else 
		{
		  return "1";
		}
	}
	
	//获取手机电量
	public static String GetDevicePower()
	{
		// One-shot receiver: it unregisters itself on the first delivery and stores the percentage
		// in iLevel.
		BroadcastReceiver receiver = new BroadcastReceiver() 
		{
        	  @Override
        	  public void onReceive(Context context, Intent intent) 
			{
				context.unregisterReceiver(this);
		
	            int rawlevel = intent.getIntExtra("level", -1);
	            int scale = intent.getIntExtra("scale", -1);
	            if (rawlevel >= 0 && scale > 0) {
	                // Integer percent from the raw level and scale. For example, level 45 with
	                // scale 50 gives 4500/50 = 90. Missing extras (-1) or a zero scale leave
	                // iLevel unchanged.
	                int level = (rawlevel * 100) / scale;
	                System.out.println("level"+": " + level);
	                iLevel = level;
	            }
        	  }

	      };

	      IntentFilter filter = new IntentFilter(
				  Intent.ACTION_BATTERY_CHANGED);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mainActivity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			mainActivity.registerReceiver(receiver, filter);
		}
		
		// The receiver runs after registration returns, so this value is whatever an earlier
		// delivery stored. On the first call it is -1.
		return String.valueOf(iLevel);
	}

	//获取权限检测结果
	public static String GetPrivacyState(String strType)
	{
		System.out.println("SetJWDBase strType = "+strType);
		int iType = Integer.valueOf(strType);
		// Only type 3 is handled: "1" when the device has no light sensor, "0" when it has one.
		// All other types give "-1".
		if(iType == 3)
		{
			//获取传感器信息
			SensorManager sensorManager = 	(SensorManager) mainActivity.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor =sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if(sensor == null)
				return "1";
			else
				return "0";
		}

		return "-1";
	}
	
	public static void OpenBrowser(String strUrl)
	{
		try
		{
			// A Play Store link to this app's own package is opened with the Play Store app; every
			// other URL is aimed at the stock browser activity by class name.
			if(strUrl.equals("https://play.google.com/store/apps/details?id="+AndroidApi.GetSelfPackageName()))
			{
				Intent intent=new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(strUrl));
				intent.setPackage("com.android.vending");
				mainActivity.startActivity(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(strUrl);
				intent.setData(content_url);
				intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
				mainActivity.startActivity(intent);
			}
			
		}
		catch(Exception ex)
		{
			// Reached when the targeted activity cannot be started; a plain ACTION_VIEW lets the
			// system choose a handler, and a second failure is ignored.
			try
			{
				Uri uri = Uri.parse(strUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mainActivity.startActivity(it);
			}
			catch(Exception ex1)
			{
			}
		}
	}
	
	
	/**
	 * Returns the versionName of any package, or "" when it is not installed or the lookup throws.
	 */
	public static String GetAppVersionRt(String strPackageName)
	{
		PackageInfo pi;
		try {
			pi = mainActivity.getPackageManager().getPackageInfo(strPackageName, 0);
			if (pi != null)
				return pi.versionName;
		} 
		catch (Exception e) 
		{
		}
		
		return "";
	}
	
	public static String GetAppVersionCodeFloatStr()
	{
		// The version code is divided by 1000 as a float, so versionCode 1234 gives "1.234". The
		// fallback code "1" gives "0.001".
		return Float.toString(Integer.parseInt(GetAppVersionCode(AndroidApi.GetSelfPackageName()))/1000.0f);
	}
	
	/**
	 * Returns the version code as text, or "1" if the package cannot be found.
	 */
	public static String GetAppVersionCode(String strPackageName) 
	{
		PackageInfo pi;
		try {
			pi = mainActivity.getPackageManager().getPackageInfo(strPackageName, 0);
			if (pi != null)
				return ""+pi.versionCode;
		} 
		catch (Exception e) 
		{
		}
		return "1";		
	}


	/**
	 * Normalizes a mainland-China mobile number. Example: "+86 100 0000 0000" becomes
	 * "+8610000000000" (14 characters) after spaces are removed, then the first three characters
	 * are dropped, leaving "10000000000". That is 11 digits starting with 1, so it is returned.
	 * Input shorter than 11 characters before the cleanup returns null.
	 */
	private static String CheckPhoneNum(String input) {
		if (input == null) return null;//非空
		if (input.length() < 11)return null;
		input = input.replaceAll(" ", "");//去空格、横杠
		input = input.replaceAll("-", "");
		// A length of 14 is taken as having a three-character prefix such as "+86", and 16 as a
		// five-character one. Other lengths are left as they are and must already be 11.
		if (input.length() == 14)  //去掉+86或00  86
			input = input.substring(3);
		else if (input.length() == 16)
			input = input.substring(5);

		if (input.length() != 11) return null;//去掉+86或者 00以及86后还是11位
		if (!input.substring(0, 1).equals("1")) return null; //第一位需要是1
		for (int i = 0; i < input.length(); i++) {
			if (!Character.isDigit(input.charAt(i))) return null;//每一位都需要是数字 
		}
		return input;
	}

	/**
	 * Returns false for a directory or a missing path, and otherwise returns the result of
	 * File.delete.
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * Recursive delete that stops at the first child that fails and returns false. Children
	 * deleted before that point stay deleted, and the directory itself is removed only if every
	 * child was.
	 */
	public static boolean deleteDirectory(String filePath){
		boolean flag = false;
		if(!filePath.endsWith(File.separator)){
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath) ;
		if(!dirFile.exists() || !dirFile.isDirectory()){
			return false ;
		}
		flag = true;
		File[] files = dirFile.listFiles() ;
		for(int i = 0 ; i < files.length ; i++){
			if(files[i].isFile()){
				flag = deleteFile(files[i].getAbsolutePath()) ;
				if(!flag) break ;
			}else{
				flag = deleteDirectory(files[i].getAbsolutePath()) ;
				if(!flag) break ;
			}
		}
		if(!flag) return false ;
		if(dirFile.delete()){
			return true ;
		}else{
			return false ;
		}
	}


	/**
	 * Same traversal as deleteDirectory, but the result is "1" or "0" as text. A path that does
	 * not exist or is not a directory gives "0".
	 */
	public static String DeleteLowVerRes(String dir) {
		System.out.println("DeleteLowVerRes:  "+dir);
			boolean flag = false;
			if(!dir.endsWith(File.separator)){
				dir = dir + File.separator;
				System.out.println("DeleteLowVerRes:  "+dir);
			}
			File dirFile = new File(dir) ;
			if(dirFile.exists() && dirFile.isDirectory()) {

				flag = true;
				File[] files = dirFile.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						flag = deleteFile(files[i].getAbsolutePath());
						if (!flag) break;
					} else {
						flag = deleteDirectory(files[i].getAbsolutePath());
						if (!flag) break;
					}
				}
				if (!flag) {
					return "0";
				}
				if(dirFile.delete()){
					return "1";
				}else{
					return "0" ;
				}

			} else{
				System.out.println("DeleteLowVerRes:  ");
				return "0" ;
			}
	}

	/**
	 * Runs every UI-side action on the Looper it was created on; handleMessage switches on
	 * msg.what, and unknown codes are ignored.
	 */
	static  class GCMsgHandler extends Handler
	{
	    WeakReference<Cocos2dxActivity> mActivity;

	    GCMsgHandler(Cocos2dxActivity activity) {
	        mActivity = new WeakReference<Cocos2dxActivity>(activity);
	    }

		public void handleMessage(Message msg)
		{
			switch(msg.what)
            {					
			    case SHOW_COUTION_DLG_MSG:
			    		{
			    			// msg.obj must hold a CoutionDlgMsg. The single button has no
			    			// listener, so it only closes the dialog, and touches outside the
			    			// dialog do not cancel it.
			    			CoutionDlgMsg stDlg = (CoutionDlgMsg)msg.obj; 
			    			AlertDialog alertDialog = new AlertDialog.Builder(mainActivity)
					        .setTitle(stDlg.strTitle)
					        .setMessage(stDlg.strMsg)					       
					        .setPositiveButton(stDlg.strBtnConfirm, null)			        
					        .create();
			    			alertDialog.setCanceledOnTouchOutside(false); 
			    			alertDialog.show();
			    		}
			    		break;
				case 	SHOW_WEB_VIEW_MSG:
					{
						System.out.println("SHOW_WEB_VIEW_MSG:strNeedRotate="+WebViewDlgMsg.m_strNeedLandscape+",strWidth=("+WebViewDlgMsg.m_strWidth.length()+")"+WebViewDlgMsg.m_strWidth+",strHeight=("+WebViewDlgMsg.m_strHeight.length()+")"+WebViewDlgMsg.m_strHeight);
						// The overload without explicit size is used when landscape is requested
						// or either dimension is empty; otherwise the given width and height are
						// passed.
						if(WebViewDlgMsg.m_strNeedLandscape.equalsIgnoreCase("1") ||  WebViewDlgMsg.m_strWidth.length()==0 || WebViewDlgMsg.m_strHeight.length()==0)
							MyWebView.InitInfo(WebViewDlgMsg.m_strUrl, WebViewDlgMsg.m_strTitle,WebViewDlgMsg.m_strNeedLandscape);
						else
						{
							MyWebView.InitInfo(WebViewDlgMsg.m_strUrl, WebViewDlgMsg.m_strTitle,WebViewDlgMsg.m_strWidth,WebViewDlgMsg.m_strHeight);
						}

						// An existing web view is reused and shown again with the newly set info.
						if (myWebView == null){
							myWebView = new MyWebView(mainActivity);

						}
						myWebView.show();
					}
					break;
				case GAME_EXIT_MSG:
					{
						System.out.println("here exit");
						// The activity is finished first, and then the app's own process is
						// killed.
						mainActivity.finish();
						
						android.os.Process.killProcess(android.os.Process.myPid());
						ActivityManager am=(ActivityManager)
								mainActivity.getSystemService(Context.ACTIVITY_SERVICE);

						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
							am.restartPackage(GetSelfPackageName());
						}else{
							am.killBackgroundProcesses(GetSelfPackageName());
						}


					}
					break;
				case WEB_VIEW_QUIT_MSG:
				{
					if(myWebView!=null )
					{
						// Restores the orientation recorded when the web view opened: "1" means it
						// was portrait, so a current landscape is switched back, and "0" does the
						// reverse.
						if(WebViewDlgMsg.m_strOldScreen.equalsIgnoreCase("1") && GetScreenOrientation().equalsIgnoreCase("0"))
						{
							mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
						else if(WebViewDlgMsg.m_strOldScreen.equalsIgnoreCase("0") && GetScreenOrientation().equalsIgnoreCase("1"))
						{
							mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
						
						// The WebView is detached from its parent before destroy, because Android
						// expects a WebView to be removed from the view hierarchy before it is
						// destroyed.
						if(myWebView.GetWebView()!=null)
						{
							ViewParent parent=myWebView.GetWebView().getParent();
					        if(parent!=null)
					        {   
					        	ViewGroup group=(ViewGroup)parent;
					        	group.removeView(myWebView.GetWebView());
					        }


							myWebView.GetWebView().stopLoading();
							myWebView.GetWebView().getSettings().setJavaScriptEnabled(false);

							myWebView.GetWebView().clearHistory();
							myWebView.GetWebView().clearView();
							myWebView.GetWebView().removeAllViews();

							try {
								myWebView.GetWebView().destroy();
							}
							catch(Exception ex)
							{
								// If destroy throws, bQuitReqIsSend is reset on the web view
								// object.
								myWebView.bQuitReqIsSend = false;
							}
						}

						System.out.println("dismiss webView");
						myWebView.dismiss();
						// Cleared so the next SHOW_WEB_VIEW_MSG builds a fresh instance, and
						// onActivityResult stops forwarding results.
						myWebView = null;
						
						nativeWebViewClose();
					}
					
					break;
				}
				case SHOW_TIPS_MSG:
                   { 
						Toast.makeText(mainActivity,(String)msg.obj, Toast.LENGTH_SHORT).show();
                   }
                    break;
				case TAKE_IMAGE_MSG:
                	{
                		Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动照相机        
                		// Any previous tmp.jpg is deleted first, so after the capture the file can
                		// only come from this capture.
                		File tmpImage = new File(GetSDResPath()+ "tmp.jpg");
		    	    	if(tmpImage.exists())
		    	    		tmpImage.delete();		
                        // The camera app writes tmp.jpg through a content URI that it is granted.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, TakeImageProvider.TMP_IMAGE_URI);
                        // The write grant lets the camera app write to the provider URI; the
                        // result comes back with request code ON_ACT_RT_IMG_FROM_CAMERA.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        mainActivity.startActivityForResult(intent, ON_ACT_RT_IMG_FROM_CAMERA);
                }
                break;
				case CHOSE_IMAGE_MSG:
                {
						// ACTION_PICK on the external images collection opens the album, and the
						// result uses request code ON_ACT_RT_IMG_FROM_ALBUM.
						Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
						innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
						mainActivity.startActivityForResult(innerIntent, ON_ACT_RT_IMG_FROM_ALBUM);
                }
                break;
				case WEB_VIEW_PARAM:
				{
					// msg.obj must be a String; it is passed to native code on the handler thread.
					nativeCallBackWebViewReturnParam((String)msg.obj);
				}
				break;
				case FIREBASE_CLOUD_MSG_TOKEN_PARAM:
				{
					System.out.println("nativeCallBackCommon");
					// The token is read from the static field set by the FaireBaseGetToken
					// callback, which writes it before posting this message.
					nativeCallBackCommon("fairebase_gettoken",m_strFirebaseCloudMessage);
				}
				break;
				default:
					break;
				
			 }
		}

	}

	/**
	 * Results are forwarded only while a web view is open; when myWebView is null they are
	 * dropped.
	 */
	public static  void  onActivityResult(int requestCode, int resultCode, Intent data)
	{
		System.out.println("AndroidApi onActivityResult requestCode="+requestCode+" resultCode="+resultCode);
		if (myWebView != null){
			myWebView.onActivityResult(requestCode,resultCode,data);
		}

	}

	/**
	 * Null until IniAndroidApi runs. GameExit and the token callback call sendMessage on it
	 * without a null check.
	 */
	public static Handler handlerMsg = null;


	public static String SubscribeToTopic(String strTopic)
	{
		System.out.println("Subscribing topic = "+strTopic);
		FirebaseMessaging.getInstance().subscribeToTopic(strTopic)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						if (task.isSuccessful()) {
							System.out.println("Subscribing topic successful = "+strTopic);
						}
						else
						{
							System.out.println("Subscribing topic fail = "+strTopic);
						}
					}
				});
		// "1" is returned right away; the actual subscription result is only logged later in
		// onComplete. Unsubscribing below works the same way.
		return "1";
	}

	public static String UnSubscribeFromTopic(String strTopic)
	{
		System.out.println("UnSubscribing topic = "+strTopic);
		FirebaseMessaging.getInstance().unsubscribeFromTopic(strTopic)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						if (task.isSuccessful()) {
							System.out.println("UnSubscribing topic successful = "+strTopic);
						}
						else
						{
							System.out.println("UnSubscribing topic fail = "+strTopic);
						}
					}
				});
		return "1";
	}

	public static String FaireBaseGetToken()
	{
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (!task.isSuccessful()) {
							Log.w("FaireBaseGetToken", "Fetching FCM registration token failed", task.getException());
							return;
						}

						// Get new FCM registration token
						String token = task.getResult();
						// The token is stored before the message is sent, so the handler reads the
						// new value. A failed fetch is only logged, and native code gets no
						// callback.
						m_strFirebaseCloudMessage = token;

						Message msg = new Message();
						msg.what = FIREBASE_CLOUD_MSG_TOKEN_PARAM;
						handlerMsg.sendMessage(msg);
						System.out.println("FaireBaseGetToken token ="+token);
					}
				});
		return "1";
	}
	// ================Private Methods================
	private static String getAvailMemory() {// 获取android当前可用内存大小

		// Reads the free system memory in bytes and formats it as a human-readable size in the
		// activity's locale.
		ActivityManager am = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(mainActivity, mi.availMem);// 将获取的内存大小规格化
	}
}
