// Stands in for Play Core's review-flow ResultReceiver (completes the launch-review-flow task).
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.play.core.tasks.TaskCompletionSource;

public class ReviewFlowResultReceiver extends ResultReceiver {
    private final TaskCompletionSource source;

    public ReviewFlowResultReceiver(Handler handler, TaskCompletionSource source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.task.setResult(null);
    }
}
