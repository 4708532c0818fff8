// Stand-in for Play Billing's service requests sharing one class: acknowledge (kind 0) and plain buy intent (kind 1).
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public class BillingServiceRequest implements Callable<Object> {
    public final BillingClientImpl client;
    public final Object paramsOrSku;
    public final Object listenerOrSkuType;
    public final int kind;

    /** kind 0: the acknowledge params and the listener told of the result; kind 1: the sku and its type. */
    public BillingServiceRequest(BillingClientImpl client, Object paramsOrSku, Object listenerOrSkuType, int kind) {
        this.client = client;
        this.paramsOrSku = paramsOrSku;
        this.listenerOrSkuType = listenerOrSkuType;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 0) {
            BillingResult result = new BillingResult();
            result.responseCode = client.store.acknowledgePurchase(((AcknowledgePurchaseParams) paramsOrSku).purchaseToken);
            result.debugMessage = "";
            client.uiThreadHandler.post(() -> ((AcknowledgePurchaseResponseListener) listenerOrSkuType).onAcknowledgePurchaseResponse(result));
            return null;
        }
        return client.store.getBuyIntent((String) paramsOrSku, (String) listenerOrSkuType);
    }
}
