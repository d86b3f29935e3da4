/*
 * Sets up the Hyphenate chat SDK once, in the app's main process only, and registers global
 * connection, message, group and contact listeners. Callers get the shared instance from
 * getInstance and call init with a Context before other SDK use; init builds the notifier and
 * attaches the listeners, which share that notifier when private CMD messages arrive. Disconnects
 * caused by login on another device open a kick dialog through DialogUtil.
 */
package com.brivobex;

import android.app.ActivityManager;
import android.content.Context;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.garnonia.chongwu.BuildConfig;
import com.garnonia.chongwu.common.util.DialogUtil;
import com.garnonia.chongwu.common.util.LogUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Lazily created singleton whose isInit flag keeps SDK setup to one run per process.
 */
public class Easemob {
    private static Easemob _inStance = null;
    private static final String TAG = Easemob.class.getSimpleName();
    private boolean isInit = false;
    private EaseNotifier mNotifier = null;

    public static Easemob getInstance() {
        // The instance is built on first access and reused after that.
        if (_inStance == null) _inStance = new Easemob();
        return _inStance;
    }

    /**easemod初始化*/
    public void init(Context context) {
        // The current process name is compared with the package name because only the main process
        // carries that name; any other process of the app returns without initialising.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(context, pid);

        // 仅在主进程中初始化
        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName()))
            return;

        // isInit is set only after options, notifier and listeners are all in place, so a later
        // call does nothing.
        if (!isInit) {
            EMOptions options = new EMOptions();
            // The SDK logs in automatically and asks for read, delivery and server acks, while
            // invitations for contacts and groups are not accepted automatically.
            options.setAutoLogin(true);
            options.setRequireAck(true);
            options.setRequireDeliveryAck(true);
            options.setRequireServerAck(true);
            options.setAcceptInvitationAlways(false);
            options.setAutoAcceptGroupInvitation(false);
            // Local messages are kept when leaving a group, and chat room owners are allowed to
            // leave.
            options.setDeleteMessagesAsExitGroup(false);
            options.allowChatroomOwnerLeave(true);

            /*初始化*/
            EMClient.getInstance().init(context, options);
            /*在做打包混淆时，关闭debug模式，避免消耗不必要的资源*/
            EMClient.getInstance().setDebugMode(BuildConfig.DEBUG);
            // The notifier is created before the listeners are attached, because the CMD listener
            // uses it as soon as messages arrive.
            initNotifier(context);
            setGlobalListeners();
            isInit = true;
        }
    }

    protected void initNotifier(Context context) {
        mNotifier = new EaseNotifier();
        mNotifier.init(context);
    }

    /**
     * Each listener is attached once from init; calling this again would add the connection,
     * message and group listeners a second time.
     */
    public void setGlobalListeners() {
        //设置全局监听器
        EMClient.getInstance().addConnectionListener(mConnectionListener);
        EMClient.getInstance().chatManager().addMessageListener(eEMMsgListener);  //监听cmd消息
        EMClient.getInstance().groupManager().addGroupChangeListener(mGroupChangeListener);//监听群消息的变化
        EMClient.getInstance().contactManager().setContactListener(mContactListener);
    }

    private EMConnectionListener mConnectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            LogUtils.error(TAG, "EMConnectionListener ---> onDisconnected = " + error);
            // Only removal of the account and login from another device are handled; other
            // disconnect codes are only logged.
            if (error == EMError.USER_REMOVED) {
                onCurrentAccountRemoved();//帐号已经被移除
            } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                onConnectionConflict();//显示帐号在其他设备登陆
            }
        }

        @Override
        public void onConnected() {
            LogUtils.error(TAG, "EMConnectionListener ---> onConnected");
        }
    };
    /*消息监听*/
    private EMMessageListener eEMMsgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // Ordinary messages are only logged here; no notification is shown for them.
            for (EMMessage emMessage : list) {
                LogUtils.error(TAG, "onApplicationAccept --->" + emMessage.toString());
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            for (EMMessage emMessage : list) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) emMessage.getBody();
                // Only CMD actions equal to PRIVATE_MSG reach the notifier, and the loop stops
                // after the first match, so at most one notification is raised per batch.
                if (cmdMsgBody.action().equals(BrivobexManage.PRIVATE_MSG)) {
                    mNotifier.onNewMsg(emMessage);
                    break;
                }
            }
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> list) {

        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> list) {

        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {

        }
    };
    /**
     * 群组信息监听
     */
    private EMGroupChangeListener mGroupChangeListener = new EMGroupChangeListener() {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            LogUtils.error(TAG, "onInvitationReceived --->" + groupId);
        }

        //群组邀请被接受
        @Override
        public void onInvitationAccpted(String groupId, String inviter, String reason) {
            LogUtils.error(TAG, "onInvitationAccpted --->" + groupId);

        }

        //群组邀请被拒绝
        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            LogUtils.error(TAG, "onInvitationDeclined --->" + groupId);
        }

        //收到了群聊成员被踢事件
        @Override
        public void onUserRemoved(String groupId, String groupName) {
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            LogUtils.error(TAG, "onAutoAcceptInvitationFromGroup --->" + groupId);
        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
            LogUtils.error(TAG, "onApplicationReceived --->" + groupId);
        }

        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
            LogUtils.error(TAG, "onApplicationAccept --->" + groupId);
        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
            LogUtils.error(TAG, "onApplicationDeclined --->" + groupId);
        }
    };

    /**
     * 帐号在其他设备登录
     */
    protected void onConnectionConflict() {
        // Shows the dialog that tells the user the account was logged in on another device.
        DialogUtil.getInstance().showKickAffirmDialog();
    }

    protected void onCurrentAccountRemoved() {

    }

    /**
     * Searches the running app processes for the given pid and returns its name, or null when none
     * matches; init treats null as "not the main process".
     */
    private String getAppName(Context context, int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                // The first process whose pid matches ends the search at once.
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 判断easemod先前是否登录过
     */
    public boolean isLoggedIn() {
        // True when the SDK holds an earlier login session, not when a live connection is open.
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * contact change listener
     */
    private EMContactListener mContactListener = new EMContactListener() {

        @Override
        public void onContactAdded(String s) {

        }

        @Override
        public void onContactDeleted(String s) {

        }

        @Override
        public void onContactInvited(String s, String s1) {

        }

        @Override
        public void onContactAgreed(String s) {

        }

        @Override
        public void onContactRefused(String s) {

        }
    };
}
