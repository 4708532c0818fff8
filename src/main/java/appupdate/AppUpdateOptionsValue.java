/*
 * Immutable AppUpdateOptions that holds its two values in fields and gives value-based equals,
 * hashCode and toString.
 */
package appupdate;

public final class AppUpdateOptionsValue extends AppUpdateOptions {

    public final int updateType;
    public final boolean allowAssetPackDeletion;

    @Override
    public final boolean isAssetPackDeletionAllowed() {
        return allowAssetPackDeletion;
    }

    @Override
    public final int getUpdateType() {
        return updateType;
    }

    @Override
    public final boolean equals(Object o) {
        // Any AppUpdateOptions, not only this class, is equal when its getters return the same
        // update type and the same deletion flag.
        if (o == this) {
            return true;
        } else if (o instanceof AppUpdateOptions) {
            AppUpdateOptions options = (AppUpdateOptions) o;
            if (this.updateType == options.getUpdateType() &&
                    this.allowAssetPackDeletion == options.isAssetPackDeletionAllowed())
                return true;
        }

        return false;

    }

    @Override
    public final int hashCode() {
        // Mixes both fields so that equal options hash alike; 1231 and 1237 are the values
        // Boolean.hashCode gives for true and false.
        return (updateType ^ 0xf4243) * 1000003 ^ (allowAssetPackDeletion ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // Example: type 1 with deletion off prints AppUpdateOptions{appUpdateType=1,
        // allowAssetPackDeletion=false}.
        return new StringBuilder(73).append("AppUpdateOptions{appUpdateType=").append(updateType)
                .append(", allowAssetPackDeletion=").append(allowAssetPackDeletion).append("}").toString();
    }


    public AppUpdateOptionsValue(int updateType, boolean assetPackDeletion) {
        this.updateType = updateType;
        this.allowAssetPackDeletion = assetPackDeletion;
    }
}
