/*
 * Robolectric tests of the main menu. Each test starts a fresh MainActivity through launch(), then
 * clicks its views or feeds it menu items. It then checks the stored difficulty, which rows carry
 * a background, the intents started, and the events and sound count from the helpers statically
 * imported from ShellRig.
 */
package mainmenu;

import static com.lorvoro.mozhi101.ShellRig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.lorvoro.mozhi101.MainActivity;
import com.lorvoro.mozhi101.lessonsmenu.LessonsMenuActivity;
import com.lorvoro.mozhi101.settings.SettingsActivity;
import com.lorvoro.persian101.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainActivity a;

    private void launch() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and answer clicks before any test uses them.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * True only when both the option view and its row layout have a background; a background on
     * just one of them counts as not highlighted.
     */
    private boolean highlighted(int option, int layout) {
        return a.findViewById(option).getBackground() != null && a.findViewById(layout).getBackground() != null;
    }

    @Test
    public void tappingADifficultyStoresItAndHighlightsThatRowAlone() {
        launch();
        // Each pair is an option id and its layout id; the index plus one is the stored
        // difficulty, so freestyle at index 2 must store 3.
        int[][] rows = {{R.id.easy_option, R.id.easy_layout}, {R.id.normal_option, R.id.normal_layout},
                {R.id.freestyle_option, R.id.freestyle_layout}};
        for (int picked = 0; picked < 3; picked++) {
            a.findViewById(rows[picked][0]).performClick();
            assertEquals(picked + 1, app().getPrefs().getDifficulty());
            // Exactly one row may be highlighted: after picking index 1, rows 0 and 2 must have
            // lost their background.
            for (int row = 0; row < 3; row++) assertEquals(row == picked, highlighted(rows[row][0], rows[row][1]));
        }
        assertEquals(3, sounds());
    }

    @Test
    public void playOpensTheLessonsWithTheDifficultyAndSettingsOpensSettings() {
        launch();
        a.findViewById(R.id.freestyle_option).performClick();
        a.findViewById(R.id.play_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call after the
        // settings tap sees only the settings launch.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonsMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("freestyle", event("play").getString("difficulty"));

        a.findViewById(R.id.settingsView).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(events().contains("settings"));
        assertEquals(3, sounds());
    }

    @Test
    public void infoMenuOpensLinksAndTheInviteChooser() {
        launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.infoView).getVisibility());
        a.findViewById(R.id.infoView).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(events().contains("info"));
        assertEquals(1, sounds());

        // links[i] holds the expected event name and URL for ids[i], so both arrays must keep the
        // same order.
        String[][] links = {{"facebook", "https://facebook.com/100000000000000"},
                {"more_lang", "https://langapp.example/apps?la=persian&pf=a"},
                {"feedback", "https://langapp.example/persian/android/contact"},
                {"website", "https://langapp.example/persian"}};
        int[] ids = {R.id.facebook_menu_item, R.id.more_languages_menu_item, R.id.send_menu_item, R.id.website_menu_item};
        for (int i = 0; i < ids.length; i++) {
            // RoboMenuItem carries only the item id, so onMenuItemSelected is called directly with
            // the context-menu feature; true means the item was handled.
            assertTrue(a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(ids[i])));
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i][1], view.getDataString());
            assertTrue(events().contains(links[i][0]));
        }
        assertTrue(a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.invite_friend_menu_item)));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's text must match
        // the share_body string.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(events().contains("invite"));
    }

    @Test
    public void infoIsHiddenWhenDisabled() throws Exception {
        // The flag is set before launch() so it is in place while the activity is set up.
        flags("info_disabled", "true");
        launch();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.infoView).getVisibility());
    }
}
