package app.review;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import app.lesson.LessonItem;
import app.tracking.Tracker;

/**
 * Shared state for one letter. Only fragment, activity, letter, listener and tracker are set here,
 * and the views stay null until assigned.
 */
public final class GameState implements StarRating.StarListener, HandHintAnimator.Callback {

    public interface Listener {
    }

    public DrawFragment fragment;
    public Activity activity;

    public RelativeLayout container;
    public View colorPreview;
    public StrokeController strokeController;
    public StarRating score;

    public HandHintAnimator hand;

    public FreeDrawView drawPad;
    public LetterTraceView tracer;

    public Listener listener;
    public Tracker tracker;

    public LessonItem letter;

    public int size;

    public GameState(DrawFragment fragment, LessonItem letter, Listener listener) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        this.letter = letter;
        this.listener = listener;
        tracker = new Tracker();
    }

}
