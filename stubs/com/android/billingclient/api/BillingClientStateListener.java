// Stand-in for the Play Billing library's BillingClientStateListener (no Google Play here):
// hears the end of the client's setup and a lost connection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
