/*
 * Binds shipping address entries into swipe-menu rows that show a name, a phone number and a
 * joined address line, and turns a tap on a row into a choice of that address. The public list
 * methods replace, clear or trim the backing list, and each one redraws every row. configure sets
 * the mode and the bus tag and payload. The click listener reads these fields at tap time, so
 * configure only has to run before a row is tapped. Both tap paths finish the hosting activity.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app104275.data.common.IndexedText;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter2 extends com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = "g";
    /**
     * The adapter owns this list, and setAddresses copies entries into it instead of keeping the
     * caller's list.
     */
    List<MyShippingAddressEntity.MyShippingAddressData> addresses;
    Activity activity;
    private LayoutInflater inflater;
    /**
     * This is false until configure sets it, so by default a tap returns the address as the
     * activity result.
     */
    private boolean selectMode = false;
    private String eventTag;
    private String eventPayload;

    public ShippingAddressAdapter2(Activity activity) {
        this.activity = activity;
        addresses = new ArrayList<>();
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Every bound row shares this one span instance, and it colors only the default-address
     * prefix.
     */
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#ff8e33"));

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_my_shipping_address, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new AddressViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder)
        {
            // The position indexes straight into addresses, so it must be below getItemCount.
            final MyShippingAddressEntity.MyShippingAddressData address = addresses.get(position);
            AddressViewHolder addressViewHolder = (AddressViewHolder)holder;
            addressViewHolder.nameView.setText(address.getName());
            addressViewHolder.phoneView.setText(address.getMobile());
            SpannableString val;
            // Only a flag value of 1 marks the default. The four address parts are joined with no
            // separators, and String.concat throws on a null part.
            if (address.getIs_default() == 1)
            {
                val = new SpannableString("[默认地址]".concat(address.getProvince()).concat(address.getCity())
                        .concat(address.getArea()).concat(address.getDetail()));
                // The span covers characters 0 up to the prefix length, here 0 to 6, so the
                // address text after the prefix keeps its normal color.
                val.setSpan(highlightSpan,0, "[默认地址]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                val = new SpannableString(address.getProvince().concat(address.getCity()).concat(address.getArea())
                        .concat(address.getDetail()));
            }
            addressViewHolder.detailView.setText(val);
            // Each bind sets a new listener over the one from the row's earlier position, so a
            // recycled row acts on the address it shows now.
            addressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In select mode the chosen address id is posted on the bus; otherwise it is returned as the activity result
                    if (selectMode) {
                        IndexedText indexedText = new IndexedText(eventTag,eventPayload);
                        // The bus event carries the address id, not the row position.
                        indexedText.setIndex(address.getAid());
                        MyApplication.getBus().post(indexedText);
                        activity.finish();
                    } else {
                        // This reuses the intent that started the activity, so its original extras
                        // go back along with the address under result code 107.
                        Intent intent = activity.getIntent();
                        intent.putExtra("address_detail", address);
                        activity.setResult(107, intent);
                        activity.finish();
                    }
                }
            });

        }
    }

    public void setAddresses(List<MyShippingAddressEntity.MyShippingAddressData> data)
    {
        // The old rows are cleared first, so a null data list throws from addAll after the list is
        // already empty.
        addresses.clear();
        addresses.addAll(data);
        notifyDataSetChanged();
    }
    public void clear()
    {
        addresses.clear();
        notifyDataSetChanged();
    }

    public void removeAt(int index)
    {
        // This removes by position and shifts later entries down. An index outside the list throws
        // IndexOutOfBoundsException.
        addresses.remove(index);
        notifyDataSetChanged();
    }
    public MyShippingAddressEntity.MyShippingAddressData getItem(int position)
    {
        return addresses.get(position);
    }
    class AddressViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        TextView phoneView;
        TextView detailView;
        /**
         * It holds the same row view passed to the base holder, so the click listener covers the
         * whole row.
         */
        View itemView;
        AddressViewHolder(View item) {
            super(item);
            itemView = item;
            nameView = (TextView) item.findViewById(R.id.tv_name);
            phoneView = (TextView) item.findViewById(R.id.tv_phone);
            detailView = (TextView) item.findViewById(R.id.tv_address_detail);
        }
    }

    /**
     * The listener reads these values on click, so calling this changes the behavior of rows
     * already on screen.
     */
    public void configure(boolean selectMode,String tag,String payload) {
        this.selectMode = selectMode;
        this.eventTag = tag;
        this.eventPayload = payload;
    }
}
