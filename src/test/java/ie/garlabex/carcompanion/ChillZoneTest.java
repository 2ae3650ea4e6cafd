/*
 * Drives the ChillZone activity under Robolectric with a paused choreographer and a fixed 16 ms
 * frame delay, so the breathing animation moves only when the test idles the main looper. One test
 * steps through the inhale, hold, exhale and hold cycle, checks the timings, the reset and a
 * shorter breath setting. The other checks that the start-up warning is not shown again once its
 * skip box was ticked.
 */
package ie.garlabex.carcompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChillZoneTest {

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String instruction(ChillZone chill) {
        return ((TextView) chill.findViewById(R.id.inhale_exhale_hold)).getText().toString();
    }

    // Advances the clock a frame at a time until the instruction changes; returns how long that took (ms)
    private static long untilNext(ChillZone chill) {
        String shown = instruction(chill);
        long waited = 0;
        // The wait is capped at 20000 ms, so a stopped animation ends the loop. A result of 20000
        // or more means the text never changed.
        while (instruction(chill).equals(shown) && waited < 20000) {
            idleFor(16);
            waited += 16;
        }
        return waited;
    }

    @Test
    public void breathingLoopsAndResets() {
        // Pausing the choreographer with a 16 ms frame delay ties animation frames to idleFor, so
        // each measured phase grows in 16 ms steps.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ChillZone chill = Robolectric.buildActivity(ChillZone.class).setup().get();
        View outer = chill.findViewById(R.id.btn);
        int diameter = outer.getLayoutParams().width;
        idleFor(16);
        Circle circle = chill.findViewById(R.id.circle);
        // After one frame, the centre of the circle lies on the centre of the outer view, within 1
        // px.
        assertEquals(outer.getX() + diameter / 2f, circle.getX() + circle.getRect().centerX(), 1);

        chill.findViewById(R.id.button_id).performClick();
        assertEquals("Inhale", instruction(chill));
        long inhale = untilNext(chill);
        // With the default breath, inhale lasts between 5 s and 6 s, and the window absorbs the
        // frame steps.
        assertTrue(inhale >= 5000 && inhale < 6000);
        assertEquals("Hold", instruction(chill));
        // The outer view grows during inhale, so by the time hold begins its width is above the
        // starting diameter.
        assertTrue(outer.getLayoutParams().width > diameter);
        long hold = untilNext(chill);
        assertTrue(hold >= 1000 && hold < 1500);
        assertEquals("Exhale", instruction(chill));
        untilNext(chill);
        assertEquals("Hold", instruction(chill));
        untilNext(chill);
        assertEquals("Inhale", instruction(chill));

        // The second button resets the screen: the outer view returns to its starting width, the
        // circle rect returns to 400 wide, and the instruction no longer changes within the 20 s
        // cap.
        chill.findViewById(R.id.button_id2).performClick();
        assertEquals(diameter, outer.getLayoutParams().width);
        assertEquals(400, circle.getRect().width(), 0);
        assertTrue(untilNext(chill) >= 20000);

        // 3 seconds a breath
        ((Spinner) chill.findViewById(R.id.spinner)).setSelection(0);
        // Idling lets the spinner's selection callback run before the start button is pressed.
        idleFor(100);
        chill.findViewById(R.id.button_id).performClick();
        inhale = untilNext(chill);
        assertTrue(inhale >= 3000 && inhale < 3600);
    }

    @Test
    public void warningIsSkippedOnceChecked() {
        Robolectric.buildActivity(ChillZone.class).setup();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) warning.findViewById(R.id.skip)).setChecked(true);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the second activity is built.
        shadowOf(Looper.getMainLooper()).idle();

        // Clearing the dialog record means getLatestDialog reports only what the second launch
        // shows. Null shows that the ticked choice carried over to the second launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(ChillZone.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
