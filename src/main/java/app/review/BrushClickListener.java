package app.review;

import android.view.Gravity;
import android.view.View;

import base.LetterPopup;
import com.lorvoro.mozhi101.shared.MPAppSession;

/**
 * Brush button: plays a click, logs "brush" and opens the colour palette.
 */
public final class BrushClickListener implements View.OnClickListener {

	public final DrawFragment frag;

	public BrushClickListener(DrawFragment frag) {
		this.frag = frag;
	}

	@Override
	public final void onClick(View v) {
		MPAppSession.get(frag.getActivity()).getSoundPlayer().playClick();
		frag.eventLogger.logEventName("brush");
		LetterPopup popup = frag.brushPalette;
		// The palette opens at the top of the anchor view's window, not beside the button.
		popup.popupWindow.showAtLocation(popup.anchorView, Gravity.TOP, 0, 0);
	}
}
