// Stands in for Play Core's request-in-app-review remote task.
package app.support;

import app.playreview.ReviewHost;
import app.playreview.ReviewService;
import internal.RemoteTask;
import com.google.android.play.core.tasks.TaskCompletionSource;

public class ReviewRequestRunnable extends RemoteTask {
    private final ReviewService service;
    private final TaskCompletionSource result;

    public ReviewRequestRunnable(ReviewService service, TaskCompletionSource base, TaskCompletionSource result, int kind) {
        super(base);
        this.service = service;
        this.result = result;
    }

    @Override
    public void execute() {
        ((ReviewHost) service.manager.service).requestInAppReview(service.reviewPackage, result);
    }
}
