// Stand-in for the EaseUI kit's EaseConversationList: a ListView with one TextView a
// conversation (the partner's name, the unread count, the last message and its time).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EaseConversationList extends ListView {
    private List<EMConversation> conversations = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            EMConversation conversation = conversations.get(position);
            EMMessage last = conversation.getLastMessage();
            int unread = conversation.getUnreadMsgCount();
            view.setPadding(24, 16, 24, 16);
            // Each conversation is one plain text row with a fixed MM-dd HH:mm time, not EaseUI's
            // row with avatar and the kit's own time format.
            view.setText(EaseCommonUtils.getNick(conversation.getUserName()) + (unread > 0 ? " (" + unread + ")" : "")
                    + (last == null ? "" : "\n" + EaseCommonUtils.getMessageDigest(last) + "  "
                    + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(last.getMsgTime()))));
            return view;
        }
    };

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        refresh();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    /** Redraws the list (on the main thread). */
    public void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) adapter.notifyDataSetChanged();
        else new Handler(Looper.getMainLooper()).post(adapter::notifyDataSetChanged);
    }
}
