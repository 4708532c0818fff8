/*
 * Describes an update flow's options through two abstract getters, with create() as the factory
 * that AppUpdateManagerImpl.startUpdate uses.
 */
package appupdate;

/**
 * Defines various options used to start an update flow.
 *
 * @see AppUpdateManager#startUpdate(AppUpdateInfo, android.app.Activity)
 */
public abstract class AppUpdateOptions {
    public abstract boolean isAssetPackDeletionAllowed();

    public abstract int getUpdateType();

    public static AppUpdateOptions create() {
        byte setProperties = 1 | 2;
        if (setProperties != 3) {
            StringBuilder missing = new StringBuilder();
            if ((setProperties & 1) == 0) {
                missing.append(" appUpdateType");
            }
            if ((setProperties & 2) == 0) {
                missing.append(" allowAssetPackDeletion");
            }
            throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
        }
        // Builds an AppUpdateOptionsValue with update type 1, which AppUpdateInfo treats as
        // immediate, and asset-pack deletion disallowed.
        return new AppUpdateOptionsValue(
                1, /* allowAssetPackDeletion= */
                false);
    }

}
