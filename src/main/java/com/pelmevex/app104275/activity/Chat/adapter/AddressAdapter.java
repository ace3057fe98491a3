/*
 * Shows search results as place rows followed by one footer row whose state the screen drives. The
 * screen feeds pages through addAll, empties the list with clear, and steers the footer with
 * setFooterState or hideFooter, and each call redraws the rows it affects. Binding turns a tapped
 * PoiInfo into the activity's result intent and finishes the activity. The handler given to the
 * constructor goes only to the footer binding.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found near the user for a group address. A tap returns the place to the picking screen
 * as its result ("name", "latitude", "longitude") and closes it. The last row is the footer.
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Types are decided by position alone. Positions below pois.size() are places, and the
     * position equal to pois.size() is the footer.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Activity activity;
    private Handler handler;
    private List<PoiInfo> pois = new ArrayList<>();
    /**
     * The footer starts shown and in the loading state, which matches a first page that is still
     * being fetched.
     */
    private int footerState = FooterViewHolder.STATE_LOADING;
    private boolean footerShown = true;

    public AddressAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        return position < pois.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return FooterViewHolder.create(parent);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_choosepoi, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            final PoiInfo poi = pois.get(position);
            AddressViewHolder itemHolder = (AddressViewHolder) holder;
            itemHolder.poiInfo.setText(poi.name);
            itemHolder.poiLocation.setText(poi.address);
            // The check icon is hidden on every place row, and picking works by tapping the row
            // itself.
            itemHolder.icChoose.setVisibility(View.GONE);
            itemHolder.poiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("name", poi.name);
                    // Coordinates travel as strings, so latitude 31.23 becomes "31.23". A place
                    // without a location sends empty strings instead.
                    data.putExtra("latitude", poi.location == null ? "" : "" + poi.location.latitude);
                    data.putExtra("longitude", poi.location == null ? "" : "" + poi.location.longitude);
                    // The result is set before finish so the calling screen receives it with
                    // RESULT_OK.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            if (footerShown) {
                ((FooterViewHolder) holder).bind(footerState, handler, FooterViewHolder.STATE_LOADING);
            } else {
                ((FooterViewHolder) holder).hide();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer row is always counted, even while hidden. An empty list therefore still has
        // one row, and the footer sits at pois.size().
        return pois.size() + 1;
    }

    /**
     * Appends rather than replaces, so a new search must call clear first or old places stay above
     * the new ones. A null page adds nothing but still redraws.
     */
    public void addAll(List<PoiInfo> list) {
        if (list != null) {
            pois.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        pois.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerShown = true;
        footerState = state;
        // getItemCount() - 1 is the footer's position; with 20 places the footer is row 20.
        notifyItemChanged(getItemCount() - 1);
    }

    public void hideFooter() {
        // Hiding keeps the row in the count but binds it through hide(). A later setFooterState
        // shows it again.
        footerShown = false;
        notifyItemChanged(getItemCount() - 1);
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout poiLayout;
        TextView poiInfo;
        TextView poiLocation;
        ImageView icChoose;

        AddressViewHolder(View itemView) {
            super(itemView);
            poiLayout = (RelativeLayout) itemView.findViewById(R.id.poi_ll);
            poiInfo = (TextView) itemView.findViewById(R.id.poi_info);
            poiLocation = (TextView) itemView.findViewById(R.id.poi_location);
            icChoose = (ImageView) itemView.findViewById(R.id.ic_choose);
        }
    }
}
