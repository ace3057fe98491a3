/*
 * Shows the forum home screen: a paged grid of forum plates at the top and, below it, a pager of
 * post lists sorted by hits, post date or last reply. init reads the saved sort type, sets up the
 * avatar, views and listeners, requests the plates through ThreadApi and builds the tabs.
 * Pull-to-refresh, double tap and initView call loadForums again and post a LabelFlag on the
 * application bus carrying the visible tab's sort key. A successful response refills forums,
 * inserts the all-forums plate after every seven plates and hands the list to ForumPlateAdapter.
 * needsReload makes the search bar scroll into view once per creation or per OffsetHolder event.
 */
package com.pelmevex.app104275.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.Forum.ForumSearchActivity;
import com.pelmevex.app104275.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app104275.base.RetainLazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.forum.LabelFlag;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.data.EmptyT;
import com.pelmevex.app104275.entity.forum.ResultForumHotPlatEntity;
import com.pelmevex.app104275.fragment.adapter.ForumTabAdapter;
import com.pelmevex.app104275.fragment.adapter.ForumPlateAdapter;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.DoubleTapRelativeLayout;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app104275.wedgit.PaiViewPager;
import com.pelmevex.app104275.wedgit.QFSwipeRefreshLayout;
import com.pelmevex.app104275.wedgit.QfRelativeLayout;
import com.pelmevex.app104275.wedgit.WrapContentHeightViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * The view fields below are filled and cleared by ForumFragment_ViewBinding, so they are null
 * before binding and after unbind.
 */
