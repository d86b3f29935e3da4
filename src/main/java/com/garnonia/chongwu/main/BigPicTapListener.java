/*
 * Finishes the owning BigPicActivity when MatrixImageView reports a single tap, so one tap closes
 * the screen.
 */
package com.garnonia.chongwu.main;

import widget.MatrixImageView;

class BigPicTapListener implements MatrixImageView.OnSingleTapListener {
    final BigPicActivity activity;

    BigPicTapListener(BigPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        activity.finish();
    }
}
