// Stand-in for the Play Billing library's AcknowledgePurchaseResponseListener (no Google Play
// here): hears the answer to an acknowledge request.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
