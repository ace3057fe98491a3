/*
 * Shows one forum board: the toolbar holds the board name and type picker, filter, favourite and
 * share buttons, a RecyclerView shows header modules, and a three-tab ViewPager shows the post
 * feeds. initData and onNewIntent take the board id from the intent extras or, for initData only,
 * from a view-link query parameter. When the id is present, clearCurrentActivity builds the
 * per-board adapters and loaders, setListeners wires the views, and loadGlobalAd requests the
 * board data. Its response fills the header, picks the tab, posts the first feed page on the
 * application event bus and sets up the filter, type, share and favourite state. Further bus
 * events, received through the onEvent methods, control the refresh spinner, the publish button
 * and the selected post type.
 */
package com.pelmevex.app104275.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.infoflow2.InfoFlowDelegateAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.forum.ModuleList;
import com.pelmevex.app104275.data.forum.ModuleListHolder;
import com.pelmevex.app104275.data.forum.IndexHolder;
import com.pelmevex.app104275.data.forum.SelectionHolder;
import com.pelmevex.app104275.data.forum.CodedLabel;
import com.pelmevex.app104275.data.NoticeItem;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.forum.ForumPlateFilterEntity;
import com.pelmevex.app104275.entity.forum.ForumPlateShareEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowForumExtEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app104275.fragment.adapter.ForumPlatePagerAdapter;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.DrawableTintUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.AlphaMaskLayout;
import com.pelmevex.app104275.wedgit.DoubleTapRelativeLayout;
import com.pelmevex.app104275.wedgit.NoHScrollFixedViewPager;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app104275.wedgit.QFSwipeRefreshLayout;
import com.pelmevex.app104275.wedgit.FilterPopupWindow;
import com.pelmevex.app104275.wedgit.ForumSelectPopup;
import com.pelmevex.app104275.wedgit.share.ShareMenuDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Board screen. initView is empty, so all setup happens in initData, which BaseActivity is
 * expected to call with the saved state.
 */
public class ForumPlateActivity extends BaseActivity {

    /**
     * Intent extra key for the board name. It is also sent as "fname" to the publish screens.
     */
    public static final String FNAME = "FNAME";
    /**
     * Board id key, used both as an intent extra and as the query parameter of a view link.
     */
    public static final String FID = "fid";

    /**
     * Extra keys whose values are only copied into the NoticeItem that is posted after a favourite
     * toggle succeeds.
     */
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";
    /**
     * True when the screen was opened from the all-boards list. It decides whether childPlatIndex
     * goes into the favourite NoticeItem.
     */
    private boolean fromAllPlat = false;
    /**
     * Stays -1 unless the intent supplies an index. It is sent onward only when fromAllPlat is
     * true.
     */
    private int childPlatIndex = -1;                //使用分区成员时子版块索引

    /**
     * A double tap on the toolbar scrolls the visible tab page to the top.
     */
    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;//toolbar点击效果

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * The icon shows the board's isfavor value. setCollectInfo installs its click listener again
     * after each successful load.
     */
    @BindView(R.id.imv_collect)
    ImageView imv_collect;//收藏

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;

    /**
     * Hidden until a response carries a non-empty sort list, and hidden again whenever the third
     * tab is selected.
     */
    @BindView(R.id.imv_filter)
    ImageView imv_filter;

    @BindView(R.id.icon_share)
    LinearLayout icon_share;//分享按钮


    /**
     * Attached to viewpager in clearCurrentActivity, after the pager adapter is set.
     */
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;//TAB

    @BindView(R.id.viewpager)
    NoHScrollFixedViewPager viewpager;

    /**
     * Pull-to-refresh. The spinner is cleared only when a ModuleList event arrives on the bus.
     */
    @BindView(R.id.srf_refresh)
    QFSwipeRefreshLayout srf_refresh;

    /**
     * Holds the header modules from the response, laid out by a VirtualLayoutManager.
     */
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * Hidden or shown by SelectionHolder bus events.
     */
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;


