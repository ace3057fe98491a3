/*
 * Shows a topic page: a header with a cover image, a styled summary and a share button sits above
 * a tabbed pager of list fragments, all fed by one paged request. The topic id comes from the int
 * extra sid, or for a VIEW intent from the sid query parameter of the data URI; initData then
 * binds the views and posts the first refresh. onRefresh resets paging and calls getData, whose
 * callback fills the header, builds the tabs and fragments on the first successful response, and
 * hands each list to the fragment at tabIndex. The tab and page listeners keep tabIndex and tagId
 * in step, so later requests fetch the selected tag.
 */
package com.pelmevex.app104275.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.home.HomeSpecialTopicEntity;
import com.pelmevex.app104275.entity.home.HomeSubjectShareEntity;
import com.pelmevex.app104275.fragment.home.HomeTopicFragment;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.wedgit.NoScrollViewPager;
import com.pelmevex.app104275.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.pelmevex.app104275.wedgit.share.ShareMenuDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页面
 */
public class HomeSpecialTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Topic id sent with every request; it stays 0 if neither the extra nor a parsable sid query
     * parameter supplies one.
     */
    private int topicId;
    /**
     * page and lastTime are request paging values: onRefresh resets them to 1 and 0, and the
     * empty-page checks in the callback run only while page is 1.
     */
    private int page = 1;
    /**
     * When true, back returns to the main tab screen instead of just finishing; for a VIEW intent
     * it is set from whether this activity is the task root.
     */
    private boolean isGoToMain = false;
    private int lastTime;
    /**
     * Tag sent with requests: setupTabs sets it to the first tag's id, tab changes set it to the
     * selected tag's id, and it stays 0 when there are no tags.
     */
    private int tagId;

    private TabLayout tabLayout;
    private ScrollableLayout scrollableLayout;
    private NoScrollViewPager viewPager;
    private SwipeRefreshLayout refreshLayout;
    private Toolbar toolbar;
    private RelativeLayout shareLayout;
    private ShareMenuDialog shareDialog;

    //专题布局
    private SimpleDraweeView topicCover;
    private View lineView;
    private ExpandableImageView summaryView;
    private TextView expandableTextView;
    private TopicPagerAdapter adapter;

    /**
     * Fragments by tab position, created once in setupTabs and shared with the adapter, so index i
     * is always tab i.
     */
    private List<HomeTopicFragment> fragments;
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;
    private HomeApi loader;

    /**
     * Position of the selected tab; the callback delivers response lists to the fragment at this
     * index, so it must stay within fragments.
     */
    private int tabIndex;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_special_topic);
        if (getIntent() != null) {
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // A VIEW intent, such as a link opening the page, carries the topic id in its URI; any
            // other intent carries it as an int extra.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                //调启为根页面
                if (this.isTaskRoot()) {
                    isGoToMain = true;
                } else {
                    isGoToMain = false;
                }
                Uri uri = getIntent().getData();
                if (uri != null) {
                    // A missing or non-numeric sid makes parseInt throw; the exception is printed
                    // and topicId stays 0.
                    try {
                        topicId = Integer.parseInt(uri.getQueryParameter("sid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                topicId = getIntent().getIntExtra("sid", 0);
            }
        }
        // The views are looked up here, so this call must come after setContentView above.
        clearCurrentActivity();
    }

    @Override
    protected void initView() {

    }

    private void clearCurrentActivity() {
        setSlidrCanBackIsGoMain(isGoToMain);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        topicCover = (SimpleDraweeView) findViewById(R.id.smv_topic);
        lineView = findViewById(R.id.view_line);
        summaryView = (ExpandableImageView) findViewById(R.id.expand_text_view);
        expandableTextView = (TextView) findViewById(R.id.expandable_text);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        setupToolbarWithFinishMode(toolbar, "专题", isGoToMain);
        // Stays hidden until a response carries share data; INVISIBLE keeps its space in the
        // layout.
        shareLayout.setVisibility(View.INVISIBLE);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        loadingView.showLoading();
        // Posting defers the first load until the refresh view is attached, so the spinner can
        // show; onRefresh then resets paging and requests data.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is enabled only while the header is scrolled fully to the top,
                // so a downward drag while scrolled moves the content instead.
                if (currentY > 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });


    }


    @Override
    public void onBackPressed() {
        if (isGoToMain) {
            returnToMainTab();
        } else {
            finish();
        }
    }

    /**
     * The API object is created on first use and then reused; the request carries the current
     * topic, tag, page and lastTime, and the result goes to responseCallback.
     */
    public void getData() {
        if (loader == null) {
            loader = new HomeApi();
        }
        loader.getSectionTagThreads(topicId, tagId, page, lastTime, responseCallback);
    }

    private ApiResultCallback<HomeSpecialTopicEntity> responseCallback = new ApiResultCallback<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            handleEntity(response);
        }

        @Override
        public void onError(Request request, Exception e, int errorType) {
            // Stops the spinner before showing the failure view; a tap on it shows loading and
            // calls getData again with the unchanged paging values.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            loadingView.showFailed(errorType);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
                    getData();
                }
            });
        }

        // Runs the base callback's success handling first, then ends both loading indicators
        // before looking at the result code.
        public void handleEntity(final HomeSpecialTopicEntity entity) {
            super.onSuccess(entity);
            loadingView.dismissLoadingView();
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // ret 0 is success, 1301 shows the server's text as an empty state, and any other
            // value is shown as a failure code with a retry.
            switch (entity.getRet()) {
                case 0:
                    if (entity.getData() != null) {
                        final HomeSpecialTopicEntity.HomeSpecialTopicData data = entity.getData();
                        if (data.getInfo() != null) {
                            final HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
                            // On the first page, no cover and an empty list mean there is nothing
                            // to show, so the empty view appears; the header and tabs are still
                            // set up below.
                            if (page == 1) {
                                if (TextUtils.isEmpty(info.getCover()) && 0 == data.getList().size()) {
                                    loadingView.showEmpty();
                                }
                            }

                            // The label 摘  要 is 4 chars and the following three spaces plus bar
                            // are 4 more, so the first span colours chars 0 to 4 blue and the
                            // second colours chars 4 to 8 grey; the remaining spaces and the
                            // description keep the default colour.
                            String desc = "摘  要   |   " + info.getDesc();
                            SpannableStringBuilder builder = new SpannableStringBuilder(desc);
                            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_4ca2ff)),
                                    0, "摘  要".length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_DDDDDD)),
                                    "摘  要".length(), "摘  要".length() + "   |".length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            summaryView.setText(TextFormatUtil.formatText(HomeSpecialTopicActivity.this, expandableTextView, builder));
                            // Cover width over height in float math, e.g. 750 by 300 gives 2.5, so
                            // the view takes the image's shape before the image loads.
                            float ratio = info.getCover_w() * 1.0f / info.getCover_h();
                            topicCover.setAspectRatio(ratio);
                            // Appending an empty string turns a null cover into the text null
                            // instead of passing null; the image is requested at 600 by 600.
                            ImageLoader.load(topicCover, info.getCover() + "", 600, 600);

                            // The default 专题 title stays unless the topic has a name.
                            if (!TextUtils.isEmpty(info.getName())) {
                                setupToolbar(toolbar, info.getName());
                            }

                            // The share button appears only when the response has share data; each
                            // such response replaces the click listener with one bound to its own
                            // share entity.
                            if (data.getShare() != null) {
                                shareLayout.setVisibility(View.VISIBLE);
                                final HomeSubjectShareEntity shareEntity = data.getShare();
                                shareLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // One dialog is created lazily and reused across clicks;
                                        // the copy-link row is shown and rewired each time the
                                        // dialog opens.
                                        if (null == shareDialog) {
                                            shareDialog = new ShareMenuDialog(context);
                                        }
                                        shareDialog.showShare(topicId + "", shareEntity.getTitle(), shareEntity.getUrl(),
                                                shareEntity.getDesc(), shareEntity.getImg(), 5, 1, shareEntity.getDirect());
                                        shareDialog.getCopyUrlLayout().setVisibility(View.VISIBLE);
                                        shareDialog.getCopyUrlLayout().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // With no URL the user is told so and the dialog
                                                // closes; otherwise the URL is put on the clipboard
                                                // as plain text.
                                                if (TextUtils.isEmpty(shareEntity.getUrl())) {
                                                    Toast.makeText(HomeSpecialTopicActivity.this, "未获取到链接", Toast.LENGTH_SHORT).show();
                                                    shareDialog.dismiss();
                                                } else {
                                                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                    ClipData clipData = ClipData.newPlainText("label", shareEntity.getUrl());
                                                    clipboardManager.setPrimaryClip(clipData);
                                                    Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                                                    shareDialog.dismiss();
                                                }

                                            }
                                        });
                                    }
                                });
                            }


                        } else if (page == 1) {
                            // Without topic info, an empty first page still shows the empty view.
                            if (data.getList().size() == 0) {
                                loadingView.showEmpty();
                            }
                        }

                        // Tabs and fragments are built only on the first successful response;
                        // later refreshes reuse them, so later changes to the server's tag list do
                        // not rebuild them.
                        if (adapter == null) {
                            setupTabs(data.getTag());
                            // Listeners are attached only when there are tags; with none, the
                            // single fragment is the only page and tabIndex stays 0.
                            if (data.getTag() != null && data.getTag().size() > 0) {
                                lineView.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.VISIBLE);
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.addOnTabSelectedListener(tabSelectedListener);
                                viewPager.addOnPageChangeListener(pageChangeListener);
                            } else {
                                lineView.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.GONE);
                            }
                        }

                        // The list goes, together with last_time from the response, to the
                        // fragment of the selected tab.
                        fragments.get(tabIndex).setData(data.getLast_time(), data.getList());
                    } else {
                        // ret 0 without data shows the server text as an empty state.
                        loadingView.showEmpty(false, entity.getText());
                    }
                    break;
                case 1301:
                    loadingView.showEmpty(false, entity.getText());
                    break;
                default:
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            getData();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Builds one fragment and title per tag, or a single fragment with tag 0 when the list is null
     * or empty, then installs the adapter on the pager. For example, tags named A and an empty
     * name give the titles A and 专题1.
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tabs) {
        List<String> titles = new ArrayList<>();
        this.tags = tabs;
        fragments = new ArrayList<>();
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                if (TextUtils.isEmpty(tabs.get(i).getTag_name())) {
                    titles.add("专题" + i);
                } else {
                    titles.add(tabs.get(i).getTag_name());
                }
                // Only the first tab's fragment gets false as the last argument, and tagId is set
                // to its tag so the next request matches tab 0.
                if (i == 0) {
                    tagId = tabs.get(i).getTag_id();
                    fragments.add(HomeTopicFragment.newInstance(0, topicId, tabs.get(i).getTag_id(), false));
                } else {
                    fragments.add(HomeTopicFragment.newInstance(0, topicId, tabs.get(i).getTag_id(), true));
                }
            }
        } else {
            titles.add("专题");
            fragments.add(HomeTopicFragment.newInstance(0, topicId, 0, false));
        }

        adapter = new TopicPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setNoScroll(true);
        // Header scrolling starts out coordinated with the first fragment, matching
        // setCurrentItem(0); the listeners switch it when the tab changes.
        scrollableLayout.getHelper().setScrollableChild(fragments.get(0));
        viewPager.setCurrentItem(0);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A refresh always reloads from the start, with page 1 and lastTime 0, and keeps the
        // current tagId.
        page = 1;
        lastTime = 0;
        getData();
    }

    @Override
    public void onDestroy() {
        // Removes the page and tab listeners added in the callback; the null checks cover views
        // that were never bound.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
        super.onDestroy();
    }

    /**
     * A tab click and a page change make the same updates: tabIndex follows the position, tagId
     * follows the tag at that position when it is in range, and header scrolling switches to that
     * fragment.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tabIndex = tab.getPosition();
            // The bounds check leaves tagId unchanged when there are no tags or the position is
            // past the end of the tag list.
            if (tags != null && tabIndex < tags.size()) {
                tagId = tags.get(tabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setScrollableChild(fragments.get(tab.getPosition()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Mirrors tabSelectedListener for page changes made through the pager, so either path leaves
     * the same state.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tabIndex = position;
            if (tags != null && tabIndex < tags.size()) {
                tagId = tags.get(tabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setScrollableChild(fragments.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Serves the fragments created in setupTabs by position; it holds the activity's own list
     * rather than a copy, and titles is indexed the same way.
     */
    private class TopicPagerAdapter extends FragmentStatePagerAdapter {

        private List<HomeTopicFragment> fragments;
        private List<String> titles;

        public TopicPagerAdapter(FragmentManager fm, List<HomeTopicFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
