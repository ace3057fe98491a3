package com.pelmevex.app104275.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.fragment.pai.EmojiPageFragment;
import com.pelmevex.app104275.emoji.util.DisplayRules;

/**
 * Emoji pages of the pai editor. A page is an EmojiPageFragment, which types into the editor's
 * input itself. Normally the emoji of the first set are cut into pages of 20; when
 * EMOJI_TAB_CONTENT is above 1 there is one page per set instead.
 */
public class EmojiPagerAdapter extends FragmentStatePagerAdapter {

    public EmojiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            return new EmojiPageFragment(0, position);
        }
        return new EmojiPageFragment(position, 0);
    }

    @Override
    public int getCount() {
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            return MainTabActivity.EMOJI_TAB_CONTENT;
        }
        int size = DisplayRules.getAllByType(0).size();
        return Math.max(1, (size + 19) / 20);
    }
}
