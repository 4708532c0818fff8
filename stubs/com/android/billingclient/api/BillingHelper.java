// Stand-in for Play Billing's internal billing helper: bundle response codes, purchase lists, logging.
package com.android.billingclient.api;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class BillingHelper {
    /** RESPONSE_CODE of the bundle: 6 (error) for no bundle, 0 when the key is absent. */
    public static int getResponseCodeFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            logVerbose(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return (int) (long) (Long) code;
        }
        logWarn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    public static String getDebugMessageFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message == null ? "" : message.toString();
    }

    /** Purchases carried by the bundle (the lists, or a single purchase), or null when it holds none. */
    public static List<Purchase> extractPurchases(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        ArrayList<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (data == null) {
            String single = bundle.getString("INAPP_PURCHASE_DATA");
            if (single == null) {
                return null;
            }
            data = new ArrayList<>();
            data.add(single);
            signatures = new ArrayList<>();
            signatures.add(bundle.getString("INAPP_DATA_SIGNATURE"));
        }
        List<Purchase> purchases = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String signature = signatures != null && i < signatures.size() ? signatures.get(i) : null;
            try {
                purchases.add(new Purchase(data.get(i), signature));
            } catch (JSONException ex) {
                logWarn("BillingHelper", "Got an exception trying to decode the purchase!", ex);
                return null;
            }
        }
        return purchases;
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
