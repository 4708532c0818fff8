/*
 * Draws one traced stroke as a smooth curve through the points that StrokeController passes to
 * onPoint. It uses the brush color from app preferences, round caps, and a width scaled to the
 * view size. Each new point is appended, the whole curve is traced again from the first point into
 * the same path, and then the view is redrawn. onColorChanged recolors the stroke in place.
 */
package app.review;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;

import java.util.ArrayList;

public final class StrokeView extends View implements ColorListener {
    public ArrayList<PointF> points = new ArrayList<>();
    public Path path;
    public Paint paint;

    public StrokeView(final Activity context, final int size) {
        super(context.getApplicationContext());
        path = new Path();
        paint = new Paint();
        paint.setColor(((MPAppSession) context.getApplication()).getPrefs().getBrushColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // Width is 50 at size 1140 and scales linearly, so size 570 gives 25.
        paint.setStrokeWidth(50.0f * size / 1140.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void onColorChanged(final int color) {
        paint.setColor(color);
        this.invalidate();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public final void onPoint(final PointF newPoint) {
        this.points.add(newPoint);
        final int size = this.points.size();
        // Every call restarts at the first point before tracing all the points again.
        this.path.moveTo(this.points.get(0).x, this.points.get(0).y);
        // Three or more points get the spline. One point gets a tiny segment so the round cap
        // draws a dot, and exactly two points get a straight line.
        if (size > 2) {
            final PointF[] array = this.points.toArray(new PointF[this.points.size()]);
            final ArrayList<PointF> list = new ArrayList<>();
            // Two control points around each inner point, weighted by the lengths of its neighbouring segments
            for (int i = 1; i < size - 1; ++i) {
                final PointF prev = array[i - 1];
                final PointF curr = array[i];
                final PointF next = array[i + 1];
                final float prevX = prev.x;
                final float prevY = prev.y;
                final float x = curr.x;
                final float y = curr.y;
                final float nextX = next.x;
                final float nextY = next.y;
                final float dist1 = (float) Math.sqrt(Math.pow(y - prevY, 2.0) + Math.pow(x - prevX, 2.0));
                final float dist2 = (float) Math.sqrt(Math.pow(nextY - y, 2.0) + Math.pow(nextX - x, 2.0));
                final float total = dist1 + dist2;
                // Example: prev (0,0), curr (3,4) and next (6,4) give dist1 5, dist2 3 and scales
                // 0.3125 and 0.1875, so the controls are (1.125,2.75) before the point and
                // (4.125,4.75) after it.
                final float scale1 = dist1 * 0.5f / total;
                final float scale2 = dist2 * 0.5f / total;
                final float dx = nextX - prevX;
                final float dy = nextY - prevY;
                final PointF[] controls = {new PointF(x - scale1 * dx, y - scale1 * dy), new PointF(dx * scale2 + x, scale2 * dy + y)};
                list.add(controls[0]);
                list.add(array[i]);
                list.add(controls[1]);
            }
            // curve holds one triple per inner point: its incoming control, the point itself, and
            // its outgoing control.
            final PointF[] curve = list.toArray(new PointF[list.size()]);
            final int count = curve.length;
            this.path.quadTo(curve[0].x, curve[0].y, curve[1].x, curve[1].y);
            int j = 2;
            // Each cubic runs from one inner point to the next, using the first point's outgoing
            // control and the next point's incoming control. With three points the loop is skipped
            // and only the two quads remain.
            while (j < count - 1) {
                final PointF control1 = curve[j];
                final PointF control2 = curve[j + 1];
                final PointF end = curve[j + 2];
                this.path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
                j += 3;
            }
            final PointF lastControl = curve[count - 1];
            final int lastIndex = size - 1;
            this.path.quadTo(lastControl.x, lastControl.y, points.get(lastIndex).x, points.get(lastIndex).y);
        } else if (size == 1) {
            this.path.lineTo(newPoint.x + 0.01f, newPoint.y + 0.01f);
        } else {
            for (int k = 1; k < size; ++k) {
                final PointF point = this.points.get(k);
                this.path.lineTo(point.x, point.y);
            }
        }
        this.invalidate();
    }
}
