// Stand-in for Play Billing's queryPurchases request.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Reads only "inapp" purchases, in a single store call, while Play Billing's queryPurchases takes
 * the SKU type and follows continuation tokens across pages.
 */
public class QueryPurchasesRequest implements Callable<Purchase.a_2> {
    public final BillingClientImpl client;

    public QueryPurchasesRequest(BillingClientImpl client) {
        this.client = client;
    }

    @Override
    public Purchase.a_2 call() {
        Bundle answer = client.store.getPurchases("inapp");
        if (BillingHelper.getResponseCodeFromBundle(answer, "BillingClient") != 0) {
            return new Purchase.a_2(null);
        }
        return new Purchase.a_2(BillingHelper.extractPurchases(answer));
    }
}
