// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient. The stand-in is the chat server and
// the client in one: users, conversations, messages and groups are kept in memory for the whole
// process, and callbacks run on the calling thread. Any user name logs in (a new one is
// registered with its password). The local store stays with the last user after logout, as a
// device's local database does.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMContactManager contactManager = new EMContactManager();
    Context context;
    /** Owner of the local store: the last user who logged in. */
    String localUser;
    boolean loggedIn;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void login(String userName, String password, EMCallBack callback) {
        int error = 0;
        synchronized (this) {
            if (TextUtils.isEmpty(userName)) {
                error = EMError.INVALID_USER_NAME;
            } else if (TextUtils.isEmpty(password)) {
                error = EMError.INVALID_PASSWORD;
            } else if (passwords.containsKey(userName) && !passwords.get(userName).equals(password)) {
                error = EMError.USER_AUTHENTICATION_FAILED;
            } else {
                passwords.put(userName, password);
                localUser = userName;
                loggedIn = true;
            }
        }
        if (error != 0) {
            callback.onError(error, "login failed");
            return;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            loggedIn = false;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return loggedIn;
    }

    public synchronized String getCurrentUser() {
        return loggedIn ? localUser : null;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        return loggedIn;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
