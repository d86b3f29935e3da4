/*
 * On any touch of the chat screen, hides the soft keyboard and the input menu's extended panel. It
 * returns false, so the touch is not consumed and the view's own scrolling and clicks still
 * happen.
 */
package com.garnonia.chongwu.me.msg;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener{

    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideSoftInput();
        activity.inputMenu.hideExtendMenuContainer();

        return false;
    }
}
