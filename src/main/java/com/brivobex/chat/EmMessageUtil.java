/*
 * Static helpers for the chat SDK that build and send text and command messages, log out, and load
 * groups and conversations. The group calls are handed to MyAsyncTask as Runnable tasks. Command
 * messages carry the command name in the body, are addressed with setReceipt and may carry a JSON
 * attribute with sender data read from SharedPrefsManager. Group operations return at once and
 * report through ResultCallback, with an empty errMsg on success.
 */
package com.brivobex.chat;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.port.MyAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EmMessageUtil {

    // CMD类型定义
    public static final String PRIVATE_MSG_CMD = "PRIVATE_MSG";//私聊信息
    public static final String LEAVE_OUT_CMD = "LEAVE_OUT";//踢出群
    public static final String LEAVE_GROUP_CMD = "LEAVE_GROUP";//离开群
    public static final String JOIN_GROUP_CMD = "JOIN_GROUP";//加入群
    public static final String GROUP_MSG_CMD = "GROUP_MSG";
    public static final String HEART_ACTION_CMD = "HEART_ACTION";//心跳

    /**
     * Used both as the name of the heartbeat attribute and as the key of the count inside its
     * JSON.
     */
    public static final String HEART_NUM_KEY = "HEART_NUM";
    //聊天类型
    public static final int TYPE_SINGLE_CHAT = 1;
    public static final int TYPE_GROUP_CHAT = 2;
    public static final int TYPE_CHAT_ROOM = 3;

    public static final int STATE_INDEX_0 = 0;
    public static final int STATE_INDEX_1 = 1;
    public static final int STATE_INDEX_2 = 2;
    public static final int STATE_INDEX_3 = 3;
    public static final int STATE_INDEX_4 = 4;
    public static final int STATE_INDEX_5 = 5;
    public static final int STATE_INDEX_6 = 6;


    public static void logout() {
        // The sign-out result is only logged by LogoutCallback, and callers get no notice.
        EMClient.getInstance().logout(true, new LogoutCallback());
    }

    /**
     * Any chatType other than TYPE_GROUP_CHAT or TYPE_CHAT_ROOM keeps the message's default type:
     * 2 gives GroupChat, 3 gives ChatRoom, and 1 or 9 leave the type unchanged.
     */
    public static void sendTextMessage(String text, String toUserId, int chatType) {
        //创建一条文本消息，content为消息文字内容，toChatUsername为对方用户或者群聊的id
        EMMessage message = EMMessage.createTxtSendMessage(text, toUserId);
        //如果是群聊，设置chattype，默认是单聊
        if (chatType == TYPE_GROUP_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == TYPE_CHAT_ROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        //设置消息回调
        message.setMessageStatusCallback(new TextMessageCallback());

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Sends a group command carrying a USER attribute with the stored image and ticket. With an
     * empty cmd or groupId nothing is sent and the callback is never called.
     */
    public static void sendCmdMessageWithCallback(String cmd, String groupId, final ResultCallback<Boolean> callback) {
        if (!TextUtils.isEmpty(cmd) && !TextUtils.isEmpty(groupId)) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
            message.setChatType(EMMessage.ChatType.GroupChat);//聊天类型：群聊
            EMCmdMessageBody body = new EMCmdMessageBody(cmd);
            JSONObject json = new JSONObject();
            // A failed put is only printed, and the message is still sent with whatever the JSON
            // holds.
            try {
                json.put("USER_IMAGE", SharedPrefsManager.getInstance().getString("USER_IMAGE"));
                json.put("USER_TICKET", SharedPrefsManager.getInstance().getString("USER_TICKET"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            message.setAttribute("USER", json);
            message.setReceipt(groupId);
            message.addBody(body);
            // Set before sending, so a send that ends at once still reports. The callback may be
            // null, because MessageStatusCallback checks it before use.
            message.setMessageStatusCallback(new MessageStatusCallback(cmd, callback));
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * The same group command, sent without a sender attribute or a status callback; empty
     * arguments send nothing.
     */
    public static void sendCmdMessage(String cmd, String groupId) {
        if (!TextUtils.isEmpty(cmd) && !TextUtils.isEmpty(groupId)) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
            message.setChatType(EMMessage.ChatType.GroupChat);//聊天类型：群聊
            EMCmdMessageBody body = new EMCmdMessageBody(cmd);
            message.setReceipt(groupId);
            message.addBody(body);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Only TYPE_GROUP_CHAT switches to group chat. Any other value, including
     * TYPE_CHAT_ROOM, is sent with the default type. Empty arguments are not checked here.
     */
    public static void sendAttributeCmd(String cmd, String msgCon, String receipt, int chatType) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        if (chatType == TYPE_GROUP_CHAT) {
            message.setChatType(EMMessage.ChatType.GroupChat);//聊天类型：，默认是单聊
        }
        message.setReceipt(receipt);
        EMCmdMessageBody body = new EMCmdMessageBody(cmd);
        message.addBody(body);
        JSONObject json = new JSONObject();
        try {
            json.put("USER_NICK", SharedPrefsManager.getInstance().getString("USER_NICK", "USER_NICK"));
            json.put("MSG_CONTENT", msgCon);//发送的信息内容
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The attribute is keyed by the command name itself, so a receiver reads it back under
        // cmd.
        message.setAttribute(cmd, json);
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    /**
     * Sends HEART_ACTION to the group with the count nested under HEART_NUM inside an attribute
     * also named HEART_NUM; for heartNum 5 the attribute holds {"HEART_NUM":5}. An empty groupId
     * sends nothing.
     */
    public static void sendHeartbeat(int heartNum, String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
            message.setChatType(EMMessage.ChatType.GroupChat);//聊天类型：，默认是单聊
            JSONObject json = new JSONObject();
            try {
                json.put(HEART_NUM_KEY, heartNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            message.setAttribute(HEART_NUM_KEY, json);
            message.setReceipt(groupId);
            EMCmdMessageBody body = new EMCmdMessageBody(HEART_ACTION_CMD);
            message.addBody(body);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }


    /**
     * Asks the SDK to load all groups, then all conversations.
     */
    public static void loadGroupsAndConversations() {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    /**
     * 创建群：默认成员上限：200
     */
    public static void createGroup(String groupName, int maxUsers, final ResultCallback<EMGroup> callback) {
        MyAsyncTask.execute(new CreateGroupTask(maxUsers, groupName, callback));
    }

    /**
     * Runs JoinGroupTask, which also reports true for the error it treats as already joined.
     */
    public static void joinGroup(String groupId, final ResultCallback<Boolean> callback) {
        MyAsyncTask.execute(new JoinGroupTask(groupId, callback));
    }

    /**
     * Fetches the group from the server on a task; data is null on failure.
     */
    public static void fetchGroup(String groupId, final ResultCallback<EMGroup> callback) {
        MyAsyncTask.execute(new FetchGroupTask(groupId, callback));
    }

    /**
     * Leaves the group on a task; a failure reports false with an empty message.
     */
    public static void leaveGroup(String groupId, final ResultCallback<Boolean> callback) {
        MyAsyncTask.execute(new LeaveGroupTask(groupId, callback));
    }

    /**
     * Receives the result and an error text. Every success passes an empty string; failures pass
     * the SDK's message, except in LeaveGroupTask, which passes an empty string.
     */
    public interface ResultCallback<T> {
        void onResult(T data, String errMsg);
    }
}
