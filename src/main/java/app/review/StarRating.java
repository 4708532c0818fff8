/*
 * Tracks a five-star result display. The constructor binds and dims the star views and hides the
 * score text, and showStar lights one star at a time and may ring a bell. ResultAnimationListener
 * later reads score, context and scoreText to show the result.
 */
package app.review;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import java.util.Locale;

import app.core2.SoundPlayer;

public final class StarRating {
    /**
     * Optional; when set it must be a GameState, because showStar and ResultAnimationListener both
     * cast it.
     */
    public StarListener listener;
    public Context context;
    // UI
    public ImageView star1, star2, star3, star4, star5;
    public TextView scoreText;
    public View starsView;

    public int totalPoints;
    public int tracedCount;
    public int filledStars;
    public int score;

    public interface StarListener {
    }

    /**
     * The five star views are fixed whatever totalPoints is. The score text stays invisible until the
     * result animation ends.
     */
    public StarRating(final Context context, final View containerView, final int totalPoints) {
        this.context = context;
        star1 = containerView.findViewById(R.id.star1);
        star2 = containerView.findViewById(R.id.star2);
        star3 = containerView.findViewById(R.id.star3);
        star4 = containerView.findViewById(R.id.star4);
        star5 = containerView.findViewById(R.id.star5);
        containerView.findViewById(R.id.progress_stars_view).setVisibility(View.VISIBLE);
        scoreText = containerView.findViewById(R.id.score_text_view);
        starsView = containerView.findViewById(R.id.stars_view);
        scoreText.setTypeface(Typeface.create("serif", Typeface.BOLD));
        scoreText.setVisibility(View.INVISIBLE);
        // Dimmed stars sit at 0.2 alpha; showStar raises a lit star to 0.6.
        star1.setAlpha(0.2f);
        star2.setAlpha(0.2f);
        star3.setAlpha(0.2f);
        star4.setAlpha(0.2f);
        star5.setAlpha(0.2f);
        this.totalPoints = totalPoints;
        tracedCount = 0;
        filledStars = 0;
        score = 0;
    }

    public final void showStar(final ImageView star) {
        star.setAlpha(0.6f);
        // Counts every call, so lighting the same view twice still adds two.
        filledStars++;
        if (listener != null) {
            final GameState gameState = (GameState) listener;
            // Only the first four stars ring. The third star, for example, plays
            // sounds/v2_bell3.mp3, and the fifth plays nothing.
            if (filledStars < 5) {
                final MPAppSession session = MPAppSession.get(gameState.activity);
                final SoundPlayer soundPlayer = session.getSoundPlayer();
                // Sound stays on unless the stored value is something other than "Yes"; a missing
                // key counts as on.
                if (soundPlayer.prefs.getString("store_key_completion_sound_enabled", "Yes").equals("Yes")) {
                    int soundFileNumber = filledStars;
                    if (filledStars > 5) {
                        soundFileNumber = 5;
                    }
                    // Locale.US keeps the number in ASCII digits, so the asset path matches
                    // whatever the device locale is.
                    String soundPath = String.format(Locale.US, "sounds/v2_bell%d.mp3", soundFileNumber);
                    soundPlayer.play(soundPath, false, null, null);
                }
            }
        }
    }
}
