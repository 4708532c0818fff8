/*
 * Robolectric tests, run with native graphics, that drive the letter-drawing screen through its
 * fragment's controller and check the stars, sounds, analytics events, preferences, sharing and
 * neighbour navigation. Each test first stores preferences, then calls start, which launches
 * DrawActivity with category and letter extras and idles the main looper. The scene then advances
 * only through idle, frame and hit: frame renders the drawing area once, and hit turns a lesson
 * point into a touch followed by a frame. Sounds are observed through the media-info hook
 * installed in setUp, and events through the analytics client's in-memory list.
 */
package app.review;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core2.SizeTable;
import app.core2.SoundPlayer;
import app.lesson.StrokePoint;
import com.lorvoro.mozhi101.shared.MPAppSession;
import contracts.RemoteFlagSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvoro.mozhi101.draw.DrawActivity;
import com.lorvoro.persian101.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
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
    /**
     * Base64 payloads of every data-URI sound prepared by the media player, in the order the app
     * hands them over; cleared with each new test instance.
     */
    private final List<String> letterSounds = new ArrayList<>();
    private Context app;
    private DrawActivity activity;
    private DrawFragment frag;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag is static, so it outlives a test in the same JVM; resetting it gives every test
        // a screen that is not already sharing.
        ShareParams.sharing = false;
        // Record each letter sound the app hands to the player (its data URI payload, decoded by the app).
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            try {
                // DataSource keeps its source string in a private field, so reflection is the only
                // way to read what the app passed to the player.
                Field f = DataSource.class.getDeclaredField("dataSource");
                f.setAccessible(true);
                String s = (String) f.get(ds);
                // The prefix "data:audio/mp3;base64," is 22 characters, so substring(22) keeps
                // just the Base64 body; any other source is ignored.
                if (s.startsWith("data:audio/mp3;base64,")) letterSounds.add(s.substring(22));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Reports a 100 ms duration with no preparation delay, so a shadowed player can
            // prepare and start at once.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    private SharedPreferences prefs() {
        // The same preferences file the app uses, named after the package and opened in private
        // mode 0.
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    private void start(String difficulty, String category, String letter) {
        // commit writes synchronously, so the difficulty is stored before the activity reads it
        // during setup.
        prefs().edit().putString("store_key_difficulty", difficulty).commit();
        Intent intent = new Intent(app, DrawActivity.class).putExtra("category", category).putExtra("letter", letter);
        activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        // Runs every task posted for the current time, such as the opening pronunciation, and sets
        // frag.
        idle(0);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The fragment is looked up again after every idle because retry replaces it, as
        // neighboursRetryPlayAndBack asserts with assertNotSame.
        frag = (DrawFragment) activity.getFragmentManager().findFragmentById(R.id.draw_activity_layout);
    }

    /** One display frame of the drawing area. */
    private void frame() {
        int s = frag.controller.size;
        // Draws the whole container into a throwaway square bitmap the size of the drawing area;
        // tests call it before the first hit, just as the screen is drawn before it is touched.
        frag.controller.container.draw(new Canvas(Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float x, float y) {
        // Freestyle has no tracer (freestyleDrawsFreeStrokesWithoutStars asserts it is null), so
        // touches go to the free draw pad there.
        View target = frag.controller.tracer != null ? frag.controller.tracer : frag.controller.drawPad;
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void hit(StrokePoint p) {
        float s = frag.controller.size;
        // Lesson points use a 500-unit square; with size 1000, point (250, 100) becomes a move at
        // (500, 200).
        touch(MotionEvent.ACTION_MOVE, p.x * s / 500f, p.y * s / 500f);
        frame();
    }

    private Bundle event(String name) {
        Bundle found = null;
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(app).measurementClient.events) {
            // Keeps the last matching event, and turns a null parameter bundle into an empty one,
            // so a null return always means the event was never logged.
            if (e.first.equals(name)) found = e.second == null ? new Bundle() : e.second;
        }
        return found;
    }

    private void click(int id) {
        // The click is followed by idle(0), so posted work runs and frag follows any fragment
        // replacement.
        frag.getView().findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void traceLetterFillsStarsAndFinishes() {
        // With repeat pronunciation on, the hint speaks the letter again, which gives the two
        // sounds checked below.
        prefs().edit().putString("store_key_rep_pro", "Yes").commit();
        start("EASY", "Alphabets", "1");
        GameState state = frag.controller;
        // The points overlay sits as the fourth child of the drawing container.
        assertTrue(state.container.getChildAt(3) instanceof PointsOverlayView);
        frame();
        // 3100 ms lets the hint run and finish its pronunciation and point display.
        idle(3100);
        // The hint pronounced the letter (after the one on opening) and showed the stroke's 5 points.
        assertEquals(2, letterSounds.size());
        assertEquals(5, state.hand.mAllPoints.size());
        int sounds = letterSounds.size();
        StarRating rating = state.score;
        SoundPlayer player = MPAppSession.get(app).getSoundPlayer();
        List<StrokePoint> points = state.letter.getAllPoints();
        for (StrokePoint p : points.subList(0, points.size() - 1)) hit(p);
        // The player slot is read just before the last point, so the check below can show that
        // exactly one sound starts on the finishing hit.
        int slot = player.nextPlayer;
        // The fifth star is silent, so the final hit plays the completion sound alone.
        hit(points.get(points.size() - 1));
        assertEquals(slot + 1, player.nextPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.players.get(slot)).getState());
        ImageView[] stars = {rating.star1, rating.star2, rating.star3, rating.star4, rating.star5};
        // After a perfect trace, all five stars rest at alpha 0.6.
        for (ImageView star : stars) assertEquals(0.6f, star.getAlpha(), 0.001f);
        assertEquals(1, prefs().getInt("store_key_letter_fin_count", 0));
        Bundle fin = event("fin_letter");
        assertEquals("100", fin.getString("score"));
        assertEquals("easy", fin.getString("difficulty"));
        assertEquals("Alphabets_1", fin.getString("letter_name"));
        assertEquals("1", fin.getString("fin_count"));
        // Finishing starts an animation on the right arrow that leads to the next letter.
        assertNotNull(frag.rightArrow.getAnimation());
        // A further 3500 ms reveals the score text and plays at least one more letter sound.
        idle(3500);
        assertEquals(View.VISIBLE, rating.scoreText.getVisibility());
        assertEquals("100/100", rating.scoreText.getText().toString());
        assertTrue(letterSounds.size() > sounds);
    }

    @Test
    public void completionSoundOffKeepsTheFinishSilent() {
        prefs().edit().putString("store_key_completion_sound_enabled", "No").commit();
        start("EASY", "Alphabets", "1");
        frame();
        SoundPlayer player = MPAppSession.get(app).getSoundPlayer();
        int slot = player.nextPlayer;
        for (StrokePoint p : frag.controller.letter.getAllPoints()) hit(p);
        assertEquals(1, prefs().getInt("store_key_letter_fin_count", 0));
        // The finish is still counted, but the player slot does not advance, so no sound was
        // started.
        assertEquals(slot, player.nextPlayer);
    }

    @Test
    public void inkShowsOnTheLetterPicture() {
        start("NORMAL", "Alphabets", "2");
        GameState state = frag.controller;
        frame();
        for (StrokePoint p : state.letter.getAllPoints()) hit(p);
        // The expected ink is the first colour of ColorPalette(2), which this test takes as the
        // NORMAL brush.
        int s = state.size, brush = new palette.ColorPalette(2).getColors().get(0);
        Bitmap picture = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        Bitmap screen = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        // Child 0 is drawn alone as the letter picture, and the full container as the screen; only
        // pixels in the brush colour on the screen but not in the picture count as ink.
        state.container.getChildAt(0).draw(new Canvas(picture));
        state.container.draw(new Canvas(screen));
        int ink = 0;
        for (int x = 0; x < s; x++) {
            for (int y = 0; y < s; y++) {
                if (screen.getPixel(x, y) == brush && picture.getPixel(x, y) != brush) ink++;
            }
        }
        assertTrue(ink > 0);
    }

    @Test
    public void freestyleDrawsFreeStrokesWithoutStars() {
        start("FREESTYLE", "Alphabets", "1");
        FreeDrawView pad = frag.controller.drawPad;
        assertNull(frag.controller.tracer);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 100, 60);
        touch(MotionEvent.ACTION_UP, 100, 60);
        // One down, move and up gives three entries in the pad's path list, and the middle one
        // holds the drawn line.
        assertEquals(3, pad.paths.size());
        assertFalse(pad.paths.get(1).first.isEmpty());
        assertEquals(View.INVISIBLE, frag.getView().findViewById(R.id.progress_stars_view).getVisibility());
    }

    @Test
    public void brushPickRecoloursInkTracerAndPreview() {
        start("NORMAL", "Alphabets", "1");
        GameState state = frag.controller;
        frame();
        // One traced point first, so a stroke view exists whose paint must take the new colour.
        hit(state.letter.getAllPoints().get(0));
        click(R.id.brush_button_view);
        BrushPalette bp = frag.brushPalette;
        assertTrue(bp.popupWindow.isShowing());
        ViewGroup rows = (ViewGroup) bp.container.getChildAt(0);
        ((ViewGroup) rows.getChildAt(1)).getChildAt(2).performClick();
        int color = new palette.ColorPalette(2).getColors().get(5);
        assertFalse(bp.popupWindow.isShowing());
        assertEquals("color_2_3", event("color").getString("color_name"));
        assertEquals(color, prefs().getInt("store_key_brush_color", 0));
        assertEquals(color, ((ColorDrawable) state.colorPreview.getBackground()).getColor());
        assertEquals(color, ((StrokeView) state.strokeController.strokeViews.get(0)).paint.getColor());
        // The tracer paint is compared on its RGB bits only, masking out the alpha byte.
        assertEquals(color & 0xFFFFFF, state.tracer.mPaint.getColor() & 0xFFFFFF);
    }

    @Test
    public void neighboursRetryPlayAndBack() {
        start("EASY", "Alphabets", "1");
        View root = frag.getView();
        // On letter 1 the preview neighbour is hidden; after moving to letter 2 it is shown.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.preview_letter_view).getVisibility());
        ImageView thumb = root.findViewById(R.id.next_letter_image_view);
        // The next-letter thumbnail is drawn as a 64-pixel-wide bitmap.
        assertEquals(64, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        click(R.id.next_letter_view);
        assertEquals("2", frag.letter.letter);
        assertNotNull(event("next_letter"));
        root = frag.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.preview_letter_view).getVisibility());
        // Letter 3 is locked and its category not owned.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.next_letter_view).getVisibility());
        DrawFragment before = frag;
        click(R.id.retry_button_view);
        // Retry replaces the fragment with a new one for the same letter.
        assertNotSame(before, frag);
        assertEquals("2", frag.letter.letter);
        int sounds = letterSounds.size();
        click(R.id.play_view);
        // Play pronounces the letter exactly once.
        assertEquals(sounds + 1, letterSounds.size());
        assertNotNull(event("play_letter"));
        click(R.id.brush_button_view);
        activity.onBackPressed();
        // With the palette open, back closes the palette instead of finishing the activity.
        assertFalse(frag.brushPalette.popupWindow.isShowing());
        assertFalse(activity.isFinishing());
        click(R.id.back_button_view);
        assertNotNull(event("back"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareWritesSnapshotAndOpensOneChooser() throws Exception {
        // AsyncTask work runs inline on the calling thread, so the snapshot file exists as soon as
        // the looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start("EASY", "Alphabets", "1");
        View button = frag.getView().findViewById(R.id.share_button_view);
        button.performClick();
        // The second click comes while the first share is still running, and it must not open a
        // second chooser.
        button.performClick();
        idle(0);
        // The name is built from the screen title; see shareFileNameFromTitle for the rule.
        String name = "learn-to-write-persian-alphabets-alphabets.png";
        File shot = new File(app.getExternalFilesDir(null), name);
        assertTrue(shot.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse("content://com.lorvoro.persian101.file.provider/share/" + name), shared);
        // The receiving app reads the PNG back through the provider.
        try (InputStream in = app.getContentResolver().openInputStream(shared)) {
            assertArrayEquals(Files.readAllBytes(shot.toPath()), in.readAllBytes());
        }
        // Only one chooser was started, and the button's alpha is back to fully opaque once
        // sharing is done.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1f, button.getAlpha(), 0f);
    }

    @Test
    public void letterIsPronouncedWhenTheScreenComesUp() {
        start("NORMAL", "Numbers", "2");
        assertEquals(1, letterSounds.size());
        // The app's own loader hands the player an MPEG audio frame.
        assertEquals((byte) 0xFF, Base64.decode(letterSounds.get(0), 0)[0]);
    }

    @Test
    public void shareButtonHiddenByRemoteFlag() throws Exception {
        // Written before start, so the remote flag is in place when the screen builds its buttons.
        Files.write(new File(app.getFilesDir(), "frc_firebase_activate.json").toPath(),
                "{\"configs_key\":{\"draw_ss_disabled\":\"true\"},\"fetch_time_key\":0}".getBytes());
        start("EASY", "Alphabets", "1");
        assertEquals(View.INVISIBLE, frag.getView().findViewById(R.id.share_button_view).getVisibility());
    }

    @Test
    public void redrawWithoutHintCostsFivePoints() {
        start("NORMAL", "Alphabets", "1");
        StarRating rating = frag.controller.score;
        List<StrokePoint> points = frag.controller.letter.getAllPoints();
        frame();
        // The first hit fills one star.
        hit(points.get(0));
        assertEquals(1, rating.filledStars);
        idle(600);
        // After 600 ms and one frame, the traced count stands at -4; the next hit then leaves the
        // score at 0 and the second star dim at 0.2.
        frame();
        assertEquals(-4, rating.tracedCount);
        hit(points.get(1));
        assertEquals(0, rating.score);
        assertEquals(1, rating.filledStars);
        assertEquals(0.2f, rating.star2.getAlpha(), 0.001f);
    }

    @Test
    public void sizeTableBySizeAndDifficulty() {
        // A 1140 size with difficulty 1 is large, and its first entry is 84.
        SizeTable easy = new SizeTable(1140, 1);
        assertTrue(easy.large);
        assertEquals(84, easy.sizes[0]);
        SizeTable normal = new SizeTable(570, 2);
        assertFalse(normal.large);
        // The cast truncates the double product: 40 * 570 * 1.4 / 1140 is just under 28.
        assertArrayEquals(new int[]{27, 21, 19, 17, 16, 13, 12}, normal.sizes);
        // Difficulties 2 and 3 give the same size table at 570.
        assertArrayEquals(normal.sizes, new SizeTable(570, 3).sizes);
    }

    @Test
    public void strokeViewDotLineThenCurve() {
        start("NORMAL", "Alphabets", "1");
        StrokeView v = new StrokeView(activity, 1140);
        RectF b = new RectF();
        // A single point becomes a tiny segment 0.01 wide, so even a dot has bounds.
        v.onPoint(new PointF(0, 0));
        v.path.computeBounds(b, true);
        assertEquals(0.01f, b.right, 1e-4f);
        // A second point adds a straight segment, so the right bound is exactly its x of 3.
        v.onPoint(new PointF(3, 4));
        v.path.computeBounds(b, true);
        assertEquals(3f, b.right, 1e-4f);
        // The third point bends the path through its out-control at x 3.82.
        v.onPoint(new PointF(3, 10));
        v.path.computeBounds(b, true);
        assertEquals(3.818f, b.right, 1e-3f);
        assertEquals(10f, b.bottom, 1e-4f);
    }

    @Test
    public void neighbourShownOnlyWhenOpenAndNotDisabled() {
        start("EASY", "Alphabets", "2");
        RemoteFlagSource flags = MPAppSession.get(app).getFlags();
        boolean[][] cases = {{false, false, true}, {true, true, false}};
        int[] expected = {View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < cases.length; i++) {
            // A fresh layout is inflated for each case, so one case's visibility cannot leak into
            // the next.
            View root = LayoutInflater.from(activity).inflate(R.layout.fragment_draw, null);
            // The three booleans of each case go in as given; {false, false, true} must show the
            // neighbour and {true, true, false} must hide it.
            frag.setupAdjacentLetter(root, "3", R.id.next_letter_image_view, R.id.next_letter_bg_view,
                    R.id.next_letter_view, frag.rightArrow, "next_letter", cases[i][0], cases[i][1], cases[i][2], flags);
            assertEquals("case " + i, expected[i], root.findViewById(R.id.next_letter_view).getVisibility());
        }
    }

    @Test
    public void shareFileNameFromTitle() {
        ShareParams params = new ShareParams();
        // The title is lower-cased and its space becomes a hyphen after the fixed prefix, giving
        // ...-lesson-one.png in the external files directory.
        params.title = "Lesson One";
        assertEquals(app.getExternalFilesDir(null) + "/learn-to-write-persian-alphabets-lesson-one.png",
                params.getImagePath(app));
    }
}
