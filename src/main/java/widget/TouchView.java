/*
 * Layout that detects an upward drag and calls its open listener. onInterceptTouchEvent records
 * the down point and takes over the gesture once the finger has moved more than 100 pixels up and
 * the vertical distance is at least the horizontal distance. After that, onTouchEvent measures
 * each move from the same down point and calls onOpen whenever the offset passes 270 pixels
 * upward, which can happen on several moves in a row. The velocity tracker is obtained on the down
 * or first move event and recycled on up or cancel.
 */
package widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import com.garnonia.chongwu.common.util.LogUtils;

public class TouchView extends RelativeLayout {

	private float mTouchSlop;

	private float mInitMotionY;

	private float mInitMotionX;

	private VelocityTracker mVelocityTracker;

	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchView(Context context) {
		super(context);
	}

	private OnOpenListener listener = null;

	public void setListener(OnOpenListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			mVelocityTracker.computeCurrentVelocity(1000);
			float offsetY = y - mInitMotionY;
			// Offsets are in pixels and negative for upward motion; for example, down at y=500 and
			// a move to y=220 gives -280, which calls onOpen.
			if (offsetY < -270 && listener != null) {
				listener.onOpen();
			}
			LogUtils.error("TouchView", "  offsetY-->" + offsetY);
			break;
		}
		// Always consumes the event, so the remaining moves of the gesture keep arriving here.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		switch (MotionEventCompat.getActionMasked(ev)) {
		case MotionEvent.ACTION_DOWN:
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				mVelocityTracker.clear();
			}
			mVelocityTracker.addMovement(ev);
			mInitMotionX = ev.getX();
			mInitMotionY = ev.getY();

			break;

		case MotionEvent.ACTION_MOVE:
			final float x = ev.getX();
			final float y = ev.getY();

			float offsetX = x - mInitMotionX;
			float offsetY = y - mInitMotionY;

			float intercep = offsetY;
			// yleft is true until the finger has moved at least 50 pixels up, and in that case the
			// gesture is never intercepted.
			boolean yleft = (intercep > -50);
			if (yleft) {
				return false;
			} else {
				final float xDiff = Math.abs(offsetX);
				final float yDiff = Math.abs(offsetY);
				if (yDiff < xDiff) {
					return false;
				} else {
					if (yDiff > 100) {
						return true;
					} else {
						return false;
					}
				}
			}

		}
		return false;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	public interface OnOpenListener {
		public void onOpen();
	}
}
