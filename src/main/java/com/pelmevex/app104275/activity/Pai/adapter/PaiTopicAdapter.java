/*
 * Keeps a caller-owned list split into two runs, every type-1 created topic before every type-2
 * followed topic, followed by one footer row. addData keeps that split as pages arrive, and the
 * sticky-header callbacks rely on it. Each run shares a single header id, so one header is drawn
 * per section. Rows reuse the generic user row view, with topic names shown in hash signs.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.pai.PaiMyTopicActivityEntity;
import com.pelmevex.app104275.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * My topics: the topics I created (sticky header id 1, "我创建的"), then those I follow (header id 2,
 * "我关注的"), each a row with icon, name and description; a tap opens the topic. Footer states
 * 1 load more, 2 no more, 3 try again (sends 1, TRYAGAIN, to the screen's handler).
 */
public class PaiTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private List<PaiMyTopicActivity_AdapterEntity> topics;
    private Handler handler;
    private int footerState = 1;

    /**
     * The list is kept by reference.
     */
    public PaiTopicAdapter(Context context, List<PaiMyTopicActivity_AdapterEntity> topics, Handler handler) {
        this.context = context;
        this.topics = topics;
        this.handler = handler;
    }

    /**
     * Inserts one page: the created topics are kept before the followed ones, whatever page they
     * come from. insertPosition is where the rows start in the list (the adapter count before).
     */
    public void addData(List<PaiMyTopicActivityEntity.DataEntity.TopicEntity> created,
                        List<PaiMyTopicActivityEntity.DataEntity.TopicEntity> followed, int insertPosition) {
        // createdEnd stops at the first entry that is not a created topic, which is the boundary
        // between the two runs. New created topics go there, in page order.
        int createdEnd = 0;
        while (createdEnd < topics.size() && topics.get(createdEnd).getType() == 1) {
            createdEnd++;
        }
        if (created != null) {
            for (PaiMyTopicActivityEntity.DataEntity.TopicEntity topic : created) {
                // Example: list [C1, C2, F1] with page created [C3] and followed [F2] gives
                // createdEnd 2, then [C1, C2, C3, F1], then [C1, C2, C3, F1, F2].
                topics.add(createdEnd++, toAdapterEntity(topic, 1));
            }
        }
        if (followed != null) {
            for (PaiMyTopicActivityEntity.DataEntity.TopicEntity topic : followed) {
                topics.add(toAdapterEntity(topic, 2));
            }
        }
        // Rows may be inserted in the middle of the list, so everything is redrawn rather than one
        // range.
        notifyDataSetChanged();
    }

    /**
     * Copies the fields the rows show, plus the id used on tap, and tags the entry with type 1 or
     * 2 to mark its section.
     */
    private PaiMyTopicActivity_AdapterEntity toAdapterEntity(PaiMyTopicActivityEntity.DataEntity.TopicEntity topic, int type) {
        PaiMyTopicActivity_AdapterEntity entity = new PaiMyTopicActivity_AdapterEntity();
        entity.setType(type);
        entity.setId(topic.getId());
        entity.setName(topic.getName());
        entity.setIcon(topic.getIcon());
        entity.setDesc(topic.getDesc());
        return entity;
    }

    public void clearData() {
        topics.clear();
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last position, so only it is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < topics.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return FooterViewHolder.create(parent);
        }
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindListState(footerState, handler, 1);
            return;
        }
        final PaiMyTopicActivity_AdapterEntity topic = topics.get(position);
        UserRowViewHolder row = (UserRowViewHolder) holder;
        row.bindUser(topic.getIcon(), "#" + topic.getName() + "#");
        row.setContent(topic.getDesc());
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic opens by its id, passed as a String extra named tag_id.
                Intent intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra("tag_id", "" + topic.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size() + 1;
    }

    @Override
    public long getHeaderId(int position) {
        // With an empty list the footer gets -1, which the header binder shows as the followed
        // label, since it only tests for 1.
        if (position >= topics.size()) {
            // the footer belongs to the last section
            return topics.isEmpty() ? -1 : topics.get(topics.size() - 1).getType();
        }
        // Ids are the entry types, so all rows of a run share one id.
        return topics.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        TextView header = new TextView(parent.getContext());
        // 12 dp converted to pixels, e.g. 36 at density 3, with half of that above and below the
        // text.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding / 2, padding, padding / 2);
        header.setBackgroundColor(Color.parseColor("#f5f5f5"));
        header.setTextColor(Color.parseColor("#999999"));
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header
        // view.
        return new RecyclerView.ViewHolder(header) {
        };
    }

    /**
     * Header text follows getHeaderId: 1 shows the created label, and every other id, including 2
     * and -1, shows the followed label.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getHeaderId(position) == 1 ? "我创建的" : "我关注的");
    }
}
