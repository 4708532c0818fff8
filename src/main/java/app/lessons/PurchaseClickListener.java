/*
 * Starts a one-item in-app purchase when tapped. It looks up this listener's sku in the host
 * BillingManager's cached details and installs a PurchaseFlowCallback for the owner's category as
 * the manager's purchase listener. If the billing client is connected, it builds BillingFlowParams
 * and a buy-intent request inline, checking the client's capability flags in turn. The request is
 * scheduled on the client and awaited for up to 5000 ms; a zero response code starts
 * ProxyBillingActivity with the returned pending intent. Failures after the connection check end
 * in a BillingResult that is passed to reportLaunchFailure before the manager is told.
 */
package app.lessons;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.billing.BillingManager;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingHelper;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BillingServiceRequest;
import com.android.billingclient.api.BuyIntentExtraParamsRequest;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import app.iap.PurchaseStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PurchaseClickListener implements View.OnClickListener {
    /**
     * Supplies the host fragment, whose logger, billing store and activity are used here, and the
     * category handed to the flow callback.
     */
    public final PurchaseErrorCallback owner;
    /**
     * Key into the manager's skuDetailsMap. The purchase is always for this one sku.
     */
    public final String sku;

    public PurchaseClickListener(PurchaseErrorCallback purchaseErrorCallback, String sku) {
        this.owner = purchaseErrorCallback;
        this.sku = sku;
    }

    @Override
    public final void onClick(View view) {
        // Logged on every tap before any lookup, so the count includes taps that launch nothing.
        this.owner.host.eventLogger.logEventName("purchase");
        PurchaseStore purchaseService = this.owner.host.billing;
        Activity activity = this.owner.host.getActivity();
        String sku = this.sku;
        // The flow callback is built from the owner's category, while the details lookup uses
        // this listener's sku.
        PurchaseFlowCallback purchaseFlowCallback = new PurchaseFlowCallback(this.owner.host, this.owner.category);
        // The host's store must be a BillingManager. Any other PurchaseStore implementation throws
        // ClassCastException here.
        BillingManager bm = (BillingManager) purchaseService;
        // A missing entry ends the tap with no listener change and no failure report.
        SkuDetails details = bm.skuDetailsMap.get(sku);
        if (details != null) {
            // Installed before the readiness check, replacing any listener from an earlier tap, so
            // it is in place on every path below, including the not-ready one.
            bm.purchaseListener = purchaseFlowCallback;
            // When isReady() returns false, failure is reported at once and a new connection is started.
            // Nothing is launched on this tap.
            if (!bm.billingClient.isReady()) {
                bm.logger.logEventName("iap2_purchase_billing_0");
                bm.notifyPurchaseFailed();
                bm.startConnection();
            } else {
                // The list always holds exactly the non-null details fetched above. The two checks
                // below therefore never throw, and the multi-item block is skipped.
                ArrayList<SkuDetails> skuDetails = new ArrayList<>();
                skuDetails.add(details);
                if (skuDetails.isEmpty()) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                if (skuDetails.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                // With several items, all must share one type and one package name. Pairs where
                // either side is "play_pass_subs" are exempt.
                if (skuDetails.size() > 1) {
                    SkuDetails first = skuDetails.get(0);
                    String firstType = first.getType();
                    int size = skuDetails.size();
                    // The loop starts at index 0, so the first item is compared with itself, which
                    // always matches.
                    for (int i = 0; i < size; i++) {
                        SkuDetails other = skuDetails.get(i);
                        if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                && !firstType.equals(other.getType())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    // The package check reuses firstType for the play_pass_subs exemption, so an
                    // exempt first item skips the comparison for every pair.
                    String packageName = first.getPackageName();
                    int length = skuDetails.size();
                    for (int i = 0; i < length; i++) {
                        SkuDetails other = skuDetails.get(i);
                        if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                && !packageName.equals(other.getPackageName())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                // Filled in place with no account or profile ids, no old purchase token, proration
                // mode 0 and no VR flow. That leaves hasSkuPackageName as the only extra-params
                // trigger that can be set.
                BillingFlowParams purchaseParams = new BillingFlowParams();
                // True when the first item's package name is non-empty. Further down, this flag requires
                // billingClient.extraParamsSupported, otherwise the result is
                // EXTRA_PARAMS_NOT_SUPPORTED.
                purchaseParams.hasSkuPackageName = !skuDetails.get(0).getPackageName().isEmpty();
                purchaseParams.obfuscatedAccountId = null;
                purchaseParams.obfuscatedProfileId = null;
                purchaseParams.oldSkuPurchaseToken = null;
                purchaseParams.prorationMode = 0;
                // A new list, so later changes to skuDetails do not reach the params.
                purchaseParams.skuDetailsList = new ArrayList<>(skuDetails);
                purchaseParams.vrPurchaseFlow = false;
                // Empty, so every ProductDetails branch below is skipped and API version 17 is
                // never chosen for this call.
                purchaseParams.productDetailsParamsList = Collections.emptyList();
                // Readiness is read again below because the connection may have dropped since the
                // earlier isReady() check.
                BillingClientImpl billingClient = bm.billingClient;

                // Builds the buy-intent request and starts the billing flow
                BillingResult result;
                // Exit rules: break launched skips the shared reportLaunchFailure(result) call. break
                // failed reports result through reportLaunchFailure(result). break disconnected sets
                // result SERVICE_DISCONNECTED and then reports it.
                launched:
                {
                    failed:
                    {
                        disconnected:
                        {
                            // If isReady() is false here, control falls through to SERVICE_DISCONNECTED.
                            if (billingClient.isReady()) {
                                // A fresh copy of the params' list. Its first element supplies the
                                // skuId and skuType sent to the service.
                                ArrayList<SkuDetails> skuList = new ArrayList<>();
                                skuList.addAll(purchaseParams.skuDetailsList);
                                List<ProductDetailsParams> productParams = purchaseParams.productDetailsParamsList;
                                Iterator<SkuDetails> iterator = skuList.iterator();
                                // Non-null here because the list holds the one details object
                                // added above.
                                SkuDetails firstSku = iterator.hasNext() ? iterator.next() : null;
                                ListIterator<ProductDetailsParams> productIterator = productParams.listIterator(0);
                                // Null here, since productParams is the empty list.
                                ProductDetailsParams firstProduct = productIterator.hasNext()
                                        ? productIterator.next() : null;
                                String skuId = firstSku.getSku();
                                String skuType = firstSku.getType();
                                // The capability checks run in order, and the first failing one
                                // sets result: subscriptions, extra params, multi-item, product
                                // details. For example, a subs item on a client that lacks both
                                // subscription and extra-params support ends at
                                // SUBSCRIPTIONS_NOT_SUPPORTED.
                                if (skuType.equals("subs") && !billingClient.subscriptionsSupported) {
                                    BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                                    result = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
                                } else if ((purchaseParams.vrPurchaseFlow || purchaseParams.obfuscatedAccountId != null
                                        || purchaseParams.obfuscatedProfileId != null || purchaseParams.prorationMode != 0
                                        || purchaseParams.hasSkuPackageName) && !billingClient.extraParamsSupported) {
                                    BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    result = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
                                } else if (skuList.size() > 1 && !billingClient.multiItemSupported) {
                                    BillingHelper.logWarn("BillingClient", "Current client doesn't support multi-item purchases.");
                                    result = BillingResults.MULTI_ITEM_NOT_SUPPORTED;
                                } else if (!productParams.isEmpty() && !billingClient.productDetailsSupported) {
                                    BillingHelper.logWarn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                    result = BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED;
                                } else {
                                    // Alternative billing needs extraParamsSupported. Without it,
                                    // the chain ends at ALTERNATIVE_BILLING_NOT_SUPPORTED.
                                    boolean alternativeBilling = billingClient.alternativeBillingEnabled;
                                    if (!alternativeBilling || billingClient.extraParamsSupported) {
                                        Callable callable;
                                        // With extraParamsSupported the request carries a Bundle
                                        // and a chosen API version. Without it, BillingServiceRequest
                                        // is built from skuId and skuType only.
                                        if (billingClient.extraParamsSupported) {
                                            // Each optional key below is added only when its value
                                            // is set, non-empty or non-zero. With the params built
                                            // above, only the library version and the flags that
                                            // depend on client state can appear before the item
                                            // lists.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("playBillingLibraryVersion", billingClient.libraryVersion);
                                            int prorationMode = purchaseParams.prorationMode;
                                            if (prorationMode != 0) {
                                                bundle.putInt("prorationMode", prorationMode);
                                            }
                                            if (!TextUtils.isEmpty(purchaseParams.obfuscatedAccountId)) {
                                                bundle.putString("accountId", purchaseParams.obfuscatedAccountId);
                                            }
                                            if (!TextUtils.isEmpty(purchaseParams.obfuscatedProfileId)) {
                                                bundle.putString("obfuscatedProfileId", purchaseParams.obfuscatedProfileId);
                                            }
                                            if (purchaseParams.vrPurchaseFlow) {
                                                bundle.putBoolean("vr", true);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }
                                            if (!TextUtils.isEmpty(purchaseParams.oldSkuPurchaseToken)) {
                                                bundle.putString("oldSkuPurchaseToken", purchaseParams.oldSkuPurchaseToken);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsPurchaseParams", null);
                                            }
                                            // Added only when the client has both api9Supported
                                            // and enablePendingPurchases set.
                                            if (billingClient.api9Supported && billingClient.enablePendingPurchases) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            // Can be true here only together with
                                            // extraParamsSupported, because the branch above
                                            // rejects alternative billing without it.
                                            if (alternativeBilling) {
                                                bundle.putBoolean("enableAlternativeBilling", true);
                                            }
                                            // The one details item makes skuList non-empty, so
                                            // this is the branch taken.
                                            if (!skuList.isEmpty()) {
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> offerIds = new ArrayList<>();
                                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                                ArrayList<String> serializedDocIds = new ArrayList<>();
                                                boolean hasOfferIdToken = false;
                                                boolean hasOfferId = false;
                                                boolean hasOfferType = false;
                                                boolean hasSerializedDocId = false;
                                                // Each item's raw JSON is read with optString and
                                                // optInt, which return an empty string or 0 for
                                                // absent keys instead of throwing.
                                                for (SkuDetails item : skuList) {
                                                    if (!item.json.optString("skuDetailsToken").isEmpty()) {
                                                        skuDetailsTokens.add(item.json.optString("skuDetailsToken"));
                                                    }
                                                    String offerIdToken = item.json.optString("offerIdToken");
                                                    // Falls back to the offer_id_token key when
                                                    // offerIdToken is missing or empty.
                                                    if (offerIdToken.isEmpty()) {
                                                        offerIdToken = item.json.optString("offer_id_token");
                                                    }
                                                    String offerId = item.json.optString("offer_id");
                                                    int offerType = item.json.optInt("offer_type");
                                                    String serializedDocId = item.json.optString("serializedDocid");
                                                    // The offer token, offer id, offer type and doc id
                                                    // lists each get one entry per item, even when the
                                                    // value is empty, so their positions match skuList.
                                                    // Only skuDetailsTokens leaves empty values out.
                                                    offerIdTokens.add(offerIdToken);
                                                    // Each flag turns true as soon as one item has a
                                                    // non-empty value, or a non-zero offer type.
                                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                                    offerIds.add(offerId);
                                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                                    offerTypes.add(offerType);
                                                    hasOfferType |= offerType != 0;
                                                    hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                                    serializedDocIds.add(serializedDocId);
                                                }
                                                // A list goes into the bundle only if at least one
                                                // item had a value. For example, one item with
                                                // offer_id "x" and nothing else adds
                                                // SKU_OFFER_ID_LIST ["x"] and no token, type or doc
                                                // id list.
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (hasOfferIdToken) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                }
                                                if (hasOfferId) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                }
                                                if (hasOfferType) {
                                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                }
                                                if (hasSerializedDocId) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                }
                                                // The first item already goes out as skuId and
                                                // skuType, so only items from index 1 on are listed.
                                                // With one item this block is skipped.
                                                if (skuList.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                                                    for (int i = 1; i < skuList.size(); i++) {
                                                        additionalSkus.add(skuList.get(i).getSku());
                                                        additionalSkuTypes.add(skuList.get(i).getType());
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            } else {
                                                ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                if (productParams.size() > 0) {
                                                    productParams.get(0);
                                                    throw null;
                                                }
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (!additionalSkus.isEmpty()) {
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            }
                                            // Offer id tokens need offerIdTokenSupported. Without it
                                            // the result is OFFER_ID_TOKEN_NOT_SUPPORTED and nothing
                                            // is launched.
                                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerIdTokenSupported) {
                                                result = BillingResults.OFFER_ID_TOKEN_NOT_SUPPORTED;
                                                break failed;
                                            }
                                            boolean hasPackageName;
                                            // hasPackageName records whether skuPackageName was
                                            // added, and later decides whether API version 15 is
                                            // allowed.
                                            if (!TextUtils.isEmpty(firstSku.getPackageName())) {
                                                bundle.putString("skuPackageName", firstSku.getPackageName());
                                                hasPackageName = true;
                                            } else {
                                                if (firstProduct != null) {
                                                    throw null;
                                                }
                                                hasPackageName = false;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountName", null);
                                            }
                                            // The host activity's own launch intent is checked for
                                            // a PROXY_PACKAGE extra. When present, that package
                                            // name and its installed version name are added to the
                                            // bundle.
                                            Intent intent = activity.getIntent();
                                            // A null intent only logs a warning, and the flow goes
                                            // on without proxy keys.
                                            if (intent == null) {
                                                BillingHelper.logWarn("BillingClient", "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                                bundle.putString("proxyPackage", proxyPackage);
                                                try {
                                                    bundle.putString("proxyPackageVersion",
                                                            billingClient.applicationContext.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException unused) {
                                                    // A package unknown to the package manager gets the
                                                    // literal version "package not found" rather than
                                                    // failing the purchase.
                                                    bundle.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            int apiVersion;
                                            // API version order: 17 with productDetailsSupported and
                                            // product details, 15 with api15Supported and a package
                                            // name, 9 with api9Supported, else 7 or 6 depending on
                                            // vrPurchaseFlow. For example, vrPurchaseFlow false and
                                            // no flags gives 6.
                                            if (billingClient.productDetailsSupported && !productParams.isEmpty()) {
                                                apiVersion = 17;
                                            } else if (billingClient.api15Supported && hasPackageName) {
                                                apiVersion = 15;
                                            } else if (billingClient.api9Supported) {
                                                apiVersion = 9;
                                            } else {
                                                apiVersion = purchaseParams.vrPurchaseFlow ? 7 : 6;
                                            }
                                            callable = new BuyIntentExtraParamsRequest(billingClient, apiVersion, skuId, skuType,
                                                    purchaseParams, bundle);
                                        } else {
                                            // Without extraParamsSupported no bundle is built, so
                                            // none of the optional keys above reach the service.
                                            callable = new BillingServiceRequest(billingClient, skuId, skuType, 1);
                                        }
                                        // Waits up to 5000 ms. Timeout or cancellation gives
                                        // SERVICE_TIMEOUT; any other exception takes the
                                        // disconnected path, giving SERVICE_DISCONNECTED.
                                        Future future = billingClient.schedule(callable, 5000L, null, billingClient.uiThreadHandler);
                                        try {
                                            Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            // A response code of 0 means the service returned a
                                            // buy intent. The debug message is read either way so
                                            // it can go into the failure result.
                                            int responseCode = BillingHelper.getResponseCodeFromBundle(response, "BillingClient");
                                            String debugMessage = BillingHelper.getDebugMessageFromBundle(response, "BillingClient");
                                            // A non-zero code is reported here and exits through
                                            // launched, which skips the shared reportLaunchFailure
                                            // call so the client does not report it twice. The
                                            // check after the blocks still sees the non-zero code.
                                            if (responseCode != 0) {
                                                BillingHelper.logWarn("BillingClient",
                                                        new StringBuilder(52)
                                                        .append("Unable to buy item, Error response code: ").append(responseCode)
                                                        .toString());
                                                result = new BillingResult();
                                                result.responseCode = responseCode;
                                                result.debugMessage = debugMessage;
                                                billingClient.reportLaunchFailure(result);
                                                break launched;
                                            }
                                            // The pending intent from the BUY_INTENT entry is
                                            // passed to ProxyBillingActivity, which is started
                                            // from the host activity.
                                            Intent proxyIntent = new Intent(activity, ProxyBillingActivity.class);
                                            proxyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                            activity.startActivity(proxyIntent);
                                        } catch (TimeoutException | CancellationException e) {
                                            BillingHelper.logWarn("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                            result = BillingResults.SERVICE_TIMEOUT;
                                            break failed;
                                        } catch (Exception e) {
                                            BillingHelper.logWarn("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                            // result is not set on this path. The disconnected
                                            // exit assigns SERVICE_DISCONNECTED just below.
                                            break disconnected;
                                        }
                                        // Reached only after startActivity returns without
                                        // throwing. This path does not call
                                        // reportLaunchFailure(result).
                                        result = BillingResults.OK;
                                        break launched;
                                    }
                                    BillingHelper.logWarn("BillingClient", "Current client doesn't support alternative billing.");
                                    result = BillingResults.ALTERNATIVE_BILLING_NOT_SUPPORTED;
                                }
                                // Every capability result from the chain above leaves here through
                                // failed, so the shared reportLaunchFailure call reports it.
                                break failed;
                            }
                        }
                        // Reached by the second not-ready check and by exceptions other than
                        // timeout or cancellation.
                        result = BillingResults.SERVICE_DISCONNECTED;
                    }
                    // Every path that gets here has already set result, so the client reports it
                    // before the manager is told below.
                    billingClient.reportLaunchFailure(result);
                }
                // Any result with a non-zero code logs iap2_launch_0 and notifies failure, including
                // capability, timeout and response-code results. The purchase listener set above
                // stays in place.
                if (result.getResponseCode() != 0) {
                    // Logged on the manager's logger, after the client's own report and before the
                    // manager's failure notification.
                    bm.logger.logEventName("iap2_launch_0");
                    bm.notifyPurchaseFailed();
                }
            }
        }
    }
}
