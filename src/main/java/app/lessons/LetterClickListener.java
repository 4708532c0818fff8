/*
 * Handles a tap on a letter cell: open letters go straight to the drawing screen, and locked ones
 * bring up the purchase popup. For a locked letter it first rechecks the billing manager's owned
 * SKUs. If the category's SKU is already owned, it unlocks the grids and closes the popup at once.
 * Otherwise it asks the store for that SKU's details through the billing client with a 30000 ms
 * timeout. A query that can't be started still reports its failure through the same details
 * listener.
 */
package app.lessons;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import appupdate.MapUtils;

import app.billing.BillingManager;
import app.billing.SkuDetailsListener;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingHelper;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.RequestTimeoutRunnable;
import com.android.billingclient.api.SkuDetailsQuery;
import com.android.billingclient.api.SkuEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;


import app.lesson.LessonItem;

import app.settings2.PersianNames;

import app.iap.PurchaseStore;

public final class LetterClickListener implements View.OnClickListener {
    public final LetterGridAdapter adapter;
    public final String category;
    public final String letter;
    public final LessonItem product;

    public LetterClickListener(final LetterGridAdapter adapter, final String category, final String letter,
                               final LessonItem product) {
        this.adapter = adapter;
        this.category = category;
        this.letter = letter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        MenuHost menuHost = adapter.host;
        String category = this.category;
        String letter = this.letter;

        // A letter is open when its category is free or bought, or when the letter itself is free;
        // LetterGridAdapter uses the same rule to show the lock.
        boolean categoryPurchased = adapter.category.free || adapter.category.purchased;
        boolean productPurchased = categoryPurchased || product.free;

        // The cast requires the adapter's host to be a LessonsMenuFragment.
        LessonsMenuFragment menuFragment = (LessonsMenuFragment) menuHost;
        menuFragment.eventLogger.logEventWithParams("letter", MapUtils.mapOf("category", category));

        if (!productPurchased) {
            // The popup is shown before the owned-SKU check, so a SKU found owned closes it again
            // right away.
            menuFragment.popup.popupWindow.showAtLocation(menuFragment.popup.anchorView, Gravity.TOP, 0, 0);

            // The stored category name maps to the SKU that unlocks this letter.
            String sku = PersianNames.categoryToKey.get(category);
            Set<String> purchasedSkus = ((BillingManager) menuFragment.billing).getOwnedSkus();
            if (purchasedSkus.contains(sku)) {
                menuFragment.markCategoryPurchased(sku);
                IapPopup popup = menuFragment.popup;
                // Clears the popup's message and selected SKU before closing it, so the next
                // showing starts empty.
                popup.messageText.setText("");
                popup.selectedSku = null;
                popup.dismiss();
            } else {
                PurchaseStore store = menuFragment.billing;
                PurchaseErrorCallback errorCallback = new PurchaseErrorCallback(menuFragment, category);
                BillingManager billingManager = (BillingManager) store;
                if (!billingManager.billingClient.isReady()) {
                    errorCallback.showPurchaseError(1);
                }
                List<String> skuList = Arrays.asList(new String[]{sku});
                ArrayList<String> skus = new ArrayList<>(skuList);
                BillingClientImpl client = billingManager.billingClient;
                SkuDetailsListener detailsListener = new SkuDetailsListener(billingManager, sku, errorCallback);
                BillingResult result;
                if (!client.isReady()) {
                    result = BillingResults.SERVICE_DISCONNECTED;
                } else if (!TextUtils.isEmpty("inapp")) {
                    // Each SKU becomes one query entry; an empty SKU throws instead of being sent.
                    ArrayList<SkuEntry> entries = new ArrayList<>();
                    for (String skuId : skus) {
                        if (TextUtils.isEmpty(skuId)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        entries.add(new SkuEntry(skuId));
                    }
                    // A started query reports its result to the listener itself.
                    if (client.schedule(new SkuDetailsQuery(client, "inapp", entries, detailsListener), 30000L,
                            new RequestTimeoutRunnable(detailsListener, 2), client.timeoutHandler()) != null) {
                        return;
                    }
                    // A null from schedule() means the query never started, and the client
                    // supplies the failure result to report.
                    result = client.schedulingFailedResult();
                } else {
                    BillingHelper.logWarn("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    result = BillingResults.EMPTY_SKU_TYPE;
                }
                // Results from queries that never reached the store go to the same listener with
                // no details list, so its error callback handles them as it would a store reply.
                detailsListener.onSkuDetailsResponse(result, null);
                return;
            }
        }

        // Reached for open letters and also after the owned-SKU recheck unlocked the category,
        // since that branch doesn't return.
        menuFragment.openDrawActivity(category, letter);
    } // onClick()

} // class LetterClickListener
