/*
 * A read-only view of remote config flags: fifteen boolean switches and one long value. Callers
 * only query it and never change a flag through it.
 */
package contracts;

/** The remote config flags the app reads (app.core2.RemoteFlags). */
public interface RemoteFlagSource {
    boolean isCompSoundSettingEnabled();

    boolean isCompSoundResetStart();

    boolean isAcDisabled();

    boolean isAsDisabled();

    boolean isAdsEnabled();

    boolean isNotifCos();

    boolean isIapPackImg();

    boolean isIapUitEnabled();

    boolean isRepProResetStart();

    /**
     * The number of inactive days after which the reminder notification is scheduled.
     */
    long getNotifInactiveDays();

    boolean isInAppUpdateEnabled();

    boolean isRepProResetWillEnable();

    boolean isNotif();

    boolean isFeRtl();

    boolean usePrevPccrl();

    boolean isDrawScreenshotDisabled();
}
