// Stand-in for the Play Store's in-app billing service (in-process, installed only by tests and the start launcher).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Binder {
    public final Context context;
    /** The product catalog: SKU id to formatted price, filled by whoever installs the store. */
    public final Map<String, String> prices = new LinkedHashMap<>();
    /** Owned purchases as {purchase JSON, signature}; empty, i.e. unpaid, unless a test adds one. */
    public final List<String[]> purchases = new ArrayList<>();

    public InAppBillingService(Context context) {
        this.context = context;
    }

    public Bundle getSkuDetails(String type, ArrayList<String> ids) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            if (prices.containsKey(id)) {
                try {
                    details.add(new JSONObject().put("productId", id).put("type", type)
                            .put("price", prices.get(id)).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** RESPONSE_CODE 4 (item unavailable) for a SKU not in the catalog, else a buy intent for it. */
    public Bundle getBuyIntent(String sku, String type) {
        Bundle answer = new Bundle();
        if (!prices.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 4);
            return answer;
        }
        Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("productId", sku).putExtra("type", type);
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, sku.hashCode(), buy, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    public Bundle getPurchases(String type) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : purchases) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    public int acknowledgePurchase(String token) {
        return 0;
    }
}
