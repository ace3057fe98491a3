package com.pelmevex.app104275.easemob;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app104275.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat helper: listens for incoming messages for the whole app (notifications), tells the main
 * screen when the chat server ends the session (logged in on another device, account removed), and
 * keeps the list of groups whose messages are not pushed (blocked groups).
 */
public class EaseMobHelper {

    private static EaseMobHelper instance;

    private EaseNotifier notifier;
    private final List<String> noPushGroups = new ArrayList<>();

    public static synchronized EaseMobHelper getInstance() {
        if (instance == null) {
            instance = new EaseMobHelper();
        }
        return instance;
    }

    /**
     * Called once by the application after the chat client is initialised.
     */
    public void init(final Context context) {
        notifier = new EaseNotifier(context);
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int errorCode) {
                if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    onUserException(context, "conflict");
                } else if (errorCode == EMError.USER_REMOVED) {
                    onUserException(context, "account_removed");
                }
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    if (!isNoPushGroup(message.getTo())) {
                        notifier.onNewMsg(message);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
    }

    /**
     * The main screen shows the dialog for the extra ("conflict" / "account_removed") and leads to
     * the login screen.
     */
    private void onUserException(Context context, String exception) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(exception, true);
        context.startActivity(intent);
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public synchronized void setNoPushGroups(List<String> groups) {
        noPushGroups.clear();
        if (groups != null) {
            noPushGroups.addAll(groups);
        }
    }

    /**
     * Whether the user blocked the pushes of this group.
     */
    public synchronized boolean isNoPushGroup(String groupId) {
        return groupId != null && noPushGroups.contains(groupId);
    }
}
