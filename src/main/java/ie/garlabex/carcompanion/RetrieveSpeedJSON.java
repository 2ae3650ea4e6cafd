/*
 * Fetches the text at the first URL passed to execute, on a background thread, and hands the body
 * back as the AsyncTask result.
 */
package ie.garlabex.carcompanion;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RetrieveSpeedJSON extends AsyncTask<String, Void, String> {

    // GETs the Overpass URL and returns the response body, or null when it can't be read
    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only urls[0] is read, and any further URLs are ignored.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so the returned body
                // has no line breaks.
                data.append(line);
            }
            reader.close();
            return data.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // connection is still null if building the URL or opening the connection threw.
            // disconnect runs on both the success path and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
