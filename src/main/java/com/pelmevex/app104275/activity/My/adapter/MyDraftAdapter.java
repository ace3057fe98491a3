/*
 * Backs a draft list with an in-memory list that callers fill with addData, empty with clear and
 * shrink with removeItem. Each row shows one MyDraftEntity, and a tap starts the matching editor
 * activity with the draft's database id.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.my.MyDraftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local drafts: the title (or the text), and where it goes (the board, or the pai feed). A tap
 * opens the draft in its editor: drafts with a board (typeId) in the thread editor, the others in
 * the pai editor.
 */
public class MyDraftAdapter extends RecyclerView.Adapter<UserRowViewHolder> {

    private Context context;
    private List<MyDraftEntity> drafts = new ArrayList<>();

    public MyDraftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends and never replaces, so call clear first to reload. A null batch still triggers a
     * full redraw.
     */
    public void addData(List<MyDraftEntity> data) {
        if (data != null) {
            drafts.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        drafts.clear();
        notifyDataSetChanged();
    }

    public MyDraftEntity getItem(int position) {
        return drafts.get(position);
    }

    /**
     * Only the removed slot is announced, so later rows shift down without rebinding. Their click
     * handlers capture the draft object, not its position, so they still open the right draft. An
     * out-of-range position throws from List.remove.
     */
    public void removeItem(int position) {
        drafts.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public UserRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(UserRowViewHolder holder, int position) {
        final MyDraftEntity draft = drafts.get(position);
        // TextUtils.isEmpty treats null and "" alike, so a draft with no typeId at all counts as a
        // pai draft.
        final boolean forumDraft = !TextUtils.isEmpty(draft.getTypeId());
        holder.sdvAvatar.setVisibility(View.GONE);
        // For example, a title of "" with content "hello" shows "hello", and a null title falls
        // back the same way.
        holder.tvName.setText(TextUtils.isEmpty(draft.getTitle()) ? draft.getContent() : draft.getTitle());
        holder.setContent(forumDraft ? draft.getTypeString() : "拍客");
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (forumDraft) {
                    intent = new Intent(context, ForumPublishActivity.class);
                    intent.putExtra("fid", draft.getTypeId());
                    intent.putExtra("fname", draft.getTypeString());
                    intent.putExtra("edit_draft_forum", true);
                } else {
                    intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("edit_draft_pai", true);
                }
                // Both editors receive the draft's id under this same key, along with the
                // editor-specific flag set above.
                intent.putExtra("edit_draft_database_id", draft.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }
}
