/*
 * Shows a map centred on a destination passed in the starting Intent, with traffic drawn, and asks
 * the weather fragment for forecasts for the current position and that destination. onCreate reads
 * the destination before calling getMapAsync, so the later onMapReady callback can place the
 * marker. When fine location permission is granted, location updates start, and only the first fix
 * triggers a weather request. onDestroy stops the updates.
 */
package ie.garlabex.carcompanion;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class TrafficMapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    // The destination entered in TrafficAndWeather
    private LatLng destination;
    private WeatherFragment weatherFragment;
    /**
     * This is set on the first fix so that updateWeather runs once, even though fixes keep
     * arriving about every second until onDestroy.
     */
    private boolean weatherRequested = false;
    private CurrentLocation currentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_maps);
        // Precondition: the Intent carries a Bundle extra named "bundle" that holds the
        // destination LatLng under the key TrafficAndWeather.LatLng.
        destination = getIntent().getBundleExtra("bundle").getParcelable(TrafficAndWeather.LatLng);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        weatherFragment = (WeatherFragment) getSupportFragmentManager().findFragmentById(R.id.weather);

        // Show the forecasts once the current location is first known (TrafficAndWeather asked for the permission)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission no updates start, currentLocation stays null and no weather
            // is requested. The map still loads through getMapAsync.
            return;
        }
        currentLocation = new CurrentLocation(this);
        currentLocation.startGettingLocation(new CurrentLocation.getLocation() {
            @Override
            public void onLocationChanged(Location location) {
                if (!weatherRequested) {
                    weatherRequested = true;
                    weatherFragment.updateWeather(new LatLng(location.getLatitude(),
                            location.getLongitude()), destination);
                }
            }
        });
    }

    // Leaving the screen stops the location updates
    @Override
    protected void onDestroy() {
        // currentLocation is null when onCreate returned early because the permission was missing.
        if (currentLocation != null) {
            currentLocation.stopGettingLocation();
        }
        super.onDestroy();
    }

    // Traffic on, the destination marked
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setTrafficEnabled(true);
        googleMap.addMarker(new MarkerOptions().position(destination).title("Destination"));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 12));
    }
}
