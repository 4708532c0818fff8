package app.lessons;

import app.iap.PurchaseListener;

/**
 * Carries the host fragment and the category passed in for one purchase flow.
 */
public final class PurchaseFlowCallback implements PurchaseListener {
    public final LessonsMenuFragment host;
    public final String category;

    public PurchaseFlowCallback(LessonsMenuFragment lessonsFragment, String category) {
        this.host = lessonsFragment;
        this.category = category;
    }

}
