// Stand-in for Play Billing's BillingClientImpl: connection state, request scheduling and the bound store.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import q.m_2;

public class BillingClientImpl {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int connectionState;
    public String libraryVersion = "4.0.0";
    public Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    public m_2 broadcastManager;
    public Context applicationContext;
    public BillingServiceConnection serviceConnection;
    public boolean subscriptionsSupported, extraParamsSupported, api9Supported, offerIdTokenSupported, api15Supported,
            multiItemSupported, productDetailsSupported, alternativeBillingEnabled;
    public boolean enablePendingPurchases;
    public final PurchasesUpdatedListener listener;
    /** The bound Play Store billing service, set by the service connection. */
    public InAppBillingService store;

    public BillingClientImpl(boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.applicationContext = context.getApplicationContext();
        this.enablePendingPurchases = enablePendingPurchases;
        this.listener = listener;
        this.broadcastManager = new m_2(this.applicationContext, listener, 0);
    }

    public boolean isReady() {
        return connectionState == 2 && store != null;
    }

    public Handler timeoutHandler() {
        return uiThreadHandler;
    }

    /** Reports a billing flow that could not be launched to the purchases listener. */
    public void reportLaunchFailure(BillingResult result) {
        uiThreadHandler.post(() -> listener.onPurchasesUpdated(result, null));
    }

    public BillingResult schedulingFailedResult() {
        return connectionState == 0 || connectionState == 3 ? BillingResults.SERVICE_DISCONNECTED : BillingResults.INTERNAL_ERROR;
    }

    /**
     * Runs the request (the store is in-process) and arms its timeout: if the request is still not
     * done after 95% of timeoutMs it is cancelled and onTimeout runs.
     */
    public Future<?> schedule(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler) {
        FutureTask<?> future = new FutureTask<>(task);
        future.run();
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMs * 95 / 100);
        return future;
    }
}
