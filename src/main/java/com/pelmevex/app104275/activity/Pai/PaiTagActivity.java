package com.pelmevex.app104275.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.general.CounterHolder;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.entity.pai.Pai_Tag_HotFragmentEntity;
import com.pelmevex.app104275.fragment.pai.Pai_Topic_HotFragment;
import com.pelmevex.app104275.fragment.pai.Pai_Topic_NewFragment;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题页
 * <p>
 * One pai topic ("tag_id"): its name and description, a follow switch ("pai_follow_topic" is the
 * state known to the caller), and two tabs of its posts, newest (Pai_Topic_NewFragment, loaded at
 * once) and hottest (Pai_Topic_HotFragment, loaded when first shown). The tabs ask this screen for
 * their pages (HotListLoadDatas / HotListLoadMore / NewListLoadMore and the *TryAgain retries).
 * "参与话题" opens the pai editor with the topic in the text. A follow change is posted as a
 * CounterHolder with "pai_new_topic_item_position", so the list that opened this screen redraws
 * that topic.
 */
public class PaiTagActivity extends BaseActivity {

    /**
     * A reply with at least this many posts counts as a full page, so more may follow: 10 posts
     * gives STATE_LOAD_MORE and canLoadMore true, 7 gives STATE_NO_MORE.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_topic_desc)
    TextView tvTopicDesc;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_publish)
    TextView tvPublish;

    private String tagId;
    private String topicName = "";
    /**
     * 1 means followed, anything else not followed; it starts from the intent, is overwritten by
     * each hot-list topic and is flipped by a successful toggle.
     */
    private int isFollow;
    /**
     * Defaults to -1, and then no CounterHolder is posted after a follow change.
     */
    private int itemPosition;

