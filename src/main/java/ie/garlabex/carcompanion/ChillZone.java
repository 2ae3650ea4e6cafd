/*
 * Runs a paced-breathing screen in which a drawn circle repeatedly grows, pauses, shrinks and
 * pauses while a label reads Inhale, Hold or Exhale. onCreate first shows a driving warning dialog
 * unless a stored preference says to skip it. It then builds four CircleAnimator phases over one
 * Circle and the outer ring view. Each phase's end listener starts the next, so the loop runs
 * inflate → hold → deflate → hold → inflate until reset. The shared keepAnimating flag decides
 * whether an ending phase hands on to the next; the spinner changes only the inflate and deflate
 * durations.
 */
package ie.garlabex.carcompanion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

public class ChillZone extends AppCompatActivity {

    // Inhale/exhale animation duration (ms), updated from the spinner
    private static int NUM_MILLISECONDS_ANIMATE = 5000;
    /**
     * The four phases of one breathing cycle, chained through their animation listeners in
     * onCreate.
     */
    private CircleAnimator deflator, hold_in, hold_out, inflator;
    // Display attribute
    int width, originalDiameter;
    /**
     * Set true whenever any phase starts and false by the reset button; each end listener only
     * starts the next phase while it is true.
     */
    private boolean keepAnimating = true;

    String PREFS_NAME = "preferences";
    private CheckBox dontShowAgain;

