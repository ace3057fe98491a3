/*
 * Shows one page of emoji in a seven-column grid and sends taps to the activity's reply EditText.
 * The page and type are stored in the fragment arguments and turned into a list at construction.
 * If the system recreated the fragment through the empty constructor, the list is built again in
 * onCreateView. When MainTabActivity.EMOJI_TAB_CONTENT is 1 or less, each page is a 20-item slice
 * of DisplayRules.getAllByType with a delete cell after it. Otherwise the page holds every emoji
 * of the type and has no delete cell. The click handler uses the same EMOJI_TAB_CONTENT test to
 * tell the delete cell apart from an emoji.
 */
package com.pelmevex.app104275.fragment.pai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.emoji.adapter.EmojiGridAdapter;
import com.pelmevex.app104275.emoji.entity.EmojiItem;
import com.pelmevex.app104275.emoji.util.EmojiInputUtil;
import com.pelmevex.app104275.emoji.util.DisplayRules;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情网格Fragment
 * <p/>
 */
public class EmojiGridFragment extends Fragment {
    // 表情列表
    private List<EmojiItem> emojiList;
    // emoji表情视图
    private GridView gridView;
    /**
     * Built in onCreateView from emojiList and the screen width in pixels, and set as the grid's
     * adapter.
     */
    private EmojiGridAdapter adapter;

    /**
     * Needed so the system can recreate the fragment. The emojis are then loaded again from the
     * arguments that the other constructor kept.
     */
    public EmojiGridFragment() {

    }

    /**
     * 带参构造,带表情页
     *
     * @param page 表情页 从0开始计数
     * @param type 表情类型
     */
    @SuppressLint("ValidFragment")
    public EmojiGridFragment(int page, int type) {
        // The arguments are stored as well as the list being loaded. A recreated fragment comes
        // through the empty constructor with emojiList null, and can rebuild the same page from
        // these values in onCreateView.
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("type", type);
        setArguments(args);
        loadEmojis(page, type);
    }

    /**
     * 按页加载表情列表
     *
     * @param page 表情页
     * @param type 表情类型
     */
    private void loadEmojis(int page, int type) {
        emojiList = new ArrayList<>();
        //EMOJI_TAB_CONTENT大于1时每页显示全部表情 不显示删除按钮
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            // Replaces the new empty list with the full list for the type, so no delete cell is
            // appended in this mode.
            emojiList = DisplayRules.getAllByType(type);
        } else {
            List<EmojiItem> cache = DisplayRules.getAllByType(type);
            // The slice end is clamped to the list size. For example, with 45 emoji, page 2 covers
            // indexes 40 to 44 and max is 45, not 60. Page 3 starts at 60, so the loop does not
            // run and the page holds only the delete cell.
            int max = Math.min((page + 1) * 20, cache.size());

            //每一页最后一个添加"回删按钮"
            for (int i = page * 20; i < max; i++) {
                emojiList.add(cache.get(i));
            }
            emojiList.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // emojiList is still null only when the fragment came through the empty constructor.
        // Bundle.getInt returns 0 for a missing key, so a missing page or type falls back to 0.
        if (emojiList == null && getArguments() != null) {
            loadEmojis(getArguments().getInt("page"), getArguments().getInt("type"));
        }

        gridView = new GridView(getActivity());
        //七列布局
        gridView.setNumColumns(7);
        // 设置表情适配器
        adapter = new EmojiGridAdapter(getActivity(), emojiList, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The target field is looked up in the hosting activity's layout on every tap
                // rather than kept in a field.
                EditText editText = (EditText) getActivity().findViewById(R.id.et_pai_detail_replay);
                // When a delete cell was appended, the last position deletes instead of inserting.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || (position + 1) != emojiList.size()) {
                    // The emoji is taken from the adapter by position, so it is the same item the
                    // grid cell shows.
                    EmojiInputUtil.insertEmoji(editText, (EmojiItem) parent.getAdapter().getItem(position));
                } else {
                    //点击最后一项 回删
                    EmojiInputUtil.deleteEmoji(editText);
                }
            }
        });
        // A transparent selector replaces the grid's default pressed highlight.
        gridView.setSelector(android.support.v4.content.ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * 获取屏幕的宽度
     */
    public int getScreenWidth() {
        // Needs the fragment to be attached, because the WindowManager comes from getActivity; it
        // is called from onCreateView. The value is the default display's full width in pixels,
        // not the grid's width.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
