/*
 * Runs one Google Play purchase at a time and keeps a purchase that is paid but not yet confirmed
 * on disk so that it can be reported again. startSdkPay first checks purchase.cf: if the file
 * holds a complete purchase, it is resent to the backend and no new payment starts. Otherwise the
 * order and product ids go into static fields, and purchase() starts a BillingHelper whose
 * listener either reports failure or saves and reports the purchase, then clears the order fields.
 * initSdk must run first so that self and mainActivity are set.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingHelper;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidThirdApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class GooglePay {
    private static final String TAG = "GooglePay ";
    static Activity mainActivity;//游戏Activity
    static Context context;//应用Context
    static BillingHelper billingHelper;//google支付SDK
    /**
     * Instance that owns mBillingListener; it is created by initSdk.
     */
    public static GooglePay self;
    // 支付中订单
    public static String orderId = "";
    public static String productId = "";
    //初始化SDK

    public static void initSdk(Activity activity){

        // The instance is created only once; later calls only refresh the activity and context.
        if( null== self) self = new GooglePay();
        context = activity.getApplicationContext();
        mainActivity = activity;

        Log.d(TAG, "GooglePay initSdk.");
    }

    /**
     * Clearing the order here keeps a later startSdkPay from being refused as a repeat.
     */
    public static void onDestroy(){
        if( billingHelper != null ) billingHelper.destroy();
        onResetOrder();
    }

    /**
     * 开始支付
     * orderId 订单号
     * productId 产品ID
     */
    public static void startSdkPay(String thirdOrderId, String thirdProductId){

        // A saved, complete purchase blocks any new payment; getUnFinishedOrderStatus resends it
        // before returning 1.
        if( getUnFinishedOrderStatus() >0 ) return;
        // A repeat of the order in progress is ignored; once a response clears orderId, the same
        // id can start again.
        if( thirdOrderId.equals(orderId) ) return;

        orderId = thirdOrderId;
        productId = thirdProductId;

        purchase();
    }

    public static void purchase()
    {
        Log.d(TAG, "开始支付");

        // Each purchase gets a new helper; setup receives the product, the order id and the
        // listener that handles the result.
        billingHelper = new BillingHelper(mainActivity);
        billingHelper.enableDebugLogging(false);
        Log.d(TAG, "Starting setup.");
        billingHelper.startSetup( productId, orderId, self.mBillingListener );
    }

    public static void deletePayOrder(){
        try {
            // Removing this file is what stops getUnFinishedOrderStatus from replaying the saved
            // purchase.
            File orderFile = new File(AndroidApi.GetSDResPath()+"purchase.cf");
            if (orderFile.exists()) {
                orderFile.delete();
                Log.d(TAG, "deletePayOrder");
            }
        }
        catch (Exception e){
            Log.d(TAG, "deletePayOrder Error "+e.getMessage());
        }
    }
    /**
     * 检查是否有已支付但未完成的订单，有则重新回调
     * @return 1 待完成 0 已完成
     */
    public static int getUnFinishedOrderStatus(){
        try {
            // Returns 1 only when the file exists, parses as JSON and has non-empty orderId,
            // originalJson and signature. A missing file, a missing or empty field, or any read or
            // parse error gives 0.
            File orderFile = new File(AndroidApi.GetSDResPath()+"purchase.cf");
            if( orderFile.exists()){
                FileInputStream fis = new FileInputStream(orderFile);
                byte[] bytes = new byte[fis.available()];
                fis.read(bytes);
                fis.close();
                String strOrder  = new String(bytes, "UTF-8");
                Log.d(TAG, "getUnFinishedOrderStatus Success "+strOrder );

                JSONObject orders = new JSONObject(strOrder);
                if(orders.has("orderId") && orders.has("originalJson") && orders.has("signature")){

                    if ((""+orders.optString("orderId")).length()>0
                            &&  (""+orders.optString("originalJson")).length()>0
                            && (""+ orders.optString("signature")).length()>0) {

                        // 回调后端，返回支付成功消息 (第三方参数)
                        AndroidThirdApi.CallBackGooglePayResult(
                                orders.optString("orderId"),
                                orders.optString("originalJson"),
                                orders.optString("signature"));

                        // The saved purchase is reported again on every call while the file
                        // remains.
                        return 1;
                    }
                }
            }
        }
        catch (Exception e){
            Log.d(TAG, "getUnFinishedOrderStatus Error "+e.getMessage());
        }
        return 0;
    }

    //google 支付结果回调监听
    BillingHelper.OnBillingListener mBillingListener = new BillingHelper.OnBillingListener() {
        @Override
        public void onBillingResponse(BillingResult result, Purchase purchase)
        {
            Log.d(TAG, "Billing Response.");
            //调用支付后，收到的回调都在这里解析

            if( result == null ){
                // Each failure path reports SDK_VAC_FAIL with the pending order id and then clears
                // the order.
                AndroidThirdApi.CallBackVacResult(AndroidThirdApi.SDK_VAC_FAIL, orderId, "Payment failed GooglePay 1:", 0);
                onResetOrder();
                return;
            }
            int orderStatus = result.getResponseCode();
            String orderTip = result.getDebugMessage();
            Log.d(TAG, "onBillingResponse: " + orderStatus + " " + orderTip);
            // Any response code other than OK counts as a failure, and the debug message is passed
            // on as the reason.
            if (orderStatus != BillingClient.BillingResponseCode.OK) {
                AndroidThirdApi.CallBackVacResult(AndroidThirdApi.SDK_VAC_FAIL, orderId, orderTip, 0);
                onResetOrder();

            }
            else{

                if( purchase == null)   {
                    AndroidThirdApi.CallBackVacResult(AndroidThirdApi.SDK_VAC_FAIL, orderId, "Payment failed GooglePay 2:", 0);
                    onResetOrder();
                    return;
                }


                // A mismatch between the purchase's account id and the pending order is only
                // logged. The purchase is still saved, then reported under its own account id, so
                // the file exists by the time the backend is told.
                if( !purchase.getAccountIdentifiers().getObfuscatedAccountId().equals(orderId)){
                    Log.d(TAG, "orderId:"+orderId+",developerPayload:"+purchase.getAccountIdentifiers().getObfuscatedAccountId());
                }

                //存储已支付 但未完成 的订单
                SavePaySuccOrder(
                        purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                        purchase.getOriginalJson(),
                        purchase.getSignature());

                // 回调后端，返回支付成功消息 (第三方参数)
                AndroidThirdApi.CallBackGooglePayResult(
                        purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                        purchase.getOriginalJson(),
                        purchase.getSignature());

                // Clearing the order lets a new startSdkPay pass the repeat check, but the saved
                // file still blocks it until deletePayOrder runs.
                onResetOrder();
            }
        }
    };


    /**
     * Writes only when no file exists, so an earlier unconfirmed purchase is never overwritten;
     * any error is only logged.
     */
    void SavePaySuccOrder(String orderId, String originalJson, String signature){
        try {
            File orderFile = new File(AndroidApi.GetSDResPath()+"purchase.cf");
            if( orderFile.exists()){
                Log.d(TAG, "SavePaySuccOrder Error purchase.cf is not null");
            }
            else{
                orderFile.createNewFile();
                JSONObject orders = new JSONObject();
                orders.put("orderId", orderId);
                orders.put("originalJson", originalJson);
                orders.put("signature", signature);

                FileOutputStream fos = new FileOutputStream(orderFile, false);
                fos.write(orders.toString().getBytes("UTF-8"));
                fos.close();
                Log.d(TAG, "GetSDResPath="+AndroidApi.GetSDResPath());
                Log.d(TAG, "SavePaySuccOrder Success "+ orderId +"|"+originalJson+"|"+signature);
            }
        }
        catch (Exception e){
            Log.d(TAG, "SavePaySuccOrder Error "+e.getMessage());
        }

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private static void onResetOrder(){
        orderId = "";
        productId = "";
    }


}
