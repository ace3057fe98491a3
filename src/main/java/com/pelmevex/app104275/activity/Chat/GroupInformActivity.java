/*
 * Lists group notices page by page in a RecyclerView and acts on a tapped notice according to its
 * type. initData builds the views, then loadGlobalAd fetches the page held in page. Its callback
 * either replaces the adapter's rows (page 1) or appends them, and it marks when no more pages
 * remain. Scrolling to the last row while idle increments page and fetches again, and an OK result
 * from the request-1001 screen resets page to 1 and fetches again. Type-2 notices first ask the
 * server, through checkCanAddGroup, whether the user can join before the apply screen opens.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.GroupInformAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.chat.CanAddGroupEntity;
import com.pelmevex.app104275.entity.chat.GroupInformData;
import com.pelmevex.app104275.entity.chat.GroupInformEntity;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.squareup.okhttp.Request;

public class GroupInformActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Kept in a field because the scroll listener reads its last visible position after every
     * scroll.
     */
    private LinearLayoutManager layoutManager;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    private GroupInformAdapter adapter;

    /**
     * Page sent to getGroupNotice. It starts at 1, the scroll listener increments it, and
     * onActivityResult resets it to 1 so the next response replaces the list instead of appending
     * to it.
     */
    private int page = 1;

    /**
     * There is one ForumApi instance per response type: notices for loadGlobalAd and join
     * eligibility for checkCanAddGroup.
     */
    private ForumApi<GroupInformEntity> informApi;
    private ForumApi<CanAddGroupEntity> canAddApi;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_inform);
        setSlidrCanBack();
        // Fills the @BindView fields. toolbar, rv_content and btn_back stay null until this runs,
        // so it must come before the setup calls that follow.
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        clearCurrentActivity();
        // loadingView comes from BaseActivity and is null-checked here. The loading state is shown
        // before the first fetch and is dismissed by a successful response.
        if (loadingView != null)
            loadingView.showLoading();
        loadGlobalAd();
    }

    /**
     * Wires up the list, both API objects and all listeners. It runs once from initData before the
     * first fetch because loadGlobalAd uses informApi and adapter.
     */
    private void clearCurrentActivity() {
        adapter = new GroupInformAdapter(this);
        // The third argument reverses the layout, so position 0 sits at the bottom and higher
        // positions stack upward. The last-visible check below still compares against the highest
        // position.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        informApi = new ForumApi<>();
        canAddApi = new ForumApi<>();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every onScrolled call and read when scrolling stops. It is 0 until the
            // first scroll.
            int lastVisiblePosition ;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = adapter.getItemCount();
                // Example: with 10 rows the positions run from 0 to 9, so loading starts only when
                // position 9 is visible at idle. page is incremented before the call, so the
                // request asks for the next page and its response is appended because page is
                // above 1.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition +1) == itemCount){  //在RecyclerView滚动到底部，并且停止滚动时加载更多
                    page ++;
                    loadGlobalAd();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition(); //获取最后一个可见View的位置
            }
        });
        adapter.setOnInformItemClickListener(new GroupInformAdapter.OnInformItemClickListener() {
            @Override
            public void onInformItemClick(GroupInformData item) {
                // Notices of any type other than 1, 2 or 3 are ignored on tap.
                switch (item.getType()){
                    case 1:
                        Intent intent = new Intent(context,AddGroupCheckActivity.class);
                        // apply_id arrives as a string and is parsed to int here. Request code
                        // 1001 is the value onActivityResult matches to reload the list.
                        intent.putExtra("APPLY_ID", Integer.parseInt(item.getApply_id()));
                        startActivityForResult(intent,1001);
                        break;
                    case 2:
                        checkCanAddGroup(item.getGid());
                        break;
                    case 3:
                        // If reading the nested group object fails, the exception is printed and
                        // the tap does nothing.
                        try {
                            Intent chatIntent = new Intent(context,ChatActivity.class);
                            chatIntent.putExtra("chatType",2);  //群消息
                            chatIntent.putExtra("uid",item.getGroup().getEid());
                            chatIntent.putExtra("nickname",item.getGroup().getName());
                            chatIntent.putExtra("headimagename",item.getGroup().getCover());
                            startActivity(chatIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Asks the server whether the user can join group group_id. With ret 0, in == 1 shows a toast
     * saying the user is already a member, and any other in value opens ApplyAddGroupActivity with
     * the server's tip text and the group id. A non-zero ret shows the server's text. ret 0 with
     * null data does nothing, and network errors go only to the base callback.
     */
    private void checkCanAddGroup(final int group_id) {
        canAddApi.checkCanAddGroup(group_id, new ApiResultCallback<CanAddGroupEntity>() {

            @Override
            public void onSuccess(CanAddGroupEntity data) {
                super.onSuccess(data);
                try {
                    if(data.getRet() == 0){
                        if(data.getData() != null) {
                            if (data.getData().getIn() == 1) {  //已在群里
                                Toast.makeText(context, "您已经在此群中", Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(context, ApplyAddGroupActivity.class);
                                intent.putExtra("add_tips", data.getData().getText());
                                intent.putExtra("add_gid", group_id);
                                startActivity(intent);
                            }
                        }
                    }else {
                        Toast.makeText(context, data.getText(), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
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
                super.onError(request, e, errorStatus);
            }
        });
    }

    /**
     * Requests notice page page and updates the list and loadingView from the reply. Both retry
     * paths request the same page again because page is not changed on failure. The network-error
     * retry shows the loading state first, while the ret-failure retry does not.
     */
    private void loadGlobalAd() {
        informApi.getGroupNotice(page, new ApiResultCallback<GroupInformEntity>() {

            @Override
            public void onSuccess(GroupInformEntity data) {
                super.onSuccess(data);
                try {
                    if (data.getRet() == 0) {
                        if (loadingView != null)
                            loadingView.dismissLoadingView();
                        // A null data object or a null list shows the empty view. An empty list
                        // marks that there are no more pages, and on page 1 it also clears the
                        // rows already shown.
                        if (data.getData() != null && data.getData().getList() != null) {
                            int size = data.getData().getList().size();
                            if (size > 0) {
                                if(page == 1) {
                                    adapter.setData(data.getData().getList());
                                }else {
                                    adapter.addData(data.getData().getList());
                                }
                                // A page of fewer than 10 rows ends paging. For example, 7 rows
                                // set hasMore to false, while exactly 10 rows leave it unchanged,
                                // so the next fetch may return an empty list.
                                if (size < 10) {
                                    adapter.setHasMore(false);
                                }
                            } else {
                                if (page == 1) {
                                    adapter.setData(data.getData().getList());
                                }
                                adapter.setHasMore(false);
                            }
                        } else {
                            loadingView.showEmpty();
                        }
                    } else {
                        if (loadingView != null) {
                            // The server's ret code is passed as the failure status.
                            loadingView.showFailed(data.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {                                   //点击重新加载
                                    loadGlobalAd();
                                }
                            });
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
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
                super.onError(request, e, errorStatus);
                if (loadingView != null) {
                    loadingView.showFailed(errorStatus);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {                               //点击重新加载
                            if (loadingView != null)
                                loadingView.showLoading();
                            loadGlobalAd();
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1001 triggers a refresh. Cancelled or other results leave
        // page and the rows unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:                               //群申请处理后，更新通知列表
                    page = 1;
                    loadGlobalAd();
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        // The dark status bar is applied below API 21 and from API 23 onward. API 21 and 22 keep
        // the default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarHelper.setDarkStatusBar(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.onBackPressed.
        finish();
    }
}
