/*
 * Robolectric tests of the main menu and the screens it opens. launch() resolves the app's
 * launcher intent, checks that it targets MainActivity, and builds that activity. The button test
 * clicks each menu button and checks the next started activity. The activate tests confirm the
 * dialog the activate button opens. With fine location granted, that starts
 * SpeedMonitoringService. Without it, it only requests the permission. Each test builds its own
 * activity, so no state carries over.
 */
package ie.garlabex.carcompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest marks another activity as launcher; a package with no launcher
        // gives null here and the test ends with a NullPointerException.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views exist and
        // clicks reach their handlers.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // The two arrays are paired by index: buttons[i] must open screens[i], so an entry added
        // to one needs its match at the same place in the other.
        int[] buttons = {R.id.coffee_nap_button, R.id.speed_button, R.id.driving_timer_button,
                R.id.traffic_weather_button, R.id.crash_info_button, R.id.chill_zone_button};
        Class<?>[] screens = {CoffeeOrNap.class, SpeedMonitor.class, DrivingTimer.class,
                TrafficAndWeather.class, CrashInfo.class, ChillZone.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity pops started intents in order, so each click's intent is
            // checked exactly once; a click that starts nothing gives null and fails on
            // getComponent.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void crashInfoShowsWhatToDo() {
        CrashInfo crashInfo = Robolectric.buildActivity(CrashInfo.class).setup().get();
        String text = ((TextView) crashInfo.findViewById(R.id.crash_info_text)).getText().toString();
        assertTrue(text.contains("hazard lights"));
    }

    @Test
    public void activateStartsTheServiceWhenLocationIsAllowed() {
        MainActivity activity = launch();
        // Granted before the click, so confirming takes the branch where location is already
        // allowed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.activate_button).performClick();
        // The latest dialog is the one the activate click just showed; its positive button
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main thread by the click before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(SpeedMonitoringService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void activateAsksForLocationFirst() {
        MainActivity activity = launch();
        activity.findViewById(R.id.activate_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // No permission was granted in this test, so Robolectric reports it as denied and no
        // service may start.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }
}
