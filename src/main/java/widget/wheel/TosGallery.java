package widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A vertical list whose selected row sits at the top of the padded area (WheelView pads it to the
 * centre). When a scroll comes to rest, the row nearest that line is snapped to it, becomes the
 * selection and the OnEndFlingListener is told.
 */
public class TosGallery extends ListView implements AbsListView.OnScrollListener {

	private int mSelected;
	private OnEndFlingListener mOnEndFlingListener;

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
		setDivider(null);
		setDividerHeight(0);
		setVerticalScrollBarEnabled(false);
		setClipToPadding(false);
	}

	public interface OnEndFlingListener {
		void onEndFling(TosGallery v);
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mSelected = 0;
		super.setAdapter(adapter);
	}

	@Override
	public void setSelection(int position) {
		setSelection(position, false);
	}

	public void setSelection(int position, boolean animate) {
		mSelected = position;
		// The offset is measured from the top padding, which is where the selected row sits.
		if (animate) {
			smoothScrollToPositionFromTop(position, 0);
		} else {
			setSelectionFromTop(position, 0);
		}
	}

	@Override
	public int getSelectedItemPosition() {
		return mSelected;
	}

	/**
	 * The selected row's view; when it is not laid out (yet), a view built by the adapter for it.
	 */
	@Override
	public View getSelectedView() {
		if (getAdapter() == null || mSelected >= getAdapter().getCount()) {
			return null;
		}
		View child = getChildAt(mSelected - getFirstVisiblePosition());
		return child != null ? child : getAdapter().getView(mSelected, null, this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
			return;
		}
		int line = getPaddingTop();
		int nearest = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (Math.abs(getChildAt(i).getTop() - line) < Math.abs(getChildAt(nearest).getTop() - line)) {
				nearest = i;
			}
		}
		mSelected = getFirstVisiblePosition() + nearest;
		if (getChildAt(nearest).getTop() != line) {
			setSelectionFromTop(mSelected, 0);
		}
		if (mOnEndFlingListener != null) {
			mOnEndFlingListener.onEndFling(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
