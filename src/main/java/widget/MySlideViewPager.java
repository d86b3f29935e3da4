package widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The circle tab's pager: its pages change by a swipe or by the tab titles.
 */
public class MySlideViewPager extends ViewPager {

    public MySlideViewPager(Context context) {
        super(context);
    }

    public MySlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
