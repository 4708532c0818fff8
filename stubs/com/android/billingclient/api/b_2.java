// Stand-in for Play Billing's BillingClientImpl (obfuscated name): connection state, request scheduling and the bound store.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import q.d_2;
import q.e_2;
import q.i_2;
import q.j_2;
import q.m_2;

public class b_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public String b = "4.0.0";
    public Handler c = new Handler(Looper.getMainLooper());
    public m_2 d;
    public Context e;
    public i_2 g;
    public boolean h, j, k, m, n, o, p, r;
    public boolean q_3;
    public final e_2 listener;
    /** The bound Play Store billing service, set by the service connection. */
    public InAppBillingService store;

    public b_2(boolean enablePendingPurchases, Context context, e_2 listener) {
        this.e = context.getApplicationContext();
        this.q_3 = enablePendingPurchases;
        this.listener = listener;
        this.d = new m_2(this.e, listener, 0);
    }

    public boolean a() {
        return a == 2 && store != null;
    }

    public Handler b() {
        return c;
    }

    /** Reports a billing flow that could not be launched to the purchases listener. */
    public void c(d_2 result) {
        c.post(() -> listener.c(result, null));
    }

    public d_2 d() {
        return a == 0 || a == 3 ? j_2.j : j_2.h;
    }

    /**
     * Runs the request (the store is in-process) and arms its timeout: if the request is still not
     * done after 95% of timeoutMs it is cancelled and onTimeout runs.
     */
    public Future<?> f(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler) {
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
