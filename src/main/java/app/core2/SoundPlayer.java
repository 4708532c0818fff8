/*
 * Plays short sounds from assets, raw resources or decrypted bytes through a pool of up to ten
 * reused MediaPlayer objects. play takes the next player in turn, resets it, loads one source and
 * starts it synchronously. playClick, playCompletionSound and playLetter only choose the source.
 * playLetter builds an asset path from voice, category and letter, decrypts that file with a
 * SymbolScope and passes the bytes to play.
 */
package app.core2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Base64;

import com.lorvoro.persian101.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.settings2.PersianNames;
import app.device.DeviceUtils;

public final class SoundPlayer {
   public ArrayList<MediaPlayer> players;
   /**
    * Index of the player that the next play call uses; it wraps from 9 back to 0.
    */
   public int nextPlayer;
   public Context context;
   public AppPrefs prefs;
   /**
    * Set to true in the constructor. play skips the sound when this is false, unless force is set.
    */
   public boolean enabled;

   public SoundPlayer(Context context, AppPrefs appPrefs) {
      this.nextPlayer = 0;
      this.enabled = false;
      this.context = context;
      this.prefs = appPrefs;
      this.players = new ArrayList<>();
      this.enabled = true;
   }

   public final void play(String path, boolean force, byte[] data, Integer resId) {
      AssetFileDescriptor descriptor;
      if (force || this.enabled) {
         // The pool grows one player at a time. While nextPlayer equals the pool size, a player is
         // appended at that index, so indices 0 to 9 fill in order before any is reused.
         if (this.nextPlayer >= this.players.size()) {
            this.players.add(this.nextPlayer, new MediaPlayer());
         }
         MediaPlayer mediaPlayer = this.players.get(this.nextPlayer);
         // Reset drops whatever the player was doing, so an eleventh sound cuts off the first if
         // it is still playing.
         mediaPlayer.reset();
         // Up to ten players are reused in turn
         this.nextPlayer = (this.nextPlayer + 1) % 10;
         try {
            // Sources are tried in order: bytes, then asset path, then raw resource id. With all
            // three null nothing plays, but the player has already been reset and the index
            // advanced.
            if (data != null) {
               // The bytes are passed to the player as a base64 data URI.
               mediaPlayer.setDataSource("data:audio/mp3;base64," + Base64.encodeToString(data, Base64.DEFAULT));
            } else if (path != null) {
               descriptor = this.context.getAssets().openFd(path);
               mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
               descriptor.close();
            } else if (resId == null) {
               return;
            } else {
               descriptor = this.context.getResources().openRawResourceFd(resId);
               mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
               descriptor.close();
            }
            // prepare() runs synchronously on the calling thread. Any failure is printed and that
            // sound is skipped.
            mediaPlayer.prepare();
            mediaPlayer.start();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public final void playClick() {
      play("sounds/hit.mp3", false, null, null);
   }

   /**
    * Stops whatever any pooled player is playing.
    */
   public final void stop() {
      for (MediaPlayer mediaPlayer : this.players) {
         mediaPlayer.reset();
      }
   }

   public final void playCompletionSound() {
      // The sound plays unless the stored preference is something other than "Yes"; with nothing
      // stored, the default is "Yes".
      if (this.prefs.getString("store_key_completion_sound_enabled", "Yes").equals("Yes")) {
         play(null, false, null, R.raw.v2_success);
      }
   }

   public final void playLetter(String category, String letter, String voice, boolean force) {
      String categoryName;
      StringBuilder path = new StringBuilder("letters/");
      StringBuilder prefixBuilder = new StringBuilder();
      String prefix = "";
      if (voice != null) {
         List<String> accents = PersianNames.accents();
         // An unknown voice falls back to the first accent. A null voice adds no prefix.
         if (!accents.contains(voice)) {
            voice = accents.get(0);
         }
         prefixBuilder.append(voice);
         prefixBuilder.append("_");
         prefix = prefixBuilder.toString();
      }
      StringBuilder fileNameBuilder = new StringBuilder();
      fileNameBuilder.append(prefix);
      // Both letter-case categories share the "Letters" files. For example, a null voice with
      // category "Small Letters" and letter "b" gives "letters/Letters_b.mp3".
      if (!category.equals("Capital Letters") && !category.equals("Small Letters")) {
         categoryName = category;
      } else {
         categoryName = "Letters";
      }
      String fileName = fileNameBuilder.append(categoryName).append("_").append(letter).toString();
      String assetPath = path.append(fileName).append(".mp3").toString();
      byte[] encrypted = new byte[0];
      // If the asset cannot be read, the stack trace is printed and the array stays empty.
      try (InputStream input = this.context.getAssets().open(assetPath)) {
         int available = input.available();
         encrypted = new byte[available];
         input.read(encrypted);
      } catch (IOException e) {
         e.printStackTrace();
      }
      // Letter sounds are stored encrypted in the assets
      byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0};
      char c = (char) (keyBytes[0] - keyBytes[7]);
      String key = DeviceUtils.join(String.valueOf(new char[]{c, c}), "KEY_PLACEHOLDER");
      // The caller's force flag is passed on, so a letter can sound even when the player is
      // disabled.
      play(null, force, new SymbolScope(key).decryptBytes(encrypted), null);
   }
}
