package app.lessons;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.billing.BillingManager;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import app.iap.PurchaseStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import s0.q_2;
import s0.s_2;

/**
 * Purchase button handler. It looks up cached SkuDetails for the sku and launches the billing
 * purchase flow, reporting any failure through the billing manager.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final PurchaseErrorCallback owner;
    public final String sku;

    public PurchaseClickListener(PurchaseErrorCallback purchaseErrorCallback, String sku) {
        this.owner = purchaseErrorCallback;
        this.sku = sku;
    }

    @Override
    public final void onClick(View view) {
        this.owner.host.eventLogger.logEventName("purchase");
        PurchaseStore purchaseService = this.owner.host.billing;
        Activity activity = this.owner.host.getActivity();
        String sku = this.sku;
        // The flow callback is built from the owner's sku, while the details lookup uses this
        // listener's sku.
        PurchaseFlowCallback purchaseFlowCallback = new PurchaseFlowCallback(this.owner.host, this.owner.sku);
        // Assumes the host's billing store is a BillingManager.
        BillingManager bm = (BillingManager) purchaseService;
        SkuDetails details = bm.skuDetailsMap.get(sku);
        // A sku without cached details does nothing: no event, no failure notice.
        if (details != null) {
            // Installed before any launch attempt, so it is in place whichever path follows.
            bm.purchaseListener = purchaseFlowCallback;
            // When a() returns false, failure is reported at once and a new connection is started.
            // Nothing is launched on this tap.
            if (!bm.billingClient.a()) {
                bm.logger.logEventName("iap2_purchase_billing_0");
                bm.notifyPurchaseFailed();
                bm.startConnection();
            } else {
                ArrayList<SkuDetails> skuDetails = new ArrayList<>();
                skuDetails.add(details);
                if (skuDetails.isEmpty()) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                if (skuDetails.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                // With several items, all must share one type and one c() value. Pairs where
                // either side is "play_pass_subs" are exempt.
                if (skuDetails.size() > 1) {
                    SkuDetails first = skuDetails.get(0);
                    String str = first.getType();
                    int size = skuDetails.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        SkuDetails skuDetails2 = skuDetails.get(i2);
                        if (!str.equals("play_pass_subs") && !skuDetails2.getType().equals("play_pass_subs")
                                && !str.equals(skuDetails2.getType())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String packageName = first.c();
                    int length = skuDetails.size();
                    for (int i3 = 0; i3 < length; i3++) {
                        SkuDetails skuDetails3 = skuDetails.get(i3);
                        if (!str.equals("play_pass_subs") && !skuDetails3.getType().equals("play_pass_subs")
                                && !packageName.equals(skuDetails3.c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                BillingFlowParams purchaseParams = new BillingFlowParams();
                // True when the first item's c() is non-empty. Further down, this flag requires
                // billingClient.j, otherwise the result is f.
                purchaseParams.a = !skuDetails.get(0).c().isEmpty();
                purchaseParams.b = null;
                purchaseParams.d = null;
                purchaseParams.c = null;
                purchaseParams.e = 0;
                purchaseParams.g = new ArrayList<>(skuDetails);
                purchaseParams.h = false;
                purchaseParams.f = s0.b_2.m;
                b_2 billingClient = bm.billingClient;

                // Builds the buy-intent request and starts the billing flow
                q.d_2 result;
                // Exit rules: break launched skips the shared c(result) call. break failed reports
                // result through c(result). break disconnected sets result j and then reports it.
                launched:
                {
                    failed:
                    {
                        disconnected:
                        {
                            // If a() is false here, control falls through to result j.
                            if (billingClient.a()) {
                                ArrayList<SkuDetails> skuList = new ArrayList<>();
                                skuList.addAll(purchaseParams.g);
                                s_2 keyProducts = purchaseParams.f;
                                Iterator<SkuDetails> iterator = skuList.iterator();
                                SkuDetails firstSku = iterator.hasNext() ? iterator.next() : null;
                                q_2 productIterator = (q_2) keyProducts.listIterator(0);
                                com.android.billingclient.api.c_2 firstProduct = (com.android.billingclient.api.c_2) (productIterator.hasNext()
                                        ? productIterator.next() : null);
                                // skuId and skuType come from the first item only. Later items go
                                // into additionalSkus.
                                String skuId = firstSku.getSku();
                                String skuType = firstSku.getType();
                                // Capability checks run in this order. The first unmet one picks
                                // the result and skips the launch.
                                if (skuType.equals("subs") && !billingClient.h) {
                                    s0.i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                                    result = q.j_2.l;
                                } else if ((purchaseParams.h || purchaseParams.b != null || purchaseParams.d != null
                                        || purchaseParams.e != 0 || purchaseParams.a) && !billingClient.j) {
                                    s0.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    result = q.j_2.f;
                                } else if (skuList.size() > 1 && !billingClient.o) {
                                    s0.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                                    result = q.j_2.m;
                                } else if (!keyProducts.isEmpty() && !billingClient.p) {
                                    s0.i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                    result = q.j_2.o;
                                } else {
                                    // Alternative billing needs j. Without j, the chain ends at
                                    // the "doesn't support alternative billing" result p.
                                    boolean alternativeBilling = billingClient.r;
                                    if (!alternativeBilling || billingClient.j) {
                                        Callable callable;
                                        // With j the request carries a Bundle and a chosen API
                                        // version. Without j, o_2 is built from skuId and skuType
                                        // only.
                                        if (billingClient.j) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("playBillingLibraryVersion", billingClient.b);
                                            int prorationMode = purchaseParams.e;
                                            // A zero proration mode is left out of the bundle.
                                            if (prorationMode != 0) {
                                                bundle.putInt("prorationMode", prorationMode);
                                            }
                                            if (!TextUtils.isEmpty(purchaseParams.b)) {
                                                bundle.putString("accountId", purchaseParams.b);
                                            }
                                            if (!TextUtils.isEmpty(purchaseParams.d)) {
                                                bundle.putString("obfuscatedProfileId", purchaseParams.d);
                                            }
                                            if (purchaseParams.h) {
                                                bundle.putBoolean("vr", true);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }
                                            if (!TextUtils.isEmpty(purchaseParams.c)) {
                                                bundle.putString("oldSkuPurchaseToken", purchaseParams.c);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsPurchaseParams", null);
                                            }
                                            if (billingClient.k && billingClient.q_3) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            if (alternativeBilling) {
                                                bundle.putBoolean("enableAlternativeBilling", true);
                                            }
                                            // Per-item lists are filled in item order, so
                                            // positions line up across lists. Each list is added
                                            // only if some item has a non-empty or non-zero value,
                                            // and then it carries every item's value, empties
                                            // included.
                                            if (!skuList.isEmpty()) {
                                                ArrayList<String> arrayList = new ArrayList<>();
                                                ArrayList<String> arrayList2 = new ArrayList<>();
                                                ArrayList<String> arrayList3 = new ArrayList<>();
                                                ArrayList<Integer> arrayList6 = new ArrayList<>();
                                                ArrayList<String> arrayList7 = new ArrayList<>();
                                                boolean hasOfferIdToken = false;
                                                boolean hasOfferId = false;
                                                boolean hasOfferType = false;
                                                boolean hasSerializedDocId = false;
                                                for (SkuDetails item : skuList) {
                                                    // Only non-empty tokens are added, so positions in
                                                    // this list may not match the other per-item lists.
                                                    if (!item.b.optString("skuDetailsToken").isEmpty()) {
                                                        arrayList.add(item.b.optString("skuDetailsToken"));
                                                    }
                                                    // Falls back to the "offer_id_token" key when
                                                    // "offerIdToken" is empty.
                                                    String optString = item.b.optString("offerIdToken");
                                                    if (optString.isEmpty()) {
                                                        optString = item.b.optString("offer_id_token");
                                                    }
                                                    String optString2 = item.b.optString("offer_id");
                                                    int optInt = item.b.optInt("offer_type");
                                                    String optString3 = item.b.optString("serializedDocid");
                                                    arrayList2.add(optString);
                                                    hasOfferIdToken |= !TextUtils.isEmpty(optString);
                                                    arrayList3.add(optString2);
                                                    hasOfferId |= !TextUtils.isEmpty(optString2);
                                                    arrayList6.add(Integer.valueOf(optInt));
                                                    hasOfferType |= optInt != 0;
                                                    hasSerializedDocId |= !TextUtils.isEmpty(optString3);
                                                    arrayList7.add(optString3);
                                                }
                                                if (!arrayList.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", arrayList);
                                                }
                                                if (hasOfferIdToken) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", arrayList2);
                                                }
                                                if (hasOfferId) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", arrayList3);
                                                }
                                                if (hasOfferType) {
                                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", arrayList6);
                                                }
                                                if (hasSerializedDocId) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", arrayList7);
                                                }
                                                // The first item is the primary one. The rest go in
                                                // additionalSkus with matching types; for example, 3
                                                // items give 2 additional entries.
                                                if (skuList.size() > 1) {
                                                    ArrayList<String> arrayList8 = new ArrayList<>(skuList.size() - 1);
                                                    ArrayList<String> arrayList9 = new ArrayList<>(skuList.size() - 1);
                                                    for (int i12 = 1; i12 < skuList.size(); i12++) {
                                                        arrayList8.add(skuList.get(i12).getSku());
                                                        arrayList9.add(skuList.get(i12).getType());
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", arrayList8);
                                                    bundle.putStringArrayList("additionalSkuTypes", arrayList9);
                                                }
                                            } else {
                                                ArrayList<String> arrayList10 = new ArrayList<>(keyProducts.size() - 1);
                                                ArrayList<String> arrayList11 = new ArrayList<>(keyProducts.size() - 1);
                                                ArrayList<String> arrayList12 = new ArrayList<>();
                                                ArrayList<String> arrayList13 = new ArrayList<>();
                                                if (keyProducts.size() > 0) {
                                                    keyProducts.get(0);
                                                    throw null;
                                                }
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", arrayList13);
                                                if (!arrayList12.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", arrayList12);
                                                }
                                                if (!arrayList10.isEmpty()) {
                                                    bundle.putStringArrayList("additionalSkus", arrayList10);
                                                    bundle.putStringArrayList("additionalSkuTypes", arrayList11);
                                                }
                                            }
                                            // Offer id tokens need m. Without m the result is n
                                            // and nothing is launched.
                                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                                                result = q.j_2.n;
                                                break failed;
                                            }
                                            // A non-empty package name can select API version 15
                                            // below.
                                            boolean hasPackageName;
                                            if (!TextUtils.isEmpty(firstSku.c())) {
                                                bundle.putString("skuPackageName", firstSku.c());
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
                                            // The proxy package comes from the intent that started
                                            // this activity. Its version becomes "package not
                                            // found" when that package is not installed.
                                            Intent intent = activity.getIntent();
                                            if (intent == null) {
                                                s0.i_2.f("BillingClient", "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                                bundle.putString("proxyPackage", proxyPackage);
                                                try {
                                                    bundle.putString("proxyPackageVersion",
                                                            billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException unused) {
                                                    bundle.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            int apiVersion;
                                            // API version order: 17 with p and product details, 15
                                            // with n and a package name, 9 with k, else 7 or 6
                                            // depending on h. For example, h false and no flags
                                            // gives 6.
                                            if (billingClient.p && !keyProducts.isEmpty()) {
                                                apiVersion = 17;
                                            } else if (billingClient.n && hasPackageName) {
                                                apiVersion = 15;
                                            } else if (billingClient.k) {
                                                apiVersion = 9;
                                            } else {
                                                apiVersion = purchaseParams.h ? 7 : 6;
                                            }
                                            callable = new q.n_2(billingClient, apiVersion, skuId, skuType, purchaseParams, bundle);
                                        } else {
                                            callable = new q.o_2(billingClient, skuId, skuType, 1);
                                        }
                                        // Waits up to 5000 ms. Timeout or cancellation gives
                                        // result k; any other exception takes the disconnected
                                        // path, giving j.
                                        Future future = billingClient.f(callable, 5000L, null, billingClient.c);
                                        try {
                                            Bundle bundle5 = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            int responseCode = s0.i_2.a(bundle5, "BillingClient");
                                            String debugMessage = s0.i_2.d(bundle5, "BillingClient");
                                            // A non-zero response code becomes the result, with
                                            // its debug message, and is reported here. break
                                            // launched avoids reporting it twice.
                                            if (responseCode != 0) {
                                                s0.i_2.f("BillingClient",
                                                        new StringBuilder(52)
                                                        .append("Unable to buy item, Error response code: ").append(responseCode)
                                                        .toString());
                                                result = new q.d_2();
                                                result.a = responseCode;
                                                result.b = debugMessage;
                                                billingClient.c(result);
                                                break launched;
                                            }
                                            // The returned pending intent is handed to
                                            // ProxyBillingActivity under the "BUY_INTENT" extra.
                                            Intent intent3 = new Intent(activity, ProxyBillingActivity.class);
                                            intent3.putExtra("BUY_INTENT", (PendingIntent) bundle5.getParcelable("BUY_INTENT"));
                                            activity.startActivity(intent3);
                                        } catch (TimeoutException | CancellationException e) {
                                            s0.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                            result = q.j_2.k;
                                            break failed;
                                        } catch (Exception e) {
                                            s0.i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                            break disconnected;
                                        }
                                        // Reached only after startActivity returns without
                                        // throwing. This path does not call c(result).
                                        result = q.j_2.i;
                                        break launched;
                                    }
                                    s0.i_2.f("BillingClient", "Current client doesn't support alternative billing.");
                                    result = q.j_2.p;
                                }
                                break failed;
                            }
                        }
                        result = q.j_2.j;
                    }
                    billingClient.c(result);
                }
                // Any result with non-zero a logs iap2_launch_0 and notifies failure, including
                // capability, timeout and response-code results. The purchase listener set above
                // stays in place.
                if (result.a != 0) {
                    bm.logger.logEventName("iap2_launch_0");
                    bm.notifyPurchaseFailed();
                }
            }
        }
    }
}
