/*
 * Reloads the conversation list through loadData whenever the chat SDK reports a conversation
 * change, while MsgListActivity has it registered between onResume and onStop.
 */
package com.garnonia.chongwu.me.msg;

import com.hyphenate.EMConversationListener;

class ConversationUpdateListener implements EMConversationListener{

    final MsgListActivity activity;

    ConversationUpdateListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCoversationUpdate() {
        activity.loadData();
    }
}