public class ForumFragment extends RetainLazyFragment {
    @BindView(R.id.sl_root)
    ScrollableLayout sl_root;
    @BindView(R.id.viewpager)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.vp_content)
    PaiViewPager vp_content;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_search_forum)
    RelativeLayout rl_search_forum;
    @BindView(R.id.rl_top)
    DoubleTapRelativeLayout rl_top;
    @BindView(R.id.imv_publish)
    SimpleDraweeView imv_publish;

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.rl_content)
    QfRelativeLayout rl_content;
    @BindView(R.id.ll_header)
    AutoLinearLayout ll_header;

    private ForumPlateAdapter plateAdapter;
    /**
     * Plates shown in the top grid: the server's list, refilled on each successful load, with the
     * all-forums plate inserted by insertAllPlate before the list goes to plateAdapter.
     */
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forums = new ArrayList<>();
    private ThreadApi<ResultForumHotPlatEntity> loader;
    /**
     * Stays null until setupTabs runs; the scroll delegate checks for this and reports false until
     * then.
     */
    private ForumTabAdapter tabAdapter;
    // 全部板块和其他顺序板块的分隔线位置集合
    private List<Integer> separatorPositions = new ArrayList<>();
    // 帖子 tab 标签顺序
    private List<String> sortKeys = new ArrayList<>();
    // 当前 tab 选中的 tab
    private String sortKey, currentSortKey;

    /**
     * 是否需要重新加载
     */
    private boolean needsReload = true;

    @Override
    protected void init() {
        // loadingView is null-checked here, but setupViews and the load callbacks use it without a
        // check.
        ButterKnife.bind(getActivity());
        loader = new ThreadApi<>();
        if (loadingView != null) {
            loadingView.setPaddingTop(ScreenUtil.dp2px(context, 50.0F));
            loadingView.showLoading(false);
        }
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The saved sort type decides which tab comes first; an empty value falls back to "hits",
        // the 24-hour hot list.
        sortKey = AppConfig2.getInstance().getForumSortType();
        if (StringUtils.isEmpty(sortKey)) {
            sortKey = "hits";
        }
        // currentSortKey starts as the saved key and then follows the selected page, so refresh
        // events always name the tab the user is looking at.
        currentSortKey = sortKey;
        updateIcon();
        setupViews();
        bindListeners();
        loadForums();
        setupTabs();
    }

    private void setupViews() {
        tool_bar.setContentInsetsAbsolute(0, 0);
        loadingView.setPaddingTop(ScreenUtil.dp2px(context, 50.0F));
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadForums();
            }
        });
        // A search flag of 0 hides the search bar; scrollSearchIntoView then does nothing either,
        // since it checks the same flag.
        if (MyApplication.getInstance().getIsHasSearch() == 0) {
            rl_search_forum.setVisibility(View.GONE);
        } else {
            rl_search_forum.setVisibility(View.VISIBLE);
        }
        plateAdapter = new ForumPlateAdapter(context);
    }

    private void updateIcon() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (sdv_icon == null) {
                LogUtil.d("ForumFragment_setIcon", "setIcon is null");
            } else {
                if (UserSession.getInstance().isLoggedIn()) {
                    LogUtil.d("ForumFragment_setIcon", "setIcon not null");
                    try {
                        ImageLoader2.loadImage(sdv_icon, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (sdv_icon != null) {
                String uri = "res://" + getActivity().getPackageName() + "/2131493244";
                ImageLoader2.loadImage(sdv_icon, Uri.parse(uri));
                sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        }
    }


    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadForums();
                // 刷新下面的帖子
                LabelFlag labelFlag = new LabelFlag(currentSortKey);
                MyApplication.getBus().post(labelFlag);
            }
        });
        // The scrollable root may only scroll while the current tab's content has loaded; a
        // missing adapter or any exception from the lookup counts as not scrollable.
        sl_root.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (tabAdapter != null) {
                        return tabAdapter.isTabLoaded(vp_content.getCurrentItem());
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        });
        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.openPublish(context);
            }
        });
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // sortKeys is filled in the same order as the tab titles, so the page index maps
                // straight to its sort key.
                currentSortKey = sortKeys.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        rl_search_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumSearchActivity.class);
                context.startActivity(intent);
            }
        });
        // 双击事件
        rl_top.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View view) {
                // Any position short of fully collapsed is reset to the top. Because of that
                // reset, the second check reloads the plates unless the header was fully collapsed
                // with a maximum scroll above zero.
                if (sl_root.getScrollY() < sl_root.getMaxScrollY()) {
                    sl_root.cancelFling();
                    sl_root.setScrollY(0);
                }
                if (sl_root.getScrollY() == 0) {
                    swipeRefreshLayout.setRefreshing(true);
                    // The spinner is shown at once and the request starts 300 ms later; the
                    // LabelFlag below is posted right away in every case.
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadForums();
                        }
                    }, 300);
                }
                // 刷新下面的帖子
                LabelFlag labelFlag = new LabelFlag(currentSortKey);
                labelFlag.setEnabled(true);
                MyApplication.getBus().post(labelFlag);
            }
        });
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens account management only for logged-in users, but returns true
                // either way so the click listener does not also fire.
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * 加载板块
     */
    private void loadForums() {
        // Sends the plate request; the response goes to handleSuccess, and a network error goes to
        // onError, which stops the spinner and shows a failed view whose click retries this
        // method.
        loader.loadIndex(new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((ResultForumHotPlatEntity) o);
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
            public void onError(Request request, Exception e, int id) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadForums();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Runs on every response the request delivers; a ret of 0 means success, and any other
            // value shows the failed view with that code and a retry.
            public void handleSuccess(ResultForumHotPlatEntity entity) {
                super.onSuccess(entity);
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    if (entity.getRet() == 0) {
                        // Done before the list is rebuilt; it only moves the scroll while
                        // needsReload is set.
                        scrollSearchIntoView();
                        // The list is cleared and refilled in place, so plateAdapter and
                        // insertAllPlate always work on this one list object.
                        forums.clear();
                        forums.addAll(entity.getData().getForums());
                        ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allPlate =
                                entity.getData().getAllforum();
                        if (allPlate != null) {
                            insertAllPlate(allPlate);
                        }
                        if (forums.size() == 0) {
                            rl_content.setVisibility(View.GONE);
                        } else {
                            rl_content.setVisibility(View.VISIBLE);
                            viewPager.setAdapter(plateAdapter);
                            plateAdapter.setData(forums);
                            // The count includes the inserted all-forums plates, so 7 server
                            // plates plus one all-forums plate make 8 entries and the indicator
                            // stays hidden.
                            if (forums.size() <= 8) {
                                circleIndicator.setVisibility(View.GONE);
                            } else {
                                circleIndicator.setVisibility(View.VISIBLE);
                                circleIndicator.setViewPager(viewPager);
                            }
                        }
                        loadingView.dismissLoadingView();
                    } else {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadForums();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置 tab 栏、viewpager
     */
    private void setupTabs() {
        List<String> tabs = new ArrayList<>();
        // The value passed to ForumTabAdapter: 1 for "hits", 2 for "postdate", 3 for "lastpost", 0
        // for any other key. The chosen sort is always the first tab, and the other two keep their
        // fixed relative order.
        int defPosition = 1;
        if (StringUtils.isEmpty(sortKey)) {
            sortKeys.clear();
            sortKeys.add("hits");
            sortKeys.add("postdate");
            sortKeys.add("lastpost");
            tabs.add(context.getString(R.string.plate_24_hot));
            tabs.add(context.getString(R.string.plate_latest_publish));
            tabs.add(context.getString(R.string.plate_last_reply));
            defPosition = 1;
        } else {
            switch (sortKey) {
                case "lastpost":
                    defPosition = 3;
                    tabs.clear();
                    tabs.add(context.getString(R.string.plate_last_reply));
                    tabs.add(context.getString(R.string.plate_24_hot));
                    tabs.add(context.getString(R.string.plate_latest_publish));
                    sortKeys.clear();
                    sortKeys.add("lastpost");
                    sortKeys.add("hits");
                    sortKeys.add("postdate");
                    break;
                case "postdate":
                    defPosition = 2;
                    tabs.clear();
                    tabs.add(context.getString(R.string.plate_latest_publish));
                    tabs.add(context.getString(R.string.plate_24_hot));
                    tabs.add(context.getString(R.string.plate_last_reply));
                    sortKeys.clear();
                    sortKeys.add("postdate");
                    sortKeys.add("hits");
                    sortKeys.add("lastpost");
                    break;
                case "hits":
                    defPosition = 1;
                    tabs.clear();
                    tabs.add(context.getString(R.string.plate_24_hot));
                    tabs.add(context.getString(R.string.plate_latest_publish));
                    tabs.add(context.getString(R.string.plate_last_reply));
                    sortKeys.clear();
                    sortKeys.add("hits");
                    sortKeys.add("postdate");
                    sortKeys.add("lastpost");
                    break;
                default:
                    // An unrecognised key leaves both tabs and sortKeys empty, so the pager has no
                    // pages.
                    defPosition = 0;
                    break;
            }
        }
        tabAdapter = new ForumTabAdapter(getChildFragmentManager(), tabs, defPosition);
        vp_content.setAdapter(tabAdapter);
        tabLayout.setViewPager(vp_content);
    }

    /**
     * Puts the all-forums plate after every seventh plate and at the end of any partial last
     * group. With 15 plates the loop records 7 and 15, and the remainder adds 15 + 2 = 17. The
     * result is 7 plates, all, 7 plates, all, 1 plate, all. An empty list gets the all-forums
     * plate alone.
     */
    private void insertAllPlate(ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allPlate) {
        separatorPositions.clear();
        int forumSize = forums.size();
        if (forumSize != 0) {
            int separatorCount = 0;
            // 记录每行分隔线的位置
            for (int i = 0; i < forumSize; i++) {
                // count is 1-based, so the first separator follows the seventh plate (i = 6).
                int count = i + 1;
                if (count % 7 == 0) {
                    separatorCount++;
                    // Adding the separators counted so far turns the index in the original list
                    // into the index after the earlier insertions.
                    int position = i + separatorCount;
                    separatorPositions.add(position);
                }
            }
            // 如果最后一页不满一页，则记录分隔线为最后一个item
            if (forumSize % 7 != 0) {
                // With 14 plates the remainder is 0, so nothing is added here, and the second
                // separator at 15 already ends the list.
                separatorPositions.add(forumSize + separatorCount);
            }
            // 遍历插入每行分隔线
            for (int position : separatorPositions) {
                forums.add(position, allPlate);
            }
        } else {
            forums.add(allPlate);
        }
    }

    /**
     * 滚动搜索栏出现在屏幕中
     */
    private void scrollSearchIntoView() {
        // Runs only while needsReload is set and search is enabled. It measures the search bar
        // without constraints and scrolls the root so that the bar's height plus 16 px stays
        // visible above the collapsed point. Example: maximum scroll 600 and bar height 120 give
        // scrollTo(0, 464). Clearing the flag keeps later refreshes from moving the user's scroll.
        try {
            if (needsReload) {
                if (MyApplication.getInstance().getIsHasSearch() != 0) {
                    // 计算搜索栏的 高度
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    rl_search_forum.measure(w, h);
                    int height = rl_search_forum.getMeasuredHeight();
                    sl_root.scrollTo(0, sl_root.getMaxScrollY() - height - 16);
                    needsReload = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An OffsetHolder event re-arms the search-bar scroll and reloads the plates.
     */
    public void onEvent(OffsetHolder offsetHolder) {
        needsReload = true;
        loadForums();
    }

    /**
     * 显示默认头像
     */
    public void onEventMainThread(EmptyT emptyT) {
        // Only swaps the image to the local default; the tint is not changed here, and onResume's
        // updateIcon sets it again.
        String uri = "res://" + getActivity().getPackageName() + "/2131493244";
        sdv_icon.setImageURI(Uri.parse(uri));
    }

    /**
     * Does the same as the double-tap handler, plus a try/catch so a missing view cannot crash the
     * caller.
     */
    @Override
    public void initView() {
        try {
            if (sl_root.getScrollY() < sl_root.getMaxScrollY()) {
                sl_root.cancelFling();
                sl_root.setScrollY(0);
            }
            if (sl_root.getScrollY() == 0) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadForums();
                    }
                }, 300);
            }
            // 刷新下面的帖子
            LabelFlag labelFlag = new LabelFlag(currentSortKey);
            labelFlag.setEnabled(true);
            MyApplication.getBus().post(labelFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the login state each time the fragment resumes, so the avatar shows the
        // current user after a login or logout elsewhere.
        updateIcon();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
