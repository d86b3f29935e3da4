/*
 * A ScrollView that forwards every over-scroll callback to a listener. It passes clampedY, which
 * the platform sets when the vertical scroll is held at a limit.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewBottom extends ScrollView {

	private OnScrollToBottomListener onScrollToBottom;

	public ScrollViewBottom(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ScrollViewBottom(Context context) {
		super(context);
	}

	public interface OnScrollToBottomListener {
		public void onScrollBottomListener(boolean scrollBottom);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (onScrollToBottom != null) {
			// clampedY is true at the top limit as well as the bottom, and the listener is called
			// even when it is false.
			onScrollToBottom.onScrollBottomListener(clampedY);
		}
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		onScrollToBottom = listener;
	}
}
