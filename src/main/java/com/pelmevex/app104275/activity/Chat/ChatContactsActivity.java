/*
 * Lets the user pick chat contacts, either one contact to share content with or several to hand
 * back to the caller. Contact data is cached on MyApplication and fetched through ForumApi only
 * when that cache is empty; showContacts then feeds the same data to the indexed list and the
 * search list. Both lists report taps by sending Message codes to messageHandler, which edits
 * selectedContacts and refreshes the done button. initData must find the views, then build the
 * adapter, then load contacts, because showContacts writes into the adapter.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.ChatContactsAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat.EmptyChatEvent;
import com.pelmevex.app104275.entity.chat.AllContactsEntity;
import com.pelmevex.app104275.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app104275.entity.chat.ResultContactsEntity;
import com.pelmevex.app104275.entity.my.ChatRecentlysEntity;
import com.pelmevex.app104275.entity.webview.ShareEntity;
import com.pelmevex.app104275.wedgit.IndexableRecyclerView;
import com.pelmevex.app104275.wedgit.SearchRecyclerView;
import com.pelmevex.app104275.wedgit.dialog.ShareChatDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsActivity extends BaseActivity {
    private Toolbar toolbar;
    private IndexableRecyclerView contactsView;
    private SearchRecyclerView searchView;
    private TextView doneButton;

    /**
     * Read from the "isMultiChoose" extra and false by default; it decides whether the done button
     * shows and whether a tap toggles a selection or opens the share dialog.
     */
    private boolean multiChoose;
    private ForumApi<ResultContactsEntity> contactsRequest;
    private ChatContactsAdapter contactsAdapter;
    /**
     * Uids passed in under the "entity" extra and handed to the adapter and the search view as
     * their starting data; it stays null when the extra is absent.
     */
    private ArrayList<String> selectedUids;
    /**
     * This same list object is given to the adapter's constructor and is never reassigned, so the
     * adapter and the handler work on one shared selection.
     */
    private List<ChatRecentlyEntity> selectedContacts = new ArrayList<>();
    private ShareChatDialog shareDialog;
    private ShareEntity shareEntity;

    /**
     * Only refreshes the done button: with 3 contacts selected it reads "完成(3)" in the bright
     * color, and with none it reads plain "完成" in the pale color.
     */
    private void clearCurrentActivity(){
        if (selectedContacts.size() > 0) {
            doneButton.setText("完成(" + selectedContacts.size() + ")");
            doneButton.setTextColor(getResources().getColor(R.color.color_15bfff));
        } else {
            doneButton.setText("完成");
            doneButton.setTextColor(getResources().getColor(R.color.color_b2ebff));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_contacts);
        setSlidrCanBack();
        // Registration lets onEvent receive EmptyChatEvent; onDestroy unregisters it.
        MyApplication.getBus().register(this);
        loadGlobalAd();
        setUpContent();
        loadContacts();
    }

    @Override
    protected void initView() {
    }

    /**
     * Only looks up the views; it must run before setUpContent, which uses all four of them.
     */
    private void loadGlobalAd() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        contactsView = (IndexableRecyclerView) findViewById(R.id.recyclerView);
        searchView = (SearchRecyclerView) findViewById(R.id.recyclerView_search);
        doneButton = (TextView) findViewById(R.id.tv_right_title);
    }

    private void setUpContent() {
        setupToolbar(toolbar, "选择联系人");
        // The extras are read only when an intent exists; otherwise multiChoose stays false, and
        // selectedUids and shareEntity stay null.
        if (getIntent() != null) {
            multiChoose = getIntent().getBooleanExtra("isMultiChoose", false);
            selectedUids = getIntent().getStringArrayListExtra("entity");
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        }

        if (multiChoose) {
            doneButton.setVisibility(View.VISIBLE);
        } else {
            doneButton.setVisibility(View.GONE);
        }

        // The adapter gets messageHandler for its tap messages and the shared selectedContacts
        // list.
        contactsAdapter = new ChatContactsAdapter(this, multiChoose, messageHandler, selectedContacts, selectedUids, shareEntity);
        contactsView.setAdapter(contactsAdapter);

        searchView.setHandler(messageHandler);
        searchView.setMultiChoose(multiChoose);
        searchView.setOriginData(selectedUids);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // With nothing selected the tap only hides the keyboard and the screen stays open.
                // Otherwise the selection, wrapped in a ChatRecentlysEntity, replaces the "entity"
                // extra on the launching intent and goes back as RESULT_OK.
                if (selectedContacts.size() > 0) {
                    setResult(RESULT_OK, getIntent().putExtra("entity", new ChatRecentlysEntity(selectedContacts)));
                    finish();
                }
            }
        });
    }

    private void loadContacts() {
        // The loading view shows only on the network path; with cached data the lists are filled
        // straight away.
        if (MyApplication.getInstance().getContactsDataEntity() == null) {
            loadingView.showLoading();
            requestContacts();
        } else {
            showContacts();
        }
    }

    private void requestContacts() {
        // Created once and reused, so each retry from the failure view calls the same instance
        // again.
        if (contactsRequest == null) {
            contactsRequest = new ForumApi<>();
        }
        contactsRequest.getFollowers(new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleContactsResult((ResultContactsEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int messageCode) {
                // Shows the failure view with the error code and makes a tap on it retry; any
                // exception thrown while doing so is only printed.
                try {
                    loadingView.showFailed(messageCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestContacts();
                        }
                    });
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // A ret of 0 stores the data in the application cache before showContacts reads it
            // from there; any other ret shows that ret as the failure code, with tap-to-retry.
            public void handleContactsResult(ResultContactsEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    MyApplication.getInstance().setContactsDataEntity(entity.getData());
                    showContacts();
                } else {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestContacts();
                        }
                    });
                }
            }
        });
    }

    private void showContacts() {
        // The null check makes this a no-op until data has been cached. The indexed list is built
        // from the cached entity, and its fixed entries go to the adapter separately.
        if (MyApplication.getInstance().getContactsDataEntity() != null) {
            List<AllContactsEntity> list = contactsView.buildIndexedList(MyApplication.getInstance().getContactsDataEntity());
            contactsAdapter.setContactsData(MyApplication.getInstance().getContactsDataEntity().getFixed(), list);
            searchView.setChatData(MyApplication.getInstance().getContactsDataEntity());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request code 100: the returned contacts are appended to selectedContacts as they
        // are, without comparing their uids to those already selected. The search view, the
        // adapter's marks and the button label are then refreshed.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                ChatRecentlysEntity item = (ChatRecentlysEntity) data.getSerializableExtra("entity");
                selectedContacts.addAll(item.getList());
                searchView.setSelectedData(selectedContacts);
                contactsAdapter.selectContacts(item.getList());
                clearCurrentActivity();
            }
        }
    }

    private void showShareDialog(ChatRecentlyEntity item) {
        // A null item is ignored. The single contact is wrapped in a one-element list, and the
        // dialog is created once and reused.
        if (item != null) {
            List<ChatRecentlyEntity> sendList = new ArrayList<>();
            sendList.add(item);
            if (shareDialog == null) {
                shareDialog = new ShareChatDialog();
            }
            shareDialog.showShare(getSupportFragmentManager(), sendList, shareEntity);
        }
    }

    /**
     * 处理联系人列表和搜索列表发来的消息
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 100 shares the contact in msg.obj at once, in either mode.
                case 100:
                    hideKeyboard();
                    showShareDialog((ChatRecentlyEntity) msg.obj);
                    break;
                // Code 1 only pushes the current selection to the search view and refreshes the
                // label.
                case 1:
                    hideKeyboard();
                    searchView.setSelectedData(selectedContacts);
                    clearCurrentActivity();
                    break;
                case 2: //取消选中联系人
                    hideKeyboard();
                    String delUid = (String) msg.obj;
                    // Removes the first selected contact whose uid matches and clears its mark in
                    // the adapter. The label and the search view are refreshed even when no
                    // contact matched.
                    if (delUid != null) {
                        for (int j = 0; j < selectedContacts.size(); j++) {
                            if (selectedContacts.get(j).getUid().equals(delUid)) {
                                selectedContacts.remove(j);
                                contactsAdapter.unselectContact(delUid);
                                break;
                            }
                        }
                        clearCurrentActivity();
                        searchView.refreshSelected();
                    }
                    break;
                case 3: //多选时切换选中状态，单选时直接分享
                    hideKeyboard();
                    ChatRecentlyEntity item = (ChatRecentlyEntity) msg.obj;
                    if (item != null) {
                        // A linear search by uid: a match is removed, and if nothing matched the
                        // item is added. For example, tapping an already selected uid deselects it
                        // and lowers the count by one.
                        if (multiChoose) {
                            boolean flag = false;
                            for (int i = 0; i < selectedContacts.size(); i++) {
                                if (selectedContacts.get(i).getUid().equals(item.getUid())) {
                                    selectedContacts.remove(i);
                                    contactsAdapter.unselectContact(item.getUid());
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                selectedContacts.add(item);
                                contactsAdapter.selectContact(item.getUid());
                            }
                            searchView.setSelectedData(selectedContacts);
                            clearCurrentActivity();
                        } else {
                            showShareDialog(item);
                        }
                    }
                    break;

                case 1000: //隐藏键盘
                    hideKeyboard();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Called through the application bus registered in initData; an EmptyChatEvent simply closes
     * the screen.
     */
    public void onEvent(EmptyChatEvent event) {
        finish();
    }
}
