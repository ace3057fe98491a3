/*
 * Shows a user's posts in a ListView under BaseListFragment, with the same header placeholder,
 * adapter and retry hook as DynamicFragment. onCreate reads the "uid" and "position" arguments,
 * and initView adds the header before setAdapter and installs the scroll listener. The listener
 * passes each scroll to scrollHolder with this fragment's position. When scrolling stops with the
 * last row visible and loading is false, it increments page and calls requestData. requestData
 * derives the per-source tid cursors from the loaded items and logs the user id.
 */
package com.pelmevex.app104275.fragment.person;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.common.BaseListFragment;
import com.pelmevex.app104275.entity.my.ResultUserDynamicEntity.UserDynamicEntity;
import com.pelmevex.app104275.fragment.adapter.UserDynamicAdapter;
import com.pelmevex.app104275.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicListFragment extends BaseListFragment {

    @BindView(R.id.listView)
    ListView mListView;

    private UserDynamicAdapter adapter;

    /**
     * page starts at 0, so the first bottom-of-list trigger raises it to 1 and requestData takes
     * the reset branch.
     */
    private int page;
    private long lastTidSource1;
    private long lastTidSource0;
    private boolean loading;
    private String userId;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            userId = getArguments().getString("uid");
            LogUtil.d("DynamicFragmentOnCreate", "mPosition===>" + position + "\nuid==>" + userId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamiclist;
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, mListView, false);
        view.setBackgroundColor(Color.WHITE);
        mListView.addHeaderView(view);
        adapter = new UserDynamicAdapter(context, new ArrayList<UserDynamicEntity>());
        mListView.setOnScrollListener(new DynamicListScrollListener());
        mListView.setAdapter(adapter);
        setLoadMoreListener();
    }

    /**
     * Does nothing here; scroll data reaches scrollHolder through the list's own scroll listener
     * instead.
     */
    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position) {

    }

    private void setLoadMoreListener() {
        adapter.setOnRetryListener(new UserDynamicAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                requestData();
            }
        });
    }

    public void requestData() {
        // After page 1, walks the adapter's items from the end and takes the tid of the last
        // source-0 and last source-1 entry, stopping once both are found; a source not present
        // keeps its earlier cursor. Unlike DynamicFragment, it computes no anchor year and does no
        // permission check.
        boolean hasSource0 = false;
        boolean hasSource1 = false;
        if (page != 1) {
            List<UserDynamicEntity> list = adapter.getDataList();
            for (int i = list.size() - 1; i > -1; i--) {
                UserDynamicEntity userDynamicEntity = list.get(i);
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
            lastTidSource0 = 0;
            lastTidSource1 = 0;
        }
        LogUtil.d("requestUserDynamicData", "uid===>" + userId);
    }

    public class DynamicListScrollListener implements AbsListView.OnScrollListener {
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The header at position 0 makes the last visible position equal adapter.getCount()
            // when the final adapter row is shown.
            if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() && !loading) {
                loading = true;
                page++;
                adapter.setFooterState(1);
                requestData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // scrollHolder gets every scroll event, with this fragment's position, when it is set;
            // a null holder is skipped.
            if (scrollHolder != null) {
                scrollHolder.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
            }
            lastVisibleItem = view.getLastVisiblePosition();
        }
    }
}
