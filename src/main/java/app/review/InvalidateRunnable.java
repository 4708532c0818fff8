package app.review;

/**
 * Clears needsRedraw and then invalidates, so the view repaints on its next draw pass.
 */
public final class InvalidateRunnable implements Runnable {

	public final DrawView drawView;

	public InvalidateRunnable(DrawView drawView) {
		this.drawView = drawView;
	}

	@Override
	public final void run() {
		drawView.needsRedraw = false;
		drawView.invalidate();
	}

}
