/*
 * Runs a driving-time limit screen: the user picks day or night mode, starts a countdown of about
 * five or two hours, and stops it to log the elapsed time as a Journey through
 * JourneysDatabaseHelper. One TextView is shared by a wall clock timer and the active countdown,
 * so the start handler pauses the clock and the stop handler restarts it. The mode flags, the
 * running flags, hasClicked and millis are fields read and written by all the click handlers and
 * countdown callbacks. A first-run dialog explains the screen and can be suppressed through
 * SharedPreferences.
 */
package ie.garlabex.carcompanion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DrivingTimer extends AppCompatActivity {

    // Variables Needed for the Day/Night Timer:
    public CountDownTimer driving_timer;
    /**
     * Day countdown length is 5 × 3,600,000 = 18,000,000 ms plus 2,000. The first tick shows 18002
     * s, which formats as 05 : 00 : 02, the same text the day button previews.
     */
    int dayMilliseconds = 18002000; // 5 hours in milliseconds, plus 2 seconds to account for delay
    /**
     * Night countdown length is 2 × 3,600,000 + 2,000 = 7,202,000 ms, first shown as 02 : 00 : 02.
     * The stop handler subtracts the last remaining time from this same value, so the two must
     * stay equal.
     */
    int nightMilliseconds = 7202000; // 2 hours in milliseconds, plus 2 seconds for delay
    public ToggleButton day_timer, night_timer;
    public Button start_time, stop_time;
    /**
     * Remaining milliseconds from the latest tick of whichever countdown is running. Stop
     * subtracts this from the mode's full length to get the journey length.
     */
    private long millis;
    /**
     * Night mode is selected at start. isDayRunning and isNightRunning record which countdown owns
     * the display and are cleared only by stop. hasClicked turns true on the first accepted start
     * and is not cleared here, so it only tells whether driving_timer has been assigned and can be
     * cancelled.
     */
    private Boolean isDayTime = false, isNightTime = true, hasClicked = false, isDayRunning = false, isNightRunning = false;
    public Context mContext;
    /**
     * Name of the SharedPreferences file that holds the skipDrivingTimer flag.
     */
    String PREFS_NAME = "preferences";

    // Setters and getters for determining the fatigue timer:
    public void setIsDayTime(Boolean bool) {
        isDayTime = bool;
    }

    public Boolean getIsDayTime() {
        return isDayTime;
    }

    public void setIsNightTime(Boolean bool) {
        isNightTime = bool;
    }

    public Boolean getIsNightTime() {
        return isNightTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_timer);

        // Builds the intro dialog with a checkbox taken from the checkbox layout; it is shown only
        // when the saved flag does not say to skip it.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        View textEntryView = inflater.inflate(R.layout.checkbox, null);
        final CheckBox dontShowAgain = (CheckBox) textEntryView.findViewById(R.id.skip);

        adb.setView(textEntryView);
        adb.setMessage("Research indicates that driver fatigue is a cause in every 1 in 5 driver deaths in Ireland. The Driving Timer aims to tackle this by regulating the time you spend at the wheel. Select your mode and hit start, before you drive!");

        // Both buttons save the checkbox state the same way, so either choice records whether to
        // skip the dialog next time; commit writes the value synchronously.
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked()) {
                    checkBoxResult = "checked";
                }
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("skipDrivingTimer", checkBoxResult);
                editor.commit();
            }
        });

        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked()) {
                    checkBoxResult = "checked";
                }
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("skipDrivingTimer", checkBoxResult);
                editor.commit();
            }
        });

        // A missing key defaults to NOT checked, so the dialog appears on first launch. It keeps
        // appearing until a button is pressed with the box ticked.
        if (!getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("skipDrivingTimer", "NOT checked").equals("checked")) {
            adb.show();
        }

        mContext = this;
        // Load up the XML file containing the toolbar when starting the activity:
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        // Clock showing the current time; its duration is long enough that it never finishes in practice:
        final TextView display_remaining_time = (TextView) findViewById(R.id.display_remaining_time);
        // The clock runs for 1,000,000,000 ms, about 11.6 days, ticking every second. Each tick
        // reads the device time from Calendar rather than the countdown value, so the display
        // shows the current time of day in 24-hour form.
        final CountDownTimer current_time = new CountDownTimer(1000000000, 1000) {

            int hours, minutes, seconds;

            @Override
            public void onTick(long millisUntilFinished) {
                Calendar c = Calendar.getInstance();
                hours = c.get(Calendar.HOUR_OF_DAY);
                minutes = c.get(Calendar.MINUTE);
                seconds = c.get(Calendar.SECOND);

                // Create the string to display the time in a hours:minutes:seconds format:
                String current_time_str = String.format("%02d", hours) + " : " + String.format("%02d", minutes) + " : " + String.format("%02d", seconds);
                // Update the timer value on the display:
                display_remaining_time.setText(current_time_str);
            }

            public int getHours() {
                return hours;
            }

            public int getMinutes() {
                return minutes;
            }

            public int getSeconds() {
                return seconds;
            }

            @Override
            public void onFinish() {
            }
        }.start();

        // The following sections handle the event of the start time button being pressed:
        start_time = (Button) findViewById(R.id.start_time);
        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The other mode's timer is running: leave it running
                if (getIsDayTime() ? isNightRunning : isDayRunning) {
                    return;
                }

                // Pressing start again in the same mode cancels the earlier countdown before a new
                // one is built. hasClicked keeps this from cancelling before driving_timer has
                // ever been set.
                if (hasClicked.equals(true)) {
                    driving_timer.cancel();
                }

                hasClicked = true;

                // The wall clock is stopped so it no longer overwrites the countdown shown in the
                // same TextView.
                current_time.cancel();

                // Day mode is tried first and the night branch runs only when night is selected.
                // With the mode flags as the two toggle buttons set them, one of these branches
                // applies.
                if (getIsDayTime().equals(true) && isNightRunning.equals(false)) {

                    isDayRunning = true;
                    Snackbar.make(findViewById(R.id.day_time), "Started Day Drive Timer", 3000).show();

                    driving_timer = new CountDownTimer(dayMilliseconds, 1000) {

                        @Override
                        @SuppressLint({"DefaultLocale", "SetTextI18n"}) // For String.format;
                        public void onTick(long millisUntilFinished) {

                            // Keep the remaining millis for computing the journey length:
                            millis = millisUntilFinished;

                            // The remaining time is split into units. For 16,202,000 ms, 16202 s
                            // gives 270 min and 4 h, which is shown as 04 :30 : 02 after the % 60
                            // on minutes and seconds.
                            long seconds_remaining = millisUntilFinished / 1000;
                            long mins_remaining = seconds_remaining / 60;
                            long hours_remaining = mins_remaining / 60;

                            display_remaining_time.setText(String.format("%02d", (hours_remaining % 24)) + " : " +  String.format("%02d", (mins_remaining % 60)) + " : " + String.format("%02d", (seconds_remaining % 60)));
                        }

                        @Override
                        @SuppressLint("SetTextI18n") // For setText("done!");
                        public void onFinish() {
                            // At zero the display shows done!, a Snackbar asks the driver to stop
                            // and the notification sound plays. isDayRunning stays true until stop
                            // is pressed, so stop still saves the journey afterwards.
                            display_remaining_time.setText("done!");
                            Snackbar.make(findViewById(R.id.night_time), "You should stop driving.", 3000).show();
                            alert();
                        }
                    }.start();
                }

                else if (getIsNightTime().equals(true) && isDayRunning.equals(false)) {

                    isNightRunning = true;
                    Snackbar.make(findViewById(R.id.night_time), "Started Night Drive Timer", 3000).show();

                    // The night countdown formats the display the same way as the day one, and
                    // adds sound alerts at fixed remaining times.
                    driving_timer = new CountDownTimer(nightMilliseconds, 1000) {

                        @Override
                        @SuppressLint({"DefaultLocale", "SetTextI18n"}) // For String.format;
                        public void onTick(long millisUntilFinished) {

                            // Keep the remaining millis for computing the journey length:
                            DrivingTimer.this.millis = millisUntilFinished;


                            long seconds_remaining = millisUntilFinished / 1000;
                            long mins_remaining = seconds_remaining / 60;
                            long hours_remaining = mins_remaining / 60;

                            // Alert the user at 2 hours, 1.5 hours, 1 hour, 30 minutes and 10 minutes remaining:
                            if(seconds_remaining ==  600 || seconds_remaining == 1800 || seconds_remaining == 3600 ||
                                    seconds_remaining == 5400 || seconds_remaining == 7200) {
                                alert();
                                display_remaining_time.setText(hours_remaining + " hrs & " + mins_remaining + " mins until stop.");
                            }

                                // Countdown the timer:
                            display_remaining_time.setText(String.format("%02d", (hours_remaining % 24)) + " : "
                                    +  String.format("%02d", (mins_remaining % 60)) + " : "
                                    + String.format("%02d", (seconds_remaining % 60)));

                        }

                        @Override
                        @SuppressLint("SetTextI18n") // For setText("done!");
                        public void onFinish() {
                            display_remaining_time.setText("done!");
                            alert();
                            Snackbar.make(findViewById(R.id.night_time), "You should stop driving.", 3000).show();
                        }
                    }.start();
                }
            }
        });

        // The following code handles the event of the stop timer button being pressed:
        stop_time = (Button) findViewById(R.id.stop_time);
        stop_time.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            // For setText("hours:mins:seconds");
            @Override
            public void onClick(View v) {

                // hasClicked is false before the first start, when driving_timer is still null, so
                // this skips cancelling a timer that was never created.
                if (hasClicked.equals(true)) {
                    driving_timer.cancel();
                }

                // Only a running countdown is logged. If nothing is running, both branches are
                // skipped and only the clock is restarted. A second press of stop saves nothing,
                // because the first press already cleared the running flags.
                if (isDayRunning.equals(true) && hasClicked.equals(true)) {
                    Snackbar.make(findViewById(R.id.night_time), "Stopped Day Drive Timer", 3000).show();

                    JourneysDatabaseHelper databaseHelper = JourneysDatabaseHelper.getInstance(mContext);

                    // Calculate the length of the journey:
                    long diff = dayMilliseconds - millis;

                    int[] hoursMinsSecs = convertMsToHMmSs(diff);

                    int hours = hoursMinsSecs[0];
                    int mins = hoursMinsSecs[1];
                    int secs = hoursMinsSecs[2];

                    // Generate dates/times:
                    Date timeOfCompletion = new Date();
                    // The completion stamp uses the device's default time zone, as day-month-year
                    // and as 24-hour hours:minutes.
                    String date = new SimpleDateFormat("dd-MM-yyyy").format(timeOfCompletion);
                    String time = new SimpleDateFormat("HH:mm").format(timeOfCompletion);

                    Journey journey = new Journey();
                    journey.date = date;
                    journey.time = time;
                    journey.hours = hours;
                    journey.mins = mins;
                    journey.secs = secs;

                    // addJourney writes the row inside a transaction and logs an insert failure
                    // rather than throwing it.
                    databaseHelper.addJourney(journey);
                }

                else if (isNightRunning.equals(true) && hasClicked.equals(true)) {
                    Snackbar.make(findViewById(R.id.day_time), "Stopped Night Drive Timer", 3000).show();

                    JourneysDatabaseHelper databaseHelper = JourneysDatabaseHelper.getInstance(mContext);

                    // Calculate the length of the journey:
                    long diff = nightMilliseconds - millis;

                    int[] hoursMinsSecs = convertMsToHMmSs(diff);

                    int hours = hoursMinsSecs[0];
                    int mins = hoursMinsSecs[1];
                    int secs = hoursMinsSecs[2];

                    Date timeOfCompletion = new Date();
                    String date = new SimpleDateFormat("dd-MM-yyyy").format(timeOfCompletion);
                    String time = new SimpleDateFormat("HH:mm").format(timeOfCompletion);

                    Journey journey = new Journey();
                    journey.date = date;
                    journey.time = time;
                    journey.hours = hours;
                    journey.mins = mins;
                    journey.secs = secs;

                    databaseHelper.addJourney(journey);
                }

                // Reset the times booleans:
                isDayRunning = false;
                isNightRunning = false;

                // Start up the clock:
                current_time.start();
                display_remaining_time.setText("00 : 00 : 00");
            }
        });

        // Handle the day time button onClick event:
        day_timer = (ToggleButton) findViewById(R.id.day_time);
        day_timer.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                // Selecting day recolours the buttons and switches the mode flags. A countdown
                // already running keeps going, and stop still logs it by its own running flag.
                set_day_colour();
                setIsDayTime(true);
                setIsNightTime(false);

                // If neither timer is active, show the starting value of the selected countdown:
                if(isDayRunning.equals(false) && isNightRunning.equals(false)) {
                    current_time.cancel();
                    display_remaining_time.setText("05 : 00 : 02");
                }
            }
        });

        // The following code handles the onClick event for the night time key:
        night_timer = (ToggleButton) findViewById(R.id.night_time);
        night_timer.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                set_night_colour();
                setIsDayTime(false);
                setIsNightTime(true);

                // If neither timer is active, show the starting value of the selected countdown:
                if(isDayRunning.equals(false) && isNightRunning.equals(false)) {
                    current_time.cancel();
                    display_remaining_time.setText("02 : 00 : 02");
                }
            }
        });
    }

    /**
     * Day mode is highlighted here: the day and start buttons get black backgrounds with yellow
     * text, and the night and stop buttons get the reverse.
     */
    public void set_day_colour() {
        night_timer.setBackgroundColor(Color.YELLOW);
        night_timer.setTextColor(Color.BLACK);

        day_timer.setBackgroundColor(Color.BLACK);
        day_timer.setTextColor(Color.YELLOW);

        start_time.setBackgroundColor(Color.BLACK);
        start_time.setTextColor(Color.YELLOW);
        stop_time.setBackgroundColor(Color.YELLOW);
        stop_time.setTextColor(Color.BLACK);
    }

    /**
     * Mirror image of set_day_colour, highlighting the night and stop buttons instead.
     */
    public void set_night_colour() {
        night_timer.setBackgroundColor(Color.BLACK);
        night_timer.setTextColor(Color.YELLOW);

        day_timer.setBackgroundColor(Color.YELLOW);
        day_timer.setTextColor(Color.BLACK);

        start_time.setBackgroundColor(Color.YELLOW);
        start_time.setTextColor(Color.BLACK);
        stop_time.setBackgroundColor(Color.BLACK);
        stop_time.setTextColor(Color.YELLOW);
    }

    // Plays the default notification sound to alert the user of their limited breaks,
    // and when their time is up:
    public void alert() {
        // Any exception while finding or playing the default notification sound is printed and
        // swallowed, so the timer callback that called alert carries on.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play(); }catch(Exception e){
                e.printStackTrace();
        }
    }

    // Method used to convert an amount of milliseconds into hours, minutes and seconds:
    public static int[] convertMsToHMmSs(long millis) {
        // Each unit is taken from the whole millisecond count and reduced by its range. For
        // example, 5,430,000 ms gives 5430 s % 60 = 30 s, 90 min % 60 = 30 min and 1 h, returned
        // as {1, 30, 30}; hours wrap at 24.
        int[] HMS = new int[3];
        int secs = (int) (millis / 1000) % 60;
        int mins = (int) ((millis / (1000 * 60)) % 60);
        int hours = (int) ((millis / (1000 * 60 * 60)) % 24);

        HMS[0] = hours;
        HMS[1] = mins;
        HMS[2] = secs;

        return HMS;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu that holds the history entry.
        getMenuInflater().inflate(R.menu.driving_timer_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toRet;
        // The history item opens JourneyHistory and reports the event as handled; any other item
        // is passed to the superclass.
        switch (item.getItemId()) {
            case R.id.action_history:
                Intent journeys = new Intent(this, JourneyHistory.class);
                startActivity(journeys);
                toRet = true;
                break;
            default:
                toRet = super.onOptionsItemSelected(item);
                break;
        }
        return toRet;
    }
}
