/*
 * Robolectric tests for the settings screen using ShellRig helpers: flags sets remote flags, and
 * app, sounds, events and event read the app state, the count of played sounds and the logged
 * analytics. They click the Yes and No buttons of each row and check the stored strings, the sound
 * count, the media volume and the remote flag that hides the completion-sound row. A final test
 * checks the settings event logged when the screen pauses.
 */
package app.settings;

import static com.lorvoro.mozhi101.ShellRig.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lorvoro.mozhi101.settings.SettingsActivity;
import com.lorvoro.persian101.R;

import app.core2.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /** The row's choice button: 0 the first value (Yes), 1 the second (No). */
    private static View choice(SettingsActivity a, int row, int index) {
        // Each row holds its choice buttons in its second child, in Yes then No order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) a.findViewById(row)).getChildAt(1);
        return buttons.getChildAt(index);
    }

    @Test
    public void rowsStoreChoicesTheSeekBarSetsVolumeAndCloseFinishes() throws Exception {
        flags("set_comp_sound_setting_enabled", "true");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppPrefs prefs = app().getPrefs();
        // The volume row is hidden, yet the seek bar below still sets the music stream volume.
        assertEquals(View.GONE, a.findViewById(R.id.volumeOptionsLayout).getVisibility());

        choice(a, R.id.repeatPronounciationLayout, 1).performClick();
        assertEquals("No", prefs.getString("store_key_rep_pro", null));
        // One sound after the first choice; choosing No for completion adds none, and choosing Yes
        // adds one, so the count rises 1, 1, 2.
        assertEquals(1, sounds());

        choice(a, R.id.playCompletionSoundLayout, 1).performClick();
        assertEquals("No", prefs.getString("store_key_completion_sound_enabled", null));
        assertEquals(1, sounds());
        choice(a, R.id.playCompletionSoundLayout, 0).performClick();
        assertEquals("Yes", prefs.getString("store_key_completion_sound_enabled", null));
        assertEquals(2, sounds());

        ((SeekBar) a.findViewById(R.id.volume_seekbar)).setProgress(3);
        assertEquals(3, ((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        a.findViewById(R.id.close_button_view).performClick();
        // Close plays a sound too, bringing the count to 3.
        assertEquals(3, sounds());
        assertTrue(events().contains("close"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void completionRowOnlyWhenTheFlagAllowsIt() throws Exception {
        flags("set_comp_sound_setting_enabled", "false");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.playCompletionSoundLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.repeatPronounciationLayout).getVisibility());
    }

    @Test
    public void leavingLogsTheAccentOnlyWhenOneIsStored() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        c.pause();
        // With no accent stored, pausing logs no m_sett event.
        assertNull(event("m_sett"));

        app().getPrefs().putString("store_key_accent", "tehran");
        // A second resume and pause after storing the accent logs it as the accent parameter.
        c.resume().pause();
        assertEquals("tehran", event("m_sett").getString("accent"));
    }
}
