package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;

import java.util.List;

/**
 * Group members that can be removed by the admin; up to 10 are ticked at a time and every change
 * is reported to the OnUserSelectListener.
 */
public class GroupMemberDeleteAdapter extends SelectableContactsAdapter {

    private OnUserSelectListener onUserSelectListener;

    public GroupMemberDeleteAdapter(Context context) {
        super(context);
    }

    public interface OnUserSelectListener {
        void onUserAdd(List<Integer> uids);
    }

    public void setOnUserSelectListener(OnUserSelectListener listener) {
        this.onUserSelectListener = listener;
    }

    @Override
    protected void onSelectionChanged(List<Integer> uids) {
        if (onUserSelectListener != null) {
            onUserSelectListener.onUserAdd(uids);
        }
    }
}
