/*
 * Serves a list of PackImage bitmaps to a grid, one ImageView per entry; count and items are read
 * straight from the list and each position doubles as its id.
 */
package packs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/** Grid adapter showing one ImageView per pack image. */
public class PackImageAdapter extends BaseAdapter {
    public Context context;
    public List<PackImage> images;

    public PackImageAdapter(Context context, List<PackImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of another type is ignored and a new ImageView is made; a null bitmap
        // leaves the cell blank.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(images.get(position).bitmap);
        return imageView;
    }
}
