package app.review;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.lesson.StrokePoint;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvoro.mozhi101.draw.DrawActivity;
import com.lorvoro.persian101.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawScreenTest {
    private final List<String> letterSounds = new ArrayList<>();
    private Context app;
    private DrawActivity activity;
    private DrawFragment frag;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShareParams.sharing = false;
        // Record each letter sound the app hands to the player (its data URI payload, decoded by the app).
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            try {
                Field f = DataSource.class.getDeclaredField("dataSource");
                f.setAccessible(true);
                String s = (String) f.get(ds);
                if (s.startsWith("data:audio/mp3;base64,")) letterSounds.add(s.substring(22));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    private void start(String difficulty, String category, String letter) {
        prefs().edit().putString("store_key_difficulty", difficulty).commit();
        Intent intent = new Intent(app, DrawActivity.class).putExtra("category", category).putExtra("letter", letter);
        activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        idle(0);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        frag = (DrawFragment) activity.getFragmentManager().findFragmentById(R.id.draw_activity_layout);
    }

    /** One display frame of the drawing area. */
    private void frame() {
        int s = frag.controller.size;
        frag.controller.container.draw(new Canvas(Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float x, float y) {
        View target = frag.controller.tracer != null ? frag.controller.tracer : frag.controller.drawPad;
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void hit(StrokePoint p) {
        float s = frag.controller.size;
        touch(MotionEvent.ACTION_MOVE, p.x * s / 500f, p.y * s / 500f);
        frame();
    }

    private Bundle event(String name) {
        Bundle found = null;
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(app).a.events) {
            if (e.first.equals(name)) found = e.second == null ? new Bundle() : e.second;
        }
        return found;
    }

    private void click(int id) {
        frag.getView().findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void traceLetterFillsStarsAndFinishes() {
        prefs().edit().putString("store_key_rep_pro", "Yes").commit();
        start("EASY", "Alphabets", "1");
        GameState state = frag.controller;
        assertTrue(state.container.getChildAt(3) instanceof PointsOverlayView);
        frame();
        for (int i = 0; i < 32; i++) { idle(100); System.out.println(i + " t=" + android.os.SystemClock.uptimeMillis() + " msgs=" + state.hand.mHandler.hasMessages(0) + " same=" + (state.hand.mHandler.getLooper() == Looper.getMainLooper()) + " vis=" + state.hand.mHand.getVisibility() + " redraw=" + state.tracer.mLetterRedraw + " pts=" + state.hand.mPoints.size() + " last=" + state.hand.mLastPoint); }
        assertEquals(View.VISIBLE, state.hand.mHand.getVisibility());
        assertEquals(5, state.hand.mAllPoints.size());
        int sounds = letterSounds.size();
        StarRating rating = state.score;
        for (StrokePoint p : state.letter.getAllPoints()) hit(p);
        ImageView[] stars = {rating.star1, rating.star2, rating.star3, rating.star4, rating.star5};
        for (ImageView star : stars) assertEquals(0.6f, star.getAlpha(), 0.001f);
        assertEquals(1, prefs().getInt("store_key_letter_fin_count", 0));
        Bundle fin = event("fin_letter");
        assertEquals("100", fin.getString("score"));
        assertEquals("easy", fin.getString("difficulty"));
        assertEquals("Alphabets_1", fin.getString("letter_name"));
        assertEquals("1", fin.getString("fin_count"));
        assertNotNull(frag.rightArrow.getAnimation());
        idle(3500);
        assertEquals(View.VISIBLE, rating.scoreText.getVisibility());
        assertEquals("100/100", rating.scoreText.getText().toString());
        assertTrue(letterSounds.size() > sounds);
    }

    @Test
    public void freestyleDrawsFreeStrokesWithoutStars() {
        start("FREESTYLE", "Alphabets", "1");
        FreeDrawView pad = frag.controller.drawPad;
        assertNull(frag.controller.tracer);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 100, 60);
        touch(MotionEvent.ACTION_UP, 100, 60);
        assertEquals(3, pad.paths.size());
        assertFalse(pad.paths.get(1).first.isEmpty());
        assertEquals(View.INVISIBLE, frag.getView().findViewById(R.id.progress_stars_view).getVisibility());
    }
}
