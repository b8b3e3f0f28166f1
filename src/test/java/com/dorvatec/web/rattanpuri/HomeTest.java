/*
 * Checks the navigation of the HomeNew screen, its menu and the MainCategory list: each tile, row
 * or menu item must start a given screen with given extras. The tables in the two click tests pair
 * each position with a target class and its id, Link and heading extras, so reordering an adapter
 * means reordering its table. HomeNew links are expected to be HOST plus a path, while
 * MainCategory rows carry a full link or none.
 */
package com.dorvatec.web.rattanpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Base that HomeNew's links are expected to start with; the tile table holds only the part
     * after it.
     */
    static final String HOST = "https://temple-site.example/android/";

    @Test
    public void questionOfTheDayShowsTheLatestQuizAndOpensTheQuizPage() {
        HomeNew home = Support.open(HomeNew.class);
        TextView question = home.findViewById(R.id.question);
        TextView answer = home.findViewById(R.id.answer);
        // The question of the day arrives after a load, so the test waits for text before reading
        // it.
        Support.until(() -> question.length() > 0);
        assertEquals("Q :- In which month is the annual festival held?", question.getText().toString());
        assertEquals("A :- March", answer.getText().toString());

        // Tapping the question block opens QuizMaster at HOST plus quiz.php.
        home.findViewById(R.id.homeQuestion).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(QuizMaster.class.getName(), started.getComponent().getClassName());
        assertEquals(HOST + "quiz.php", started.getStringExtra("Link"));
    }

    @Test
    public void eachOfTheNineTilesOpensItsScreenWithItsExtras() {
        // setup brings the activity to the resumed state; idling the main looper then runs
        // anything posted during startup before the grid is read.
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.gridView);
        // Columns are screen class, id extra, Link path after HOST and heading; the first tile
        // passes no extras, so all three expectations are null.
        Object[][] expected = {
                {LayoutIntroduction.class, null, null, null},
                {Audio.class, "1", "categoryList.php?q=1", "Audio"},
                {Books.class, "5", "categoryList.php?q=4", "Books"},
                {Books.class, "6", "categoryList.php?q=3", "Holy Books"},
                {Temple.class, "8", "viewEvent.php", "Events"},
                {Gallery_view.class, "3", "categoryList.php?q=2", "Gallery"},
                {Temple.class, "8", "viewTemple.php", "Temple Address"},
                {QuizMaster.class, "8", "quiz.php", "Quiz"},
                {YoutubePlayer.class, "7", "youtube.php", "Youtube Videos"},
        };
        // Comparing counts first makes a missing or extra tile fail here rather than as a mismatch
        // at some position.
        assertEquals(expected.length, grid.getAdapter().getCount());
        for (int position = 0; position < expected.length; position++) {
            // performItemClick needs a view, so one is built from the adapter for each position,
            // and the position doubles as the row id.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) expected[position][0]).getName(), started.getComponent().getClassName());
            assertEquals(expected[position][1], started.getStringExtra("id"));
            // A null path means no Link extra; otherwise the full link is HOST plus the path, e.g.
            // HOST + quiz.php for the quiz tile.
            assertEquals(expected[position][2] == null ? null : HOST + expected[position][2], started.getStringExtra("Link"));
            // The two Temple tiles pass their heading as "Title", the others as "text".
            String heading = started.hasExtra("Title") ? started.getStringExtra("Title") : started.getStringExtra("text");
            assertEquals(expected[position][3], heading);
        }
    }

    @Test
    public void theAppMenuSharesRatesShowsThePrivacyPolicyAndOpensContact() {
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        // The share item starts a chooser wrapping an ACTION_SEND whose text contains the store
        // listing address for this package.
        shadowOf(home).clickMenuItem(R.id.share_button_menu);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.dorvatec.web.rattanpuri"));

        // Rate us opens the market details page for this package directly with ACTION_VIEW, not
        // through a chooser.
        shadowOf(home).clickMenuItem(R.id.rate_us_button_menu);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dorvatec.web.rattanpuri", rate.getDataString());

        // The privacy policy is shown in the Youtube screen, loaded from HOST plus
        // privacy_policy.php.
        shadowOf(home).clickMenuItem(R.id.privacy_policy_button_menu);
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Youtube.class.getName(), privacy.getComponent().getClassName());
        assertEquals(HOST + "privacy_policy.php", privacy.getStringExtra("Link"));

        // The exit item opens ContactActivity rather than closing the app.
        shadowOf(home).clickMenuItem(R.id.exit_button_menu);
        assertEquals(ContactActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNineSectionRowsOpenTheirScreensWithTheirExtras() {
        // Unlike the home tiles, these rows send several sections to CategoryActivity with only an
        // id and a text heading.
        MainCategory sections = Robolectric.buildActivity(MainCategory.class).setup().get();
        ListView list = sections.findViewById(R.id.listView1);
        // Rows differ in length: class, id and text always, then an optional Link and an optional
        // Title.
        Object[][] expected = {
                {LayoutIntroduction.class, null, null},
                {CategoryActivity.class, "6", "Holy Books"},
                {Audio.class, null, "Audio", "https://site.example/android/audioCategoryList.php"},
                {CategoryActivity.class, "5", "Books"},
                {Event.class, null, null},
                {CategoryActivity.class, "3", "Gallery"},
                {Temple.class, null, null, "https://temple-site.example/android/viewTemple.php", "Temple Address"},
                {Quiz.class, null, null},
                {CategoryActivity.class, "7", "Youtube Videos"},
        };
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int position = 0; position < expected.length; position++) {
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            Intent started = shadowOf(sections).getNextStartedActivity();
            assertEquals(((Class<?>) expected[position][0]).getName(), started.getComponent().getClassName());
            assertEquals(expected[position][1], started.getStringExtra("id"));
            assertEquals(expected[position][2], started.getStringExtra("text"));
            // A missing column is read as an absent extra, e.g. the Event row has length 3, so
            // both Link and Title must be null.
            assertEquals(expected[position].length > 3 ? expected[position][3] : null, started.getStringExtra("Link"));
            assertEquals(expected[position].length > 4 ? expected[position][4] : null, started.getStringExtra("Title"));
        }
    }
}
