/*
 * Entry screen. onCreate sets up the session, adjusts stored preferences from the remote flags,
 * fetches fresh remote config, updates analytics consent, logs the launch and starts the consent
 * request. It then empties the back stack and adds the main menu. Each onResume can cancel the
 * reminder notification and reschedule it after the configured days of inactivity. The back key
 * goes first to the visible screen.
 */
package com.lorvoro.mozhi101;

import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import contracts.EventLogger;
import contracts.RemoteFlagSource;
import app.controller.ActivityHolder;
import app.device.DeviceUtils;
import app.core2.AnalyticsTracker;
import app.core2.AppPrefs;
import app.core2.RemoteFlags;
import app.core2.UiHelper;
import mainmenu.MainMenuFragment;
import app.settings2.BaseActivity;
import ui.BaseFragment;
import appupdate.MapUtils;

import com.lorvoro.mozhi101.services.AlarmReceiver;
import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import java.util.HashMap;

public class MainActivity extends BaseActivity {

    public ActivityHolder controller;

    @Override public final void onCreate(Bundle savedState) {
        // BaseActivity skips its display-metrics check for this class but still calls
        // MapUtils.init, which runs again after the layout is set.
        super.onCreate(savedState);

        setContentView(R.layout.activity_main);

        MapUtils.init(getApplicationContext());

        // True only when the launching intent carries src_loc_notif set to true; it decides
        // whether m_notif_l is logged below.
        final boolean load_notif = getIntent().getBooleanExtra("src_loc_notif", false);

        // The session is reached through this holder here and in onResume, so it must be created
        // before any of those steps.
        controller = new ActivityHolder(this);

        ((MPAppSession) controller.session).setUp();

        // initialize and sanitize settings

        final AppPrefs settings = ((MPAppSession) controller.session).getPrefs();

        // Resets the difficulty to 1 on every creation, whatever value was stored.
        settings.setDifficulty(1);

        // The completion sound is forced to "Yes" when a reset at start is requested or when the
        // setting is not offered.
        if (settings.remoteFlags.isCompSoundResetStart() || ! settings.remoteFlags.isCompSoundSettingEnabled())
            settings.putString("store_key_completion_sound_enabled", "Yes");

        // With a reset at start, rep_pro becomes "Yes" or "No" depending on
        // isRepProResetWillEnable; otherwise the stored value is kept.
        if (settings.remoteFlags.isRepProResetStart())
            settings.putString("store_key_rep_pro", settings.remoteFlags.isRepProResetWillEnable() ? "Yes" : "No");

        // request latest remote config

        ((RemoteFlags) ((MPAppSession) controller.session).getFlags()).fetchRemoteConfig();

        // update consent

        final EventLogger logger = ((MPAppSession) controller.session).getEventLogger();

        // The casts to RemoteFlags and AnalyticsTracker throw ClassCastException if the session
        // returns other implementations.
        final RemoteFlagSource flags = ((MPAppSession) controller.session).getFlags();

        ((AnalyticsTracker) logger).updateConsent(flags);

        // log launch event

        final String rtl = DeviceUtils.isRtlLocale() ? "y" : "n";

        // The rtl parameter is "y" for a right-to-left locale and "n" otherwise.
        final HashMap param = MapUtils.mapOf("rtl", rtl);

        final AnalyticsTracker tracker = (AnalyticsTracker) logger;

        tracker.logEventWithParams("m_launch", param);

        if (load_notif)
            tracker.logEvent("m_notif_l", null);

        // request consents

        ((MPAppSession) controller.session).getConsentProvider().trigger(controller.activity);

        // pop to very first state

        final FragmentManager manager = getFragmentManager();

        // An empty back stack pops nothing.
        if (manager.getBackStackEntryCount() > 0) {
            // Entry 0 is the oldest transaction, so popping inclusively to its id empties the
            // whole stack; with three entries, all three are popped.
            final int firstId = manager.getBackStackEntryAt(0).getId();

            // popBackStack(int, int) rejects negative ids; this check fails first and puts the
            // offending id in the message.
            if (firstId < 0)
                throw new IllegalArgumentException("Bad id: " + firstId);

            manager.popBackStack(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // launch

        final FragmentTransaction transaction = manager.beginTransaction();

        // The menu goes into the R.id.main_activity_layout container from activity_main, with no
        // tag.
        transaction.add(R.id.main_activity_layout, new MainMenuFragment(), null);

        transaction.commit();
    }

    // Event handlers

    @Override public final void onResume() {
        super.onResume();

        // Relies on controller having been set in onCreate; the locals below read the session's
        // flags and logger once.
        final ActivityHolder current = controller;
        final MPAppSession session = (MPAppSession) current.session;
        final Context context = current.activity;
        final RemoteFlagSource flags = session.getFlags();
        final EventLogger logger = session.getEventLogger();

        // Cancels the reminder notification on each resume while the flag is set.
        if (flags.isNotifCos()) {
            logger.logEventName("l_notif_c");
            ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AlarmReceiver.NOTIFICATION_ID);
        }

        // schedule a reminder after the configured days of inactivity
        if (flags.isNotif()) {
            logger.logEventName("l_notif_s");
            final Context applicationContext = context.getApplicationContext();
            // Request code 1995 with FLAG_CANCEL_CURRENT replaces any earlier pending broadcast to
            // AlarmReceiver, so each resume pushes the reminder back instead of adding another
            // alarm.
            final PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 1995,
                    new Intent(applicationContext, AlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
            // The delay is days converted to milliseconds from now; 7 days gives 7 × 86,400,000 =
            // 604,800,000 ms. ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and
            // wakes the device.
            final long inactiveDays = session.getFlags().getNotifInactiveDays();
            ((AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE))
                    .set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + inactiveDays * 24L * 60L * 60L * 1000L, broadcast);
        }
    }

    @Override public final void onBackPressed() {
        // super.onBackPressed runs only when no screen is visible or consumeBackPress returns
        // true.
        final BaseFragment screen = UiHelper.findVisibleScreen(getFragmentManager());

        if (screen == null || screen.consumeBackPress())
            super.onBackPressed();
    }
}
