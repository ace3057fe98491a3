/*
 * Shows the user's collected posts in a swipe-menu RecyclerView with a status footer as the last
 * row. The owning screen fills the list through addItems and clear, drives the footer through
 * setFooterState, and calls deleteItem. deleteItem asks PostApi to delete the collection on the
 * server, shows a progress dialog while the request runs, and drops the row locally through
 * removeItem once the server confirms. Tapping a row opens the post or pai detail screen depending
 * on the entry's source, and tapping the footer's retry text sends a message to the Handler passed
 * in.
 */
package com.pelmevex.app104275.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.api.PostApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.collection.CollectionEntity;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 */
public class CollectionListAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {
    Context context;
    Handler handler;
    List<CollectionEntity.DataEntity> dataList;
    PostApi<SimpleReplyEntity> replyRequest;
    /**
     * A single dialog, created up front, is reused for every delete request and dismissed on both
     * success and error.
     */
    ProgressDialog progressDialog;
    private LayoutInflater inflater;
    // 10: load more, 11: loading, 12: no more, 13: load again
    private int footerState = 1;

    public CollectionListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        dataList = new ArrayList<>();
        replyRequest = new PostApi<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // One extra row is always reserved for the footer, e.g. 5 entries give 6 rows with the
        // footer at position 5.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the data range are content rows (type 0); the one position past the
        // data is the footer (type 1).
        if (position < dataList.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // Rebinding everything is how the footer picks up the new state; a value outside 10 to 13
        // changes no footer view.
        notifyDataSetChanged();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the content layout, matching the fallback in
        // onCompatCreateViewHolder, so layout and holder always agree.
        switch (viewType) {
            case 0:
                return inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
            case 1:
                return inflater.inflate(R.layout.item_footer, parent, false);
            default:
                return inflater.inflate(R.layout.item_collectionactivity_adapter, parent, false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int viewType) {
        switch (viewType) {
            case 0:
                return new ViewHolder(view);
            case 1:
                return new FooterViewHolder(view);
            default:
                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Guards against a content holder bound at the footer position; such a holder is left
            // as it was.
            if (position < dataList.size()) {
                final CollectionEntity.DataEntity entity = dataList.get(position);
                viewHolder.tvReadNum.setText(entity.getHits());
                viewHolder.tvTitle.setText(TextFormatUtil.formatTitle(context, true,
                        viewHolder.tvTitle,
                        entity.getSubject(),
                        entity.getTags()));
                viewHolder.all_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Source 0 opens PostActivity with the id under "tid"; source 1 opens
                        // PaiDetailActivity with it under "id". Any other source makes the tap do
                        // nothing. The id becomes a string by concatenation with "".
                        switch (entity.getSource()) {
                            case 0:
                                Bundle bundle = new Bundle();
                                bundle.putString("tid", entity.getTid()+"");
                                Intent intent = new Intent(context, PostActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                break;
                            case 1:
                                Bundle paiBundle = new Bundle();
                                paiBundle.putString("id", entity.getTid()+"");
                                Intent paiIntent = new Intent(context, PaiDetailActivity.class);
                                paiIntent.putExtras(paiBundle);
                                context.startActivity(paiIntent);
                                break;
                        }
                    }
                });
                viewHolder.tvUsername.setText(entity.getAuthor());
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Each handled state shows exactly one of the four footer views and hides the other
            // three; tvFooterLoadAll and llFooter keep whatever the layout gives them.
            switch (footerState) {
                case 11:
                    footerHolder.proFooter.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13:
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12:
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 10:
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    break;
            }
            // Returning true consumes touches that reach the footer row itself, so they go no
            // further; taps on its children, such as the retry text, are still delivered to those
            // children first.
            footerHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Which action what=1 triggers is up to the Handler's owner; the adapter
                    // itself only sends the message.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    public void clear() {
        // Does not notify the RecyclerView, so the old rows stay on screen until a later notifying
        // call, such as addItems with data.
        dataList.clear();
    }

    public void addItems(List<CollectionEntity.DataEntity> datas, int position) {
        // position is one-based: the items are inserted at index position - 1, e.g. addItems(list,
        // 1) puts them at the head and addItems(list, size + 1) appends them. An empty list
        // changes nothing and triggers no refresh; position 0 would be out of range for addAll.
        if (datas.size() > 0) {

            dataList.addAll(position - 1, datas);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // position is a zero-based index into the data, so it must point at a content row, not the
        // footer.
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public void deleteItem(final int position) {
        // The tid and source are read when the request is built; position itself is reused later
        // to remove the row once the server confirms.
        replyRequest.deleteCollection(dataList.get(position).getTid(), dataList.get(position).getSource(),
                new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onDeleteSuccess((SimpleReplyEntity) o);
                    }

                    @Override
                    public void onBefore(Request request) {
                        // Before the request goes out, the shared dialog is shown with a deleting
                        // message; it stays up until onError or onDeleteSuccess dismisses it.
                        super.onBefore(request);
                        progressDialog.setMessage("正在删除");
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void onDeleteSuccess(SimpleReplyEntity simpleReplyEntity) {
                        super.onSuccess(simpleReplyEntity);
                        // Only a ret of 0 counts as success and shows the toast and removes the
                        // row; any other ret leaves the list unchanged but still closes the
                        // dialog.
                        if (simpleReplyEntity.getRet() == 0) {
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            removeItem(position);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.all_container)
        AutoLinearLayout all_container;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_read_num)
        TextView tvReadNum;
        @BindView(R.id.divider)
        View divider;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the footer row; as an inner class, each instance holds a reference to the
     * adapter.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
