// Stand-in for Play Billing's service requests sharing one class: acknowledge (kind 0) and plain buy intent (kind 1).
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public class BillingServiceRequest implements Callable<Object> {
    public final BillingClientImpl client;
    public final Object x;
    public final Object y;
    public final int kind;

    /** kind 0: x = AcknowledgePurchaseParams, y = AcknowledgePurchaseResponseListener; kind 1: x = sku, y = sku type. */
    public BillingServiceRequest(BillingClientImpl client, Object x, Object y, int kind) {
        this.client = client;
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 0) {
            BillingResult result = new BillingResult();
            result.responseCode = client.store.acknowledgePurchase(((AcknowledgePurchaseParams) x).purchaseToken);
            result.debugMessage = "";
            client.uiThreadHandler.post(() -> ((AcknowledgePurchaseResponseListener) y).onAcknowledgePurchaseResponse(result));
            return null;
        }
        return client.store.getBuyIntent((String) x, (String) y);
    }
}
