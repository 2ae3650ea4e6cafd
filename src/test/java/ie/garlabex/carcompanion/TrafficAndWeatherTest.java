/*
 * Robolectric tests of the route-forecast screens. A Geocoder shadow, installed through @Config,
 * makes "Cork" the only address that resolves. enter() builds TrafficAndWeather, types an address
 * and calls its getAddress handler directly. The first test serves weather files from a local
 * StandInServer. It follows the started intent into TrafficMapsActivity, simulates a fix in Dublin
 * and reads the forecast rows. The second test checks that an unknown address gives a toast and
 * empties the field.
 */
package ie.garlabex.carcompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/**
 * The shadow applies to every Geocoder used in this class's tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficAndWeatherTest.KnownPlacesGeocoder.class)
public class TrafficAndWeatherTest {

    // The geocoding service: knows Cork only
    @Implements(Geocoder.class)
    public static class KnownPlacesGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (name.equals("Cork")) {
                Address cork = new Address(Locale.getDefault());
                cork.setLatitude(51.8985);
                cork.setLongitude(-8.4756);
                found.add(cork);
            }
            return found;
        }
    }

    private TrafficAndWeather enter(String address) {
        TrafficAndWeather activity = Robolectric.buildActivity(TrafficAndWeather.class).setup().get();
        EditText text = (EditText) activity.findViewById(R.id.addressText);
        text.setText(address);
        // Calls the handler as the button would, passing the text field as the view.
        activity.getAddress(text);
        return activity;
    }

    private String[] row(ListView list, int position) {
        // With a null convertView each call builds a fresh row; the result holds the day, current
        // and destination columns, in that order.
        View row = list.getAdapter().getView(position, null, list);
        return new String[]{((TextView) row.findViewById(R.id.day)).getText().toString(),
                ((TextView) row.findViewById(R.id.current)).getText().toString(),
                ((TextView) row.findViewById(R.id.dest)).getText().toString()};
    }

    @Test
    public void addressOpensTheMapWithForecastsForHereAndThere() throws Exception {
        StandInServer weather = new StandInServer(new File("stubs/data"));
        // Set before enter() so the screens use the local server for forecasts.
        System.setProperty("carcompanion.openweathermap.url", "http://127.0.0.1:" + weather.start(0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        try {
            Intent map = shadowOf(enter("Cork")).getNextStartedActivity();
            assertEquals(TrafficMapsActivity.class.getName(), map.getComponent().getClassName());
            // The destination travels in a Bundle extra named "bundle", under the key held by
            // TrafficAndWeather.LatLng, and must equal the geocoded Cork point exactly.
            LatLng destination = map.getBundleExtra("bundle").getParcelable(TrafficAndWeather.LatLng);
            assertEquals(new LatLng(51.8985, -8.4756), destination);

            // The map needs Play services; the rest of the screen works without them
            ActivityController<TrafficMapsActivity> screen = Robolectric.buildActivity(TrafficMapsActivity.class, map).setup();
            TrafficMapsActivity activity = screen.get();
            Location dublin = new Location(LocationManager.GPS_PROVIDER);
            dublin.setLatitude(53.3498);
            dublin.setLongitude(-6.2603);
            // Delivered through the activity's LocationManager, to the listeners the screen
            // registered there.
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(dublin);

            ListView list = (ListView) activity.findViewById(R.id.list);
            long deadline = System.currentTimeMillis() + 10000;
            // The adapter is set only once both forecasts have arrived, so this waits up to 10 s
            // in real time, running main-thread work every 50 ms; on timeout getCount below fails
            // with a NullPointerException.
            while (list.getAdapter() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Row 0 of the separate header list carries the column titles; index 0 is the day
            // column, left unchecked.
            String[] header = row((ListView) activity.findViewById(R.id.header), 0);
            assertEquals("Current Location Forecast", header[1]);
            assertEquals("Destination Forecast", header[2]);
            assertEquals(10, list.getAdapter().getCount());
            String[] first = row(list, 0);
            // The day column shows a whole hour followed by a space.
            assertTrue(first[0].endsWith(":00 "));
            // The expected text comes from the files under stubs/data: current location in index
            // 1, destination in index 2.
            assertEquals(" Rain  8\u00B0C", first[1]);
            assertEquals(" Clear  11\u00B0C", first[2]);
            assertEquals(" Clouds  8\u00B0C", row(list, 9)[1]);

            // Leaving the screen stops the location updates
            screen.destroy();
            // After destroy, no location listener may remain registered.
            assertTrue(shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            weather.stop();
        }
    }

    @Test
    public void unknownAddressIsCleared() {
        TrafficAndWeather activity = enter("Nowhere at all");
        // "Nowhere at all" gets an empty list from the shadow, so the screen must warn and clear
        // the field.
        assertEquals("Please enter a valid address", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.addressText)).getText().toString());
    }
}
