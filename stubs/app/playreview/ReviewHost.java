// Stands in for the Play Store's in-app review service interface.
package app.playreview;

import com.google.android.play.core.tasks.TaskCompletionSource;

public interface ReviewHost {
    void requestInAppReview(String packageName, TaskCompletionSource result);
}
