/*
 * Cancel-button handler for one IapPopup. It logs through the popup's own logger before dismissing
 * that same popup.
 */
package app.lessons;

import android.view.View;

public final class PopupDismissListener implements View.OnClickListener {
    public final IapPopup popup;

    public PopupDismissListener(IapPopup iapPopup) {
        this.popup = iapPopup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.logger.logEventName("iap2_popup_dismiss");
        this.popup.dismiss();
    }
}
