/*
 * Supplies the chat screen's two pages to a ViewPager and keeps a reference to each page fragment
 * so the screen can reach them: refreshAllHistory reloads conversations, isContactsReady and
 * refreshContacts deal with the contacts search, and refreshPage scrolls and refreshes one page.
 * The references are filled by getItem and also by instantiateItem, which also sees fragments the
 * FragmentManager restored. Every forwarding method checks its reference for null first.
 */
package com.pelmevex.app104275.fragment.chat.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelmevex.app104275.fragment.chat.ChatContactsFragment;
import com.pelmevex.app104275.fragment.chat.ConversationFragment;

/**
 * 聊天页的两个固定页：0 通讯录，1 消息（会话列表）。
 */
public class ChatPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    private ChatContactsFragment contactsFragment;
    private ConversationFragment conversationFragment;

    public ChatPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, so the array needs at least getCount() entries.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // 每页只创建一次，之后的刷新都作用在同一个实例上
        if (position == 0) {
            if (contactsFragment == null) {
                contactsFragment = new ChatContactsFragment();
            }
            return contactsFragment;
        } else {
            if (conversationFragment == null) {
                conversationFragment = (ConversationFragment) ConversationFragment.newInstance();
            }
            return conversationFragment;
        }
    }

    /**
     * 系统恢复的页面不经过 getItem，所以在这里记下每页实际用的实例。
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment found in the FragmentManager instead of calling
        // getItem; the fields are overwritten with whatever it returns.
        Object object = super.instantiateItem(container, position);
        if (object instanceof ChatContactsFragment) {
            contactsFragment = (ChatContactsFragment) object;
        } else if (object instanceof ConversationFragment) {
            conversationFragment = (ConversationFragment) object;
        }
        return object;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * 重新读取全部会话（收到新消息、撤回消息等时调用）。
     */
    public void refreshAllHistory() {
        if (conversationFragment != null) {
            conversationFragment.refresh();
        }
    }

    /**
     * 通讯录的搜索结果正在显示时为 true（返回键先关闭搜索结果）。
     */
    public boolean isContactsReady() {
        // isAdded keeps the check away from a fragment that is not attached.
        return contactsFragment != null && contactsFragment.isAdded() && contactsFragment.isSearchShowing();
    }

    /**
     * 关闭通讯录的搜索结果，回到通讯录列表。
     */
    public void refreshContacts() {
        if (contactsFragment != null) {
            contactsFragment.hideSearchLayout();
        }
    }

    /**
     * 当前页回到顶部并刷新（再次点底部聊天标签时）。
     */
    public void refreshPage(int position) {
        // Position 0 is the contacts page; any other position goes to the conversation list, and
        // pages that are not added are skipped.
        if (position == 0) {
            if (contactsFragment != null && contactsFragment.isAdded()) {
                contactsFragment.scrollToTopAndRefresh();
            }
        } else {
            if (conversationFragment != null && conversationFragment.isAdded()) {
                conversationFragment.scrollToTopAndRefresh();
            }
        }
    }
}
