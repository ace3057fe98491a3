/*
 * Stand-in for Hyphenate (Easemob) chat SDK 3.x's EMClient. The real SDK talks to Easemob's
 * servers through native code; this is a small working in-process replacement instead. All state
 * lives in memory in this singleton for the life of the app process: every user name that ever
 * sent or received a message has a mailbox (conversations, blacklist, no-push groups, push nick)
 * and groups are shared. login() needs a non-empty name and password and switches to that user's
 * mailbox (there is no account server, so any such name is accepted); logout() leaves it.
 * Messages sent by the logged-in user are stored in their conversation and in the recipients'
 * mailboxes, so another user who logs in later in the same process finds them (see
 * EMChatManager). init() with the context of a new Application (a new process under a test runner)
 * starts from empty state. Nothing is written to disk.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    /** What the server would keep for one user name. */
    static final class Mailbox {
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        final Map<String, Boolean> blacklist = new LinkedHashMap<>();
        final List<String> noPushGroups = new ArrayList<>();
        String pushNickname;
    }

    private Context context;
    private EMOptions options = new EMOptions();
    private String currentUser;
    private final Map<String, Mailbox> mailboxes = new HashMap<>();
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context != appContext) {
            currentUser = null;
            mailboxes.clear();
            groups.clear();
            clientListeners.clear();
            connectionListeners.clear();
            chatManager.clearListeners();
        }
        this.context = appContext;
        this.options = options != null ? options : new EMOptions();
    }

    public void setDebugMode(boolean debugMode) {
        com.hyphenate.util.EMLog.d("EMClient", "debug mode " + debugMode);
    }

    public EMOptions getOptions() {
        return options;
    }

    public Context getContext() {
        return context;
    }

    public void login(String username, String password, EMCallBack callback) {
        int error = EMError.EM_NO_ERROR;
        String message = null;
        synchronized (this) {
            if (username == null || username.trim().isEmpty()) {
                error = EMError.INVALID_USER_NAME;
                message = "username is empty";
            } else if (password == null || password.isEmpty()) {
                error = EMError.INVALID_PASSWORD;
                message = "password is empty";
            } else if (currentUser != null) {
                error = EMError.USER_ALREADY_LOGIN;
                message = "User is already login";
            } else {
                currentUser = username;
                mailbox(username);
            }
        }
        if (error != EMError.EM_NO_ERROR) {
            if (callback != null) {
                callback.onError(error, message);
            }
            return;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
        }
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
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

    public EMPushManager pushManager() {
        return pushManager;
    }

    public void addClientListener(EMClientListener listener) {
        if (!clientListeners.contains(listener)) {
            clientListeners.add(listener);
        }
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The server ended this client's session (see EMServerUsers): logged out, the listeners told why. */
    void disconnect(int errorCode) {
        synchronized (this) {
            currentUser = null;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    synchronized Mailbox mailbox(String username) {
        Mailbox mailbox = mailboxes.get(username);
        if (mailbox == null) {
            mailbox = new Mailbox();
            mailboxes.put(username, mailbox);
        }
        return mailbox;
    }

    /** The logged-in user's mailbox, or null when nobody is logged in. */
    synchronized Mailbox currentMailbox() {
        return currentUser == null ? null : mailbox(currentUser);
    }

    synchronized Mailbox requireMailbox() throws HyphenateException {
        if (currentUser == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        return mailbox(currentUser);
    }

    Map<String, EMGroup> groups() {
        return groups;
    }
}
