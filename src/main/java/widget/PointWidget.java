/*
 * Measures to count cells in one row, each cell holding a dot plus its own padding, and draws the
 * dots left to right starting at the view's left padding. setPointCount and setPoint store a value
 * and redraw, and the size and padding setters ask for a new layout.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, the current one opaque. Each dot has the set size and padding around it.
 */
public class PointWidget extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pointWidth = 12, pointHeight = 12;
    private int padLeft, padTop, padRight, padBottom;
    private int count;
    private int current;

    public PointWidget(Context context) {
        super(context);
    }

    public PointWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointSize(int width, int height) {
        pointWidth = width;
        pointHeight = height;
        requestLayout();
    }

    public void setPointPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        requestLayout();
    }

    public void setPointCount(int count) {
        this.count = count;
        // When the old index no longer exists, the selection moves back to the first dot.
        if (current >= count) {
            current = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setPoint(int index) {
        current = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 dots of width 12 and side paddings of 4, the dots take 3 * (4 + 12 + 4) = 60 px
        // before the view's own padding is added.
        int w = count * (padLeft + pointWidth + padRight) + getPaddingLeft() + getPaddingRight();
        int h = padTop + pointHeight + padBottom + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop() + padTop;
        for (int i = 0; i < count; i++) {
            left += padLeft;
            // The current dot is opaque white and the others are white at alpha 0x80; an index
            // from setPoint outside 0 to count - 1 leaves every dot dimmed.
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawOval(left, top, left + pointWidth, top + pointHeight, paint);
            left += pointWidth + padRight;
        }
    }
}
