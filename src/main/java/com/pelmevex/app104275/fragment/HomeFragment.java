/*
 * Hosts the home screen, with a toolbar, a tab strip and a pager of column pages, plus a channel
 * panel that the cross-animation button opens and closes. init registers on the app bus, wires the
 * views, then asks HomeApi for the column lists. A good reply is filtered, merged with the columns
 * stored by DraftService, saved back and turned into pages. A failed request falls back to the
 * stored columns when any exist. Bus events from the channel popup (HomeColumnsState,
 * DragStateEvent) rewrite the pager data and the edit button. While channelShown is true, most
 * toolbar taps only close the panel.
 */
package com.pelmevex.app104275.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.activity.Forum.ForumSearchActivity;
import com.pelmevex.app104275.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app104275.activity.weather.SearchCityActivity;
import com.pelmevex.app104275.activity.weather.WeatherDetailActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.RetainLazyFragment;
import com.pelmevex.app104275.data.NoticeTextState;
import com.pelmevex.app104275.data.TextHolder;
import com.pelmevex.app104275.data.DragStateEvent;
import com.pelmevex.app104275.data.HomeColumnsState;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.data.ResetIconEvent;
import com.pelmevex.app104275.entity.column.ColumnEditEntity;
import com.pelmevex.app104275.entity.column.HomeColumnsEntity;
import com.pelmevex.app104275.fragment.adapter.ChannelPagerAdapter;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.PageFragmentFactory;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.wedgit.DoubleTapSimpleDraweeView;
import com.pelmevex.app104275.wedgit.DoubleTapTextView;
import com.pelmevex.app104275.wedgit.NoHScrollFixedViewPager;
import com.pelmevex.app104275.wedgit.channel.ChannelPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

/**
 * Home page fragment that listens to its pager and to the cross button's open and close, and takes
 * bus events through its onEvent and onEventMainThread methods.
 */
public class HomeFragment extends RetainLazyFragment implements ViewPager.OnPageChangeListener, CrossAnimationButton.OnCrossButtonStateChangeListener {

