/*
 * Finishes the owning FullScreenActivity when the view this listener is registered on is clicked.
 */
package com.garnonia.chongwu.main;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {

    final FullScreenActivity activity;

    FullScreenClickListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
