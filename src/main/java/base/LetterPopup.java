/*
 * Builds a full-screen, horizontal, centred container with a semi-transparent black background and
 * wraps it in a PopupWindow. A click listener on the container dismisses the popup, so any content
 * added to the container needs its own click handler to stop taps from closing it.
 */
package base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A full-screen popup over a dimmed background. Content goes into container; a tap on the dimmed
 * area closes it.
 */
public class LetterPopup {
    public Context context;
    public View anchorView;
    public LinearLayout container;
    public PopupWindow popupWindow;

    public LetterPopup(Context context, View anchor) {
        this.context = context;
        this.anchorView = anchor;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        // An alpha of 150 out of 255 dims the screen beneath without hiding it.
        container.setBackgroundColor(Color.argb(150, 0, 0, 0));
        container.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
        // The final true makes the window focusable, so while it is shown it receives key input
        // such as back.
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
