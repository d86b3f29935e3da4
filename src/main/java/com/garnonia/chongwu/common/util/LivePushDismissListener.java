/*
 * Dismiss listener that returns the app to a fresh start once the dialog closes. It first posts
 * release of a live-push activity to the UI thread, then clears stored preferences, logs out of
 * chat, finishes all tracked activities and launches MainPagerActivity.
 */
package com.garnonia.chongwu.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.brivobex.chat.EmMessageUtil;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.main.MainPagerActivity;
import com.garnonia.chongwu.main.live.LivePushActivity;

class LivePushDismissListener implements DialogInterface.OnDismissListener {

    final ShareManager dialog;
    final Activity activity;

    LivePushDismissListener(ShareManager _dialog, Activity _activity) {
        this.dialog = _dialog;
        this.activity = _activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.activity instanceof LivePushActivity) {
            LivePushActivity livePushActivity = (LivePushActivity) this.activity;
            // Release is posted through runOnUiThread because this callback may be running on a
            // worker thread, as the Looper check below allows.
            livePushActivity.runOnUiThread(new LivePushFinishRunnable(this, livePushActivity));
        }
        SharedPrefsManager.getInstance().clearPrefs();
        EmMessageUtil.logout();
        ActivityStack.getInstance().finishAllActivities();
        Intent intent = new Intent(MyApplication.getContext(), MainPagerActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
        // On the worker thread that showed the dialog, this ends its Looper.loop().
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Looper.myLooper().quit();
        }
    }

}
