/*
 * Shows one page of emojis as a seven-column grid for the publish screen's input box. The
 * two-argument constructor fills the list through initEmojis before any view exists. onCreateView
 * then builds the grid and its adapter from that list. A tap either inserts the tapped emoji into
 * the activity's pai_publish_et_input EditText or deletes from it.
 */
package com.pelmevex.app104275.fragment.pai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.emoji.util.DisplayRules;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.emoji.adapter.EmojiGridAdapter;
import com.pelmevex.app104275.emoji.util.EmojiInputUtil;
import com.pelmevex.app104275.emoji.entity.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public class Pai_Publish_EmojiPageFragment extends Fragment {
    /**
     * Set only by initEmojis. The no-argument constructor leaves it null, and onCreateView passes
     * it to the adapter as it is.
     */
    public List<EmojiItem> emojis;
    public GridView gridView;
    @SuppressLint("ValidFragment")
    public Pai_Publish_EmojiPageFragment(int page, int tabId) {
        initEmojis(page , tabId);
    }
    public Pai_Publish_EmojiPageFragment() {
    }

    public EmojiGridAdapter emojiAdapter;

    /**
     * When EMOJI_TAB_CONTENT is above 1, the page takes the whole list for the type and gets no
     * delete cell. Otherwise it takes up to 20 items starting at page*20 and appends a delete
     * cell. With 45 items, page 2 covers indices 40 to 44, giving 5 emojis plus the delete cell.
     * Page 3 starts at 60, past the end, so only the delete cell remains.
     */
    public final void initEmojis(int page, int type) {
        emojis = new ArrayList<EmojiItem>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            emojis = DisplayRules.getAllByType(type);
        } else {
            List<EmojiItem> allByType = DisplayRules.getAllByType(type);
            int size = allByType.size();
            int max = Math.min((page+1) * 20, size);
            for(int i=page*20; i < max; i++){
                emojis.add(allByType.get(i));
            }
            emojis.add(new EmojiItem(R.mipmap.del_on,1,"delete:"));
        }
    }

    //获取屏幕宽度
    public int getScreenWidth(){
        // Needs the fragment attached to an activity; it is called from onCreateView, where that
        // holds.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        gridView=new GridView(getActivity());
        gridView.setNumColumns(7);
        emojiAdapter=new EmojiGridAdapter(getActivity(),emojis,getScreenWidth());
        gridView.setAdapter(emojiAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looked up among the hosting activity's views, not in this grid, so the activity
                // layout must contain this id.
                EditText pai_publish_et_input = (EditText) getActivity().findViewById(R.id.pai_publish_et_input);
                // When initEmojis appended a delete cell, the last position is taken as that cell.
                // Any other position inserts the emoji at that position.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || position + 1 !=getEmojis(Pai_Publish_EmojiPageFragment.this).size()) {
                    EmojiInputUtil.insertEmoji(pai_publish_et_input, (EmojiItem) parent.getAdapter().getItem(position));
                } else {
                    EmojiInputUtil.deleteEmoji(pai_publish_et_input);
                }
            }
        });
        // The transparent selector hides the grid's default press highlight.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * Static accessor the click listener uses to read the current list size when it checks for the
     * delete cell.
     */
    public static List getEmojis(Pai_Publish_EmojiPageFragment fragment) {
        return fragment.emojis;
    }
}
