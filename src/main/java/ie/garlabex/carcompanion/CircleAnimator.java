/*
 * Drives one phase of the breathing circle as an Android Animation. On each frame of a non-hold
 * phase it widens or narrows the Circle's drawing rect by 2 pixels. It also moves the view 1 pixel
 * the opposite way so the centre stays put, and steps the outer ring view by 2 pixels within its
 * bounds. The circle's fill colour and the instruction text colour blend between two blues
 * according to elapsed time. A hold phase leaves everything unchanged.
 */
package ie.garlabex.carcompanion;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

public class CircleAnimator extends Animation {

    private Circle circle;
    private boolean inflate, hold;
    private View outerCircle;
    /**
     * The smallest outer-ring width a deflate phase will shrink towards; Diameter can replace it.
     */
    private float originalDiamater;
    TextView userInstructions;

    // Constructor
    public CircleAnimator(Circle circle, boolean inflate, boolean hold, View outerCircle, float originalDiamater, TextView userInstructions) {
        this.circle = circle;
        this.inflate = inflate;
        this.hold = hold;
        this.outerCircle = outerCircle; // to change view diameter at the same time as canvas to keep the arc smooth
        this.originalDiamater = originalDiamater;
        this.userInstructions = userInstructions; //Allows to manipulate UI elements
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {

        RectF oldRect = circle.getRect();

        // Hold phases skip all of this, so they change neither size nor colour while their
        // duration runs.
        if(!hold)
        {
            // Elapsed share of the animation, in percent
            long percentElapsed = (long)(((double)(AnimationUtils.currentAnimationTimeMillis() - getStartTime())/getDuration()) * 100);

            // Circle colour RGB
            int R = 0;
            int G = 0;
            int B = 0;

            if (inflate) {
                // Blend from (20, 27, 135) towards (167, 195, 229)
                R = (int) Math.abs(167 * percentElapsed + (100 - percentElapsed) * 20) / 100;
                G = (int) Math.abs(195 * percentElapsed + (100 - percentElapsed) * 27) / 100;
                B = (int) Math.abs(229 * percentElapsed + (100 - percentElapsed) * 135) / 100;

                // The ring grows only while the circle is at least 5 pixels wider than the ring,
                // so it trails the circle instead of leading it.
                if ((circle.getRect().width() - 5) >= outerCircle.getLayoutParams().width){
                    ViewGroup.LayoutParams params = outerCircle.getLayoutParams();
                    params.width = params.width + 2;
                    params.height = params.height + 2;
                    outerCircle.setLayoutParams(params);
                }
                // Moving left and up by 1 while the rect grows by 2 keeps the centre fixed; size
                // changes per frame, so the total growth depends on how many frames run.
                circle.setX(circle.getX() - 1);
                circle.setY(circle.getY() - 1);
                circle.setRect(new RectF(oldRect.left, oldRect.top, oldRect.right + 2, oldRect.bottom + 2));
                circle.requestLayout();
            } else {
                // Blend from (167, 195, 229) back towards (20, 27, 135)
                 R = (int) Math.abs(20 * percentElapsed + (100 - percentElapsed) * 167) / 100;
                 G = (int) Math.abs(27 * percentElapsed + (100 - percentElapsed) * 195) / 100;
                 B = (int) Math.abs(135 * percentElapsed + (100 - percentElapsed) * 229) / 100;


                // Shrinking stops once the ring width is within 5 pixels of originalDiamater.
                if ((outerCircle.getLayoutParams().width + 5) > originalDiamater){
                    ViewGroup.LayoutParams params = outerCircle.getLayoutParams();
                    params.width = params.width -2;
                    params.height = params.height -2;
                    outerCircle.setLayoutParams(params);
                }
                circle.setX(circle.getX() + 1);
                circle.setY(circle.getY() + 1);
                circle.setRect(new RectF(oldRect.left, oldRect.top, oldRect.right - 2, oldRect.bottom - 2));
                circle.requestLayout();
            }

            // Text and circle share the same blended colour on every frame.
            this.userInstructions.setTextColor(Color.rgb(R, G, B));
            this.circle.setPaintColour(R, G, B);
            }
        }

    public void Diameter(int diameter)
    {
        this.originalDiamater = diameter;
    }

}
