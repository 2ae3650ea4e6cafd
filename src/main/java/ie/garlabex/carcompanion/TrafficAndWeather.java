package ie.garlabex.carcompanion;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Geocodes an address typed by the user and opens TrafficMapsActivity at the first match.
 */
public class TrafficAndWeather extends AppCompatActivity{

    //Used to store the corrdinates of the address the user enters
    LatLng p1=null;
    //strings used to when putting data into an intent
    public final static  String LatLng =
            "ie.garlabex.fyp.TrafficAndWeather.address";
    public final static  String finalLat =
            null;
    public final static  String finalLong =
            null;

    private ArrayAdapter<String> mForecastAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_and_weather);
        // The result is only reported to the user; geocoding does not depend on it.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }

    }
    //method to get the text in the editText box
    public void getAddress(View view){
        EditText editText = (EditText) findViewById(R.id.addressText);
        //converts text to a string
        String addressText = editText.getText().toString();
        //method to convert to coordinates
        getLocationFromAddress(this, addressText);

    }
    //method to convert address to coordinates
    public void getLocationFromAddress(Context context, String strAddress) {
        //sets boolean for checking if the address entered is valid
        boolean check=true;
        System.out.println("got here");
        //geocoder and list to hold multiple addresses found for the entered text
        Geocoder coder = new Geocoder(context);
        List<Address> address = null;
        try {
            // May throw an IOException
            System.out.println("got in here");
            // Up to 5 matches. If this throws, check stays true and address stays null, so the
            // null branch below shows the toast.
            address = coder.getFromLocationName(strAddress, 5);
            // With no match, the field is cleared and the map is not opened.
            if (address.isEmpty()){
                //if address can not be found
                check=false;
                //get edit text and reset to empty
                EditText editText = (EditText) findViewById(R.id.addressText);
                //Toast message displayed to the user
                Toast.makeText(this,
                        "Please enter a valid address", Toast.LENGTH_LONG
                ).show();

                //used to clear text on editText
                editText.getText().clear();

            }
            System.out.println(check);


        } catch (Exception ex) {
            System.out.println("printed stack");
            ex.printStackTrace();
        }
        //if the address is valid
        if (check!=false) {
            LatLng rightBottom = new LatLng(51.190106, -5.503369);
            LatLng topLeft = new LatLng(55.466305, -10.909679);
            //open map activity.
            //Intent is used to open the activity and also allow for data to be transfered between activities
            Intent map = new Intent(this, TrafficMapsActivity.class);


            // address is null here only when the lookup threw or returned null. Only the first
            // match is used.
            if (address != null) {
                //gets address
                Address location = address.get(0);

                System.out.println("The location is "+location);
                System.out.print("THe long "+location.getLongitude());

                location.getLatitude();
                location.getLongitude();
                System.out.print(location.getLongitude());


                //creates object with new coordinates
                p1 = new LatLng(location.getLatitude(), location.getLongitude());
                System.out.println("bad args"+p1.latitude);
                System.out.println("args"+p1.longitude);
                Bundle arg = new Bundle();

                // In an expression, the simple name LatLng means the String field, not the class,
                // so this key is the field's value.
                arg.putParcelable(this.LatLng,p1);
                // The receiving activity must read the "bundle" extra and then the key above.
                map.putExtra("bundle",arg);

                //starts the activity
                startActivity(map);
            } else{
                Toast.makeText(this,
                        "Please enter a valid address", Toast.LENGTH_LONG
                ).show();
            }

        }
    }



    //Handles the result of the location permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is ignored and the permission is checked directly.
        System.out.println("got eem");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            System.out.println("got access to gps");

        } else {
            Toast.makeText(this,
                    "You have to grant access to use this service",
                    Toast.LENGTH_LONG).show();
        }

    }






}
