/*
 * Shows a list of gift records in a RecyclerView, followed by one footer row that reports paging
 * state. Callers fill the list with setData or addData and move the footer through its four states
 * with setFooterState. The footer's retry link calls back through OnFooterActionListener so the
 * caller can reload. Each record row opens the giver's home page from its give link, unless
 * viewMode is 1. A tap anywhere on the row opens the record's target through
 * ScreenUtil.jumpToTarget, and isFastClick drops rapid repeat taps.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.entity.gift.GiftRecordEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftReceivedAndSendAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GiftRecordEntity> records;
    /**
     * When 1, record rows hide the give link; any other value shows it and makes it open the
     * user's home page.
     */
    private int viewMode;
    private OnFooterActionListener footerListener;
    /**
     * Footer state: 1 loading, 2 no more data, 3 load failed, 4 load more. It starts at 1, so a
     * fresh list shows the progress bar.
     */
    private int footerState = 1;

    public GiftReceivedAndSendAdapter(Context context, int viewMode) {
        this.viewMode = viewMode;
        this.context = context;
        this.records = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position because getItemCount adds one row. With 3
        // records the count is 4, so position 3 is type 1 and positions 0 to 2 are type 0. With no
        // records the only row is the footer.
        return (position + 1 == getItemCount()) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_my_received_gift, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Each case sets all four footer views because a recycled footer holder keeps whatever
            // the previous bind left. A state outside 1 to 4 leaves them as they were.
            switch (footerState) {
                //正在加载
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                //没有更多的数据
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.VISIBLE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                //加载失败
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.VISIBLE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                //加载更多
                case 4:
                    viewHolder.loadMoreView.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            /**
             * 失败重试监听
             */
            viewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onRetry();
                    }
                }
            });
        } else {
            ViewHolder gHolder = (ViewHolder) holder;
            // Record positions run from 0 to records.size() - 1, so the position indexes records
            // directly.
            GiftRecordEntity giftRecordEntity = records.get(position);
            if (viewMode == 1) {
                gHolder.tv_give.setVisibility(View.GONE);
            } else {
                gHolder.tv_give.setVisibility(View.VISIBLE);
                gHolder.tv_give.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The user id is sent as a string, and from_type is set to true for every
                        // launch from this link.
                        intent.putExtra("uid", giftRecordEntity.getUser_id() + "");
                        intent.putExtra("from_type", true);
                        context.startActivity(intent);
                    }
                });
            }
            gHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A tap that comes within a second of the previous tap on any row is
                        // dropped, so the target is not opened twice.
                        if (isFastClick()) {
                            return;
                        }
                        ScreenUtil.jumpToTarget(context, giftRecordEntity.getType(),
                                giftRecordEntity.getTarget_id(),
                                giftRecordEntity.getUser_id(),
                                giftRecordEntity.getUser_name(),
                                giftRecordEntity.getAvatar());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // An empty avatar skips loading and clears any image a recycled row showed before.
            if (!StringUtils.isEmpty(giftRecordEntity.getAvatar())) {
                ImageLoader2.loadImage(gHolder.img_head, Uri.parse(giftRecordEntity.getAvatar()));
            } else {
                gHolder.img_head.setImageURI((Uri) null);
            }
            //显示富文本
            Spanned spanned;
            String giftInfo = giftRecordEntity.getGift_info();
            // FROM_HTML_MODE_LEGACY needs API 24; older systems use the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(giftInfo, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(giftInfo);
            }
            gHolder.tv_content.setText(spanned);

            gHolder.tv_name.setText(giftRecordEntity.getUser_name());

            String t = giftRecordEntity.getType_name();
            gHolder.tv_from.setText(t);

            String g = giftRecordEntity.getCost();
            gHolder.tv_num.setText(g);

            int isvip = giftRecordEntity.getIs_vip();
            // Only an is_vip of exactly 1 shows the badge. Every other value hides it, which also
            // resets a recycled row.
            if (isvip == 1) {
                gHolder.imv_vip.setVisibility(View.VISIBLE);
            } else {
                gHolder.imv_vip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 失败重试
     */
    public interface OnFooterActionListener {
        void onRetry();
    }

    public void setOnFooterActionListener(OnFooterActionListener listener) {
        this.footerListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_give)
        TextView tv_give;
        @BindView(R.id.img_head)
        SimpleDraweeView img_head;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_from)
        TextView tv_from;
        @BindView(R.id.imv_vip)
        ImageView imv_vip;
        @BindView(R.id.tv_num)
        TextView tv_num;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by every row, so the one-second window covers taps across the whole list, not per
     * item.
     */
    long lastClickTime = 0;

    /**
     * Returns true when no more than 1000 ms have passed since the previous call, and records the
     * current time on every call, suppressed ones included. Since lastClickTime starts at 0, the
     * first tap passes. Taps at t, t+800 and t+1700 give false, true, true, because each gap (800,
     * then 900) is measured from the tap just before.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return records.size() + 1;
    }

    /**
     * 底部状态
     */
    public void setFooterState(int state) {
        // Only the footer row is rebound: with 5 records getItemCount is 6, so position 5 is
        // refreshed.
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setData(List<GiftRecordEntity> recordEntities) {
        // A null list is ignored and leaves the current rows untouched; otherwise the rows are
        // replaced wholesale.
        if (recordEntities != null) {
            records.clear();
            records.addAll(recordEntities);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing records, for example the next page; null is ignored.
     */
    public void addData(List<GiftRecordEntity> recordEntities) {
        if (recordEntities != null) {
            records.addAll(recordEntities);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the footer's views once per inflated footer, so onBindViewHolder only toggles their
     * visibility.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
