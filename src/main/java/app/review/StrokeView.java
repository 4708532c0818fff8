package app.review;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;

import java.util.ArrayList;

/**
 * Draws one stroke as a smoothed path through the points it receives.
 */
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
        // Width scales with size: 1140 gives 50 px and 570 gives 25 px.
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

    /**
     * The path is never reset. Each call moves to the first point and appends the whole curve
     * again on top of what it already holds.
     */
    @Override
    public final void onPoint(final PointF e) {
        this.points.add(e);
        final int size = this.points.size();
        this.path.moveTo(this.points.get(0).x, this.points.get(0).y);
        // Three or more points get a smooth curve, one point gets a dot, and exactly two points
        // get a straight line.
        if (size > 2) {
            final PointF[] array = this.points.toArray(new PointF[this.points.size()]);
            final int size2 = this.points.size();
            final ArrayList<PointF> list = new ArrayList<>();
            // Two control points around each inner point, weighted by the lengths of its neighbouring segments
            for (int i = 1; i < size2 - 1; ++i) {
                final PointF prev = array[i - 1];
                final PointF curr = array[i];
                final PointF next = array[i + 1];
                final float prevX = prev.x;
                final float prevY = prev.y;
                final float x = curr.x;
                final float y = curr.y;
                final float x2 = next.x;
                final float y2 = next.y;
                final float dist1 = (float) Math.sqrt(Math.pow(y - prevY, 2.0) + Math.pow(x - prevX, 2.0));
                final float dist2 = (float) Math.sqrt(Math.pow(y2 - y, 2.0) + Math.pow(x2 - x, 2.0));
                final float total = dist1 + dist2;
                // With prev (0,0), curr (3,4) and next (3,10), the distances are 5 and 6, so
                // scale1 ≈ 0.227 and scale2 ≈ 0.273. With dx 3 and dy 10 the control points are
                // (2.32,1.73) and (3.82,6.73).
                final float scale1 = dist1 * 0.5f / total;
                final float scale2 = dist2 * 0.5f / total;
                final float dx = x2 - prevX;
                final float dy = y2 - prevY;
                final PointF[] source = {new PointF(x - scale1 * dx, y - scale1 * dy), new PointF(dx * scale2 + x, scale2 * dy + y)};
                list.add(source[0]);
                list.add(array[i]);
                list.add(source[1]);
            }
            // Three entries per inner point (in-control, point, out-control), so n points give
            // 3(n-2) entries.
            final PointF[] array2 = list.toArray(new PointF[list.size()]);
            final int count = array2.length;
            this.path.quadTo(array2[0].x, array2[0].y, array2[1].x, array2[1].y);
            int j = 2;
            // Each cubic runs from one inner point's out-control, through the next one's
            // in-control, to that next point. With only three points the loop does not run.
            while (j < count - 1) {
                final PointF pointF = array2[j];
                final float[] array3 = {pointF.x, pointF.y};
                final PointF pointF2 = array2[j + 1];
                final float[] array4 = {pointF2.x, pointF2.y};
                final PointF pointF3 = array2[j + 2];
                final float[] array5 = {pointF3.x, pointF3.y};
                this.path.cubicTo(array3[0], array3[1], array4[0], array4[1], array5[0], array5[1]);
                j += 3;
            }
            final Path path = this.path;
            final PointF pointF4 = array2[count - 1];
            final float x8 = pointF4.x;
            final float y8 = pointF4.y;
            final int lastIndex = size - 1;
            // The last out-control bends the final segment into the stroke's last point.
            path.quadTo(x8, y8, points.get(lastIndex).x, points.get(lastIndex).y);
        } else if (size == 1) {
            // A near-zero-length line makes the round cap draw a visible dot.
            this.path.lineTo(e.x + 0.01f, e.y + 0.01f);
        } else {
            for (int k2 = 1; k2 < size; ++k2) {
                final PointF point = this.points.get(k2);
                this.path.lineTo(point.x, point.y);
            }
        }
        this.invalidate();
    }
}
