/*
 * Shows one forum's threads in three tabs (latest replies, latest posts, hot) and handles the
 * toolbar around them: forum header, favourite toggle, publish button, filter popup and theme-type
 * menu. initData reads the forum id and name. onNewIntent does the same when a running instance is
 * launched again. Both take them from the intent extras, or for an ACTION_VIEW link from its fid
 * query parameter. With an id they build the pager and listeners; without one they show the empty
 * state. Each tab fragment receives the id through the arguments bundle built in
 * ForumPagerAdapter.getItem. The onEvent methods react to values from the application bus, which
 * the activity joins in initData and leaves in onDestroy, and a favourite change is posted back on
 * that bus as a NoticeItem. Views are bound by ButterKnife in initData, so every view access
 * assumes setContentView and bind have already run.
 */
package com.pelmevex.app104275.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.NoticeItem;
import com.pelmevex.app104275.data.forum.CodedLabel;
import com.pelmevex.app104275.data.forum.ForumFilterState;
import com.pelmevex.app104275.data.forum.IntValueHolder;
import com.pelmevex.app104275.data.forum.SelectionHolder;
import com.pelmevex.app104275.data.forum.ThemeTypeHolder;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.util.IndicatorUtils;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.DrawableTintUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.AlphaMaskLayout;
import com.pelmevex.app104275.wedgit.DoubleTapRelativeLayout;
import com.pelmevex.app104275.wedgit.FilterPopupWindow;
import com.pelmevex.app104275.wedgit.ForumSelectPopup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴子列表
 */

