// Stands in for Play Core's in-app review service client.
package app.playreview;

import android.content.Context;

import internal.RemoteConnection;
import logging.Logger;

public class ReviewService {
    public static final String BIND_ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";
    public static final Logger logger = new Logger("ReviewService");

    public final String reviewPackage;
    public final RemoteConnection manager;

    public ReviewService(Context context) {
        reviewPackage = context.getPackageName();
        manager = RemoteConnection.toPlayStore(context, BIND_ACTION);
    }
}
