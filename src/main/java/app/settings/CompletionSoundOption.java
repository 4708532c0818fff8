package app.settings;

/**
 * Marks a SettingOption whose "Yes" choice plays the completion sound through the held fragment.
 */
public final class CompletionSoundOption implements SettingOption.OptionListener {
    public final SettingsFragment fragment;

    public CompletionSoundOption(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
