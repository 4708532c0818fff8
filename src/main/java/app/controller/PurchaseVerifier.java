package app.controller;

import android.app.Activity;
import android.app.Application;

/** Holds the main screen's activity and the application it runs in. */
public final class PurchaseVerifier {
    public final Activity activity;
    public final Application session;

    public PurchaseVerifier(Activity activity) {
        this.activity = activity;
        this.session = activity.getApplication();
    }
}
