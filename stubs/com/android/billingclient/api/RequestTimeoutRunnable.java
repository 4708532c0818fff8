// Stand-in for Play Billing's request-timeout runnable: tells the waiting listener SERVICE_TIMEOUT.
package com.android.billingclient.api;

public class RequestTimeoutRunnable implements Runnable {
    public final Object listener;
    public final int kind;

    /**
     * kind 1: acknowledge listener (AcknowledgePurchaseResponseListener); kind 2: SKU details
     * listener (SkuDetailsResponseListener).
     */
    public RequestTimeoutRunnable(Object listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((AcknowledgePurchaseResponseListener) listener).onAcknowledgePurchaseResponse(BillingResults.SERVICE_TIMEOUT);
        } else {
            ((SkuDetailsResponseListener) listener).onSkuDetailsResponse(BillingResults.SERVICE_TIMEOUT, null);
        }
    }
}
