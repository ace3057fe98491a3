/*
 * Lets the user pick one contact, either from an indexed list filled by a network request or by
 * searching those rows, and reports the choice on the application event bus before closing.
 * initData inflates and binds the views. It then calls loadGlobalAd to create the adapters,
 * setListeners to wire clicks and the search box, and clearCurrentActivity to start the load.
 * setListeners must come after loadGlobalAd, because it registers on the adapters that method
 * creates. Tapping the list header copies the adapter's rows into allContacts, and each keystroke
 * filters that copy into searchResults for the search adapter.
 */
package com.pelmevex.app104275.activity.My;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.adapter.ContactsAdapter;
import com.pelmevex.app104275.activity.My.adapter.SearchContactsAdapter;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.ContactsSelectFinishEvent;
import com.pelmevex.app104275.data.chat2.ContactHeader;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.my.AllContactsEntity;
import com.pelmevex.app104275.entity.my.SelectContactsEntity;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsActivity extends BaseActivity {
    /**
     * A copy of the list adapter's rows, taken when the header is tapped. Search reads only this
     * copy, so rows that load later are searched only after the header is tapped again.
     */
    private List<AllContactsEntity> allContacts = new ArrayList<>();
    /**
     * A reused result buffer that filterContacts clears and refills on every non-empty keystroke.
     */
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();

    private ContactsAdapter contactsAdapter;
    private SearchContactsAdapter searchAdapter;
    private UserApi2<SelectContactsEntity> contactsRequest;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.ilv_content)
    IndexableListView ilvContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_search_content)
    EditText etSearchContent;
    @BindView(R.id.cancel)
    TextView cancel;

    @Override
    protected void initView() {
        // On API levels 21 and 22 the status bar is left as it is. On all other levels it gets
        // setBarStatus(false) and the dark status bar style.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) return;
        setBarStatus(false);
        StatusBarHelper.setDarkStatusBar(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.activity_select_contacts);
        setSlidrCanBack();
        ButterKnife.bind(this);

        loadGlobalAd();
        setListeners();
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        // The callbacks below either dismiss this loading view or swap it for a failure view whose
        // click calls this method again.
        loadingView.showLoading(true);

        // The request object is created once and reused on each retry.
        if (contactsRequest == null) {
            contactsRequest = new UserApi2<>();
        }
        contactsRequest.getContacts(new ApiResultCallback<SelectContactsEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(SelectContactsEntity entity) {
                this.handleContacts(entity);
            }

            public void handleContacts(SelectContactsEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity != null) {
                        // A null or empty data list leaves the adapter's current contacts
                        // unchanged, but the loading view is still dismissed.
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            contactsAdapter.setContacts(entity.getData());
                        }
                        loadingView.dismissLoadingView();
                    } else if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        // A null entity shows the failure view with the fixed code 9998.
                        loadingView.showFailed(9998);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearCurrentActivity();
                            }
                        });
                    }
                } catch (Exception e) {
                    // If filling the adapter throws, the failure view shows the entity's own ret
                    // code instead.
                    if (loadingView != null && entity != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearCurrentActivity();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int resultCode) {
                super.onError(request, e, resultCode);
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                    // Request errors show the callback's resultCode and offer the same retry on
                    // click.
                    loadingView.showFailed(resultCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCurrentActivity();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * The generated binding routes clicks on ll_search, btn_back and cancel here. The search
     * overlay closes on a tap of the overlay itself or of cancel.
     */
    @OnClick({R.id.ll_search,R.id.btn_back,R.id.cancel})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_search:
                hideSoftKeyboard();
                llSearch.setVisibility(View.GONE);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.cancel:
                // Cancel also clears any empty-result view the search watcher put up before it
                // hides the overlay.
                loadingView.dismissLoadingView();
                llSearch.setVisibility(View.GONE);
                hideSoftKeyboard();
                break;
        }
    }

    private void loadGlobalAd() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0,0);

        ilvContent.setFastScrollEnabled(true);
        contactsAdapter = new ContactsAdapter(this.context);
        ilvContent.setAdapter(contactsAdapter);

        searchAdapter = new SearchContactsAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        // Search results show as a vertical list that is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setListeners() {
        // Taps in the full list and in the search results both end in returnSelectedContact.
        contactsAdapter.setContactClickListener(new ContactsAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity detail) {
                returnSelectedContact(detail);
            }
        });

        contactsAdapter.setHeaderClickListener(new ContactsAdapter.OnHeaderClickListener() {
            @Override
            public void OnClick() {
                try {
                    allContacts.clear();
                    // Rows are copied only when the adapter returns a non-null list. allContacts
                    // is cleared first, so a null list leaves search with nothing to match.
                    if (contactsAdapter.getRows() != null && contactsAdapter.getRows().size() >= 0) {
                        allContacts.addAll(contactsAdapter.getRows());
                    }
                    // Shows the search overlay, opens the keyboard and moves focus into the search
                    // field.
                    llSearch.setVisibility(View.VISIBLE);
                    showKeyboard();
                    etSearchContent.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String keyWords = s.toString();
                    // Clearing the field empties and hides the results list.
                    if (StringUtils.isEmpty(keyWords)) {
                        searchAdapter.clear();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        filterContacts(keyWords);
                        // When there are matches, the results list is shown. With no matches, only
                        // an empty view sized to rlSearch's current height is shown, and the
                        // search adapter keeps its previous data.
                        if (searchResults.size() > 0) {
                            searchAdapter.setData(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.dismissLoadingView();
                        }else{
                            loadingView.showEmpty(R.mipmap.icon_empty,"没有搜索结果",rlSearch.getHeight());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchAdapter.setOnContactClickListener(new SearchContactsAdapter.ContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity detail) {
                returnSelectedContact(detail);
            }
        });
    }

    /**
     * Only rows whose letter is empty are candidates. A row matches when its nickname contains the
     * key as a case-sensitive substring, so key "an" matches "Dan" but not "ANNA".
     */
    private void filterContacts(String key) {
        searchResults.clear();
        for (AllContactsEntity contact : allContacts) {
            if (StringUtils.isEmpty(contact.getLetter())) {
                if (contact.getContactsDetailEntity().getNickname().contains(key)) {
                    searchResults.add(contact.getContactsDetailEntity());
                }
            }
        }
    }

    /**
     * Builds a ContactHeader from the launching intent's "tag" extra and "cursor_index" extra (-1
     * if missing) plus the chosen detail, posts it on the bus and closes. The choice goes back as
     * an event, not through setResult.
     */
    private void returnSelectedContact(ContactsDetailEntity detail) {
        ContactHeader contactHeader = new ContactHeader();
        contactHeader.setName(getIntent().getStringExtra("tag"));
        contactHeader.setLevel(getIntent().getIntExtra("cursor_index", -1));
        contactHeader.setDetail(detail);
        MyApplication.getBus().post(contactHeader);
        finish();
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Returns early when the window's soft input mode is exactly the hidden state. Otherwise
        // it hides the keyboard from whichever view has focus, and does nothing if no view has
        // focus.
        if ((getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
            return;
        }
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Because the event is posted here, every call of finish sends ContactsSelectFinishEvent,
        // including back and btn_back. A pick sends it right after the ContactHeader.
        MyApplication.getBus().post(new ContactsSelectFinishEvent());
        super.finish();
        // This runs after super.finish, so the exit plays the slide-out-top animation with no
        // enter animation.
        overridePendingTransition(0, R.anim.slide_out_top);
    }
}
