package app.lessons;

import com.lorvoro.persian101.R;

import app.iap.PurchaseFlowCallbacks;

/**
 * Maps purchase error reasons to popup status messages for one category.
 */
public final class PurchaseErrorCallback implements PurchaseFlowCallbacks {
    public final LessonsMenuFragment host;
    public final String category;

    public PurchaseErrorCallback(LessonsMenuFragment lessonsFragment, String category) {
        this.host = lessonsFragment;
        this.category = category;
    }

    /**
     * Reasons 1 to 3 show query, network or store failure text, each with its own event name.
     * Nothing happens when host.isAdded() is false or for reasons above 3.
     */
    public final void showPurchaseError(int reason) {
        if (!this.host.isAdded()) {
            return;
        }
        if (reason == 0) {
            throw null;
        }
        switch (reason) {
            case 1:
                this.host.popup.showStatus(this.host.getResources().getString(R.string.iap_failure), this.category, "iap2_m_query_0");
                return;
            case 2:
                this.host.popup.showStatus(this.host.getResources().getString(R.string.iap_network_failure), this.category, "iap2_m_network_0");
                return;
            case 3:
                this.host.popup.showStatus(this.host.getResources().getString(R.string.iap_play_store_failure), this.category, "iap2_m_playstore_0");
                return;
            default:
                return;
        }
    }
}
