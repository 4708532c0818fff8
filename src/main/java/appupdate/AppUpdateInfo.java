/*
 * Holds one update-info result: the availability value, two storage figures, four pending intents
 * and a launched flag. getPendingIntent picks an intent for a given AppUpdateOptions.
 * AppUpdateManagerImpl.startUpdate reads that intent, sets launched and launches it, so the same
 * instance is not launched twice.
 */
package appupdate;

import android.app.PendingIntent;

public final class AppUpdateInfo {
    public final int updateAvailability;
    public final long additionalSpaceRequired;
    public final long assetPackStorageSize;

    public final PendingIntent immediateIntent;
    public final PendingIntent flexibleIntent;
    public final PendingIntent immediateFallbackIntent;
    public final PendingIntent flexibleFallbackIntent;

    /**
     * This is the only mutable field. It is false after construction, and
     * AppUpdateManagerImpl.startUpdate sets it to true just before launching an intent; after
     * that, startUpdate returns false for this instance.
     */
    public boolean launched;

    /**
     * Type 1 selects the immediate intents and type 0 the flexible ones. Any other type yields
     * null. A fallback is returned only when its primary intent is null, asset-pack deletion is
     * allowed and additionalSpaceRequired does not exceed assetPackStorageSize.
     */
    public final PendingIntent getPendingIntent(AppUpdateOptions options) {
        switch (options.getUpdateType()) {
            case 1:
                if (immediateIntent != null)
                    return immediateIntent;
                boolean fallbackAllowed = options.isAssetPackDeletionAllowed()
                        && (additionalSpaceRequired <= assetPackStorageSize);
                if (fallbackAllowed)
                    return immediateFallbackIntent;
                return null;
            case 0:
                if (flexibleIntent != null)
                    return flexibleIntent;
                // Example: for type 0 with flexibleIntent null, deletion allowed, 50 required and
                // 80 of pack storage, the result is flexibleFallbackIntent. With 100 required, 100
                // > 80 and the result is null. The chosen fallback may itself be null.
                fallbackAllowed = options.isAssetPackDeletionAllowed()
                        && (additionalSpaceRequired <= assetPackStorageSize);
                if (fallbackAllowed)
                    return flexibleFallbackIntent;
                return null;
            default:
                return null;
        }
    }

    public AppUpdateInfo(int updateAvailability, long additionalSpaceRequired, long assetPackStorageSize,
                         PendingIntent immediateIntent, PendingIntent flexibleIntent,
                         PendingIntent immediateFallbackIntent, PendingIntent flexibleFallbackIntent) {
        this.launched = false;

        this.updateAvailability = updateAvailability;
        this.additionalSpaceRequired = additionalSpaceRequired;
        this.assetPackStorageSize = assetPackStorageSize;

        this.immediateIntent = immediateIntent;
        this.flexibleIntent = flexibleIntent;
        this.immediateFallbackIntent = immediateFallbackIntent;
        this.flexibleFallbackIntent = flexibleFallbackIntent;
    }
}
