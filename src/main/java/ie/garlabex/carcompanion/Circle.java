package ie.garlabex.carcompanion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a filled arc of angle degrees inside rect. Its size and position are driven from outside
 * through setRect and setX/setY.
 */
public class Circle extends View {

    // Start of the angle ( 0° = right side of the circle)
    private static final int START_ANGLE_POINT = 0;

    // Initialise the drawing tools (Paint and Rect for the mapping)
    private Paint paint = new Paint();
    private RectF rect;

    // Sweep angle of the drawn arc
    private float angle;

    // Constructor used when the view is inflated from XML
    // (Context and AttributeSet are passed on to View)
    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Will make the circle outline more fluid
        paint.setAntiAlias(true);

        // Fill the circle
        paint.setStyle(Paint.Style.FILL);

        // Set its default color
        // Current colour: dark blue
        paint.setColor(Color.rgb(0, 0, 159));

        // Size and position of the draw
        rect = new RectF(10, 10, 10, 10);

        // Default angle = total, full circle
        angle = 360;
    }

    // Overrides View's onDraw()
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With useCenter true and angle 360, the arc is a full disc. The default 10,10,10,10 rect
        // has zero size, so nothing shows until setRect is called.
        canvas.drawArc(rect, START_ANGLE_POINT, angle, true, paint);
    }

    // Functions used by animation to set specific size attributes.
    // (will allow to modify circle diameter or its position on the canvas)
    public RectF getRect(){
        return rect;
    }

    /**
     * Stores the given object, not a copy, so later changes to it by the caller change the drawn
     * shape. Nothing here triggers a redraw.
     */
    public void setRect(RectF toSet) {
        this.rect = toSet;
    }

    // Used to modify circle colour
    public void setPaintColour(int R, int G, int B)
    {
        this.paint.setColor(Color.rgb(R, G, B));
    }

}
