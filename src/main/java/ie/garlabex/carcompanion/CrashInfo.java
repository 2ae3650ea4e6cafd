package ie.garlabex.carcompanion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CrashInfo extends AppCompatActivity {

    // Shows what a driver should do after a crash.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_info);
        // The title comes from a string resource, so it can be translated.
        setTitle(R.string.crash_info_title);
    }
}
