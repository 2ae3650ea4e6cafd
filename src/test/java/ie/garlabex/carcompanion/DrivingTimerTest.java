/*
 * Drives the DrivingTimer activity under Robolectric by clicking its buttons and advancing the
 * main looper clock, then reads the remaining-time text. One test saves a day drive and follows it
 * into JourneyHistory and its clear button. Another checks the night countdown and that day mode
 * cannot start over it. The third checks the skip box of the start-up warning. After each test the
 * database helper's singleton is dropped.
 */
package ie.garlabex.carcompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DrivingTimerTest {

    @After
    public void resetDatabase() {
        // Clearing the static sInstance makes the next getInstance build a new helper, so a helper
        // from one test is not reused by the next.
        ReflectionHelpers.setStaticField(JourneysDatabaseHelper.class, "sInstance", null);
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String remaining(DrivingTimer timer) {
        return ((TextView) timer.findViewById(R.id.display_remaining_time)).getText().toString();
    }

    @Test
    public void dayDriveIsSavedAndListedInTheHistory() {
        DrivingTimer timer = Robolectric.buildActivity(DrivingTimer.class).setup().get();
        timer.findViewById(R.id.day_time).performClick();
        // Before starting, day mode shows 5 hours plus 2 seconds, that is 18002 s.
        assertEquals("05 : 00 : 02", remaining(timer));
        timer.findViewById(R.id.start_time).performClick();
        // 3723500 ms is 1 h 2 min 3 s plus 500 ms. 18002 s minus 3723 s is 14279 s, or 03 : 57 :
        // 59, and the prefix check leaves room for late ticks.
        idleFor(Duration.ofMillis(3723500)); // ticks may come a frame late
        assertTrue(remaining(timer).startsWith("03 : 57 : 5"));
        timer.findViewById(R.id.stop_time).performClick();

        HashMap<String, Journey> journeys = JourneysDatabaseHelper.getInstance(timer).getAllJourneys();
        assertEquals(1, journeys.size());
        Journey journey = journeys.values().iterator().next();
        // The saved journey holds the elapsed 3723 s split into 1 h, 2 min and 3 s, not the time
        // left.
        assertEquals(1, journey.hours);
        assertEquals(2, journey.mins);
        assertEquals(3, journey.secs);

        // The menu item only records a started Intent, so the test builds JourneyHistory from that
        // Intent itself.
        shadowOf(timer).clickMenuItem(R.id.action_history);
        Intent history = shadowOf(timer).getNextStartedActivity();
        JourneyHistory historyScreen = Robolectric.buildActivity(JourneyHistory.class, history).setup().get();
        ListView list = (ListView) historyScreen.findViewById(R.id.journey_list);
        assertEquals(1, list.getAdapter().getCount());
        // The row must end with the journey's time and the 1, 2 and 3 duration in the format
        // JourneyHistory builds.
        assertTrue(list.getAdapter().getItem(0).toString().endsWith(journey.time + " - 1 hrs 2 mins 3 secs"));

        historyScreen.findViewById(R.id.clear_history).performClick();
        // The clear button empties both the adapter and the database.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(JourneysDatabaseHelper.getInstance(timer).getAllJourneys().isEmpty());
    }

    @Test
    public void nightModeCountsFromTwoHours() {
        DrivingTimer timer = Robolectric.buildActivity(DrivingTimer.class).setup().get();
        timer.findViewById(R.id.night_time).performClick();
        // Night mode starts from 2 hours plus 2 seconds, and 2 s of ticking bring it to 02 : 00 :
        // 00.
        assertEquals("02 : 00 : 02", remaining(timer));
        timer.findViewById(R.id.start_time).performClick();
        idleFor(Duration.ofSeconds(2));
        assertEquals("02 : 00 : 00", remaining(timer));
        // Day can't start while the night timer runs, and the night timer goes on
        timer.findViewById(R.id.day_time).performClick();
        timer.findViewById(R.id.start_time).performClick();
        idleFor(Duration.ofSeconds(2));
        // Four seconds in total give 01 : 59 : 58, so the night countdown kept its pace through
        // the clicks.
        assertEquals("01 : 59 : 58", remaining(timer));
        idleFor(Duration.ofHours(2));
        // Two more hours carry the count past zero, and the text reads "done!".
        assertEquals("done!", remaining(timer));
    }

    @Test
    public void warningIsNotShownAgainOnceSkipped() {
        Robolectric.buildActivity(DrivingTimer.class).setup();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        ((CheckBox) warning.findViewById(R.id.skip)).setChecked(true);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Clearing the dialog record means getLatestDialog reports only what the second launch
        // shows. Null shows the ticked skip choice carried over.
        ShadowDialog.reset();
        Robolectric.buildActivity(DrivingTimer.class).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertNull(latest);
    }
}
