// Stand-in for Play Billing's buy-intent request with extra params.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BuyIntentExtraParamsRequest implements Callable<Bundle> {
    public final BillingClientImpl client;
    public final String sku;
    public final String type;

    public BuyIntentExtraParamsRequest(BillingClientImpl client, int apiVersion, String sku, String type,
            BillingFlowParams params, Bundle extras) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        // Drops apiVersion, params and extras, which Play Billing sends to the service.
        return client.store.getBuyIntent(sku, type);
    }
}
