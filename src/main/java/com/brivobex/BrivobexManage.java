/*
 * Static helpers over the Hyphenate chat SDK for logging out, sending text and CMD messages to
 * users, groups or chat rooms, and running group operations. Sending calls go straight to the SDK
 * chat manager and return at once. Group calls that block (create, join, fetch info, leave) run on
 * MyAsyncTask and report back through the nested BrivoBexOptionListener, whose callback runs on
 * that background thread. CMD messages carry user data read from SharedPrefsManager as JSON
 * attributes, keyed either by a fixed name or by the action string.
 */
package com.brivobex;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.garnonia.chongwu.BuildConfig;
import com.garnonia.chongwu.common.port.MyAsyncTask;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**easemod消息及群组管理*/
public class BrivobexManage {
    /**
     * 文本
     */
    public final static int TXT = 0x00;
    /**
     * 图片
     */
    public final static int IMAGE = 0x01;
    /**
     * 视频
     */
    public final static int VIDEO = 0x02;
    /**
     * 位置
     */
    public final static int LOCATION = 0x03;
    /**
     * 语音
     */
    public final static int VOICE = 0x04;
    /**
     * 文件
     */
    public final static int FILE = 0x05;
    /**
     * CMD通知
     */
    public final static int CMD = 0x06;

    /**
     * 单聊
     */
    public final static int CHATTYPE_SINGLE = 0x01;
    /**
     * 群聊天
     */
    public final static int CHATTYPE_GROUP = 0x02;
    /**
     * 聊天室
     */
    public final static int CHATTYPE_CHATROOM = 0x03;

    /**
     * 加入群聊
     */
    public final static String JOIN_GROUP = "JOIN_GROUP";
    /**
     * 离开群聊
     */
    public final static String LEAVE_GROUP = "LEAVE_GROUP";
    /**
     * 群聊信息
     */
    public final static String GROUP_MSG = "GROUP_MSG";
    /**
     * 下麦
     */
    public final static String LEAVE_OUT = "LEAVE_OUT";
    /**
     * 私聊
     */
    public final static String PRIVATE_MSG = "PRIVATE_MSG";

    /**
     * 点赞
     */
    public final static String HEART_ACTION = "HEART_ACTION";

    /**
     * 点赞数
     */
    public final static String HEART_NUM = "HEART_NUM";

    /**
     * 环信登出
     */
    public static void logout() {
        // The callbacks only write log lines; callers get no result back from logout.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.debug("BrivobexManage", "Brivobex logout suc");
            }

