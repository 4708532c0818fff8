/*
 * Connects to the Play Store billing service, reads the app's in-app purchases and keeps the set
 * of product ids the user owns. startConnection binds the service, and once setup reports code 0
 * it runs queryPurchases. queryPurchases blocks for up to five seconds for the purchase list and
 * passes it to processPurchases, the same step onPurchasesUpdated takes for new purchases.
 * processPurchases checks each purchase's signature, updates ownedSkus, tells the active purchase
 * listener or the sku listener, and acknowledges unacknowledged purchases through
 * AcknowledgeCallback. The purchase listener serves a single purchase flow: onPurchasesUpdated
 * clears it after each update, so later queries report only to the sku listener.
 */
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

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingHelper;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BillingServiceConnection;
import com.android.billingclient.api.BillingServiceRequest;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.PurchasesUpdatedReceiver;
import com.android.billingclient.api.QueryPurchasesRequest;
import com.android.billingclient.api.RequestTimeoutRunnable;
import com.android.billingclient.api.SkuDetails;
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

import q.m_2;

/**
 * Acts as the app's PurchaseStore and as the billing client's purchases-updated listener, because
 * the constructor passes this to BillingClientImpl.
 */
public final class BillingManager implements PurchaseStore, PurchasesUpdatedListener {
    public BillingClientImpl billingClient;
    public PurchaseListener purchaseListener;
    public SkuListener skuListener;
    public EventLogger logger;
    /**
     * Supplies the public key for signature checks and the logger used when a check throws.
     */
    public m_2 verifier;
    /**
     * Set by startConnection and cleared only inside the setup listener it creates, so a second
     * attempt is refused while one is still waiting for its result.
     */
    public boolean setupInProgress;
    /**
     * Holds ids from verified purchases, while ids of pending purchases are removed; getOwnedSkus
     * hands out this same set.
     */
    public HashSet<String> ownedSkus = new HashSet<>();
    /**
     * Filled by SkuDetailsListener with the details of each queried sku, keyed by that sku.
     */
    public HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

