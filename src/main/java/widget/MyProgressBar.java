/*
 * A progress bar that fills its done part with a tiled bitmap. Each constructor builds a Paint
 * whose shader repeats a drawable, and onDraw fills a rectangle from the left edge whose width
 * scales with progress.
 */
package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.garnonia.chongwu.R;

public class MyProgressBar extends ProgressBar {

	private Paint mPaint;

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.draft_img_plan);
		// REPEAT on both axes tiles the bitmap, so the fill shows the pattern at any width.
		BitmapShader mBitmapShader = new BitmapShader(bitmap,
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		mPaint.setShader(mBitmapShader);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer scaling: with width 300, progress 40 and max 100 this fills 300*40/100 = 120 px.
		// Multiplying before dividing keeps the precision.
		canvas.drawRect(0, 0,
				getWidth() * getProgress() / getMax(), getHeight(), mPaint);
	}
}
