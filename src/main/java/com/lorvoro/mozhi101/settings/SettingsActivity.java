package com.lorvoro.mozhi101.settings;

import android.os.Bundle;

import app.settings.SettingsFragment;
import app.settings2.BaseActivity;

import l.a_2;
import l.h_2;

/** The settings screen. */
public class SettingsActivity extends BaseActivity {

    @Override public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // After recreation the fragment manager restores the fragment.
        if (savedState == null) {
            final a_2 transaction = new a_2((h_2) f());
            transaction.n(android.R.id.content, new SettingsFragment(), null, 1);
            transaction.m();
        }
    }
}
