/*
 * Draws the image into a layer, masks that layer to a circle centred in the view with half the
 * shorter side as radius, and then strokes the ring outside the layer when borderWidth is
 * positive. The setters only store a value and redraw, and one paint is switched between masking
 * and stroking on each draw.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView cropped to the largest centred circle, with an optional ring of borderWidth px.
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private int borderColor = Color.BLACK;
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // CENTER_CROP fills the view with the image, so the circle is covered by image rather than
        // by blank space beside a fitted one.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        // The image is drawn into a layer, then everything outside the circle is masked away.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // DST_IN keeps the image already in the layer only where the black circle lands, so every
        // pixel outside the circle becomes transparent.
        paint.setXfermode(maskMode);
        canvas.drawCircle(cx, cy, radius, paint);
        // The same paint draws the border next, and that must draw normally.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // The ring is inset by half the stroke so that it lies inside the circle: a radius of
            // 40 and a width of 6 give a stroke from 34 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, paint);
        }
    }
}
