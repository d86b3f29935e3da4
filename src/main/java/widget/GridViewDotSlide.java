/*
 * GridView that measures to the full height of its rows so it can sit inside a scrolling parent.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewDotSlide extends GridView {

    
    
    public GridViewDotSlide(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GridViewDotSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewDotSlide(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 lets the grid take all the height its rows need; the
        // shift keeps the size within the bits a MeasureSpec reserves for size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    

}
