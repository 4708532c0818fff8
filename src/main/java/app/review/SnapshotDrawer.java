package app.review;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

// Draws the capture view into the canvas with the overlay shown and the elevation
// temporarily cleared, restoring both afterwards
public final class SnapshotDrawer implements Runnable {
    public final View elevatedView;
    public final View overlayView;
    public final View captureView;
    public final Canvas canvas;

    public SnapshotDrawer(final View elevatedView, final View overlayView, final View captureView, final Canvas canvas) {
        this.elevatedView = elevatedView;
        this.overlayView = overlayView;
        this.captureView = captureView;
        this.canvas = canvas;
    }

    @Override
    public final void run() {
        // Elevation exists only on API 21 and later. Below that elevation stays 0 and is never applied.
        float elevation = 0.0f;
        if (Build.VERSION.SDK_INT >= 21) {
            elevation = this.elevatedView.getElevation();
            this.elevatedView.setElevation(0.0f);
        }
        this.overlayView.setVisibility(View.VISIBLE);
        this.captureView.draw(this.canvas);
        // INVISIBLE rather than GONE, so hiding the overlay again does not change the layout.
        this.overlayView.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= 21) {
            this.elevatedView.setElevation(elevation);
        }
    }
}
