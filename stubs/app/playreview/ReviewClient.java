// Stands in for Play Core's ReviewManager implementation.
package app.playreview;

import android.os.Handler;
import android.os.Looper;

public class ReviewClient {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewClient(ReviewService service) {
        this.service = service;
    }
}
