/*
 * Progress bar drawn vertically. Measuring swaps the width and height specs and results. Drawing
 * rotates the canvas 90 degrees counterclockwise and shifts it by the view height, so the bar
 * fills from bottom to top.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalProgressBar(Context context) {
		super(context);
	}

	protected synchronized void onDraw(Canvas canvas) {
		// 将进度条逆时针旋转
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);

		super.onDraw(canvas);
	}

	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes width and height swapped so the superclass sizes its drawable in the rotated
		// frame.
		super.onSizeChanged(h, w, oldw, oldh);
	}

}
