// Stand-in for Play Billing's purchases-updated broadcast receiver.
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import q.m_2;

public class PurchasesUpdatedReceiver extends BroadcastReceiver {
    public boolean registered;
    public final m_2 broadcastManager;
    public final PurchasesUpdatedListener listener;

    public PurchasesUpdatedReceiver(m_2 broadcastManager, PurchasesUpdatedListener listener) {
        this.broadcastManager = broadcastManager;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        BillingResult result = new BillingResult();
        result.responseCode = BillingHelper.getResponseCodeFromBundle(extras, "BillingBroadcastManager");
        result.debugMessage = BillingHelper.getDebugMessageFromBundle(extras, "BillingBroadcastManager");
        listener.onPurchasesUpdated(result, BillingHelper.extractPurchases(extras));
    }
}
