// Stand-in for the Play Billing library's Purchase (no Google Play here): one purchase made
// through the stand-in BillingClient, with its original JSON and signature.
package com.android.billingclient.api;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final String purchaseToken;
    private final String obfuscatedAccountId;
    private final int purchaseState;
    private final boolean acknowledged;

    Purchase(String originalJson, String signature, String purchaseToken,
             String obfuscatedAccountId, int purchaseState, boolean acknowledged) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    // A copy of this purchase that is marked acknowledged.
    Purchase acknowledgedCopy() {
        return new Purchase(originalJson, signature, purchaseToken,
                obfuscatedAccountId, purchaseState, true);
    }

    /**
     * Always an object here; the real Purchase gives null when the purchase carries no account id.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(obfuscatedAccountId);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
