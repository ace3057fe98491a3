/*
 * Lists chat conversations from the Hyphenate EMClient, newest last message first, in a
 * pull-to-refresh RecyclerView backed by ConversationAdapter. Every reload path goes through
 * refresh, which rebuilds the shared conversations list and hands it to the adapter: initView,
 * onResume, the swipe gesture, scrollToTopAndRefresh, and the login and logout bus events. refresh
 * does nothing until initView has created the adapter, and leaves the list empty when UserSession
 * reports no login. The fragment registers on the app bus in initView and unregisters in
 * onDestroy.
 */
package com.pelmevex.app104275.fragment.chat;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.ConversationAdapter;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.data.EmptyT;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.fragment.ChatFragment;
import com.pelmevex.app104275.util.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 简述：消息
 * 功能详细描述: 聊天页里系统通知一行在最前，然后是会话列表，最近有消息的会话在前；登录、退出登录时重新读取。
 */
public class ConversationFragment extends BaseFragment2 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ConversationAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Reused list: refresh clears and refills it in place and passes the same instance to the
     * adapter each time.
     */
    private List<EMConversation> conversations = new ArrayList<>();

    public static BaseFragment2 newInstance() {
        return new ConversationFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initView() {
        // The guard avoids registering twice if initView runs again on the same instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        adapter = new ConversationAdapter(getActivity(), getActivity());
        // in the chat tab the list starts with the system notices row
        adapter.setShowSysRow(getParentFragment() instanceof ChatFragment);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs synchronously, so the spinner can be stopped straight after it.
                refresh();
                swiperefreshlayout.setRefreshing(false);
            }
        });

        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在聊天页读过的消息回来后要更新未读数
        refresh();
    }

    /**
     * 重新读取全部会话。未登录时列表为空。
     */
    public void refresh() {
        // Calls that arrive before initView has built the adapter return here without touching any
        // view.
        if (adapter == null) {
            return;
        }
        conversations.clear();
        if (UserSession.getInstance().isLoggedIn()) {
            conversations.addAll(loadConversations());
        }
        adapter.setData(conversations);
        // the system notices row is always there
        loadingView.dismissLoadingView();
    }

    /**
     * 有消息的会话，按最后一条消息的时间从新到旧排列。
     */
    private List<EMConversation> loadConversations() {
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // The loop holds the map's monitor, so the iteration is serialized with any other code
        // that locks the same map.
        synchronized (all) {
            for (EMConversation conversation : all.values()) {
                // Conversations without messages are left out, so each entry has a last message
                // whose time becomes the sort key.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> left, Pair<Long, EMConversation> right) {
                long leftTime = left.first;
                long rightTime = right.first;
                // Descending order: times 200 and 100 sort as 200 before 100; equal times keep
                // their relative order because Collections.sort is stable.
                if (leftTime == rightTime) {
                    return 0;
                }
                return rightTime > leftTime ? 1 : -1;
            }
        });
        List<EMConversation> result = new ArrayList<>();
        for (Pair<Long, EMConversation> item : sortList) {
            result.add(item.second);
        }
        return result;
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            // From far down the list it first jumps to item 20, so the smooth scroll to the top
            // animates over at most 20 rows.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // Skipped while a refresh is already showing; otherwise the spinner shows for one
            // second before the reload runs and clears it.
            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * 登录成功
     */
    public void onEventMainThread(OffsetHolder holder) {
        refresh();
    }

    /**
     * 退出登录
     */
    public void onEventMainThread(EmptyT emptyT) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        MyApplication.getBus().unregister(this);
    }
}
