package packs;

import android.graphics.Bitmap;

/** One letter image of a pack shown in the purchase popup (the bitmap may be null). */
public class PackImage {
    public Bitmap bitmap;

    public PackImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
