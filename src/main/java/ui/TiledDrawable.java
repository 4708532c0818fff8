/*
 * Fills its bounds with a bitmap repeated in both directions, cut to a rectangle with rounded
 * corners. The shader is fixed once in the constructor. draw reuses one RectF, so no object is
 * made per frame. Alpha and colour filter go straight to the shared paint.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** A bitmap repeated over the bounds, in a rectangle with rounded corners. */
public class TiledDrawable extends Drawable {
    public final Paint paint;
    public final float cornerRadius;
    private final RectF rect = new RectF();

    public TiledDrawable(Bitmap bitmap, float cornerRadius) {
        this.cornerRadius = cornerRadius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override public void draw(Canvas canvas) {
        // Bounds are read again on every draw, so a resize needs no other call.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override public int getOpacity() {
        // Translucent because the rounded corners leave pixels uncovered even when the bitmap is
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
