/*
 * Listens to the closing shrink of the letter container. When it ends, the letter is pronounced if
 * the fragment is still attached and store_key_rep_pro is "Yes", the default when the key is
 * missing.
 */
package app.review;

import android.view.animation.Animation;

import com.lorvoro.mozhi101.shared.MPAppSession;

public final class ProEndAnimationListener implements Animation.AnimationListener {
    public final GameState mState;

    public ProEndAnimationListener(GameState state) {
        mState = state;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GameState.listener must be a DrawFragment here, or the cast throws.
        DrawFragment fragment = (DrawFragment) mState.listener;
        if (fragment.isAdded() && MPAppSession.get(fragment.getActivity()).getPrefs().getString("store_key_rep_pro", "Yes").equals("Yes")) {
            fragment.pronounceLetter();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
