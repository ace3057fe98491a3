/*
 * Shows a user's posts in a ListView, loaded page by page through UserApi2 and filtered by who,
 * time, follow and fan values taken from the arguments or from bus events. initView registers with
 * the app bus, reads the arguments and wires up the list, header and adapter. reloadWithFilter
 * resets paging and calls requestData. The scroll listener calls requestData again, with page
 * incremented, once the last row is on screen while scrolling is idle. requestData first checks
 * whether the viewer may see another user's list, then derives cursors (the last tid per source
 * and an anchor year) from the items already loaded. Its callback appends the results, hides
 * repeated dates and sets hasMore, and the loading flag it shares with the scroll listener stops
 * scrolling from starting another page until the callback clears it.
 */
package com.pelmevex.app104275.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.ListPagingInfo;
import com.pelmevex.app104275.data.ListPagingState;
import com.pelmevex.app104275.entity.my.ResultUserDynamicEntity;
import com.pelmevex.app104275.entity.my.ResultUserDynamicEntity.UserDynamicEntity;
import com.pelmevex.app104275.fragment.adapter.UserDynamicAdapter;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 功能描述：动态主页展示。
 */
public class DynamicFragment extends BaseFragment2 implements CanScrollVerticallyDelegate {
    @BindView(R.id.lv_dynamics)
    ListView lv_dynamics;
    @BindView(R.id.ll_dynamics)
    LinearLayout ll_dynamics;
    /**
     * Kept as the string from the "uid" argument and parsed to an int only where it is compared
     * with the session uid; an empty value counts as 0.
     */
    private String userId;
    private int position;    //当前位置

    private UserDynamicAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; it is null until then, which
     * reloadWithFilter checks before clearing it.
     */
    private List<UserDynamicEntity> dynamics;

    private UserApi2<ResultUserDynamicEntity> requestHelper
            = new UserApi2<>();

    //动态数据所用变量 Start
    private int page = 1;
    /**
     * Paging cursors: the tid of the last loaded entry with source 1 and with source 0, sent with
     * each request; requestData resets both to 0 for page 1.
     */
    private long lastTidSource1 = 0;
    private long lastTidSource0 = 0;
    /**
     * Date of the last entry with a non-empty day and month from earlier pages, used to blank the
     * date on the next page's first entry when it falls on the same day.
     */
    private String lastDay;
    private String lastMonth;
    private String lastYear;
    /**
     * Year of the last loaded entry, sent as the anchor with the request; it is an empty string
     * for page 1.
     */
    private String anchorYear;
    /**
     * Set by the scroll listener when it asks for a page and cleared at the end of a handled
     * response, so idle scroll events at the bottom don't trigger again in between.
     */
    private boolean loading = false;
    //动态数据所用变量 End

