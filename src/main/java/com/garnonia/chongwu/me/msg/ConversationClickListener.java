/*
 * Opens a ChatActivity for a tapped conversation row.
 */
package com.garnonia.chongwu.me.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.chat.EMConversation;

class ConversationClickListener implements AdapterView.OnItemClickListener{


    final MsgListActivity activity;

    ConversationClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // enter chat activity
        EMConversation conversation = activity.conversationList.getItem(position);

        // CHAT_CHATID carries the other party's SDK user name, and from is always 1 on this path.
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("CHAT_CHATID", conversation.getUserName());
        intent.putExtra("from", 1);
        activity.startActivity(intent);
    }
}
