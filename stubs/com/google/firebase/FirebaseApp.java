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

    /**
     * The application's context. When the application never called initializeApp, it is taken
     * from the framework's current application as a last resort.
     */
    public static Context getApplicationContext() {
        FirebaseApp app = instance;
        if (app != null) {
            return app.context;
        }
        try {
            Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (current != null) {
                return (Context) current;
            }
        } catch (ReflectiveOperationException e) {
            // falls through to the error below
        }
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
    }
}
