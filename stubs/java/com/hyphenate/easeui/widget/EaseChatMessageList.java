// Stand-in for the EaseUI kit's EaseChatMessageList: a pull-to-load-more ListView with one
// TextView a message (sender's name, the message's text, a mark on a failed send). A tap on a
// failed message asks for a resend, any other tap is a bubble click; a long press is a bubble
// long click.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends FrameLayout {
    public interface MessageListItemClickListener {
        void onResendClick(EMMessage message);

        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private List<EMMessage> messages = new ArrayList<>();
    private EMConversation conversation;
    private MessageListItemClickListener itemClickListener;
    private boolean showUserNick;
    private String toAvatarUrl;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            EMMessage message = messages.get(position);
            boolean received = message.direct() == EMMessage.Direct.RECEIVE;
            view.setPadding(24, 12, 24, 12);
            view.setGravity(received ? Gravity.START : Gravity.END);
            view.setText((received || showUserNick ? EaseCommonUtils.getNick(message.getFrom()) + ": " : "")
                    + EaseCommonUtils.getMessageDigest(message)
                    + (message.status() == EMMessage.Status.FAIL ? " [发送失败]" : ""));
            return view;
        }
    };

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        swipeRefreshLayout.addView(listView);
        addView(swipeRefreshLayout);
        listView.setAdapter(adapter);
        // A tap anywhere on a failed row asks for a resend. EaseUI instead resends from the row's
        // error icon and reports avatar taps through onUserAvatarClick, which this stub never
        // calls.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            EMMessage message = messages.get(position);
            if (itemClickListener == null) return;
            if (message.status() == EMMessage.Status.FAIL) itemClickListener.onResendClick(message);
            else itemClickListener.onBubbleClick(message);
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) itemClickListener.onBubbleLongClick(messages.get(position));
            return true;
        });
    }

    /**
     * The customChatRowProvider argument is ignored here. In EaseUI it supplies custom rows for
     * extra message types, while this stub draws every message as one text row.
     */
    public void init(String toChatUsername, int chatType, Object customChatRowProvider) {
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
        refresh();
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    /** The avatar of the user this side of the chat (the text rows show no avatars). */
    public void setToAvaterUrl(String url) {
        toAvatarUrl = url;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    public void refresh() {
        refreshSeekTo(-1);
    }

    public void refreshSelectLast() {
        refreshSeekTo(Integer.MAX_VALUE);
    }

    /** Reloads the conversation's messages (on the main thread) and shows the given position. */
    public void refreshSeekTo(final int position) {
        Runnable reload = () -> {
            messages = conversation.getAllMessages();
            adapter.notifyDataSetChanged();
            if (position >= 0) listView.setSelection(Math.min(position, messages.size() - 1));
        };
        if (Looper.myLooper() == Looper.getMainLooper()) reload.run();
        else new Handler(Looper.getMainLooper()).post(reload);
    }
}
