/*
 * A horizontal seek bar drawn as three stacked rounded tracks (background, buffered, played) plus
 * a round thumb. Positions are held as pixel x-coordinates between mLeft and mRight. They are set
 * from touch events or from setProgress and setBufferProgress, and onDraw paints from them. The
 * played position is clamped, turned into a 0–1 ratio and, during a drag, reported to the listener
 * in setProgressWidth. onTouchEvent also sends start and stop calls.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garnonia.chongwu.common.util.DensityUtils;

public class MySeekBar extends View {

	/**
	 * Track thickness and thumb radius, converted from dp to pixels.
	 */
	private float backRectfHeight = DensityUtils.dp2px(1.8f);
	private float pointRadius = DensityUtils.dp2px(5);

	/**
	 * Right-edge x of the played and buffered bars, and the usable track width. backRectfWidth is
	 * set only in onDraw, so it is 0 until the first draw.
	 */
	private float progressRectfWidth, bufferProgressWidth, backRectfWidth;

	private Paint backPaint,bufferProgressPaint, progressPaint, progressPointPaint;

	private float centerCoorHeight;

	private RectF backRectf, bufferProgressRectf, progressRectf;

	private IOnProgressChangeListener mOnSeekBarChangeListener;

	private float currentPostion;
	
	/**
	 * setProgress divides by this, so with the default 1.0 callers pass a ratio.
	 */
	private float max = 1.0f;
	
	private int mLeft, mRight, mTop, mBottom;
	
	/**
	 * True from DOWN/MOVE until UP/CANCEL. It gates onProgressChanged so that programmatic
	 * setProgress calls are not reported.
	 */
	private boolean isDraging = false;

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MySeekBar(Context context) {
		super(context);
		init();
	}

	private void init() {
		
		backRectf = new RectF();
		bufferProgressRectf = new RectF();
		progressRectf = new RectF();
		
		backPaint = new Paint();
		backPaint.setAntiAlias(true);
		backPaint.setColor(Color.WHITE);
		
		progressPaint= new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.rgb(242,71,61));
		
		progressPointPaint = new Paint();
		progressPointPaint.setAntiAlias(true);
		progressPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		progressPointPaint.setColor(Color.WHITE);
		progressPointPaint.setStrokeWidth(3);
		
		bufferProgressPaint = new Paint();
		bufferProgressPaint.setAntiAlias(true);
		bufferProgressPaint.setColor(Color.rgb(0,0,0));
		bufferProgressPaint.setAlpha(125);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth may still be 0 on the first measure; onSizeChanged sets these bounds again once
		// the size is known.
		mLeft = getPaddingLeft();
		mRight = getWidth() - getPaddingRight();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Both bars restart at the left bound on each size change, so earlier progress is not
		// shown until it is set again.
		progressRectfWidth = mLeft;
		bufferProgressWidth = mLeft;
		mLeft = getPaddingLeft();
		mRight = getWidth() - getPaddingRight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		centerCoorHeight = getHeight() / 2;
		
		//背景
		backRectfWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		backRectf.set(mLeft, centerCoorHeight - backRectfHeight / 2, mRight,
				centerCoorHeight + backRectfHeight / 2);
		// A corner radius of half the thickness gives fully rounded ends. Later draws overlap
		// earlier ones, and the thumb is drawn last.
		canvas.drawRoundRect(backRectf, backRectfHeight / 2,
				backRectfHeight / 2, backPaint);
		//缓冲条
		bufferProgressRectf.set(mLeft, centerCoorHeight - backRectfHeight / 2,
				bufferProgressWidth, centerCoorHeight + backRectfHeight / 2);
		canvas.drawRoundRect(bufferProgressRectf, backRectfHeight / 2,
				backRectfHeight / 2, bufferProgressPaint);
		//进度条
		progressRectf.set(mLeft, centerCoorHeight - backRectfHeight / 2,
				progressRectfWidth, centerCoorHeight + backRectfHeight / 2);
		canvas.drawRoundRect(progressRectf, backRectfHeight / 2,
				backRectfHeight / 2, progressPaint);
		//进度圆点
		canvas.drawCircle(progressRectfWidth, centerCoorHeight, pointRadius, progressPointPaint);
	}

	private void setProgressWidth(float width) {
		// Clamp to the track. For example, with mLeft 20 and mRight 320, a touch at x 400 becomes
		// 320, and the ratio is (320-20)/300 = 1.0.
		if (width > mRight) {
			width = mRight;
		}
		if (width < mLeft) {
			width = mLeft;
		}
		progressRectfWidth = width;
		currentPostion = (width - mLeft) / backRectfWidth;
		if(isDraging
				&& mOnSeekBarChangeListener != null){
			mOnSeekBarChangeListener.onProgressChanged(currentPostion);
		}
		// postInvalidate works from any thread, so progress may be pushed from outside the UI
		// thread.
		postInvalidate();
	}
	
	/**
	 * 外部调用进度条
	 * @param progress
	 */
	public void setProgress(float progress) {
		// Example: max 1.0, progress 0.25, track 300 px, mLeft 20 gives x = 95. setProgressWidth
		// then recomputes the same ratio, 75/300.
		currentPostion = progress / max;
		setProgressWidth(backRectfWidth * currentPostion+mLeft);
	}
	
	/**
	 * 设置缓冲条
	 * @param progress
	 */
	public void setBufferProgress(float progress){
		// The buffered bar takes a ratio directly, ignores max and skips the clamping in
		// setProgressWidth.
		bufferProgressWidth = backRectfWidth * progress+mLeft;
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false so the touch goes to its parents. An enabled bar consumes
		// the whole gesture.
		if (this.isEnabled()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The thumb jumps to the finger before isDraging is set, so on a fresh gesture
				// this position is not sent through onProgressChanged; only onStartTrackingTouch
				// fires.
				setProgressWidth(event.getX());
				isDraging = true;
				if(isDraging
						&& mOnSeekBarChangeListener != null){
					mOnSeekBarChangeListener.onStartTrackingTouch();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// UP and CANCEL both commit the last finger position and report it as the stop
				// ratio before dragging ends.
				setProgressWidth(event.getX());
				if(isDraging
						&& mOnSeekBarChangeListener != null){
					mOnSeekBarChangeListener.onStopTrackingTouch(currentPostion);
				}
				isDraging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Each move is reported through onProgressChanged, since isDraging is already true
				// from DOWN.
				setProgressWidth(event.getX());
				isDraging = true;
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}
	
	public void setOnProgressChangeListener(IOnProgressChangeListener mListener){
		mOnSeekBarChangeListener = mListener;
	}
	
	public interface IOnProgressChangeListener{
		/**
		 * 拖动条状触发
		 * @param ratio 当前进度比例
		 */
		public void onProgressChanged(float ratio);
		/**
		 * 开始拖动
		 */
		public void onStartTrackingTouch();
		/**
		 * 停止拖动
		 * @param ratio 当前进度比例
		 */
		public void onStopTrackingTouch(float ratio);
	}
}
