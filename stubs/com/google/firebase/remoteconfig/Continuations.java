// Stands in for Firebase Remote Config's chain steps after setting defaults and after fetching (each ends at once).
package com.google.firebase.remoteconfig;

import app.tasks.SuccessContinuation;
import app.tasks.TaskUtils;

public final class Continuations {
    public static final SuccessContinuation<Object, Void> AFTER_DEFAULTS = ignored -> TaskUtils.completed(null);
    public static final SuccessContinuation<Object, Void> AFTER_FETCH = ignored -> TaskUtils.completed(null);

    private Continuations() {
    }
}
