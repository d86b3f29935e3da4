package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home screen's tab pager. Pages change only through setCurrentItem (the bottom tab
 * buttons); touches never swipe it, so the pager inside the circle tab gets them.
 */
public class MyMainViewPager extends LazyViewPager {

    public MyMainViewPager(Context context) {
        super(context);
    }

    public MyMainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
