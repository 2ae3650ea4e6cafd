package ie.garlabex.carcompanion;

import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Nap timer screen. TimerService does the countdown and reports through broadcasts; this activity
 * only drives the buttons, the text and the progress bar.
 */
public class CoffeeOrNap extends AppCompatActivity {


    // intent used when a start stop or pause command is sent to the timer service
    Intent pause_resume_broadcast;
    Intent timer_service;

    // string for providing a broadcast receiver with an identifier
    public static String str_activity = "com.coffeenapactivity.receiver";

    ///////////////////////
    // define constants //
    ///////////////////////

    private final int PLACE_PICKER_REQUEST =1;

    /**
     * 15 minutes = 900000 ms. This is also the progress bar maximum, so progress is elapsed time
     * in ms.
     */
    private final int TIMER_LENGTH = 15 * 60 * 1000;

    // countdown tick interval (ms)
    private final int COUNT_DOWN_INTERVAL = 1000;

    //used for determining the number of `...`'s to be displayed during animation
    private int numDots = 0;

    private final int COUNTDOWN_NOTE_ID = 1;

    // text view
    TextView timerOutput;
    SharedPreferences.Editor sharedPrefsEdit;
    private Button playPauseButton;
    private NotificationManager mNotifyMgr;
    /**
     * Exactly one of playButton, pauseButton and resumeButton is true. The set*Button methods
     * switch them together with the label.
     */
    boolean playButton=true, resumeButton=false,pauseButton=false,resume=false;
    private ProgressBar progress;
    private ValueAnimator animator;
    private NotificationCompat.Builder countdownNoteBuilder;
    CurrentLocation currentLocation;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coffee_or_nap);



        timerOutput = (TextView) findViewById(R.id.timer_text);

        playPauseButton = (Button) findViewById(R.id.play_pause_nap_button);

        //set a default reference for the value animator
        animator = new ValueAnimator();

        progress = findViewById(R.id.determinateBar);

        progress.setMax(TIMER_LENGTH);
        //set up the fields in the shared prefs class
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.timer_preferences_filepath),
                Context.MODE_PRIVATE);
        sharedPrefsEdit = sharedPref.edit();


        timer_service = new Intent(getApplicationContext(), TimerService.class);

        //intent used to broadcast pause commands to the timer service
        pause_resume_broadcast = new Intent(str_activity);

        //initialise the progress bar to the zero state
        progress.setProgress(0);
        //after half a second, fill the progress bar if it is still empty
        new CountDownTimer(500,100){
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                // Skipped if a timer broadcast has already moved the bar during the first 500 ms.
                if (progress.getProgress()==0) animateProgressBar(true,250);
            }
        }.start();
    }


    /**
     * Play starts the service and pause sends a broadcast. Resume calls startService again,
     * exactly as play does.
     */
    public void playPauseButtonAction(View view){

        if(playButton){

            //if the progress is at 0 then it must be the beginning of the timer, so animate the progress into position

            if( progress.getProgress() == 0) animateProgressBar(false,500);
            startNap();

            setPauseButton();

        }else if(pauseButton) {
            pauseTimer();
            setResumeButton();

        }else if (resumeButton){

            startNap();
            setPauseButton();

        }

    }

    public void stopButtonAction(View view){
        // Restarts the dot cycle so the next run begins with no dots.
        numDots =0;
        setPlayButton();

        stopTimer();

    }

    /// ///////////////////////////////////////////////////////////////////////////////////////////// ///
    ///
    public void startNap(){

        startService(timer_service);


    }

    /// ///////////////////////////////////////////////////////////////////////////////////////////// ///

    public void stopTimer(){
        stopService(timer_service);
        // Fills the bar back to full over 300 ms.
        animateProgressBar(true);

    }

    /// ///////////////////////////////////////////////////////////////////////////////////////////// ///

    public void pauseTimer(){

        // The intent is reused, so the extra is set back to false after sending. Any later send of
        // this intent carries false.
        pause_resume_broadcast.putExtra("pause",true);
        sendBroadcast(pause_resume_broadcast);
        pause_resume_broadcast.putExtra("pause",false);

    }

    //when the nap is stopped or finished, change the button action to start
    public void setPlayButton(){
        playButton = true;
        pauseButton =false;
        resumeButton=false;
        playPauseButton.setText("Start Nap");
    }

    //when the nap is running, change the button action to pause
    public void setPauseButton(){
        playButton = false;
        pauseButton =true;
        resumeButton=false;
        playPauseButton.setText("Pause Timer");

    }

    //when the nap is paused, change the start button action to resume
    public void setResumeButton(){
        playButton = false;
        pauseButton =false;
        resumeButton=true;
        playPauseButton.setText("Resume Timer");

    }

    //      Function used to recieve timer broadcasts

    //Note: this receiver has to be within the same class
    //      as the button or progress bar its manipulating
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Shadows the field of the same name. setPlay takes priority over updateTextOnly, and
            // a missing TIME reads as 0.
            boolean playButton = intent.getBooleanExtra("setPlay",false);
            boolean updateTextOnly = intent.getBooleanExtra("updateTextOnly",false);

            //call to set the start button as `play` if the time has run out
            if (playButton==true){

                setPlayButton();
            } else if (updateTextOnly){

                //  get the time from the intent
                long timeRemaining = intent.getLongExtra("TIME",0);

                //  update the text output
                setTimeRemaining(timeRemaining);

            }else {

                //  get the time from the intent
                long timeRemaining = intent.getLongExtra("TIME",0);

                //  update the text output and the progress bar
                setTimerOutputAndProgress(timeRemaining);
            }
        }

    };

    public void setTimeRemaining(long millis) {
        String timeRemaining = formatTimeString(millis);
        String dots = calculateLittleDots(millis);
        String output = timeRemaining + dots;
        timerOutput.setText(output);
    }

    //onClick methods that search for nearby cafes, gas stations and shops
    public void searchForCafe(View view) {
        // A geo:0,0 URI with a q query asks a map app to search near the current position.
        // startActivity throws ActivityNotFoundException if no installed app handles it.
        Intent searchCafes = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Cafes"));
        startActivity(searchCafes);
    }

    public void searchForStations(View view) {
        Intent searchGasStations = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Gas+stations"));
        startActivity(searchGasStations);
    }

    public void searchForShops(View view) {
        Intent searchGroceries = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Groceries"));
        startActivity(searchGroceries);
    }

    public String formatTimeString(long millis) {
        // The cast applies to millis before dividing, and the result is truncated to whole units.
        // For example, 125000 ms gives "2 Minutes" and 59999 ms gives "59 seconds".
        int second = (int) millis / 1000;
        String remainingTime;

        if (second >= 60) {
            int minute = (second / 60);
            remainingTime = (minute + " Minutes");
        } else {
            remainingTime = second + " seconds";
        }
        return remainingTime;
    }

    /**
     * numDots cycles through 0..3 and keeps its value between calls. Each call advances it unless
     * millis is a multiple of 1200, so the text gains ". " up to three times and then drops back
     * to none.
     */
    private String calculateLittleDots(long millis) {
        //`numDots` is incremented unless millis is a multiple of 1200, modulo 4 keeps the value within the desired range
        String dots = "";
        if (millis % 1200 != 0) {
            numDots = (numDots + 1) % 4;
        }
        for (int i = 0; i < numDots; i++) {
            dots = dots + ". ";
        }
        return dots;
    }

    private void animateProgressBar(boolean reverse){
        animateProgressBar(reverse, 300);
    }


    /// ////////////////////////////////////////////////////////////////////
    /*          Animate Progress Bar
    *   Animates the progress bar from its current value to empty (reverse == false)
    *   or to full (reverse == true), unless an animation is already running.
    * */
    private void animateProgressBar(boolean reverse,int animationTime){


        // isRunning works before the first call because onCreate installs a placeholder animator
        // that is not running. Calls made while an animation runs are dropped, not queued.
        if(!animator.isRunning()){

            int initialValue;
            int finalValue;

            //not reversed: animate to empty
            if (!reverse) {

                initialValue = progress.getProgress();

                finalValue = 0;

            } else {        //reversed: animate to full

                initialValue = progress.getProgress();

                finalValue = TIMER_LENGTH;
            }


            animator = ValueAnimator.ofInt(initialValue,finalValue);
            animator.setDuration(animationTime);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    progress.setProgress((int)animator.getAnimatedValue());

                }
            });
            animator.start();

        }


    }

    //method to patch up the disconnect of updating views seperatly
    public void setTimerOutputAndProgress(long millis) {
        // Progress is left alone during an animation so that timer ticks do not fight it, but the
        // text still updates. For example, 600000 ms remaining gives progress 300000, one third of
        // the bar.
        if (!animator.isRunning()) {
            progress.setProgress(TIMER_LENGTH - (int) millis);
        }

        setTimeRemaining(millis);

    }



    /// ///////////////////////////////////////////////////////////////////////////////// ///
    @Override
    protected void onResume() {
        // Registration is paired with onPause, so broadcasts sent while this activity is paused
        // are not received here.
        super.onResume();

        //  Register broadcast recievers

        registerReceiver(broadcastReceiver, new IntentFilter(TimerService.str_receiver));
    }

    @Override
    protected void onPause() {
        super.onPause();
        //unregister the broadcast receiver to avoid conflicts
        unregisterReceiver(broadcastReceiver);
    }



}