    /**
     * Adapters and loaders are replaced by clearCurrentActivity each time a non-empty board id is
     * loaded.
     */
    private InfoFlowDelegateAdapter forumAdapter;
    private VirtualLayoutManager layoutManager;
    private ForumPlatePagerAdapter pagerAdapter;
    private ThreadApi<ModuleDataEntity> moduleDataLoader;
    private ThreadApi<SimpleReplyEntity> favorLoader;

    /**
     * filterShowing records whether the filter popup is open. The popup's dismiss listener resets
     * it, so it cannot stay true after the popup closes.
     */
    private FilterPopupWindow filterPopup;
    private boolean filterShowing;
    /**
     * The board's sort options from the response. Null or empty means the filter button stays
     * hidden.
     */
    private List<ForumPlateFilterEntity> filterList;
    private ForumSelectPopup forumTypePopup;
    /**
     * Shared with forumTypePopup. After a load it starts with a synthetic "全部" entry whose type id
     * is 0, followed by the server's types.
     */
    private List<ThemeTypeEntity.TypesBean> themeTypes;
    /**
     * -1 when the intent has no "post_in_db_id". The value is also stored in AppConfig.
     */
    private long postInDbId;
    /**
     * Asks the pager adapter whether the current tab can still scroll, so the outer layout knows
     * when to hand the gesture to the list.
     */
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollable_layout;
    /**
     * Dimming mask, shown while the filter popup is open.
     */
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;

    /**
     * Arrow next to the title. It is visible only when the board has post types.
     */
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    /**
     * Set by pull-to-refresh. While true, a response does not post its feed again and does not
     * reset the filter popup's data. It returns to false only in onNewIntent.
     */
    private boolean refreshing = false;


    /**
     * The three tab titles. The array length sets the page count, and index 2 ("精华热帖") is the tab
     * that hides the filter button.
     */
    private String[] tabTitles = {
            "最新回复",
            "最新发布",
            "精华热帖"
    };
    /**
     * A null or empty id shows the empty view and skips every load.
     */
    private String forumId = null;
    private String forumName = null;                    //版块名称
    /**
     * Post-type data from the response. It is passed whole to ForumPublishActivity.
     */
    private ThemeTypeEntity themeTypeEntity;
    /**
     * When true, back goes to the main tab instead of just finishing this screen.
     */
    private boolean goToMain = false;
    /**
     * -1 until the first response with ext data. After that, page changes keep it current, so a
     * reload stays on the tab the user picked.
     */
    private int tabIndex = -1;

