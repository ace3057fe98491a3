/*
 * Builds the rows of a payment screen from one PayInfoEntity.DataEntity: a single header row, then
 * one row per entry in PAY_NAMES. The header row shows the title, the amount, the optional address
 * block and the remark box. The adapter keeps the chosen address text and the typed remark in its
 * own fields, so they survive rebinding. setData must come first, because getItemCount stays 0
 * until data is set. setAddress and clearAddress then change the address field and rebind only row
 * 0. The screen reads the result back through getRemark and getAmount, and it learns which payment
 * row was tapped from the message the adapter sends to its Handler.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.wallet.MyShippingAddressActivity;
import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;
import com.pelmevex.app104275.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app104275.entity.wallet.PayInfoEntity;

/**
 * The cashier: what is paid and how much, the delivery address (for orders that need one; a tap
 * picks another, which comes back as result 107), a remark, then the ways to pay. A tap on a way
 * to pay sends its message to the screen's handler: 0 Alipay, 1 WeChat, 2 wallet balance (asks
 * for the pay password), 3 gold.
 */
public class PayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: position 0 is always the header; every later position is a payment row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PAY = 1;
    /**
     * A row's index in this array is also the message code it sends, and the array's length fixes
     * how many payment rows appear.
     */
    private static final String[] PAY_NAMES = {"支付宝支付", "微信支付", "余额支付", "金币支付"};

    private Activity activity;
    private Handler handler;
    private PayInfoEntity.DataEntity data;
    /**
     * Address lines shown in the header; while both are null or empty the header shows the
     * pick-an-address prompt instead.
     */
    private String addressName;
    private String addressDetail;
    /**
     * Starts empty rather than null, so getRemark returns "" before the user types anything.
     */
    private String remark = "";

    public PayAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Expects non-null data, since data.getAddress() is read at once. The first address in the
     * list is preselected. An empty or null list leaves the earlier address strings as they were.
     * A full notify is needed because the row count goes from 0 to 1 + PAY_NAMES.length.
     */
    public void setData(PayInfoEntity.DataEntity data) {
        this.data = data;
        if (data.getAddress() != null && data.getAddress().size() > 0) {
            PayInfoEntity.DataEntity.AddressEntity address = data.getAddress().get(0);
            // Two spaces separate the name from the mobile number; the detail line joins province,
            // city, area and street with no separator.
            addressName = address.getName() + "  " + address.getMobile();
            addressDetail = address.getProvince() + address.getCity() + address.getArea() + address.getDetail();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the preselected address with the one the user picked; only the header row depends
     * on it, so only row 0 is rebound.
     */
    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        addressName = address.getName() + "  " + address.getMobile();
        addressDetail = address.getProvince() + address.getCity() + address.getArea() + address.getDetail();
        notifyItemChanged(0);
    }

    /**
     * Nulling both fields makes the next header bind fall back to the prompt text.
     */
    public void clearAddress() {
        addressName = null;
        addressDetail = null;
        notifyItemChanged(0);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The amount to pay, as text.
     */
    public String getAmount() {
        return data == null ? "" : data.getAmount();
    }

    /**
     * Holds the last text seen by the header's TextWatcher, so it is current as of the latest
     * edit.
     */
    public String getRemark() {
        return remark;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_PAY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_pay_header, parent, false);
            return new HeaderViewHolder(view);
        }
        return SelectTextViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemCount is 0 while data is null, so data is set whenever any row is bound.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.tvTitle.setText(data.getTitle());
            header.tvAmount.setText("¥" + data.getAmount());
            // The address block is shown only when need_address is exactly 1; any other value
            // hides it, together with its click target.
            if (data.getNeed_address() == 1) {
                header.rlAddress.setVisibility(View.VISIBLE);
                // An empty name means no address is known, so the prompt is shown and the old
                // detail line is blanked.
                if (TextUtils.isEmpty(addressName)) {
                    header.tvAddressName.setText("请选择收货地址");
                    header.tvAddressDetail.setText("");
                } else {
                    header.tvAddressName.setText(addressName);
                    header.tvAddressDetail.setText(addressDetail);
                }
                header.rlAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivityForResult(new Intent(activity, MyShippingAddressActivity.class), 107);
                    }
                });
            } else {
                header.rlAddress.setVisibility(View.GONE);
            }
            // A recycled header still holds the watcher from its previous bind. Removing it before
            // setText keeps the watchers from piling up, since each bind adds a fresh one.
            if (header.remarkWatcher != null) {
                header.etRemark.removeTextChangedListener(header.remarkWatcher);
            }
            // Restores the stored remark into a recycled or recreated EditText; the new watcher is
            // attached only afterwards.
            header.etRemark.setText(remark);
            header.remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    remark = s.toString();
                }
            };
            header.etRemark.addTextChangedListener(header.remarkWatcher);
            return;
        }
        // Payment rows start at position 1, so position 1 maps to index 0 and position 4 maps to
        // index 3.
        final int payIndex = position - 1;
        SelectTextViewHolder row = (SelectTextViewHolder) holder;
        row.tvContent.setText(PAY_NAMES[payIndex]);
        // Only indexes 2 and 3 show a figure, the wallet balance or the gold; the other rows get
        // an empty extra line, so a recycled row keeps no stale text.
        if (payIndex == 2) {
            row.tvExtra.setText("余额 " + data.getBalance());
        } else if (payIndex == 3) {
            row.tvExtra.setText("金币 " + data.getGold());
        } else {
            row.tvExtra.setText("");
        }
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler receives the index as msg.what with no other payload.
                handler.sendEmptyMessage(payIndex);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With data set this is 1 + 4 = 5 rows; with no data the list is empty.
        return data == null ? 0 : 1 + PAY_NAMES.length;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAmount;
        RelativeLayout rlAddress;
        TextView tvAddressName;
        TextView tvAddressDetail;
        EditText etRemark;
        TextWatcher remarkWatcher;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_pay_title);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_pay_amount);
            rlAddress = (RelativeLayout) itemView.findViewById(R.id.rl_address);
            tvAddressName = (TextView) itemView.findViewById(R.id.tv_address_name);
            tvAddressDetail = (TextView) itemView.findViewById(R.id.tv_address_detail);
            etRemark = (EditText) itemView.findViewById(R.id.et_remark);
        }
    }
}
