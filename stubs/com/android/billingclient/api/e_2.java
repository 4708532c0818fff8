// Stand-in for Play Billing's queryPurchases request (obfuscated name).
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class e_2 implements Callable<Purchase.a_2> {
    public final b_2 client;

    public e_2(b_2 client) {
        this.client = client;
    }

    @Override
    public Purchase.a_2 call() {
        Bundle answer = client.store.getPurchases("inapp");
        if (s0.i_2.a(answer, "BillingClient") != 0) {
            return new Purchase.a_2(null);
        }
        return new Purchase.a_2(s0.i_2.h(answer));
    }
}
