/*
 * Exercises the nap timer screen CoffeeOrNap together with TimerService under Robolectric. The
 * service is built by hand and started whenever the activity asks for it, and the main looper
 * clock is advanced to move the countdown. The tests check button labels and timer text across
 * start, pause, resume and finish, the finish notification, the stop path that destroys the
 * service, and the three map searches. A custom shadow copies every broadcast Intent so that
 * receivers see it as it was when sent.
 */
package ie.garlabex.carcompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoffeeOrNapTest.CopyingContextImpl.class)
public class CoffeeOrNapTest {

    // Android hands receivers a copy of a broadcast; Robolectric hands them the sender's own Intent,
    // which CoffeeOrNap and TimerService change again right after sending
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class CopyingContextImpl extends ShadowContextImpl {
        @Implementation
        @Override
        protected void sendBroadcast(Intent intent) {
            // Copying at send time freezes the extras, so later edits made by the sender cannot
            // reach a receiver that is still queued.
            super.sendBroadcast(new Intent(intent));
        }
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String text(CoffeeOrNap nap, int id) {
        return ((TextView) nap.findViewById(id)).getText().toString();
    }

    // The nap button, then the service that it starts
    private static void press(CoffeeOrNap nap, ServiceController<TimerService> service, int startId) {
        nap.findViewById(R.id.play_pause_nap_button).performClick();
        Intent started = shadowOf(nap).getNextStartedService();
        // When the click asked for a service start, Robolectric only records the request.
        // startCommand then delivers it with the next startId, as the system would.
        if (started != null) {
            assertEquals(TimerService.class.getName(), started.getComponent().getClassName());
            service.startCommand(0, startId);
        }
        // Idling lets broadcasts between the service and the activity arrive before the test reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void napCountsDownPausesResumesAndFinishes() {
        CoffeeOrNap nap = Robolectric.buildActivity(CoffeeOrNap.class).setup().get();
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class).create();
        ProgressBar progress = (ProgressBar) nap.findViewById(R.id.determinateBar);
        // AppCompat's inflater made the views
        assertTrue(nap.findViewById(R.id.play_pause_nap_button) instanceof AppCompatButton);

        press(nap, service, 1);
        assertEquals("Pause Timer", text(nap, R.id.play_pause_nap_button));
        // 61 s into the 15-minute nap leaves 13 min 59 s, which gives the "13 Minutes" prefix.
        // Progress counts elapsed milliseconds, so it is about 61000 within one second.
        idleFor(Duration.ofSeconds(61));
        assertTrue(text(nap, R.id.timer_text).startsWith("13 Minutes"));
        assertEquals(61000, progress.getProgress(), 1000);

        press(nap, service, 2);
        assertEquals("Resume Timer", text(nap, R.id.play_pause_nap_button));
        // napTimeRemaining is read from the service while the nap is paused. Five minutes of
        // idling must leave it unchanged.
        long left = service.get().napTimeRemaining;
        idleFor(Duration.ofMinutes(5));
        assertEquals(left, service.get().napTimeRemaining);

        press(nap, service, 3);
        assertEquals("Pause Timer", text(nap, R.id.play_pause_nap_button));
        // Idling for the time left minus 50 s leaves about 50 s, so the text starts with "5" and
        // is given in seconds. The next 60 s carry the nap past its end.
        idleFor(Duration.ofSeconds(left / 1000 - 50));
        assertTrue(text(nap, R.id.timer_text).startsWith("5"));
        assertTrue(text(nap, R.id.timer_text).contains(" seconds"));
        idleFor(Duration.ofSeconds(60));

        assertEquals("Start Nap", text(nap, R.id.play_pause_nap_button));
        NotificationManager notifications = (NotificationManager) nap.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 carries the finish message.
        Notification finished = shadowOf(notifications).getNotification(2);
        assertEquals("Timer is finished!", finished.extras.getString(Notification.EXTRA_TEXT));

        // The next nap is a whole 15 minutes again
        press(nap, service, 4);
        idleFor(Duration.ofSeconds(1));
        // Progress near 1000 after one second shows that the count restarted from the full nap,
        // not from the earlier remaining time.
        assertEquals(1000, progress.getProgress(), 1000);
    }

    @Test
    public void stopEndsTheNapAndResetsTheButton() {
        CoffeeOrNap nap = Robolectric.buildActivity(CoffeeOrNap.class).setup().get();
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class).create();
        press(nap, service, 1);
        idleFor(Duration.ofSeconds(90));

        nap.findViewById(R.id.stop_nap_button).performClick();
        // Stopping only records a stop request, so destroy is called to run the service's
        // teardown. Afterwards no receiver for CoffeeOrNap.str_activity remains, the button reads
        // "Start Nap", the text is back at 15 minutes and no notification is left.
        Intent stopped = shadowOf(nap).getNextStoppedService();
        assertEquals(TimerService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nap.getApplication()).getReceiversForIntent(new Intent(CoffeeOrNap.str_activity)).isEmpty());
        assertEquals("Start Nap", text(nap, R.id.play_pause_nap_button));
        assertTrue(text(nap, R.id.timer_text).startsWith("15 Minutes"));
        NotificationManager notifications = (NotificationManager) nap.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void searchButtonsOpenMapSearches() {
        CoffeeOrNap nap = Robolectric.buildActivity(CoffeeOrNap.class).setup().get();
        int[] buttons = {R.id.cafe_button, R.id.station_button, R.id.shop_button};
        // The two arrays are paired by index. Each button must start an ACTION_VIEW Intent whose
        // geo: URI carries its place type as the q query.
        String[] searches = {"geo:0,0?q=Cafes", "geo:0,0?q=Gas+stations", "geo:0,0?q=Groceries"};
        for (int i = 0; i < buttons.length; i++) {
            nap.findViewById(buttons[i]).performClick();
            Intent search = shadowOf(nap).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, search.getAction());
            assertEquals(searches[i], search.getDataString());
        }
    }
}
