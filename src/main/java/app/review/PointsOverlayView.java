/*
 * Draws each stroke point as a small light-gray circle inside a square view, placed by the point's
 * own scaling to size.
 */
package app.review;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.lesson.StrokePoint;
import appupdate.MapUtils;

public final class PointsOverlayView extends View {

    public Context context;
    public int size;
    public List<StrokePoint> points;

    public PointsOverlayView(Context context, int size, List<StrokePoint> points) {
        super(context);

        this.context = context;
        this.size = size;
        this.points = points;

        setLayoutParams(new ViewGroup.LayoutParams(size, size));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // MapUtils.init runs only while the shared density reads below 1.0.
        if (MapUtils.density < 1.0F) {
            MapUtils.init(context);
        }
        // dot radius follows the screen density, capped for dense screens
        float r = MapUtils.density;
        // The radius equals the density below 2.0 and is 3 from there up: 1.5 stays 1.5, while 2.0
        // and 3.0 both give 3.
        if (!(r < 2.0F)) {
            r = 3.0F;
        }

        Paint paint = new Paint();
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(r);

        for (StrokePoint p : points) {
            float px = p.scaledX(size);
            float py = p.scaledY(size);
            canvas.drawCircle(px, py, r, paint);
        }
    }
}
