/*
 * Settings screen that inflates its layout, wires a close button, adds up to three two-choice rows
 * backed by AppPrefs, and binds a seek bar to the music stream volume. The accent row appears only
 * when more than one accent exists, and the completion-sound row only when the session flag
 * enables it. The repeat-pronunciation row is always shown. On pause, the stored accent, if any,
 * is logged as an event.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import java.util.List;

import ui.BaseFragment;
import app.core2.AppPrefs;
import app.core2.UiHelper;
import app.options.OptionItem;
import app.settings2.PersianNames;
import appupdate.MapUtils;

public final class SettingsFragment extends BaseFragment {
    public AppPrefs preferences;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View settingsView = inflater.inflate(R.layout.fragment_settings, container, false);
        UiHelper.applyBoldFont(activity, (TextView) settingsView.findViewById(R.id.settings_title));
        View closeButton = settingsView.findViewById(R.id.close_button_view);
        UiHelper.addPressHighlightListener(closeButton);
        closeButton.setOnClickListener(new CloseClick(this));
        List<String> accents = PersianNames.accents();
        // With zero or one accent there is nothing to choose, so the row is skipped; otherwise the
        // first two accents become the choices and the first one is the default.
        if (accents.size() > 1) {
            OptionItem accentOption = new OptionItem(
                    "Accent",
                    accents.get(0),
                    accents.get(1),
                    accents.get(0),
                    "store_key_accent",
                    2
            );
            // The SettingOption is not kept in a field; the row's click listeners hold it, and its
            // state lives in the views and AppPrefs.
            new SettingOption(
                    R.id.volumeOptionsLayout,
                    settingsView,
                    getActivity(),
                    accentOption,
                    preferences,
                    true
            );
        }
        OptionItem repeatPronunciationOption = new OptionItem(
                "Repeat Pronounciation",
                "Yes",
                "No",
                "Yes",
                "store_key_rep_pro",
                2
        );
        // Defaults to "Yes" under store_key_rep_pro when nothing is stored, and its clicks play
        // the click sound.
        new SettingOption(
                R.id.repeatPronounciationLayout,
                settingsView,
                getActivity(),
                repeatPronunciationOption,
                preferences,
                true
        );
        // This row exists only when the remote flag allows it. playClickSound is false, so choosing
        // an option plays no click sound, only the completion sound on "Yes".
        if (MPAppSession.get(getActivity()).getFlags().isCompSoundSettingEnabled()) {
            OptionItem completionSoundOption = new OptionItem(
                    "Play Completion Sound",
                    "Yes",
                    "No",
                    "Yes",
                    "store_key_completion_sound_enabled",
                    2
            );
            SettingOption soundOption = new SettingOption(
                    R.id.playCompletionSoundLayout,
                    settingsView,
                    getActivity(),
                    completionSoundOption,
                    preferences,
                    false
            );
            // Attached after construction, so building the row never triggers the completion
            // sound; only later clicks reach the listener.
            soundOption.optionListener = new CompletionSoundOption(this);
        }
        LinearLayout volumeLayout = settingsView.findViewById(R.id.volumeLayout);
        LinearLayout.MarginLayoutParams volumeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0F
        );
        volumeParams.setMargins(
                MapUtils.getScreenWidth(activity) / 50,
                0,
                MapUtils.getScreenWidth(activity) / 50,
                0
        );
        volumeLayout.setLayoutParams(volumeParams);
        TextView volumeTitle = settingsView.findViewById(R.id.volume_title);
        UiHelper.applySemiBoldFont(activity, volumeTitle);
        volumeTitle.setTextColor(Color.argb(255, 51, 51, 51));
        volumeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Makes the device volume keys adjust the music stream while this activity is in front,
        // the same stream the seek bar controls.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SeekBar volumeSeekBar = settingsView.findViewById(R.id.volume_seekbar);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The bar runs from 0 to the stream's maximum index and starts at the current volume, so
        // progress values map directly to volume indices.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(audioManager));
        return settingsView;
    }

    @Override
    public final void onPause() {
        // Reads the raw stored accent with a null default, so nothing is logged until an accent
        // has been clicked; the default the row only displays is never stored and so is not
        // logged.
        String accentValue = preferences.context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE)
                .getString("store_key_accent", null);
        if (accentValue != null) {
            eventLogger.logEventWithParams(
                    "m_sett",
                    MapUtils.mapOf("accent", accentValue)
            );
        }
        super.onPause();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initScreen(savedInstanceState, "settings");
        // onCreateView and onPause both read preferences, so they rely on this being set first.
        preferences = MPAppSession.get(getActivity()).getPrefs();
    }
}
