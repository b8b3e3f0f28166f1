/*
 * Checks the Event and View_Event_all screens against served event records, each shown behind a
 * fixed label such as Name Of Event or Date. Tests that swap in their own records pass
 * pipe-separated lines to Support.withData, and they wait with until because the screens fill
 * their views only after loading.
 */
package com.dorvatec.web.rattanpuri;

import static com.dorvatec.web.rattanpuri.Support.open;
import static com.dorvatec.web.rattanpuri.Support.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Looks up a TextView under a root or row view and returns its text, so the same check works
     * on a whole window or on one list row.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void eventShowsTheNextEventAndViewAllOpensAllEvents() {
        Event event = open(Event.class);
        View screen = event.getWindow().getDecorView();
        // The fields stay empty until the load finishes, so the test waits for the name before
        // reading any field.
        until(() -> text(screen, R.id.textViewEventName).length() > 0);
        assertEquals("Name Of Event :- Annual Festival", text(screen, R.id.textViewEventName));
        // The ids and labels are crossed: textViewEventDis holds the date and textViewEventDate
        // the details, so these checks follow the ids, not their names.
        assertEquals("Date :- 2027-03-14", text(screen, R.id.textViewEventDis));
        assertEquals("Detial :- Bhajan and prasad at the temple", text(screen, R.id.textViewEventDate));

        // textViewVideo acts as the view-all link on this screen.
        event.findViewById(R.id.textViewVideo).performClick();
        assertEquals(View_Event_all.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNextEventsDetailsKeepTheirCommas() throws Exception {
        // Records are split on the pipe, so the commas inside the last field must survive whole
        // into the details text.
        Support.withData("event|Annual Festival|2027-03-14|Bhajan, prasad and satsang\n", () -> {
            View screen = open(Event.class).getWindow().getDecorView();
            until(() -> text(screen, R.id.textViewEventDate).length() > 0);
            assertEquals("Detial :- Bhajan, prasad and satsang", text(screen, R.id.textViewEventDate));
        });
    }

    @Test
    public void anEventWithoutItsDateEndsTheListAlignedAndSaysSo() throws Exception {
        // The second record has an empty date and details; the screen shows a toast and the list
        // keeps only the records before it, here one.
        Support.withData("event|Annual Festival|2027-03-14|Bhajan\nevent|Holi||\nevent|Guru Purnima|2027-07-18|Satsang\n", () -> {
            ListView list = open(View_Event_all.class).findViewById(R.id.list_view_event);
            until(() -> list.getAdapter() != null);
            assertEquals("System Fail to Load", ShadowToast.getTextOfLatestToast());
            assertEquals(1, list.getAdapter().getCount());
        });
    }

    @Test
    public void allEventsAreListed() {
        View_Event_all all = open(View_Event_all.class);
        ListView list = all.findViewById(R.id.list_view_event);
        View second = Support.row(list, 1);
        // With the default data there are two events, and the second row is checked field by
        // field.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Name Of Event :- Guru Purnima", text(second, R.id.textView_event_title));
        assertEquals("Date :- 2027-07-18", text(second, R.id.textView2_date));
        assertEquals("Detial :- Satsang from morning to evening", text(second, R.id.textView2_dis));
    }
}