    private Pai_Topic_NewFragment newFragment;
    private Pai_Topic_HotFragment hotFragment;
    private int newPage = 1;
    private int hotPage = 1;
    /**
     * Every hot post loaded so far; a page-1 reply clears it, and each reply appends to it before
     * the whole list is handed to the adapter again.
     */
    private final List<Pai_Tag_HotFragmentEntity.DataEntity> hotPosts = new ArrayList<>();
    private ForumApi2<BaseResponseEntity<List<InfoFlowPaiEntity>>> newRequest;
    private ForumApi2<Pai_Tag_HotFragmentEntity> hotRequest;
    private ForumApi2<SimpleReplyEntity> followRequest;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_tag);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tagId = getIntent().getStringExtra("tag_id");
        isFollow = getIntent().getIntExtra("pai_follow_topic", 0);
        itemPosition = getIntent().getIntExtra("pai_new_topic_item_position", -1);
        // Without a topic id no request can be built, so the screen closes before any view or
        // request is set up.
        if (StringUtils.isEmpty(tagId)) {
            finish();
            return;
        }
        setupToolbar(toolbar, "话题");
        showFollow();

        newRequest = new ForumApi2<>();
        hotRequest = new ForumApi2<>();
        followRequest = new ForumApi2<>();
        newFragment = Pai_Topic_NewFragment.newInstance();
        hotFragment = Pai_Topic_HotFragment.newInstance();
        // The two fragment instances are created once and reused, so the load callbacks can reach
        // their adapters through newFragment and hotFragment.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? newFragment : hotFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "最新" : "热门";
            }
        });
        tabLayout.setupWithViewPager(viewpager);

        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(PaiTagActivity.this, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(PaiTagActivity.this, PaiPublishActivity.class);
                if (!StringUtils.isEmpty(topicName)) {
                    intent.putExtra("content", "#" + topicName + "# ");
                }
                startActivity(intent);
            }
        });

        // The full-screen loading view stays up until the first newest-list reply dismisses it;
        // hot-list replies never dismiss it.
        loadingView.showLoading(false);
        // the tabs' lists exist once the pager has laid them out
        viewpager.post(new Runnable() {
            @Override
            public void run() {
                loadNewList();
                loadHotList();
            }
        });
    }

    private void showFollow() {
        tvFollow.setText(isFollow == 1 ? "已关注" : "关注");
    }

    private void showTopic(String name, String desc) {
        if (!StringUtils.isEmpty(name)) {
            topicName = name;
            setupToolbar(toolbar, "#" + name + "#");
        }
        if (!StringUtils.isEmpty(desc)) {
            tvTopicDesc.setVisibility(View.VISIBLE);
            tvTopicDesc.setText(desc);
        }
    }

    private void toggleFollow() {
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The button stays disabled until onAfter, so a second tap cannot send another toggle
        // while one is pending.
        tvFollow.setEnabled(false);
        followRequest.followTopic(tagId, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // Only ret 0 flips the state; any other ret leaves the button as it was and shows
                // the server's text.
                if (response.getRet() == 0) {
                    isFollow = isFollow == 1 ? 0 : 1;
                    showFollow();
                    // The row index came from the opening list; it is forwarded only when that
                    // list passed one.
                    if (itemPosition >= 0) {
                        CounterHolder holder = new CounterHolder();
                        holder.setPosition(itemPosition);
                        MyApplication.getBus().post(holder);
                    }
                } else {
                    Toast.makeText(PaiTagActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                tvFollow.setEnabled(true);
            }
        });
    }

    private void loadNewList() {
        // topicName is set only by a hot-list reply, so a request sent before that reply arrives
        // carries the empty name.
        newRequest.getTopicNewList(newPage, tagId, topicName, new ApiResultCallback<BaseResponseEntity<List<InfoFlowPaiEntity>>>() {
            @Override
            public void onSuccess(BaseResponseEntity<List<InfoFlowPaiEntity>> response) {
                super.onSuccess(response);
                loadingView.dismissLoadingView();
                // A bad ret or missing data leaves the list as it is and offers a retry in the
                // footer.
                if (response.getRet() != 0 || response.getData() == null) {
                    newFragment.adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                    return;
                }
                List<InfoFlowPaiEntity> posts = response.getData();
                // Page 1 replaces the adapter's posts, whether it is the first load or a reload;
                // later pages append.
                if (newPage == 1) {
                    newFragment.adapter.setEntities(posts);
                } else {
                    newFragment.adapter.appendEntities(posts);
                }
                newFragment.adapter.setFooterState(posts.size() >= PAGE_SIZE ? FooterViewHolder.STATE_LOAD_MORE : FooterViewHolder.STATE_NO_MORE);
                newFragment.canLoadMore = posts.size() >= PAGE_SIZE;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // A full-screen failure with its own retry is shown only when the first page
                // failed and the adapter holds at most one item; otherwise the footer offers
                // NewListTryAgain.
                if (newPage == 1 && newFragment.adapter.getItemCount() <= 1) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            loadNewList();
                        }
                    });
                } else {
                    newFragment.adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                }
            }
        });
    }

    private void loadHotList() {
        // The third argument is always 1 here.
        hotRequest.getTopicHotList(hotPage, tagId, 1, new ApiResultCallback<Pai_Tag_HotFragmentEntity>() {
            @Override
            public void onSuccess(Pai_Tag_HotFragmentEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0 || response.getData() == null) {
                    hotFragment.adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                    return;
                }
                // The topic block refreshes the title, description and follow button on every
                // successful page, not only the first.
                if (response.getTopic() != null) {
                    showTopic(response.getTopic().getName(), response.getTopic().getDesc());
                    isFollow = response.getTopic().getIs_follow();
                    showFollow();
                }
                List<Pai_Tag_HotFragmentEntity.DataEntity> posts = response.getData();
                // Clearing before addAll makes a page-1 reload replace the list instead of
                // duplicating it.
                if (hotPage == 1) {
                    hotPosts.clear();
                }
                hotPosts.addAll(posts);
                hotFragment.adapter.setData(hotPosts);
                hotFragment.adapter.setFooterState(posts.size() >= PAGE_SIZE ? FooterViewHolder.STATE_LOAD_MORE : FooterViewHolder.STATE_NO_MORE);
                // Set only after a successful reply, so the hot fragment is marked ready only once
                // it has data.
                hotFragment.isReady = true;
                hotFragment.canLoadMore = posts.size() >= PAGE_SIZE;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                hotFragment.adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
            }
        });
    }

    /**
     * The hot tab was shown for the first time: its first page.
     */
    public void HotListLoadDatas() {
        // Resets to the first page, so the reply replaces any posts already in hotPosts.
        hotPage = 1;
        loadHotList();
    }

    public void HotListLoadMore() {
        // The page is advanced before the request; on a failed reply it stays advanced, and
        // HotListTryAgain asks for that same page again.
        hotPage++;
        hotFragment.adapter.setFooterState(FooterViewHolder.STATE_LOADING);
        loadHotList();
    }

    public void HotListTryAgain() {
        // Unlike HotListLoadMore, the page counter is left alone, so the failed page itself is
        // requested again.
        hotFragment.adapter.setFooterState(FooterViewHolder.STATE_LOADING);
        loadHotList();
    }

    public void NewListLoadMore() {
        // Same order as the hot list: advance, show loading in the footer, then request; a failure
        // leaves newPage on the page that failed.
        newPage++;
        newFragment.adapter.setFooterState(FooterViewHolder.STATE_LOADING);
        loadNewList();
    }

    public void NewListTryAgain() {
        // Re-requests the current newPage without moving it.
        newFragment.adapter.setFooterState(FooterViewHolder.STATE_LOADING);
        loadNewList();
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly rather than going through the base class's back handling.
        finish();
    }
}
