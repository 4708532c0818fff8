// Stands in for Firebase Analytics: each event and setting is recorded in its MeasurementClient (a list) and Logcat.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import measurement.LogEventTask;
import measurement.MeasurementClient;

public final class FirebaseAnalytics {
    public static FirebaseAnalytics instance;

    public final Context context;
    public final MeasurementClient measurementClient;

    public FirebaseAnalytics(Context context) {
        this.context = context;
        this.measurementClient = new MeasurementClient();
    }

    /** One instance per application context. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    /** Logs a screen_view event naming the screen and its class (the activity's, unless overridden). */
    public void setCurrentScreen(Activity activity, String screenName, String classOverride) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", classOverride != null ? classOverride : activity.getClass().getSimpleName());
        measurementClient.execute(new LogEventTask(measurementClient, "auto", "screen_view", params, false));
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE
    }
}
