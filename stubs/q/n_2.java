// Stand-in for Play Billing's buy-intent request with extra params (obfuscated name).
package q;

import android.os.Bundle;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

public class n_2 implements Callable<Bundle> {
    public final b_2 client;
    public final String sku;
    public final String type;

    public n_2(b_2 client, int apiVersion, String sku, String type, BillingFlowParams params, Bundle extras) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.store.getBuyIntent(sku, type);
    }
}
