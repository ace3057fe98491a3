/*
 * Shows a group's members in a five-column grid that loads page by page from the server, with a
 * member search laid over it. initData reads the group extras, binds the views, wires the
 * listeners in loadGlobalAd, then asks for page 1. Scrolling to the end raises pageNum and calls
 * getData again, and pull-to-refresh resets pageNum to 1. Typing in the search box schedules
 * message 1 on MemberHandler, which calls searchMember once the user pauses; getData and
 * searchMember share one lazily created ForumApi. Bus events add or remove members in the adapter
 * and keep groupNum in step.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.MemberAdapter;
import com.pelmevex.app104275.activity.Chat.adapter.SearchAdapter;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat.ContactsGroup;
import com.pelmevex.app104275.data.chat.ContactsSection;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.chat.GroupMembersEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.List;

public class GroupMembersActivity extends BaseActivity {

    private Toolbar toolBar;
    private RecyclerView memberList;
    private RecyclerView searchList;
    private GridLayoutManager gridLayoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;

    private MemberAdapter memberAdapter;
    private SearchAdapter searchAdapter;

    /**
     * Cleared when a page request starts and set again when it ends, so the scroll listener cannot
     * start a second page load while one is still running.
     */
    private boolean canLoadMore = true;
    /**
     * Page that the next getData call asks for; it starts at 1, a refresh sets it back to 1, and
     * reaching the end of the list adds 1.
     */
    private int pageNum = 1;
    private ForumApi<GroupMembersEntity> membersRequest;

    private LinearLayout searchLayout;
    private RelativeLayout searchBarLayout;
    private EditText searchEdit;
    private TextView cancelView;

    private InputMethodManager inputMethodManager;

    /**
     * Runs the delayed search (what 1) on the main thread; onDestroy clears its queue.
     */
    private MemberHandler handler = new MemberHandler(this);

    private int groupId;
    private int isAdmin;
    private int groupNum;
    private int maxMemberNum;

    /**
     * Pause after the last keystroke before the search is sent.
     */
    private final int searchDelayMs = 500;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_group_members);
        setSlidrCanBack();
        // Must run before loadGlobalAd, which uses every view this method looks up.
        clearCurrentActivity();
        MyApplication.getBus().register(this);

        if(getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            isAdmin = getIntent().getIntExtra("is_admin", 0);
            groupNum = getIntent().getIntExtra("groupNum", 0);
            maxMemberNum = getIntent().getIntExtra("groupMaxNum", 0);
        }

        // A missing groupId extra falls back to 0, and the screen closes before any views are
        // wired or any request is sent.
        if(groupId == 0) {
            finish();
            return;
        }

        if(loadingView != null) {
            loadingView.showLoading(true);
        }

        loadGlobalAd();

        getData();
    }

    private void clearCurrentActivity() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        searchList = (RecyclerView) findViewById(R.id.recyclerView);
        memberList = (RecyclerView) findViewById(R.id.listview);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search_contacts);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        searchEdit = (EditText) findViewById(R.id.edit_contacts_name);
        searchBarLayout = (RelativeLayout) findViewById(R.id.rl_search);
        cancelView = (TextView) findViewById(R.id.cancel);
    }

    private void loadGlobalAd() {
        setupToolbar(toolBar, "全部群成员");

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the next successful response clear the adapter, so
                // the list is rebuilt instead of appended to.
                pageNum = 1;
                getData();
            }
        });

        // Five columns; the span lookup below lets some rows take the full width.
        gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 1203 and 3 take the whole row
                if(memberAdapter.getItemViewType(position) == 1203 || memberAdapter.getItemViewType(position) == 3) {
                    // Must equal the grid's span count of 5 so that a full-width item fills the
                    // whole row.
                    return 5;
                }else {
                    return 1;
                }
            }
        });

        memberList.setLayoutManager(gridLayoutManager);
        // isAdmin, groupNum and maxMemberNum are passed as read from the intent; only groupNum is
        // pushed to the adapter again later, through setGroupNum in the bus handlers.
        memberAdapter = new MemberAdapter(this, groupId, handler, isAdmin, groupNum, maxMemberNum);
        memberList.setAdapter(memberAdapter);

        // The adapter's click opens the search overlay, gives the search box focus and brings up
        // the keyboard.
        memberAdapter.setMemberAdapterListener(new MemberAdapter.MemberAdapterListener() {
            @Override
            public void OnClick() {
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                showKeyboard();
            }
        });

        memberList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when the last item is fully in view and scrolling has stopped.
                // Example: with 25 items, a last completely visible position of 24 gives 24 + 1 ==
                // 25, so the next page is loaded if no request is running.
                if ((gridLayoutManager.findLastCompletelyVisibleItemPosition() + 1) == memberAdapter.getItemCount()
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && canLoadMore) {
                    memberAdapter.setFooterState(FooterViewHolder.STATE_LOADING);
                    pageNum = pageNum + 1;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        searchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchAdapter = new SearchAdapter(this);
        searchList.setAdapter(searchAdapter);

        // Tapping the dimmed overlay around the results closes the search and hides the keyboard;
        // the typed text and results are left as they are.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("ll_search_contacts", "onClick");
                hideSoftKeyboard();
                searchLayout.setVisibility(View.GONE);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // An empty box clears and hides the results right away and schedules no search.
                if (StringUtils.isEmpty(edit.toString())) {
                    searchAdapter.clear();
                    searchList.setVisibility(View.GONE);
                } else {
                    // restart the delayed search on every change
                    if(handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    // Debounce example: typing "a" and then "b" within 500 ms drops the first
                    // pending message, so only one search, for "ab", runs 500 ms after the second
                    // key.
                    handler.sendEmptyMessageDelayed(1, searchDelayMs);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also removes any empty-result view that searchMember put on loadingView.
                loadingView.dismissLoadingView();
                searchLayout.setVisibility(View.GONE);
                hideSoftKeyboard();
            }
        });

    }

    private void hideSoftKeyboard() {
        // The input method service is looked up on first use and kept for later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            // Nothing is done when the window's soft input mode is the hidden state, or when no
            // view has focus, because hiding needs the focused view's window token.
            if ((getWindow().getAttributes().softInputMode
                    != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    private void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            // toggleSoftInput switches the keyboard's state, so it is shown here only if it was
            // hidden.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 1: run the delayed search, 1103: load the next page
    private class MemberHandler extends Handler {
        /**
         * Held weakly and only checked for null; the cases below call the enclosing activity's
         * methods directly.
         */
        private WeakReference<Activity> activityRef;

        MemberHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activityRef != null) {
                switch (msg.what) {
                    case 1103:
                        getData();
                        break;
                    case 1:
                        // Reads the text again when the message runs, so a box cleared during the
                        // delay sends no search.
                        if(!TextUtils.isEmpty(searchEdit.getText().toString())) {
                            searchMember(searchEdit.getText().toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called for ContactsGroup events on the application bus, which initData registers with. Only
     * events whose index matches this group and that carry at least one contact are used; the
     * count grows by the number of contacts, for example 12 + 3 = 15.
     */
    public void onEvent(ContactsGroup groups) {
        if(groups != null) {
            if(groupId == groups.getIndex() && groups.getContacts() != null && groups.getContacts().size() > 0) {
                groupNum += groups.getContacts().size();
                memberAdapter.setGroupNum(groupNum);
                memberAdapter.addData(groups.getContacts(), 1);
            }
        }
    }

    /**
     * Removes the members in a ContactsSection event from the list returned by getMembers,
     * matching them by uid, then redraws the whole adapter.
     */
    public void onEvent(ContactsSection groups) {
        if(groups != null) {
            if(groupId == groups.getIndex() && groups.getContacts() != null && groups.getContacts().size() > 0) {
                List<ContactsDetailEntity> adapterContacts = memberAdapter.getMembers();
                for(ContactsDetailEntity contactsDetailEntity : groups.getContacts()) {
                    for(ContactsDetailEntity temEntity : adapterContacts) {
                        if(temEntity.getUid() == contactsDetailEntity.getUid()) {
                            adapterContacts.remove(temEntity);
                            // Leaves the inner loop right after the removal, so the for-each does
                            // not go on over the changed list, and only the first entry with that
                            // uid is removed.
                            break;
                        }
                    }

                }
                // Subtracts the event's contact count, whether or not each uid was found in the
                // adapter.
                groupNum -= groups.getContacts().size();
                memberAdapter.setGroupNum(groupNum);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads one page of members for groupId at the current pageNum; the success path either
     * replaces the list (page 1) or appends to it.
     */
    public void getData() {
        if(membersRequest == null) {
            membersRequest = new ForumApi<>();
        }

        // The page this request was made for; the success callback compares it with pageNum.
        final int requestPage = pageNum;
        membersRequest.getGroupUserList(groupId, pageNum,
                new ApiResultCallback<GroupMembersEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks further scroll-triggered loads until onAfter runs.
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Failures use the full-screen failed view with a retry that calls getData for the
                // current pageNum; the footer's retry state is used only when loadingView is null.
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }else {
                    memberAdapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                }
            }

            @Override
            public void onSuccess(GroupMembersEntity result) {
                super.onSuccess(result);
                // Drops responses that are out of date. Example: while page 3 is loading, a
                // pull-to-refresh sets pageNum to 1, so the page 3 response (requestPage 3) is
                // ignored and does not get mixed into the new list.
                if (requestPage != pageNum) {
                    return;
                }
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // A null data block or a nonzero ret is handled like a network error, with ret
                // shown as the error code.
                if (result.getData() == null
                        || result.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }else {
                        memberAdapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // Clears the adapter only for page 1, so a refresh replaces the list and later
                    // pages are appended to it.
                    if(pageNum == 1) {
                        memberAdapter.clear();
                    }
                    memberAdapter.addData(result.getData().getUsers(), result.getData().getIs_end());
                    // is_end of 0 means the server has more pages, so the footer offers load-more;
                    // any other value shows no-more.
                    if(result.getData().getIs_end() == 0) {
                        memberAdapter.setFooterState(FooterViewHolder.STATE_LOAD_MORE);
                    } else {
                        memberAdapter.setFooterState(FooterViewHolder.STATE_NO_MORE);
                    }
                }
            }

        });

    }

    /**
     * Searches the group's members for searchStr and shows the matches in the overlay list; on a
     * network error nothing changes on screen.
     */
    public void searchMember(String searchStr) {
        if(membersRequest == null) {
            membersRequest = new ForumApi<>();
        }

        membersRequest.searchGroupUser(groupId, searchStr, new ApiResultCallback<GroupMembersEntity>() {

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }

            @Override
            public void onSuccess(GroupMembersEntity result) {
                super.onSuccess(result);
                // An error ret, missing data or an empty user list all show the same empty view,
                // sized with the search bar's height.
                if (result.getData() == null
                        || result.getRet() != 0) {
                    loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", searchBarLayout.getHeight());
                } else {
                    if(result.getData().getUsers() == null || result.getData().getUsers().size() <= 0) {
                        loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", searchBarLayout.getHeight());
                    }else {
                        // Shows the result list and removes any empty view left by an earlier
                        // search.
                        searchAdapter.setData(result.getData().getUsers());
                        searchList.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed search, so searchMember cannot run after the activity is
        // destroyed, then leaves the bus.
        handler.removeCallbacksAndMessages(null);
        MyApplication.getBus().unregister(this);
    }

    public void back(View view) {
        hideSoftKeyboard();
        onBackPressed();
    }

}
