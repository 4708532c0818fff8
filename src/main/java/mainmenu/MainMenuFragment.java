/*
 * Main menu screen with a play button, settings and info buttons, and three difficulty options
 * whose highlight follows the stored difficulty. The click listeners hold this fragment and call
 * back into it. An option click saves the choice and then calls refreshOptions. The info button
 * opens a context menu that onCreateContextMenu fills and onContextItemSelected answers with a
 * share chooser or a browser link. The option views and their layouts are kept as fields so
 * refreshOptions can redraw the highlight after creation.
 */
package mainmenu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ui.BaseFragment;

import app.core2.RemoteFlags;
import app.core2.UiHelper;

import app.lessons.DifficultyLevels;

import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;


import logging.Logger;

public final class MainMenuFragment extends BaseFragment {
    /**
     * All six view fields are assigned in onCreateView and read by refreshOptions, so
     * refreshOptions must not run before they are set.
     */
    public TextView easyOption;
    public TextView normalOption;

    public TextView freestyleOption;

    public View easyLayout;

    public View normalLayout;

    public View freestyleLayout;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String url;
        // Each recognised item logs its own event name. The link items then leave the switch and
        // go to openUrl, while invite returns on its own.
        switch (item.getItemId()) {
            case R.id.facebook_menu_item:
                this.eventLogger.logEventName("facebook");
                url = "https://facebook.com/100000000000000";
                break;
            case R.id.invite_friend_menu_item:
                eventLogger.logEventName("invite");
                // Shares text through an ACTION_SEND chooser with the share body and subject. Any
                // exception, such as one from a null context, is swallowed, and the item still
                // counts as handled.
                try {
                    Context context = this.getContext();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, this.getContext().getResources().getString(R.string.share_body));
                    intent.putExtra(Intent.EXTRA_SUBJECT, this.getContext().getResources().getString(R.string.share_subject));

                    String title = context.getResources().getString(R.string.invite_title);
                    this.startActivity(Intent.createChooser(intent, title));
                } catch (Exception ignored) {
                }
                return true;
            case R.id.more_languages_menu_item:
                eventLogger.logEventName("more_lang");
                url = "https://langapp.example/apps?la=persian&pf=a";
                break;
            case R.id.send_menu_item:
                eventLogger.logEventName("feedback");
                url = "https://langapp.example/persian/android/contact";
                break;
            case R.id.website_menu_item:
                eventLogger.logEventName("website");
                url = "https://langapp.example/persian";
                break;
            default:
                // Unknown items return false so that other handlers can take them.
                return false;
        }

        openUrl(url);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_menu, container, false);
        // Option values 1, 2 and 3 are what OptionClickListener saves as the difficulty;
        // refreshOptions maps the saved value back through DifficultyLevels.indexOf.
        easyOption = setupOption(R.id.easy_option, v, 1);
        normalOption = setupOption(R.id.normal_option, v, 2);
        freestyleOption = setupOption(R.id.freestyle_option, v, 3);
        easyLayout = v.findViewById(R.id.easy_layout);
        normalLayout = v.findViewById(R.id.normal_layout);
        freestyleLayout = v.findViewById(R.id.freestyle_layout);
        TextView playButtonText = v.findViewById(R.id.play_button_text);
        UiHelper.applyWoodBackgroundLarge(this.getActivity(), v.findViewById(R.id.play_button_bg_layout));
        UiHelper.applyBoldFont(this.getActivity(), playButtonText);
        View playLayout = v.findViewById(R.id.play_layout);
        playLayout.setOnClickListener(new PlayClickListener(this));
        UiHelper.addPressFadeListener(playLayout);
        View settingsView = v.findViewById(R.id.settingsView);
        settingsView.setAlpha(0.7F);
        settingsView.setOnClickListener(new SettingsClickListener(this));
        View infoView = v.findViewById(R.id.infoView);
        infoView.setAlpha(0.7F);
        // Registering this fragment as the listener lets InfoClickListener open the menu on a
        // plain tap, and onCreateContextMenu then inflates it.
        infoView.setOnCreateContextMenuListener(this);
        infoView.setOnClickListener(new InfoClickListener(this, infoView));
        if (((RemoteFlags) MPAppSession.get(this.getActivity()).getFlags()).isInfoDisabled()) {
            // INVISIBLE hides the button but keeps its space in the layout.
            infoView.setVisibility(View.INVISIBLE);
        }

        // This runs after all six option fields are assigned above, so the first highlight matches
        // the saved difficulty.
        refreshOptions();
        (MPAppSession.get(this.getActivity()).getSoundPlayer()).enabled = true;
        new Logger(this.getActivity()).start(this.getContext());
        return v;
    }

    public TextView setupOption(final int id, View root, final int option) {
        TextView btn = root.findViewById(id);
        UiHelper.applySemiBoldFont(getActivity(), btn);
        btn.setOnClickListener(new OptionClickListener(this, option));
        return btn;
    }

    public void openUrl(final String url) {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    public void refreshOptions() {
        // Clearing all six backgrounds first leaves only the selected option highlighted. An index
        // outside 0 to 2 leaves none highlighted.
        final int currentOption = MPAppSession.get(getActivity()).getPrefs().getDifficulty();
        easyOption.setBackgroundResource(0);
        easyLayout.setBackgroundResource(0);
        normalOption.setBackgroundResource(0);
        normalLayout.setBackgroundResource(0);
        freestyleOption.setBackgroundResource(0);
        freestyleLayout.setBackgroundResource(0);
        switch (DifficultyLevels.indexOf(currentOption)) {
            case 0:
                UiHelper.applyWoodBackgroundSmall(getActivity(), easyOption);
                easyLayout.setBackgroundResource(R.drawable.shadow_light);
                return;
            case 1:
                UiHelper.applyWoodBackgroundSmall(getActivity(), normalOption);
                normalLayout.setBackgroundResource(R.drawable.shadow_light);
                return;
            case 2:
                UiHelper.applyWoodBackgroundSmall(getActivity(), freestyleOption);
                freestyleLayout.setBackgroundResource(R.drawable.shadow_light);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.menu_info, menu);
        super.onCreateContextMenu(menu, view, menuInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup goes to BaseFragment.initScreen with the saved state and main_menu as the screen
        // name.
        initScreen(savedInstanceState, "main_menu");
    }
}
