// Stand-in for the Play Billing library's SkuDetails (no Google Play here): the details of one
// product, of which only the product id is kept.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
