package app.review;

/**
 * Clears mLetterRedraw and then invalidates, so the view repaints on its next draw pass.
 */
public final class InvalidateRunnable implements Runnable {

	public final LetterTraceView drawView;

	public InvalidateRunnable(LetterTraceView drawView) {
		this.drawView = drawView;
	}

	@Override
	public final void run() {
		drawView.mLetterRedraw = false;
		drawView.invalidate();
	}

}
