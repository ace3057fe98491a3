package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Child boards of the chosen parent when choosing where to publish. Rows, favouring and the
 * load-more footer are those of SubforumAdapter; a tap on a board hands its fid, name, sort flag
 * (is_sort: the board asks for a sort type first) and theme types to the
 * OnChildForumClickListener instead of opening the board. The ButtonStateListener is applied to
 * the load-more button whenever it is bound (disabled while a page loads).
 */
public class ChildForumAdapter extends SubforumAdapter {

    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> children = new ArrayList<>();
    private OnChildForumClickListener onChildForumClickListener;
    private ButtonStateListener buttonStateListener;

    public ChildForumAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public interface OnChildForumClickListener {
        void onChildForumClick(String fid, String fname, int type, ThemeTypeEntity themeType);
    }

    public interface ButtonStateListener {
        void applyState(Button button);
    }

    public void setOnChildForumClickListener(OnChildForumClickListener listener) {
        this.onChildForumClickListener = listener;
    }

    public void setButtonStateListener(ButtonStateListener listener) {
        this.buttonStateListener = listener;
        notifyItemChanged(getItemCount() - 1);
    }

    public void addData(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> data) {
        if (data != null) {
            children.addAll(data);
            addSubforums(data);
        }
    }

    public void clear() {
        children.clear();
        clearSubforums();
    }

    /**
     * 1 shows the load-more footer, 0 hides it.
     */
    public void setShowExtra(int showExtra) {
        setLoadState(showExtra);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SubforumViewHolder) {
            final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = children.get(position);
            ((SubforumViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildForumClickListener != null) {
                        onChildForumClickListener.onChildForumClick(subforum.getFid(), subforum.getName(),
                                subforum.getIs_sort(), subforum.getType());
                    }
                }
            });
        } else if (holder instanceof LoadMoreViewHolder && buttonStateListener != null) {
            buttonStateListener.applyState(((LoadMoreViewHolder) holder).loadMoreButton);
        }
    }
}