    public BillingManager(Context context, EventLogger logger) {
        this.verifier = new m_2(context, logger, 1);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            // Passing this routes purchase results to onPurchasesUpdated; the connection starts at
            // once, so a successful setup already triggers a purchase query during construction.
            this.billingClient = new BillingClientImpl(true, context, this);
            this.logger = logger;
            this.startConnection();
        }
    }

    /**
     * Handles each purchase on its own: it extracts the product ids, logs their count, then either
     * verifies and grants the purchase or treats it as pending. A null list, which every failed
     * queryPurchases produces, only logs iap2_null. Each purchase that fails verification logs its
     * own event and calls notifyPurchaseFailed once.
     */
    public final void processPurchases(List<Purchase> purchases) {
        if (purchases == null) {
            this.logger.logEventName("iap2_null");
            return;
        }

        for (Purchase purchase : purchases) {
            // Ids come from the productIds array when present, else from the single productId;
            // with neither, the list stays empty and the purchase grants nothing. Example:
            // {"productIds":["a","b"]} logs sk_count 2.
            ArrayList<String> skuList = new ArrayList<>();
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

            // optInt defaults to 1, so a purchase with no purchaseState takes the verification
            // path; only a raw state of 4 goes to the else branch.
            String event;
            // A purchaseState of 4 marks a pending purchase.
            if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                m_2 purchaseVerifier = this.verifier;
                boolean verified;
                // Check the purchase data against its signature.
                try {
                    PublicKey key = purchaseVerifier.e();
                    // The bytes of purchase.a are verified as SHA1withRSA against purchase.b,
                    // Base64-decoded with default flags; any exception, such as a missing key or
                    // bad Base64, counts as a failed check.
                    Signature sig = Signature.getInstance("SHA1withRSA");
                    sig.initVerify(key);
                    sig.update(purchase.a.getBytes());
                    verified = sig.verify(Base64.decode(purchase.b, 0));
                } catch (Exception e) {
                    ((EventLogger) purchaseVerifier.d).logEventName("iap2_m_verify_exc");
                    verified = false;
                }

                if (verified) {
                    // Ids are recorded before any listener runs, so a listener that reads
                    // getOwnedSkus already sees them.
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

                    // A missing acknowledged field defaults to true, so only purchases that say
                    // false are acknowledged; this runs whether or not a listener took the ids.
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        JSONObject json = purchase.c;
                        // The token field is used when present, else purchaseToken; a blank result
                        // is caught below as INVALID_PURCHASE_TOKEN.
                        String token = json.optString("token", json.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        AcknowledgePurchaseParams ackParams = new AcknowledgePurchaseParams();
                        ackParams.purchaseToken = token;
                        this.logger.logEventName("iap2_ack");
                        BillingClientImpl client = this.billingClient;
                        AcknowledgeCallback ackCallback = new AcknowledgeCallback(this);
                        BillingResult ackResult;
                        // When the client is not connected, the token is blank or
                        // client.api9Supported is false, the callback gets the matching result
                        // immediately.
                        if (!client.isReady()) {
                            ackResult = BillingResults.SERVICE_DISCONNECTED;
                        } else if (TextUtils.isEmpty(ackParams.purchaseToken)) {
                            BillingHelper.logWarn("BillingClient", "Please provide a valid purchase token.");
                            ackResult = BillingResults.INVALID_PURCHASE_TOKEN;
                        } else if (!client.api9Supported) {
                            ackResult = BillingResults.ACKNOWLEDGE_NOT_SUPPORTED;
                        } else {
                            // The acknowledge task reports to the callback itself once scheduled.
                            if (client.schedule(new BillingServiceRequest(client, ackParams, ackCallback, 0), 30000L,
                                    new RequestTimeoutRunnable(ackCallback, 1), client.timeoutHandler()) != null) {
                                // The request has a 30000 ms limit, with a RequestTimeoutRunnable
                                // for the same callback passed on client.timeoutHandler(). This
                                // continue skips the direct callback call below, so the callback
                                // is not invoked a second time.
                                continue;
                            }
                            // Scheduling returned null, so the result from
                            // client.schedulingFailedResult() is delivered directly.
                            ackResult = client.schedulingFailedResult();
                        }
                        ackCallback.onAcknowledgePurchaseResponse(ackResult);
                    }
                    // A verified purchase ends here, skipping the failure log and
                    // notifyPurchaseFailed after the branches.
                    continue;
                }

                // Reached only when the signature check fails; the shared lines after the if log
                // this event and report the failure.
                eventLogger = this.logger;
                event = "iap2_m_verify_0";
            } else {
                // A pending purchase withdraws its ids from ownedSkus, so an id counted as owned
                // by an earlier result is dropped again.
                this.ownedSkus.removeAll(skuList);
                int purchaseState = 1;
                if (purchase.c.optInt("purchaseState", 1) == 4) {
                    purchaseState = 2;
                }
                eventLogger = this.logger;
                if (purchaseState == 2) {
                    // Pending is not treated as failure: it logs, updates the popup status when
                    // the host is added, and skips notifyPurchaseFailed.
                    eventLogger.logEventName("iap2_pending");
                    PurchaseListener listener = this.purchaseListener;
                    if (listener != null) {
                        PurchaseFlowCallback flowCallback = (PurchaseFlowCallback) listener;
                        if (!flowCallback.host.isAdded()) {
                            continue;
                        }
                        LessonsMenuFragment host = flowCallback.host;
                        host.popup.showStatus(host.getResources().getString(R.string.iap_purchase_pending), flowCallback.category, "iap2_m_pending");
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
     * Code 0 processes the purchase list. Code 1, the library's user-cancel code, and every other
     * code each log their own event and report failure to the purchase listener.
     */
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int resultCode = result.getResponseCode();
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

        // Cleared after every update, once processing is done, so the listener sees exactly this
        // one result and later query results go to the sku listener instead.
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
                host.popup.showStatus(host.getResources().getString(R.string.iap_purchase_failure), flowCallback.category, "iap2_m_purchase_0");
            }
        }
    }

    /**
     * If the client is not ready, this first starts a connection. Binding completes later, so this
     * call usually still finds the client not ready and processes a null list. The real query then
     * runs again from the setup listener once setup succeeds.
     */
    public final void queryPurchases() {
        if (!this.billingClient.isReady()) {
            this.startConnection();
        }

        BillingClientImpl client = this.billingClient;
        Purchase.a_2 result;
        if (!client.isReady()) {
            result = new Purchase.a_2(null);
        } else if (TextUtils.isEmpty("inapp")) {
            BillingHelper.logWarn("BillingClient", "Please provide a valid SKU type.");
            result = new Purchase.a_2(null);
        } else {
            // Blocks the calling thread for up to 5000 ms for the result; a timeout, cancellation
            // or any other exception gives a result with a null list.
            Future<?> future = client.schedule(new QueryPurchasesRequest(client), 5000L, null, client.uiThreadHandler);
            try {
                result = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                result = new Purchase.a_2(null);
            } catch (Exception e) {
                result = new Purchase.a_2(null);
            }
        }

        this.processPurchases(result.a);
    }

    /**
     * Reports setup to the listener below synchronously in every case except a successful bind,
     * where the result comes later. Because setupInProgress is set first and cleared in that
     * listener, repeated calls such as those from queryPurchases start at most one attempt at a
     * time.
     */
    public final void startConnection() {
        if (this.setupInProgress) {
            return;
        }

        this.setupInProgress = true;
        BillingClientImpl client = this.billingClient;
        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            public final void onBillingSetupFinished(BillingResult billingResult) {
                BillingManager.this.setupInProgress = false;
                // Success queries purchases at once, so a connection opened for a query still
                // picks up existing purchases; failure only logs and leaves any retry to the next
                // queryPurchases.
                if (billingResult.getResponseCode() == 0) {
                    BillingManager.this.logger.logEventName("iap2_setup_1");
                    BillingManager.this.queryPurchases();
                } else {
                    BillingManager.this.logger.logEventName("iap2_setup_0");
                }
            }
        };
        BillingResult billingResult;
        // A client that is already ready gets OK synchronously, which runs queryPurchases again.
        // States 1 and 3, connecting and closed according to the warnings, give non-zero results
        // that only log a setup failure.
        if (client.isReady()) {
            BillingHelper.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingResult = BillingResults.OK;
        } else if (client.connectionState == 1) {
            BillingHelper.logWarn("BillingClient", "Client is already in the process of connecting to billing service.");
            billingResult = BillingResults.ALREADY_CONNECTING;
        } else if (client.connectionState == 3) {
            BillingHelper.logWarn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            billingResult = BillingResults.SERVICE_DISCONNECTED;
        } else {
            client.connectionState = 1;
            // Register the purchases-updated receiver, then bind to the Play Store billing service.
            m_2 broadcastManager = client.broadcastManager;
            PurchasesUpdatedReceiver receiver = (PurchasesUpdatedReceiver) broadcastManager.d;
            Context context = (Context) broadcastManager.c;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The registered flag stops repeated setup attempts from registering the receiver
            // twice.
            if (!receiver.registered) {
                context.registerReceiver((PurchasesUpdatedReceiver) receiver.broadcastManager.d, filter);
                receiver.registered = true;
            }

            BillingHelper.logVerbose("BillingClient", "Starting in-app billing setup.");
            client.serviceConnection = new BillingServiceConnection(client, billingClientStateListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first service found for the bind intent is tried, and it must belong to
            // com.android.vending and name a class; an empty result logs no warning.
            List<ResolveInfo> services = client.applicationContext.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    String message;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                        if (client.applicationContext.bindService(bindIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
                            BillingHelper.logVerbose("BillingClient", "Service was bonded successfully.");
                            // After a successful bind, the outcome arrives later through
                            // client.serviceConnection, so the listener is not called here.
                            return;
                        }

                        message = "Connection to Billing service is blocked.";
                    } else {
                        message = "The device doesn't have valid Play Store.";
                    }

                    BillingHelper.logWarn("BillingClient", message);
                }
            }

            // Every bind failure falls through here, including the case where no matching service
            // exists. The state goes back to 0 so a later call can retry, and BILLING_UNAVAILABLE
            // reaches the listener, which clears setupInProgress.
            client.connectionState = 0;
            BillingHelper.logVerbose("BillingClient", "Billing service unavailable on device.");
            billingResult = BillingResults.BILLING_UNAVAILABLE;
        }
        billingClientStateListener.onBillingSetupFinished(billingResult);
    }

    /**
     * Returns the live set, not a copy, so later purchase updates show in it.
     */
    public final Set<String> getOwnedSkus() {
        if (this.ownedSkus == null) {
            this.queryPurchases();
        }

        return this.ownedSkus;
    }
}
