/*
 * Pages nearby dynamics on PaiNearbyListFragment. requestPage sends the page number with the
 * latitude and longitude held by the base class, and PaiTopicNewAdapter.showPage answers whether
 * another page follows. The entities list given to the adapter is read afterwards to decide on the
 * empty message and on whether a failure takes over the whole page.
 */
package com.pelmevex.app104275.fragment.pai;

import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.fragment.adapter.PaiTopicNewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人页的"附近动态"：定位成功后按页加载附近发布的动态，下拉刷新时重新定位。
 */
public class PaiNearDynamicFragment extends PaiNearbyListFragment {

    private PaiTopicNewAdapter adapter;
    private ForumApi2<BaseResponseEntity<List<InfoFlowPaiEntity>>> loader;
    private List<InfoFlowPaiEntity> entities = new ArrayList<>();

    public PaiNearDynamicFragment() {
        super(1, FOOTER_LOADING, FOOTER_FAILED);
    }

    @Override
    protected void initView() {
        // Made before super.initView so it is already in place if that call leads to a request.
        loader = new ForumApi2<>();
        super.initView();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new PaiTopicNewAdapter(context, entities, handler, getChildFragmentManager());
        return adapter;
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterState(state);
    }

    /**
     * 列表底部"点击重试"发来 1
     */
    @Override
    protected void handleListMessage(Message msg) {
        // Only the retry message is handled; every other message is ignored, since the base class
        // is not called here.
        if (msg.what == 1) {
            loadData();
        }
    }

    @Override
    protected void requestPage() {
        loader.getSidesByPosition(0, page, latitude, longitude,
                new PageCallback<BaseResponseEntity<List<InfoFlowPaiEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<List<InfoFlowPaiEntity>> response) {
                        if (!accepted(response.getRet())) {
                            return;
                        }
                        // Page 1 replaces the list and later pages append; the page number
                        // advances only while more is expected, so it stays put after a final
                        // page.
                        hasMore = adapter.showPage(response.getData(), page == 1);
                        if (hasMore) {
                            page++;
                        }
                        if (entities.size() == 0) {
                            loadingView.showEmpty(false, "附近还没有动态");
                        }
                    }
                });
    }

    @Override
    protected boolean failsWholePage() {
        // True only on page 1 with nothing listed; with rows on screen this answers false.
        return page == 1 && entities.size() == 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter exists only after initView, so the release is skipped when the view was
            // never built.
            adapter.release();
        }
    }
}
