package app.options;

/** A two-choice setting: its title, both values, the default and the preference key. */
public final class OptionItem {
    public final String title;
    public final String firstValue;
    public final String secondValue;
    public final String defaultValue;
    public final String storeKey;

    public OptionItem(String title, String firstValue, String secondValue, String defaultValue, String storeKey, int choiceCount) {
        this.title = title;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.defaultValue = defaultValue;
        this.storeKey = storeKey;
    }
}
