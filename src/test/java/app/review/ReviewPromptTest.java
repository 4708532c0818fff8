/*
 * Tests what happens after a letter is finished well enough: either an in-app review request or a
 * notification-permission prompt. Which path runs depends on the stored finish count, the earlier
 * review requests, remote flags and whether a Play Store review service is installed. given writes
 * remote flags that enable both prompts and stores the two counters. finishLetter then traces
 * letter 1 perfectly and drives the star animation to its end, which sets off the prompt. Each
 * test then checks the permission request, the stored counters and the logged event names.
 */
package app.review;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.vending.ReviewServiceStandIn;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvoro.mozhi101.draw.DrawActivity;
import com.lorvoro.persian101.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lesson.Stroke;
import app.lesson.StrokePoint;
import app.playreview.ReviewService;
import appupdate.PlayStoreDevice;

@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    private void given(int finished, int reviewRequests) throws Exception {
        // Writes the activated remote-config file before the activity starts, enabling both the
        // review request and the notification prompt.
        Files.write(new File(app.getFilesDir(), "frc_firebase_activate.json").toPath(), ("{\"configs_key\":"
                + "{\"review_request_enabled\":\"true\",\"noti_perm_enabled\":\"true\"},\"fetch_time_key\":0}").getBytes("UTF-8"));
        // Finished-letter count and review-request count, both stored synchronously before the
        // screen opens.
        prefs().edit().putInt("store_key_letter_fin_count", finished).putInt("store_key_re_rq_c", reviewRequests).commit();
    }

    /** Opens the first letter, draws it once as the screen does, traces every point in order (a perfect score) and lets the stars' animation end. */
    private Activity finishLetter() {
        Intent intent = new Intent(app, DrawActivity.class).putExtra("category", "Alphabets").putExtra("letter", "1");
        Activity activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        DrawFragment fragment = (DrawFragment) activity.getFragmentManager().findFragmentById(R.id.draw_activity_layout);
        LetterTraceView view = fragment.controller.tracer;
        // One draw into a tiny bitmap, as the screen does, before any touch is sent.
        view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        for (Stroke stroke : view.mLetter.strokes) {
            for (StrokePoint p : stroke.points) {
                // Converts the 500-unit lesson coordinates to the view's size.
                float s = view.mViewSize / 500f;
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p.x * s, p.y * s, 0));
            }
        }
        // A perfect score is a precondition for the prompts checked by the callers.
        assertEquals(100, fragment.controller.score.score);
        Animation stars = fragment.controller.score.starsView.getAnimation();
        long now = SystemClock.uptimeMillis();
        // The first call starts the stars animation at now; the second, 2000 ms later, takes it to
        // its end without waiting on real time.
        stars.getTransformation(now, new Transformation());
        stars.getTransformation(now + 2000, new Transformation());
        // Runs the work posted when the animation ends, which is where the prompt is raised.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        // Copies the names while holding the list's lock, so an append on another thread cannot
        // interleave with the iteration.
        synchronized (FirebaseAnalytics.getInstance(app).measurementClient.events) {
            FirebaseAnalytics.getInstance(app).measurementClient.events.forEach(e -> names.add(e.first));
        }
        return names;
    }

    @Test
    public void withoutPlayStoreTheReviewRequestIsLoggedAsFailed() throws Exception {
        given(25, 0);
        Activity draw = finishLetter();
        // With no review service bound, the request is logged as m_rev_rq_0, the counter stays 0
        // and no permission is asked.
        assertTrue(events().contains("m_rev_rq_0"));
        assertEquals(0, prefs().getInt("store_key_re_rq_c", 0));
        assertNull(shadowOf(draw).getLastRequestedPermission());
    }

    @Test
    public void storeWithoutDialogCountsTheRequest() throws Exception {
        given(25, 0);
        // The false argument gives a store that answers without a dialog; a single request then
        // raises the counter to 1.
        ReviewServiceStandIn store = new ReviewServiceStandIn(app, false);
        PlayStoreDevice.install(app, ReviewService.BIND_ACTION, store);
        finishLetter();
        assertEquals(1, store.requests);
        assertEquals(1, prefs().getInt("store_key_re_rq_c", 0));
        assertTrue(events().contains("m_rev_rq_1"));
    }

    @Test
    public void storeDialogRunsThroughTheWrapperActivity() throws Exception {
        given(25, 0);
        PlayStoreDevice.install(app, ReviewService.BIND_ACTION, new ReviewServiceStandIn(app, true));
        Activity draw = finishLetter();
        Intent started = shadowOf(draw).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
        // While the wrapper activity is still open, the success event is not yet logged; it
        // appears only after RESULT_OK comes back and the looper idles.
        assertFalse(events().contains("m_rev_rq_1"));
        Activity wrapper = Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, started).setup().get();
        assertNotNull(shadowOf(wrapper).getLastIntentSenderRequest());
        shadowOf(wrapper).callOnActivityResult(0, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wrapper.isFinishing());
        assertEquals(1, prefs().getInt("store_key_re_rq_c", 0));
        assertTrue(events().contains("m_rev_rq_1"));
    }

    @Test
    public void notificationPermissionIsAskedWhenTheReviewWasAskedBefore() throws Exception {
        given(25, 1);
        Activity draw = finishLetter();
        // Once one review has been asked for, finishing asks for notification permission under
        // request code 1952. It records the time of the ask, skips the review path and leaves the
        // counter at 1.
        assertEquals(1952, shadowOf(draw).getLastRequestedPermission().requestCode);
        assertTrue(prefs().getLong("store_l_noti_rqpt", 0) > 0);
        assertTrue(events().contains("l_notif_p_req"));
        assertFalse(events().contains("m_rev_rq_0"));
        assertEquals(1, prefs().getInt("store_key_re_rq_c", 0));
    }

    @Test
    public void notificationPromptWaitsTenFullDays() throws Exception {
        given(10, 0);
        // 239 hours is one hour short of ten days, so no prompt is shown and the stored time stays
        // unchanged.
        long almost = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(239);
        prefs().edit().putLong("store_l_noti_rqpt", almost).commit();
        assertNull(shadowOf(finishLetter()).getLastRequestedPermission());
        assertEquals(almost, prefs().getLong("store_l_noti_rqpt", 0));
        prefs().edit().putLong("store_l_noti_rqpt", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10)).commit();
        assertEquals(1952, shadowOf(finishLetter()).getLastRequestedPermission().requestCode);
    }
}
