/*
 * Builds one two-choice settings row inside an existing LinearLayout and keeps its selection in
 * AppPrefs. The constructor reads the stored value under option.storeKey, falling back to
 * option.defaultValue. It then creates a title and two side-by-side buttons and highlights the
 * button whose label equals that value. Clicking a button goes through select, which restyles both
 * buttons, records and stores the chosen value, and may play the completion sound when an
 * optionListener has been attached.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import app.core2.AppPrefs;
import app.core2.UiHelper;
import app.options.OptionItem;
import appupdate.MapUtils;

public final class SettingOption {
    public final Activity activity;
    public final Context appContext;
    /**
     * Holds the row's current choice; updated on each click.
     */
    public String selectedValue;
    public final OptionItem option;
    public TextView firstButton;
    public TextView secondButton;
    public boolean playClickSound;
    public AppPrefs store;
    /**
     * Null unless a caller assigns it after construction; SettingsFragment attaches a
     * CompletionSoundOption only to the completion-sound row.
     */
    public OptionListener optionListener;

    public SettingOption(
            int linearLayoutId,
            View rootView,
            Activity activity,
            OptionItem option,
            AppPrefs store,
            boolean playClickSound
    ) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.option = option;
        this.store = store;
        this.playClickSound = playClickSound;

        LinearLayout optionLayout = rootView.findViewById(linearLayoutId);
        optionLayout.setVisibility(View.VISIBLE);
        // Read before the buttons are created, because createOptionButton sets each button's first
        // highlight from selectedValue.
        selectedValue = store.getString(option.storeKey, option.defaultValue);
        firstButton = createOptionButton(option.firstValue, new FirstOptionClick());
        secondButton = createOptionButton(option.secondValue, new SecondOptionClick());
        LinearLayout buttonsLayout = new LinearLayout(appContext);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setGravity(Gravity.CENTER);
        // Spacing is a fraction of the screen size; on a 1920-pixel-tall screen the button row
        // gets 48 px of bottom padding and the title 27 px of bottom margin.
        buttonsLayout.setPadding(0, 0, 0, MapUtils.getScreenHeight(appContext) / 40);
        buttonsLayout.addView(firstButton);
        buttonsLayout.addView(secondButton);

        String optionTitle = option.title;
        int textColor = Color.rgb(33, 33, 33);
        TextView titleTextView = new TextView(appContext);
        titleTextView.setText(optionTitle);
        titleTextView.setGravity(Gravity.LEFT);
        titleTextView.setTextColor(textColor);
        UiHelper.applySemiBoldFont(appContext, titleTextView);
        LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        layoutParams.setMargins(MapUtils.getScreenWidth(appContext) / 50, 0, 0, MapUtils.getScreenHeight(appContext) / 70);
        optionLayout.addView(titleTextView);
        optionLayout.addView(buttonsLayout);
    }

    /**
     * Shows the clicked button as selected and the other as deselected, then saves the value. The
     * click sound plays only when playClickSound is true.
     */
    public static void select(
            SettingOption settingOption,
            TextView selectedButton,
            TextView unselectedButton,
            String value
    ) {
        if (settingOption.playClickSound) {
            MPAppSession
                    .get(settingOption.activity)
                    .getSoundPlayer()
                    .playClick();
        }
        selectedButton.setBackgroundResource(R.drawable.options_select);
        selectedButton.setTextColor(Color.BLACK);
        selectedButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        unselectedButton.setBackgroundResource(R.drawable.options_deselect);
        unselectedButton.setTextColor(Color.DKGRAY);
        unselectedButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        settingOption.selectedValue = value;
        // Saved under the same key the constructor reads, so the row shows this choice again the
        // next time it is built.
        settingOption.store.putString(settingOption.option.storeKey, value);
        OptionListener listener = settingOption.optionListener;
        if (listener != null) {
            CompletionSoundOption soundOption = (CompletionSoundOption) listener;
            // isAdded guards the lookup of the fragment's activity. On the completion row, picking
            // "Yes" plays the completion sound even though playClickSound is false, so choosing
            // Yes previews the sound while choosing No plays nothing.
            if (soundOption.fragment.isAdded() && value.equals("Yes")) {
                MPAppSession.get(soundOption.fragment.getActivity()).getSoundPlayer().playCompletionSound();
            }
        }
    }

    /**
     * Builds one button that takes half the row by weight, styled as selected when its label
     * equals selectedValue and wired to the given click listener.
     */
    public final TextView createOptionButton(String label, View.OnClickListener clickListener) {
        int textColor = Color.rgb(33, 33, 33);
        TextView button = new TextView(appContext);
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        button.setTextColor(Color.argb(255, 51, 51, 51));
        UiHelper.applySemiBoldFont(appContext, button);
        LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0F
        );
        // Margins and padding scale with the screen; at 1080 by 1920 pixels each button gets 21 px
        // side margins and 38 px top and bottom padding.
        int horizontalMargin = MapUtils.getScreenWidth(appContext) / 50;
        int padding = MapUtils.getScreenHeight(appContext) / 50;
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        button.setLayoutParams(layoutParams);
        button.setWidth(MapUtils.getScreenWidth(appContext) / 2);
        // The platform click sound is off; select plays the app's own click sound when
        // playClickSound is true.
        button.setSoundEffectsEnabled(false);
        button.setOnClickListener(clickListener);
        button.setPadding(0, padding, 0, padding);
        // These three style settings match the ones select applies, so a button looks the same
        // whether it was highlighted at build time or by a click.
        if (selectedValue.equals(label)) {
            button.setBackgroundResource(R.drawable.options_select);
            button.setTextColor(Color.BLACK);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            button.setBackgroundResource(R.drawable.options_deselect);
            button.setTextColor(Color.DKGRAY);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        return button;
    }

    /**
     * Marker interface with no methods; select casts any attached listener to
     * CompletionSoundOption.
     */
    public interface OptionListener {
    }

    public final class SecondOptionClick implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            SettingOption.select(SettingOption.this, secondButton, firstButton, option.secondValue);
        }
    }

    public final class FirstOptionClick implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            SettingOption.select(SettingOption.this, firstButton, secondButton, option.firstValue);
        }
    }
}
