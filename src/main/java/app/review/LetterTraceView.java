/*
 * Runs the letter-tracing exercise. onDraw shows up to seven upcoming points of the current stroke
 * as circles. When mLetterRedraw is set, it restarts the hand hint on those points and schedules
 * an InvalidateRunnable 500 ms later. onTouch passes moves, or a press on a one-point stroke, to
 * checkTouch, which tests only the next expected point. A hit stops the hint, raises score and
 * stars, and advances through points and strokes; after the last stroke it plays a sound, counts
 * and logs the finish, and starts the closing animations. Hint, score, stroke display and fragment
 * are all reached through the shared GameState.
 */
package app.review;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.lorvoro.mozhi101.shared.MPAppSession;

import java.util.ArrayList;

import app.core2.AppPrefs;
import app.core2.SizeTable;
import app.lesson.LessonItem;
import app.lesson.Stroke;
import app.lesson.StrokePoint;
import app.lessons.DifficultyLevels;
import appupdate.MapUtils;

public final class LetterTraceView extends View implements View.OnTouchListener {

    /**
     * Shared by all circles; onDraw sets its alpha before each one.
     */
    public Paint mPaint;
    public Handler mHandler;
    /**
     * The constructor replaces this with the square of mLayout.sizes[0]. Squared distances are
     * compared, so no square root is taken.
     */
    public int mHitRadiusSquared = 2500;
    public int mViewSize;  // width & height
    public LessonItem mLetter;
    public Stroke mCurrentStroke;
    /**
     * mStrokeIndex picks the stroke in mLetter.strokes and mPointIndex the next point of it to
     * hit; mPointIndex returns to 0 at each new stroke, and the letter is done once mStrokeIndex
     * reaches the stroke count.
     */
    public int mStrokeIndex = 0;
    public int mPointIndex = 0;
    /**
     * true makes onDraw dim the circles and restart the hint; false makes it apply the penalty
     * instead.
     */
    public boolean mLetterRedraw;

    public GameState mState;

    public SizeTable mLayout;

    public LetterTraceView(Activity activity, GameState state, int viewSize, LessonItem letter) {
        super(activity.getApplicationContext());
        mState = state;

        MPAppSession session = (MPAppSession) activity.getApplication();
        AppPrefs settings = session.getPrefs();
        int difficulty = settings.getDifficulty();

        // Alphas and radii come from view size and difficulty; sizes[0] is both the first circle's
        // radius and the hit radius, so 50 is stored squared as 2500.
        mLayout = new SizeTable(viewSize, difficulty);

        mViewSize = viewSize;

        mLetter = letter;
        int hitSize = mLayout.sizes[0];
        mHitRadiusSquared = hitSize * hitSize;

        mHandler = new Handler();
        // Starts true so the first draw begins the hint.
        mLetterRedraw = true;

        mPaint = new Paint();
        mPaint.setColor(settings.getBrushColor());
        mPaint.setStrokeWidth(5f);

        setLayoutParams(new ViewGroup.LayoutParams(viewSize, viewSize));
        setOnTouchListener(this);
    }

