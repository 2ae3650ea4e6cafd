/*
 * Robolectric tests of speed monitoring, with the speed-limit lookup answered by a local
 * StandInServer that serves files under stubs/data. Its URL goes into a system property once,
 * before any test, and the server is stopped after all of them. Before each test, location is
 * granted, the SpeedMonitor screen is built, and SpeedMonitoringService is created and started.
 * drive() feeds a GPS fix to the service. The tests then read the sign, the speed text, its colour
 * and the vibrator state.
 */
package ie.garlabex.carcompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedMonitoringTest {

    // In the stand-in's data, only Conyngham Road (maxspeed 50) passes within 25 m of this point
    private static final double ROAD_LAT = 53.348, ROAD_LON = -6.3025;
    /**
     * Static so one server serves every test in the class.
     */
    private static StandInServer overpass;

    private ActivityController<SpeedMonitor> monitorController;
    private SpeedMonitor monitor;
    private SpeedMonitoringService service;

    @BeforeClass
    public static void startOverpass() throws Exception {
        overpass = new StandInServer(new File("stubs/data"));
        // start(0) returns the value used as the port of the base URL; the property must be set
        // before the service or SpeedLimitRetriever reads it.
        System.setProperty("carcompanion.overpass.url", "http://127.0.0.1:" + overpass.start(0));
    }

    @AfterClass
    public static void stopOverpass() {
        overpass.stop();
    }

    @Before
    public void startMonitoring() {
        // Granted first, so both the screen and the service see location as allowed when they are
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        monitorController = Robolectric.buildActivity(SpeedMonitor.class).setup();
        monitor = monitorController.get();
        service = Robolectric.buildService(SpeedMonitoringService.class).create().startCommand(0, 1).get();
    }

    private void drive(double lat, double lon, float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(metresPerSecond);
        // Wall-clock time goes in here, but the elapsed-realtime stamp is taken below, after the
        // one-second advance, so it is later than any earlier fix.
        location.setTime(System.currentTimeMillis());
        // Updates come at most once a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix goes to the service's LocationManager, so listeners the service registered there
        // receive it.
        shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int sign() {
        // The resource id the sign drawable was loaded from, compared with R.drawable ids.
        return shadowOf(((ImageView) monitor.findViewById(R.id.speed_limit_image)).getDrawable()).getCreatedFromResId();
    }

    private String speedText() {
        return ((TextView) monitor.findViewById(R.id.current_speed)).getText().toString();
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private long vibrationMillis() {
        return shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void overTheLimitLookedUpForThePlaceVibratesAndShows() throws Exception {
        // The limit is looked up again every 5 s, around the last location
        long deadline = System.currentTimeMillis() + 15000;
        // The look-up answers asynchronously, so this polls in real time for up to 15 s, driving
        // every 250 ms, until the 50 sign appears.
        while (sign() != R.drawable.speed_50 && System.currentTimeMillis() < deadline) {
            drive(ROAD_LAT, ROAD_LON, 10f);
            Thread.sleep(250);
        }
        assertEquals(R.drawable.speed_50, sign());
        // 10 m/s × 3.6 gives 36 km/h, shown with two decimals.
        assertEquals("36.00 km/h", speedText());
        assertEquals(Color.BLUE, ((TextView) monitor.findViewById(R.id.current_speed)).getCurrentTextColor());
        assertFalse(vibrating());

        // 20 m/s × 3.6 gives 72 km/h, above the limit of 50, so the service vibrates for 2000 ms
        // and the text turns red.
        drive(ROAD_LAT, ROAD_LON, 20f);
        assertEquals("72.00 km/h", speedText());
        assertEquals(R.drawable.speed_50, sign());
        assertTrue(vibrating());
        assertEquals(2000, vibrationMillis());
        assertEquals(Color.RED, ((TextView) monitor.findViewById(R.id.current_speed)).getCurrentTextColor());
    }

    @Test
    public void failedLookUpKeepsTheLimit() {
        SpeedLimitRetriever retriever = new SpeedLimitRetriever();
        // The /missing path makes the look-up fail, so getSpeed must still give 200.0 exactly
        // (delta 0).
        retriever.run(System.getProperty("carcompanion.overpass.url") + "/missing");
        assertEquals(200.0, retriever.getSpeed(), 0);
    }

    @Test
    public void closedMonitorNoLongerReceivesUpdates() {
        monitorController.destroy();
        // Sends the broadcast the screen listens for, with a speed of 72; after destroy the text
        // must keep its initial "0.0".
        Intent update = new Intent("intentKey");
        update.putExtra("speed", 72f);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.0", speedText());
    }

    @Test
    public void noLimitFoundKeeps200AndTheUnknownSign() throws Exception {
        Thread.sleep(1000); // the first look-up, with nothing near, has answered
        // A point away from ROAD_LAT/ROAD_LON. 50 m/s × 3.6 gives 180 km/h, still under the kept
        // limit of 200, so there is no vibration.
        drive(53.3, -6.2, 50f);
        assertEquals("180.00 km/h", speedText());
        assertEquals(R.drawable.speed_unknown, sign());
        assertFalse(vibrating());
    }

    @Test
    public void monitorAsksToStartTheServiceAndFinishesOnNo() {
        // The latest dialog is the one the screen showed on opening, asking to start the service;
        // answering no must finish the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.isFinishing());
    }
}
