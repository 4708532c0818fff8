package app.review;

import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;

public final class PlayClickListener implements View.OnClickListener {

	public final DrawFragment frag;

	public PlayClickListener(DrawFragment frag) {
		this.frag = frag;
	}

	@Override
	public final void onClick(View v) {
		// Plays the letter's sound in the saved accent. This passes true, whereas pronounceLetter
		// passes false.
		MPAppSession.get(frag.getActivity()).getSoundPlayer().playLetter(
				frag.letter.category,
				frag.letter.letter,
				frag.getAccent(),
				true
		);
		frag.eventLogger.logEventName("play_letter");
	}
}