    /**
     * Points must be hit in order: only the point at mPointIndex is tested, and each call advances
     * by at most one point.
     */
    public final void checkTouch(float x, float y) {
        if (mCurrentStroke == null) {
            return;
        }
        // mCurrentStroke is assigned in onDraw, so touches before the first draw do nothing.
        if (mCurrentStroke.points == null) {
            return;
        }
        if (mCurrentStroke.points.size() > mPointIndex) {
            StrokePoint point = mCurrentStroke.points.get(mPointIndex);
            // Point coordinates are multiplied by mViewSize/500: x 250 and y 100 in an 800 px view
            // land at (400, 160).
            float px = (float) point.x * mViewSize / 500.0F;
            float py = (float) point.y * mViewSize / 500.0F;
            float dx = px - x;
            float dy = py - y;
            // With a hit radius of 50, a touch 30 px right and 30 px down gives 1800 < 2500 and
            // hits; 40 and 40 gives 3200 and misses.
            if ((dx * dx + dy * dy) < mHitRadiusSquared) {
                // stop the hand hint
                HandHintAnimator hand = mState.hand;
                // A hit stops the hint at once: the pending hint runnable is dropped, the hand is
                // hidden and both point lists are emptied.
                hand.mHandler.removeMessages(0);
                hand.mHand.clearAnimation();
                hand.mHand.setVisibility(View.INVISIBLE);
                hand.mPoints.clear();
                hand.mAllPoints.clear();
                mState.strokeController.showPoint(point);
                // update score and stars
                StarRating score = mState.score;
                int traced = score.tracedCount + 1;
                score.tracedCount = traced;
                // Negative counts from penalties count as 0, and integer division truncates: 30 of
                // 120 points gives 25, enough for the first star. totalPoints must be non-zero or
                // this throws ArithmeticException.
                int percent = (traced < 0 ? 0 : traced) * 100 / score.totalPoints;
                score.score = percent;
                // At most one star is added per hit, at over 19, 39, 59 and 79 percent. The fifth
                // star needs tracedCount to equal totalPoints exactly.
                int level = score.filledStars;
                if (level == 0) {
                    if (percent > 19) {
                        score.showStar(score.star1);
                    }
                } else if (level == 1) {
                    if (percent > 39) {
                        score.showStar(score.star2);
                    }
                } else if (level == 2) {
                    if (percent > 59) {
                        score.showStar(score.star3);
                    }
                } else if (level == 3) {
                    if (percent > 79) {
                        score.showStar(score.star4);
                    }
                } else if (level == 4 && traced == score.totalPoints) {
                    score.showStar(score.star5);
                }
                // start a new stroke view
                if (mPointIndex % 40 == 0) {
                    Stroke stroke = mLetter.strokes.get(mStrokeIndex);
                    int total = stroke.points.size();
                    mState.strokeController.setPointCount(total);
                    mState.strokeController.showPoint(point);
                }
                // advance to the next point
                mPointIndex++;
                // check if current line is traced
                if (mPointIndex >= mCurrentStroke.points.size()) {
                    // Finishing a stroke resets the point index and moves on; onDraw reads
                    // mLetter.strokes at the same mStrokeIndex, so both stay in step.
                    mPointIndex = 0;
                    mStrokeIndex++;
                    // move on to the next stroke, or finish the letter
                    if (mStrokeIndex < mLetter.strokes.size()) {
                        // set current stroke
                        mCurrentStroke = mLetter.strokes.get(mStrokeIndex);
                        // start a new stroke view
                        int total = mCurrentStroke.points.size();
                        mState.strokeController.setPointCount(total);
                    } else {
                        // Last stroke done: completion sound, finish counter, fin_letter event,
                        // blinking arrow and the end animations follow in that order.
                        GameState state = mState;
                        MPAppSession.get(state.activity).getSoundPlayer().playCompletionSound();
                        DrawFragment fragment = state.fragment;
                        int finalScore = state.score.score;
                        AppPrefs prefs = MPAppSession.get(fragment.getActivity()).getPrefs();
                        String difficultyName = DifficultyLevels.nameOf(prefs.getDifficulty()).toLowerCase();
                        // The counter stops growing at Integer.MAX_VALUE instead of wrapping;
                        // commit() writes synchronously, and the event below reports the increased
                        // value.
                        int finCount = prefs.getLetterFinishCount();
                        if (finCount < Integer.MAX_VALUE) {
                            SharedPreferences.Editor editor = prefs.context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).edit();
                            finCount++;
                            editor.putInt("store_key_letter_fin_count", finCount).commit();
                        }
                        fragment.eventLogger.logEventWithParams("fin_letter",
                                MapUtils.mapOf("score", String.valueOf(finalScore), "difficulty", difficultyName,
                                        "letter_name", fragment.letter.category + "_" + fragment.letter.letter,
                                        "fin_count", String.valueOf(finCount)));
                        // With a following letter, rightArrow fades from full to clear every 600
                        // ms, repeated 20000 times, about 3.3 hours.
                        if (fragment.letter.nextLetter != null) {
                            // blink the view that leads on
                            View blinkView = fragment.rightArrow;
                            blinkView.setAlpha(1.0F);
                            Animation blink = new AlphaAnimation(1.0F, 0.0F);
                            blink.setDuration(600L);
                            blink.setRepeatCount(20000);
                            fragment.rightArrow.startAnimation(blink);
                        }
                        StarRating rating = state.score;
                        // The stars grow to 1.5 times around their centre over 1 s and stay there;
                        // ResultAnimationListener gets the end callback.
                        Animation grow = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F,
                                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        grow.setFillAfter(true);
                        grow.setDuration(1000L);
                        grow.setAnimationListener(new ResultAnimationListener(rating));
                        rating.starsView.startAnimation(grow);
                        // In parallel the whole container shrinks to 0.9 over 3 s; when it ends,
                        // ProEndAnimationListener may pronounce the letter.
                        Animation shrink = new ScaleAnimation(1.0F, 0.9F, 1.0F, 0.9F,
                                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        shrink.setInterpolator(new LinearInterpolator());
                        shrink.setFillAfter(true);
                        shrink.setDuration(3000L);
                        shrink.setAnimationListener(new ProEndAnimationListener(state));
                        state.container.startAnimation(shrink);
                    }
                }
                // redraw
                mLetterRedraw = true;
                // With the flag set by each hit, the next draw restarts the hint from the new
                // position.
                invalidate();
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // trace letter
        if (mStrokeIndex < mLetter.strokes.size()) {
            // Reassigning here keeps mCurrentStroke in step with mStrokeIndex; a finished letter
            // draws nothing more.
            mCurrentStroke = mLetter.strokes.get(mStrokeIndex);
            int pointCount = mCurrentStroke.points.size();
            // With the flag set, alphas are divided by 3, so an alpha of 255 draws at 85.
            int dim = mLetterRedraw ? 3 : 1;
            ArrayList<StrokePoint> points = new ArrayList<>();
            // At most 7 points are drawn from mPointIndex, fewer near the end of the stroke. The
            // index i selects from mLayout.alphas and sizes, so those must hold 7 entries.
            for (int i = 0, index = mPointIndex; i < 7 && index < pointCount; index++, i++) {
                StrokePoint p = mCurrentStroke.points.get(index);
                points.add(p);
                int alpha = mLayout.alphas[i] / dim;
                mPaint.setAlpha(alpha);
                float px = (float) p.x * (float) mViewSize / 500.0F;
                float py = (float) p.y * (float) mViewSize / 500.0F;
                int r = mLayout.sizes[i];
                canvas.drawCircle(px, py, r, mPaint);
            }

            if (mLetterRedraw) {
                // points is a fresh list each draw, so the hint consuming it leaves the stroke
                // data untouched.
                mState.hand.start(points);
                mHandler.removeMessages(0);
                // Dropping what-0 messages first leaves at most one InvalidateRunnable pending.
                mHandler.postDelayed(new InvalidateRunnable(this), 500L);
            }
            else {
                // penalty while the hint is not shown
                if (mPointIndex > 0) {
                    // Each such draw costs 5 traced points; percent in checkTouch treats a
                    // negative count as 0.
                    mState.score.tracedCount -= 5;
                }
            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Without a letter, strokes or a remaining stroke, the touch is ignored but still
        // consumed.
        if (mLetter != null && mLetter.strokes != null && mStrokeIndex < mLetter.strokes.size()) {
            int action = event.getAction();
            Stroke stroke = mLetter.strokes.get(mStrokeIndex);
            int size = stroke.points.size();
            // A press counts only on a one-point stroke, which has nothing to trace by moving; on
            // longer strokes only moves are checked.
            if ((action == MotionEvent.ACTION_DOWN && size == 1) || action == MotionEvent.ACTION_MOVE) {
                checkTouch(event.getX(), event.getY());
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
