/*
 * Click handler for the play button: it plays the click sound, logs a play event labelled with the
 * current difficulty, and opens the lessons menu.
 */
package mainmenu;

import android.content.Intent;
import android.view.View;

import app.lessons.DifficultyLevels;

import appupdate.MapUtils;

import com.lorvoro.mozhi101.lessonsmenu.LessonsMenuActivity;
import com.lorvoro.mozhi101.shared.MPAppSession;

public final class PlayClickListener implements View.OnClickListener {

    public final MainMenuFragment fragment;

    @Override
    public final void onClick(View view) {
        MPAppSession session = MPAppSession.get(fragment.getActivity());
        session.getSoundPlayer().playClick();

        String difficulty;
        // An index of 1 gives normal and 2 gives freestyle; 0 and any other value give easy, so
        // every path sets a label.
        switch (DifficultyLevels.indexOf(session.getPrefs().getDifficulty())) {
            case 1:
                difficulty = "normal";
                break;
            case 2:
                difficulty = "freestyle";
                break;
            default:
                difficulty = "easy";
                break;
        }

        // Play is reported through logEventWithParams with a difficulty label, not through
        // logEventName like the other buttons.
        fragment.eventLogger.logEventWithParams("play", MapUtils.mapOf("difficulty", difficulty));
        this.fragment.startActivity(
                new Intent(fragment.getActivity(), LessonsMenuActivity.class));
    }

    public PlayClickListener(MainMenuFragment fragment) {
        super();

        this.fragment = fragment;
    }
}
