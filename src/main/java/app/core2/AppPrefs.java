/*
 * Reads and writes app settings in one private SharedPreferences file named after the package.
 * Each getter and setter opens the file anew, and the setters write synchronously with commit().
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

import app.lessons.DifficultyLevels;

import contracts.RemoteFlagSource;

import palette.ColorPalette;

public final class AppPrefs {
   public Context context;
   public RemoteFlagSource remoteFlags;
   /**
    * This field is static and is set only while it is null. The first context's package name is
    * therefore kept for every later instance in the process.
    */
   public static String prefsName;

   public AppPrefs(Context context, RemoteFlagSource remoteFlagSource) {
      this.context = context;
      this.remoteFlags = remoteFlagSource;
      if (prefsName == null) {
         prefsName = context.getPackageName();
      }
   }

   public final int getBrushColor() {
      // The default brush colour is the first colour of palette 2.
      return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("store_key_brush_color", new ColorPalette(2).getColors().get(0));
   }

   public final int getLetterFinishCount() {
      return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("store_key_letter_fin_count", 0);
   }

   public final int getDifficulty() {
      // Difficulty is stored as its name string and converted to an int on read. With nothing
      // stored, "EASY" is used.
      return DifficultyLevels.valueOf(this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("store_key_difficulty", "EASY"));
   }

   public final String getString(String key, String defaultValue) {
      return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
   }

   public final void setDifficulty(int difficulty) {
      String value = DifficultyLevels.nameOf(difficulty);
      SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
      editor.putString("store_key_difficulty", value);
      // commit() returns only after the write, so a read made right after it sees the new value.
      editor.commit();
   }

   public final void putString(String key, String value) {
      this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
   }

}
