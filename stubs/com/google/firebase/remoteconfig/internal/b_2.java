// Stands in for Firebase Remote Config's fetch metadata, kept in SharedPreferences.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import java.util.Date;

public final class b_2 {
    /** The stored time when no fetch happened yet. */
    public static final Date d = new Date(-1L);

    public final SharedPreferences a;
    public final Object b = new Object();

    public b_2(SharedPreferences a) {
        this.a = a;
    }

    public Backoff a() {
        synchronized (b) {
            return new Backoff(new Date(a.getLong("backoff_end_time_in_millis", -1L)));
        }
    }

    public static final class Backoff {
        /** The time before which no fetch is made. */
        public final Date b;

        public Backoff(Date b) {
            this.b = b;
        }
    }
}
