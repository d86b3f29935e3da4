/*
 * Pull-to-refresh header that shows a GifView only once a refresh is being prepared or is running.
 * It inflates its layout into itself and starts hidden. As a PtrUIHandler it gets lifecycle calls
 * from PtrFrameLayout: reset hides the GIF, while prepare and begin make it visible. Completion
 * and position changes leave it as it is, so the GIF stays visible until the next reset.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.indicator.GifView;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrGifHeader extends FrameLayout implements PtrUIHandler {

    private GifView gifView;


    public PtrGifHeader(Context context) {
        super(context);
        initView(null);
    }


    public PtrGifHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }


    public PtrGifHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }


    protected void initView(AttributeSet attrs) {
        // Inflating with this as root attaches the layout to this FrameLayout, so findViewById on
        // the returned view finds the GifView inside it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_gif_header, this);
        gifView = (GifView) header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        hide();
    }




    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void hide() {
        reset();
        // INVISIBLE, unlike GONE, keeps the GifView's space in the layout, so the header's size
        // doesn't change when the GIF appears.
        gifView.setVisibility(View.INVISIBLE);
    }


    private void reset() {
    }




    @Override
    public void onUIReset(PtrFrameLayout frame) {
        hide();
    }


    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        gifView.setVisibility(VISIBLE);

    }


    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        reset();
        gifView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }


    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
