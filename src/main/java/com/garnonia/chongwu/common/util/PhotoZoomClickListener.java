package com.garnonia.chongwu.common.util;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.bm.library.Info;
import com.bm.library.PhotoView;

/**
 * Closes the photo viewer: the background fades out while the photo zooms back into the
 * thumbnail's place. The photo's frame is hidden when the zoom ends, and the dialog is closed only
 * when the fade ends, so the background fades instead of vanishing.
 */
class PhotoZoomClickListener implements View.OnClickListener, Animation.AnimationListener, Runnable {

    final ShareManager dialog;
    final View bgView;
    final Animation fadeOut;
    final Dialog photoDialog;
    final PhotoView photoView;
    final Info info;
    final FrameLayout parentView;

    PhotoZoomClickListener(ShareManager _dialog, View _bgView, Animation _fadeOut, Dialog _photoDialog,
                           PhotoView _photoView, Info _info, FrameLayout _parentView) {
        this.dialog = _dialog;
        this.bgView = _bgView;
        this.fadeOut = _fadeOut;
        this.photoDialog = _photoDialog;
        this.photoView = _photoView;
        this.info = _info;
        this.parentView = _parentView;
    }

    @Override
    public void onClick(View v) {
        fadeOut.setAnimationListener(this);
        bgView.startAnimation(fadeOut);
        photoView.animaTo(info, this);
    }

    @Override
    public void run() {
        parentView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bgView.setVisibility(View.GONE);
        photoDialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
