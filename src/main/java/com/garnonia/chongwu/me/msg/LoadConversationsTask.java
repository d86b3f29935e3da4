/*
 * Background step of loadData: collects the user names of the sorted one-to-one conversations into
 * the activity's userNames, then posts what=1 so the main-thread handler fetches their profiles.
 */
package com.garnonia.chongwu.me.msg;

import com.hyphenate.chat.EMConversation;

import java.util.List;

class LoadConversationsTask implements Runnable{

    final MsgListActivity activity;

    LoadConversationsTask(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        List<EMConversation> chatConversations = activity.getConversations();
        // Reset on each run; conversations a and b give "a,b," with a trailing comma.
        activity.userNames = "";
        for (int i = 0; i < chatConversations.size(); i++) {
            EMConversation conversation = chatConversations.get(i);
            String userName = conversation.getUserName();
            activity.userNames += userName + ",";
        }

        activity.handler.sendEmptyMessage(1);
    }
}
