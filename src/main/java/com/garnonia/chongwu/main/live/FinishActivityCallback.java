/*
 * Action for the create-live failure dialog: it ignores its arguments and finishes the activity
 * held by the owning CreateLiveCallback.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.util.ShareManager;

class FinishActivityCallback implements ShareManager.ActionCallback {
    final CreateLiveCallback owner;

    FinishActivityCallback(CreateLiveCallback createLiveCallback) {
        this.owner = createLiveCallback;
    }

    @Override
    public void onAction(Object... args) {
        owner.activity.finish();
    }
}
