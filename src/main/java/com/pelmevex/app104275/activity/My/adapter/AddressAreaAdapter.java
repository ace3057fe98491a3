/*
 * Shows a list of place names, one row per entry, and reports the tapped entry to a single
 * optional listener. Callers swap the whole list with setData when the picker moves to another
 * level.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;
import com.pelmevex.app104275.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the address picker (provinces, cities or areas); a tap hands the place to the
 * AreaClickListener.
 */
public class AddressAreaAdapter extends RecyclerView.Adapter<SelectTextViewHolder> {

    private Context context;
    /**
     * The adapter's own list of shown entries. setData replaces its contents rather than the list
     * object itself.
     */
    private List<AddressAreaEntity.AddressAreaData> areas = new ArrayList<>();
    private AreaClickListener areaClickListener;

    public AddressAreaAdapter(Context context) {
        this.context = context;
    }

    public interface AreaClickListener {
        void onAreaClick(AddressAreaEntity.AddressAreaData area);
    }

    public void setAreaClickListener(AreaClickListener listener) {
        this.areaClickListener = listener;
    }

    public void setData(List<AddressAreaEntity.AddressAreaData> data) {
        areas.clear();
        // A null list simply leaves the adapter empty, and the redraw still runs so the old rows
        // disappear.
        if (data != null) {
            areas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public SelectTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SelectTextViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(SelectTextViewHolder holder, int position) {
        // The entry is captured at each bind, so a recycled row reports the place it currently
        // shows, not the one it first held.
        final AddressAreaEntity.AddressAreaData area = areas.get(position);
        holder.tvContent.setText(area.getName());
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (areaClickListener != null) {
                    areaClickListener.onAreaClick(area);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }
}
