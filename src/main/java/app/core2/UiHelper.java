/*
 * Static helpers for screens: tiled wood backgrounds, cached asset fonts, touch feedback,
 * decrypted letter images and finding the screen that is shown now. Typefaces are kept in a static
 * table keyed by asset path, so each font file is loaded once per process. Letter bitmaps are read
 * from the letters/ assets folder, decrypted with a SymbolScope the same way letter sounds are,
 * then decoded. findVisibleScreen prefers the back stack and otherwise scans the fragment list.
 */
package app.core2;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvoro.persian101.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;

import app.settings2.PersianNames;
import app.device.DeviceUtils;
import ui.BaseFragment;
import ui.TiledDrawable;

public final class UiHelper {
   /**
    * Maps an asset path to its loaded Typeface; entries are never removed.
    */
   public static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

   public static void applyWoodBackgroundLarge(Context context, View view) {
      Bitmap tile = BitmapFactory.decodeResource(context.getResources(), R.drawable.pat_wood_32);
      // The large and small variants differ only in the tile image and in the float passed to
      // TiledDrawable.
      view.setBackground(new TiledDrawable(tile, 15.0f));
   }

   public static void applyWoodBackgroundSmall(Context context, View view) {
      Bitmap tile = BitmapFactory.decodeResource(context.getResources(), R.drawable.pat_wood_30);
      view.setBackground(new TiledDrawable(tile, 5.0f));
   }

   public static Typeface loadTypeface(Context context, String path) {
      // The field is public, so the table is recreated if something has set it to null.
      if (typefaceCache == null) {
         typefaceCache = new Hashtable<>();
      }
      Typeface typeface = typefaceCache.get(path);
      if (typeface != null) {
         return typeface;
      }
      // createFromAsset throws for a missing or unreadable font, and in that case nothing is
      // cached.
      Typeface created = Typeface.createFromAsset(context.getAssets(), path);
      typefaceCache.put(path, created);
      return created;
   }

   public static void applyBoldFont(Context context, TextView textView) {
      textView.setTypeface(loadTypeface(context, "fonts/SpectralSC-Bold.ttf"));
   }

   public static void applySemiBoldFont(Context context, TextView textView) {
      textView.setTypeface(loadTypeface(context, "fonts/SpectralSC-SemiBold.ttf"));
   }

   public static void addPressFadeListener(final View target) {
      target.setOnTouchListener(new View.OnTouchListener() {
         // The alpha is saved on ACTION_DOWN and restored on up or cancel, so each press dims the
         // view to 80% of its alpha at that moment. For example, 1.0 becomes 0.8 and then returns
         // to 1.0.
         public float originalAlpha;

         @Override
         public final boolean onTouch(View view, MotionEvent motionEvent) {
             int action = motionEvent.getAction();
             if (action == MotionEvent.ACTION_DOWN) {
                 originalAlpha = target.getAlpha();
                 target.setAlpha(originalAlpha * 0.8f);
             } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                 target.setAlpha(originalAlpha);
             }
             // Returning false leaves the event unconsumed, so the view's own click handling still
             // runs.
             return false;
         }
      });
  }

   public static void addPressHighlightListener(final View view) {
      view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
              int action = event.getAction();
              if (action == MotionEvent.ACTION_DOWN) {
                  // While pressed the view gets a translucent black background (alpha 50 of 255),
                  // and afterwards a transparent one. Either colour replaces any background the
                  // view had before.
                  v.setBackgroundColor(Color.argb(50, 0, 0, 0));
              } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                  v.setBackgroundColor(Color.TRANSPARENT);
              }
              return false;
          }
      });
  }

   public static Bitmap loadDecryptedBitmap(Context context, String path) {
        byte[] bytes = new byte[0];

        // The path is relative to letters/. A failed open leaves the bytes empty.
        try (InputStream is = context.getAssets().open("letters/" + path)) {
            int size = is.available();
            bytes = new byte[size];
            is.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Letter images are stored encrypted in the assets
        byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0};
        char c = (char) (keyBytes[0] - keyBytes[7]);
        String key = DeviceUtils.join(String.valueOf(new char[]{c, c}), "KEY_PLACEHOLDER");
        SymbolScope scope = new SymbolScope(key);

        byte[] decodedBytes = scope.decryptBytes(bytes);
        // decodeByteArray returns null for bytes it cannot decode, including the empty array left
        // by a failed read or a failed decryption.
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

   public static Bitmap loadSmallLetterBitmap(Context context, String letter, String group) {
      return loadDecryptedBitmap(context, new StringBuilder("small_").append(PersianNames.buildKey(group, letter)).append(".png").toString());
   }

   public static BaseFragment findVisibleScreen(FragmentManager manager) {
      // With a back stack, the top entry's name is used as the fragment tag, so a screen must be
      // added with a matching tag and back-stack name. The fragment found is cast to BaseFragment.
      int size = manager.getBackStackEntryCount();
      if (size > 0) {
         return (BaseFragment) manager.findFragmentByTag(manager.getBackStackEntryAt(size - 1).getName());
      }
      List<Fragment> screens = manager.getFragments();
      // Scans from the end, so the most recently added screen wins. Only the app's own screens
      // count.
      for (int i = screens.size() - 1; i >= 0; i--) {
         Fragment screen = screens.get(i);
         if (screen instanceof BaseFragment && screen.isAdded()) {
            View view = screen.getView();
            // A view without a window token is not attached.
            if (!screen.isHidden() && view != null && view.getWindowToken() != null && view.getVisibility() == View.VISIBLE) {
               return (BaseFragment) screen;
            }
         }
      }
      // This is reached when no BaseFragment is added, shown, attached and visible.
      return null;
   }
}
