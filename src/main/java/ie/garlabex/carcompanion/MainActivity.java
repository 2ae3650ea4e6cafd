/*
 * Acts as the home screen. Each public method taking a View opens one feature activity, and
 * getActivator asks for confirmation before starting SpeedMonitoringService in the background. The
 * service needs fine location permission, so the Yes path either starts it at once or requests the
 * permission, and onRequestPermissionsResult starts it once the user has answered.
 */
package ie.garlabex.carcompanion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    /**
     * Both fields hold this activity so the anonymous dialog listener, where this means the
     * listener, can reach the activity both as an Activity and as a Context.
     */
    private Activity mActivity;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = this;

        setContentView(R.layout.activity_main);
    }


    public void getCoffeeNap(View view) {

        Intent coffee = new Intent(this, CoffeeOrNap.class);
        startActivity(coffee);
    }

    public void getSpeed(View view) {

        Intent speed = new Intent(this, SpeedMonitor.class);
        startActivity(speed);
    }

    public void getDrivetimer(View view) {

        Intent drive = new Intent(this, DrivingTimer.class);
        startActivity(drive);
    }

    public void getTrafficWeather(View view) {

        Intent traff = new Intent(this, TrafficAndWeather.class);
        startActivity(traff);
    }

    public void getCrashInfo(View view) {

        Intent crash = new Intent(this, CrashInfo.class);
        startActivity(crash);
    }

    public void getChillZone(View view) {

        Intent chill = new Intent(this, ChillZone.class);
        startActivity(chill);
    }

    public void getActivator(View view) {
        // Only the Yes button has a case; No matches nothing in the switch and just closes the
        // dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (ContextCompat.checkSelfPermission(mContext,
                                android.Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Request code 0 is the only permission request made here, and
                            // onRequestPermissionsResult does not check it.
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                    0);
                        } else {
                            Intent intent = new Intent(mContext, SpeedMonitoringService.class);
                            startService(intent);
                        }
                }
            }

        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setMessage("This will start the background speed monitoring service, which will notify you when you drive over the speed limit. Do you want to continue?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Rechecks the permission itself instead of reading grantResults. The service starts whenever
     * fine location is granted at that point; otherwise a long toast asks the user to press
     * Activate again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // This code will be called after the request to enable location permissions.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Start the speed monitoring service:
            Intent intent = new Intent(this, SpeedMonitoringService.class);
            startService(intent);
        } else {
            Toast.makeText(this, "You have to enable GPS in order to use many of the features" +
                    " of this app. Please click Activate again, and allow GPS access.", Toast.LENGTH_LONG).show();
        }
    }
}
