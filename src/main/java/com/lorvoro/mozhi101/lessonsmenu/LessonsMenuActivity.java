package com.lorvoro.mozhi101.lessonsmenu;

import android.os.Bundle;

import app.core2.UiHelper;
import app.lessons.LessonsMenuFragment;
import app.settings2.BaseActivity;

import l.a_2;
import l.h_2;

import ui.BaseFragment;

/** The lessons menu: one letter grid per category. */
public class LessonsMenuActivity extends BaseActivity {

    @Override public final void onCreate(Bundle savedState) {
        // Must be set before super.onCreate, which reads it to force the RTL decor direction.
        rtlLayout = true;

        super.onCreate(savedState);

        // After recreation the fragment manager restores the fragment.
        if (savedState == null) {
            final a_2 transaction = new a_2((h_2) f());
            transaction.n(android.R.id.content, new LessonsMenuFragment(), null, 1);
            transaction.m();
        }
    }

    @Override public final void onBackPressed() {
        // The lessons menu closes its purchase popup first.
        final BaseFragment dialog = UiHelper.findVisibleDialog(f());

        if (dialog == null || dialog.consumeBackPress())
            super.onBackPressed();
    }
}
