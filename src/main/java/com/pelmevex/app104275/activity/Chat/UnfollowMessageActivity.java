/*
 * Shows the user's chat conversations whose latest message marks the other side as not followed,
 * newest first, with a button that deletes all of them. initData binds the views, then
 * clearCurrentActivity fills the shared conversations list from the chat client and marks each
 * match read. loadGlobalAd then gives that list to the adapter and shows the empty state when
 * nothing matched. The clear button asks for confirmation, then clearAllMessages deletes every
 * listed conversation through the chat client and the adapter is emptied.
 */
package com.pelmevex.app104275.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.ConversationAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class UnfollowMessageActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    ConversationAdapter adapter;

    ConfirmDialog dialog;

    /**
     * Filled by clearCurrentActivity, displayed by the adapter and walked by clearAllMessages.
     */
    List<EMConversation> conversations = new ArrayList<>();

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unfollow_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        adapter = new ConversationAdapter(this,this);
        loadingView.showLoading(false);
        bindClickListeners();
        // Must run before loadGlobalAd, which hands this list to the adapter and picks the empty
        // view from its size.
        clearCurrentActivity();
        loadGlobalAd();
    }

    private void loadGlobalAd() {
        // The dialog exists only after this runs; the clear-button handler uses it.
        dialog = new ConfirmDialog(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setData(conversations);
        loadingView.dismissLoadingView();
        // Zero means no conversation had a follow attribute of 0, so the list is replaced by the
        // empty message.
        if (conversations.size() == 0) {
            loadingView.showEmpty(false, context.getString(R.string.chat_unfollow_empty_msg));
        }
    }

    private void bindClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.showInfo("确定清空所有消息？", "确定", "取消");
                // The confirm listener is set again on every tap of clear, replacing the previous
                // one, so one confirmation triggers one deletion pass.
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAllMessages();
                        dialog.dismiss();
                        // Only the adapter is emptied here; the deleted conversations are not
                        // re-read from the chat client.
                        adapter.clear();
                        loadingView.showEmpty(false, context.getString(R.string.chat_unfollow_empty_msg));
                    }
                });
            }
        });
    }

    private void clearAllMessages() {
        // Each entry came from clearCurrentActivity, which kept only conversations that had
        // messages, so getLastMessage has a message to return.
        ListIterator<EMConversation> listIterator = conversations.listIterator();
        while (listIterator.hasNext()) {
            EMMessage message = listIterator.next().getLastMessage();
            String conversationUsername = message.getFrom();
            // Picks the peer's name: the sender of the last message, unless the current user sent
            // it. For example, with uid 42 and a sender of "42", the recipient's user name from
            // getUserName is used.
            if (conversationUsername.equals(UserSession.getInstance().getUid()+"")) {
                conversationUsername = message.getUserName();
            }

            LogUtil.d("clearMsg", "MyUid: " + UserSession.getInstance().getUid() + "; from: "
                    + conversationUsername + "; username: " + message.getStringAttribute("from", "")
                    + "; to: " + message.getStringAttribute("to", ""));


            // The second argument asks the chat client to delete the stored messages along with
            // the conversation.
            EMClient.getInstance().chatManager().deleteConversation(conversationUsername, true);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds (last message time, conversation) pairs for every conversation that has messages,
     * sorts them newest first, and keeps those whose follow flag is 0. The flag read depends on
     * direction: "mefollowed" when the current user sent the last message, otherwise "followed". A
     * missing attribute defaults to 1, so such a conversation is left out.
     */
    protected void clearCurrentActivity() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager()
                .getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The map's lock is held only while copying into sortList; the sorting and filtering below
        // work on the local list.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage()
                            .getMsgTime(), conversation));
                }
            }
        }
        // A failed sort is only logged; the list stays in the map's iteration order.
        try {
            sortConversationsByTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int isfollowed = 1;
        String uid = "" + UserSession.getInstance().getUid();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            isfollowed = sortItem.second.getLastMessage().getFrom().equals(uid) ?
                    sortItem.second.getLastMessage().getIntAttribute("mefollowed", 1)
                    : sortItem.second.getLastMessage().getIntAttribute("followed", 1);
            if (isfollowed == 0) {
                LogUtil.d("loadConversationList", "isfollowed==0");
                this.conversations.add(sortItem.second);
                sortItem.second.markAllMessagesAsRead();
            }
        }
    }
    /**
     * Sorts in descending order of time. For times 100 and 200, rhs > lhs returns 1, so 200 comes
     * first.
     */
    private void sortConversationsByTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> lhs, Pair<Long, EMConversation> rhs) {
                // longValue is compared because == on two Long objects would compare references,
                // not values.
                if (lhs.first.longValue() == rhs.first.longValue()) {
                    return 0;
                } else if (rhs.first > lhs.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }
}
