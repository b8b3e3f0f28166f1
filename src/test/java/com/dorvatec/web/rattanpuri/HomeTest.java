package com.dorvatec.web.rattanpuri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String HOST = "https://temple-site.example/android/";

    @Test
    public void questionOfTheDayShowsTheLatestQuizAndOpensTheQuizPage() {
        HomeNew home = Support.open(HomeNew.class);
        TextView question = home.findViewById(R.id.question);
        TextView answer = home.findViewById(R.id.answer);
        Support.until(() -> question.length() > 0);
        assertEquals("Q :- In which month is the annual festival held?", question.getText().toString());
        assertEquals("A :- March", answer.getText().toString());

        home.findViewById(R.id.homeQuestion).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(QuizMaster.class.getName(), started.getComponent().getClassName());
        assertEquals(HOST + "quiz.php", started.getStringExtra("Link"));
    }

    @Test
    public void eachOfTheNineTilesOpensItsScreenWithItsExtras() {
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.gridView);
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
        assertEquals(expected.length, grid.getAdapter().getCount());
        for (int position = 0; position < expected.length; position++) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) expected[position][0]).getName(), started.getComponent().getClassName());
            assertEquals(expected[position][1], started.getStringExtra("id"));
            assertEquals(expected[position][2] == null ? null : HOST + expected[position][2], started.getStringExtra("Link"));
            // The two Temple tiles pass their heading as "Title", the others as "text".
            String heading = started.hasExtra("Title") ? started.getStringExtra("Title") : started.getStringExtra("text");
            assertEquals(expected[position][3], heading);
        }
    }
}
