/*
 * Robolectric tests of the lessons menu screen: one header and grid per category in scroll_layout,
 * with lock marks and separators in the grids. They also cover the back button, opening
 * DrawActivity for unlocked letters and the purchase popup with and without billing installed.
 * open() builds LessonsMenuActivity and finds its fragment. grid() and cell() reach one category's
 * grid and build a fresh cell from its adapter. events() is public and static because BillingTest
 * counts logged event names with it.
 */
package app.lessons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.billing.BillingManager;
import appupdate.PlayStoreDevice;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvoro.mozhi101.MainActivity;
import com.lorvoro.mozhi101.ShellRig;
import com.lorvoro.mozhi101.draw.DrawActivity;
import com.lorvoro.mozhi101.lessonsmenu.LessonsMenuActivity;
import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LessonsMenuTest {
    final Application app = RuntimeEnvironment.getApplication();
    Activity activity;
    LessonsMenuFragment menu;

    /** The names of the analytics events logged so far. */
    public static List<String> events(Application app) {
        List<String> names = new ArrayList<>();
        // Copies the event list before reading it, since events can be appended while the loop
        // runs.
        for (Pair<String, Bundle> e : new ArrayList<>(FirebaseAnalytics.getInstance(app).measurementClient.events)) names.add(e.first);
        return names;
    }

    void open() {
        activity = Robolectric.buildActivity(LessonsMenuActivity.class).setup().get();
        menu = (LessonsMenuFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    GridView grid(int category) {
        ViewGroup scroll = activity.findViewById(R.id.scroll_layout);
        // The category index is the child's index in scroll_layout, and each child holds its own
        // gridview.
        return scroll.getChildAt(category).findViewById(R.id.gridview);
    }

    View cell(int category, int position) {
        GridView grid = grid(category);
        // A null convertView makes a fresh cell, so it shows the adapter's state at that moment,
        // for example after an unlock.
        return grid.getAdapter().getView(position, null, grid);
    }

    String message() {
        return menu.popup.messageText.getText().toString();
    }

    @Test
    public void menuShowsOneGridPerCategoryWithLocksAndSeparators() {
        open();
        ViewGroup scroll = activity.findViewById(R.id.scroll_layout);
        assertEquals(2, scroll.getChildCount());
        assertEquals("Alphabets", ((TextView) scroll.getChildAt(0).findViewById(R.id.category_header)).getText().toString());
        assertEquals("Numbers", ((TextView) scroll.getChildAt(1).findViewById(R.id.category_header)).getText().toString());
        // Alphabets: 1, 2 free, separator, then 3.., Numbers: 1 free
        assertEquals(6, grid(0).getAdapter().getCount());
        assertEquals(View.GONE, cell(0, 0).findViewById(R.id.lock_image_view).getVisibility());
        assertEquals(View.VISIBLE, cell(0, 2).findViewById(R.id.lock_image_view).getVisibility());
        // The locked cell shows the lock and dims the letter to half alpha. Position 3 is disabled
        // and has no lock view.
        assertEquals(0.5f, cell(0, 2).findViewById(R.id.letter_image_view).getAlpha(), 0f);
        assertFalse(grid(0).getAdapter().isEnabled(3));
        assertNull(cell(0, 3).findViewById(R.id.lock_image_view));
        assertEquals(3, grid(1).getAdapter().getCount());

        // Back plays one sound, seen as nextPlayer advancing by one, then logs back and finishes
        // the activity.
        int played = MPAppSession.get(app).getSoundPlayer().nextPlayer;
        activity.findViewById(R.id.back_button_view).performClick();
        assertEquals(played + 1, MPAppSession.get(app).getSoundPlayer().nextPlayer);
        assertTrue(events(app).contains("back"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAnUnlockedLetterOpensTheDrawingScreen() {
        open();
        cell(0, 1).performClick();
        assertTrue(events(app).contains("letter"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Alphabets", started.getStringExtra("category"));
        // Position 1 holds letter "2"; the category name and letter text go to DrawActivity as
        // extras, and no popup opens.
        assertEquals("2", started.getStringExtra("letter"));
        assertFalse(menu.popup.popupWindow.isShowing());
    }

    @Test
    public void withoutPlayStoreALockedLetterShowsTheStoreFailure() {
        open();
        // Without installBilling, iap2_setup_0 is logged on open. A locked cell then shows the
        // store failure text, logs the query and playstore events and starts no activity.
        assertTrue(events(app).contains("iap2_setup_0"));
        cell(0, 2).performClick();
        assertTrue(menu.popup.popupWindow.isShowing());
        assertEquals(app.getString(R.string.iap_play_store_failure), message());
        assertTrue(events(app).containsAll(List.of("iap2_m_query_0", "iap2_m_playstore_0")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        menu.popup.cancelButton.performClick();
        assertTrue(events(app).contains("iap2_popup_dismiss"));
        assertFalse(menu.popup.popupWindow.isShowing());
    }

    @Test
    public void buyingShowsThePriceAndAnUnverifiedPurchaseFails() throws Exception {
        PlayStoreDevice.installBilling(app);
        // Launching MainActivity with billing installed connects the store before the menu opens,
        // so the popup can show the price.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShellRig.awaitDefaults();
        open();
        cell(0, 2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Unlock all alphabets of the Alphabets category for $1.99?", message());
        assertEquals(View.VISIBLE, menu.popup.purchaseContainer.getVisibility());
        assertEquals(View.VISIBLE, menu.popup.imageGrid.getVisibility());
        // The grid shows all 5 Alphabets letters, well under the 16-image share of a product with
        // one category.
        assertEquals(5, menu.popup.imageGrid.getAdapter().getCount());

        menu.popup.purchaseContainer.performClick();
        Intent proxy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        ActivityController<ProxyBillingActivity> billing = Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"persian.alphabets\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // Hands the answer to the proxy as the result of the activity it started; idling then
        // delivers the purchase update to the menu.
        shadowOf(billing.get()).receiveResult(shadowOf(billing.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The purchase fails verification, so the failure text and events appear, the SKU is not
        // owned and the cell stays locked.
        assertEquals(app.getString(R.string.iap_purchase_failure), message());
        assertTrue(events(app).containsAll(List.of("iap2_update_1", "iap2_m_verify_exc", "iap2_m_verify_0", "iap2_purchase_0")));
        assertFalse(((BillingManager) menu.billing).getOwnedSkus().contains("persian.alphabets"));
        assertEquals(View.VISIBLE, cell(0, 2).findViewById(R.id.lock_image_view).getVisibility());
    }

    @Test
    public void anOwnedCategoryUnlocksInPlaceAndOpensTheLetter() {
        open();
        ((BillingManager) menu.billing).ownedSkus.add("persian.numbers");
        cell(1, 2).performClick();
        assertFalse(menu.popup.popupWindow.isShowing());
        assertEquals(View.GONE, cell(1, 2).findViewById(R.id.lock_image_view).getVisibility());
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("letter"));
    }

    @Test
    public void backClosesAnOpenPopupBeforeLeaving() {
        open();
        cell(1, 1).performClick();
        assertTrue(menu.popup.popupWindow.isShowing());
        // The first back only closes the open popup and the activity stays; the second back
        // finishes it.
        activity.onBackPressed();
        assertFalse(menu.popup.popupWindow.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
