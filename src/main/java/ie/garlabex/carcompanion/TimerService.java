/*
 * Runs a 15-minute nap countdown as a started service, showing progress in an ongoing notification
 * and broadcasting the remaining time under the action str_receiver. onCreate builds one reusable
 * broadcast intent and a full-length timer. Each start command starts that timer unless it is
 * already running. A pause arrives as a broadcast with the action CoffeeOrNap.str_activity and the
 * "pause" extra. Pausing swaps in a timer for the remaining time, so the next start resumes from
 * there. When the countdown finishes, everything is reset to full length and the service
 * broadcasts "setPlay".
 */
package ie.garlabex.carcompanion;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

public class TimerService extends Service {

    // Notification member variables
    NotificationCompat.Builder countdownNoteBuilder;
    private NotificationManager mNotifyMgr;
    /**
     * Every notify and cancel call uses this ID, so each update replaces the same notification.
     */
    final int NOTI_ID = 2; // notification ID

    /**
     * 15 × 60 × 1000 = 900000 ms. This fits in an int and serves as both the full duration and the
     * progress maximum.
     */
    private final int TIMER_LENGTH = 15 * 60 * 1000; // timer length: 15min in milliseconds

    /**
     * Updated on each tick and used as the new timer length after a pause.
     */
    long napTimeRemaining; //remaining nap time in milliseconds

    // Normal timer
    private final int COUNT_DOWN_INTERVAL = 1000; //countdown interval
    private CountDownTimer napTimer;

    /**
     * Stops a second start command from restarting a timer that is already counting. It is cleared
     * on pause and on finish.
     */
    boolean timerRunning = false; //timer status

    public TimerService() {
        napTimer = null;
    }

    /**
     * Action of every broadcast this service sends.
     */
    public static String str_receiver = "com.countdowntimerservice.receiver";


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request goes through the running guard in startNapTimer.
        startNapTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    public void startNapTimer() {
        if (!timerRunning) {
            timerRunning = true;
            // The notification builder is rebuilt on each start, with an empty progress bar out of
            // TIMER_LENGTH.
            countdownNoteBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Nap Timer")
                    .setContentText("Timer is running.")
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX) // for heads up
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setProgress(TIMER_LENGTH, 0, false);

            // Creates an explicit intent for an Activity in your app
            Intent resultIntent = new Intent(this, CoffeeOrNap.class);
            // Specify what activity it should open
            resultIntent.setAction(Intent.ACTION_MAIN);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Tapping the notification opens CoffeeOrNap, using request code 0 and no flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
            countdownNoteBuilder.setContentIntent(pendingIntent);

            // Starts whichever timer is current: full length, or the remaining time after a pause.
            napTimer.start();
        }
    }

    private static Service sInstance;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        // The same intent is reused for every broadcast. Extras persist between sends, so the
        // boolean flags are set and then reset around single sends.
        intent = new Intent(str_receiver);
        napTimeRemaining = TIMER_LENGTH;
        mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        initialiseTimer();
        // Listens for pause signals from CoffeeOrNap.
        registerReceiver(broadcastReceiver, new IntentFilter(CoffeeOrNap.str_activity));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so no tick overwrites the final broadcast. Receivers then
        // get TIMER_LENGTH with updateTextOnly set to true, and the flag is cleared afterwards.
        napTimer.cancel();
        unregisterReceiver(broadcastReceiver);
        mNotifyMgr.cancel(NOTI_ID);
        intent.putExtra("updateTextOnly", true);
        sendBroadcastUpdate(TIMER_LENGTH);
        intent.putExtra("updateTextOnly", false);
        super.onDestroy();

    }

    private void initialiseTimer() {
        initialiseTimer(TIMER_LENGTH);
    }


    /**
     * Ticks about once per second until millis have elapsed.
     */
    private void initialiseTimer(long millis) {
        napTimer = new CountDownTimer(millis, COUNT_DOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                sendBroadcastUpdate(millisUntilFinished);
                napTimeRemaining = millisUntilFinished;
                countdownNoteBuilder
                        .setProgress(TIMER_LENGTH, TIMER_LENGTH - (int) millisUntilFinished, false)
                        .setContentText("Timer is running");
                mNotifyMgr.notify(NOTI_ID, countdownNoteBuilder.build());
            }

            @Override
            public void onFinish() {
                // Resets to a fresh full-length timer and clears the running flag, so the next
                // start begins a new 15 minutes.
                napTimeRemaining = TIMER_LENGTH;
                initialiseTimer();
                timerRunning = false;
                sendBroadcastPlayButton();
                // Notification Sound and Vibration on Notification
                Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                // Adds an alarm sound, lights flashing 1000 ms on and 1000 ms off, and a vibration
                // pattern. Setting it not ongoing lets the user dismiss the notification.
                countdownNoteBuilder.setSound(notificationSoundUri,AudioManager.STREAM_ALARM)
                        .setProgress(TIMER_LENGTH, 0, false)
                        .setContentText("Timer is finished!")
                        .setLights(Color.argb(255, 255, 255, 255), 1000, 1000)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setOngoing(false);
                mNotifyMgr.notify(NOTI_ID, countdownNoteBuilder.build());
            }
        };
    }

    Intent intent;

    /**
     * Only the TIME extra changes here. Any other extras already on the shared intent go out with
     * it.
     */
    private void sendBroadcastUpdate(long millis) {
        intent.putExtra("TIME", millis);
        sendBroadcast(intent);
    }

    /**
     * setPlay is true for this single broadcast only, so later TIME updates carry false.
     */
    private void sendBroadcastPlayButton() {
        intent.putExtra("setPlay", true);
        sendBroadcast(intent);
        intent.putExtra("setPlay", false);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only a true "pause" extra acts. Resuming happens through a new start command.
            boolean pauseSignal = intent.getBooleanExtra("pause", false);
            if (pauseSignal) {
                napTimer.cancel();
                // Replaces the cancelled timer with one for the remaining time. For example,
                // pausing at 420000 ms left makes the next start count down 420000 ms, and the
                // progress bar carries on from 480000 elapsed.
                initialiseTimer(napTimeRemaining);
                timerRunning = false;
                countdownNoteBuilder.setContentText("Timer is paused");

                mNotifyMgr.notify(NOTI_ID, countdownNoteBuilder.build());
            }
        }
    };
}
