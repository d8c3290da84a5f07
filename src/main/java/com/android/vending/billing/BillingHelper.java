/*
 * Wraps the Play Billing client to buy and then consume one in-app product per setup call,
 * reporting outcomes to an OnBillingListener. startSetup stores the product id, payload and
 * listener, then connects or reuses the connection. onBillingSetupFinished either queries sku
 * details, which onSkuDetailsResponse caches before calling queryPurchases, or goes straight to
 * queryPurchases when the product is already cached. queryPurchases consumes an outstanding
 * unacknowledged purchase or launches the billing flow, whose result comes back through
 * onPurchasesUpdated and is consumed in turn. The client, product id, payload, listener and sku
 * cache are shared fields, so startSetup must run before the other public methods, which read them
 * without null checks.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelranor.common.AndroidApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing the three listener interfaces lets the client deliver connection, sku-detail and
 * purchase results back into this object: create registers it as the purchase listener, while
 * startSetup and querySkuDetails pass it for the other two.
 */
public class BillingHelper implements
        BillingClientStateListener,
        SkuDetailsResponseListener,
        PurchasesUpdatedListener {

    /**
     * Every logging call below passes this field as the tag; the wrappers' own TAG parameter
     * shadows it.
     */
    private final String TAG = "BillingHelper";
    /**
     * Off by default; when true, DebugLog also appends each logged message to a file.
     */
    private boolean mDebugLog = false;
    private Activity activity;
    /**
     * Assigned only in startSetup and dereferenced without checks by every reporting path, so no
     * public method may be used before startSetup.
     */
    private OnBillingListener onBillingListener;
    /**
     * Null until create runs; destroy and the query, launch, consume and acknowledge methods call
     * isReady on it directly, so create or startSetup must come first.
     */
    private BillingClient billingClient;
    /**
     * The single SKU this helper is currently buying; each startSetup overwrites it, and it is the
     * key looked up in skuDetailsMap.
     */
    private String productId;
    private String payload;

    /**
     * Sku details keyed by sku string; entries are only added, never replaced or removed, so a
     * product seen once skips the details query on later setups.
     */
    private HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    public void create() {
        Logd(TAG, "ON_CREATE");

        // This object becomes the PurchasesUpdatedListener, so every billing flow result arrives
        // in onPurchasesUpdated; pending purchases are enabled on the builder.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Ends the connection only when ready; billingClient stays non-null, so a later startSetup
     * calls startConnection on this same client instead of building a new one.
     */
    public void destroy() {
        Logd(TAG, "ON_DESTROY");

        // Close the connection if it is still open.
        if (billingClient.isReady()) {
            Logd(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }

    /**
     * Records the request, builds the client if absent, and either starts an asynchronous
     * connection or, when already connected, runs onBillingSetupFinished at once, so both paths
     * continue through the same code.
     */
    public void startSetup(String productId, String payload, OnBillingListener onBillingListener) {
        Logd(TAG, "ON_START_SETUP");
        this.productId = productId;
        this.payload = payload;
        this.onBillingListener = onBillingListener;

        Logd(TAG, "startSetup: " + productId + " " + payload);

        if (billingClient == null) {
            create();
        }

        if (!billingClient.isReady()) {
            Logd(TAG,"BillingClient: Start connection...");

            // Start the setup of establishing a connection to Google Play.
            // After the connection is setup, it calls onBillingSetupFinished(BillingResult).
            billingClient.startConnection(this);
        } else {
            // A locally built OK result stands in for the connection callback, which is not fired
            // again for an already connected client.
            onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(
                    BillingClient.BillingResponseCode.OK).build());
        }
    }

    /**
     * When not connected, reports SERVICE_DISCONNECTED with a null purchase and stops; otherwise
     * requests INAPP details for the given skus, answered asynchronously in onSkuDetailsResponse.
     */
    public void querySkuDetails(List<String> skuList) {
        Logd(TAG, "querySkuDetails");

        if (!billingClient.isReady()) {
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);
            return;
        }

        Logi(TAG,"querySkuDetailsAsync");

        SkuDetailsParams skuDetailParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(skuList)
                .build();

        // Query for available products; the result arrives in onSkuDetailsResponse.
        billingClient.querySkuDetailsAsync(skuDetailParams, this);
    }

    /**
     * Reports SERVICE_DISCONNECTED when not connected; otherwise asks for owned INAPP purchases
     * and decides between consuming an outstanding one and starting a new purchase.
     */
    public void queryPurchases() {
        Logd(TAG, "queryPurchases");

        if (!billingClient.isReady()) {
            Loge(TAG, "queryPurchases: BillingClient is not ready");
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);

            return;
        }

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        // Check for outstanding purchases before launching a new billing flow.
        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                // A null result or empty list means nothing is outstanding, so the flow launches
                // for the current productId using the details cached by onSkuDetailsResponse.
                if (billingResult == null ||
                        purchaseList.size() == 0) {
                    launchBillingFlow(skuDetailsMap.get(productId));
                } else {
                    // Example: one purchased, already acknowledged item finds nothing to process,
                    // so the loop ends and the flow launches; one purchased, unacknowledged item
                    // sends the list to processPurchases and no flow is launched.
                    for (Purchase purchase : purchaseList) {
                        // A purchased but unacknowledged item is processed instead of buying again.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (!purchase.isAcknowledged()) {
                                // The whole list is passed, not just this purchase; consumeAsync
                                // later skips any entry that is not purchased and unacknowledged.
                                processPurchases(purchaseList);
                                return;
                            }
                        }
                    }

                    launchBillingFlow(skuDetailsMap.get(productId));
                }
            }
        });
    }

    /**
     * Consumes each purchase in the list, after a duplicate check that, as shown, never stops it;
     * results reach the listener through consumeAsync's callback.
     */
    private void processPurchases(List<Purchase> purchaseList) {
        if (purchaseList != null) {
            Logd(TAG, "processPurchases: " + purchaseList.size() + " purchase(s)");
        } else {
            Logd(TAG, "processPurchases: with no purchases");
        }

        if (isUnchangedPurchaseList(purchaseList)) {
            Logd(TAG, "processPurchases: Purchase list has not changed");
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage("Optimize to avoid updates with identical data.")
                            .build(),
                    null);

            return;
        }

        // A null list does nothing further and makes no listener call.
        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                Logd(TAG, "processPurchases: " + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                Logd(TAG, "processPurchases: " + purchase.getOriginalJson());
                Logd(TAG, "processPurchases: " + purchase.getSignature());

                consumeAsync(purchase);
            }
        }
    }

    /**
     * Returns false for every input, so processPurchases always goes on to consume.
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchaseList) {
        Logd(TAG, "isUnchangedPurchaseList: " + "Optimize to avoid updates with identical data");

        return false;
    }

    /**
     * Returns -1 after reporting SERVICE_DISCONNECTED when not connected, ERROR if building or
     * launching throws, and otherwise the library's launch response code; the purchase outcome
     * itself arrives later in onPurchasesUpdated.
     */
    public int launchBillingFlow(SkuDetails skuDetails) {
        Logd(TAG, "launchBillingFlow");

        // Make sure the billing client is ready.
        if (!billingClient.isReady()) {
            Loge(TAG, "launchBillingFlow: BillingClient is not ready");
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);

            return -1;
        }

        // The null check only guards the log line; a null skuDetails still reaches the params
        // builder inside the try block.
        if(skuDetails!=null) {
            Logd(TAG, "launchBillingFlow: " + skuDetails.getSku());
        }

        // Preset to ERROR so the exception path, which leaves it unchanged, returns ERROR.
        int billingResponseCode = BillingClient.BillingResponseCode.ERROR;
        try {
            // Launch the purchase flow.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(payload)
                    .build();

            // The activity given to the constructor hosts the purchase screen.
            BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
            billingResponseCode = result.getResponseCode();
            String debugMessage = result.getDebugMessage();

            Logd(TAG, "launchBillingFlow: BillingResponse " + billingResponseCode + " " + debugMessage);
            // The result of the purchase flow will be delivered via onPurchasesUpdated(billingResult, purchases).
        } catch (Exception e) {

        }

        return billingResponseCode;
    }

    /**
     * Consumes a purchased, unacknowledged item so it can be bought again; pending or already
     * acknowledged purchases return without any listener call.
     */
    public void consumeAsync(Purchase purchase) {
        Logd(TAG, "consumeAsync");

        // Make sure the billing client is ready.
        if (!billingClient.isReady()) {
            Loge(TAG, "consumeAsync: BillingClient is not ready");
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);

            return;
        }

        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if(!purchase.isAcknowledged()) {
                // Consume the purchase to ensure the user can make additional purchases.
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // The callback runs after the asynchronous consume; a successful consume
                        // reports a fresh OK result together with the purchase, while any failure
                        // forwards the library result with a null purchase.
                        int billingResponseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();

                        Logd(TAG, "onConsumeResponse: " + billingResponseCode + " " + debugMessage + " " + purchaseToken);

                        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                            // Handle the success of the consume operation.
                            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                                            .setResponseCode(BillingClient.BillingResponseCode.OK)
                                            .build(),
                                    purchase);
                        } else {
                            onBillingListener.onBillingResponse(billingResult,null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same shape as consumeAsync, but acknowledges the purchase instead of consuming it, so the
     * item stays owned; it reports OK with the purchase on success and forwards the library result
     * with null otherwise.
     */
    public void acknowledgePurchase(Purchase purchase) {
        Logd(TAG, "acknowledgePurchase");

        // Make sure the billing client is ready.
        if (!billingClient.isReady()) {
            Loge(TAG, "acknowledgePurchase: BillingClient is not ready");
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                            .build(),
                    null);

            return;
        }

        // Purchases that are pending or already acknowledged make no listener call.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if(!purchase.isAcknowledged()) {
                // Acknowledge Purchase
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int billingResponseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();

                        Logd(TAG, "onAcknowledgePurchaseResponse: " + billingResponseCode + " " + debugMessage);

                        if(billingResponseCode==BillingClient.BillingResponseCode.OK) {
                            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                                            .setResponseCode(BillingClient.BillingResponseCode.OK)
                                            .build(),
                                    purchase);
                        } else {
                            onBillingListener.onBillingResponse(billingResult,null);
                        }
                    }
                });
            }
        }
    }

    /**
     * BillingClientStateListener implemented methods
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Guards the null case before reading the code; the listener gets ERROR and no further
        // step runs.
        if (billingResult == null) {
            Logwtf(TAG,"onBillingSetupFinished: null BillingResult");
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                    null);

            return;
        }

        int billingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        Logd(TAG, "onBillingSetupFinished: " + billingResponseCode + " " + debugMessage);

        // Example: the first startSetup for product A finds no cache entry, queries details for A,
        // and onSkuDetailsResponse then calls queryPurchases; a later startSetup for A skips
        // straight to queryPurchases.
        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready.
            // Query sku details first if this product is not cached yet.
            if (!skuDetailsMap.containsKey(productId)) {
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);

                querySkuDetails(skuList);
            } else {
                Logd(TAG, "onBillingSetupFinished: Query Google Play Billing for existing purchases.");

                // Query Google Play Billing for existing purchases.
                queryPurchases();
            }
        } else {
            // Any non-OK setup result is passed to the listener unchanged, ending this request.
            onBillingListener.onBillingResponse(billingResult,null);
        }
    }

    /**
     * Only logs; no reconnect is attempted here, and a later startSetup starts a connection again
     * when the client is not ready.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Logd(TAG, "onBillingServiceDisconnected");
    }

    /**
     * SkuDetailsResponseListener implemented method
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Reached after querySkuDetails; a null result ends the request with ERROR.
        if (billingResult == null) {
            Logwtf(TAG, "onSkuDetailsResponse: null BillingResult");
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                    null);

            return;
        }

        int billingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        Logd(TAG, "onSkuDetailsResponse: " + billingResponseCode + " " + debugMessage);

        // A failed details query is forwarded unchanged and purchases are not queried.
        if (billingResponseCode != BillingClient.BillingResponseCode.OK) {
            onBillingListener.onBillingResponse(billingResult,null);

            return;
        }

        // A null list ends the request with ITEM_UNAVAILABLE; an empty list instead passes
        // through, leaves productId uncached, and queryPurchases may then launch with null
        // details.
        if (skuDetailsList == null) {
            Loge(TAG, "onSkuDetailsResponse: Found null SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.");
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                            .setDebugMessage("Requested product is not available for purchase.")
                            .build(),
                    null);

            return;
        }

        // Process the result
        for (SkuDetails skuDetails : skuDetailsList) {
            Logi(TAG, "onSkuDetailsResponse: " + skuDetails.getSku());
            // The first details seen for a sku are kept; later responses for the same sku do not
            // overwrite them.
            if (!skuDetailsMap.containsKey(skuDetails.getSku())) {
                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }
        }

        Logd(TAG, "onSkuDetailsResponse: Query Google Play Billing for existing purchases.");

        // Query Google Play Billing for existing purchases.
        queryPurchases();
    }

    /**
     * PurchasesUpdatedListener implemented method
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        if (billingResult == null) {
            Logwtf(TAG,"onPurchasesUpdated: null BillingResult");
            onBillingListener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                            .setDebugMessage("Fatal error during the API action.")
                            .build(),
                    null);

            return;
        }

        int billingResponseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        Logd(TAG, "onPurchasesUpdated: " + billingResponseCode + " " + debugMessage);

        // Maps each purchase-flow outcome to one listener call: OK with purchases goes on to
        // consumption, OK without any reports ITEM_UNAVAILABLE, and the user-canceled,
        // already-owned and developer-error codes each get a new result with their own message.
        switch (billingResponseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchaseList == null || purchaseList.size() == 0) {
                    Logd(TAG, "onPurchasesUpdated: null purchase list");

                    onBillingListener.onBillingResponse(BillingResult.newBuilder()
                                    .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                                    .setDebugMessage("Requested product is not available for purchase.")
                                    .build(),
                            null);
                } else {
                    // No listener call happens here; the consume callback reports the outcome for
                    // each purchase.
                    processPurchases(purchaseList);
                }

                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                // Handle an error caused by a user cancelling the purchase flow.
                Logi(TAG, "onPurchasesUpdated: User canceled the purchase");
                onBillingListener.onBillingResponse(BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED)
                                .setDebugMessage("User canceled the purchase.")
                                .build(),
                        null);

                break;
            // queryPurchases consumes purchased, unacknowledged items before launching, so this
            // code comes back only for items it did not handle.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // Handle the case where the user already owns the item.
                Logi(TAG, "onPurchasesUpdated: The user already owns this item");
                onBillingListener.onBillingResponse(BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
                                .setDebugMessage("The user already owns this item.")
                                .build(),
                        null);

                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                // Handle an error caused by a developer.

                Loge(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );

                onBillingListener.onBillingResponse(BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                                .setDebugMessage("Developer error means that Google Play " +
                                        "does not recognize the configuration. If you are just getting started, " +
                                        "make sure you have configured the application correctly in the " +
                                        "Google Play Console. The SKU product ID must match and the APK you " +
                                        "are using must be signed with release keys."
                                )
                                .build(),
                        null);

                break;
            // Any other code, such as ERROR or SERVICE_UNAVAILABLE, keeps its original response
            // code but gets a generic debug message.
            default:
                // Handle other error codes like ERROR
                Loge(TAG, "onPurchasesUpdated: Fatal error during the API action.");
                onBillingListener.onBillingResponse(BillingResult.newBuilder()
                                .setResponseCode(billingResponseCode)
                                .setDebugMessage("Fatal error during the API action.")
                                .build(),
                        null);

                break;
        }
    }

    /**
     * wrappers for logging
     */
    private void Logwtf(String TAG,String msg) {
        // Each wrapper writes to logcat at its own level and then passes the same message to
        // DebugLog, so the file mirrors every level when file logging is on.
        Log.wtf(TAG, msg);
        DebugLog(msg);
    }

    private void Logd(String TAG,String msg) {
        Log.d(TAG, msg);
        DebugLog(msg);
    }

    private void Logi(String TAG,String msg) {
        Log.i(TAG, msg);
        DebugLog(msg);
    }

    private void Loge(String TAG,String msg) {
        Log.e(TAG, msg);
        DebugLog(msg);
    }

    /**
     * Appends the message and a newline to billing_log.txt, opening and closing the file for each
     * message; any exception is swallowed so logging cannot break a billing step.
     */
    private void DebugLog(String msg) {
        try {
            if(!mDebugLog) {
                return;
            }

            // The file name is concatenated directly onto AndroidApi.GetSDResPath(), so that path
            // has to end with a separator for the file to land inside that directory.
            File file = new File(AndroidApi.GetSDResPath() + "billing_log.txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            // The true flag opens in append mode, so messages accumulate across runs rather than
            // replacing the file.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(msg.getBytes("UTF-8"));
            fos.write("\n".getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Switches only the file copy on or off; logcat output from the wrappers is written either
     * way.
     */
    public void enableDebugLogging(boolean debugLog) {
        mDebugLog = debugLog;
    }

    /**
     * Callback interface
     */
    public interface OnBillingListener {
        /**
         * The purchase argument is non-null only after a successful consume or acknowledge; every
         * other report, errors and cancellations included, passes null.
         */
        void onBillingResponse(BillingResult result, Purchase purchase);
    }
}