            @Override
            public void onError(int error, String message) {
                LogUtils.debug("BrivobexManage", "Brivobex logout fail ErrorCode->" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtils.debug("BrivobexManage", status + "<-Brivobex onProgress->" + progress);
            }
        });
    }

    /**
     * 发送文本消息
     */
    public static void sendTxtMessge(String txt, String toWho, int type) {
        // The message is created for a single chat; only the group and chat room type codes change
        // it, and any other value, CHATTYPE_SINGLE included, leaves that default.
        EMMessage emMessage = EMMessage.createTxtSendMessage(txt, toWho);

        if (type == CHATTYPE_GROUP) {
            emMessage.setChatType(EMMessage.ChatType.GroupChat);
        } else if (type == CHATTYPE_CHATROOM) {
            emMessage.setChatType(EMMessage.ChatType.ChatRoom);
        }

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(emMessage);

        //设置消息状态回调
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }


    /**
     * 发送CMD文本消息
     */
    public static void sendCMDJoinOrLeaveMessage(final String s_action, String groupId, final BrivoBexOptionListener<Boolean> listener) {
        // An empty action or group id sends nothing and never calls the listener.
        if (TextUtils.isEmpty(s_action) || TextUtils.isEmpty(groupId)) return;
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        String action = s_action;
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        JSONObject jsonObject = new JSONObject();
        try {
            // The avatar and ticket come from shared preferences; if putting a value fails, the
            // message still goes out with whatever fields were added.
            jsonObject.put("USER_IMAGE", SharedPrefsManager.getInstance().getString("USER_IMAGE"));
            jsonObject.put("USER_TICKET", SharedPrefsManager.getInstance().getString("USER_TICKET"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The user JSON is stored under the fixed attribute key "USER", unlike sendCMDMessage,
        // which keys it by the action.
        cmdMsg.setAttribute("USER", jsonObject);
        // The receipt is set to the group id, so the CMD goes to that group as a group chat.
        cmdMsg.setReceipt(groupId);
        cmdMsg.addBody(cmdBody);
        //设置消息状态回调
        cmdMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.error("LivePlayActivity", s_action + " onSuccess  ");
                // The listener is optional; a null listener means the send result is only logged.
                if (listener != null) {
                    listener.brivobex(true, "");
                }

            }

            @Override
            public void onError(int i, String s) {
                LogUtils.error("LivePlayActivity", s_action + i + " onError  " + s);
                if (listener != null) {
                    listener.brivobex(true, "");
                }

            }

            @Override
            public void onProgress(int i, String s) {
                LogUtils.error("LivePlayActivity", s_action + " onProgress  ");
            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * CMD CommonMessage
     */
    public static void sendCMDMessage(String action, String content, String toWho, int type) {
        // Only CHATTYPE_GROUP is mapped here; CHATTYPE_CHATROOM and other values keep the default
        // chat type.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);

        if (type == CHATTYPE_GROUP) {
            cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        }
        //透传消息
        cmdMsg.setReceipt(toWho);

        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdMsg.addBody(cmdBody);

        JSONObject jsonObject = new JSONObject();
        try {
            // When no nickname is stored, the literal "USER_NICK" is sent as the nickname.
            jsonObject.put("USER_NICK", SharedPrefsManager.getInstance().getString("USER_NICK", "USER_NICK"));
            jsonObject.put("MSG_CONTENT", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The attribute key equals the action, so a receiver reads the payload back with the same
        // action string, for example action "GROUP_MSG" gives attribute "GROUP_MSG".
        cmdMsg.setAttribute(action, jsonObject);

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * 直播下麦
     */
    public static void sendCMDLiveOut(final String s_action, String groupId) {
        // Same empty-input guard as the join and leave message; this CMD carries only the action
        // and no user attributes.
        if (TextUtils.isEmpty(s_action) || TextUtils.isEmpty(groupId)) return;
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        String action = s_action;
        //透传消息
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdMsg.setReceipt(groupId);
        cmdMsg.addBody(cmdBody);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * 点赞
     *
     * @param heart_num
     * @param group_id
     */
    public static void sendHeart(int heart_num, String group_id) {
        // With no group id nothing is sent; debug builds also show a toast so the missing id is
        // visible during testing.
        if (TextUtils.isEmpty(group_id)) {
            if (BuildConfig.DEBUG) {
                ToastUtils.showToast("直播群ID为空");
            }
            return;
        }
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        JSONObject jsonObject = new JSONObject();
        try {
            // The count is wrapped as {"HEART_NUM": n} and stored under the same HEART_NUM key,
            // with HEART_ACTION as the CMD action.
            jsonObject.put(HEART_NUM, heart_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cmdMsg.setAttribute(HEART_NUM, jsonObject);
        cmdMsg.setReceipt(group_id);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(HEART_ACTION);
        cmdMsg.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * 环信群组基本操作
     *
     * 加载本地群组和会话
     */
    public static void loadBasicChat() {
        // Loads groups first and then conversations from local storage, without any server
        // request.
        EMGroupManager groupManager = EMClient.getInstance().groupManager();
        groupManager.loadAllGroups();

        EMChatManager chatManager = EMClient.getInstance().chatManager();
        chatManager.loadAllConversations();
    }

    /**
     * 创建新的群组
     *
     * @param groupName
     * @param maxUser
     * @param listener
     */
    public static void createNewGroupChat(final String groupName, final int maxUser, final BrivoBexOptionListener<EMGroup> listener) {
        // Group creation blocks on the network, so it runs on MyAsyncTask, and the listener is
        // called from that worker thread.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                EMGroup group;
                try {
                    String reason = "";
                    String desc = "";
                    String[] arry = new String[]{};

                    EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                    // A non-positive size falls back to 200, so maxUser 0 gives 200 members and
                    // maxUser 50 gives 50.
                    option.maxUsers = maxUser > 0 ? maxUser : 200;

                    // The reason is the current user name followed directly by the group name,
                    // because the initial reason is empty; user "u1" and group "pets" give
                    // "u1pets".
                    reason = EMClient.getInstance().getCurrentUser() + reason + groupName;
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;// 创建公开群，此种群，任何人都可以加入
                    // Created with an empty description and no initial members; on failure the
                    // listener gets a null group and the exception message.
                    group = EMClient.getInstance().groupManager().createGroup(groupName, desc, arry, reason, option);
                    if (listener != null) {
                        listener.brivobex(group, "");
                    }

                } catch (HyphenateException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.brivobex(null, e.getMessage() + "");
                    }
                }
            }
        });
    }

    /**
     * 加入群聊
     *
     * @param groupId
     */
    public static void addGroupChat(final String groupId, final BrivoBexOptionListener<Boolean> listener) {
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // joinGroup blocks until the server answers, which is why the call is made
                    // inside the background runnable.
                    EMClient.getInstance().groupManager().joinGroup(groupId);
                    if (listener != null) {
                        listener.brivobex(true, "");
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // Error code 601 is reported to the listener as true, the same as a normal
                        // join; every other error gives false with the exception message.
                        if (e.getErrorCode() == 601) {
                            listener.brivobex(true, "");
                        } else {
                            listener.brivobex(false, e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取群详细信息
     *
     * @param groupId
     * @param listener
     */
    public static void getGroupInfo(final String groupId, final BrivoBexOptionListener<EMGroup> listener) {
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fetches fresh group data from the server instead of the local cache; on
                    // failure the listener gets null and the error text.
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    if (listener != null) {
                        listener.brivobex(group, "");
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.brivobex(null, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 离开群聊
     *
     * @param groupId
     */
    public static void leaveGroupChat(final String groupId, final BrivoBexOptionListener<Boolean> listener) {
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().leaveGroup(groupId);
                    if (listener != null) {
                        listener.brivobex(true, "");
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // A failed leave reports false with an empty info string, so the caller
                        // does not get the error text.
                        listener.brivobex(false, "");
                    }
                }
            }
        });
    }

    /**
     * Single callback used by every async operation here, giving the result value (group, or a
     * success flag) plus an info string that is empty on success.
     */
    public interface BrivoBexOptionListener<T> {
        void brivobex(T t, String info);
    }
}
