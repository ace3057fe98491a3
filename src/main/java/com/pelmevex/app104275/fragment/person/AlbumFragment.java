/*
 * Album tab of a profile. initView reads the user id and three privacy values from the arguments,
 * adds a header placeholder to the ListView and starts the first request. Later requests start
 * when a scroll comes to rest on the last row. Paging is keyed by the adapter's getLastSideId, not
 * a page number: 0 means a first load that replaces the albums, and any other value appends.
 * loading stops overlapping scroll-triggered requests, and hasMore stops them after an empty page
 * or a privacy block.
 */
package com.pelmevex.app104275.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.pai.UserAlbumEntity;
import com.pelmevex.app104275.fragment.adapter.UserAlbumAdapter;
import com.pelmevex.app104275.fragment.adapter.UserDynamicAdapter;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 个人主页的"相册"：按发布日期分组的图片，滑到底部按最后一张图所在动态的 id 继续加载。
 * 看别人的相册时先按对方的隐私设置（user_list_who 等）判断能不能看。
 */
public class AlbumFragment extends BaseFragment2 implements CanScrollVerticallyDelegate {

    @BindView(R.id.lv_album)
    ListView lv_album;

    private UserAlbumAdapter adapter;
    private UserApi2<UserAlbumEntity> loader;
    private String userId;
    /**
     * whoFilter, followFilter and fanFilter default to -1 when the argument is missing, a value
     * none of the checks in getPermissionTip match.
     */
    private int whoFilter;
    private int followFilter;
    private int fanFilter;
    /**
     * Set just before each request and cleared in onAfter, so a scroll during a request cannot
     * start another.
     */
    private boolean loading = false;
    /**
     * Set false after an empty page or a privacy block, and true after any non-empty page.
     */
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        makeTransparent();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            userId = getArguments().getString("uid");
            whoFilter = getArguments().getInt("user_list_who", -1);
            followFilter = getArguments().getInt("user_list_is_follow", -1);
            fanFilter = getArguments().getInt("user_list_is_fan", -1);
        }
        loader = new UserApi2<>();
        // 占位头部：和个人主页的头部一样高，列表从头部下面开始
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, lv_album, false);
        // The header takes list position 0, so the ListView's positions run one ahead of the
        // adapter's rows.
        lv_album.addHeaderView(header);
        // The adapter gets the numeric uid from getUid, which is 0 when no uid argument was given.
        adapter = new UserAlbumAdapter(context, getUid());
        lv_album.setAdapter(adapter);
        // A footer retry calls requestData directly, using the same last id as the request that
        // failed.
        adapter.setOnFooterActionListener(new UserDynamicAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                requestData();
            }
        });
        lv_album.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Because of the header, the last row is visible when the last visible position
                // equals the adapter count: with 10 adapter rows the list has positions 0 to 10,
                // so position 10 means the bottom.
                if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() && !loading && hasMore) {
                    adapter.setFooterState(1);
                    requestData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recorded on every scroll and read when the scroll state turns idle.
                lastVisibleItem = view.getLastVisiblePosition();
            }
        });
        // The full-page loading view is dismissed, and progress, errors and the empty message
        // appear in the adapter footer instead.
        loadingView.dismissLoadingView();
        requestData();
    }

    private int getUid() {
        // An empty userId gives 0; a non-numeric one makes Integer.valueOf throw
        // NumberFormatException.
        return StringUtils.isEmpty(userId) ? 0 : Integer.valueOf(userId);
    }

    /**
     * 取下一页；看别人的相册而无权查看时只显示提示
     */
    private void requestData() {
        // Privacy is only checked for another user's album; the signed-in user's own album is
        // always requested.
        if (getUid() != UserSession.getInstance().getUid()) {
            String tip = getPermissionTip();
            if (!StringUtils.isEmpty(tip)) {
                adapter.setFooterMessage(tip);
                // Footer 2 shows the tip, and hasMore false stops scroll loading; a footer retry
                // runs this check again.
                adapter.setFooterState(2);
                hasMore = false;
                return;
            }
        }
        loading = true;
        // Captured before the call, so the callback can tell a first load from a later page.
        final int lastSideId = adapter.getLastSideId();
        loader.getGallery(getUid(), lastSideId, new ApiResultCallback<UserAlbumEntity>() {
            @Override
            public void onSuccess(UserAlbumEntity entity) {
                // A non-zero ret is treated as a failure and shows footer 3, the same as onError.
                if (entity.getRet() != 0) {
                    adapter.setFooterState(3);
                    return;
                }
                if (entity.getData() != null && entity.getData().size() > 0) {
                    if (lastSideId == 0) {
                        adapter.setAlbums(entity.getData());
                    } else {
                        adapter.addAlbums(entity.getData());
                    }
                    hasMore = true;
                    // Footer 4 after any non-empty page; the next request starts when a scroll
                    // rests at the bottom.
                    adapter.setFooterState(4);
                } else {
                    hasMore = false;
                    if (lastSideId == 0) {
                        // Only a first load sets the empty text; an empty later page shows footer
                        // 2 without setting a new message here.
                        adapter.setFooterMessage("还没有照片哦");
                    }
                    adapter.setFooterState(2);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                adapter.setFooterState(3);
            }

            @Override
            public void onAfter() {
                // Cleared in onAfter, so both the success path and the error path release the
                // loading flag.
                super.onAfter();
                loading = false;
            }
        });
    }

    /**
     * 按对方的隐私设置返回无权查看时的提示，可以查看时返回 null（规则同动态页）
     */
    private String getPermissionTip() {
        String tip = null;
        // When signed out: who 1 asks the user to log in, 3 or 4 reports no permission, 2 asks for
        // a follow, and any other value (0 or -1 included) allows access.
        if (!UserSession.getInstance().isLoggedIn()) {
            if (whoFilter == 1) {
                tip = context.getResources().getString(R.string.check_no_login);
            } else if (whoFilter == 3 || whoFilter == 4) {
                tip = context.getResources().getString(R.string.check_no_permission);
            } else if (whoFilter == 2) {
                tip = context.getResources().getString(R.string.check_no_follow);
            }
        } else {
            // When signed in: 4 always blocks, 2 allows a follow or fan relation, and 3 allows
            // only a fan. For example, who 2, follow 0, fan 1 returns null; any other who value
            // allows access.
            if (whoFilter == 4) {
                tip = context.getResources().getString(R.string.check_no_permission);
            } else if (whoFilter == 2) {
                if (followFilter == 1 || fanFilter == 1) {
                    return null;
                }
                tip = context.getResources().getString(R.string.check_no_follow);
            } else if (whoFilter == 3) {
                if (fanFilter == 1) {
                    return null;
                }
                tip = context.getResources().getString(R.string.check_no_permission);
            }
        }
        return tip;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false when the list is not bound, so the host does not wait on a missing view.
        return lv_album != null && lv_album.canScrollVertically(direction);
    }
}
