/*
 * Sends game share requests from the engine to the system share sheet, Facebook, WhatsApp or
 * Messenger, chosen by a numeric type string. IniAndroidShare must run first, since GameShare
 * starts every intent through the stored activity. For WhatsApp and Messenger, an image outside
 * the gallery folder is first copied into it and announced to the media scanner, then attached by
 * file URI; any problem with the image falls back to a text-only share. Failures end in a toast
 * posted to the main thread.
 */
package com.pelranor.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelranor.sdk.FacebookSdkLogic;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AndroidShare {
	/**
	 * Holds the last parsed share type. It stays set after GameShare returns and picks the toast
	 * text when an app is missing.
	 */
	public static int iShareType = -1;
	private static Cocos2dxActivity mainActivity;
	public static Handler handlerMsg;
	public static String strAppID ="";
	/**
	 * Overwritten by each GameShare call once the type string parses.
	 */
	public static String strStaticTransParam = "";
	/**
	 * Holds the message of the last ActivityNotFoundException caught by GameShare.
	 */
	public static String msg = "";
	public static final	int FB_SHARE = 0xa7;
	/**
	 * Holds the activity only through a weak reference, so the handler does not keep it alive.
	 */
	static class ShareMsgHandle extends Handler {
	       WeakReference<Cocos2dxActivity> mActivity;
	       ShareMsgHandle(Cocos2dxActivity activity) {
	           mActivity = new WeakReference<Cocos2dxActivity>(activity);
	       }
	}

	/**
	 * Must run before GameShare. With a null activity, startActivity throws NullPointerException,
	 * which ends in the generic toast.
	 */
	public static void IniAndroidShare(Cocos2dxActivity activity){
		mainActivity = activity;
		handlerMsg = new ShareMsgHandle(activity);		
	}

	/**
	 * Only some arguments matter for each type: 6 uses strMyText and strDownloadUrl; 7 passes
	 * strComment, strMyText and strDownloadUrl on; 8 uses strBitmapPath; 9 and 10 use the image
	 * path, both texts and the link; 11 passes strComment and strMyText on. strDescription,
	 * strAdPicPath, strTitle and strCallUrl are only logged.
	 */
	public static void GameShare(final String strType, String strBitmapPath,final String strComment, final String strMyText, String strDownloadUrl, 
			String strDescription, String strAdPicPath, String strTitle, String strCallUrl, String transparam){
		// Starts as the given path and is replaced by the gallery copy when one is made.
		String strSrcPath = strBitmapPath;
		System.out.println("GameShare "+ strType+ " "+strDescription + " " + strAdPicPath + " " + strTitle +  " " + strComment + " " + strCallUrl + " " + strCallUrl +" transparam "+ transparam + "strDownloadUrl=" +strDownloadUrl);
			try {
				// A non-numeric type throws NumberFormatException, which is caught below as a
				// generic failure. Types 0 and 1, and any type not listed, do nothing.
				iShareType = Integer.valueOf(strType);
				strStaticTransParam = transparam;
			    if(iShareType == 0 || iShareType == 1){
				}		   
				else if (iShareType == 6) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					// Sent without a chooser, so the system picks the handler. If there is none,
					// ActivityNotFoundException is caught below, but type 6 shows no toast.
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT,strMyText+ "\n"+strDownloadUrl );
					mainActivity.startActivity(sendIntent);
				}
				// FB分享参数。
				// strComment、strMyText、strDownloadUrl 依次传给 shareDialog
				else if(iShareType == 7){
					System.out.println("FB shareDialog");
					FacebookSdkLogic.shareDialog(strComment, strMyText, strDownloadUrl, "");
				}
				// FB 发送图片。
				// strBitmapPath 图片的本地地址(手机内)
				else if(iShareType == 8){
					System.out.println("FB sharePhoto");
					FacebookSdkLogic.sharePhoto(strBitmapPath);
				}
				// whatsapp 的分享
				// strBitmapPath 图片的本地地址(手机内)  可以为0，为0时，表示分享纯文字
				// strMyText 分享的文字
				// strDownloadUrl 文字后会跟着这个链接
				//  strComment 与 strMyText 都为 "0" 功能： 仅在 Whatsapp 中打开 strDownloadUrl
				//  strComment 参数为 "html" 功能： 仅在 Whatsapp 中分享 文字
				//  其他情况 功能： 在 Whatsapp 中分享 图片(如果有) 和 文字
				else if(iShareType == 9){
					System.out.println("open com.whatsapp");
					if(strComment.equals("0") && strMyText.equals("0")) {
						// setPackage limits the intent to WhatsApp, so if WhatsApp is absent,
						// startActivity throws ActivityNotFoundException and the install toast
						// appears. The action is then switched to VIEW to open the link.
						Intent openWhatsappClub = new Intent(Intent.ACTION_SEND);
						openWhatsappClub.setPackage("com.whatsapp");
						Uri uri = Uri.parse(strDownloadUrl);
						openWhatsappClub.setAction(Intent.ACTION_VIEW);
						openWhatsappClub.setData(uri);
						mainActivity.startActivity(openWhatsappClub);
					}else if(strComment.equals("html")){
						Intent openWhatsappClub = new Intent(Intent.ACTION_SEND);
						openWhatsappClub.setPackage("com.whatsapp");
						openWhatsappClub.setType("text/plain");
						openWhatsappClub.setAction(Intent.ACTION_SEND);
						// Unlike the Messenger text share, the link comes before the text here.
						openWhatsappClub.putExtra(Intent.EXTRA_TEXT, strDownloadUrl + "\n" + strMyText);
						mainActivity.startActivity(openWhatsappClub);
					}else{
						Intent openWhatsappShare = new Intent(Intent.ACTION_SEND);
						openWhatsappShare.setPackage("com.whatsapp");
						try {
							// "0" means no image. A path to a missing file or to a directory also
							// gives a text-only share.
							if(!strBitmapPath.equals("0")){
                            File imageFile = new File(strBitmapPath);
                                if(imageFile.isFile() &&  imageFile.exists()){
                                    // Images already inside the gallery folder are attached as
                                    // they are.
                                    if (!strBitmapPath.contains(AndroidApi.GetImagePhotoPath() )) {
                                        // The copy keeps the file name after the last slash; for
                                        // example, /data/cache/shot.png becomes shot.png in the
                                        // gallery.
                                        strSrcPath = AndroidApi.SendImageToSysPhoto(strBitmapPath, strBitmapPath.substring(strBitmapPath.lastIndexOf("/")+ 1));
                                        System.out.println("SendImageToSysPhoto res = " + strSrcPath);
                                        // A failed gallery save ("") shares the text alone.
                                        if (strSrcPath.length() == 0) throw new FileNotFoundException(strBitmapPath);
                                        // Tells the media scanner about the new file so the
                                        // gallery indexes it.
                                        mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + strSrcPath)));
                                    }
                                    openWhatsappShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + strSrcPath));
                                    openWhatsappShare.setType("image/*");
                                }
                                else{
                                    openWhatsappShare.setType("text/plain");
                                }
							}
                            else{
                                openWhatsappShare.setType("text/plain");
                            }
						}catch (Exception e){
                            // Any exception here drops the image, but the text is still sent
                            // below.
                            openWhatsappShare.setType("text/plain");
						}
					    openWhatsappShare.setAction(Intent.ACTION_SEND);
						openWhatsappShare.putExtra(Intent.EXTRA_TEXT, strMyText + "\n" + strDownloadUrl );
						// Lets the receiving app read the attached image URI.
						openWhatsappShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						mainActivity.startActivity(openWhatsappShare);
					}
				}
				//facebook messenger 的分享
				// strBitmapPath 图片的本地地址(手机内)  可以为0，为0时，表示分享纯文字
				// strMyText 分享的文字
				// strDownloadUrl 文字后会跟着这个链接
				//  strComment 与 strMyText 都为 "0" 功能： 仅在 Messenger 中打开 strDownloadUrl
				//  strComment 参数为 "html" 功能： 仅在 Messenger 中分享 文字
				//  其他情况 功能： 在 Messenger 中分享 图片(如果有) 和 文字
				else if(iShareType == 10){
					System.out.println("Messenger  com.facebook.orca");
					// Handles the same three cases as WhatsApp, aimed at Messenger. A missing
					// Messenger shows its own install toast.
					if(strComment.equals("0") && strMyText.equals("0")) {
						Intent openMessengerShare = new Intent(Intent.ACTION_SEND);
						openMessengerShare.setPackage("com.facebook.orca");
						Uri uri = Uri.parse(strDownloadUrl);
						openMessengerShare.setAction(Intent.ACTION_VIEW);
						openMessengerShare.setData(uri);
						mainActivity.startActivity(openMessengerShare);
					}
					else if(strComment.equals("html")){
						Intent openMessengerShare = new Intent(Intent.ACTION_SEND);
						openMessengerShare.setPackage("com.facebook.orca");
						openMessengerShare.setType("text/plain");
						openMessengerShare.setAction(Intent.ACTION_SEND);
						openMessengerShare.putExtra(Intent.EXTRA_TEXT, strMyText + "\n" + strDownloadUrl);
						mainActivity.startActivity(openMessengerShare);
					}
					else{
						Intent openMessengerShare = new Intent(Intent.ACTION_SEND);
						openMessengerShare.setPackage("com.facebook.orca");
						try {
							if (!strBitmapPath.equals("0")) {
                                File imageFile = new File(strBitmapPath);
                                if (imageFile.isFile() && imageFile.exists()) {
                                    if (!strBitmapPath.contains(AndroidApi.GetImagePhotoPath())) {
                                        strSrcPath = AndroidApi.SendImageToSysPhoto(strBitmapPath, strBitmapPath.substring(strBitmapPath.lastIndexOf("/") + 1));
                                        System.out.println("SendImageToSysPhoto res = " + strSrcPath);
                                        // A failed gallery save ("") shares the text alone.
                                        if (strSrcPath.length() == 0) throw new FileNotFoundException(strBitmapPath);
                                        mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + strSrcPath)));
                                    }
                                    openMessengerShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + strSrcPath));
                                    openMessengerShare.setType("image/*");
                                } else {
                                    openMessengerShare.setType("text/plain");
                                }
                            } else {
                                openMessengerShare.setType("text/plain");
                            }
						}catch (Exception e){
							openMessengerShare.setType("text/plain");
						}
						openMessengerShare.setAction(Intent.ACTION_SEND);
						openMessengerShare.putExtra(Intent.EXTRA_TEXT, strMyText + "\n" + strDownloadUrl);
						openMessengerShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						mainActivity.startActivity(openMessengerShare);
					}
				}
				//fb 房间邀请
				// strComment、strMyText 依次传给 gameRequest
				else if(iShareType == 11){
					System.out.println("FB gameRequest");
					FacebookSdkLogic.gameRequest(strComment, strMyText);
				}
			}catch (ActivityNotFoundException e) {
				System.out.println("GameShare ActivityNotFoundException:" + e.getMessage());
				msg = e.getMessage();
				// A toast must be shown on a thread with a Looper, so it is posted to the main
				// thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Only types 9 and 10 have an install hint. A missing handler for any
						// other type is reported only in the log.
						if(iShareType == 9)
						{
							Toast.makeText(AndroidApi.mainActivity,"Please Install WhatsApp.", Toast.LENGTH_LONG).show();
						}
						else if(iShareType == 10){
							Toast.makeText(AndroidApi.mainActivity,"Please Install Facebook Messenger.", Toast.LENGTH_LONG).show();
						}
					}
				});
			}		
			catch (Exception e) {
				// Covers a bad type string, a missing activity and any other exception from the
				// branches, all with one generic toast.
				System.out.println("GameShare Exception:" + e.getMessage());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AndroidApi.mainActivity,"Open exception.", Toast.LENGTH_LONG).show();
					}
				});

			}
	}
}
