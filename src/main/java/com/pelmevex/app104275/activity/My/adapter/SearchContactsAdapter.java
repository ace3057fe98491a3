package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts found by nickname when picking a contact; a tap hands the contact to the
 * ContactClickListener.
 */
public class SearchContactsAdapter extends RecyclerView.Adapter<UserRowViewHolder> {

    private Context context;
    private List<ContactsDetailEntity> results = new ArrayList<>();
    private ContactClickListener contactClickListener;

    public SearchContactsAdapter(Context context) {
        this.context = context;
    }

    public interface ContactClickListener {
        void onContactClick(ContactsDetailEntity detail);
    }

    public void setOnContactClickListener(ContactClickListener listener) {
        this.contactClickListener = listener;
    }

    public void setData(List<ContactsDetailEntity> data) {
        results.clear();
        if (data != null) {
            results.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        results.clear();
        notifyDataSetChanged();
    }

    @Override
    public UserRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(UserRowViewHolder holder, int position) {
        final ContactsDetailEntity contact = results.get(position);
        holder.bindUser(contact.getAvatar(), contact.getNickname());
        holder.setContent(null);
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactClickListener != null) {
                    contactClickListener.onContactClick(contact);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
