package app.review;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.lesson.StrokePoint;

public final class StrokeController {
    public ArrayList<ColorListener> strokeViews;
    public View currentView;
    public Activity activity;
    public RelativeLayout container;
    public int size;

    /**
     * Owns one view per stroke, kept in order of creation in strokeViews.
     */
    public StrokeController(final Activity activity, final RelativeLayout container, final int size) {
        this.activity = activity;
        this.container = container;
        this.size = size;
        strokeViews = new ArrayList<>();
    }

    public final void showPoint(final StrokePoint strokePoint) {
        // Stroke coordinates are in a 0..500 space. With size 1000, x 250 becomes 500. setPointCount
        // must run first so that currentView is set.
        final float scale = this.size;
        ((ColorListener) this.currentView).onPoint(new PointF(strokePoint.x * scale / 500.0f, strokePoint.y * scale / 500.0f));
    }

    public final void setPointCount(final int nPoints) {
        // Single-point strokes use PointBrushView; longer strokes use the smoothing StrokeView.
        if (nPoints > 1) {
            currentView = new StrokeView(activity, size);
        } else {
            currentView = new PointBrushView(activity, size);
        }
        // Each view is added to the list and the container, and becomes the target of later points
        // until the next setPointCount.
        strokeViews.add((ColorListener) this.currentView);
        container.addView(currentView);
    }
}
