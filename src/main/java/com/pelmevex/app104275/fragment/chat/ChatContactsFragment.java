/*
 * Shows the contact list as an indexed list with pull-to-refresh and a search overlay that filters
 * by nickname. Contact data is cached on the application object: initView, the login events and
 * refreshes either rebuild the list from that cache through showContacts or call loadContacts,
 * which stores a successful result there first. Opening search copies the adapter's current
 * contacts into allContacts, and each edit of the search box filters that copy into searchResults
 * for the search adapter. initView registers the fragment on the application bus, and its onEvent
 * and onEventMainThread methods take OffsetHolder, TextHolder and EmptyT events.
 */
package com.pelmevex.app104275.fragment.chat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.ContactsAdapter;
import com.pelmevex.app104275.activity.Chat.adapter.SearchAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.EmptyT;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.data.info.TextHolder;
import com.pelmevex.app104275.entity.chat.AllContactsEntity;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.chat.ResultContactsEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.IndexableRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述：通讯录
 * 功能详细描述: 通讯录列表界面
 */
public class ChatContactsFragment extends BaseFragment2 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.ll_search_contacts)
    LinearLayout ll_search_contacts;

    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    @BindView(R.id.edit_contacts_name)
    EditText edit_contacts_name;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.listview)
    IndexableRecyclerView listView;

    private InputMethodManager inputMethodManager;

    /**
     * One request object, created in initView, serves every load.
     */
    private ForumApi<ResultContactsEntity> dataRequest;

    private SearchAdapter searchAdapter;

    private ContactsAdapter contactsAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Snapshot of the adapter's contacts taken when search opens; filterContacts searches only
     * this copy, so a reload during search is not searched until search is reopened.
     */
    private List<AllContactsEntity> allContacts = new ArrayList<>();

    /**
     * Cleared and refilled by every filterContacts call, then given to searchAdapter.
     */
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_contacts;
    }


    @Override
    protected void initView() {
        dataRequest = new ForumApi<>();

        // Registers this fragment so that the onEvent and onEventMainThread methods below receive
        // bus events.
        MyApplication.getBus().register(this);

        initAdapters();

        // When logged out, the failed view shows code 1122, and tapping it still calls
        // loadContacts.
        if (UserSession.getInstance().isLoggedIn()) {
            // Cached data on the application object skips the network request entirely.
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts();
            }
        } else {
            loadingView.showFailed(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadContacts();
                }
            });
        }
        initListeners();
    }

    private void initAdapters() {
        // Kept for hideSoftKeyboard; showSoftKeyboard looks up its own manager.
        inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        searchAdapter = new SearchAdapter(context);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // recyclerView lists search results, and listView below holds the indexed contact list.
        recyclerView.setAdapter(searchAdapter);

        contactsAdapter = new ContactsAdapter(context);
        listView.setAdapter(contactsAdapter);

        listView.setSwipeRefreshLayout(swiperefreshlayout);
    }

    private void initListeners() {
        //设置下拉刷新的按钮的颜色
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        //设置手动下拉刷新listener
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });


        contactsAdapter.setOnSearchClickListener(new ContactsAdapter.OnSearchClickListener() {
            @Override
            public void OnClick() {
                // Refills the field in place, so filterContacts always iterates the list taken at
                // this moment.
                allContacts.clear();
                allContacts.addAll(contactsAdapter.getContacts());
                ll_search_contacts.setVisibility(View.VISIBLE);
                edit_contacts_name.requestFocus();
                showSoftKeyboard();
            }
        });

        // Tapping the overlay background closes search and the keyboard but keeps the typed key
        // and results.
        ll_search_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("ll_search_contacts", "onClick");
                hideSoftKeyboard();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });

        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty key clears the results and hides their list; otherwise matches are
                // shown, or an empty-state view is shown, given the search bar height, when
                // nothing matches.
                String key = editable.toString();
                if (StringUtils.isEmpty(key)) {
                    searchAdapter.clear();
                    recyclerView.setVisibility(View.GONE);
                    loadingView.dismissLoadingView();
                } else {
                    filterContacts(key);
                    if (searchResults.size() > 0) {
                        searchAdapter.setData(searchResults);
                        recyclerView.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    } else {
                        loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果",
                                rlSearch.getHeight());
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the overlay and keyboard and dismisses any empty-state view, but
                // keeps the typed text.
                loadingView.dismissLoadingView();
                ll_search_contacts.setVisibility(View.GONE);
                hideSoftKeyboard();
            }
        });

    }


    /**
     * 请求通讯录数据
     */
    private void loadContacts() {
        dataRequest.getFollowers(new ApiResultCallback<ResultContactsEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Stops the pull-to-refresh spinner however the request ends; exceptions here are
                // only logged.
                super.onAfter();
                try {
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ResultContactsEntity data) {
                super.onSuccess(data);
                loadingView.dismissLoadingView();
                // Only ret 0 is cached and shown; any other ret shows the failed view with that
                // code and a tap to retry.
                if (data.getRet() == 0) {
                    MyApplication.getInstance().setContactsDataEntity(data.getData());
                    showContacts();
                } else {
                    loadingView.showFailed(data.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadContacts();
                        }
                    });
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadContacts();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void showContacts() {
        if (MyApplication.getInstance().getContactsDataEntity() != null) {
            // This local list is separate from the allContacts field, which changes only when
            // search opens; the fixed entries go to the adapter apart from the indexed list.
            List<AllContactsEntity> allContacts = listView.buildIndexedList(MyApplication.getInstance().getContactsDataEntity());
            contactsAdapter.setData(MyApplication.getInstance().getContactsDataEntity().getFixed(), allContacts);
        }
    }

    /**
     * 显示键盘
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput switches the keyboard state rather than only showing it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard() {
        if (getActivity() != null) {
            // Hides only when the window is not set to a hidden soft input state and some view has
            // focus, whose window token the hide call needs.
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void filterContacts(String key) {
        searchResults.clear();
        for(AllContactsEntity entity : allContacts){
            // A case-sensitive substring match: the key "An" matches "Anna" but not "anna".
            if(entity.getContactsDetailEntity().getNickname().contains(key)){
                searchResults.add(entity.getContactsDetailEntity());
            }
        }
    }

    /**
     * 隐藏搜索结果
     */
    public void hideSearchLayout() {
        // Closes the overlay for the host without touching the keyboard or the typed key.
        if (ll_search_contacts.getVisibility() == View.VISIBLE) {
            ll_search_contacts.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the host whether the search overlay is currently showing.
     */
    public boolean isSearchShowing() {
        return ll_search_contacts.getVisibility() == View.VISIBLE;
    }


    /**
     * 登录成功事件
     *
     * @param holder 登录成功事件对应model
     */
    public void onEvent(OffsetHolder holder) {
        // Same steps as the logged-in branch of initView: use the cache or load with a loading
        // view.
        if (UserSession.getInstance().isLoggedIn()) {
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts();
            }
        }
    }


    @Override
    public void scrollToTopAndRefresh() {
        if (listView != null) {
            // Lists scrolled far down jump to item 20 first, so the smooth scroll to the top
            // covers at most 20 items: from position 150 it jumps to 20 and then glides to 0.
            if (((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition() > 20) {
                listView.scrollToPosition(20);
            }
            listView.smoothScrollToPosition(0);
            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                // loadContacts is called after one second and the spinner is cleared right after
                // that call returns; onAfter clears it again when the request ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContacts();
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }


    public void onEvent(TextHolder textHolder) {
        try {
            // Any exception from starting the reload is only logged.
            loadContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(EmptyT loginOutEvent) {
        LogUtil.d("onEventMainThread", "收到了LoginOutEvent");
        // Logout empties the adapter, but the contacts cached on the application object are not
        // cleared here.
        contactsAdapter.clear();
    }


    public void onEventMainThread(OffsetHolder offsetEvent) {
        // Both this method and onEvent(OffsetHolder) take OffsetHolder, so one such event can
        // reach both handlers and start more than one load.
        LogUtil.d("onEventMainThread", "收到了LoginOutEvent");
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        loadContacts();
    }


}
