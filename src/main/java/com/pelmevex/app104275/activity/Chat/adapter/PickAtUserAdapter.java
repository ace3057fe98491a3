/*
 * Fills the letter-grouped list from the given groups, one heading and its members per group, and
 * makes each member row end the screen with that member as the result. setData rebuilds all rows
 * through clearRows and addGroup before redrawing.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.chat.PickAtUserEntity;

import java.util.List;

/**
 * Group members grouped by letter, for choosing whom to mention. A tap returns the member to the
 * caller ("uid", "nickname") with RESULT_OK and closes the screen.
 */
public class PickAtUserAdapter extends LetterContactsAdapter {

    /**
     * Kept as an Activity rather than just a Context, because a tap sets its result and finishes
     * it.
     */
    private Activity activity;

    public PickAtUserAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setData(List<PickAtUserEntity.DataEntity> groups) {
        clearRows();
        if (groups != null) {
            for (PickAtUserEntity.DataEntity group : groups) {
                // Groups are added in list order, so the section order follows the order given.
                addGroup(group.getLetter(), group.getList());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindContact(UserRowViewHolder holder, final ContactsDetailEntity member) {
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The uid is put as getUid returns it, not turned into a string as the home-page
                // intents do.
                data.putExtra("uid", member.getUid());
                data.putExtra("nickname", member.getNickname());
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }
}
