// Stands in for Play Core's request-in-app-review remote task.
package app.support;

import app.playreview.ReviewHost;
import app.playreview.ReviewService;
import internal.RemoteTask;
import tasks.TaskSource;

public class ReviewRequestRunnable extends RemoteTask {
    private final ReviewService service;
    private final TaskSource result;

    public ReviewRequestRunnable(ReviewService service, TaskSource base, TaskSource result, int kind) {
        super(base);
        this.service = service;
        this.result = result;
    }

    @Override
    public void execute() {
        ((ReviewHost) service.manager.service).requestInAppReview(service.reviewPackage, result);
    }
}
