package widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel of VISIBLE_ROWS rows. Unless its height is fixed by the layout, it is as tall as that many
 * rows, and it is padded so that the first and the last row can both reach the middle, where the
 * selected row sits.
 */
public class WheelView extends TosGallery {

	private static final int VISIBLE_ROWS = 5;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int rowHeight = rowHeight();
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY);
		}
		int pad = Math.max(0, (MeasureSpec.getSize(heightMeasureSpec) - rowHeight) / 2);
		if (pad != getPaddingTop() || pad != getPaddingBottom()) {
			setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The height of the first row as the adapter builds it; 40 dp when there is no row.
	 */
	private int rowHeight() {
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			return (int) (40 * getResources().getDisplayMetrics().density);
		}
		View row = getAdapter().getView(0, null, this);
		row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return row.getMeasuredHeight();
	}
}
