/*
 * A ListView that measures its full content height, so every row is laid out instead of scrolling
 * inside the list.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewDotSlide extends ListView {


    public ListViewDotSlide(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewDotSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewDotSlide(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted by 2 to fit the MeasureSpec size bits, and AT_MOST with a huge limit
        // lets the list grow to fit all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
