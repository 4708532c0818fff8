/*
 * A freehand drawing surface: each touch gesture builds a smoothed Path, every Path is kept in
 * paths next to its own copy of the brush Paint, and onDraw replays the whole list in order. The
 * brush color comes from the settings at construction, and the stroke width is a fixed 40 px.
 */
package app.review;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.core2.AppPrefs;

public final class FreeDrawView extends View implements View.OnTouchListener {

    /**
     * Each entry holds a copy of paint, so changing paint later does not recolor strokes already
     * listed.
     */
    public ArrayList<Pair<Path, Paint>> paths = new ArrayList();
    public float lastX;
    public float lastY;
    public Canvas bitmapCanvas;
    public AppPrefs settings;
    public Path currentPath;
    public Paint paint;

    public FreeDrawView(Context context, AppPrefs settings) {
        super(context);

        this.settings = settings;

        setFocusable(true);
        setFocusableInTouchMode(true);

        setOnTouchListener(this);

        // brush paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(this.settings.getBrushColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(40);

        bitmapCanvas = new Canvas();

        currentPath = new Path();

        Paint newPaint = new Paint(paint);
        // currentPath is listed from the start, so the first stroke is drawn while it is still
        // being built.
        paths.add(new Pair(currentPath, newPaint));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (Pair<Path, Paint> pair : paths) {
            canvas.drawPath(pair.first, pair.second);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The stroke ends at the last accepted point, not at the lift-off coordinates.
                currentPath.lineTo(lastX, lastY);
                // commit the path to our offscreen
                bitmapCanvas.drawPath(currentPath, paint);
                // kill this so we don't double draw
                currentPath = new Path();
                // A fresh Path and Paint copy are appended so the next gesture does not alter the
                // finished one.
                Paint newPaint = new Paint(paint);
                paths.add(new Pair(currentPath, newPaint));
                break;

            case MotionEvent.ACTION_DOWN:
                newPaint = new Paint(paint);
                paths.add(new Pair(currentPath, newPaint));

                // reset() changes the Path object in place, so every list entry that points to
                // currentPath shows the new stroke.
                currentPath.reset();
                // set the beginning of the stroke
                currentPath.moveTo(touchX -0.1f, touchY -0.1f);
                // short segment so a single tap leaves a dot
                currentPath.lineTo(touchX, touchY);

                lastX = touchX;
                lastY = touchY;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(touchX - lastX);
                float dy = Math.abs(touchY - lastY);
                // Moves under 4 px on both axes are skipped: from (100,100), a touch at (102,103)
                // is ignored while (105,101) is taken.
                if (dx >= 4 || dy >= 4) {
                    // The previous point is the control point and the midpoint is the end: last
                    // (100,100) and touch (110,120) curve to (105,110).
                    currentPath.quadTo(lastX, lastY, (touchX + lastX)/2, (touchY + lastY)/2);
                    lastX = touchX;
                    lastY = touchY;
                }
                break;

            default:
                // Other actions are consumed without a redraw.
                return true;
        }

        invalidate();
        return true;
    }
}
