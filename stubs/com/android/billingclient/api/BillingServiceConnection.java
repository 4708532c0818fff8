// Stand-in for Play Billing's billing service connection.
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.InAppBillingService;

public class BillingServiceConnection implements ServiceConnection {
    public final BillingClientImpl client;
    public final BillingClientStateListener listener;

    public BillingServiceConnection(BillingClientImpl client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder instanceof InAppBillingService) {
            client.store = (InAppBillingService) binder;
            // All flags are set true at once; Play Billing probes the service's API levels first.
            client.subscriptionsSupported = true;
            client.extraParamsSupported = true;
            client.api9Supported = true;
            client.offerIdTokenSupported = true;
            client.api15Supported = true;
            client.multiItemSupported = true;
            client.productDetailsSupported = true;
            client.connectionState = 2;
            listener.onBillingSetupFinished(BillingResults.OK);
        } else {
            client.connectionState = 0;
            listener.onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.store = null;
        // Play Billing also calls onBillingServiceDisconnected; this stub does not.
        client.connectionState = 0;
    }
}
