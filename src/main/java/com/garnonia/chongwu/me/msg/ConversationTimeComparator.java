/*
 * Orders (last-message time, conversation) pairs newest first for
 * MsgListActivity.sortConversations. It is a raw Comparator that casts both arguments, so every
 * element of the sorted list must be such a Pair.
 */
package com.garnonia.chongwu.me.msg;

import android.util.Pair;

import com.hyphenate.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator{

    final MsgListActivity activity;

    ConversationTimeComparator(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((Pair<Long, EMConversation>) lhs, (Pair<Long, EMConversation>) rhs);
    }

    public int compareByTime(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
        if (con1.first.longValue() == con2.first.longValue()) {
            return 0;
        } else if (con2.first > con1.first) {
            return 1;
        } else {
            return -1;
        }
    }
}
