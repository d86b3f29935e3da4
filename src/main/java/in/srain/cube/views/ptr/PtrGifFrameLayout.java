/*
 * A PtrFrameLayout whose pull-to-refresh header is a PtrGifHeader. Every constructor calls
 * initHeader, which creates the header, installs it as the header view and registers it as a UI
 * handler so it gets the refresh lifecycle calls. getHeader returns that same instance.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

// 带GIF下拉刷新动画效果的PtrFrameLayout
public class PtrGifFrameLayout extends PtrFrameLayout{

    private PtrGifHeader header;


    public PtrGifFrameLayout(Context context) {
        super(context);
        initHeader();
    }


    public PtrGifFrameLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        initHeader();
    }


    public PtrGifFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader()
    {
      this.header = new PtrGifHeader(getContext());
        this.setHeaderView(this.header);
        this.addPtrUIHandler(header);
    }


    public PtrGifHeader getHeader()
    {
        return this.header;
    }
}
