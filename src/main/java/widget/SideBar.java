/*
 * Divides its height into equal cells, one for each string in chars, and draws each string in its
 * cell, with the chosen one in red. A touch maps the finger's y to a cell. Each change of cell
 * updates choose, calls the listener and shows the string in the optional TextView. Lifting or
 * cancelling clears choose and hides that TextView.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical letter index. Touching or sliding over it reports the index of the letter under the
 * finger and shows that letter in the given TextView until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int index);
    }

    private String[] chars = new String[0];
    private int choose = -1;
    private TextView textView;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setChars(String[] chars) {
        this.chars = chars;
        // A new array clears the chosen index, which could otherwise point past its end.
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chars.length == 0) {
            return;
        }
        float cell = (float) getHeight() / chars.length;
        paint.setTextSize(Math.min(cell * 0.8f, getResources().getDisplayMetrics().density * 14));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < chars.length; i++) {
            paint.setColor(i == choose ? Color.RED : Color.GRAY);
            // The baseline sits half a cell plus half the text size below the cell's top: with 20
            // px cells and 14 px text, row 2's baseline is at 40 + 17 = 57.
            canvas.drawText(chars[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // The share of the height picks the cell: y 35 on a 260 px bar with 26 strings gives 3.5,
        // truncated to 3. An index past the last cell is dropped by the check below.
        int index = (int) (event.getY() / getHeight() * chars.length);
        // Only a change of cell is reported, so sliding within one cell calls the listener once.
        if (index != choose && index >= 0 && index < chars.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(index);
            }
            if (textView != null) {
                textView.setText(chars[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }
}
