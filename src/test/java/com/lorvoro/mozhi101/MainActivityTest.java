/*
 * Launches MainActivity under Robolectric with flags written through ShellRig and checks what the
 * launch does. The checks cover settings reset or kept by flag, analytics events and settings
 * recorded, and the update manager set up. They also cover the main menu shown, back handling, and
 * the inactivity reminder being scheduled, posted and cancelled. A launch's src_loc_notif extra
 * marks whether it came from the reminder notification, which decides whether m_notif_l is logged.
 */
package com.lorvoro.mozhi101;

import static com.lorvoro.mozhi101.ShellRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lorvoro.mozhi101.services.AlarmReceiver;
import com.lorvoro.persian101.R;

import app.core2.AppPrefs;
import app.core2.ConsentLoader;
import app.core2.UiHelper;
import mainmenu.MainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity launch(boolean fromReminder) {
        Intent intent = new Intent(app(), MainActivity.class).putExtra("src_loc_notif", fromReminder);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void launchSetsUpSettingsLogsAndShowsTheMenu() throws Exception {
        flags("set_comp_sound_reset_start", "true", "set_rep_pro_reset_start", "true",
                "set_rep_pro_reset_will_enable", "false", "fa_ac_disable", "true", "in_app_update_enabled", "true");
        AppPrefs prefs = app().getPrefs();
        prefs.setDifficulty(3);
        prefs.putString("store_key_completion_sound_enabled", "No");

        MainActivity a = launch(true);

        // Difficulty 3 is reset to 1, and the stored "No" for the completion sound becomes "Yes".
        assertEquals(1, prefs.getDifficulty());
        assertEquals("Yes", prefs.getString("store_key_completion_sound_enabled", null));
        // With set_rep_pro_reset_will_enable false, the rep-pro setting is written as "No".
        assertEquals("No", prefs.getString("store_key_rep_pro", null));
        // The fa_ac_disable flag set to true shows up as TRUE at index 2 of the analytics client's
        // settings.
        assertEquals(Boolean.TRUE, com.google.firebase.analytics.FirebaseAnalytics.getInstance(app()).measurementClient.settings.get(2));
        assertEquals("n", event("m_launch").getString("rtl"));
        // Logged because this launch carried src_loc_notif true.
        assertNotNull(event("m_notif_l"));
        assertNotNull(((ConsentLoader) app().getConsentProvider()).appUpdateManager);
        assertEquals("main_menu", event("screen_view").getString("screen_name"));
        assertTrue(a.findViewById(R.id.play_button_text).isShown());
    }

    @Test
    public void launchLeavesStoredSoundSettingsWhenTheFlagsSaySo() throws Exception {
        // Both reset flags are off, so the values stored below must survive the launch unchanged.
        flags("set_comp_sound_reset_start", "false", "set_comp_sound_setting_enabled", "true",
                "set_rep_pro_reset_start", "false");
        app().getPrefs().putString("store_key_completion_sound_enabled", "No");
        app().getPrefs().putString("store_key_rep_pro", "No");

        launch(false);

        assertEquals("No", app().getPrefs().getString("store_key_completion_sound_enabled", null));
        assertEquals("No", app().getPrefs().getString("store_key_rep_pro", null));
        // A launch that did not come from the reminder logs no m_notif_l.
        assertNull(event("m_notif_l"));
    }

    @Test
    public void backAsksTheVisibleScreenAndAHiddenScreenIsSkipped() {
        MainActivity a = launch(false);
        MainMenuFragment menu = (MainMenuFragment) UiHelper.findVisibleScreen(a.getFragmentManager());
        assertNotNull(menu);

        // Once the menu is hidden, no visible screen remains, so back has no screen to ask and
        // finishes the activity.
        a.getFragmentManager().beginTransaction().hide(menu).commitNow();
        assertNull(UiHelper.findVisibleScreen(a.getFragmentManager()));

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void reminderIsScheduledPostedOpensTheAppAndIsCancelledOnResume() throws Exception {
        flags("l_notif", "true", "l_notif_cos", "true", "l_notif_inac_days", "2");
        long before = SystemClock.elapsedRealtime();
        launch(false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // With l_notif_inac_days at 2, the alarm is due two days (2 × 86,400,000 ms) after the
        // elapsed-realtime clock at scheduling. That moment must lie between the clock readings
        // taken before and after the launch.
        long delay = alarm.triggerAtTime - 2 * 86400000L;
        assertTrue(delay >= before && delay <= SystemClock.elapsedRealtime());
        ShadowPendingIntent scheduled = shadowOf(alarm.operation);
        assertEquals(1995, scheduled.getRequestCode());
        assertEquals(AlarmReceiver.class.getName(), scheduled.getSavedIntent().getComponent().getClassName());
        assertTrue(events().contains("l_notif_s"));

        // Delivering the alarm's own intent posts notification 1989, whose tap intent reopens
        // MainActivity marked as coming from the reminder.
        new AlarmReceiver().onReceive(app(), scheduled.getSavedIntent());
        android.app.Notification posted = shadowOf(notifications()).getNotification(1989);
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("src_loc_notif", false));

        launch(true);
        // Launching from the reminder removes the notification. The next test shows it stays when
        // both reminder flags are off.
        assertNull(shadowOf(notifications()).getNotification(1989));
        assertNotNull(event("m_notif_l"));
    }

    @Test
    public void reminderFlagsOffLeaveTheNotificationAndScheduleNothing() throws Exception {
        flags("l_notif", "false", "l_notif_cos", "false");
        // The notification is posted before the launch so that the launch has one it could cancel.
        new AlarmReceiver().onReceive(app(), new Intent(app(), AlarmReceiver.class));

        launch(false);

        assertNotNull(shadowOf(notifications()).getNotification(1989));
        assertTrue(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertFalse(events().contains("l_notif_c") || events().contains("l_notif_s"));
    }
}
