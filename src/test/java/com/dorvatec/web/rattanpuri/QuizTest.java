package com.dorvatec.web.rattanpuri;

import static com.dorvatec.web.rattanpuri.Support.open;
import static com.dorvatec.web.rattanpuri.Support.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import templeserver.TempleServer;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    static Quiz quiz() {
        Quiz quiz = open(Quiz.class);
        until(() -> quiz.ques.length() > 0);
        return quiz;
    }

    static void fill(Quiz quiz, String answer, String name, String number) {
        quiz.editTextans.setText(answer);
        quiz.editTextname.setText(name);
        quiz.editTextNumber.setText(number);
        quiz.btn.performClick();
    }

    @Test
    public void quizShowsTheOpenQuestionAndSendsAnAnswerThatTheServerHolds() {
        TempleServer server = Support.server();
        Quiz quiz = quiz();
        assertEquals(" Question :- In which month is the annual festival held?", quiz.ques.getText().toString());
        int before = server.storedAnswers.size();

        fill(quiz, "March", "Asha", "9800000000");
        until(() -> "Message Sent....".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new String[]{"Asha", "March", "9800000000"}, server.storedAnswers.get(before));
        assertEquals("", quiz.editTextans.getText().toString());

        quiz.viewAns.performClick();
        assertEquals(Answer.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        TempleServer server = Support.server();
        Quiz quiz = quiz();
        int before = server.storedAnswers.size();
        fill(quiz, "March", "", "9800000000");
        assertEquals("Field Required", quiz.editTextans.getError().toString());
        assertEquals("Field Required", quiz.editTextname.getError().toString());
        assertEquals("Field Required", quiz.editTextNumber.getError().toString());
        assertEquals(before, server.storedAnswers.size());
    }

    @Test
    public void aQuestionIsShownWholeAndNoAnswerIsSentWhileNoQuizIsOpen() throws Exception {
        // Only the whole separator ends the question: its own '-', ',', 'K' and 'H' stay.
        Support.withData("quiz|3|Who sang the Kirtan-Hymn, at dawn?|Asha|open\n", () ->
                assertEquals(" Question :- Who sang the Kirtan-Hymn, at dawn?", quiz().ques.getText().toString()));

        Support.withData("quiz|1|Which river flows beside the temple town?|The Yamuna|closed\n", () -> {
            Quiz quiz = quiz();
            assertEquals(" Question :- No Question", quiz.ques.getText().toString());
            fill(quiz, "March", "Asha", "9800000000");
            assertEquals("There No Question To Answer", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void answersAreListed() {
        Answer answers = open(Answer.class);
        ListView list = answers.findViewById(R.id.listview_asn);
        View first = Support.row(list, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Question :- Which river flows beside the temple town?", ((TextView) first.findViewById(R.id.textView_alvd)).getText().toString());
        assertEquals("Answer :- The Yamuna", ((TextView) first.findViewById(R.id.textView2_alvd)).getText().toString());
    }
}