    /**
     * One dialog, reused for every favourite request. Its message is set before each request.
     */
    private ProgressDialog progressDialog;
    private ForumPlateShareEntity shareEntity;
    private ShareMenuDialog shareHelper;
    /**
     * The board's is_sort value. A value of 1 sends the publish button to SelectTypeActivity.
     */
    private int sortFlag;
    private InfoFlowForumExtEntity forumEntity;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the layout before ButterKnife.bind, because binding looks up the @BindView ids in
        // the content view.
        setContentView(R.layout.activity_forum_plate);
        ButterKnife.bind(this);
        // Checks the registration first so the activity is never registered on the bus twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        postInDbId = getIntent().getLongExtra("post_in_db_id", -1);
        AppConfig.getInstance().setPostInDbId(postInDbId);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);

        try {
            // For a view link, forumName is left empty, so setCollectInfo later replaces the title
            // with the server's board name.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    forumId = "" + uri.getQueryParameter(FID);
                    forumName = "";
                    // If the link started this activity as the root of its task, back must open
                    // the main screen rather than leave nothing behind.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }
            } else {
                // If the intent has no extras, getExtras() returns null. The exception is caught
                // here and forumName stays null, while forumId has already been read.
                forumId = getIntent().getStringExtra(FID);
                forumName = getIntent().getExtras().getString(FNAME, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // clearCurrentActivity must run first: it creates the loaders and adapters that
        // setListeners and loadGlobalAd use.
        if (!StringUtils.isEmpty(forumId)) {
            setSlidrCanBack();
            loadingView.showLoading();
            clearCurrentActivity();
            setListeners();
            loadGlobalAd();
        } else {
            loadingView.showEmpty(false);
        }

        // Created after the load has started. It is only needed later, by toggleCollect's
        // callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // These flags are read after the request has started, which works because they are only
        // used when a favourite toggle succeeds.
        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);
        // The popups and themeTypes are created after loadGlobalAd has been called, and the
        // response handler uses them. The handler therefore depends on the callback running after
        // initData returns.
        initForumTypePopup();
        initFilterPopup();
        // The filter popup starts on tab 0, the latest-reply tab.
        filterPopup.setCurrentTab(0);//默认选择回复

    }

    /**
     * Reuses this activity for another board. setIntent comes first, so the later getIntent() read
     * of "isGoToMain" sees the new intent. This path reads only the extras, not a link URI.
     * refreshing is reset so the new response posts its feed. tabIndex keeps its old value, so the
     * server's tabid is not applied.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        try {
            postInDbId = intent.getLongExtra("post_in_db_id", -1);
            AppConfig.getInstance().setPostInDbId(postInDbId);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            forumId = intent.getStringExtra(FID);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            forumName = intent.getExtras().getString(FNAME, "");
            refreshing = false;
            if (!StringUtils.isEmpty(forumId)) {
                clearCurrentActivity();
                loadingView.showLoading();
                setListeners();
                loadGlobalAd();
            } else {
                loadingView.showEmpty(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds everything that depends on the current board. It creates new loaders, a new header
     * adapter and a new pager adapter built with forumId, and resets the title and filter button.
     */
    private void clearCurrentActivity() {
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        shareHelper = new ShareMenuDialog(context);
        moduleDataLoader = new ThreadApi<>();
        favorLoader = new ThreadApi<>();
        toolbar.setContentInsetsAbsolute(0, 0);

        // The title stays disabled, so taps on it do nothing, until the response supplies post
        // types.
        tv_forum_name.setText("" + forumName);
        tv_forum_name.setEnabled(false);

        imv_filter.setVisibility(View.GONE);

        layoutManager = new VirtualLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        // The header adapter shares the RecyclerView's view pool and the same layout manager.
        forumAdapter = new InfoFlowDelegateAdapter(this, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(forumAdapter);

        // Clears the old pages before the new pager adapter is attached.
        viewpager.removeAllViews();
        pagerAdapter = new ForumPlatePagerAdapter(getSupportFragmentManager(),
                forumId,
                tabTitles);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewpager);
        // A limit of 2 with three pages keeps every tab page alive while any one of them is shown.
        viewpager.setOffscreenPageLimit(2);

    }

    /**
     * 刷新版块信息
     */
    private void loadGlobalAd() {
        // Requests the header, feed and ext data for forumId. On error the loading view shows the
        // failure, and tapping it calls this method again.
        moduleDataLoader.getThreadsByTab(1, -1, forumId, 0, 0, null, new ApiResultCallback<ModuleDataEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleModuleData(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadGlobalAd();
                    }
                });
            }

            // A ret of 0 means success, and any other ret is shown as a failure with ret as the
            // code. The loading view is dismissed in both cases. Exceptions thrown while applying
            // the data are printed and ignored.
            public void handleModuleData(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    loadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        if (response.getData() != null) {

                            //加载头部数据
                            forumAdapter.clearModules();
                            // The old modules are cleared first, so a refresh replaces the header
                            // instead of appending to it.
                            forumAdapter.setModules(response.getData().getHead());

                            //设置tab
                            ModuleDataEntity.DataEntity.ExtEntity extEntity = response.getData().getExt();
                            // Without ext data, the tab, feed, filter, types, share and favourite
                            // state are all left unchanged.
                            if (extEntity != null) {
                                // Server tab ids start at 1. For example, tabid 2 gives page index
                                // 1. This only happens while tabIndex is -1, so a later reload
                                // does not override the user's tab.
                                if (tabIndex == -1) {
                                    tabIndex = extEntity.getTabid() - 1;
                                }
                                viewpager.setCurrentItem(tabIndex);
                                // On the first load, the feed for tabIndex goes to the pager's
                                // fragment through the bus. A refresh skips this step because the
                                // refresh listener posts an IndexHolder instead.
                                if (!refreshing) {
                                    ModuleListHolder moduleListHolder = new ModuleListHolder();
                                    moduleListHolder.setPageIndex(tabIndex);
                                    moduleListHolder.getModuleItems().addAll(response.getData().getFeed());
                                    MyApplication.getBus().post(moduleListHolder);//初始化加载内容数据
                                }

                                //设置ext
                                forumEntity = extEntity.getForum();
                                if (forumEntity != null) {
                                    filterList = forumEntity.getSort();
                                    if (filterList != null && filterList.size() > 0) {
                                        imv_filter.setVisibility(View.VISIBLE);
                                        // The filter data is given to the popup only on a
                                        // non-refresh load, so a pull-to-refresh keeps the current
                                        // filter choice.
                                        if (!refreshing) {
                                            filterPopup.setFilterData(filterList);
                                        }
                                    } else {
                                        imv_filter.setVisibility(View.GONE);
                                    }
                                    themeTypeEntity = forumEntity.getType();//帖子类别
                                    if (themeTypeEntity != null) {
                                        List<ThemeTypeEntity.TypesBean> list = themeTypeEntity.getTypes();
                                        if (list != null && list.size() > 0) {
                                            // Inserts a "全部" entry with type id 0, marked
                                            // selected, at the front of the entity's own list.
                                            // themeTypes is then cleared and refilled from that
                                            // list, so the popup shows "全部" first.
                                            ThemeTypeEntity.TypesBean typesBean = new ThemeTypeEntity.TypesBean();
                                            typesBean.setTypeid(0);
                                            typesBean.setTypename("全部");
                                            typesBean.setSelect(true);
                                            list.add(0, typesBean);
                                            themeTypes.clear();
                                            themeTypes.addAll(list);
                                            iv_forward.setVisibility(View.VISIBLE);
                                            tv_forum_name.setEnabled(true);
                                            forumTypePopup.setTypes(themeTypes);
                                        } else {
                                            iv_forward.setVisibility(View.GONE);
                                            tv_forum_name.setEnabled(false);
                                        }
                                    }
                                    // Read from each response. The publish button uses it to
                                    // choose the next screen.
                                    sortFlag = forumEntity.getIs_sort();
                                }

                                //设置加载分享信息
                                shareEntity = extEntity.getShare();


                                //设置版块收藏信息
                                setCollectInfo(extEntity.getForum());
                            }
                        }
                    } else {
                        // The server's ret code is passed to the failure view.
                        loadingView.showFailed(response.getRet());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires the toolbar, publish, double-tap, scroll, refresh, page-change and share listeners. It
     * runs on every load of a non-empty board id.
     */
    private void setListeners() {
        //返回
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Not logged in opens LoginActivity. Logged in, a failed ScreenUtil.checkPermission stops
        // the action. Otherwise sortFlag 1 opens type selection and any other value opens the
        // publish screen.
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.getInstance().isLoggedIn()) {
                    if (!ScreenUtil.checkPermission(context, 1)) {
                        return;
                    }
                    if (sortFlag == 1) {
                        Intent intent = new Intent(context, SelectTypeActivity.class);
                        intent.putExtra("fname", "" + forumName);
                        intent.putExtra("fid", "" + forumId);
                        context.startActivity(intent);
                    } else {
                        //去掉空的对象
                        if (themeTypeEntity != null) {
                            List<ThemeTypeEntity.TypesBean> list = themeTypeEntity.getTypes();
                            if (list != null && list.size() > 0) {
                                ThemeTypeEntity.TypesBean removeItem = null;
                                for (int i = 0; i < list.size(); i++) {
                                    ThemeTypeEntity.TypesBean typesBean = list.get(i);
                                    if (typesBean.getTypeid() == 0) {
                                        removeItem = typesBean;
                                        break;
                                    }
                                }
                                if (removeItem != null) {
                                    list.remove(removeItem);
                                }
                            }
                        }
                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("fname", "" + forumName);
                        intent.putExtra("fid", "" + forumId);
                        intent.putExtra("ftheme", themeTypeEntity);
                        intent.putExtra("f_is_sort", sortFlag);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        //双击
        rl_toolbar.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View view) {
                pagerAdapter.scrollToTop(viewpager.getCurrentItem());
            }
        });
        //判断当前页面是否可以竖直滚动
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (pagerAdapter != null) {
                        return pagerAdapter.canScrollVertically(viewpager.getCurrentItem());
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        });
        //下拉刷新
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes in two parts. loadGlobalAd reloads the header without reposting the
                // feed, and the IndexHolder asks the current tab's page to reload. The spinner
                // stops when a ModuleList event arrives.
                refreshing = true;
                loadGlobalAd();
                IndexHolder indexHolder = new IndexHolder();
                indexHolder.setIndex(tabIndex);
                MyApplication.getBus().post(indexHolder);
            }
        });
        //tab标签改变回调
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the third tab (index 2), the filter button is always hidden. On the other
                // tabs it comes back only if sort options exist, and the popup is moved to that
                // tab.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (filterList != null && filterList.size() > 0) {
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    filterPopup.setCurrentTab(position);
                }
                // Tracks the visible page so the next refresh reloads that tab and later responses
                // keep it.
                tabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //分享
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareForum();
            }
        });
    }

    /**
     * 初始化选择分类Popup
     */
    private void initForumTypePopup() {
        // Creates themeTypes here, before any response can fill it.
        themeTypes = new ArrayList<>();
        forumTypePopup = new ForumSelectPopup(this);

        //板块分类
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title and the arrow open the same popup below the title. The isShowing check
                // stops it from being shown twice.
                if (!forumTypePopup.isShowing()) {
                    forumTypePopup.showBelow(tv_forum_name);
                }
            }
        });

        //（切换）按钮
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumTypePopup.isShowing()) {
                    forumTypePopup.showBelow(tv_forum_name);
                }
            }
        });
    }

    /**
     * 初始化过滤Popup
     */
    private void initFilterPopup() {
        // The first tap tints the icon, shows the mask and opens the popup below the toolbar. A
        // second tap closes it and resets the icon.
        filterPopup = new FilterPopupWindow(this);
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!filterShowing) {
                    imv_filter.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_select), ContextCompat.getColor(context, R.color.color_main)));
                    filterShowing = true;
                    aml_layout.showMask();
                    filterPopup.showBelow(toolbar);
                } else {
                    filterShowing = false;
                    imv_filter.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
                    if (filterPopup != null) {
                        filterPopup.dismissPopup();
                    }
                }
            }
        });

        // The popup can also close without a tap on the button, for example from dismissPopup.
        // This listener keeps the mask, filterShowing and the icon consistent whenever it closes.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hideMask();
                filterShowing = false;
                imv_filter.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
            }
        });
    }


    /**
     * Does nothing until a response has supplied share data. The board id and the share fields go
     * to the share dialog.
     */
    private void shareForum() {
        if (shareEntity != null) {
            shareHelper.showShare(forumId, shareEntity.getTitle(), shareEntity.getUrl(),
                    shareEntity.getDesc(), shareEntity.getImage(),
                    6, 1, shareEntity.getDirect());
        }
    }

    /**
     * Replaces the title with the server's board name when it differs, for example after a link
     * that opened with an empty name. It then sets the favourite icon and the click handler. The
     * handler reads isfavor at click time, so after a successful toggle updates the entity, the
     * next tap does the reverse.
     */
    public void setCollectInfo(final InfoFlowForumExtEntity extEntity) {
        if (!forumName.equals("" + extEntity.getName())) {
            tv_forum_name.setText(extEntity.getName());
            forumName = "" + extEntity.getName();// 解决跳转标签与接口返回名字不一样
        }
        // An isfavor of 0 means not favourited. Any other value is shown as favourited.
        if (extEntity.getIsfavor() == 0) {
            imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        }
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.getInstance().isLoggedIn()) {
                    int toValue;
                    // Asks for the opposite of the current state, for example 0 gives 1, and sets
                    // the matching dialog message before sending.
                    if (extEntity.getIsfavor() == 0) {
                        toValue = 1;
                    } else {
                        toValue = 0;
                    }
                    if (toValue == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    toggleCollect(extEntity, toValue);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
    }            //设置版块收藏

    /**
     * onBefore disables the icon and shows the dialog, and onAfter reverses both. Only a reply
     * with ret 0 changes the entity, the icon and the notification state. Any other reply leaves
     * everything as it was.
     */
    private void toggleCollect(final InfoFlowForumExtEntity extEntity, final int favorFlag) {
        favorLoader.setFavorite("" + extEntity.getFid(),
                favorFlag,
                new ApiResultCallback<SimpleReplyEntity>() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        imv_collect.setEnabled(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        imv_collect.setEnabled(true);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        handleFavorResult(response);
                    }

                    public void handleFavorResult(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        if (response.getRet() == 0) {
                            String notice;
                            if (favorFlag == 0) {
                                notice = "取消收藏成功";
                                extEntity.setIsfavor(0);
                                imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                            } else {
                                notice = "收藏成功";
                                extEntity.setIsfavor(1);
                                imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                            }

                            // These locals hide the fields of the same names, so the activity's
                            // forumId and forumName are not changed here.
                            int forumId = extEntity.getFid();
                            String forumName = extEntity.getName();
                            String forumIcon = extEntity.getLogo();
                            NoticeItem item = new NoticeItem();
                            item.setFavorFlag(favorFlag);
                            item.setFromAllPlat(fromAllPlat);                        //是否来自所有版块分区
                            item.setFid(forumId);
                            item.setName(forumName);
                            item.setLogo(forumIcon);
                            // The child board index is added only when the screen came from the
                            // all-boards list.
                            if (fromAllPlat) {
                                item.setChildPlatIndex(childPlatIndex);
                            }                                           //子版块索引
                            // Records the new follow state in the application, then posts the
                            // NoticeItem on the bus for other screens.
                            MyApplication.getInstance().followForumPlate("" + forumId, favorFlag);
                            MyApplication.getBus().post(item);
                            Toast.makeText(context, notice, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }


    /**
     * State 0 hides the publish button and state 1 shows it. Any other state is ignored.
     */
    public void onEvent(SelectionHolder selection) {
        if (selection.getState() == 0) {
            if (iv_publish != null) {
                iv_publish.hide();
            }
        } else if (selection.getState() == 1) {
            if (iv_publish != null) {
                iv_publish.show();
            }
        }
    }

    /**
     * Closes the type popup and marks only the entry whose id matches the event's code as
     * selected. Code 0 restores the board name as the title, and any other match shows that type's
     * name. Errors are ignored.
     */
    public void onEvent(CodedLabel codedLabel) {
        forumTypePopup.dismissPopup();
        try {
            for (int i = 0; i < themeTypes.size(); i++) {
                ThemeTypeEntity.TypesBean typesBean = themeTypes.get(i);
                if (typesBean.getTypeid() == codedLabel.getCode()) {
                    typesBean.setSelect(true);
                    if (typesBean.getTypeid() == 0) {
                        tv_forum_name.setText(forumName);
                    } else {
                        tv_forum_name.setText(typesBean.getTypename());
                    }
                } else {
                    typesBean.setSelect(false);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * A ModuleList event ends the pull-to-refresh spinner.
     */
    public void onEvent(ModuleList moduleList) {
        srf_refresh.setRefreshing(false);
    }

    /**
     * A deep-link root or an intent with isGoToMain returns to the main tab. Anything else
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (goToMain) {
            returnToMainTab();
        } else {
            super.finish();
        }
    }

    /**
     * Unregisters from the bus, clears AppConfig's current tag, and closes and releases the filter
     * popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        AppConfig.getInstance().setCurrentTag("");

        if (filterPopup != null) {
            filterPopup.dismissPopup();
            filterPopup = null;
        }
    }


}
