/*
 * Lists the cash red packet records on top of PagedListFragment. initView builds the shop loader
 * and the nested RecordAdapter and hands the list to the base class, whose paging drives
 * requestPage with record type 1. Page 1 replaces the records and later pages append to them. The
 * base class sets the footer through setFooterState. RecordAdapter keeps one extra last row for
 * that footer, and each record row shows the message, time and amount and opens the red packet
 * details for its record id.
 */
package com.pelmevex.app104275.fragment.packet;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.redpacket.RedPacketDetailsActivity;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.base.PagedListFragment;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;
import com.pelmevex.app104275.entity.packet.RedPacketRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包"现金红包"页：抢到的现金红包记录（祝福语、时间、金额），按页加载；点一条看红包详情。
 */
public class RedPacketShareFragment extends PagedListFragment {

    /**
     * 记录类型：1 我领到的红包
     */
    private static final int RECORD_TYPE = 1;

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    private RecordAdapter adapter;
    private ShopApi<RedPacketRecordEntity> loader;

    public static RedPacketShareFragment newInstance() {
        return new RedPacketShareFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red_packet_share;
    }

    @Override
    protected void initView() {
        loader = new ShopApi<>();
        adapter = new RecordAdapter(context, handler);
        setUpList(recyclerView, swipeRefreshLayout, adapter);
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterCode(state);
    }

    @Override
    protected void requestPage() {
        // getPackageRecord takes the record type before the page number.
        loader.getPackageRecord(RECORD_TYPE, page, new PageCallback<RedPacketRecordEntity>() {
            @Override
            public void onSuccess(RedPacketRecordEntity entity) {
                if (!accepted(entity.getRet())) {
                    return;
                }
                // Rows are replaced only for page 1; a null or empty data list leaves the adapter
                // as it was and reports no rows to pageShown.
                boolean gotRows = entity.getData() != null && entity.getData().size() > 0;
                if (gotRows && page == 1) {
                    adapter.setRecords(entity.getData());
                } else if (gotRows) {
                    adapter.appendRecords(entity.getData());
                }
                pageShown(gotRows, "还没有领到过现金红包");
            }
        });
    }

    /**
     * 红包记录，最后一行是加载状态
     */
    static class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Position records.size() is the footer and every position before it is a record, so
         * record rows index records directly by position.
         */
        private static final int TYPE_RECORD = 1;
        private static final int TYPE_FOOTER = 2;

        private Context context;
        private Handler handler;
        /**
         * The footer shows loading until the base class reports another state through
         * setFooterState.
         */
        private int footerCode = FOOTER_LOADING;
        private List<RedPacketRecordEntity.DataEntity> records = new ArrayList<>();

        RecordAdapter(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        void setRecords(List<RedPacketRecordEntity.DataEntity> list) {
            records.clear();
            records.addAll(list);
            notifyDataSetChanged();
        }

        void appendRecords(List<RedPacketRecordEntity.DataEntity> list) {
            int start = records.size();
            records.addAll(list);
            // New rows go in where the footer was: with 20 records the footer sits at 20, ten new
            // rows fill positions 20 to 29, and the footer moves to 30.
            notifyItemRangeInserted(start, list.size());
        }

        void setFooterCode(int code) {
            footerCode = code;
            // The footer is always the last position, so only that row is rebound; with no records
            // it is position 0.
            notifyItemChanged(getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_RECORD;
        }

        @Override
        public int getItemCount() {
            // The extra one is the footer row, so the count is never below 1.
            return records.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
            }
            return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_red_packet_record, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecordViewHolder) {
                RecordViewHolder recordHolder = (RecordViewHolder) holder;
                // position is below records.size() here, because only the last position gets the
                // footer type.
                final RedPacketRecordEntity.DataEntity record = records.get(position);
                recordHolder.msgText.setText(record.getMsg());
                recordHolder.timeText.setText(record.getTime());
                // The amount is shown as returned, with a 元 suffix and no formatting.
                recordHolder.amountText.setText(record.getAmt() + "元");
                recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                        // The record id goes in as the "pid" extra; the listener is set on every
                        // bind, so a recycled row opens the record it now shows.
                        intent.putExtra("pid", record.getId());
                        context.startActivity(intent);
                    }
                });
            } else {
                ((BaseViewHolder) holder).setFooterState(footerCode, handler);
            }
        }

        static class RecordViewHolder extends RecyclerView.ViewHolder {
            TextView msgText;
            TextView timeText;
            TextView amountText;

            RecordViewHolder(View itemView) {
                super(itemView);
                // The three text views are looked up once per holder and reused each time the row
                // is rebound.
                msgText = (TextView) itemView.findViewById(R.id.tv_content);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                amountText = (TextView) itemView.findViewById(R.id.tv_money);
            }
        }
    }
}