    @BindView(R.id.rlTab)
    RelativeLayout rlTab;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tv_hometitle)
    DoubleTapTextView tv_hometitle;
    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.imv_search)
    SimpleDraweeView imv_search;
    @BindView(R.id.rlTabRight)
    FrameLayout rlTabRight;
    @BindView(R.id.rl_channel)
    RelativeLayout rl_channel;
    @BindView(R.id.btn_edit)
    Button btn_edit;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.viewPager)
    NoHScrollFixedViewPager viewPager;
    @BindView(R.id.imv_weather)
    SimpleDraweeView imv_weather;
    @BindView(R.id.crossButton)
    CrossAnimationButton crossButton;

    /**
     * Flipped only by the DragStateEvent handler: true after a "FINISH" state, false otherwise.
     * The edit button reads it to choose which state to post next.
     */
    private boolean editMode = false;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Column lists last applied, from the server, from storage or the default. onCrossButtonOpen
     * hands them to the popup.
     */
    private HomeColumnsEntity columnsEntity = new HomeColumnsEntity();
    /**
     * Ordered columns behind the pager pages: topped first, then recommended. Other columns never
     * become pages.
     */
    private List<ColumnEditEntity> columnList = new ArrayList<>();
    /**
     * Page fragments keyed by column id rather than by position. It is shared with the popup and
     * the adapter, and is pruned when columns are edited.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private HomeApi<HomeColumnsEntity> columnLoader;
    /**
     * True from onCrossButtonOpen to onCrossButtonClose. While it is true, taps on the title,
     * icon, search and toolbar close the panel instead of doing their own action.
     */
    private boolean channelShown;
    /**
     * Says how the panel is being closed: null while it is open, then a title from a
     * HomeColumnsState event, or "click_close" by default.
     */
    private String clickSource;

    /**
     * Set from NoticeTextState events. An empty value sends the weather tap to city search instead
     * of the detail screen.
     */
    private String cityName;
    @Override
    protected void init() {
        MyApplication.getBus().register(this);
        columnLoader = new HomeApi<>();
        setupViews();
        updateIcon();
        reloadColumns();
    }
    /**
     * Built lazily on the first panel open, then reused, so later opens only refresh its data.
     */
    private ChannelPopupWindow channelPopup;

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        // Search icon shown only when the app config enables search.
        if (AppConfig.getInstance().isSearchEnabled()) {
            imv_search.setVisibility(View.VISIBLE);
        } else {
            imv_search.setVisibility(View.GONE);
        }
        // The right-hand tab area starts disabled.
        rlTabRight.setEnabled(false);
        tool_bar.setTitle("");
        // Zero insets let the custom toolbar content start at the very edge.
        tool_bar.setContentInsetsAbsolute(0, 0);
        // A string resource picks either an image title or the app name as text. Both variants get
        // the same double-tap behaviour.
        if (ScreenUtil.getBoolean(R.string.has_home_imagetitle)) {
            tv_hometitle.setVisibility(View.GONE);
            imv_title.setVisibility(View.VISIBLE);
            imv_title.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493370"));
            // Double tap closes the panel if it is open; otherwise initData refreshes the current
            // page.
            imv_title.setOnDoubleTapListener(new DoubleTapSimpleDraweeView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    if (crossButton != null && channelShown) {
                        crossButton.performClick();
                    } else {
                        initData();
                    }
                }
            });
        } else {
            tv_hometitle.setVisibility(View.VISIBLE);
            imv_title.setVisibility(View.GONE);
            tv_hometitle.setText(R.string.app_name);
            tv_hometitle.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    if (crossButton != null && channelShown) {
                        crossButton.performClick();
                    } else {
                        initData();
                    }
                }
            });
            // On finger up this only closes an open panel. Returning false leaves the event
            // unconsumed, so the view's own touch handling, and with it double-tap detection,
            // still runs.
            tv_hometitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (crossButton != null && channelShown) {
                            crossButton.performClick();
                        }
                    }
                    return false;
                }
            });
        }
        // Tap closes an open panel, or else calls the host activity. The cast requires this
        // fragment to sit in MainTabActivity.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (crossButton != null && channelShown) {
                    crossButton.performClick();
                } else {
                    ((MainTabActivity) getActivity()).showshawdon();
                }
            }
        });

        // Long press opens account management only for a logged-in user. Returning true consumes
        // it in every case, so no click follows.
        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });

        // Tap closes an open panel, or else opens forum search.
        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (crossButton != null && channelShown) {
                    crossButton.performClick();
                } else {
                    Intent intent = new Intent(getContext(), ForumSearchActivity.class);
                    startActivity(intent);
                }
            }
        });


        // Each tap posts the state opposite to the current mode. Trace: with editMode false it
        // posts "FINISH", the handler below sets editMode true and changes the label; the next tap
        // posts "EDIT" and reverses that.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    MyApplication.getBus().post(new DragStateEvent("BUTTON", "EDIT"));
                } else {
                    MyApplication.getBus().post(new DragStateEvent("BUTTON", "FINISH"));
                }
            }
        });
        crossButton.setCrossButtonStateChangeListener(this);
        // Retry from the failed view repeats the whole column request.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadColumns();
            }
        });


        // The child fragment manager nests the page fragments under this fragment's lifecycle.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        // Tabs are built from the adapter's pages, so every adapter data change also changes the
        // tab strip.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // A tap anywhere else on the toolbar only closes an open panel.
        tool_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (crossButton != null && channelShown) {
                    crossButton.performClick();
                }
            }
        });
        // With a known city, opens weather details for it. Otherwise opens city search, marked
        // with LOCATION_FAIL -1.
        imv_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(cityName)) {
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("city_name", cityName);
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    intent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(intent);

                }
            }
        });
    }

    private void reloadColumns() {
        // loadingView may be null. The request is still sent.
        if (loadingView != null) {
            // Pushes the loading indicator 50dp down, below the toolbar.
            loadingView.setPaddingTop(ScreenUtil.dp2px(context, 50f));
            loadingView.showLoading(false);
        }
        requestColumns();
    }

    /**
     * Fetches the column lists. Both handlers run on the callback; only a reply whose ret is 0
     * builds pages.
     */
    private void requestColumns() {
        columnLoader.getTabs(new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The result is cast to HomeColumnsEntity; the merge work lives in handleColumns
                // below.
                handleColumns((HomeColumnsEntity) object);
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
            public void onError(Request request, Exception error, int ret) {
                // On failure, the columns stored from an earlier success are used if any of the
                // three lists is non-empty. When all three are empty or null, the failed view
                // shows the error code.
                try {
                    List<ColumnEditEntity> topped_d = DraftService.getToppedColumns();
                    List<ColumnEditEntity> recommend_d = DraftService.getRecommendColumns();
                    List<ColumnEditEntity> others_d = DraftService.getOtherColumns();
                    if ((topped_d != null && topped_d.size() > 0) || (recommend_d != null && recommend_d.size() > 0)
                            || (others_d != null && others_d.size() > 0)) {
                        loadingView.dismissLoadingView();
                        // The open flag was saved by the last successful reply. When it is 1, the
                        // stored lists are rebuilt into an entity and shown; otherwise the tab
                        // strip is hidden and a single default page is shown.
                        if (AppConfig.getInstance().getColumnOpen() == 1) {
                            HomeColumnsEntity mColumnsEntity_new = new HomeColumnsEntity();
                            HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();
                            dataEntity.setTopped(topped_d);
                            dataEntity.setRecommend(recommend_d);
                            dataEntity.setOthers(others_d);
                            mColumnsEntity_new.setData(dataEntity);
                            setColumnsEntity(mColumnsEntity_new);
                            addColumns(mColumnsEntity_new.getData().getTopped(), mColumnsEntity_new.getData().getRecommend(), 0);
                        } else {
                            rlTab.setVisibility(View.GONE);
                            setColumnsEntity(defaultColumns());
                            selectPage(0);
                        }
                    } else {
                        loadingView.showFailed(false, ret);
                    }
                } catch (Exception e) {
                    // Any exception while restoring is printed and dropped, so the screen can stay
                    // in its loading state.
                    e.printStackTrace();
                }
            }

            // ret 0 means success. The open flag is saved first, so a later failed request can
            // still choose between stored columns and the default page.
            public void handleColumns(HomeColumnsEntity home_columnsEntity) {
                super.onSuccess(home_columnsEntity);
                if (home_columnsEntity.getRet() == 0) {
                    AppConfig.getInstance().setColumnOpen(home_columnsEntity.getData().getIs_open());
                    // filterColumns changes and returns the same object, so filterEntity and
                    // home_columnsEntity refer to one entity here.
                    HomeColumnsEntity filterEntity = filterColumns(home_columnsEntity);
                    if (filterEntity.getData() != null && home_columnsEntity.getData().getIs_open() == 1) {
                        // Nothing stored yet: the server lists are used as they are and saved.
                        if (DraftService.getAllColumns().size() == 0) {
                            rlTab.setVisibility(View.VISIBLE);
                            setColumnsEntity(filterEntity);
                            DraftService.saveColumns(columnsEntity);
                        } else {
                            // Merge the server columns with the locally saved order and deletions
                            List<ColumnEditEntity> mycolumnsD_recommend = DraftService.getRecommendColumns();
                            // Stored "other" columns carry the user's deletions: is_delete marks
                            // columns removed from the recommended list.
                            List<ColumnEditEntity> mycolumnsD_delects = DraftService.getOtherColumns();
                            LogUtil.d("本地数据库推荐栏目数学====>" + mycolumnsD_recommend.size());
                            List<ColumnEditEntity> mycolumns_top_new = filterEntity.getData().getTopped();
                            List<ColumnEditEntity> mycolumns_recommends_new = filterEntity.getData().getRecommend();
                            List<ColumnEditEntity> mycolumns_others_new = filterEntity.getData().getOthers();
                            List<ColumnEditEntity> mycolumns_recommend = new ArrayList<>();
                            List<ColumnEditEntity> mycolumns_others = new ArrayList<>();
                            // With local order kept, the stored recommended order is walked first.
                            // Columns the server no longer lists, or has now made topped, are
                            // skipped. For each match the server's own instance is taken; one
                            // found under others is promoted with is_recommend set to 1. Matching
                            // uses ColumnEditEntity.equals.
                            if (AppConfig.getInstance().isKeepLocalColumnOrder()) {
                                for (int i = 0; i < mycolumnsD_recommend.size(); i++) {
                                    ColumnEditEntity ce = mycolumnsD_recommend.get(i);
                                    if (!(mycolumns_recommends_new.contains(ce) || mycolumns_others_new.contains(ce))) {
                                        continue;
                                    }
                                    if (mycolumns_top_new.contains(ce)) {
                                        continue;
                                    }
                                    if (mycolumns_recommends_new.contains(ce)) {
                                        for (int j = 0; j < mycolumns_recommends_new.size(); j++) {
                                            if (mycolumns_recommends_new.get(j).equals(ce)) {
                                                mycolumns_recommend.add(mycolumns_recommends_new.get(j));
                                            }
                                        }
                                    } else if (mycolumns_others_new.contains(ce)) {
                                        for (int j = 0; j < mycolumns_others_new.size(); j++) {
                                            if (mycolumns_others_new.get(j).equals(ce)) {
                                                mycolumns_others_new.get(j).setIs_recommend(1);
                                                mycolumns_recommend.add(mycolumns_others_new.get(j));
                                            }
                                        }
                                    }
                                }
                                // Server recommendations not yet placed are appended, unless
                                // stored as deleted. Example: stored recommend [B, A], server
                                // recommend [A, B, C] → [B, A, C]; if C is stored as deleted, it
                                // goes to others instead, with is_recommend 0.
                                for (int i = 0; i < mycolumns_recommends_new.size(); i++) {
                                    ColumnEditEntity ce = mycolumns_recommends_new.get(i);
                                    if (!mycolumns_recommend.contains(ce)) {
                                        if (mycolumnsD_delects.contains(ce) && mycolumnsD_delects.get(mycolumnsD_delects.indexOf(ce)).is_delete()) {
                                            ce.setIs_recommend(0);
                                            ce.setIs_delete(true);
                                            mycolumns_others.add(ce);
                                        } else {
                                            mycolumns_recommend.add(ce);
                                        }
                                    }
                                }
                            } else {
                                // Here the server's recommended list and order are taken
                                // unchanged, and stored deletions are not applied to it.
                                mycolumns_recommend = mycolumns_recommends_new;
                            }

                            // Server "other" columns not already placed are appended, keeping a
                            // stored deletion mark. A column promoted above still sits in the
                            // server's others list, and the contains check skips it.
                            for (int i = 0; i < mycolumns_others_new.size(); i++) {
                                ColumnEditEntity ce = mycolumns_others_new.get(i);
                                if (mycolumns_others.contains(ce) || mycolumns_recommend.contains(ce)) {
                                    continue;
                                }
                                if (mycolumnsD_delects.contains(ce) && mycolumnsD_delects.get(mycolumnsD_delects.indexOf(ce)).is_delete()) {
                                    ce.setIs_recommend(0);
                                    ce.setIs_delete(true);
                                }
                                mycolumns_others.add(ce);
                            }
                            // Clearing before saving makes storage hold exactly the merged result.
                            DraftService.clearColumns();
                            filterEntity.getData().setTopped(mycolumns_top_new);
                            filterEntity.getData().setRecommend(mycolumns_recommend);
                            filterEntity.getData().setOthers(mycolumns_others);
                            setColumnsEntity(filterEntity);
                            DraftService.saveColumns(filterEntity);
                        }
                        // columnsEntity was set just above on both branches, so the pages follow
                        // the filtered or merged lists.
                        addColumns(columnsEntity.getData().getTopped(), columnsEntity.getData().getRecommend(), 0);
                    } else {
                        // Columns closed on the server, or no data: the tab strip is hidden and
                        // one default page is shown.
                        rlTab.setVisibility(View.GONE);
                        setColumnsEntity(defaultColumns());
                        selectPage(0);
                    }
                    if (loadingView.isShowing()) {
                        loadingView.dismissLoadingView();
                    }
                } else {
                    // A non-zero ret shows the failed view with that code; no columns are changed.
                    loadingView.showFailed(false, home_columnsEntity.getRet());
                }

            }

        });
    }

    /**
     * Replaces the entity the popup will receive. It does not touch columnList or the pages.
     */
    public void setColumnsEntity(HomeColumnsEntity columnsEntity) {
        this.columnsEntity = columnsEntity;
    }

    /**
     * Builds a fallback holding one recommended column (id 1, type 1) with the open flag 0. It
     * also appends that column to columnList, so the following selectPage shows it as the only
     * page.
     */
    private HomeColumnsEntity defaultColumns() {
        HomeColumnsEntity entity = new HomeColumnsEntity();
        List<ColumnEditEntity> recommends = new ArrayList<ColumnEditEntity>();
        ColumnEditEntity channel = new ColumnEditEntity();
        channel.setCol_name("首页");
        channel.setCol_id(1);
        channel.setCol_type(1);
        recommends.add(channel);
        HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();
        dataEntity.setRecommend(recommends);
        dataEntity.setIs_open(0);
        entity.setData(dataEntity);
        columnList.add(channel);
        return entity;
    }

    /**
     * Keeps only columns whose col_type is 1 through 9 in each list. Example: types [1, 12, 9] →
     * [1, 9]. A null list becomes an empty list. getData() must not be null, and the response
     * itself is changed and returned.
     */
    private HomeColumnsEntity filterColumns(HomeColumnsEntity response) {
        List<ColumnEditEntity> mycolumns_top = new ArrayList<>();
        List<ColumnEditEntity> mycolumns_recommend = new ArrayList<>();
        List<ColumnEditEntity> mycolumns_others = new ArrayList<>();
        List<ColumnEditEntity> tops = response.getData().getTopped();
        if (tops != null) {
            for (int i = 0; i < response.getData().getTopped().size(); i++) {
                ColumnEditEntity ce = response.getData().getTopped().get(i);
                if (ce.getCol_type() >= 1 && ce.getCol_type() <= 9) {
                    mycolumns_top.add(ce);
                }
            }
        }
        List<ColumnEditEntity> recommends = response.getData().getRecommend();
        if (recommends != null) {
            for (int i = 0; i < response.getData().getRecommend().size(); i++) {
                ColumnEditEntity ce = response.getData().getRecommend().get(i);
                if (ce.getCol_type() >= 1 && ce.getCol_type() <= 9) {
                    mycolumns_recommend.add(ce);
                }
            }
        }
        List<ColumnEditEntity> others = response.getData().getOthers();
        if (others != null) {
            for (int i = 0; i < response.getData().getOthers().size(); i++) {
                ColumnEditEntity ce = response.getData().getOthers().get(i);
                if (ce.getCol_type() >= 1 && ce.getCol_type() <= 9) {
                    mycolumns_others.add(ce);
                }
            }
        }
        response.getData().setTopped(mycolumns_top);
        response.getData().setRecommend(mycolumns_recommend);
        response.getData().setOthers(mycolumns_others);
        return response;

    }

    /**
     * Topped columns go in at the front of columnList and recommended ones at the end. Example:
     * empty list, topped [T], recommend [R1, R2] → [T, R1, R2].
     */
    private void addColumns(List<ColumnEditEntity> toppedList, List<ColumnEditEntity> recommendList,
                            int defaultPage) {

        columnList.addAll(0, toppedList);
        columnList.addAll(recommendList);
        selectPage(defaultPage);
    }

    /**
     * Rebuilds fragments for the whole columnList, then moves to the given page with a smooth
     * scroll.
     */
    private void selectPage(int defaultPagerIndex) {
        pagerAdapter.setData(buildFragments(columnList), columnList);
        viewPager.setCurrentItem(defaultPagerIndex, true);
    }

    /**
     * Writes into the shared fragments field by column id, so an existing id gets a new fragment
     * and duplicate ids keep the last one. The field itself is returned; null comes back only for
     * a null list.
     */
    private SparseArray<Fragment> buildFragments(List<ColumnEditEntity> columnEntities) {
        if (columnEntities != null) {
            for (int i = 0; i < columnEntities.size(); i++) {
                fragments.put(columnEntities.get(i).getCol_id(),
                        PageFragmentFactory.create(columnEntities.get(i)));
            }
            return fragments;
        }
        return null;
    }

    /**
     * Logged in: loads the user's face URL and clears any tint. A null URL becomes the text
     * "null", since it is joined to "". Logged out: loads a bundled icon and tints it. Any
     * exception is printed and ignored.
     */
    private void updateIcon() {
        try {
            if (UserSession.getInstance().isLoggedIn()) {
                if (sdv_icon == null) {
                    LogUtil.d("homeFragment_setIcon", "setIcon is null");
                } else {
                    LogUtil.d("homeFragment_setIcon", "setIcon not null");
                    try {
                        ImageLoader2.loadImage(sdv_icon, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (sdv_icon != null) {
                    String iconUri = "res://" + getActivity().getPackageName() + "/2131493244";
                    ImageLoader2.loadImage(sdv_icon, Uri.parse(iconUri));
                    sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        pagerAdapter.refreshPage(viewPager.getCurrentItem());
    }

    @Override
    public void initView() {
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.updatePage(viewPager.getCurrentItem());
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Page changes are only logged; the other pager callbacks below do nothing.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.d("onPageSelected====>" + position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Restores the bundled logged-out icon. Unlike updateIcon, it leaves the colour filter as it
     * is.
     */
    public void onEventMainThread(ResetIconEvent event) {
        String iconUri = "res://" + getActivity().getPackageName() + "/2131493244";
        ImageLoader2.loadImage(sdv_icon, Uri.parse(iconUri));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * When checked, shows the weather icon and stores the city from the subtitle. The title is
     * used as the image URI, with a bundled image when it is empty. When unchecked, it only hides
     * the icon and keeps cityName.
     */
    public void onEvent(NoticeTextState event) {
        if (event.isChecked()) {
            imv_weather.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(event.getTitle())) {
                imv_weather.setImageURI(Uri.parse(event.getTitle()));
            } else {
                imv_weather.setImageURI(Uri.parse("res://mipmap/2131493183"));
            }
            cityName = event.getSubtitle();
        } else {
            imv_weather.setVisibility(View.GONE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume", "onResume_HomeFragment");
        // Refreshes the avatar on each resume, so a login or logout done on another screen shows
        // up.
        updateIcon();

    }

    /**
     * Unregisters from the bus that init registered on, before the adapter is released.
     */
    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        LogUtil.d("onDestroy", "onDestroy_HomeFragment");
        // The adapter may still be null if setupViews never ran.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * This event only triggers an avatar refresh.
     */
    public void onEventMainThread(OffsetHolder holder) {
        updateIcon();
    }

    /**
     * Sets the mode and label the edit button relies on. Any state other than "FINISH" counts as
     * not editing.
     */
    public void onEventMainThread(DragStateEvent holder) {
        if ("FINISH".equals(holder.getState())) {
            editMode = true;
            btn_edit.setText("完成");
        } else {
            editMode = false;
            btn_edit.setText("编辑");
        }
    }

    /**
     * Index the popup opens on.
     */
    private int currentPageIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * Opens the channel panel. clickSource is reset so that onCrossButtonClose() can tell how the panel was later
     * closed. The popup is created once and reused.
     */
    @Override
    public void onCrossButtonOpen() {
        clickSource = null;
        if (columnsEntity != null) {
            if (channelPopup == null) {
                channelPopup = new ChannelPopupWindow(this.getActivity());
            }
            channelPopup.setData(columnsEntity, columnList, fragments);
        }
        // The panel opens anchored to the tab bar, with the current page and the adapter, so a
        // choice in it can act on the pager.
        channelPopup.show(rlTab, currentPageIndex(), pagerAdapter);
        // Every opening starts out of edit mode with the edit label, whatever the previous session
        // left.
        channelShown = true;
        editMode = false;
        btn_edit.setText("编辑");
        // Fades the overlay in over 250 ms before it becomes visible and clickable.
        rl_channel.setAnimation(fadeInAnimation(context));
        rl_channel.setVisibility(View.VISIBLE);
        btn_edit.setClickable(true);
        rl_channel.setClickable(true);
    }

    @Override
    public void onCrossButtonClose() {
        rl_channel.setAnimation(fadeOutAnimation(context));
        rl_channel.setVisibility(View.GONE);
        // A close with no source set counts as a plain close. The "click_close" TextHolder is
        // posted unless the close came from back or from an item choice.
        if (StringUtils.isEmpty(clickSource)) {
            clickSource = "click_close";
        }
        if (!"click_back".equals(clickSource) && !"click_item".equals(clickSource)) {
            MyApplication.getBus().post(new TextHolder("click_close"));
        }
        channelShown = false;
        // Turning off clickability lets taps pass through the overlay while it fades out.
        btn_edit.setClickable(false);
        rl_channel.setClickable(false);
        // Pairs with the disable in the HomeColumnsState handler: the cross button is enabled
        // again only once the popup is dismissed.
        channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                crossButton.setEnabled(true);
            }
        });
    }

    public boolean isChannelShown() {
        return channelShown;
    }

    /**
     * Applies the popup's result. The event's title becomes clickSource before the panel is
     * closed, so onCrossButtonClose can tell how the close happened.
     */
    public void onEventMainThread(HomeColumnsState event) {
        LogUtil.d("HomeFragment", "收到ColumnResult2Event");
        HomeColumnsEntity columnsEntity = event.getColumns();
        List<ColumnEditEntity> editList = event.getEditList();
        clickSource = event.getTitle();
        // An item click disables the cross button until the popup's dismiss listener set in onCrossButtonClose()
        // enables it again.
        if ("click_item".equals(clickSource)) {
            crossButton.setEnabled(false);
        }
        // Without editing, pages change only if the chosen position differs. Example: current item
        // 2 and event position 4 → rebuild; position 2 → nothing changes.
        boolean needNotify = !event.isEditable() && (viewPager.getCurrentItem() != event.getPosition());
        LogUtil.d("onEventMainThread", "viewPager.getCurrentItem()==>" + viewPager.getCurrentItem() + "         event.getCurrentPosition()==>" + event.getPosition() + "   neednotify==>"
                + needNotify + "   event.isEdit==>" + event.isEditable());
        if (needNotify || event.isEditable()) {
            // A null column entity skips the rebuild but still lets the panel be closed below.
            if (columnsEntity == null) {
                return;
            }
            setColumnsEntity(columnsEntity);
            if (fragments != null && editList != null) {
                // Walks backwards so that removing a key does not shift the indices still to be
                // visited. Fragments whose column id is not in editList are dropped.
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    int key = fragments.keyAt(i);
                    boolean isContainer = false;
                    for (int j = 0; j < editList.size(); j++) {
                        if (editList.get(j).getCol_id() == key) {
                            isContainer = true;
                            break;
                        } else {
                            isContainer = false;
                        }
                    }
                    if (!isContainer) {
                        LogUtil.d("onEventMainThread", "不包含" + key + "的fragment");
                        fragments.remove(key);
                    }
                }
            }
            LogUtil.d("onEventMainThread", "mFragments.size==>" + fragments.size());
            LogUtil.d("onEventMainThread", "event.getCurrentPosition()==>" + event.getPosition());
            // editList becomes the adapter's column list; the columnList field is left unchanged.
            pagerAdapter.setData(fragments, editList);
            viewPager.setCurrentItem(event.getPosition());
            // Selecting the tab keeps the tab strip in step with the pager. The position must be a
            // valid tab index.
            tabLayout.getTabAt(event.getPosition()).select();
        }
        // Clicks the cross button to close the panel, as the other handlers do, except when the
        // event already came from a close click.
        if (!"click_close".equals(clickSource)) {
            crossButton.performClick();
        }
    }

    /**
     * Alpha 0→1 over 250 ms. Fill-after keeps the final alpha once the animation ends.
     */
    private Animation fadeInAnimation(Context context) {
        final AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(250);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }


    /**
     * Alpha 1→0 over 250 ms, kept at the end by fill-after while the view becomes GONE.
     */
    private Animation fadeOutAnimation(Context context) {
        final AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(250);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }


}
