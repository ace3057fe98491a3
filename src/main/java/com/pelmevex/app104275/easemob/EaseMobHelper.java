package com.pelmevex.app104275.easemob;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat helper: listens for incoming messages for the whole app (notifications), and keeps the
 * list of groups whose messages are not pushed (blocked groups).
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
    public void init(Context context) {
        notifier = new EaseNotifier(context);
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
