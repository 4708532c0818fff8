// Stand-in for Play Billing's SKU details query task.
package queries;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

import q.d_2;
import q.f_2;
import services.SkuEntry;

public class SkuDetailsQuery implements Callable<Object> {
    public final b_2 client;
    public final String type;
    public final List<SkuEntry> skus;
    public final f_2 listener;

    public SkuDetailsQuery(b_2 client, String type, List<SkuEntry> skus, f_2 listener) {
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
        d_2 result = new d_2();
        result.a = s0.i_2.a(answer, "BillingClient");
        result.b = s0.i_2.d(answer, "BillingClient");
        List<SkuDetails> details = null;
        if (result.a == 0) {
            ArrayList<String> list = answer.getStringArrayList("DETAILS_LIST");
            if (list == null) {
                s0.i_2.f("BillingClient", "querySkuDetailsAsync got null response list");
                result = q.j_2.h;
            } else {
                details = new ArrayList<>();
                for (String json : list) {
                    try {
                        details.add(new SkuDetails(json));
                    } catch (JSONException e) {
                        s0.i_2.f("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
                        details = null;
                        result = q.j_2.h;
                        break;
                    }
                }
            }
        }
        final d_2 finalResult = result;
        final List<SkuDetails> finalDetails = details;
        client.c.post(() -> listener.a(finalResult, finalDetails));
        return null;
    }
}
