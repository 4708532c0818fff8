// Stand-in for Play Billing's ProxyBillingActivity: starts the store's buy intent and broadcasts its answer.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // Only the BUY_INTENT extra is read; Play Billing's activity also accepts a
        // subscriptions-management intent.
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            BillingHelper.logWarn("ProxyBillingActivity", "Got exception while trying to start a purchase flow.", e);
            broadcast(6, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            broadcast(resultCode == RESULT_CANCELED ? 1 : 6, data);
            finish();
        }
    }

    /** Sends the store's answer (or the given code when it has none) as a purchases-updated broadcast. */
    private void broadcast(int codeWithoutAnswer, Intent data) {
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
        if (data != null && data.getExtras() != null) {
            update.putExtras(data.getExtras());
        }
        if (!update.hasExtra("RESPONSE_CODE")) {
            update.putExtra("RESPONSE_CODE", codeWithoutAnswer);
        }
        sendBroadcast(update);
    }
}
