// Stands in for Firebase's FirebaseApp: holds the application context that the app hands it at its start.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    public static volatile FirebaseApp instance;
    public final Context context;

    public FirebaseApp(Context context) {
        this.context = context;
    }

    /** Called by the application at its start (Firebase's own init provider does not run here). */
    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /** The application's context, as the application handed it at its start. */
    public static Context getApplicationContext() {
        FirebaseApp app = instance;
        if (app == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return app.context;
    }
}
