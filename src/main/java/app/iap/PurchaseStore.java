package app.iap;

/** The app's purchase store (the one BillingManager; callers cast to it). */
public interface PurchaseStore {
}
