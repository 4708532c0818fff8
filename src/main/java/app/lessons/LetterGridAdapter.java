/*
 * Adapts one lesson category to a grid. The constructor flattens the category's letters into a
 * list of cells, adding a separator cell ahead of each letter marked to have one. getView() builds
 * either a letter cell or a plain separator cell. A letter cell gets its small image, a shared
 * tiled wood background, and a lock with a dimmed image when the letter isn't open. Only letter
 * cells are enabled, and each letter cell's click goes to a LetterClickListener that reaches the
 * host through this adapter.
 */
package app.lessons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvoro.persian101.R;

import app.core2.UiHelper;

import java.util.ArrayList;

import model.LessonCategory;
import app.lesson.LessonItem;

import ui.TiledDrawable;

public final class LetterGridAdapter extends BaseAdapter {
  public Context context;
  public MenuHost host;

  public ArrayList<GridItem> items;
  public LessonCategory category;
  public TiledDrawable woodBackground;
  public LayoutInflater inflater;

  @Override
  public boolean isEnabled(int position) {
    GridItem item = items.get(position);
    return item.type == GridItem.ITEM_TYPE_LETTER;
  }

  @Override
  public boolean areAllItemsEnabled() {
    // Reports false because separators are mixed in, so the grid must ask isEnabled() cell by
    // cell.
    return false;
  }

  public LetterGridAdapter(final Context context, final LessonCategory category, final MenuHost host) {
    this.context = context;
    this.category = category;
    ArrayList<GridItem> items = new ArrayList<>();
    for (int i = 0; i < category.letters.size(); i++) {
      LessonItem letter = category.letters.get(i);
      // Example: letters A, B (separatorBefore) and C give cells A, separator, B, C, so getCount()
      // returns 4.
      if (letter.separatorBefore) {
        items.add(new GridItem(GridItem.ITEM_TYPE_SEPARATOR, null));
      }
      items.add(new GridItem(GridItem.ITEM_TYPE_LETTER, letter));
    }
    this.items = items;
    this.host = host;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, final View originalView, final ViewGroup parent) {
    View view;
    GridItem item = items.get(position);
    if (item.type == GridItem.ITEM_TYPE_LETTER) {
      view = inflater.inflate(R.layout.layout_letter_cell, null);
      // The wood bitmap is decoded once, on the first letter cell drawn, and the same drawable
      // backs every later letter cell of this adapter.
      if (woodBackground == null) {
        Bitmap woodBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pat_wood_32);
        woodBackground = new TiledDrawable(woodBitmap, 15.0F);
      }
      final View letterCellBgLayout = view.findViewById(R.id.letter_cell_bg_layout);
      letterCellBgLayout.setBackground(woodBackground);

      LessonItem product = item.letter;
      final ImageView letterImageView = view.findViewById(R.id.letter_image_view);
      String category = product.category;
      String letter = product.letter;
      Bitmap letterImage = UiHelper.loadSmallLetterBitmap(context, category, letter);
      letterImageView.setImageBitmap(letterImage);

      final ImageView lockImageView = view.findViewById(R.id.lock_image_view);
      // Reading category.purchased at draw time lets notifyDataSetChanged() redraw the cells
      // without locks after a purchase.
      boolean purchased = this.category.free || this.category.purchased;
      boolean productPurchased = purchased || product.free;
      if (productPurchased) {
        lockImageView.setVisibility(View.GONE);
      } else {
        lockImageView.setVisibility(View.VISIBLE);
        // Locked letters are drawn at half opacity.
        letterImageView.setAlpha(0.5f);
      }

      UiHelper.addPressFadeListener(view);
      // The listener gets the letter's own category name, while the adapter's category object
      // supplies the free and purchased flags.
      view.setOnClickListener(new LetterClickListener(this, category, letter, product));
      view.setVisibility(View.VISIBLE);
    } else {
      view = inflater.inflate(R.layout.layout_cell_separator, null);
    }
    return view;
  }

} // class LetterGridAdapter
