package app.iap;

/** Error sink of a SKU details query (callers cast to PurchaseErrorCallback). */
public interface PurchaseFlowCallbacks {
}
