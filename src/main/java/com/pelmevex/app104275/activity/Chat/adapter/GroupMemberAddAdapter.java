package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;

import java.util.List;

/**
 * Contacts that can be invited into a group; up to 10 are ticked at a time and every change is
 * reported to the OnUserAddListener.
 */
public class GroupMemberAddAdapter extends SelectableContactsAdapter {

    private OnUserAddListener onUserAddListener;

    public GroupMemberAddAdapter(Context context) {
        super(context);
    }

    public interface OnUserAddListener {
        void onUserAdd(List<Integer> uids);
    }

    public void setOnUserAddListener(OnUserAddListener listener) {
        this.onUserAddListener = listener;
    }

    @Override
    protected void onSelectionChanged(List<Integer> uids) {
        if (onUserAddListener != null) {
            onUserAddListener.onUserAdd(uids);
        }
    }
}
