/*
 * Shows a ranking for a topic or reward, loaded page by page through ThreadApi. The first three
 * entries of page one fill fixed header slots with avatar, name and amount, the remaining entries
 * go into a RecyclerView adapter, and later pages are appended to that adapter. The page number,
 * the loading flag and the two lists are shared between the request callback and the listeners set
 * up in initData. Pull-to-refresh and a PaiReplyState event reset to page one, while reaching the
 * bottom of the outer scroll view requests the next page. The reward button opens the reward
 * screen, posts a RewardJumpEvent or sends the user to log in, depending on rankType and the
 * session.
 */
package com.pelmevex.app104275.activity.Forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.Forum.adapter.RankAdapter;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.Pai.RewardActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.RewardJumpEvent;
import com.pelmevex.app104275.data.pai.PaiReplyState;
import com.pelmevex.app104275.entity.forum.RankDetailEntity;
import com.pelmevex.app104275.entity.forum.RankInfoEntity;
import com.pelmevex.app104275.entity.reward.RewardDataEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.CustomRecyclerView;
import com.pelmevex.app104275.wedgit.CustomScrollView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RankListActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_rank_content)
    CustomRecyclerView rv_rank_content;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;
    @BindView(R.id.sdv_no1)
    SimpleDraweeView sdv_no1;
    @BindView(R.id.sdv_no2)
    SimpleDraweeView sdv_no2;
    @BindView(R.id.sdv_no3)
    SimpleDraweeView sdv_no3;
    @BindView(R.id.tv_no2_title)
    TextView tv_no2_title;
    @BindView(R.id.tv_no1_title)
    TextView tv_no1_title;
    @BindView(R.id.tv_no3_title)
    TextView tv_no3_title;
    @BindView(R.id.tv_no2_follow)
    TextView tv_no2_follow;
    @BindView(R.id.tv_no1_follow)
    TextView tv_no1_follow;
    @BindView(R.id.tv_no3_follow)
    TextView tv_no3_follow;
    @BindView(R.id.ll_no_reward)
    AutoLinearLayout ll_no_reward;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdv_image;
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.fl_user_head2)
    AutoFrameLayout fl_user_head2;

    /**
     * topList holds the whole first page as returned, including entries past the third, and
     * restList holds only the entries from index 3 on, which the adapter shows; later pages are
     * added to neither list.
     */
    private List<RankDetailEntity> topList;
    private List<RankDetailEntity> restList;

    /**
     * The page to request next; it starts at 1, is reset to 1 on refresh or by onEvent, and is
     * advanced by the scroll listener.
     */
    private int page = 1;
    private ThreadApi<RankInfoEntity> rankRequest;
    private RankAdapter adapter;
    private int topicId;
    private RewardDataEntity rewardData;
    private String headerUrl;
    /**
     * Read from the intent's "type" extra with default 0; the reward button reacts only to 1 and
     * 2.
     */
    private int rankType;
    /**
     * True while a next-page request started from the scroll listener is outstanding; only a
     * non-empty successful response clears it.
     */
    private boolean loading = false;

    /**
     * Loads imageUrl into draweeView after evicting that URI from Fresco's memory and disk caches,
     * so each call fetches the avatar again rather than showing a cached copy. The random index
     * runs from 0 to 6, so PlaceholderDrawables.drawables needs at least seven entries or this
     * throws.
     */
    public static void setController(Context context, SimpleDraweeView draweeView
            , String imageUrl) {
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        // one of seven placeholder drawables, picked at random
        Random random = new Random();
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        Uri uri = Uri.parse(imageUrl);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);

        ImageLoader2.loadImage(context, draweeView, imageUrl);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set and bound before any field below is used, since ButterKnife.bind
        // fills every @BindView field from it.
        setContentView(R.layout.activity_rank_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rankRequest = new ThreadApi<>();
        topList = new ArrayList<>();
        restList = new ArrayList<>();
        adapter = new RankAdapter(context);
        // The list never scrolls on its own. It sits inside sv_content, which scrolls for it, and
        // whose bottom edge drives paging below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_rank_content.setLayoutManager(layoutManager);
        rv_rank_content.setHasFixedSize(true);
        rv_rank_content.setAdapter(adapter);
        loadingView.showLoading();

        // Intent extras: "data" is the reward entity passed on to RewardActivity, "type" selects
        // the rank list and the reward behaviour, "tid" is sent as the topic id, and "type_header"
        // falls back to the reward's face URL when it is empty.
        rewardData = (RewardDataEntity) getIntent().getSerializableExtra("data");
        rankType = getIntent().getIntExtra("type", 0);
        topicId = getIntent().getIntExtra("tid", 0);
        headerUrl = getIntent().getStringExtra("type_header");
        if (StringUtils.isEmpty(headerUrl) && rewardData != null) {
            headerUrl = rewardData.getFaceUrl();
        }

        com.zhy.autolayout.utils.AutoUtils.autoSize(fl_user_head2);

        // Loads page 1 at start. The request is asynchronous, so the loading view stays up until
        // handleRankInfo dismisses it.
        clearCurrentActivity();

        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1; the spinner is stopped in handleRankInfo
                // when the response arrives, not here.
                page = 1;
                clearCurrentActivity();
            }
        });

        sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // The loading guard keeps repeated bottom notifications from requesting several
                // pages at once. page is advanced before the request so that the request captures
                // the new number; for example, page 1 becomes 2 and page 2 is fetched.
                if (isBottom && !loading) {
                    loading = true;
                    page++;
                    clearCurrentActivity();
                }
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For logged-in users, rankType 2 opens RewardActivity with the same reward data
                // this screen got, rankType 1 posts a RewardJumpEvent on the app bus, and any
                // other type does nothing. Users who are not logged in go to the login screen.
                if (UserSession.getInstance().isLoggedIn()) {
                    if (rankType == 2) {
                        Intent intent = new Intent(context, RewardActivity.class);
                        intent.putExtra("data", rewardData);
                        context.startActivity(intent);
                    } else if (rankType == 1) {
                        // back on the thread page, which starts its own tip (SystemPostActivity)
                        MyApplication.getBus().post(new RewardJumpEvent());
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Header slots open the profile of the matching topList entry, passing its uid as a string; an
     * entry with uid 0 shows its username in a toast instead. Each size check skips a tap on a
     * slot that has no entry, so with two ranked users a tap on the third slot does nothing.
     */
    @OnClick({R.id.ll_no2, R.id.ll_no3, R.id.fl_no1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_no1:
            case R.id.tv_no1_title:
            case R.id.tv_no1_follow:
                if (topList.size() > 0) {
                    if (topList.get(0).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(topList.get(0).getUid()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, topList.get(0).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no2:
                if (topList.size() > 1) {
                    if (topList.get(1).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(topList.get(1).getUid()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, topList.get(1).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no3:
                if (topList.size() > 2) {
                    if (topList.get(2).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(topList.get(2).getUid()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, topList.get(2).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void initView() {
    }

    private void clearCurrentActivity() {
        // The page number is copied when the request starts, so the response is handled as the
        // page it asked for even if page changes before it arrives.
        final int requestPage = page;
        rankRequest.getRecommendResult(rankType, String.valueOf(topicId), requestPage, new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleRankInfo((RankInfoEntity) data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A response with ret != 0, no data or an empty list changes nothing except stopping
            // the refresh spinner, apart from an empty first page, which dismisses the loading
            // view and shows the placeholder. The lists, footer and loading flag stay as they
            // were.
            public void handleRankInfo(RankInfoEntity entity) {
                super.onSuccess(entity);
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }
                // Only a ret of 0 with a non-empty list updates the ranking.
                if (entity.getRet() == 0 && entity.getData() != null &&
                        entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                    // Page 1 replaces the whole ranking: entries 0 to 2 fill the header slots and
                    // the rest go to the adapter. With 12 entries, three go to the header, nine go
                    // to restList, and the footer state becomes 1.
                    if (requestPage == 1) {
                        topList.clear();
                        topList.addAll(entity.getData().getList());
                        if (entity.getData().getList().size() > 0) {
                            RankDetailEntity rankTop1Entity = entity.getData().getList().get(0);
                            if (rankTop1Entity != null) {
                                setController(context, sdv_no1, rankTop1Entity.getAvatar());
                                tv_no1_title.setText(rankTop1Entity.getUsername());
                                tv_no1_follow.setText(rankTop1Entity.getAmount());
                            }
                        }
                        if (entity.getData().getList().size() > 1) {
                            RankDetailEntity rankTop2Entity = entity.getData().getList().get(1);
                            if (rankTop2Entity != null) {
                                setController(context, sdv_no2, rankTop2Entity.getAvatar());
                                tv_no2_title.setText(rankTop2Entity.getUsername());
                                tv_no2_follow.setText(rankTop2Entity.getAmount());
                            }
                        }
                        if (entity.getData().getList().size() > 2) {
                            RankDetailEntity rankTop3Entity = entity.getData().getList().get(2);
                            if (rankTop3Entity != null) {
                                setController(context, sdv_no3, rankTop3Entity.getAvatar());
                                tv_no3_title.setText(rankTop3Entity.getUsername());
                                tv_no3_follow.setText(rankTop3Entity.getAmount());
                            }

                        }

                        // With three or fewer entries, the list is hidden and ll_no_reward is
                        // shown in its place.
                        if (entity.getData().getList().size() > 3) {
                            ll_no_reward.setVisibility(View.GONE);
                            rv_rank_content.setVisibility(View.VISIBLE);
                            restList.clear();
                            restList.addAll(entity.getData().getList()
                                    .subList(3, entity.getData().getList().size()));
                            adapter.setRankList(restList);
                        } else {
                            ll_no_reward.setVisibility(View.VISIBLE);
                            rv_rank_content.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages go straight into the adapter after what it already holds,
                        // while topList and restList keep page 1 only.
                        adapter.appendRankList(entity.getData().getList());
                    }
                    loading = false;
                    // The footer state comes from this response's size, which on page 1 includes
                    // the three header entries.
                    updateFooter(entity.getData().getList().size());
                    loadingView.dismissLoadingView();
                    if (UserSession.getInstance().isLoggedIn()) {
                        ImageLoader2.loadImage(context
                                , sdv_image, UserSession.getInstance().getFaceUrl());
                    } else {
                        ImageLoader2.loadImage(context
                                , sdv_image, "res://" + context.getPackageName() + "/2131493649");
                    }
                } else if (requestPage == 1 && entity.getRet() == 0 && entity.getData() != null) {
                    loadingView.dismissLoadingView();
                    ll_no_reward.setVisibility(View.VISIBLE);
                    rv_rank_content.setVisibility(View.GONE);
                }
            }
        });
    }

    // reloads from the first page when the event's state is 1
    public void onEvent(PaiReplyState state) {
        if (state.getState() == 1) {
            page = 1;
            clearCurrentActivity();
        }
    }

    /**
     * Sets footer state 1 when the response had at least ten entries and 2 when it had fewer; for
     * example, 10 gives 1 and 7 gives 2. A negative size leaves the footer unchanged.
     */
    private void updateFooter(int currentListSize) {
        if (currentListSize >= 10) {
            adapter.setFooterState(1);
        } else if (currentListSize >= 0 && currentListSize < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly through finish.
        finish();
    }
}
