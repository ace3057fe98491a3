/*
 * Extends the shared contact search adapter so that a tapped contact is passed to a listener the
 * host screen supplies.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;

import com.pelmevex.app104275.activity.Chat.adapter.SearchAdapter;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;

/**
 * Contacts found by nickname when picking a contact; a tap hands the contact to the
 * ContactClickListener.
 */
public class SearchContactsAdapter extends SearchAdapter {

    private ContactClickListener contactClickListener;

    public SearchContactsAdapter(Context context) {
        super(context);
    }

    public interface ContactClickListener {
        void onContactClick(ContactsDetailEntity detail);
    }

    public void setOnContactClickListener(ContactClickListener listener) {
        this.contactClickListener = listener;
    }

    /**
     * Forwards the tapped contact only when a listener has been set; with no listener the tap does
     * nothing here.
     */
    @Override
    protected void onContactClick(ContactsDetailEntity contact) {
        if (contactClickListener != null) {
            contactClickListener.onContactClick(contact);
        }
    }
}
