package com.garnonia.chongwu.common.port;

import android.widget.ScrollView;

/**
 * Callback that receives a ScrollView's new scroll offsets together with its previous ones.
 */
public interface OnScrollListener {
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
}
