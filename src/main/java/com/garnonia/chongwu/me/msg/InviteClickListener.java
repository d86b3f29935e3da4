/*
 * Forwards a tap on an invite message row to the adapter's item listener, passing the message and
 * its position. The tap is dropped when no listener is registered.
 */
package com.garnonia.chongwu.me.msg;

import android.view.View;

import com.garnonia.chongwu.common.entity.InviteMessage;

/**
 * 每个邀请消息条目的点击事件监听器
 */
class InviteClickListener implements View.OnClickListener {

    final ConversationListAdapter owner;
    final InviteMessage message;
    final int position;

    InviteClickListener(ConversationListAdapter owner, InviteMessage message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.mListener != null) {
            owner.mListener.onItemClick(message, position);
        }
    }
}
