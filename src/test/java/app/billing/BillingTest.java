/*
 * Robolectric tests of the lessons menu's in-app purchase path. They cover the BillingManager
 * taken from MPAppSession, its connection and purchase query, and how the SKU details listener
 * maps response codes to popup texts. They also cover purchase processing, unlocking categories in
 * the menu, and how the purchase popup splits its pack images. Most tests open LessonsMenuActivity
 * through open(), then check the popup's message text and how often an analytics event name was
 * logged. Tests that need a connected store call PlayStoreDevice.installBilling and launch
 * MainActivity first.
 */
package app.billing;

import static app.lessons.LessonsMenuTest.events;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import app.lessons.LessonsMenuFragment;
import app.lessons.LetterGridAdapter;
import app.lessons.PurchaseErrorCallback;
import app.lessons.PurchaseFlowCallback;
import app.settings2.PersianNames;
import appupdate.PlayStoreDevice;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.InAppBillingService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvoro.mozhi101.MainActivity;
import com.lorvoro.mozhi101.lessonsmenu.LessonsMenuActivity;
import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    final Application app = RuntimeEnvironment.getApplication();
    LessonsMenuFragment menu;

    /**
     * Cast to BillingManager because the tests read and change its fields directly: billingClient,
     * ownedSkus, skuDetailsMap and purchaseListener.
     */
    BillingManager store() {
        return (BillingManager) MPAppSession.get(app).getPurchaseStore();
    }

    /**
     * Counts exact matches of the event name among every event logged so far, using the list
     * helper from LessonsMenuTest.
     */
    int count(String name) {
        return Collections.frequency(events(app), name);
    }

    /**
     * setup() drives the activity to the resumed state; the menu fragment is then found in
     * android.R.id.content.
     */
    void open() {
        Activity a = Robolectric.buildActivity(LessonsMenuActivity.class).setup().get();
        menu = (LessonsMenuFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Only responseCode is set, written straight into the field, which is all the listeners under
     * test read.
     */
    static BillingResult code(int code) {
        BillingResult r = new BillingResult();
        r.responseCode = code;
        return r;
    }

    String message() {
        return menu.popup.messageText.getText().toString();
    }

    @Test
    public void launchConnectsAndQueriesPurchasesAfterEachConnection() {
        // One owned purchase is queued as a pair of purchase JSON and signature, for the billing
        // service to return when purchases are queried.
        InAppBillingService playStore = PlayStoreDevice.installBilling(app);
        playStore.purchases.add(new String[]{"{\"productId\":\"persian.numbers\"}", "c2ln"});
        Robolectric.buildActivity(MainActivity.class).setup();
        // After a single launch, the connection event, the SKU count event and the verification
        // event have each been logged exactly once.
        assertEquals(1, count("iap2_setup_1"));
        assertEquals(1, count("m_ia_sk_c"));
        assertEquals(1, count("iap2_m_verify_0"));

        // Calls the connection's disconnect callback directly, which must leave the client not
        // ready before startConnection runs again.
        store().billingClient.serviceConnection.onServiceDisconnected(null);
        assertFalse(store().billingClient.isReady());
        store().startConnection();
        // Idling the main looper runs the queued connection callbacks before the counts are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The second connection repeats the purchase query, so both counts reach 2. The owned set
        // stays empty, in line with the verify_0 event logged at launch.
        assertEquals(2, count("iap2_setup_1"));
        assertEquals(2, count("m_ia_sk_c"));
        assertTrue(store().getOwnedSkus().isEmpty());
    }

    @Test
    public void eachCategoryOpensThePurchaseFlowOfItsOwnProduct() {
        PlayStoreDevice.installBilling(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        open();
        for (String sku : List.of("persian.numbers", "persian.alphabets")) {
            // Position 2 is a locked letter in both categories, so the click opens the purchase
            // popup for that category's product.
            menu.categoryAdapters.get(sku).get(0).getView(2, null, null).performClick();
            // Lets the details query answer reach the popup before its purchase button is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            menu.popup.purchaseContainer.performClick();
            Intent proxy = shadowOf(menu.getActivity()).getNextStartedActivity();
            ProxyBillingActivity billing = Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup().get();
            assertEquals(sku, shadowOf(billing).getNextStartedActivityForResult().intent.getStringExtra("productId"));
            // Closes the popup so that the next product's round starts from a closed popup.
            menu.popup.cancelButton.performClick();
        }
    }

    @Test
    public void detailsResponseCodesMapToErrorTexts() throws Exception {
        open();
        SkuDetailsListener listener = new SkuDetailsListener(store(), "persian.alphabets",
                new PurchaseErrorCallback(menu, "Alphabets"));
        // Codes and texts pair up by index: 2 gives the network failure, -1 and -2 the store
        // failure, 3 and 6 the generic failure.
        int[] codes = {2, -1, -2, 3, 6};
        int[] texts = {R.string.iap_network_failure, R.string.iap_play_store_failure, R.string.iap_play_store_failure,
                R.string.iap_failure, R.string.iap_failure};
        for (int i = 0; i < codes.length; i++) {
            listener.onSkuDetailsResponse(code(codes[i]), null);
            assertEquals(app.getString(texts[i]), message());
        }
        // OK with no list is a failed query too
        menu.popup.messageText.setText("");
        listener.onSkuDetailsResponse(code(0), null);
        assertEquals(app.getString(R.string.iap_failure), message());
        // OK with only another product's details shows nothing and caches nothing
        menu.popup.messageText.setText("");
        // The listener waits for persian.alphabets, but the list only holds persian.numbers.
        listener.onSkuDetailsResponse(code(0), List.of(new SkuDetails("{\"productId\":\"persian.numbers\",\"price\":\"$1\"}")));
        assertEquals("", message());
        assertTrue(store().skuDetailsMap.isEmpty());
        // The last iap2_s_query_0 event is found by reducing to the final match, and it carries
        // the OK code as the string "0".
        Bundle last = FirebaseAnalytics.getInstance(app).measurementClient.events.stream()
                .filter(e -> e.first.equals("iap2_s_query_0")).reduce((x, y) -> y).get().second;
        assertEquals("0", last.getString("bil_res_code"));
    }

    /**
     * Every purchase gets the same signature string; the Purchase constructor declares a checked
     * exception.
     */
    static Purchase purchase(String json) throws Exception {
        return new Purchase(json, "c2ln");
    }

    @Test
    public void processPurchasesBranches() throws Exception {
        open();
        BillingManager bm = store();
        // A null list only logs iap2_null.
        bm.processPurchases(null);
        assertEquals(1, count("iap2_null"));

        // A listener is set so that the pending message reaches the menu's popup.
        bm.purchaseListener = new PurchaseFlowCallback(menu, "Numbers");
        bm.ownedSkus.add("persian.numbers");
        // A purchase with purchaseState 4 shows the pending text and logs iap2_pending. It also
        // removes its SKU from ownedSkus, even though the SKU was added just before.
        bm.processPurchases(List.of(purchase("{\"productId\":\"persian.numbers\",\"purchaseState\":4}")));
        assertEquals(app.getString(R.string.iap_purchase_pending), message());
        assertFalse(bm.ownedSkus.contains("persian.numbers"));
        assertEquals(1, count("iap2_pending"));

        // A purchase listing two productIds logs m_ia_sk_c with sk_count "2", logs one verify_0
        // and shows the failure text, and leaves no SKU owned.
        bm.processPurchases(List.of(purchase("{\"productIds\":[\"persian.alphabets\",\"persian.numbers\"]}")));
        assertEquals(1, count("iap2_m_verify_0"));
        assertEquals(app.getString(R.string.iap_purchase_failure), message());
        assertTrue(bm.ownedSkus.isEmpty());
        Bundle last = null;
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(app).measurementClient.events) {
            if (e.first.equals("m_ia_sk_c")) last = e.second;
        }
        assertEquals("2", last.getString("sk_count"));

        // Response code 1 logs iap2_cancel and clears purchaseListener, so later updates have no
        // popup to report to.
        bm.onPurchasesUpdated(code(1), null);
        assertEquals(1, count("iap2_cancel"));
        assertNull(bm.purchaseListener);
    }

    @Test
    public void markCategoryPurchasedInBothAdapterModes() {
        open();
        LetterGridAdapter alphabets = menu.categoryAdapters.get("persian.alphabets").get(0);
        // After marking, the category's flag is set and a freshly built locked cell hides its
        // lock.
        menu.markCategoryPurchased("persian.alphabets");
        assertTrue(alphabets.category.purchased);
        assertEquals(View.GONE, alphabets.getView(2, null, null).findViewById(R.id.lock_image_view).getVisibility());
        // An SKU with no adapters must pass without throwing; nothing else is checked.
        menu.markCategoryPurchased("unknown.sku");

        // the previous one-adapter-per-SKU map (use_prev_p_c_c_r_l)
        LetterGridAdapter numbers = menu.categoryAdapters.get("persian.numbers").get(0);
        menu.letterAdapters = new HashMap<>();
        menu.letterAdapters.put("persian.numbers", numbers);
        // With categoryAdapters null, marking goes through letterAdapters: another SKU leaves
        // numbers locked, and its own SKU unlocks it.
        menu.categoryAdapters = null;
        menu.markCategoryPurchased("persian.alphabets");
        assertFalse(numbers.category.purchased);
        menu.markCategoryPurchased("persian.numbers");
        assertTrue(numbers.category.purchased);
    }

    @Test
    public void skuImagesSplitSixteenAcrossCategoriesOfOneProduct() {
        open();
        // gridEnabled is switched on so these calls fill the popup's image grid.
        menu.popup.gridEnabled = true;
        menu.popup.showSkuImages("Numbers");
        // A single category on the product shows all 3 Numbers letters.
        assertEquals(3, menu.popup.imageGrid.getAdapter().getCount());
        try {
            // two more categories of the alphabets product: 4 images each from four categories
            PersianNames.categoryToKey.put("Numbers", "persian.alphabets");
            PersianNames.categoryToKey.put("Extra", "persian.alphabets");
            PersianNames.categoryToKey.put("Other", "persian.alphabets");
            menu.popup.showSkuImages("Alphabets");
            // Sixteen images over four categories gives 4 per category: min(4, 5) from Alphabets
            // plus min(4, 3) from Numbers makes 7. Extra and Other add none, since no lessons
            // exist for them.
            assertEquals(4 + 3, menu.popup.imageGrid.getAdapter().getCount());
            PersianNames.categoryToKey.put("Fifth", "persian.alphabets");
            menu.popup.showSkuImages("Numbers");
            // With a fifth category on the product, the grid is left empty.
            assertEquals(0, menu.popup.imageGrid.getAdapter().getCount());
            PersianNames.categoryToKey.remove("Fifth");
            PersianNames.categoryToKey.remove("Other");
            PersianNames.categoryToKey.remove("Extra");
            menu.popup.showSkuImages("Alphabets");
            // Over two categories the share is 8 each, which covers all 5 Alphabets and 3 Numbers
            // letters, giving 8.
            assertEquals(5 + 3, menu.popup.imageGrid.getAdapter().getCount());
        } finally {
            // categoryToKey is static and shared by every test, so it is cut back to its two keys
            // and Numbers is pointed at its own product again.
            PersianNames.categoryToKey.keySet().retainAll(List.of("Alphabets", "Numbers"));
            PersianNames.categoryToKey.put("Numbers", "persian.numbers");
        }
    }
}
