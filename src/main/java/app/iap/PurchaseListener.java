package app.iap;

/** Holder of one purchase flow's outcome (callers cast to PurchaseFlowCallback). */
public interface PurchaseListener {
}
