/*
 * Shows a wallet income and expense list: one row per entry in items, plus a single status row at
 * the end whose look comes from footerState. The page fills rows with setData for the first page
 * and addData for later pages, and moves the status row through setFooterState. Tapping the retry
 * text sets the loading state here and then posts message 1103 to the page's Handler so the page
 * can request again. Tapping an entry row starts the detail screen with that entry's id.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.wallet.MyAssetBalanceDetailActivity;
import com.pelmevex.app104275.entity.my.MyAssetBalanceEntity;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_AGAIN;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOAD_MORE;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

/**
 * 钱包收支明细：每行一笔（类型、时间、金额），点行打开这一笔的详情；最后一行是加载状态。
 * 1204 为明细行，1203 为加载状态行。
 * 加载状态：1103 加载中，1104 上拉加载更多，1105 没有更多，1106 点击重试（发 1103 给页面重新请求）。
 */
public class AssetBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Holds entry rows only, because the status row is never stored here; adapter position i maps
     * to items.get(i) for every i below items.size().
     */
    private List<MyAssetBalanceEntity.DataEntity> items = new ArrayList<>();
    /**
     * Starts as loading, so the first layout shows the progress bar before any data arrives.
     */
    private int footerState = STATE_LOADING;

    public AssetBalanceAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the status row, so an empty list still shows it at position 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the last is an entry row: with 3 entries, positions 0 to 2 give
        // 1204 and position 3 gives 1203.
        if (position < getItemCount() - 1) {
            return 1204;
        }
        return 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1203) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new AssetViewHolder(inflater.inflate(R.layout.item_asset_balance, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AssetViewHolder) {
            AssetViewHolder assetHolder = (AssetViewHolder) holder;
            // Only positions below items.size() get an entry holder, so this index stays in range.
            final MyAssetBalanceEntity.DataEntity item = items.get(position);
            assetHolder.typeText.setText(item.getType());
            assetHolder.timeText.setText(item.getDate());
            assetHolder.amountText.setText(item.getAmount());
            assetHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyAssetBalanceDetailActivity.class);
                    // The detail screen reads the entry's id under this extra key.
                    intent.putExtra("asset_detail_id", item.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // One of the four views is shown when footerState matches one of the four states; any
            // other value hides all of them.
            footerHolder.progressBar.setVisibility(footerState == STATE_LOADING ? View.VISIBLE : View.GONE);
            footerHolder.loadMoreText.setVisibility(footerState == STATE_LOAD_MORE ? View.VISIBLE : View.GONE);
            footerHolder.noMoreText.setVisibility(footerState == STATE_NO_MORE ? View.VISIBLE : View.GONE);
            footerHolder.againText.setVisibility(footerState == STATE_AGAIN ? View.VISIBLE : View.GONE);
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to loading before asking the page to reload, which hides the retry
                    // text until the page sets a new state.
                    setFooterState(STATE_LOADING);
                    handler.sendEmptyMessage(1103);
                }
            });
        }
    }

    /**
     * 第一页：替换全部明细
     */
    public void setData(List<MyAssetBalanceEntity.DataEntity> data) {
        // Clearing before adding leaves only the new page in the list, and the full refresh also
        // redraws the status row.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 下一页：追加到末尾
     */
    public void addData(List<MyAssetBalanceEntity.DataEntity> data) {
        // Captured before adding. With 20 entries and a page of 10, the new rows are announced at
        // positions 20 to 29, and the status row moves to 30.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void setFooterState(int state) {
        footerState = state;
        // Redraws only the last position, the status row, which sits right after the current
        // entries.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Holds the three text views of one entry row, looked up once for each inflated view.
     */
    static class AssetViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView timeText;
        TextView amountText;

        AssetViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }

    /**
     * Inside this adapter the simple name refers to this nested holder; only the state constants
     * come from the statically imported class.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;
        TextView noMoreText;
        TextView againText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
