// Stand-in for the Play Billing library's BillingClient (no Google Play here): a plain local
// client. Products always exist, a billing flow is cancelled unless a test sets it to pay, and
// bought purchases are kept in a static store until consumed, like a Play account would.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Calls return local answers and never reach a Play service; unlike the real client, no method
 * checks the connection, so none answers SERVICE_DISCONNECTED.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    // Whether a billing flow pays; false (the user cancels) unless a test says otherwise.
    private static volatile boolean paid = false;

    // Purchases bought and not yet consumed, by purchase token, shared by all clients.
    private static final Map<String, Purchase> BOUGHT = new LinkedHashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready = false;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    // Test switch: when true, a billing flow ends in a new purchase instead of a user cancel.
    public static void setPaidForTesting(boolean paid) {
        BillingClient.paid = paid;
    }

    // The context is not needed by the stand-in.
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A null listener is accepted here, and so is a builder without enablePendingPurchases;
         * the real builder throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // The client is ready at once and setup always reports OK here, whereas the real client is
        // ready only after setup with the Play service finishes.
        ready = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params,
                                     final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        // Every id becomes a product here, whatever the type, where the real query returns only
        // products set up for the app in Play.
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params,
                                    final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        if (ProductType.INAPP.equals(params.getProductType())) {
            synchronized (BOUGHT) {
                purchases.addAll(BOUGHT.values());
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails skuDetails = params.getSkuDetails();
        if (skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product given to the billing flow.");
        }

        final BillingResult updateResult;
        final List<Purchase> purchases;
        // There is no check for an unconsumed purchase of the same product, so a repeat buy adds a
        // second purchase instead of answering ITEM_ALREADY_OWNED as the real flow does.
        if (paid) {
            Purchase purchase = newPurchase(skuDetails.getSku(), params.getObfuscatedAccountId());
            synchronized (BOUGHT) {
                BOUGHT.put(purchase.getPurchaseToken(), purchase);
            }
            updateResult = result(BillingResponseCode.OK, "");
            purchases = new ArrayList<>();
            purchases.add(purchase);
        } else {
            updateResult = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
            purchases = null;
        }
        if (purchasesUpdatedListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(updateResult, purchases);
                }
            });
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        Purchase removed;
        synchronized (BOUGHT) {
            removed = BOUGHT.remove(token);
        }
        final BillingResult answer = removed != null
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(answer, token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        String token = params.getPurchaseToken();
        Purchase purchase;
        synchronized (BOUGHT) {
            purchase = BOUGHT.get(token);
            if (purchase != null) {
                BOUGHT.put(token, purchase.acknowledgedCopy());
            }
        }
        final BillingResult answer = purchase != null
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    private static Purchase newPurchase(String sku, String obfuscatedAccountId) {
        String token = UUID.randomUUID().toString();
        int state = Purchase.PurchaseState.PURCHASED;
        JSONObject json = new JSONObject();
        try {
            json.put("productId", sku);
            json.put("obfuscatedAccountId", obfuscatedAccountId == null ? "" : obfuscatedAccountId);
            json.put("purchaseToken", token);
            json.put("purchaseState", state);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String originalJson = json.toString();
        return new Purchase(originalJson, sign(originalJson), token,
                obfuscatedAccountId, state, false);
    }

    // Base64 (NO_WRAP) of the SHA-256 digest of the purchase JSON.
    private static String sign(String originalJson) {
        try {
            // This is a bare digest, not the RSA signature Play produces, so a check against the
            // app's public key fails on it.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(originalJson.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder()
                .setResponseCode(responseCode)
                .setDebugMessage(debugMessage)
                .build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
