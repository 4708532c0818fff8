/*
 * Restarts the current letter. After a click sound and a "retry" log, it calls showLetter with the
 * same letter key, which replaces this fragment with a fresh one.
 */
package app.review;

import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;

public final class RetryClickListener implements View.OnClickListener {

	public final DrawFragment frag;

	public RetryClickListener(DrawFragment frag) {
		this.frag = frag;
	}

	@Override
	public final void onClick(View v) {
		MPAppSession.get(frag.getActivity()).getSoundPlayer().playClick();
		frag.eventLogger.logEventName("retry");
		DrawFragment.showLetter(frag, frag.letter.letter);
	}
}
