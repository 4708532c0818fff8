/*
 * A square view that draws a letter's picture: the file name is the PersianNames key plus ".png",
 * UiHelper loads it as a bitmap, and it is scaled to size by size and drawn at the top-left
 * corner.
 */
package app.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import app.core2.UiHelper;
import app.lesson.LessonItem;
import app.settings2.PersianNames;

public final class LetterImageView extends View {

    public int size;
    public LessonItem letter;

    /**
     * The image is loaded, decoded and scaled again on every draw. The key is built from letter,
     * then category.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Context context = getContext();
        String key = PersianNames.buildKey(letter.letter, letter.category);
        String icon = key + ".png";
        Bitmap source = UiHelper.loadDecryptedBitmap(context, icon);
        // A filter value of false picks nearest-pixel scaling, so edges are not smoothed.
        Bitmap scaled = Bitmap.createScaledBitmap(source, size, size, false);
        Paint paint = new Paint();
        canvas.drawBitmap(scaled, 0, 0, paint);
    }

    public LetterImageView(Context context, int size, LessonItem letter) {
        super(context);
        this.size = size;
        this.letter = letter;
        // Layout params fix both sides to size, matching the scaled bitmap.
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
    }
}