    //筛选条件以及相关字段
    private int whoFilter = -1;
    /**
     * whoFilter together with followFilter and fanFilter decides getPermissionTip, and timeFilter
     * picks the period text in the empty-list and footer messages.
     */
    private int timeFilter = -1;
    private int followFilter;
    private int fanFilter;
    //是否还有未加载的数据
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamics;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        makeTransparent();
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Sets up bus registration, arguments, header, scroll listener and adapter but sends no
     * request; within this class requestData runs only through reloadWithFilter, the bus events,
     * the retry listener and the scroll listener.
     */
    @Override
    protected void initView() {
        // The check keeps a repeated initView from registering the same instance twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        ll_dynamics.setBackgroundColor(getResources().getColor(R.color.white));
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            userId = getArguments().getString("uid");
            LogUtil.d("uid====>" + userId);
            // Each filter extra falls back to -1 when absent; with no arguments at all the filters
            // keep their field values, -1 for who and time and 0 for follow and fan.
            whoFilter = getArguments().getInt("user_list_who", -1);
            timeFilter = getArguments().getInt("user_list_how_long", -1);
            followFilter = getArguments().getInt("user_list_is_follow", -1);
            fanFilter = getArguments().getInt("user_list_is_fan", -1);
        } else {
            LogUtil.d("getArguments为空");
        }
        // The placeholder header is added before setAdapter, as older Android versions require; it
        // takes list position 0, which the scroll listener's bottom check relies on.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, lv_dynamics, false);
        lv_dynamics.addHeaderView(v);
        lv_dynamics.setOnScrollListener(new DynamicScrollListener());
        dynamics = new ArrayList<>();
        adapter = new UserDynamicAdapter(context, dynamics);
        lv_dynamics.setAdapter(adapter);
        if (loadingView != null) {
            loadingView.dismissLoadingView();
        }
        setLoadMoreListener();
    }

    /**
     * Retry re-runs requestData without changing page, so the same page is fetched again with
     * cursors derived from the current list.
     */
    private void setLoadMoreListener() {
        adapter.setOnRetryListener(new UserDynamicAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                requestData();
            }
        });
    }


    /**
     * Replaces the user and all four filters, clears the loaded list and date cursors, then
     * requests page 1.
     */
    public void reloadWithFilter(String uid, int who, int time, int follow, int fan) {
        this.userId = uid;
        this.whoFilter = who;
        this.timeFilter = time;
        this.followFilter = follow;
        this.fanFilter = fan;
        // The date cursors are cleared so that the first entry of the new result is not matched
        // against the old list's last date; the tid cursors and anchorYear are reset inside
        // requestData because page is 1.
        page = 1;
        hasMore = true;
        lastDay = null;
        lastMonth = null;
        lastYear = null;
        // The first call comes from PersonHomeActivity before the pager has made this fragment's
        // view, so the list does not exist yet.
        if (dynamics != null) {
            dynamics.clear();
            adapter.notifyDataSetChanged();
        }
        requestData();
    }

    public void requestData() {
        // An empty userId is treated as uid 0 for the comparison with the session uid.
        int uid = StringUtils.isEmpty(userId) ? 0 : Integer.valueOf(userId);
        try {
            // Only another user's list is gated: a non-empty tip replaces the list with an empty
            // view and no request is sent. Exceptions in the check are printed, and the request
            // goes ahead.
            if (uid != UserSession.getInstance().getUid()) {
                String no_permission_tips = getPermissionTip();
                if (!StringUtils.isEmpty(no_permission_tips)) {
                    loadingView.showEmpty(no_permission_tips);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean resetAnchorYear = false;
        boolean hasSource0 = false;
        boolean hasSource1 = false;
        // For later pages the cursors come from the items already shown. Walking back from the
        // end, anchorYear takes the final item's year and each source's tid comes from its last
        // item, stopping once both are found. Example: items [A src0 tid 10, B src1 tid 7, C src0
        // tid 4] give anchorYear from C, lastTidSource0 4 and lastTidSource1 7. A source missing
        // from the list keeps its previous cursor.
        if (page != 1) {
            List<UserDynamicEntity> list = adapter.getDataList();
            for (int i = list.size() - 1; i > -1; i--) {
                UserDynamicEntity userDynamicEntity = list.get(i);
                if (!resetAnchorYear) {
                    anchorYear = userDynamicEntity.getDate_year();
                    resetAnchorYear = true;
                }
                if (userDynamicEntity.getSource() == 0 && !hasSource0) {
                    lastTidSource0 = userDynamicEntity.getTid();
                    hasSource0 = true;
                }
                if (userDynamicEntity.getSource() == 1 && !hasSource1) {
                    lastTidSource1 = userDynamicEntity.getTid();
                    hasSource1 = true;
                }
                if (hasSource1 && hasSource0) {
                    break;
                }
            }
        } else {
            // Page 1 starts with no cursors.
            anchorYear = "";
            lastTidSource0 = 0;
            lastTidSource1 = 0;
        }

        LogUtil.d("requestUserDynamicData", "uid===>" + userId);
        // The page number is sent as a string; the callback reads fields such as page, userId and
        // the filters when it runs, not as they were when the request was made.
        requestHelper.getUserList(userId, "" + page, lastTidSource0, lastTidSource1,
                anchorYear, new ApiResultCallback<ResultUserDynamicEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(ResultUserDynamicEntity object) {
                        ResultUserDynamicEntity resultEntity = object;
                        super.onSuccess(resultEntity);
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        try {
                            // Only ret 0 is handled as success; any other ret shows the response
                            // text as a toast, and null data sets footer state 3 just as a failed
                            // ret does.
                            if (resultEntity.getRet() == 0) {
                                if (resultEntity.getData() != null) {
                                    int currentPageDynamicSize = resultEntity.getData().size();
                                    int uid = StringUtils.isEmpty(userId) ? 0 : Integer.valueOf(userId);

                                    //如果刷新之后还是没有数据，就显示一个组装好的提示文本
                                    if (currentPageDynamicSize == 0 && page == 1) {
                                        // An empty first page picks its message by viewer. The
                                        // user's own list gets the draft_empty image with fixed
                                        // text. A logged-out viewer gets check_no_login_dynamic
                                        // only when whoFilter is 0, and no message otherwise. A
                                        // logged-in viewer gets check_time_daynamic with the
                                        // period for timeFilter 3, 2 or 1, and the fixed empty
                                        // text for 0 or -1.
                                        if (uid != UserSession.getInstance().getUid()) {
                                            if (!UserSession.getInstance().isLoggedIn()) {
                                                if (whoFilter == 0) {
                                                    String dynamic = context.getResources().getString(R.string.check_no_login_dynamic);
                                                    loadingView.showEmpty(dynamic);
                                                }
                                            } else {
                                                String dynamic = null;

                                                if (timeFilter == 3) {
                                                    dynamic = context.getResources().getString(R.string.check_time_daynamic, "十天");
                                                } else if (timeFilter == 2) {
                                                    dynamic = context.getResources().getString(R.string.check_time_daynamic, "一个月");
                                                } else if (timeFilter == 1) {
                                                    dynamic = context.getResources().getString(R.string.check_time_daynamic, "半年");
                                                }

                                                if (timeFilter == 0 || timeFilter == -1) {
                                                    loadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                                } else {
                                                    loadingView.showEmpty(dynamic);
                                                }
                                            }
                                        } else {
                                            loadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                        }
                                        // Returns before the list, the date cursors and hasMore
                                        // are touched, so hasMore keeps its value.
                                        loading = false;
                                        return;
                                    }

                                    if (currentPageDynamicSize > 0) {
                                        //与上一页最后的日期相同时不再重复显示日期
                                        UserDynamicEntity oldestDynamic = resultEntity.getData().get(0);
                                        String year = oldestDynamic.getDate_year();
                                        String day = oldestDynamic.getDate_day();
                                        String month = oldestDynamic.getDate_month();
                                        // Compares the first entry of the new page with the date
                                        // remembered from the previous page; on a match its day
                                        // and month are blanked so the date is not shown twice,
                                        // while the year stays. After a reload lastYear is null,
                                        // so equals is false.
                                        if (year.equals(lastYear) && day.equals(lastDay) && month.equals(lastMonth)) {
                                            oldestDynamic.setDate_day("");
                                            oldestDynamic.setDate_month("");
                                        }
                                        //reverse for-loop
                                        for (int i = currentPageDynamicSize - 1; i > -1; i--) {
                                            // Scans from the end of this page for the last entry
                                            // whose day and month are both non-empty, skipping one
                                            // blanked above; if none qualifies, the previous date
                                            // is kept.
                                            UserDynamicEntity dynamicEntity = resultEntity.getData().get(i);
                                            String _y = dynamicEntity.getDate_year();
                                            String _d = dynamicEntity.getDate_day();
                                            String _m = dynamicEntity.getDate_month();
                                            if (!StringUtils.isEmpty(_d) && !StringUtils.isEmpty(_m)) {
                                                lastDay = _d;
                                                lastMonth = _m;
                                                lastYear = _y;
                                                break;
                                            }
                                        }
                                    }

                                    // The footer tip is built only for another user's list, using
                                    // the same filter rules as the empty-page message; a null or
                                    // empty tip leaves the footer message unchanged.
                                    String loadMoreTips = null;
                                    if (uid != UserSession.getInstance().getUid()) {
                                        if (!UserSession.getInstance().isLoggedIn()) {
                                            if (whoFilter == 0) {
                                                loadMoreTips = context.getResources().getString(R.string.check_no_login_dynamic);
                                            }
                                        } else {
                                            if (timeFilter == 3) {
                                                loadMoreTips = context.getResources().getString(R.string.check_time_daynamic, "十天");
                                            } else if (timeFilter == 2) {
                                                loadMoreTips = context.getResources().getString(R.string.check_time_daynamic, "一个月");
                                            } else if (timeFilter == 1) {
                                                loadMoreTips = context.getResources().getString(R.string.check_time_daynamic, "半年");
                                            }
                                        }
                                    }


                                    // New entries go after the existing ones, since later pages
                                    // continue the list.
                                    dynamics.addAll((resultEntity.getData()));
                                    if (!StringUtils.isEmpty(loadMoreTips)) {
                                        adapter.setFooterMessage(loadMoreTips);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // hasMore and the footer state follow from this page's size.
                                    handleLoadResult(currentPageDynamicSize);
                                } else {
                                    adapter.setFooterState(3);
                                }


                            } else {
                                try {
                                    String s = "" + resultEntity.getText();
                                    Toast.makeText(getActivity(), "" + s, Toast.LENGTH_SHORT).show();
                                    adapter.setFooterState(3);
                                } catch (Exception e) {
                                }
                            }
                            // Reached after both ret branches, so the scroll listener can ask for
                            // the next page.
                            loading = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 根据筛选条件返回无权查看时的提示文本，可以查看时返回null
     */
    private String getPermissionTip() {
        // Logged out: whoFilter 1 gives check_no_login, 3 or 4 give check_no_permission, 2 gives
        // check_no_follow. Logged in: 4 is always refused, 2 passes when followFilter or fanFilter
        // is 1, and 3 passes when fanFilter is 1. Any other whoFilter, including 0 and -1, gives
        // null.
        String permissionNote = null;
        if (!UserSession.getInstance().isLoggedIn()) {
            if (whoFilter == 1) {
                permissionNote = context.getResources().getString(R.string.check_no_login);
            } else if (whoFilter == 3 || whoFilter == 4) {
                permissionNote = context.getResources().getString(R.string.check_no_permission);
            } else if (whoFilter == 2) {
                permissionNote = context.getResources().getString(R.string.check_no_follow);
            }
        } else {
            if (whoFilter == 4) {
                permissionNote = context.getResources().getString(R.string.check_no_permission);
            } else if (whoFilter == 2) {
                if (followFilter == 1 || fanFilter == 1) return null;
                permissionNote = context.getResources().getString(R.string.check_no_follow);
            } else if (whoFilter == 3) {
                if (fanFilter == 1) return null;
                permissionNote = context.getResources().getString(R.string.check_no_permission);
            }
        }
        return permissionNote;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Answers the scrollable layout's question by delegating to the ListView itself.
        return lv_dynamics.canScrollVertically(direction);
    }

    /**
     * 处理列表加载到底的情况
     *
     * @param listSize 返回的列表大小
     */
    private void handleLoadResult(int listSize) {
        try {
            // 20 is the page-size threshold: 20 or more keeps hasMore true, fewer ends paging.
            // Example: 20 items set state 1 and allow another page; 13 set hasMore false and state
            // 2. A negative size matches neither branch.
            if (listSize >= 20) {
                hasMore = true;
                adapter.setFooterState(1);
            } else if (listSize >= 0 && listSize < 20) {
                LogUtil.i("没有更多。。。");
                hasMore = false;
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event fields are reused as filters: totalCount goes to fanFilter, pageSize to followFilter,
     * pressedIndex to timeFilter and selectedIndex to whoFilter. The list only reloads when
     * isLoading.
     */
    public void onEvent(ListPagingInfo pagingInfo) {
        // Only events with isLoading true reload, and the current userId is kept.
        if (pagingInfo.isLoading()) {
            reloadWithFilter(userId, pagingInfo.getSelectedIndex(), pagingInfo.getPressedIndex(),
                    pagingInfo.getPageSize(), pagingInfo.getTotalCount());
        }
    }

    /**
     * Works like the ListPagingInfo handler but is gated on isRefreshing, with getSize passed as
     * the follow filter.
     */
    public void onEvent(ListPagingState pagingState) {
        if (pagingState.isRefreshing()) {
            reloadWithFilter(userId, pagingState.getSelectedIndex(), pagingState.getPressedIndex(),
                    pagingState.getSize(), pagingState.getTotalCount());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Starts the next page when scrolling stops with the last row on screen.
     */
    public class DynamicScrollListener implements AbsListView.OnScrollListener {
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int length = adapter.getCount();
            // With the header at position 0, the last visible position equals adapter.getCount()
            // only when the last adapter row is visible. Example: 20 rows sit at positions 1 to
            // 20, so lastVisibleItem 20 matches a count of 20. loading is set even when hasMore is
            // false, and then no request follows.
            if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == length && !loading) {
                loading = true;
                if (hasMore) {
                    page++;
                    adapter.setFooterState(1);
                    requestData();
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Records the last visible position on every scroll so the idle check uses where the
            // list stopped.
            lastVisibleItem = view.getLastVisiblePosition();
        }

    }
}
