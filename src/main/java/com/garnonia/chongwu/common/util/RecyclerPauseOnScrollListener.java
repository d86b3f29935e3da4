package com.garnonia.chongwu.common.util;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * {@link RecyclerView.OnScrollListener} which pauses {@link com.nostra13.universalimageloader.core.ImageLoader} while scrolling.
 *
 * @see ImageLoader
 * @see RecyclerView.OnScrollListener
 */
public class RecyclerPauseOnScrollListener extends RecyclerView.OnScrollListener {

    private ImageLoader imageLoader;

    /**
     * When false, dragging leaves the loader running.
     */
    private final boolean pauseOnScroll;
    /**
     * Idle always resumes the loader, whatever this holds.
     */
    private final boolean resumeOnIdle;
    /**
     * Optional; when null, scroll events stop here.
     */
    private final RecyclerView.OnScrollListener delegate;

    /**
     * Constructor
     *
     * @param imageLoader  {@linkplain ImageLoader} instance for controlling
     * @param pauseOnScroll Whether {@link com.nostra13.universalimageloader.core.ImageLoader#pause() pause} while dragging
     * @param resumeOnIdle stored flag, not read by this listener
     */
    public RecyclerPauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean resumeOnIdle) {
        this(imageLoader, pauseOnScroll, resumeOnIdle, null);
    }

    /**
     * Constructor
     *
     * @param imageLoader    {@linkplain ImageLoader} instance for controlling
     * @param pauseOnScroll  Whether {@link com.nostra13.universalimageloader.core.ImageLoader#pause() pause} while dragging
     * @param resumeOnIdle   stored flag, not read by this listener
     * @param customListener Your custom {@link RecyclerView.OnScrollListener} that also receives the scroll events
     */
    public RecyclerPauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean resumeOnIdle, RecyclerView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.resumeOnIdle = resumeOnIdle;
        this.delegate = customListener;
    }



    /** Same as in abstract class */
    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        switch (scrollState) {
            // Idle resumes even if pauseOnScroll is false, so a pause made elsewhere is lifted
            // too.
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            // Any other state leaves the loader as it is.
            default:
                break;
        }
        // The delegate sees the state only after the loader has been paused or resumed.
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

    /** Same as in abstract class */
    @Override
    public void onScrolled(RecyclerView view, int firstVisibleItem, int visibleItemCount) {
        // Pass-through only. Scrolling never pauses the loader; only state changes do.
        if (delegate != null) {
            delegate.onScrolled(view, firstVisibleItem, visibleItemCount);
        }
    }

}
