/*
 * Moves a hand icon along a list of stroke points as a tracing hint. start hides the hand, keeps a
 * copy of the points and posts a HintRunnable 3 s later. That runnable calls animateNext, which
 * animates from the last point to the next. From each animation's end it calls itself again until
 * the list is empty, then calls start to repeat the cycle. LetterTraceView ends a hint by removing
 * pending messages, clearing the animation and emptying both lists.
 */
package app.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import java.util.ArrayList;

import app.device.DeviceUtils;
import app.lesson.StrokePoint;
import appupdate.MapUtils;

public final class HandHintAnimator {

    public interface Callback {

    }

    public final ImageView mHand;
    public int mMaxSize;
    /**
     * start keeps the caller's list itself, not a copy, and animateNext removes from its front, so
     * the caller's list is emptied as the hint runs.
     */
    public ArrayList<StrokePoint> mPoints;
    /**
     * Untouched copy used to restart the hint once mPoints runs out.
     */
    public ArrayList<StrokePoint> mAllPoints;
    public Handler mHandler;
    public boolean mRightToLeft = false;
    public float mDx;
    public float mDy;
    /**
     * Null means the next animateNext begins a fresh pass; start resets it, and the end listener
     * continues the chain only while it is set.
     */
    public StrokePoint mLastPoint;
    public Callback mListener;

    public HandHintAnimator(Activity activity, RelativeLayout parent, int maxSize, Callback listener) {
        mMaxSize = maxSize;
        mListener = listener;
        // Right-to-left applies if either the device locale is right-to-left or the remote flag
        // forces the right-to-left layout.
        boolean rtl = DeviceUtils.isRtlLocale();
        if (!rtl) {
            MPAppSession session = (MPAppSession) activity.getApplication();
            rtl = DeviceUtils.isRtlEnabled(session.getFlags());
        }
        mRightToLeft = rtl;

        Context context = activity.getApplicationContext();
        // MapUtils.init runs only while the shared density reads below 1.0; with a density of 2.0,
        // mDx becomes -50 and mDy -10 pixels.
        if (MapUtils.density < 1.0F) {
            MapUtils.init(context);
        }
        float scale = MapUtils.density;
        mDx = -25.0F * scale;
        mDy = scale * -5.0F;

        mHand = new ImageView(activity);
        mHand.setImageResource(R.drawable.icon_hand);
        mHand.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHand.setVisibility(View.INVISIBLE);
        parent.addView(mHand);

        mPoints = new ArrayList();
        mAllPoints = new ArrayList();

        mHandler = new Handler();
    }

    public void start(ArrayList<StrokePoint> points) {
        mHand.setVisibility(View.INVISIBLE);
        mPoints = points;
        mAllPoints = new ArrayList(points);
        mLastPoint = null;
        mHand.clearAnimation();
        // Removing what-0 messages drops a pending HintRunnable from an earlier start, so only one
        // hint timer is active.
        mHandler.removeMessages(0);
        mHandler.postDelayed(new HintRunnable(this), 3000);
    }

    public void animateNext() {
        // After a full pass the hint restarts with the saved copy and waits 3 s again; with an
        // empty copy this repeats every 3 s without showing the hand.
        if (mPoints.isEmpty()) {
            start(mAllPoints);
            return;
        }
        long duration = 250;
        // On a fresh pass mLastPoint and next are both point 0, so the first animation holds the
        // hand still at that point for 1000 ms; later steps take 250 ms each.
        if (mLastPoint == null) {
            mLastPoint = mPoints.get(0);
            duration = 1000;
        }
        final StrokePoint next = mPoints.remove(0);
        float viewOffset = 0;
        // In right-to-left mode every x is shifted left by the hand's screen x minus its parent's
        // left edge.
        if (mRightToLeft) {
            int[] loc = new int[2];
            mHand.getLocationOnScreen(loc);
            ViewParent parent = mHand.getParent();
            if (parent instanceof View) {
                viewOffset = loc[0] - ((View) parent).getLeft();
            }
        }
        float offsetX = mLastPoint.scaledX(mMaxSize) + mDx - viewOffset;
        float targetX = next.scaledX(mMaxSize) + mDx - viewOffset;
        float offsetY = mLastPoint.scaledY(mMaxSize) + mDy;
        float targetY = next.scaledY(mMaxSize) + mDy;
        Animation animation = new TranslateAnimation(offsetX, targetX, offsetY, targetY);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        // fillAfter keeps the hand at the target until the next animation starts from there.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mLastPoint != null) {
                    mLastPoint = next;
                    animateNext();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHand.setVisibility(View.VISIBLE);
        mHand.bringToFront();
        mHand.startAnimation(animation);
    }

}
