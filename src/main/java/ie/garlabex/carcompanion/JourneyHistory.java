/*
 * Lists each journey returned by JourneysDatabaseHelper as one text row in a ListView, and offers
 * a button that deletes them all. The adapter is filled once, in onCreate. The clear handler
 * empties both the database and the adapter, so the screen and the storage stay in step.
 */
package ie.garlabex.carcompanion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

public class JourneyHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_history);

        final JourneysDatabaseHelper databaseHelper = JourneysDatabaseHelper.getInstance(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // One line for each saved journey: when it ended and how long it took
        for (Journey journey : databaseHelper.getAllJourneys().values()) {
            // Rows follow the value order of the map from getAllJourneys. Each row ends in the
            // form "1 hrs 2 mins 3 secs", and the history test matches that ending.
            adapter.add(journey.date + " " + journey.time + " - " + journey.hours + " hrs "
                    + journey.mins + " mins " + journey.secs + " secs");
        }
        ListView journeyList = (ListView) findViewById(R.id.journey_list);
        journeyList.setAdapter(adapter);

        // Clear the history
        Button clear = (Button) findViewById(R.id.clear_history);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls are needed: removeAll alone leaves stale rows on screen, and clear
                // alone brings the rows back the next time the screen is built.
                databaseHelper.removeAll();
                adapter.clear();
            }
        });
    }
}
