/*
 * Lays out hot forum boards as pager pages of eight cells, two rows of four. instantiateItem
 * builds each page's views in code rather than from one layout. Each cell shows a board's name and
 * logo and opens either the all-boards screen or that board's own screen. Because getItemPosition
 * returns POSITION_NONE, setData makes the pager destroy and rebuild every page, and destroyItem
 * removes the page view it gets back.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.activity.Forum.Forum_AllActivity;
import com.pelmevex.app104275.entity.forum.ResultForumHotPlatEntity;
import com.pelmevex.app104275.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页的热门版块：每页两行、每行 4 个版块。ForumFragment 在每页末尾插入的"全部版块"项（fid 为 0）
 * 打开全部版块页，其余打开各自的版块页。
 */
public class ForumPlateAdapter extends PagerAdapter {
    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 8;

    private Context context;
    private LayoutInflater inflater;
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> plates = new ArrayList<>();

    public ForumPlateAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> list) {
        plates.clear();
        plates.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up: 9 boards give (9 + 7) / 8 = 2 pages, 8 boards give 1, and none give 0.
        return (plates.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        int start = position * PAGE_SIZE;
        // Clamped so the last page stops at the end of the list: with 9 boards, page 1 covers only
        // index 8.
        int end = Math.min(start + PAGE_SIZE, plates.size());
        LinearLayout row = null;
        for (int i = start; i < end; i++) {
            // A new row starts at every fourth cell counted from the page start, so the rows hold
            // cells 0-3 and 4-7 of the page.
            if ((i - start) % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 splits each row evenly among its four slots.
            row.addView(createPlateView(row, plates.get(i)), new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // 最后一行不满时补空位，保持每格等宽
        int rest = (end - start) % COLUMNS;
        // rest is non-zero only when the page has at least one board, so row exists here. With 1
        // board, 3 blank views of height 1 are added.
        if (rest != 0) {
            for (int i = rest; i < COLUMNS; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return page;
    }

    private View createPlateView(ViewGroup parent, final ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity plate) {
        View view = inflater.inflate(R.layout.item_forum_hot_plate, parent, false);
        SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.sdv_icon);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(plate.getName());
        ImageLoader.load(icon, "" + plate.getLogo(), 150, 150);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Board id 0 has no board screen, so it opens the all-boards list instead.
                if (plate.getFid() == 0) {
                    intent = new Intent(context, Forum_AllActivity.class);
                } else {
                    intent = new Intent(context, ForumPlateActivity.class);
                    // The board id goes as a string, together with the board's name.
                    intent.putExtra(ForumPlateActivity.FID, "" + plate.getFid());
                    intent.putExtra(ForumPlateActivity.FNAME, plate.getName());
                }
                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 数据更新后所有页都重新生成。
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
