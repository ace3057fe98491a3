/*
 * Shows one user row per result, with no header or footer, so positions equal list indexes.
 * setData replaces the results and clear empties them. Each bind routes the row's tap to
 * onContactClick, which a subclass can override to change what a tap does.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results among contacts or group members. A tap opens the user's home page.
 */
public class SearchAdapter extends RecyclerView.Adapter<UserRowViewHolder> {

    private Context context;
    /**
     * Filled by copying elements in setData, so the adapter does not keep the caller's list
     * object.
     */
    private List<ContactsDetailEntity> results = new ArrayList<>();

    public SearchAdapter(Context context) {
        this.context = context;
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
        // A result row shows no second line of text.
        holder.setContent(null);
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactClick(contact);
            }
        });
    }

    /**
     * A tap on a result: opens the user's home page.
     */
    protected void onContactClick(ContactsDetailEntity contact) {
        Intent intent = new Intent(context, PersonHomeActivity.class);
        // The uid is sent as a string extra.
        intent.putExtra("uid", "" + contact.getUid());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // No extra rows, so an empty result list shows nothing.
        return results.size();
    }
}
