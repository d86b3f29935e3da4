/*
 * Keeps one Matrix as the image matrix: fit() resets it to the fitted, centred scale whenever the
 * drawable or the view size changes, and each gesture adds a post-scale or a post-translate to it.
 * Pinches go through the scale detector, while taps, double taps and drags go through the gesture
 * detector. zoom() holds every scale change between the fitted scale and four times it.
 */
package widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image starts fitted and centred and can be zoomed (pinch, double tap) and
 * dragged through its image matrix. A single tap is reported to the listener.
 */
public class MatrixImageView extends ImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private final Matrix matrix = new Matrix();
    private float fitScale = 1f;
    private OnSingleTapListener singleTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, which it
                // needs to report scrolls and double taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Doubles a fitted image, otherwise returns to the fitted size.
                if (currentScale() > fitScale * 1.01f) {
                    fit();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector gives the distances as the older position minus the newer, so
                // negating them moves the image with the finger.
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale is read, because every scale applied here is equal on both axes.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float x, float y) {
        // Never smaller than the fitted size, at most four times it.
        float scale = Math.max(fitScale, Math.min(fitScale * 4, currentScale() * factor));
        // The clamped target becomes a factor relative to the current scale. With fitScale 0.5 and
        // a current scale of 1.8, a factor of 1.5 aims at 2.7, is cut to 2.0, and f is 2.0 / 1.8,
        // about 1.11.
        float f = scale / currentScale();
        matrix.postScale(f, f, x, y);
        setImageMatrix(matrix);
    }

    private void fit() {
        Drawable d = getDrawable();
        // With no drawable, no width yet or no intrinsic size there is nothing to fit, so the
        // matrix is left unchanged until the size or the drawable changes.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio keeps the whole image in view: a 2000x1000 image in a 1080x1920 view
        // gives min(0.54, 1.92) = 0.54, and the translation then centres it at (0, 690).
        fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2,
                (getHeight() - d.getIntrinsicHeight() * fitScale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
