// Stand-in for Play Billing's SKU details query task.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

/**
 * Sends every SKU to the store in one request, whereas Play Billing splits the list into requests
 * of at most 20 SKUs and joins their details.
 */
public class SkuDetailsQuery implements Callable<Object> {
    public final BillingClientImpl client;
    public final String type;
    public final List<SkuEntry> skus;
    public final SkuDetailsResponseListener listener;

    public SkuDetailsQuery(BillingClientImpl client, String type, List<SkuEntry> skus, SkuDetailsResponseListener listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    /** Asks the store for the SKUs' details and posts the answer to the listener. */
    @Override
    public Object call() {
        ArrayList<String> ids = new ArrayList<>();
        for (SkuEntry entry : skus) {
            ids.add(entry.sku);
        }
        Bundle answer = client.store.getSkuDetails(type, ids);
        BillingResult result = new BillingResult();
        result.responseCode = BillingHelper.getResponseCodeFromBundle(answer, "BillingClient");
        result.debugMessage = BillingHelper.getDebugMessageFromBundle(answer, "BillingClient");
        List<SkuDetails> details = null;
        if (result.getResponseCode() == 0) {
            ArrayList<String> list = answer.getStringArrayList("DETAILS_LIST");
            if (list == null) {
                BillingHelper.logWarn("BillingClient", "querySkuDetailsAsync got null response list");
                result = BillingResults.INTERNAL_ERROR;
            } else {
                details = new ArrayList<>();
                for (String json : list) {
                    try {
                        details.add(new SkuDetails(json));
                    } catch (JSONException e) {
                        BillingHelper.logWarn("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
                        details = null;
                        result = BillingResults.INTERNAL_ERROR;
                        break;
                    }
                }
            }
        }
        final BillingResult finalResult = result;
        final List<SkuDetails> finalDetails = details;
        client.uiThreadHandler.post(() -> listener.onSkuDetailsResponse(finalResult, finalDetails));
        return null;
    }
}
