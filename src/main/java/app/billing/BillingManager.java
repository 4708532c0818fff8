package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Base64;

import contracts.EventLogger;
import app.iap.PurchaseListener;
import app.iap.PurchaseStore;
import app.iap.SkuListener;
import app.lessons.IapPopup;
import app.lessons.LessonsMenuFragment;
import app.lessons.PurchaseFlowCallback;

import appupdate.MapUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.lorvoro.persian101.R;

import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

import q.a_2;
import q.c_2;
import q.d_2;
import q.e_2;
import q.h_2;
import q.j_2;
import q.l_2;
import q.m_2;
import q.o_2;

/**
 * Keeps the set of owned ids from verified purchases and caches detail lookups. Purchase outcomes
 * go to whichever listener is set.
 */
public final class BillingManager implements PurchaseStore, e_2 {
    public b_2 billingClient;
    public PurchaseListener purchaseListener;
    public SkuListener skuListener;
    public EventLogger logger;
    public m_2 verifier;
    public boolean setupInProgress;
    public HashSet<String> ownedSkus = new HashSet<>();
    public HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * Construction starts connecting at once. A null context is rejected before any client is
     * built.
     */
    public BillingManager(Context context, EventLogger logger) {
        this.verifier = new m_2(context, logger, 1);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            this.billingClient = new b_2(true, context, this);
            this.logger = logger;
            this.startConnection();
        }
    }

    /**
     * Each purchase is handled on its own and may trigger notifyPurchaseFailed separately. A null
     * list is only logged.
     */
    public final void processPurchases(List<Purchase> purchases) {
        if (purchases == null) {
            this.logger.logEventName("iap2_null");
            return;
        }

        for (Purchase purchase : purchases) {
            ArrayList<String> skuList = new ArrayList<>();
            // A productIds array takes precedence over a single productId. A purchase with neither
            // yields an empty list, which adds or removes nothing.
            if (purchase.c.has("productIds")) {
                JSONArray jsonArray = purchase.c.optJSONArray("productIds");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        skuList.add(jsonArray.optString(i));
                    }
                }
            } else if (purchase.c.has("productId")) {
                skuList.add(purchase.c.optString("productId"));
            }

            EventLogger eventLogger = this.logger;
            String[] params = new String[2];
            params[0] = "sk_count";
            params[1] = String.valueOf(skuList.size());
            eventLogger.logEventWithParams("m_ia_sk_c", MapUtils.mapOf(params));

            String event;
            // A purchaseState of 4 marks a pending purchase.
            if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                m_2 purchaseVerifier = this.verifier;
                boolean verified;
                // Check the purchase data against its signature.
                try {
                    PublicKey key = purchaseVerifier.e();
                    // The signature covers the bytes of purchase.a, and purchase.b is decoded as
                    // base64 with default flags. Any exception, such as a malformed signature,
                    // counts as unverified instead of propagating.
                    Signature sig = Signature.getInstance("SHA1withRSA");
                    sig.initVerify(key);
                    sig.update(purchase.a.getBytes());
                    verified = sig.verify(Base64.decode(purchase.b, 0));
                } catch (Exception e) {
                    ((EventLogger) purchaseVerifier.d).logEventName("iap2_m_verify_exc");
                    verified = false;
                }

                if (verified) {
                    // Ids are added before listeners run, so a listener reading getOwnedSkus
                    // already sees them.
                    this.ownedSkus.addAll(skuList);
                    for (String sku : skuList) {
                        PurchaseListener listener = this.purchaseListener;
                        // When a purchase listener is set, it takes every id and the sku listener
                        // is not told. If host.isAdded() is false, the id is only logged.
                        if (listener != null) {
                            PurchaseFlowCallback flowCallback = (PurchaseFlowCallback) listener;
                            flowCallback.host.eventLogger.logEventName("iap2_purchase_1");
                            if (!flowCallback.host.isAdded()) {
                                continue;
                            }
                            flowCallback.host.markCategoryPurchased(sku);
                            IapPopup popup = flowCallback.host.popup;
                            // Clearing the message and selected sku before dismiss lets the
                            // popup redraw without the old prompt.
                            popup.messageText.setText("");
                            popup.selectedSku = null;
                            popup.dismiss();
                            continue;
                        }

                        SkuListener skuListener = this.skuListener;
                        if (skuListener != null) {
                            ((LessonsMenuFragment) skuListener).markCategoryPurchased(sku);
                        }
                    }

                    // Only an explicit acknowledged=false triggers acknowledgement. A missing flag
                    // counts as already acknowledged.
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        JSONObject json = purchase.c;
                        // Falls back from token to purchaseToken when token is absent.
                        String token = json.optString("token", json.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        a_2 ackParams = new a_2();
                        ackParams.a = token;
                        this.logger.logEventName("iap2_ack");
                        b_2 client = this.billingClient;
                        AcknowledgeCallback ackCallback = new AcknowledgeCallback(this);
                        d_2 ackResult;
                        // When the client is not connected, the token is blank or client.k is
                        // false, the callback gets the matching result immediately.
                        if (!client.a()) {
                            ackResult = j_2.j;
                        } else if (TextUtils.isEmpty(ackParams.a)) {
                            s0.i_2.f("BillingClient", "Please provide a valid purchase token.");
                            ackResult = j_2.g;
                        } else if (!client.k) {
                            ackResult = j_2.b;
                        } else {
                            // The acknowledge task reports to the callback itself once scheduled.
                            if (client.f(new o_2(client, ackParams, ackCallback, 0), 30000L, new h_2(ackCallback, 1), client.b()) != null) {
                                continue;
                            }
                            // Scheduling returned null, so the result from client.d() is delivered
                            // directly.
                            ackResult = client.d();
                        }
                        ackCallback.a(ackResult);
                    }
                    continue;
                }

                // Reached only when verification fails: no ids are added and the flow is told of
                // failure.
                eventLogger = this.logger;
                event = "iap2_m_verify_0";
            } else {
                // A pending purchase is removed from the owned set, even if it was counted before.
                this.ownedSkus.removeAll(skuList);
                int purchaseState = 1;
                if (purchase.c.optInt("purchaseState", 1) == 4) {
                    purchaseState = 2;
                }
                eventLogger = this.logger;
                if (purchaseState == 2) {
                    eventLogger.logEventName("iap2_pending");
                    PurchaseListener listener = this.purchaseListener;
                    if (listener != null) {
                        PurchaseFlowCallback flowCallback = (PurchaseFlowCallback) listener;
                        if (!flowCallback.host.isAdded()) {
                            continue;
                        }
                        LessonsMenuFragment host = flowCallback.host;
                        host.popup.showStatus(host.getResources().getString(R.string.iap_purchase_pending), flowCallback.sku, "iap2_m_pending");
                    }
                    continue;
                }
                event = "iap2_unknown";
            }

            eventLogger.logEventName(event);
            this.notifyPurchaseFailed();
        }
    }

    /**
     * Code 0 processes the list, 1 is logged as a cancel and any other code as an update failure.
     * The listener is cleared after every result, so it serves one purchase flow.
     */
    public final void c(d_2 result, List<Purchase> purchases) {
        int resultCode = result.a;
        if (resultCode == 0) {
            this.logger.logEventName("iap2_update_1");
            this.processPurchases(purchases);
        } else {
            EventLogger eventLogger;
            String event;
            if (resultCode == 1) {
                eventLogger = this.logger;
                event = "iap2_cancel";
            } else {
                eventLogger = this.logger;
                event = "iap2_update_0";
            }

            eventLogger.logEventName(event);
            this.notifyPurchaseFailed();
        }

        this.purchaseListener = null;
    }

    /**
     * Does nothing without a purchase listener. The failure message is shown only when
     * host.isAdded() is true.
     */
    public final void notifyPurchaseFailed() {
        PurchaseListener listener = this.purchaseListener;
        if (listener != null) {
            PurchaseFlowCallback flowCallback = (PurchaseFlowCallback) listener;
            flowCallback.host.eventLogger.logEventName("iap2_purchase_0");
            if (flowCallback.host.isAdded()) {
                LessonsMenuFragment host = flowCallback.host;
                host.popup.showStatus(host.getResources().getString(R.string.iap_purchase_failure), flowCallback.sku, "iap2_m_purchase_0");
            }
        }
    }

    /**
     * Blocks the caller for up to 5000 ms. Disconnection, timeout and any other failure all
     * produce a result built from null.
     */
    public final void queryPurchases() {
        if (!this.billingClient.a()) {
            this.startConnection();
        }

        b_2 client = this.billingClient;
        Purchase.a_2 result;
        if (!client.a()) {
            d_2 disconnected = j_2.j;
            result = new Purchase.a_2(null);
        } else if (TextUtils.isEmpty("inapp")) {
            s0.i_2.f("BillingClient", "Please provide a valid SKU type.");
            d_2 invalidType = j_2.e;
            result = new Purchase.a_2(null);
        } else {
            Future<?> future = client.f(new com.android.billingclient.api.e_2(client), 5000L, null, client.c);
            try {
                result = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                d_2 timedOut = j_2.k;
                result = new Purchase.a_2(null);
            } catch (Exception e) {
                d_2 failed = j_2.h;
                result = new Purchase.a_2(null);
            }
        }

        this.processPurchases(result.a);
    }

    public final void startConnection() {
        // Prevents a second bind while one is underway. The state listener clears the flag
        // whenever it runs.
        if (this.setupInProgress) {
            return;
        }

        this.setupInProgress = true;
        b_2 client = this.billingClient;
        c_2 billingClientStateListener = new c_2() {
            public final void a(d_2 billingResult) {
                // Every successful connection re-queries purchases, so ownership is rebuilt after
                // reconnecting.
                BillingManager.this.setupInProgress = false;
                if (billingResult.a == 0) {
                    BillingManager.this.logger.logEventName("iap2_setup_1");
                    BillingManager.this.queryPurchases();
                } else {
                    BillingManager.this.logger.logEventName("iap2_setup_0");
                }
            }
        };
        d_2 billingResult;
        if (client.a()) {
            s0.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingResult = j_2.i;
        } else if (client.a == 1) {
            s0.i_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
            billingResult = j_2.d;
        } else if (client.a == 3) {
            s0.i_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            billingResult = j_2.j;
        } else {
            // The client is marked as connecting before binding and reset to 0 when no service can
            // be bound, so a later call can retry.
            client.a = 1;
            // Register the purchases-updated receiver, then bind to the Play Store billing service.
            m_2 broadcastManager = client.d;
            l_2 receiverHolder = (l_2) broadcastManager.d;
            Context context = (Context) broadcastManager.c;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The flag keeps the receiver from being registered twice across reconnect attempts.
            if (!receiverHolder.b) {
                context.registerReceiver((l_2) receiverHolder.c.d, filter);
                receiverHolder.b = true;
            }

            s0.i_2.e("BillingClient", "Starting in-app billing setup.");
            client.g = new q.i_2(client, billingClientStateListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    String message;
                    // Only the first resolved service is considered, and it must belong to the
                    // Play Store package.
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", client.b);
                        if (client.e.bindService(bindIntent, client.g, 1)) {
                            s0.i_2.e("BillingClient", "Service was bonded successfully.");
                            // After a successful bind, the outcome arrives later through client.g,
                            // so the listener is not called here.
                            return;
                        }

                        message = "Connection to Billing service is blocked.";
                    } else {
                        message = "The device doesn't have valid Play Store.";
                    }

                    s0.i_2.f("BillingClient", message);
                }
            }

            client.a = 0;
            s0.i_2.e("BillingClient", "Billing service unavailable on device.");
            billingResult = j_2.c;
        }
        // Every path that did not bind reports synchronously, which also clears setupInProgress.
        billingClientStateListener.a(billingResult);
    }

    /**
     * Returns the live set, so callers see later changes.
     */
    public final Set<String> getOwnedSkus() {
        if (this.ownedSkus == null) {
            this.queryPurchases();
        }

        return this.ownedSkus;
    }
}
