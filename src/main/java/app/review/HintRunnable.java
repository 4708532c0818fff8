/*
 * Delayed step of the hand hint. If the fragment is attached and store_key_rep_pro is "Yes" (the
 * default when absent), the letter is pronounced; then the hand animation advances.
 */
package app.review;

import com.lorvoro.mozhi101.shared.MPAppSession;

public final class HintRunnable implements Runnable {

    public final HandHintAnimator hand;

    public HintRunnable(HandHintAnimator hand) {
        this.hand = hand;
    }

    @Override
    public void run() {
        DrawFragment fragment = (DrawFragment) ((GameState) hand.mListener).listener;
        if (fragment.isAdded() && MPAppSession.get(fragment.getActivity()).getPrefs().getString("store_key_rep_pro", "Yes").equals("Yes")) {
            fragment.pronounceLetter();
        }
        hand.animateNext();
    }
}
