/*
 * Creates one grid fragment per page and hands each one the reply input, which the fragment's
 * click listener writes into through EmojiInputUtil. In paged mode each page gets a slice of the
 * first set plus a delete item that loadItems appends. In per-set mode the position is the set
 * type and no delete item is added. The input reference is a plain field and not part of the
 * arguments, so instantiateItem assigns it again whenever the pager supplies a fragment, including
 * one restored from saved state.
 */
package com.pelmevex.app104275.wedgit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.emoji.adapter.EmojiGridAdapter;
import com.pelmevex.app104275.emoji.entity.EmojiItem;
import com.pelmevex.app104275.emoji.util.DisplayRules;
import com.pelmevex.app104275.emoji.util.EmojiInputUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：回复框的表情面板，每页一个表情格子，点击的表情直接输入到给定的输入框
 * <p>
 * Pages are cut like the other emoji panels: 20 emoji of the first set and a delete key per page,
 * or one page per set when EMOJI_TAB_CONTENT is above 1.
 */
public class EmojiPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Target of every inserted or deleted emoji; a fragment without it ignores clicks.
     */
    private final EditText input;

    public EmojiPagerAdapter(FragmentManager fm, EditText input) {
        super(fm);
        this.input = input;
    }

    @Override
    public Fragment getItem(int position) {
        EmojiInputFragment fragment = new EmojiInputFragment();
        Bundle args = new Bundle();
        // page and type are the arguments that loadItems reads. Per-set mode fixes page 0 and uses
        // the position as the type; paged mode does the reverse with type 0.
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            args.putInt("page", 0);
            args.putInt("type", position);
        } else {
            args.putInt("page", position);
            args.putInt("type", 0);
        }
        fragment.setArguments(args);
        fragment.input = input;
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof EmojiInputFragment) {
            ((EmojiInputFragment) item).input = input;
        }
        return item;
    }

    @Override
    public int getCount() {
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            return MainTabActivity.EMOJI_TAB_CONTENT;
        }
        int size = DisplayRules.getAllByType(0).size();
        // Rounds up to whole pages of 20, so 45 emoji give 3 pages, and an empty set still gives 1
        // page.
        return Math.max(1, (size + 19) / 20);
    }

    /**
     * One page of the panel.
     */
    public static class EmojiInputFragment extends Fragment {

        private EditText input;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final List<EmojiItem> items = loadItems(getArguments().getInt("page"), getArguments().getInt("type"));
            NoScrollGridView gridView = new NoScrollGridView(getActivity());
            // Seven columns fit 20 emoji and the delete key into three rows.
            gridView.setNumColumns(7);
            gridView.setAdapter(new EmojiGridAdapter(getActivity(), items,
                    getResources().getDisplayMetrics().widthPixels));
            // A transparent selector hides the default press highlight.
            gridView.setSelector(ContextCompat.getDrawable(getActivity(), R.color.transparent));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (input == null) {
                        return;
                    }
                    EmojiItem item = items.get(position);
                    // In paged mode the last cell is always the delete item that loadItems added.
                    if (MainTabActivity.EMOJI_TAB_CONTENT <= 1 && position == items.size() - 1) {
                        EmojiInputUtil.deleteEmoji(input);
                    } else {
                        EmojiInputUtil.insertEmoji(input, item);
                    }
                }
            });
            return gridView;
        }

        private static List<EmojiItem> loadItems(int page, int type) {
            if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
                return DisplayRules.getAllByType(type);
            }
            List<EmojiItem> all = DisplayRules.getAllByType(type);
            List<EmojiItem> items = new ArrayList<>();
            // For page 2 of 45 emoji this copies indices 40 to 44, so a last page can be short;
            // the delete item still goes last.
            int max = Math.min((page + 1) * 20, all.size());
            for (int i = page * 20; i < max; i++) {
                items.add(all.get(i));
            }
            items.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
            return items;
        }
    }
}
