/*
 * Hosts the drawing screen. onCreate asks BaseActivity for a right-to-left layout, blocks
 * screenshots when the flags say so, and on first creation adds a DrawFragment whose arguments
 * carry the category and letter from the launching intent. Permission results log whether the
 * notification request was granted. The back key goes first to the visible screen.
 */
package com.lorvoro.mozhi101.draw;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import contracts.EventLogger;
import app.core2.AnalyticsTracker;
import app.core2.UiHelper;
import app.review.DrawFragment;
import app.settings2.BaseActivity;
import ui.BaseFragment;

import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import java.util.Objects;

public class DrawActivity extends BaseActivity {
    /** The request code of the notification permission request that the result screen makes. */
    public static final int NOTIFICATION_PERMISSION_REQUEST = 1952;

    @Override public final void onCreate(Bundle inBundle) {
        // Set before super.onCreate because BaseActivity reads it there; the layout still turns
        // right-to-left only if the flags allow it.
        rtlLayout = true;

        super.onCreate(inBundle);

        final MPAppSession app = (MPAppSession) getApplication();

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        if (app.getFlags().isDrawScreenshotDisabled())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_draw);

        // On re-creation the fragment manager restores the existing DrawFragment, so adding one
        // here only on first creation avoids a second copy.
        if (inBundle == null) {
            final Fragment fragment = new DrawFragment();
            final Bundle category_and_letter = new Bundle();
            // A missing extra comes back as null and is stored as a null value in the arguments.
            final String category = getIntent().getStringExtra("category");
            category_and_letter.putString("category", category);
            category_and_letter.putString("letter", getIntent().getStringExtra("letter"));

            fragment.setArguments(category_and_letter);

            final FragmentManager manager = getFragmentManager();

            Objects.requireNonNull(manager);

            final FragmentTransaction transaction = manager.beginTransaction();

            transaction.add(R.id.draw_activity_layout, fragment, null);

            transaction.commit();
        }
    }

    @Override public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final MPAppSession app = (MPAppSession) getApplication();

        final EventLogger log = app.getEventLogger();

        // result of the notification permission request
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST) {
            // Counts as granted only when the first result is PERMISSION_GRANTED. An empty array,
            // as from a cancelled request, counts as denied.
            final boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // The event name records the outcome: suffix 1 when granted, 0 when denied.
            final String event = granted ? "l_notif_p_req_1" : "l_notif_p_req_0";
            ((AnalyticsTracker) log).logEvent(event, null);
        }
    }

    @Override public final void onBackPressed() {
        // super.onBackPressed runs only when no screen is visible or consumeBackPress returns
        // true.
        final BaseFragment screen = UiHelper.findVisibleScreen(getFragmentManager());

        if (screen == null || screen.consumeBackPress())
            super.onBackPressed();
    }
}
