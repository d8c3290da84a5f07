// Stand-in for the Play Billing library's SkuDetailsResponseListener (no Google Play here):
// hears the answer to a product details query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
