/*
 * Loads an older page of chat history when the chat screen is pulled down, run 600 ms after the
 * pull by RefreshListener. It loads only when the list is at the top, hasLoaded is false and
 * autoRefresh still allows more; otherwise it shows a no-more-messages toast. Both paths end by
 * stopping the swipe spinner.
 */
package com.garnonia.chongwu.me.msg;

import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.garnonia.chongwu.R;

import java.util.List;

class LoadMoreRunnable implements Runnable{

    final RefreshListener refreshListener;

    LoadMoreRunnable(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        if (refreshListener.activity.listView.getFirstVisiblePosition() == 0 && !refreshListener.activity.hasLoaded && refreshListener.activity.autoRefresh) {
            List<EMMessage> messages;
            try {
                if (refreshListener.activity.chatType == 1) {
                    // Reads up to pageSize messages older than the first shown message from the
                    // local database; chat type 1 and other types make the same call.
                    messages = refreshListener.activity.conversation.loadMoreMsgFromDB(refreshListener.activity.messageList.getItem(0).getMsgId(), refreshListener.activity.pageSize);
                } else {
                    messages = refreshListener.activity.conversation.loadMoreMsgFromDB(refreshListener.activity.messageList.getItem(0).getMsgId(), refreshListener.activity.pageSize);
                }
            } catch (Exception e1) {
                // Any exception from the lookup or the load only stops the spinner and leaves the
                // flags unchanged.
                refreshListener.activity.refreshLayout.setRefreshing(false);
                return;
            }
            if (messages.size() > 0) {
                // Seeks to the last of the older messages, for example index 19 after loading 20,
                // which sits just above the previous first message.
                refreshListener.activity.messageList.refreshSeekTo(messages.size() - 1);
                // A short page means the history is exhausted: pageSize 20 with 7 loaded turns
                // autoRefresh off, so later pulls only show the toast.
                if (messages.size() != refreshListener.activity.pageSize) {
                    refreshListener.activity.autoRefresh = false;
                }
            } else {
                refreshListener.activity.autoRefresh = false;
            }

            refreshListener.activity.hasLoaded = false;

        } else {
            Toast.makeText(refreshListener.activity, refreshListener.activity.getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
        }
        refreshListener.activity.refreshLayout.setRefreshing(false);
    }

}
