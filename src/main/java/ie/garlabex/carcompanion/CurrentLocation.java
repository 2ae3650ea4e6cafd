/*
 * Wraps the system LocationManager so that one caller receives GPS fixes through the getLocation
 * callback. startGettingLocation stores the listener and registers this object for updates. Each
 * fix the platform delivers is forwarded to the stored listener until stopGettingLocation
 * unregisters this object.
 */
package ie.garlabex.carcompanion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class CurrentLocation implements LocationListener {

    // Receives every location update of the device
    public interface getLocation {
        void onLocationChanged(Location location);
    }

    private LocationManager mLocationManager;
    private getLocation mListener;

    public CurrentLocation(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Starts the GPS updates (every second); the location permission is asked for by the callers
    @SuppressLint("MissingPermission")
    public void startGettingLocation(getLocation listener) {
        // The listener is stored before registering, because every update is forwarded to it.
        mListener = listener;
        // A minimum time of 1000 ms and a minimum distance of 0 m mean fixes keep arriving even
        // when the device does not move.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    // Stops the GPS updates
    public void stopGettingLocation() {
        // This unregisters the same object that was registered above, so mListener gets no more
        // fixes.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        mListener.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
