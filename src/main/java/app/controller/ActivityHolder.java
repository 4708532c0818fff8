package app.controller;

import android.app.Activity;
import android.app.Application;

/** Holds the main screen's activity and the application it runs in. */
public final class ActivityHolder {
    public final Activity activity;
    public final Application session;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
        this.session = activity.getApplication();
    }
}