public class ForumListActivity extends BaseActivity {
    /**
     * Spinner dialog created in initData and shown only while a favourite request from
     * collectForum is running; the click handler sets its message before each request.
     */
    private ProgressDialog progressDialog;
    /**
     * Recreated on every initViewPager call, so it exists only once a forum id has been found;
     * collectForum sends the favourite change through it.
     */
    private ThreadApi<SimpleReplyEntity> requester;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.imv_filter)
    ImageView imv_filter;
    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;

    @BindView(R.id.ll_head_forum)
    LinearLayout ll_head_forum;
    @BindView(R.id.sdv_forum_icon)
    SimpleDraweeView sdv_forum_icon;
    @BindView(R.id.tv_forum_head_name)
    TextView tv_forum_head_name;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.btn_collect_plat)
    ImageButton btn_collect_plat;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;

    /**
     * Replaced in initViewPager and set to null in onNewIntent just before a rebuild; it stays
     * null when no forum id was given.
     */
    private ForumPagerAdapter pagerAdapter;

    /**
     * onPageSelected shows the filter button again only when this list has entries.
     */
    private List<ForumListActivityEntity.DataEntity.SortEntity> sortEntities;
    /**
     * Index of the last selected tab, written by the page-change listener.
     */
    private int currentPage;
    private FilterPopupWindow filterPopup;
    /**
     * True while the filter popup is open; the filter button and the popup's dismiss listener keep
     * it in step with the tinted icon.
     */
    private boolean filterSelected;
    private ThemeTypeEntity themeType;
    /**
     * The value 1 sends the publish button to SelectTypeActivity; any other value opens
     * ForumPublishActivity directly with this value as f_is_sort.
     */
    private int sortType;
    /**
     * Theme types shown in forumSelectPopup, led by an all-types entry of id 0; created in
     * clearCurrentActivity and refilled by onEvent(ThemeTypeHolder).
     */
    private List<ThemeTypeEntity.TypesBean> typeList;
    private ForumSelectPopup forumSelectPopup;
    /**
     * Read from the launching intent and copied into the NoticeItem posted after a favourite
     * change; childPlatIndex is copied only when fromAllPlat is true, and -1 means no index was
     * passed.
     */
    private boolean fromAllPlat = false;
    private int childPlatIndex = -1;
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";
    public static final String F_DEFAULT_ORDER = "f_default_order";
    public static final int TRYAGAIN = 1;

    /**
     * Static, so shared by every instance; passed as both margins to IndicatorUtils.setIndicator.
     */
    private static int indicatorMargin = 26;
    /**
     * The order fixes the positions used by getItem and refreshFragment: 0 latest reply, 1 latest
     * publish, 2 hot. Its length of 3 is the page count.
     */
    private String[] tabTitles = {"最新回复", "最新发布", "精华热帖"};

    //处理items两个重要的参数
    private String fid = null;
    /**
     * Stays null until read; set to "" when absent from the extras or when opened from a link, and
     * replaced by setHeadInfo with the server's name.
     */
    private String forumName = null; //论坛名

    /**
     * Serves as the link query parameter name; its value also equals the literal "fid" used as the
     * extra key.
     */
    public static final String FID = "fid";
    public static final String FNAME = "FNAME";

    /**
     * Forwarded into every tab fragment's arguments as enter_after_publish_forum.
     */
    private boolean enterAfterPublish = false;

    /**
     * When true, back runs returnToMainTab instead of finish; taken from the isGoToMain extra, or
     * for links from whether this activity is the task root.
     */
    private boolean goToMain = false;

    @Override
    protected void initView() {
    }

    /**
     * Re-reads the intent values and rebuilds the pager and listeners for the new forum, or shows
     * the empty state when no id arrives. The filter popup and theme menu set up in initData are
     * kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this intent, which the goToMain read below and the
        // adapter's getItem (upload_entity_id) depend on.
        setIntent(intent);

        try {
            enterAfterPublish = intent.getBooleanExtra("enter_after_publish_forum", false);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            fid = intent.getStringExtra("fid");
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // If the intent has no extras, getExtras() returns null. The exception is caught after
            // fid and the flags were already read, so forumName keeps its previous value.
            forumName = intent.getExtras().getString(FNAME, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (goToMain) {
        }
        if (StringUtils.isEmpty(fid)) {
            loadingView.showEmpty(false);
        } else {
            LogUtil.d("ForumListActivity", "onNewIntent===>fid: " + fid + " ; fname: " + forumName);
            // Cleared before initViewPager assigns a fresh adapter whose fragments are built with
            // the new fid.
            pagerAdapter = null;
            initViewPager();
            initListeners();
        }
    }

    /**
     * Inflates and binds the layout, joins the bus, resolves the forum id, then sets up the popups
     * and the page listener. filterPopup exists only after loadGlobalAd, so setCurrentTab and the
     * page listener must follow it. The theme handlers need the list and popup created by
     * clearCurrentActivity.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forumlist);
        ButterKnife.bind(this);
        // Registers only when not yet registered, so a repeat call adds no second registration;
        // onDestroy undoes it.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        enterAfterPublish = getIntent().getBooleanExtra("enter_after_publish_forum", false);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);

        LogUtil.d("forumListActivity init", "enterAfterPublishForum: " + enterAfterPublish);
        // 通过链接打开时从链接参数中读取fid
        try {
            // A link launch carries the forum id in the URI instead of in the extras.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    // Concatenating with "" turns a missing query parameter (null) into the text
                    // "null", so fid is never null on this path.
                    fid = "" + uri.getQueryParameter(FID);
                    forumName = "";
                    // When the link started this task, no activity lies below this one in the
                    // task, so back is routed through returnToMainTab.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }

                }
            } else {//正常的进入模式
                fid = getIntent().getStringExtra("fid");
                forumName = getIntent().getExtras().getString(FNAME, "");
                LogUtil.d("ForumListActivity", "fid: " + fid + ";fname" + forumName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a fid neither initViewPager nor initListeners runs. pagerAdapter and requester
        // then stay null, and only the empty view is shown.
        if (!StringUtils.isEmpty(fid)) {
            setSlidrCanBack();

            initViewPager();
            initListeners();
        } else {
            loadingView.showEmpty(false);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Read after the pager is built; they are only used later, when a favourite request
        // succeeds.
        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);

        clearCurrentActivity();

        loadGlobalAd();
        // Tab 0 is shown first, so the filter popup starts on it.
        filterPopup.setCurrentTab(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The hot tab (2) has no filter, so the button is hidden there. Tabs 0 and 1
                // restore it only when sortEntities has entries, and they tell the popup which tab
                // is active.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (sortEntities != null && sortEntities.size() > 0) {
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    filterPopup.setCurrentTab(position);
                }

                currentPage = position;
            }
        });
    }

    /**
     * 初始化主题分类选择
     */
    private void clearCurrentActivity() {
        // Creates the list and popup that onEvent(ThemeTypeHolder) fills and onEvent(CodedLabel)
        // reads. Both the title and the arrow open the same popup below the title, and a tap while
        // it is showing does nothing.
        typeList = new ArrayList<>();
        forumSelectPopup = new ForumSelectPopup(this);

        //点击菜单
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumSelectPopup.isShowing()) {
                    forumSelectPopup.showBelow(tv_forum_name);
                }
            }
        });

        //点击菜单三角箭头
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumSelectPopup.isShowing()) {
                    forumSelectPopup.showBelow(tv_forum_name);
                }

            }
        });
    }

    /**
     * 处理筛选
     */
    private void loadGlobalAd() {
        /* 提出筛选浮层 */
        filterPopup = new FilterPopupWindow(this);
        // The filter button toggles. The first tap tints the icon with color_main, shows the popup
        // below the toolbar and masks the content. The second tap only dismisses the popup; the
        // dismiss listener then removes the mask and restores the grey icon.
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filterSelected) {
                    imv_filter.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(ForumListActivity.this.context, R.mipmap.ic_filtrer_select), ContextCompat.getColor(context, R.color.color_main)));
                    filterSelected = true;
                    filterPopup.showBelow(toolbar);
                    aml_layout.showMask();
                } else {
                    filterSelected = false;
                    imv_filter.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(ForumListActivity.this.context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));

                    if (filterPopup != null) {
                        filterPopup.dismissPopup();
                    }
                }
            }
        });
        // Runs on every dismissal, whether it comes from the button or from elsewhere, so the flag
        // and the icon are reset here and not only in the button handler.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hideMask();
                filterSelected = false;
                imv_filter.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(ForumListActivity.this.context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
            }
        });
    }

    /* viewpager初始化 */
    private void initViewPager() {
        requester = new ThreadApi<>();
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_name.setText(forumName + "");
        // Stays disabled until onEvent(ThemeTypeHolder) delivers at least one theme type.
        tv_forum_name.setEnabled(false);
        imv_filter.setVisibility(View.GONE);

        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // Both the normal and the selected colour are the same grey here; onEvent(IntValueHolder)
        // later gives the selected tab color_two_tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_666666));

        // Keeps up to two pages alive on each side of the current one. With three tabs every
        // fragment stays loaded: on tab 0, tabs 1 and 2 are both within the limit.
        viewPager.setOffscreenPageLimit(2);
        IndicatorUtils.setIndicator(this, tabLayout, indicatorMargin, indicatorMargin);
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets LoginActivity. A logged-in user for whom
                // checkPermission(context, 1) returns false leaves without anything opening.
                if (UserSession.getInstance().isLoggedIn()) {
                    if (!ScreenUtil.checkPermission(context, 1)) {
                        return;
                    }
                    // sortType 1 first asks for a type in SelectTypeActivity; otherwise the
                    // publish screen gets the theme entity and sortType directly. fid and the name
                    // are appended to "", so a null arrives as the text "null".
                    if (sortType == 1) {
                        Intent intent = new Intent(context, SelectTypeActivity.class);
                        intent.putExtra("fname", forumName + "");
                        intent.putExtra("fid", fid + "");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("fname", forumName + "");
                        intent.putExtra("fid", fid + "");
                        intent.putExtra("ftheme", themeType);
                        intent.putExtra("f_is_sort", sortType);
                        context.startActivity(intent);
                    }

                } else {//登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        rl_toolbar.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                // Double-tapping the toolbar scrolls the visible tab to its top through
                // refreshFragment.
                pagerAdapter.refreshFragment(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Fills the forum header from server data and wires the favourite and header taps to this
     * forum object. The listeners keep a reference to forum, so collectForum's update of isfavor
     * decides what the next tap requests.
     */
    public void setHeadInfo(final ForumListActivityEntity.DataEntity.ForumEntity forum) {
        ImageLoader.load(sdv_forum_icon, forum.getLogo() + "", 50, 50);
        tv_forum_head_name.setText(forum.getName() + "");
        // Replaces the toolbar title only when the server name differs; for example, a link launch
        // starts with "" and gets the real name here.
        if (!forumName.equals(forum.getName() + "")) {
            tv_forum_name.setText(forum.getName() + "");
            forumName = forum.getName() + "";
        }
        tv_follow_num.setText(context.getString(R.string.plat_collect_title) + forum.getFavors());

        if (forum.getIsfavor() == 0) {
            imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        }
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLoggedIn()) {
                    // Requests the opposite state: isfavor 0 gives favor 1, which adds the forum,
                    // and any other value gives 0, which removes it.
                    int favor = forum.getIsfavor() == 0 ? 1 : 0;
                    if (favor == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    collectForum(forum, favor);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        ll_head_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens ForumDetailActivity with this forum's id and name.
                Intent intent = new Intent(context, ForumDetailActivity.class);
                intent.putExtra("fid", forum.getFid() + "");
                intent.putExtra("title", forum.getName() + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * 主题收藏订阅
     */
    private void collectForum(final ForumListActivityEntity.DataEntity.ForumEntity forum, final int favor) {
        // onBefore disables the button and shows the dialog, and onAfter undoes both, so the
        // disabled button takes no second tap while a request is running.
        requester.setFavorite(forum.getFid() + "", favor, new ApiResultCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                handleResult(result);
            }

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

            // Only ret 0 changes anything. With another code the icon and the forum state stay as
            // they were, and no notice is posted.
            public void handleResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    String text;
                    // This int fid shadows the String field of the same name.
                    int fid = forum.getFid();
                    String name = forum.getName();
                    String logo = forum.getLogo();

                    if (favor == 0) {
                        text = "取消收藏成功";
                        forum.setIsfavor(0);
                        imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                    } else {
                        text = "收藏成功";
                        forum.setIsfavor(1);
                        imv_collect.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    // Tells bus listeners which forum changed and to which state;
                    // MyApplication.followForumPlate receives the same id and state.
                    NoticeItem noticeItem = new NoticeItem();
                    noticeItem.setFavor(favor);
                    noticeItem.setFromAllPlat(fromAllPlat);
                    noticeItem.setFid(fid);
                    noticeItem.setName(name);
                    noticeItem.setLogo(logo);
                    if (fromAllPlat) {
                        noticeItem.setChildPlatIndex(childPlatIndex);
                    }
                    MyApplication.getInstance().followForumPlate(fid + "", favor);
                    MyApplication.getBus().post(noticeItem);
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Supplies one fragment per tab title. It keeps one instance per position, so a repeated
     * getItem call returns the same fragment with fresh arguments.
     */
    private class ForumPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        private ForumListLatestReplyFragment latestReplyFragment;
        private ForumListLatestPublishFragment latestPublishFragment;
        private ForumListHotFragment hotFragment;

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private List<Fragment> fragments = new ArrayList<>();

        @Override
        public Fragment getItem(int position) {
            // Every tab gets the same arguments: the forum id, the after-publish flag, and
            // upload_entity_id from the current intent (-1 when absent).
            Bundle bundle = new Bundle();
            bundle.putString("fid", fid);
            bundle.putBoolean("enter_after_publish_forum", enterAfterPublish);
            bundle.putLong("upload_entity_id", getIntent().getLongExtra("upload_entity_id", -1));

            switch (position) {
                case 0://回复排序
                    if (latestReplyFragment == null) {
                        latestReplyFragment = new ForumListLatestReplyFragment();
                    }
                    latestReplyFragment.setArguments(bundle);
                    // add(index, ...) needs at least index entries already in the list, so
                    // positions must first be requested in order 0, 1, 2.
                    fragments.add(0, latestReplyFragment);
                    return latestReplyFragment;
                case 1://发表都排序
                    if (latestPublishFragment == null) {
                        latestPublishFragment = new ForumListLatestPublishFragment();
                    }
                    latestPublishFragment.setArguments(bundle);
                    fragments.add(1, latestPublishFragment);
                    return latestPublishFragment;
                case 2://hot
                    if (hotFragment == null) {
                        hotFragment = new ForumListHotFragment();
                    }
                    hotFragment.setArguments(bundle);
                    fragments.add(2, hotFragment);
                    return hotFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Three, one page per title.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Scrolls the given tab to the top. Positions outside 0 to 2 are ignored. The tab's fragment
         * is the one the pager shows, also when the system restored it without getItem.
         */
        public void refreshFragment(int position) {
            switch (position) {
                case 0:
                    ((ForumListLatestReplyFragment) instantiateItem(viewPager, 0)).scrollToTop();
                    break;
                case 1:
                    ((ForumListLatestPublishFragment) instantiateItem(viewPager, 1)).scrollToTop();
                    break;
                case 2:
                    ((ForumListHotFragment) instantiateItem(viewPager, 2)).scrollToTop();
                    break;

            }
        }
    }

    public void onEvent(ForumFilterState state) {
    }

    /**
     * Index 0 hides the publish button and 1 shows it; other indexes change nothing. The null
     * checks skip the call when the field is unset.
     */
    public void onEvent(SelectionHolder holder) {
        if (holder.getSelectedIndex() == 0) {
            if (iv_publish != null)
                iv_publish.hide();
        } else if (holder.getSelectedIndex() == 1) {
            if (iv_publish != null)
                iv_publish.show();
        }
    }

    /**
     * Gives the selected tab the color_two_tab colour, then moves to tab 0 or tab 1 for values 0
     * and 1; any other value changes only the colours.
     */
    public void onEvent(IntValueHolder holder) {
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_two_tab));
        if (holder.getValue() == 0) {
            viewPager.setCurrentItem(0);
        } else if (holder.getValue() == 1) {
            viewPager.setCurrentItem(1);
        }
    }


    /**
     * Puts an all-types entry (id 0, selected) in front of the received list, copies the list into
     * typeList and enables the title menu. For example, types 5 and 7 become [0 全部, 5, 7]. The
     * insert changes the holder's own list. With no types, the arrow is hidden and the title
     * disabled.
     */
    public void onEvent(ThemeTypeHolder holder) {
        List<ThemeTypeEntity.TypesBean> datas = holder.getThemeType().getTypes();
        if (datas != null && datas.size() > 0) {
            ThemeTypeEntity.TypesBean allTypes = new ThemeTypeEntity.TypesBean();
            allTypes.setTypeid(0);
            allTypes.setTypename("全部");
            allTypes.setSelect(true);
            datas.add(0, allTypes);
            // Cleared before addAll, so a later event replaces the list and does not append to it.
            typeList.clear();
            typeList.addAll(datas);
            iv_forward.setVisibility(View.VISIBLE);
            tv_forum_name.setEnabled(true);
            forumSelectPopup.setTypes(typeList);
        } else {
            iv_forward.setVisibility(View.GONE);
            tv_forum_name.setEnabled(false);
        }
    }

    /**
     * Marks the entry whose typeid equals the code as selected and deselects all others. Code 0
     * shows the forum name as the title; other codes show the type's name. If no id matches, every
     * entry ends up deselected and the title is left as it was. An exception inside the loop is
     * ignored, leaving earlier entries already updated.
     */
    public void onEvent(CodedLabel holder) {
        forumSelectPopup.dismissPopup();
        try {
            for (int i = 0; i < typeList.size(); i++) {
                ThemeTypeEntity.TypesBean entity = typeList.get(i);
                if (entity.getTypeid() == holder.getCode()) {
                    entity.setSelect(true);
                    if (entity.getTypeid() == 0) {
                        tv_forum_name.setText(forumName);
                    } else {
                        tv_forum_name.setText(entity.getTypename());
                    }
                } else {
                    entity.setSelect(false);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * rl_finish also routes through here, so both back paths honour goToMain.
     */
    @Override
    public void onBackPressed() {
        if (goToMain) {
            returnToMainTab();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; the popup is dismissed before its reference is
        // dropped.
        MyApplication.getBus().unregister(this);
        if (filterPopup != null) {
            filterPopup.dismissPopup();
            filterPopup = null;
        }
    }


}
