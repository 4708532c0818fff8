// Stands in for Play Core's ReviewInfo.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class ReviewInfo {
    private final PendingIntent confirmationIntent;
    private final boolean noOp;

    public ReviewInfo(PendingIntent confirmationIntent, boolean noOp) {
        this.confirmationIntent = confirmationIntent;
        this.noOp = noOp;
    }

    public final PendingIntent getConfirmationIntent() {
        return confirmationIntent;
    }

    public final boolean isNoOp() {
        return noOp;
    }
}
