/*
 * Sets up the chat SDK for the app and links it to local user data. getInstance lazily creates one
 * shared manager, and init must then be called with a Context. Only when EaseUI accepts the
 * options does init disable SDK debug mode, install the profile and notification providers and
 * register the four listeners. Each listener is built once per manager and holds it as owner. The
 * listeners call back into onLoginOnOtherDevice and onAccountRemoved, and the profile provider
 * reads users through getEaseUser.
 */
package com.brivobex.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.garnonia.chongwu.common.entity.BrivobexUser;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.dao.DB;

import java.util.List;

public class ChatManager {

    static final String TAG = ChatManager.class.getSimpleName();

    private static ChatManager instance = null;

    Context context;

    private boolean initialized = false;

    EaseUI easeUI = null;

    private EMConnectionListener connectionListener = new ConnectionListener(this);

    private EMMessageListener messageListener = new MessageListener(this);

    private EMGroupChangeListener groupChangeListener = new GroupChangeListener(this);
    private EMContactListener contactListener = new ContactListener(this);

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;

        //设置easemod参数
        EMOptions options = buildOptions();
        // If EaseUI init returns false, nothing else is set up and easeUI stays null.
        if (EaseUI.getInstance().init(context, options)) {
            EMClient.getInstance().setDebugMode(false);
            easeUI = EaseUI.getInstance();

            //set Providers
            setProviders();

            // register Listeners
            registerListeners();
        }
    }

    private EMOptions buildOptions() {
        Log.d(TAG, "init HuanXin Options");

        EMOptions options = new EMOptions();
        // Group invitations are not accepted automatically; acks are requested, but delivery acks
        // are not.
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);

        return options;
    }

    /**
     * Must run after init assigns easeUI, or the first call throws NullPointerException.
     */
    protected void setProviders() {
        // user profile provider
        easeUI.setUserProfileProvider(new UserProfileProvider(this));

        // notification info provider
        easeUI.getNotifier().setNotificationInfoProvider(new NotificationInfoProvider(this));
    }

    /**
     * Looks the user up in the local database by ticket and builds an EaseUser named with the raw
     * uid, with its avatar and nickname taken from the stored row. Returns null when no row
     * matches. For uid o'k, the query compares against o''k while the EaseUser keeps o'k.
     */
    EaseUser getEaseUser(String uid) {
        EaseUser easeUser = null;
        // escape quotes so the ticket cannot break out of the SQL literal
        String ticket = uid == null ? null : uid.replace("'", "''");
        BrivobexUser user = DB.selectOneItem("", BrivobexUser.class, "user_ticket = '" + ticket + "'");
        if (user != null) {
            easeUser = new EaseUser(uid);
            easeUser.setAvatar(user.getImage());
            easeUser.setNick(user.getNickname());
        }

        return easeUser;
    }

    /**
     * Registers the four listeners held in fields; init calls this once, after the providers are
     * installed.
     */
    public void registerListeners() {
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
        EMClient.getInstance().contactManager().setContactListener(contactListener);
    }

    protected void onLoginOnOtherDevice() {
        // Called from the connection listener when the account signs in on another device.
        ShareManager.getInstance().showKickOffDialog();
    }

    protected void onAccountRemoved() {
    }

    private String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            try {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }
}
