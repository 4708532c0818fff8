/*
 * Draws a filled circle at each point reported through onPoint, all in one brush color that starts
 * from the settings and changes through onColorChanged.
 */
package app.review;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoro.mozhi101.shared.MPAppSession;

import java.util.ArrayList;

import app.core2.AppPrefs;

public final class PointBrushView extends View implements ColorListener {

    public ArrayList<PointF> mPoints = new ArrayList();
    public float mRadius;
    public Paint mPaint;

    public PointBrushView(Activity activity, int viewSize) {
        super(activity.getApplicationContext());

        // The radius is computed in integer arithmetic before the float store: a 1140 px view
        // gives 60, 570 gives 30 and 1000 gives 52.
        mRadius = viewSize * 60 / 1140;

        mPaint = new Paint();
        MPAppSession session = (MPAppSession) activity.getApplication();
        AppPrefs settings = session.getPrefs();
        mPaint.setColor(settings.getBrushColor());
        mPaint.setStrokeWidth(5f);

        setLayoutParams(new ViewGroup.LayoutParams(viewSize, viewSize));
    }

    @Override
    public void onPoint(PointF point) {
        // Points are only appended here, and every draw paints them all.
        mPoints.add(point);
        invalidate();
    }

    @Override
    public void onColorChanged(int color) {
        // One Paint serves every circle, so a color change recolors points already drawn.
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PointF p : mPoints) {
            canvas.drawCircle(p.x, p.y, mRadius, mPaint);
        }
    }
}
