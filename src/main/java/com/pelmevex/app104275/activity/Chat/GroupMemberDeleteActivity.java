/*
 * Lets the user pick members of the group given by the groupId extra and remove them. loadGlobalAd
 * fetches the members into the indexable list, and onUserAdd reflects the selection on the button.
 * onClick asks for confirmation with a message naming up to three of the selected members.
 * Confirming calls addGroupMembers, which sends the selected uids to removeGroupMembers. A ret of
 * 0 posts a ContactsSection with groupId and the selected contacts on the application bus and
 * closes the screen.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.GroupMemberDeleteAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat.ContactsSection;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.chat.GroupSelectContactsEntity;
import com.pelmevex.app104275.wedgit.IndexableListView;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupMemberDeleteActivity extends BaseActivity implements View.OnClickListener, GroupMemberDeleteAdapter.OnUserSelectListener {

    private IndexableListView listView;

    private GroupMemberDeleteAdapter adapter;

    /**
     * Read from the groupId extra and 0 when the extra is absent. It is used by both the member
     * list request and the removal request.
     */
    private int groupId;

    private TextView deleteButton;
    private ForumApi<GroupSelectContactsEntity> contactsApi;
    private ForumApi<BaseResultEntity> deleteApi;
    private ProgressDialog progressDialog;

    private ConfirmDialog confirmDialog;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_member_delete);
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
        // The delete button uses the tv_add id, so onClick matches R.id.tv_add.
        deleteButton = (TextView) findViewById(R.id.tv_add);
        deleteButton.setOnClickListener(this);
        listView.setFastScrollEnabled(true);
        adapter = new GroupMemberDeleteAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        adapter.setOnUserSelectListener(this);
    }


    /**
     * Loads the group's members through getAtUserList, showing the loading state first, including
     * on retries. contactsApi is created once and reused.
     */
    private void loadGlobalAd() {
        loadingView.showLoading(true);
        if(contactsApi == null) {
            contactsApi = new ForumApi<>();
        }
        contactsApi.getAtUserList(groupId,new ApiResultCallback<GroupSelectContactsEntity>() {
            @Override
            public void onSuccess(GroupSelectContactsEntity data) {
                // Forwards to onContactsLoaded, which runs the base onSuccess itself.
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

            // A non-null model is applied without a ret check. An empty or null list leaves the
            // adapter unchanged but still dismisses loading. A null model shows status 0, and an
            // exception shows the model's ret, or 0 when the model is null, each with a retry.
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
     * Sends the selected uids to removeGroupMembers for groupId behind a reused progress dialog,
     * which onAfter closes whatever the outcome. It runs only from the confirm button of the
     * dialog built in onClick.
     */
    public void addGroupMembers(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在删除。。");
        progressDialog.show();
        if(deleteApi == null) {
            deleteApi = new ForumApi<>();
        }
        deleteApi.removeGroupMembers(groupId, adapter.getSelectedUids(), new ApiResultCallback<BaseResultEntity>() {

            @Override
            public void onSuccess(BaseResultEntity data) {
                onDeleteResult(data);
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

            public void onDeleteResult(BaseResultEntity model) {
                super.onSuccess(model);
                // Only ret 0 is acted on: the selected contacts are posted with groupId on the bus
                // and the screen closes. Any other ret leaves the screen and the selection
                // unchanged, with no message.
                if(model.getRet() == 0){
                    ContactsSection contactsSection = new ContactsSection();
                    contactsSection.setIndex(groupId);
                    contactsSection.setContacts(adapter.getSelectedContacts());
                    MyApplication.getBus().post(contactsSection);
                    finish();
                }
            }


        });
    }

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
        // An empty selection disables the button and dims it to half opacity. Otherwise the label
        // shows the count out of 10, such as 删除(2/10).
        if(users.size() <= 0){
            deleteButton.setEnabled(false);
            deleteButton.setText("删除(0/10)");
            deleteButton.setAlpha(0.5f);
        }else {
            deleteButton.setEnabled(true);
            deleteButton.setText("删除("+users.size()+"/10)");
            deleteButton.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add:
                // When nothing is selected, the tap does nothing.
                if(adapter.getSelectedUids().size() > 0) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(context);
                    }
                    String u = "确定要删除群成员？";
                    List<ContactsDetailEntity> users = adapter.getSelectedContacts();
                    // The message naming members is built only when there are at least as many
                    // selected contacts as selected uids. Otherwise the generic question already
                    // in u is shown.
                    if(adapter.getSelectedUids().size() <= users.size()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("确定要删除群成员");
                        // Names at most the first three contacts. The loop breaks at i = 3 and
                        // writes a separator only after indices 0 and 1 when another name follows.
                        // With five selected, A to E, this gives 确定要删除群成员A、B、C等5位群成员？, and with
                        // two it gives 确定要删除群成员A、B？.
                        for (int i = 0; i < users.size();i++) {
                            if (i > 2) break;
                            stringBuilder.append(users.get(i).getNickname());
                            if (i < users.size()-1 && i < 2) {
                                stringBuilder.append("、");
                            }
                        }
                        // The count suffix uses the uid count, so it appears only when more than
                        // three are selected. Exactly three ends with the plain question mark.
                        if(adapter.getSelectedUids().size()>3) {
                            stringBuilder.append("等");
                            stringBuilder.append(adapter.getSelectedUids().size());
                            stringBuilder.append("位群成员？");
                        }else {
                            stringBuilder.append("？");
                        }
                        u = stringBuilder.toString();
                    }
                    // The button listeners are set again on every tap because the same dialog
                    // instance is reused across taps.
                    confirmDialog.showInfo(u,"确定","取消");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            // The dialog is dismissed before the removal request starts.
                            addGroupMembers();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

}
