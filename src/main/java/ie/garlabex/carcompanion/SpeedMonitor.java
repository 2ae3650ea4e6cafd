/*
 * Shows the driver's current speed and a speed-limit sign, using data that SpeedMonitoringService
 * broadcasts locally under the action "intentKey". When the activity is created and that service
 * is not among the running services, a dialog asks the user to start it. Yes starts the service,
 * after first requesting fine location permission if it is missing, and onRequestPermissionsResult
 * finishes that path. No closes the activity. A receiver registered in onCreate and unregistered
 * in onDestroy updates the speed text, its colour and the sign image on each broadcast.
 */
package ie.garlabex.carcompanion;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;

public class SpeedMonitor extends AppCompatActivity {

    private TextView currentSpeedTV; // Shows the current speed of the user.
    /**
     * Holds the sign drawable picked from the limit: 30, 50, 60, 80, 100 and 120 have their own
     * images, and every other value gets the unknown image.
     */
    private ImageView speedLimitView;

    /**
     * Both this and mActivity are set to the activity in onCreate so the anonymous dialog listener
     * can reach it.
     */
    private Context mContext; // The context
    private Activity mActivity; // The activity.

    private LocationRequest mLocationRequest; // Settings for location updates

    // Permissions
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    private static final String[] REQUIRED_SDK_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls further down, or they would find
        // nothing.
        setContentView(R.layout.activity_speed_monitor);
        mContext = this;
        mActivity = this;

        // The dialog only appears when the service is not running, so reopening the activity while
        // monitoring is active goes straight to the display.
        if(!isServiceRunning(SpeedMonitoringService.class)) {


            // One listener serves both dialog buttons, and the switch tells them apart by the
            // button constant in which.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked

                            if (ContextCompat.checkSelfPermission(mContext,
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Uses request code 0, but onRequestPermissionsResult checks the
                                // permission state itself, so the code is never read.
                                ActivityCompat.requestPermissions(mActivity,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                            } else {
                                // Permission is already held here, so the service starts at once
                                // without a permission round trip.
                                Intent intent = new Intent(mContext,
                                        SpeedMonitoringService.class);
                                startService(intent);
                            }


                            break;

                        // Choosing No closes the activity, because nothing would update the
                        // display without the service.
                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            finish();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("You'll need to start the Speed Monitoring service to use this activity. " +
                    "Do you want to start that service now?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No (Exit Activity)", dialogClickListener).show();
        }

        // Hook up a receiver that receives updated location data from the service.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("intentKey"));

        currentSpeedTV = (TextView)findViewById(R.id.current_speed);
        speedLimitView = (ImageView)findViewById(R.id.speed_limit_image);

        // Initial calculation/setting of values.
        float speedInKmh = 0;
        // String.valueOf(0f) shows "0.0", not the "0.00 km/h" format the receiver uses later.
        currentSpeedTV.setText(String.valueOf(speedInKmh));
        int speedLimitInteger = 0;
        // Because the limit here is 0, this chain always ends in the unknown sign until the first
        // broadcast arrives.
        if (speedLimitInteger == 30) {
            speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_30));
        } else if (speedLimitInteger == 50) {
            speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_50));
        } else if (speedLimitInteger == 60) {
            speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_60));
        } else if (speedLimitInteger == 80) {
            speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_80));
        } else if (speedLimitInteger == 100) {
            speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_100));
        } else if (speedLimitInteger == 120) {
            speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_120));
            // If the speed outside of those provided is received, display an "unknown" picture.
        } else {
            speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_unknown));
        }
    }

    /**
     * Create the location request to be used to retrieve location updates
     */
    protected void createLocationRequest() {
        // Asks for updates every 1000 ms, no faster than 1000 ms, at high accuracy.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Runs once for each broadcast from the service and reads the speed and limit extras it sends.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Change view to reflect the data that was sent by the service.
            float speed = intent.getFloatExtra("speed", 0);
            // A missing limit reads as 0, which selects the unknown sign and makes any positive
            // speed count as over the limit.
            int limit = intent.getIntExtra("limit", 0);

            // For example, a speed of 47.5 shows as "47.50 km/h". The decimal separator follows
            // the device's default locale.
            currentSpeedTV.setText(String.format("%.2f km/h", speed));

            // Equal to the limit still counts as within it. For example, 50.0 at a limit of 50 is
            // blue, while 52.3 at a limit of 50 is red.
            if (speed <= limit) {
                currentSpeedTV.setTextColor(Color.BLUE);
            } else {
                currentSpeedTV.setTextColor(Color.RED);
            }

            // Same sign-selection chain as in onCreate, now driven by the broadcast limit.
            int speedLimitInteger = limit;
            // Display the correct traffic sign as the background, or an "unknown" if there is no
            // support for the speed limit yet.
            if (speedLimitInteger == 30) {
                speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_30));
            } else if (speedLimitInteger == 50) {
                speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_50));
            } else if (speedLimitInteger == 60) {
                speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_60));
            } else if (speedLimitInteger == 80) {
                speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_80));
            } else if (speedLimitInteger == 100) {
                speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_100));
            } else if (speedLimitInteger == 120) {
                speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_120));
                // If the speed outside of those provided is received, display an "unknown" picture.
            } else {
                speedLimitView.setImageDrawable(getResources().getDrawable(R.drawable.speed_unknown));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate, so later broadcasts no longer reach views
        // of a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Compares fully qualified class names against the running-service list. Integer.MAX_VALUE
     * lifts the cap on how many entries are returned.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Reads the current permission state instead of grantResults, so the request code and
        // arrays are ignored. When the permission is granted the service starts. When it is denied
        // a toast explains why and the activity closes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, SpeedMonitoringService.class);
            startService(intent);
        } else {
            Toast.makeText(this, "You have to enable GPS in order to use many of the features of " +
                    "this app. Please click Activate, and allow GPS access.", Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }
}