    View outerCircle;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chill_zone);

        // Inflated with no parent because it becomes the dialog's content view, which holds the
        // "don't show again" checkbox.
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.checkbox, null);

        Spinner staticSpinner = findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(this, R.array.num_seconds_array,
                        android.R.layout.simple_spinner_item);
        staticAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        staticSpinner.setAdapter(staticAdapter);
        // Preselects the third entry, so the first selection callback reports that entry's
        // duration.
        staticSpinner.setSelection(2);

        // The callback uses inflator and deflator, which are assigned further down in onCreate, so
        // it must not run before they exist.
        staticSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //On selecting a spinner item
                String selectedItem = (String) parent.getItemAtPosition(position);
                // Only the first character is read as a digit; an entry whose first character is 4
                // gives 4 seconds, stored as 4000 ms.
                int numSeconds = Character.getNumericValue(selectedItem.charAt(0));
                //Setting up duration time
                NUM_MILLISECONDS_ANIMATE = numSeconds * 1000;
                // The hold phases keep their fixed 1000 ms.
                inflator.setDuration(NUM_MILLISECONDS_ANIMATE);
                deflator.setDuration(NUM_MILLISECONDS_ANIMATE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        dontShowAgain = (CheckBox) textEntryView.findViewById(R.id.skip);

        adb.setView(textEntryView);

        adb.setTitle("Warning");
        adb.setMessage("Please do not use ChillZone while attempting to drive. Doing so is incredibly dangerous, and could lead to serious injury, or death.");

        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The choice is stored as a string rather than a boolean; only the exact value
                // "checked" suppresses the dialog later.
                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                editor.putString("skipMessage", checkBoxResult);

                // commit writes synchronously, so the choice is saved before the dialog closes.
                editor.commit();

            }
        });

        // Cancel saves the checkbox the same way as Ok, so either button records "don't show
        // again".
        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String checkBoxResult = "NOT checked";
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                editor.putString("skipMessage", checkBoxResult);

                editor.commit();

            }
        });

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // On first run nothing is stored, so the default "NOT checked" makes the warning appear.
        String skipMessage = settings.getString("skipMessage", "NOT checked");

        if (!skipMessage.equals("checked"))
            adb.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        // Get initial circle diameter from dimensions.xml
        originalDiameter = getResources().getDimensionPixelSize(R.dimen.circle_diameter);

        final Circle circle = findViewById(R.id.circle);
        // Setting circle at the center of the screen
        circle.setX((circle.getLayoutParams().width)/2 -200);
        circle.setY((circle.getLayoutParams().height)/2 -200);
        // We initialise a rect to animate its size attributes
        // (while keeping the aspect ratio 1:1 during animation)
        final RectF rect = new RectF(0, 0, 400, 400);
        circle.setRect(rect);

        // Get outer circle shape to modify its diameter
        outerCircle = findViewById(R.id.btn);

        // Text view to display inhale/hold/exhale
        final TextView userInstructions = findViewById(R.id.inhale_exhale_hold);

        // Instantiate different animations
           inflator = new CircleAnimator(circle, true, false, outerCircle, originalDiameter,userInstructions);
         deflator = new CircleAnimator(circle, false, false, outerCircle, originalDiameter,userInstructions);
        hold_in = new CircleAnimator(circle, false, true, outerCircle, originalDiameter,userInstructions);
        hold_out = new CircleAnimator(circle, true, true, outerCircle, originalDiameter,userInstructions);

        // Set animation timings (ms)
        inflator.setDuration(NUM_MILLISECONDS_ANIMATE);
        deflator.setDuration(NUM_MILLISECONDS_ANIMATE);
        // Holds last a fixed 1 second whatever the spinner says.
        hold_in.setDuration(1000);
        hold_out.setDuration(1000);

        // Add listeners to animations so that when it ends, they trigger next animation (circle continuously animates)

        // Once we finished inflating, we hold
        inflator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Any phase starting re-arms the loop, so pressing Start after a reset resumes
                // chaining.
                keepAnimating = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                // Left intentionally blank
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (keepAnimating) {
                    userInstructions.setText("Hold");
                    circle.startAnimation(hold_in);
                }
            }
        });

        // Then we deflate
        hold_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                keepAnimating = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                // Left intentionally blank
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (keepAnimating) {
                    userInstructions.setText("Exhale");
                    circle.startAnimation(deflator);
                }
            }
        });

        // Then we hold again
        deflator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                keepAnimating = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                // Left intentionally blank
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (keepAnimating) {
                    // Set the circle with its original diameter (fundamental when repeating animations)
                    // Keep the new position of the center and the new diameter wrote in the width attribute
                    float newDiameter = circle.getRect().width();
                    // The deflate phase leaves the rect at whatever width it reached. Resetting it
                    // to 400 and shifting X and Y by half the difference keeps the centre in
                    // place. For example, a final width of 396 moves X and Y by −2, so the centre
                    // stays at X+198.
                    rect.set(0, 0, 400, 400);
                    circle.setRect(rect);
                    circle.setX(circle.getX() + ((newDiameter - 400) / 2));
                    circle.setY(circle.getY() + ((newDiameter - 400) / 2));
                    userInstructions.setText("Hold");
                    // Starting the hold after re-centring means the next inflate begins from a
                    // 400-pixel circle at the same centre.
                    circle.startAnimation(hold_out);
                }
            }
        });

        // Then we repeat
        hold_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                keepAnimating = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                // Left intentionally blank
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (keepAnimating) {
                    // Completes the cycle by restarting the inflate phase; the spinner's latest
                    // duration takes effect here.
                    circle.startAnimation(inflator);
                    userInstructions.setText("Inhale");
                }
            }
        });

        // Start button triggers the breathing cycle
        Button startButton = (Button) findViewById(R.id.button_id);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manually start the first animation
                userInstructions.setText("Inhale");
                // Nothing animates until Start is pressed; later phases are started only by the
                // listeners.
                circle.startAnimation(inflator);
            }
        });

        // Reset button
        Button resetButton = (Button) findViewById(R.id.button_id2);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop the cycle and restore the circles
                circle.clearAnimation();
                reset(circle, outerCircle);
                // Set after clearAnimation and reset, so an end callback that runs later finds
                // false and starts no further phase.
                keepAnimating = false;
            }
        });
    }

    // Reset circle
    private void reset(Circle circle, View outerCircle) {
        // Repeats the deflate listener's re-centring so a cycle stopped mid-phase returns to a
        // 400-pixel circle around its current centre.
        final RectF rect = new RectF(0, 0, 400, 400);
        // Set the circle with its original diameter (fundamental when repeating animations)
        // Keep the new position of the center and the new diameter wrote in the width attribute
        float newDiameter = circle.getRect().width();
        rect.set(0, 0, 400, 400);
        circle.setRect(rect);
        circle.setX(circle.getX() + ((newDiameter - 400) / 2));
        circle.setY(circle.getY() + ((newDiameter - 400) / 2));
        // requestLayout makes the view pick up the new rect and position.
        circle.requestLayout();

        // Set circleshape to original diameter
        ViewGroup.LayoutParams params = outerCircle.getLayoutParams();
        // The outer ring is returned to the diameter read from dimensions, undoing the animators'
        // 2-pixel steps.
        params.width = originalDiameter;
        params.height = originalDiameter;
        outerCircle.setLayoutParams(params);
    }
}
