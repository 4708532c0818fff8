/*
 * Handles the Play Billing details lookup for one sku. On success it caches the matching
 * SkuDetails in BillingManager.skuDetailsMap. If the fragment is still added, it also shows a
 * purchase prompt with the price, and a click on it is handled by PurchaseClickListener. On
 * failure it logs the response code and shows an error kind through the flow's
 * PurchaseErrorCallback.
 */
package app.billing;

import android.text.TextUtils;
import android.view.View;

import app.iap.PurchaseFlowCallbacks;
import app.lessons.IapPopup;
import app.lessons.PurchaseClickListener;
import app.lessons.PurchaseErrorCallback;

import appupdate.MapUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class SkuDetailsListener implements SkuDetailsResponseListener {
    public final String sku;
    public final PurchaseFlowCallbacks callbacks;
    public final BillingManager billing;

    public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
        int resultCode = result.getResponseCode();
        if (resultCode == 0 && details != null) {
            // Only the first entry whose sku equals this.sku is used; if the code is 0 but no
            // entry matches, nothing is cached, shown or reported.
            for (SkuDetails skuDetails : details) {
                if (skuDetails.getSku().equals(this.sku)) {
                    this.billing.skuDetailsMap.put(this.sku, skuDetails);
                    String detailsSku = skuDetails.getSku();
                    String price = skuDetails.json.optString("price");
                    PurchaseErrorCallback errorCallback = (PurchaseErrorCallback) this.callbacks;
                    // The prompt is skipped when host.isAdded() is false or the price or id is
                    // blank, but the details stay cached.
                    if (errorCallback.host.isAdded() && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(detailsSku)) {
                        IapPopup popup = errorCallback.host.popup;
                        String category = errorCallback.category;
                        View.OnClickListener listener = new PurchaseClickListener(errorCallback, detailsSku);
                        if (popup.config.isIapUitEnabled()) {
                            // With the config flag on, the prompt is posted to the activity's UI
                            // thread; otherwise it is shown on the calling thread.
                            popup.activity.runOnUiThread(() -> popup.showPurchasePrompt(detailsSku, price, category, listener));
                        } else {
                            popup.showPurchasePrompt(detailsSku, price, category, listener);
                        }

                        errorCallback.host.eventLogger.logEventName("iap2_m_purchase");
                    }

                    return;
                }
            }
        } else {
            // This branch runs for any non-zero code and for code 0 with a null list. The error
            // kind maps code 2 to 2, codes -1 and -2 to 3, and anything else to 1; for example,
            // code 0 with null details gives 1.
            this.billing.logger.logEventWithParams("iap2_s_query_0", MapUtils.mapOf("bil_res_code", String.valueOf(resultCode)));
            // Translate the billing response code into the error kind shown to the user.
            int errorCode = resultCode != 2 ? resultCode != -1 && resultCode != -2 ? 1 : 3 : 2;
            ((PurchaseErrorCallback) this.callbacks).showPurchaseError(errorCode);
        }
    }

    public SkuDetailsListener(BillingManager billing, String sku, PurchaseFlowCallbacks callbacks) {
        this.billing = billing;
        this.sku = sku;
        this.callbacks = callbacks;
    }
}
