// Stand-in for the Play Billing library's ConsumeResponseListener (no Google Play here):
// hears the answer to a consume request.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
