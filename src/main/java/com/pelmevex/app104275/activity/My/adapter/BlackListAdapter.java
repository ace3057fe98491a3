/*
 * Shows a paged list of blacklisted users with one footer row that reports paging state, and lets
 * each row toggle its user on or off the blacklist through the server. Rows live in badMen, and
 * the footer always takes one extra position after them, so getItemCount, getItemViewType and
 * setFooterState all rely on that +1. A click sends a setBadman request through requestHelper,
 * shows the shared ProgressDialog in onBefore, and on a zero ret flips the row's remove flag,
 * redraws, and updates BlackListStore. The adapter fetches no pages itself: callers feed them
 * through addItems and setFooterState.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.chat.Chat_BadManEntity;
import com.pelmevex.app104275.entity.my.BlackListEntity;
import com.pelmevex.app104275.util.BlackListStore;
import com.pelmevex.app104275.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, build the dialog and show toasts.
     */
    Context context;
    /**
     * Rows in display order: index i is adapter position i, and the footer sits at badMen.size().
     */
    List<BlackListEntity.BadMan> badMen;
    /**
     * Receives message 1204 when the retry footer text is tapped.
     */
    Handler handler;
    /**
     * One ForumApi instance serves both the add and the remove requests.
     */
    private ForumApi<Chat_BadManEntity> requestHelper;
    /**
     * Created once and reused by every toggle request. setMessage changes its text before each
     * request starts.
     */
    private ProgressDialog progressDialog;
    /**
     * Chooses which footer view updateFooter shows. It starts at FOOTER_NORMAL, which shows the
     * progress bar.
     */
    private int footerState = FOOTER_NORMAL;

    /**
     * The dialog gets the spinner style here but is not shown until a request reaches onBefore.
     */
    public BlackListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        badMen = new ArrayList<>();
        requestHelper = new ForumApi<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public int getItemViewType(int position) {
        // With three rows getItemCount is 4, so position 3 is the footer. With no rows, position 0
        // is the footer.
        if (position + 1 == getItemCount()) { //最后一个位置显示FooterView FooterView显示条数为1条
            return ITEM_TYPE_FOOTER;
        } else
            return ITEM_TYPE_ITEM;
    }

    /**
     * 普通条目View
     */
    protected static final int ITEM_TYPE_ITEM = 0;
    /**
     * 页脚View
     */
    protected static final int ITEM_TYPE_FOOTER = 1;

    /**
     * An empty list changes nothing, and a null list throws at size().
     */
    public void addItems(List<BlackListEntity.BadMan> datas) {
        if (datas.size() > 0) {
            int oldSize = this.badMen.size();
            // The first page refreshes everything. Later pages announce the new rows from the
            // index where they start.
            if (oldSize == 0) {
                badMen.addAll(datas);
                // With no earlier rows the footer was the only item, so the whole set is redrawn.
                notifyDataSetChanged();
            } else {
                badMen.addAll(this.badMen.size(), datas);
                // For example, with 10 rows and 5 new ones, positions 10 to 14 are announced as
                // inserted and the footer moves from position 10 to 15.
                notifyItemRangeInserted(oldSize, datas.size());
            }
        }
    }


    /**
     * 上拉加载更多状态-默认
     */
    protected static final int FOOTER_NORMAL = 5;
    /**
     * 显示正在加载更多
     */
    protected static final int FOOTER_LOADING = 6;
    /**
     * 加载完成，没有更多记录了
     */
    protected static final int FOOTER_NOMORE = 7;
    /**
     * 提示点击再次加载更多
     */
    protected static final int FOOTER_AGAIN = 8;


    /**
     * Only the last position, the footer, is rebound. onBindViewHolder sends it to updateFooter,
     * so the new state shows without touching the rows.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, which stays even when badMen is empty.
        return badMen.size() + 1;
    }

    /**
     * footerState is left as it is. Only the rows go, and the footer returns to position 0.
     */
    public void clearItems() {
        badMen.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so any value other than ITEM_TYPE_ITEM gets the
        // footer layout.
        if (viewType == ITEM_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
            // Only row views pass through AutoUtils.autoSize; the footer is inflated as is.
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            return new ItemViewHolder(view);
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // position is below badMen.size() here, because the last position always gets a
            // FooterViewHolder.
            final BlackListEntity.BadMan badMan = badMen.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ImageLoader2.loadImage(itemHolder.head, Uri.parse(badMan.getAvatar()));
            itemHolder.txNickname.setText(badMan.getNickname());
            // A row with its remove flag set shows the add selector, so tapping it puts the user
            // back on the blacklist. Otherwise the row shows the remove selector.
            if (badMan.isRemove()) {
                itemHolder.btnRemove.setBackgroundResource(R.drawable.selector_add_black);
            } else {
                itemHolder.btnRemove.setBackgroundResource(R.drawable.selector_remove_black);
            }
            // The listener is reset on every bind because holders are recycled. It captures this
            // bind's badMan and position, and the request callback later uses position to index
            // badMen.
            itemHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (badMan.isRemove()) {
                        addToBlackList(badMan.getUser_id(), position);
                    } else {
                        removeFromBlackList(badMan.getUser_id(), position);
                    }
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            updateFooter(holder);
        }
    }

    /**
     * Sends setBadman with "0" and the user id. When ret is 0, it clears the row's remove flag,
     * redraws every row and adds the id to BlackListStore. A nonzero ret only closes the dialog
     * and leaves the row and the store unchanged.
     */
    private void addToBlackList(final int userId, final int position) {
        // The message is set before the request so that the dialog shown in onBefore carries it.
        progressDialog.setMessage("正在加入黑名单...");
        requestHelper.setBadman("0", "" + userId, new ApiResultCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
                    badMen.get(position).setRemove(false);
                    notifyDataSetChanged();
                    // BlackListStore changes only after the server returns ret 0, so it follows
                    // the server's answer rather than the click.
                    BlackListStore.add(String.valueOf(userId));
                }
                // This runs for every successful response, including one with a nonzero ret.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A dialog still showing from an earlier request is dismissed, and the same dialog
                // is shown again with the current message.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception exception, int resid) {
                // On failure the row and BlackListStore stay as they were; only the dialog closes
                // and a toast appears.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "出错啦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors addToBlackList but passes "1". When ret is 0 it sets the remove flag, redraws and
     * deletes the id from BlackListStore. Here the dialog closes before the ret check.
     */
    private void removeFromBlackList(final int userId, final int position) {
        progressDialog.setMessage("正在移出黑名单...");
        requestHelper.setBadman("1", "" + userId, new ApiResultCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity entity) {
                super.onSuccess(entity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "移出成功", Toast.LENGTH_SHORT).show();
                    // With remove set to true, the next bind shows the add selector, so the same
                    // button can reverse this change.
                    badMen.get(position).setRemove(true);
                    notifyDataSetChanged();
                    BlackListStore.remove(String.valueOf(userId));
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception exception, int resid) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "出错啦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新 footer视图的布局
     *
     * @param holder
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        // onBindViewHolder calls this only with a FooterViewHolder, so the cast holds.
        FooterViewHolder fholder = (FooterViewHolder) holder;
        // Each case sets all four of proFooter, tvFooterLoadMore, tvFooterNomore and
        // tvFooterAgain, so the result does not depend on the recycled holder's earlier state. An
        // unknown value leaves the views as they were.
        switch (footerState) {
            case FOOTER_NORMAL:
                //显示ProgressBar
                fholder.proFooter.setVisibility(View.VISIBLE);
                //隐藏下拉加载更多
                fholder.tvFooterLoadMore.setVisibility(View.GONE);
                //隐藏加载全部
                fholder.tvFooterNomore.setVisibility(View.GONE);
                //隐藏加载更多
                fholder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTER_LOADING:
                //隐藏ProgressBar
                fholder.proFooter.setVisibility(View.GONE);
                //显示下拉加载更多
                fholder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                //隐藏加载全部
                fholder.tvFooterNomore.setVisibility(View.GONE);
                //隐藏加载更多
                fholder.tvFooterAgain.setVisibility(View.GONE);
                break;
            // In this state all four views end up hidden.
            case FOOTER_NOMORE:
                //隐藏ProgressBar
                fholder.proFooter.setVisibility(View.GONE);
                //隐藏下拉加载更多
                fholder.tvFooterLoadMore.setVisibility(View.GONE);
                //隐藏加载全部
                fholder.tvFooterNomore.setVisibility(View.GONE);
                //隐藏加载更多
                fholder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTER_AGAIN:
                //隐藏ProgressBar
                fholder.proFooter.setVisibility(View.GONE);
                //隐藏下拉加载更多
                fholder.tvFooterLoadMore.setVisibility(View.GONE);
                //隐藏加载全部
                fholder.tvFooterNomore.setVisibility(View.GONE);
                //显示再次加载
                fholder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The listener is set only in this state and stays on the view afterwards, but the
                // other states hide this text.
                fholder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts an empty message with what 1204 to the handler passed to the
                        // constructor. The adapter changes no state of its own here.
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * ButterKnife.bind fills these fields through BlackListAdapter$ItemViewHolder_ViewBinding, so
     * each id must exist in item_black_list.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.tx_nickname)
        TextView txNickname;
        @BindView(R.id.btn_remove)
        ImageButton btnRemove;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bound the same way from item_footer, where all five ids are required.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
