package app.iap;

/** Told when a SKU becomes owned outside a purchase flow (callers cast to LessonsMenuFragment). */
public interface SkuListener {
}
