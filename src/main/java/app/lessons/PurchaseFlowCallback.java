package app.lessons;

import app.iap.PurchaseListener;

/**
 * Carries the host fragment and the sku passed in for one purchase flow.
 */
public final class PurchaseFlowCallback implements PurchaseListener {
    public final LessonsMenuFragment host;
    public final String sku;

    public PurchaseFlowCallback(LessonsMenuFragment lessonsFragment, String sku) {
        this.host = lessonsFragment;
        this.sku = sku;
    }

}
