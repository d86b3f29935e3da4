package widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's pager base. Its page listener type is the one the home screen implements.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told of page scrolls, selection and scroll-state changes, as ViewPager tells its own.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
