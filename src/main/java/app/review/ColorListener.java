/*
 * Implemented by the views in StrokeController.strokeViews, which BrushPalette notifies of a new
 * brush colour.
 */
package app.review;

import android.graphics.PointF;

public interface ColorListener {
    void onColorChanged(int color);

    void onPoint(PointF point);
}
