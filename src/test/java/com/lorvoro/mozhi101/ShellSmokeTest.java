package com.lorvoro.mozhi101;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lorvoro.persian101.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellSmokeTest {
    @Test public void smoke() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View info = a.findViewById(R.id.infoView);
        System.out.println("INFO " + info + " vis " + info.getVisibility());
        info.performClick();
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        System.out.println("SOUND " + com.lorvoro.mozhi101.shared.MPAppSession.get(a).getSoundPlayer().nextPlayer);
        System.out.println("EVENTS " + com.google.firebase.analytics.FirebaseAnalytics.getInstance(a).a.events);
    }
}
