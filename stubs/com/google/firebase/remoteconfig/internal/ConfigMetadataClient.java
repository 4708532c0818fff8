// Stands in for Firebase Remote Config's ConfigMetadataClient: the fetch metadata, kept in SharedPreferences.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import java.util.Date;

public final class ConfigMetadataClient {
    /** The stored time when no fetch happened yet. */
    public static final Date LAST_FETCH_TIME_NO_FETCH_YET = new Date(-1L);

    public final SharedPreferences prefs;
    public final Object lock = new Object();

    public ConfigMetadataClient(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public BackoffMetadata getBackoffMetadata() {
        synchronized (lock) {
            return new BackoffMetadata(new Date(prefs.getLong("backoff_end_time_in_millis", -1L)));
        }
    }

    public static final class BackoffMetadata {
        /** The time before which no fetch is made. */
        public final Date backoffEndTime;

        public BackoffMetadata(Date backoffEndTime) {
            this.backoffEndTime = backoffEndTime;
        }
    }
}
