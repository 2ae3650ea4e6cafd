package ie.garlabex.carcompanion;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Started service that tracks location, looks up the nearby speed limit every 5 seconds, alerts
 * when over it and broadcasts speed and limit to SpeedMonitor.
 */
public class SpeedMonitoringService extends Service {

    /**
     * Settings for the location updates.
     */
    private LocationRequest mLocationRequest;

    /**
     * Context of the service.
     */
    private Context mContext;

    // Sounds the over-the-limit alarm
    private ToneGenerator mToneGenerator;

    // Speed is retrieved as m/s, so convert to km/h
    private float msKmHConversion = 3.6f;

    // Overpass URL
    //This is set up to scan for speed limits in a 25 area around the given latitude & longitude
    private String overpassBase = System.getProperty("carcompanion.overpass.url", "https://www.overpass-api.de");
    /**
     * %5B and %5D are "[" and "]". The around filter uses a 25 metre radius. Coordinates 0,0 are
     * used only until the first location fix replaces this URL.
     */
    private String sURL = overpassBase + "/api/interpreter?data=%5Bout:json%5D;way%20(around:25,0,0)[maxspeed];out;";

    // Not used. Start/stop service is determined by user when clicking "Activate".
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        Toast.makeText(this, "Started the background monitoring service.", Toast.LENGTH_LONG).show();
        mContext = this;
        // Created once per service instance and released in onDestroy.
        mToneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
    }

    @Override
    public void onDestroy() {
        mToneGenerator.release();
        super.onDestroy();
    }

    /**
     * Starts tracking the user's speed and location. The speed limit around the current
     * location is looked up periodically, and on every location change:
     * - The user is alerted by vibration and a tone when over the speed limit.
     * - The speed and speed limit are sent to the displayed activity.
     * @param intent The original intent that was used to start the service.
     * @param flags Additional data about this start request.
     * @param startId A unique integer representing this specific request to start.
     * @return <code>START_STICKY</code>
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Initialise a new instance of the speedlimit retriever and pass it's url.
        final SpeedLimitRetriever speedLimitRetriever = new SpeedLimitRetriever();
        // The URL is set before scheduling because the first lookup runs immediately with zero
        // delay.
        speedLimitRetriever.setArgs(sURL);

        // Used to scan for speed limits every 5 seconds.
        ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
        // The first lookup runs at once, then every 5 seconds on one background thread.
        ses.scheduleAtFixedRate(speedLimitRetriever, 0, 5, TimeUnit.SECONDS);

        // Retrieves the users location more frequently.
        createLocationRequest();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                addLocationRequest(mLocationRequest);
        final CurrentLocation currentLocation = new CurrentLocation(mContext);
        currentLocation.startGettingLocation(new CurrentLocation.getLocation() {
            @Override
            public void onLocationChanged(Location location) {
                // Math.rint rounds halves to even, so 50.5 becomes 50 and 51.5 becomes 52. Speed
                // in m/s times 3.6 is km/h: 15 m/s is 54 km/h, which alerts against a limit of 50.
                int speedLimitInteger = (int)Math.rint(speedLimitRetriever.getSpeed());
                // If the user is over the speed limit, alert them with haptic feedback.
                if (location.getSpeed() * msKmHConversion > speedLimitInteger) {
                    // Vibrate the device if the user is over the speed limit.
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibrate for 2000 milliseconds
                    v.vibrate(2000);
                    // Play a sound if the user is over the speed limit.
                    mToneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1000);
                }
                // This must stay after the comparison, because sendDetailsToActivity overwrites
                // the location's speed with the km/h value.
                sendDetailsToActivity(location, speedLimitInteger);
                // Only the next scheduled lookup uses the new position. The limit used for this
                // fix came from an earlier lookup.
                speedLimitRetriever.setArgs(overpassBase + "/api/interpreter?data=%5"
                        +"Bout:json%5D;way%20(around:25,"+ location.getLatitude()+ ","
                        + location.getLongitude()+")[maxspeed];out;");
            }
        });

        // Return start sticky if the process is killed by the user for ex.
        return START_STICKY;
    }

    /**
     * Create the location request to be used to retrieve location updates
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Create and send an intent to the user interface when the location changed.
     * - Sends the speed in km/h to the displayed activity.
     * - Shows current location
     * - Speed limit
     * @param currentLocation The users current location.
     * @param speedLimit The legal speed limit for the current location.
     */
    private void sendDetailsToActivity(Location currentLocation, int speedLimit) {
        // The action must match the IntentFilter "intentKey" registered in SpeedMonitor.
        Intent intent = new Intent("intentKey");
        // converts speed to km/h for nice readability, can be different as appropriate for the
        // apps location.
        currentLocation.setSpeed(currentLocation.getSpeed() * msKmHConversion);
        // After setSpeed, the Location sent here also carries km/h, not m/s.
        intent.putExtra("location", currentLocation);
        intent.putExtra("speed", currentLocation.getSpeed());
        intent.putExtra("latitude", currentLocation.getLatitude());
        intent.putExtra("longitude", currentLocation.getLongitude());
        intent.putExtra("limit", speedLimit);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
