// Stands in for the Play Store's in-app review service interface.
package app.playreview;

import tasks.TaskSource;

public interface ReviewHost {
    void requestInAppReview(String packageName, TaskSource result);
}
