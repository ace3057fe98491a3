/*
 * Lets the user pick a forum, and optionally a subforum, to publish into. One list shows parent
 * forums and the other shows the subforums of the selected parent. Parent forums come from the
 * MyApplication cache when it is non-empty, otherwise from a network request, and each later
 * change (selection, follow state, extra subforum pages) is written back to that cache. Both
 * adapters are handed the same Handler, whose message codes select a parent, record a follow
 * change or load another subforum page; all of these run on the main thread. Choosing a subforum
 * either posts a ForumInitState on the application bus or opens SelectTypeActivity, depending on
 * the incoming has_classify extra, and then finishes.
 */
package com.pelmevex.app104275.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.Forum.adapter.ChildForumAdapter;
import com.pelmevex.app104275.activity.Forum.adapter.ParentForumAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.forum.ForumInitState;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;
import com.pelmevex.app104275.entity.forum.ResultSubForumEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumPublishSelectActivity extends BaseActivity {

    public static final int CODE_RESULT_OK = 1000;
    /**
     * Handler message codes. EVENT_CLICK_PARENT_FORUM takes the parent index in arg1;
     * EVENT_FOLLOW_CHILD_FORUM takes the subforum position in arg1 and the new isfavor value in
     * arg2; EVENT_LOAD_MORE_FORUM uses no arguments.
     */
    public static final int EVENT_CLICK_PARENT_FORUM = 0;
    public static final int EVENT_FOLLOW_CHILD_FORUM = 1;
    public static final int EVENT_LOAD_MORE_FORUM = 2;

    /**
     * Working list of parents, each with its own subforum list. It is handed whole to the parent
     * adapter and to the cache after every change, and selectedParentIndex indexes into it.
     */
    List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForums;
    ParentForumAdapter parentForumAdapter;
    ChildForumAdapter childForumAdapter;

    /**
     * Starts at 0, and both load paths post a switch to index 0 first.
     */
    private int selectedParentIndex = 0;
    /**
     * Next subforum page to request. It starts at 1, rises after each successful page, and is kept
     * per parent in subForumPages, starting at 1 for a parent not yet paged.
     */
    private int subForumPage = 1;
    /**
     * Keyed by parent index, not forum id. get(index, 1) supplies page 1 for a parent that was
     * never switched away from.
     */
    private final SparseIntArray subForumPages = new SparseIntArray();

    /**
     * One dialog reused for every confirmation. Its button listeners are replaced on each child
     * click, so confirming acts on the most recent choice.
     */
    private ConfirmDialog changeDialog;

    /**
     * Forwarded as the bef_fid extra on the change paths. forumId + "" turns an absent extra into
     * the text "null".
     */
    private String forumId;
    /**
     * Defaults to -1 when the extra is absent. Values 0 and -1 skip the confirm dialog; any other
     * value shows it first, and confirming then does what 0 would do.
     */
    private int hasClassify;

    @BindView(R.id.parent_forum_recyclerview)
    RecyclerView parent_forum_recyclerview;
    @BindView(R.id.child_forum_recyclerview)
    RecyclerView child_forum_recyclerview;

    ThreadApi<ResultAllForumEntity> parentForumApi;
    ThreadApi<ResultSubForumEntity> subForumApi;

    /**
     * Left empty; the bound views only exist after setContentView and ButterKnife.bind in
     * initData.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and bind must run before
        // clearCurrentActivity, which calls setAdapter on the bound RecyclerViews.
        setContentView(R.layout.activity_publishing_all_forum);
        setSlidrCanBack();
        ButterKnife.bind(this);
        parentForumApi = new ThreadApi<>();
        subForumApi = new ThreadApi<>();
        parentForums = new ArrayList<>();
        forumId = getIntent().getStringExtra("fid");
        hasClassify = getIntent().getIntExtra("has_classify", -1);
        clearCurrentActivity();
        LogUtil.d("MyApplication size", MyApplication.getInstance().getParentForumsList().size() + "");
        // An empty cache triggers the network load. Otherwise the cached parents are reused with
        // no request.
        if (MyApplication.getInstance().getParentForumsList().size() == 0) {
            loadGlobalAd();
        } else {
            parentForums.clear();
            parentForums.addAll(MyApplication.getInstance().getParentForumsList());
            // The message is only queued here and is handled after initData returns. The adapter
            // fill just below is therefore redone by the handler's own clear and addData, which
            // also marks index 0 selected.
            Message msg = new Message();
            msg.what = EVENT_CLICK_PARENT_FORUM;
            msg.arg1 = 0;
            handler.sendMessage(msg);
            parentForumAdapter.clear();
            parentForumAdapter.addData(parentForums);
        }
    }

    /**
     * Builds the confirm dialog, both adapters and both lists, and installs the child-click logic.
     * Both adapters receive the same handler, so their events arrive in handleMessage.
     */
    private void clearCurrentActivity() {
        changeDialog = new ConfirmDialog(this);
        //set adapter
        parentForumAdapter = new ParentForumAdapter(context, handler);
        parent_forum_recyclerview.setAdapter(parentForumAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        parent_forum_recyclerview.setLayoutManager(layoutManager);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        childForumAdapter = new ChildForumAdapter(context, handler);
        child_forum_recyclerview.setAdapter(childForumAdapter);
        LinearLayoutManager childLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        child_forum_recyclerview.setLayoutManager(childLayoutManager);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        //禁止滑动
        child_forum_recyclerview.setNestedScrollingEnabled(false);
        // Decides by type and hasClassify. Type 0 with hasClassify 0 posts a ForumInitState and
        // closes. Type 0 with -1 opens SelectTypeActivity with fname and fid. Type 1 with 0 opens
        // it with bef_fid and fchange="change" as well. Any other hasClassify, such as 2, asks
        // first and then takes the hasClassify 0 path for that type.
        childForumAdapter.setOnChildForumClickListener(new ChildForumAdapter.OnChildForumClickListener() {
            @Override
            public void onChildForumClick(final String fid, final String fname, final int type, final ThemeTypeEntity themeType) {
                if (type == 0) {
                    if (hasClassify == 0 || hasClassify == -1) {
                        if (hasClassify == 0) {
                            ForumInitState initState = new ForumInitState();
                            // setTitle receives fid and setIconUrl receives fname; position takes
                            // type, which is 0 in this branch.
                            initState.setTitle(fid);
                            initState.setIconUrl(fname);
                            initState.setPosition(type);
                            initState.setThemeType(themeType);
                            initState.setInitData(null);
                            MyApplication.getBus().post(initState);
                            finish();

                        } else {
                            // The -1 path passes no bef_fid or fchange, so SelectTypeActivity gets
                            // only the chosen forum.
                            Intent intent = new Intent(context, SelectTypeActivity.class);
                            intent.putExtra("fname", fname + "");
                            intent.putExtra("fid", fid + "");
                            context.startActivity(intent);
                            finish();
                        }
                    } else {
                        // Listeners are reassigned on every click, replacing those from any
                        // earlier choice. Cancel only dismisses and leaves this screen open.
                        changeDialog.showInfo(context.getString(R.string.forum_message_change), context.getString(R.string.forum_change), context.getString(R.string.forum_cancel));
                        changeDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ForumInitState initState = new ForumInitState();
                                initState.setTitle(fid);
                                initState.setIconUrl(fname);
                                initState.setPosition(type);
                                initState.setThemeType(themeType);
                                initState.setInitData(null);
                                MyApplication.getBus().post(initState);
                                changeDialog.dismiss();
                                finish();
                            }
                        });
                        changeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeDialog.dismiss();
                            }
                        });
                    }
                } else {
                    if (hasClassify == 0 || hasClassify == -1) {
                        if (hasClassify == 0) {
                            Intent i = new Intent(context, SelectTypeActivity.class);
                            i.putExtra("fname", fname + "");
                            i.putExtra("fid", fid + "");
                            i.putExtra("bef_fid", forumId + "");
                            // Unlike the -1 path below, this passes the previous forum as bef_fid
                            // along with fchange="change".
                            i.putExtra("fchange", "change");
                            context.startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(context, SelectTypeActivity.class);
                            i.putExtra("fname", fname + "");
                            i.putExtra("fid", fid + "");
                            context.startActivity(i);
                            finish();
                        }
                    } else {
                        changeDialog.showInfo(context.getString(R.string.forum_message_change), context.getString(R.string.forum_change), context.getString(R.string.forum_cancel));
                        changeDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, SelectTypeActivity.class);
                                i.putExtra("fname", fname + "");
                                i.putExtra("fid", fid + "");
                                i.putExtra("bef_fid", forumId + "");
                                i.putExtra("fchange", "change");
                                context.startActivity(i);
                                changeDialog.dismiss();
                                finish();
                            }
                        });
                        changeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeDialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fetches the parent list (getForums arguments passed as given) with a loading view shown. On
     * success it fills parentForums, selects index 0, caches the list and posts a switch to index
     * 0. Both failure paths install a retry that calls this method again.
     */
    private void loadGlobalAd() {
        parentForumApi.getForums(0, 2, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleForumList((ResultAllForumEntity) response);
            }

            public void handleForumList(ResultAllForumEntity entity) {
                // Runs the base callback's success handling before this screen's own.
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    parentForums.clear();
                    parentForums.addAll(entity.getData().getForums());
                    // Marks the first parent selected right away; the posted message applies the
                    // same selection again through the handler.
                    parentForums.get(0).setIsSelected(true);
                    parentForumAdapter.clear();
                    parentForumAdapter.addData(parentForums);
                    MyApplication.getInstance().addAllForumData(parentForums);
                    Message msg = new Message();
                    msg.what = EVENT_CLICK_PARENT_FORUM;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else {
                    // A non-zero ret counts as failure: its code is shown, and tapping the failure
                    // view retries.
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGlobalAd();
                        }
                    });
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Transport errors take the same retry path, showing the error code in place of ret.
            @Override
            public void onError(Request request, Exception e, int code) {
                loadingView.dismissLoadingView();
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadGlobalAd();
                    }
                });
            }
        });
    }

    /**
     * Requests page subForumPage of the selected parent's subforums and appends the results to
     * that parent's list, then re-caches the whole list. A page that arrives after another parent
     * was selected is ignored.
     */
    private void loadSubForums() {
        // Captured so the response can tell whether the user switched parents while the request
        // was in flight.
        final int parentIndex = selectedParentIndex;

        subForumApi.getSubforums(parentForums.get(selectedParentIndex).getFid() + "", subForumPage + "", new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSubForums((ResultSubForumEntity) response);
            }

            public void handleSubForums(ResultSubForumEntity entity) {
                super.onSuccess(entity);
                // Requires ret 0 and the same parent still selected. Otherwise the page is dropped
                // without advancing subForumPage.
                if (entity.getRet() == 0 && parentIndex == selectedParentIndex) {
                    // Advances even for an empty page. For example, page 3 returning nothing
                    // leaves the counter at 4 while show-extra is set to 0 below.
                    subForumPage++;
                    List<ResultSubForumEntity.SubForumEntity> open_subForums = entity.getData();
                    if (open_subForums != null && open_subForums.size() > 0) {
                        for (ResultSubForumEntity.SubForumEntity subForum : open_subForums) {
                            ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity temp = new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                            temp.setFid(subForum.getFid());
                            temp.setLogo(subForum.getLogo());
                            temp.setIsfavor(subForum.getIsfavor());
                            temp.setFavors(subForum.getFavors());
                            temp.setName(subForum.getName());
                            // New entries are appended to the parent's own subforum list, the same
                            // list removeSkippedSubforums filtered earlier, so old and new items
                            // stay in one list.
                            parentForums.get(selectedParentIndex).getSubforum().add(temp);
                        }
                        MyApplication.getInstance().addAllForumData(parentForums);
                        childForumAdapter.clear();
                        // Filtering runs over the whole list because the appended items may
                        // include skip entries. It removes them from the parent's list in place.
                        List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> lists = removeSkippedSubforums(parentForums.get(selectedParentIndex).getSubforum());
                        childForumAdapter.addData(lists);
                    } else {
                        // An empty page sets showextra to 0 on the parent as well as on the
                        // adapter. Reselecting this parent later restores the same flag through
                        // setShowExtra in the handler.
                        parentForums.get(selectedParentIndex).setShowextra(0);
                        MyApplication.getInstance().addAllForumData(parentForums);
                        childForumAdapter.setShowExtra(0);
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Gives the adapter a listener that disables buttons until onAfter swaps in one
                // that enables them, covering the whole time the request is in flight.
                childForumAdapter.setButtonStateListener(new ChildForumAdapter.ButtonStateListener() {
                    @Override
                    public void applyState(Button button) {
                        button.setEnabled(false);
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
                childForumAdapter.setButtonStateListener(new ChildForumAdapter.ButtonStateListener() {
                    @Override
                    public void applyState(Button button) {
                        button.setEnabled(true);
                    }
                });
            }
        });

    }

    /**
     * Created along with the activity on the main thread, so the adapters' messages and the
     * load-more requests are handled there one at a time, in order.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CLICK_PARENT_FORUM:
                    // Switching parent clears every selection flag, re-lists and re-caches the
                    // parents, and rebuilds the child list. Paging resumes where this parent left off.
                    subForumPages.put(selectedParentIndex, subForumPage);
                    // The counter saved just above belongs to the old index. For example, on
                    // parent 0 at page 3, tapping parent 2 stores 0→3 and starts parent 2 at page
                    // 1; tapping parent 0 again stores 2→1 and resumes at page 3.
                    selectedParentIndex = msg.arg1;
                    for (ResultAllForumEntity.DataEntity.ForumsEntity forums : parentForums) {
                        forums.setIsSelected(false);
                    }
                    parentForums.get(selectedParentIndex).setIsSelected(true);
                    parentForumAdapter.clear();
                    parentForumAdapter.addData(parentForums);
                    MyApplication.getInstance().addAllForumData(parentForums);
                    childForumAdapter.clear();
                    // The adapter receives the parent's own list, with skip entries removed from
                    // it in place.
                    List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> lists = removeSkippedSubforums(parentForums.get(selectedParentIndex).getSubforum());
                    childForumAdapter.addData(lists);
                    childForumAdapter.setShowExtra(parentForums.get(selectedParentIndex).getShowextra());
                    subForumPage = subForumPages.get(selectedParentIndex, 1);
                    break;
                case EVENT_FOLLOW_CHILD_FORUM:
                    // pos indexes the parent's subforum list directly. This works because the
                    // child adapter was filled with that same list after skip entries were removed
                    // from it.
                    int pos = msg.arg1;
                    parentForums.get(selectedParentIndex).getSubforum().get(pos).setIsfavor(msg.arg2);
                    MyApplication.getInstance().addAllForumData(parentForums);
                    break;
                case EVENT_LOAD_MORE_FORUM:
                    loadSubForums();
                    break;
            }
            return false;
        }
    });

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        // Only the close control is bound to this method, so it is the sole case.
        if (view.getId() == R.id.rl_finish) {
            finish();
        }
    }

    /**
     * Removes every subforum with is_skip 1 and a non-empty url from the given list and returns
     * that same list, so the caller's parent entity loses those entries too. Entries with is_skip
     * 1 but an empty url stay. A null list throws inside the try and yields a new empty list.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> removeSkippedSubforums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums) {
        try {
            //删除跳过的子论坛
            List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> unSkippedforums = new ArrayList<>();
            for (int i = 0; i < subforums.size(); i++) {
                ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(i);
                if (subforum.getIs_skip() == 1 && !StringUtils.isEmpty(subforum.getUrl())) {
                    //跳转外链
                    unSkippedforums.add(subforum);
                }

            }
            subforums.removeAll(unSkippedforums);
            return subforums;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, posting no bus event and starting nothing.
        finish();
    }
}
