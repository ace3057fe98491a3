package com.pelmevex.app104275.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.fragment.forum.EmojiClickGridFragment;
import com.pelmevex.app104275.emoji.util.DisplayRules;

/**
 * Emoji pages of the thread and reply editors. A page is an EmojiClickGridFragment, whose taps
 * reach the editor on the bus. Normally the emoji of the first set are cut into pages of 20; when
 * EMOJI_TAB_CONTENT is above 1 there is one page per set instead.
 */
public class EmojiPagerAdapter extends FragmentStatePagerAdapter {

    public EmojiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            return new EmojiClickGridFragment(0, position);
        }
        return new EmojiClickGridFragment(position, 0);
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
