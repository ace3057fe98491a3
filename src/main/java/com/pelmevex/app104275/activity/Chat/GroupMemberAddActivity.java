/*
 * Lets the user pick contacts and invite them into the group whose id arrives in the groupId
 * extra. loadGlobalAd fetches the selectable users into the indexable list, and the adapter
 * reports each selection change through onUserAdd, which updates the add button. Tapping the
 * button calls addGroupMembers, which sends the selected uids. Full success posts a ContactsGroup
 * on the application bus and closes the screen. Otherwise the server text is shown and the uids
 * the server lists in cancel_uids are unselected.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.GroupMemberAddAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat.ContactsGroup;
import com.pelmevex.app104275.entity.chat.GroupMemberAddEntity;
import com.pelmevex.app104275.entity.chat.GroupSelectContactsEntity;
import com.pelmevex.app104275.wedgit.IndexableListView;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupMemberAddActivity extends BaseActivity implements View.OnClickListener, GroupMemberAddAdapter.OnUserAddListener {

    private IndexableListView listView;

    private GroupMemberAddAdapter adapter;

    /**
     * Read from the groupId extra and 0 when the extra is missing. It is sent with both the list
     * request and the invite request.
     */
    private int groupId;

    private TextView addButton;
    /**
     * Both API objects are created on first use and reused on later retries and submits.
     */
    private ForumApi<GroupSelectContactsEntity> contactsApi;
    private ForumApi<GroupMemberAddEntity> addApi;
    private ProgressDialog progressDialog;

    private ConfirmDialog confirmDialog;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_member_add);
        setSlidrCanBack();
        Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
        toolbar.setContentInsetsAbsolute(0, 0);
        if(getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }
        clearCurrentActivity();
        loadGlobalAd();
    }

    private void clearCurrentActivity() {
        listView = (IndexableListView) findViewById(R.id.listview);
        addButton = (TextView) findViewById(R.id.tv_add);
        // The activity handles the button click itself, dispatching by view id in onClick.
        addButton.setOnClickListener(this);
        listView.setFastScrollEnabled(true);
        adapter = new GroupMemberAddAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        // The adapter calls onUserAdd with the current selection whenever the selection changes.
        adapter.setOnUserAddListener(this);
    }


    private void loadGlobalAd() {
        // The loading state is shown before every fetch, including retries.
        loadingView.showLoading(true);
        if(contactsApi == null) {
            contactsApi = new ForumApi<>();
        }
        contactsApi.getFollowUserList(groupId,new ApiResultCallback<GroupSelectContactsEntity>() {
            @Override
            public void onSuccess(GroupSelectContactsEntity data) {
                // This override only forwards to onContactsLoaded, which calls the base onSuccess
                // itself.
                onContactsLoaded(data);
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
            public void onError(Request request, Exception e, int errorStatus) {
                try {
                    loadingView.showFailed(errorStatus);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {                               //点击重新加载
                            loadGlobalAd();
                        }
                    });
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            // Any non-null model counts as success without a ret check. An empty or null list
            // leaves the adapter's current rows in place. A null model shows failure status 0. An
            // exception while applying the data shows the model's ret, or 0 when the model is
            // null. Each failure offers a retry that fetches again.
            public void onContactsLoaded(GroupSelectContactsEntity model) {
                super.onSuccess(model);
                try {
                    if (model != null) {
                        if (model.getData() != null && model.getData().size() > 0) {
                            adapter.setData(model.getData());
                        }
                        loadingView.dismissLoadingView();
                    } else {
                        if(loadingView != null){
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(0);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {                               //点击重新加载
                                    loadGlobalAd();
                                }                            });
                                                    }
                    }
                }catch (Exception ex){
                    if(loadingView != null){
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(model != null ? model.getRet() : 0);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {                               //点击重新加载
                                loadGlobalAd();
                            }
                        });}
                }
            }
        });
    }


    /**
     * Submits the adapter's selected uids as invitees for groupId behind a progress dialog, which
     * onAfter dismisses when the request ends. The dialog is created once and reused on later
     * submits.
     */
    public void addGroupMembers(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在加入。。");
        progressDialog.show();
        if(addApi == null) {
            addApi = new ForumApi<>();
        }
        addApi.inviteGroupMembers(groupId, adapter.getSelectedUids(), new ApiResultCallback<GroupMemberAddEntity>() {

            @Override
            public void onSuccess(GroupMemberAddEntity data) {
                onAddResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int errorStatus) {
                super.onError(request, e, errorStatus);
            }

            public void onAddResult(GroupMemberAddEntity model) {
                super.onSuccess(model);
                // Only ret 0 with non-null data is handled. Any other reply just closes the
                // progress dialog.
                if(model.getRet() == 0){
                   if(model.getData() != null){
                       GroupMemberAddEntity.DataEntity data = model.getData();
                       // result 1 posts the selected contacts with groupId on the bus for
                       // subscribers to use, then closes this screen.
                       if(data.getResult() == 1){
                           ContactsGroup contactsGroup = new ContactsGroup();
                           contactsGroup.setIndex(groupId);
                           contactsGroup.setContacts(adapter.getSelectedContacts());
                           MyApplication.getBus().post(contactsGroup);
                           finish();
                       }else {
                           if(confirmDialog == null){
                               confirmDialog = new ConfirmDialog(context);
                           }
                           confirmDialog.showInfo(data.getText()+"","知道了");
                           confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   confirmDialog.dismiss();
                               }
                           });
                           // Unselects the uids in cancel_uids and then relabels the button from
                           // the new count. For example, 5 selected with 2 listed leaves 3 and
                           // shows 确定(3/10). The enabled state and alpha are not touched here.
                           adapter.cancelSelected(data.getCancel_uids());
                           addButton.setText("确定("+adapter.getSelectedUids().size()+"/10)");
                       }
                   }
                }
            }


        });
    }

    /**
     * Finishes the screen. The View parameter lets it serve as a click handler.
     */
    public void back(View view){
        finish();
    }

    @Override
    protected void initView() {}

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onUserAdd(List<Integer> users) {
        // An empty selection disables the button and dims it to half opacity. Otherwise the button
        // is enabled and the label shows the count out of 10, such as 确定(4/10) for four users.
        if(users.size() <= 0){
            addButton.setEnabled(false);
            addButton.setText("确定(0/10)");
            addButton.setAlpha(0.5f);
        }else {
            addButton.setEnabled(true);
            addButton.setText("确定("+users.size()+"/10)");
            addButton.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add:
                addGroupMembers();
                break;
        }
    }

}
