/*
 * Looks up a speed limit by passing m_args to RetrieveSpeedJSON and waiting for its result. It
 * then reads maxspeed from the tags of the first entry in the response's elements array. Call
 * setArgs before run, or use run(String), which does both.
 */
package ie.garlabex.carcompanion;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedLimitRetriever implements Runnable {

    /**
     * Holds 200.0 until a lookup succeeds; a failed lookup keeps the last value.
     */
    Double speed =200.0;
    String m_args;

    // Start this speed limit retriever
    public void run(String args) {
        setArgs(args);
        run();
    }

    // Set the arguments used by the speed limit request
    public void setArgs(String args) {
        m_args = args;
    }

    public String getArgs() {
        return m_args;
    }

    public double getSpeed() {
        return speed;
    }


    @Override
    public void run() {
        String response = "No speed limit data";
        try {
            response = new RetrieveSpeedJSON().execute(m_args).get();
            } catch (InterruptedException e){
            e.printStackTrace();
            } catch (ExecutionException e) {
            e.printStackTrace();
        }

        JSONObject obj = new JSONObject();
        if (response != null) {

            try {
                obj = new JSONObject(response);
                } catch (JSONException e){
                e.printStackTrace();
                }
        }

        JSONArray elements = new JSONArray();
        JSONObject tags = new JSONObject();

        try {
            elements = obj.getJSONArray("elements");
            } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // An empty elements array, or a missing tags or maxspeed, throws JSONException here,
            // so speed is left unchanged.
            tags = elements.getJSONObject(0).getJSONObject("tags");
            speed = tags.getDouble("maxspeed");

            System.out.println("got speed");
        } catch (JSONException e) {
            System.out.println("Can't get speed right now.");
        }
    }
}
