/*
 * Shows SettingsFragment as the activity's content, adding it only on a fresh start. Everything
 * else is inherited from BaseActivity.
 */
package com.lorvoro.mozhi101.settings;

import android.app.FragmentTransaction;
import android.os.Bundle;

import app.settings.SettingsFragment;
import app.settings2.BaseActivity;

/** The settings screen. */
public class SettingsActivity extends BaseActivity {

    @Override public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // After recreation the fragment manager restores the fragment.
        if (savedState == null) {
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Adding into android.R.id.content places the fragment directly in the window's
            // content view, with no layout file.
            transaction.add(android.R.id.content, new SettingsFragment(), null);
            transaction.commit();
        }
    }
}
