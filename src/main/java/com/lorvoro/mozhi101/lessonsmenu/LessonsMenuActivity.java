package com.lorvoro.mozhi101.lessonsmenu;

import android.app.FragmentTransaction;
import android.os.Bundle;

import app.core2.UiHelper;
import app.lessons.LessonsMenuFragment;
import app.settings2.BaseActivity;

import ui.BaseFragment;

/** The lessons menu: one letter grid per category. */
public class LessonsMenuActivity extends BaseActivity {

    @Override public final void onCreate(Bundle savedState) {
        // Must be set before super.onCreate, which reads it to force the RTL decor direction.
        rtlLayout = true;

        super.onCreate(savedState);

        // After recreation the fragment manager restores the fragment.
        if (savedState == null) {
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, new LessonsMenuFragment(), null);
            transaction.commit();
        }
    }

    @Override public final void onBackPressed() {
        // The lessons menu closes its purchase popup first.
        final BaseFragment screen = UiHelper.findVisibleScreen(getFragmentManager());

        if (screen == null || screen.consumeBackPress())
            super.onBackPressed();
    }
}
