/*
 * Immutable value implementation of Play Core's InstallState holding an install status, download
 * progress in bytes, an error code and a package name, each exposed through the matching accessor.
 * Equality and hashing cover all five fields. equals accepts any InstallState and compares it
 * through its accessors rather than its fields.
 */
package app.install;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

public final class InstallStateValue extends InstallState {
    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    public InstallStateValue(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        // packageName is the only field checked for null; equals, hashCode and toString
        // dereference it without further checks.
        Objects.requireNonNull(packageName, "Null packageName");
        this.packageName = packageName;
    }

    @Override
    public final long bytesDownloaded() {
        return bytesDownloaded;
    }

    @Override
    public final int installErrorCode() {
        return installErrorCode;
    }

    @Override
    public final int installStatus() {
        return installStatus;
    }

    @Override
    public final String packageName() {
        return packageName;
    }

    @Override
    public final long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof InstallState) {
            InstallState other = (InstallState) o;
            // Each long and int is compared exactly and the package name with String.equals, so
            // two states that differ only in bytes downloaded are unequal.
            return installStatus == other.installStatus() && bytesDownloaded == other.bytesDownloaded() && totalBytesToDownload == other.totalBytesToDownload() && installErrorCode == other.installErrorCode() && packageName.equals(other.packageName());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XORing its high and low 32 bits before it joins the
        // running multiply-and-XOR chain, so a change in the high bits of a byte count still
        // changes the hash.
        return (((((((installStatus ^ 1000003) * 1000003 ^ (int) (bytesDownloaded ^ (bytesDownloaded >>> 32))) * 1000003) ^ (int) (totalBytesToDownload >>> 32 ^ totalBytesToDownload)) * 1000003) ^ installErrorCode) * 1000003) ^ packageName.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder(packageName.length() + 164).append("InstallState{installStatus=").append(installStatus).append(", bytesDownloaded=").append(bytesDownloaded).append(", totalBytesToDownload=").append(totalBytesToDownload).append(", installErrorCode=").append(installErrorCode).append(", packageName=").append(packageName).append("}").toString();
    }
}
