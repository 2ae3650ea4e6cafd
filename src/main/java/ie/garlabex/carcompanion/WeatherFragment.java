/*
 * Fetches short weather forecasts for two map points from the OpenWeatherMap forecast API and
 * shows them side by side in a list under a one-row header. A caller passes the current and
 * destination coordinates to updateWeather, which runs FetchWeatherForecast off the main thread.
 * That task downloads both JSON responses, turns each forecast entry into a display string and,
 * back on the UI thread, pairs the two sides row by row. ListViewAdapter then splits each paired
 * string on underscores into columns. The two ListView fields must already be set by onCreateView
 * before a task reaches onPostExecute.
 */
package ie.garlabex.carcompanion;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends Fragment {
    /**
     * Assigned only in onCreateView; onPostExecute replaces the adapters on both lists each time a
     * fetch succeeds.
     */
    private ListView header;
    private ListView listView;


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        View root_view = inflater.inflate(R.layout.fragment_weather, container, false);
        listView = (ListView) root_view.findViewById(R.id.list);
        header = (ListView) root_view.findViewById(R.id.header);
        return root_view;
    }

    /**
     * The current location must come first and the destination second, because doInBackground
     * reads them by position. Every call starts a separate task, and whichever task finishes last
     * sets the adapters.
     */
    public void updateWeather (LatLng current, LatLng destination){
        FetchWeatherForecast weatherTask = new FetchWeatherForecast();
        weatherTask.execute(current, destination);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each entry is one underscore-delimited string that getView splits into columns. The header
     * row and the forecast rows use the same format, so one adapter class serves both lists.
     */
    class ListViewAdapter extends BaseAdapter {

        public ArrayList<String> list;
        Activity activity;

        TextView dayText;
        TextView currentText;
        TextView destText;

        public ListViewAdapter(Activity activity, ArrayList<String> list) {
            super();
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup
                parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.weather_list_entry, null);
            }
            // These view fields are overwritten on every getView call, so they only ever refer to
            // the row currently being bound.
            dayText = (TextView)convertView.findViewById(R.id.day);
            currentText = (TextView)convertView.findViewById(R.id.current);
            destText = (TextView)convertView.findViewById(R.id.dest);
             // For the entry "Mon 14:00 _ Clear  13°C_Tue 14:00 _ Rain  9°C", the fields are "Mon
             // 14:00 ", " Clear  13°C", "Tue 14:00 " and " Rain  9°C". Field 2, the destination's
             // own time, is not shown, so each entry needs at least three underscores.
             String[] fields = list.get(position).split("_");
            dayText.setText(fields[0]);
            currentText.setText(fields[1]);
            destText.setText(fields[3]);


            return convertView;
        }
    }

    public class FetchWeatherForecast extends AsyncTask<LatLng, Void, String[][]> {

        private String getReadableDateString(long time){
            // Because the API returns a unix timestamp (measured in seconds),
            // it must be converted to milliseconds in order to be converted to valid date.
            SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("EEE HH");
            // The pattern gives an abbreviated weekday and a 24-hour hour in the device's default
            // time zone and locale; parseJson appends ":00".
            return shortenedDateFormat.format(time*1000);
        }
        /**
         * Returns an array sized to numForecasts rather than to the response, filling slot i from
         * list entry i. Any JSON field that is missing or of the wrong type raises JSONException,
         * which doInBackground turns into a null result.
         */
        private String[] parseJson(String jsonStr, int numForecasts) throws JSONException{
            JSONObject forecastJson = new JSONObject(jsonStr);
            JSONArray weatherArray = forecastJson.getJSONArray("list");

            String[] returnStr = new String[numForecasts];

            for (int i = 0; i < weatherArray.length(); i++) {
                String dayHour;
                String description;
                double temp;

                // Get the JSON object for the current day and hour
                JSONObject dayForecast = weatherArray.getJSONObject(i);

                // The date/time of this forecast
                long dateTime = Long.parseLong(dayForecast.getString("dt"));
                dayHour = getReadableDateString(dateTime);

                // description is in a child array called "weather"; the first element is used
                JSONArray dayWeather = dayForecast.getJSONArray("weather");
                description = dayWeather.getJSONObject(0).getString("main");

                // Get the temperatures
                JSONObject temperatureObject = dayForecast.getJSONObject("main");
                temp = temperatureObject.getDouble("temp");

                // With a temp of 12.6, Math.round gives 13, producing for example "Mon 14:00 _
                // Clear  13°C". The " _ " separator later becomes the boundary between the time
                // column and the forecast column.
                returnStr[i] = dayHour + ":00 _ " + description + "  " + Math.round(temp) + "\u00B0C";
            }

            return returnStr;
        }

        @Override
        protected String[][] doInBackground(LatLng ... params) {
            // A null result makes onPostExecute do nothing, so the lists keep whatever they showed
            // before.
            if(params.length < 2) {return null;}
            HttpURLConnection currentURLConnection = null;
            HttpURLConnection destinationURLConnection = null;
            LatLng currentLocation = params[0];
            LatLng destinationLocation = params[1];

            String currentJsonStr;
            String destinationJsonStr;

            // OpenWeatherMap API parameters
            int numForecasts = 10;
            String key = "YOUR_OPENWEATHERMAP_API_KEY";

            try {
                // A system property can replace the host part; the forecast path and query are
                // appended to it either way.
                final String FORECAST_BASE_URL = System.getProperty("carcompanion.openweathermap.url", "http://api.openweathermap.org") + "/data/2.5/forecast?";

                // Build the query for the current location
                Uri builtUri = Uri.parse(FORECAST_BASE_URL).buildUpon()
                    .appendQueryParameter("lat", Double.toString(currentLocation.latitude))
                    .appendQueryParameter("lon", Double.toString(currentLocation.longitude))
                    .appendQueryParameter("mode", "json")
                    .appendQueryParameter("units", "metric")
                    .appendQueryParameter("cnt", Integer.toString(numForecasts))
                    .appendQueryParameter("APPID", key)
                    .build();

                // The response body is read fully into a string before the destination request
                // begins, so the two requests run one after the other.
                URL url = new URL(builtUri.toString());

                // Establish current connection
                currentURLConnection = (HttpURLConnection) url.openConnection();
                currentURLConnection.setRequestMethod("GET");
                currentURLConnection.connect();

                InputStream currentInputStream = currentURLConnection.getInputStream();
                currentJsonStr = readStream(currentInputStream);

                // Build the query for the destination using the same base URL
                builtUri = Uri.parse(FORECAST_BASE_URL).buildUpon()
                        .appendQueryParameter("lat", Double.toString(destinationLocation.latitude))
                        .appendQueryParameter("lon", Double.toString(destinationLocation.longitude))
                        .appendQueryParameter("mode", "json")
                        .appendQueryParameter("units", "metric")
                        .appendQueryParameter("cnt", Integer.toString(numForecasts))
                        .appendQueryParameter("APPID", key)
                        .build();

                url = new URL(builtUri.toString());

                // Establish destination connection
                destinationURLConnection = (HttpURLConnection) url.openConnection();
                destinationURLConnection.setRequestMethod("GET");
                destinationURLConnection.connect();

                InputStream destinationInputStream = destinationURLConnection.getInputStream();
                destinationJsonStr = readStream(destinationInputStream);

            } catch (IOException e) {
                return null;
            } finally {
                if (currentURLConnection != null) {
                    currentURLConnection.disconnect();
                }
                if (destinationURLConnection != null) {
                    destinationURLConnection.disconnect();
                }
            }
            // Parsing runs after both connections are closed, which is possible because both
            // bodies are already held as strings.
            try {
                // Index 0 holds the current-location rows and index 1 the destination rows;
                // onPostExecute pairs them by this order.
                String[][] returnStr = new String[2][];
                returnStr[0] = parseJson(currentJsonStr, numForecasts);
                returnStr[1] = parseJson(destinationJsonStr, numForecasts);
                return returnStr;
            } catch (JSONException e){
                e.printStackTrace();
                return null;
            }
        }

        private String readStream(InputStream in) {
            BufferedReader reader = null;
            // Lines are appended without separators, which leaves JSON text still parseable.
            StringBuffer data = new StringBuffer("");
            try {
                reader = new BufferedReader(new InputStreamReader(in));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
            } catch (IOException e) {
                // Return whatever was read before the failure
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return data.toString();
        }

        @Override
        protected void onPostExecute(String[][] result) {
            // Runs on the UI thread. A null result from any failure in doInBackground leaves both
            // lists unchanged.
            if ( result != null ) {
                ArrayList<String> list = new ArrayList<String>();

                // Both inner arrays have numForecasts entries, so row i pairs the current and
                // destination forecasts for the same index.
                for ( int i = 0; i < result[0].length; i++ ){
                    list.add(result[0][i] + "_" + result[1][i]);
                }

                ArrayList<String> headerList = new ArrayList<String>();
                // Splits into the four fields "Day/Hour", "Current Location Forecast", " " and
                // "Destination Forecast", matching the column positions that getView reads from
                // the forecast rows.
                headerList.add("Day/Hour_Current Location Forecast_ _Destination Forecast");
                ListViewAdapter headerAdapter = new ListViewAdapter(getActivity(), headerList);
                header.setAdapter(headerAdapter);

                ListViewAdapter adapter = new ListViewAdapter(getActivity(), list);
                listView.setAdapter(adapter);
            }
        }
    }
}
