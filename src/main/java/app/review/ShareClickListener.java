/*
 * Starts a share of the current letter. After a click sound and a "share" log, it fills a
 * ShareParams with the category as title and the event logger. It then dims the share button and
 * runs a ShareImageTask with the root view, share link layout and nav bar.
 */
package app.review;

import android.app.Activity;
import android.view.View;

import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;


public final class ShareClickListener implements View.OnClickListener {

	public final DrawFragment frag;
	public final View rootView;
	public final View shareButton;

	public ShareClickListener(DrawFragment frag, View rootView, View shareButton) {
		this.frag = frag;
		this.rootView = rootView;
		this.shareButton = shareButton;
	}

	@Override
	public final void onClick(View view) {
		MPAppSession.get(frag.getActivity()).getSoundPlayer().playClick();
		frag.eventLogger.logEventName("share");
		View shareLinkLayout = frag.getActivity().findViewById(R.id.share_link_layout);
		ShareParams params = new ShareParams();

		Activity activity = frag.getActivity();
		View navBar = rootView.findViewById(R.id.nav_bar);
		String title = frag.letter.category;
		params.logger = frag.eventLogger;

		// Only one share may run at a time
		if (!ShareParams.sharing) {
			ShareParams.sharing = true;
			params.title = title;
			shareButton.setAlpha(0.2f);
			new ShareImageTask(params, activity, rootView, shareLinkLayout, navBar, shareButton)
					.execute();
		}
	}
}
