// Stands in for the Play Store's in-app review service (a host: the app never installs it; tests and the start launcher do).
package com.android.vending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import com.google.android.play.core.review.ReviewInfo;

import app.playreview.ReviewHost;
import internal.RemoteConnection;
import com.google.android.play.core.tasks.TaskCompletionSource;

/**
 * Answers each request with a ReviewInfo: a confirmation dialog to show when the registrant says
 * the store shows one, otherwise a no-op. It counts the requests it got.
 */
public class ReviewServiceStandIn extends Binder implements ReviewHost {
    private final Context context;
    public boolean showsDialog;
    public int requests;

    public ReviewServiceStandIn(Context context, boolean showsDialog) {
        this.context = context;
        this.showsDialog = showsDialog;
    }

    @Override
    public void requestInAppReview(String packageName, TaskCompletionSource result) {
        requests++;
        PendingIntent dialog = null;
        if (showsDialog) {
            Intent intent = new Intent("com.google.android.finsky.IN_APP_REVIEW").setPackage(RemoteConnection.PLAY_STORE)
                    .putExtra("package.name", packageName);
            dialog = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        result.task.setResult(new ReviewInfo(dialog, dialog == null));
    }
}
