/*
 * Builds one page of an emoji picker as a seven-column GridView whose cell clicks insert an emoji
 * into the host activity's input box or delete from it. Items come from
 * DisplayRules.getAllByType(size). When MainTabActivity.EMOJI_TAB_CONTENT is above 1 the whole
 * list is shown; otherwise the page holds a 20-item slice for its index plus a trailing delete
 * entry. Index and size are saved in the arguments, so onCreateView can reload the items when the
 * fragment was created through the no-arg constructor.
 */
package com.pelmevex.app104275.fragment.pai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
 * 表情显示滑动窗口item
 *
 */
public class EmojiPageFragment extends Fragment {

    private EmojiGridAdapter adapter;
    /**
     * 表情页界面集合
     */
    private List<EmojiItem> items;

    private GridView gridView;

    public EmojiPageFragment() {
    }

    /**
     * Items are loaded by this constructor. Index and size are kept in the arguments, from which
     * an instance the system recreates through the no-arg constructor loads them again.
     */
    @SuppressLint("ValidFragment")
    public EmojiPageFragment(int index, int size) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("size", size);
        setArguments(args);
        loadItems(index, size);
    }

    /**
     * Replaces items on every call, so the list always reflects only the latest index and size.
     */
    private void loadItems(int index, int size) {
        items = new ArrayList<>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            items = DisplayRules.getAllByType(size);
        } else {
            //每页取20个表情，末尾追加删除按钮
            List<EmojiItem> emojiItems = DisplayRules.getAllByType(size);
            // The page covers entries index*20 up to (index+1)*20, or up to the list end if that
            // comes first. For a list of 45 and index 2 that is entries 40..44, five emojis plus
            // the delete entry. An index past the end yields only the delete entry.
            int max = Math.min((index + 1) * 20, emojiItems.size());
            for (int i = index * 20; i < max; i++) {
                items.add(emojiItems.get(i));
            }
            // The click handler relies on this entry being last.
            items.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // items is null only when the no-arg constructor was used. Bundle.getInt returns 0 for a
        // missing key.
        if (items == null && getArguments() != null) {
            loadItems(getArguments().getInt("index"), getArguments().getInt("size"));
        }
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        // The adapter is given the screen width in pixels, read through getActivity(), so this
        // needs an attached activity.
        adapter = new EmojiGridAdapter(getActivity(), items, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The input box is looked up by id in the host activity on every click. The page
                // only works inside a screen that has paiPublish_et_input (PaiPublishActivity).
                EditText editText = (EditText) getActivity().findViewById(R.id.paiPublish_et_input);
                //最后一项为删除按钮（有删除按钮时）
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || position + 1 != items.size()) {

                    EmojiInputUtil.insertEmoji(editText, (EmojiItem) parent.getAdapter().getItem(position));
                } else {
                    EmojiInputUtil.deleteEmoji(editText);
                }
            }
        });
        // A transparent selector removes the grid's default press highlight.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // Reads the default display's width in pixels from the activity's WindowManager. It
        // dereferences getActivity(), so call it only while the fragment is attached.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
