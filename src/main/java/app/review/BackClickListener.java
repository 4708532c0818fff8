/*
 * Handles the back button on the drawing screen: it plays a click sound, logs a "back" event, then
 * finishes the hosting activity, which closes the screen.
 */
package app.review;

import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;

public final class BackClickListener implements View.OnClickListener {

	public final DrawFragment frag;

	public BackClickListener(DrawFragment frag) {
		this.frag = frag;
	}

	@Override
	public final void onClick(View v) {
		MPAppSession.get(frag.getActivity()).getSoundPlayer().playClick();
		frag.eventLogger.logEventName("back");
		frag.getActivity().finish();
	}
}
