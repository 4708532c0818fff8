// Stand-in for Play Billing's Purchase: the purchase JSON and its signature.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    /** Stand-in for Purchase.PurchasesResult: the purchases list (null on failure). */
    public static class a_2 {
        public final List<Purchase> a;

        public a_2(List<Purchase> purchases) {
            this.a = purchases;
        }
    }
}
