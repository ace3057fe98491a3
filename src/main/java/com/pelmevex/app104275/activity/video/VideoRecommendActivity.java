/*
 * Shows a list of recommended videos, passed in the intent, as a three-column grid, or an
 * empty-state message when the list is missing or empty. initData sets the layout, enables
 * slide-back, finds the views and then fills the list. finish is overridden so leaving plays the
 * slide_out_top exit animation.
 */
package com.pelmevex.app104275.activity.video;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.VideoRecommendAdapter;
import com.pelmevex.app104275.base.BaseActivity;

import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;

/***
 * 短视频推荐页面
 */
public class VideoRecommendActivity extends BaseActivity{
    public Toolbar  toolbar;
    public RecyclerView recyclerView;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_recommend);

        setSlidrCanBack();

        findViews();
        initRecommendList();
    }

    @Override
    public void finish() {
        // The transition is set right after super.finish so that it replaces the exit animation; 0
        // means no enter animation for the screen underneath.
        super.finish();
        // 覆盖finish的动画
        overridePendingTransition(0, R.anim.slide_out_top);
    }

    public final void findViews() {

        toolbar = findViewById(R.id.tool_bar);
        recyclerView = findViewById(R.id.recyclerView);
    }


    public final void initRecommendList() {
        setupToolbar(toolbar, "精彩视频推荐");

        // Raw ArrayList read from the serializable extra "recommendList"; its element type is not
        // checked here and is passed to the adapter as is.
        ArrayList recommendList = (ArrayList) getIntent().getSerializableExtra("recommendList");

        if (null != recommendList && recommendList.size() != 0) {
            VideoRecommendAdapter adapter = new VideoRecommendAdapter(this, recommendList);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Three spans; SpacingItemDecoration hard-codes the same 3 to find the first item of a
            // row, so both must change together.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
            // Spacing of 2 dp, converted to pixels, is applied to the left and bottom of each
            // item.
            recyclerView.addItemDecoration(new SpacingItemDecoration(ScreenUtil.dp2px(this, 2.0f)));
        } else {
            // empty view
            loadingView.setBackgroundColor(Color.BLACK);
            // The empty state gets a black background and grey texts before showEmpty displays it.
            loadingView.getTextEmpty().setTextColor(Color.parseColor("#666666"));
            loadingView.getTextEmptyHint().setTextColor(Color.parseColor("#666666"));
            loadingView.showEmpty("真棒！内容全都看完啦", "去APP其他页面再看看吧", true);
        }
    }

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the spacing on its left and bottom, and none on its top or right.
            outRect.left = outRect.bottom = spacing;
            // 每行第一个左边无间距
            int position = parent.getChildLayoutPosition(view);
            // Positions 0, 3, 6 and so on start a row and lose the left gap. Position 4 gives 4 %
            // 3 = 1 and keeps the gap; position 6 gives 0 and drops it.
            if (position % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the overridden finish, so it also plays the slide_out_top exit.
        finish();
    }

    @Override
    public void initView() {

    }
}
