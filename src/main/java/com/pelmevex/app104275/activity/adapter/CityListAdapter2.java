/*
 * Shows a list of cities followed by one footer row whose spinner or "no city" text is chosen by
 * `mode`. Callers change the data through `updateCities`, `clearCities`, `setFooterMode` and
 * `setFooterModeAndClear`, and each of these notifies the RecyclerView itself. Tapping a city does
 * several things in order. It stores the city through `DraftService` when no record exists for its
 * id. It opens `WeatherDetailActivity` with `change_city` set and finishes the hosting activity.
 * It then saves the city name in `AppConfig` and posts a `refresh_data` event on the application
 * bus.
 */
package com.pelmevex.app104275.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.weather.WeatherDetailActivity;
import com.pelmevex.app104275.data.StringPair;
import com.pelmevex.app104275.entity.weather.CityInfoEntity;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int[] colors = { R.color.color_1, R.color
            .color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R
            .color.color_7, R.color.color_8 };

    /**
     * `getItemViewType` returns one of these two view types, and `onCreateViewHolder` branches on
     * them.
     */
    private final static int TYPE_CITY = 0;
    private final static int TYPE_FOOTER = 1;

    private LayoutInflater inflater;
    private List<CityInfoEntity> cities;
    private Context context;


    /**
     * Footer state. 0 hides both footer views, 1 shows the spinner and 2 shows the no-city text.
     * It starts at 1, so the first footer bind shows the progress bar.
     */
    private int mode = 1;
    private Activity activity;

    public CityListAdapter2(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        cities = new ArrayList<>();
        // The constructor casts the context, so it must be an `Activity` or a `ClassCastException`
        // is thrown here. The activity is kept so a city tap can finish it.
        this.activity = (Activity) context;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 cities the count is 4 and position 3 is
        // the footer. With no cities, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_CITY;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so the footer row exists even when the list is empty.
        return cities.size() + 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CITY) {
            View view = inflater.inflate(R.layout.item_search_city, parent, false);
            return new CityViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_city_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The white background is set on every bind, so a recycled footer always gets it back.
            footerHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // Any mode value other than 0, 1 or 2 leaves both views as the previous bind left
            // them.
            switch (mode) {
                case 0:

                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noCityText.setVisibility(View.GONE);
                    break;
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.noCityText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noCityText.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (holder instanceof CityViewHolder) {
            try {

                // Only non-footer positions reach this branch, so the position is always below
                // `cities.size()`.
                final CityInfoEntity city = cities.get(position);
                ((CityViewHolder) holder).contentText.setText(city.getCity_name() + "");
                ((CityViewHolder) holder).itemView.setOnClickListener
                        (
                                new View
                                        .OnClickListener
                                        () {
                                    @Override
                                    public void onClick(View v) {
                                        try {

                                            // The stored copy is written only when no entry exists
                                            // for this id, so tapping the same city again does not
                                            // save a duplicate.
                                            List<CityInfoEntity> s = DraftService.getCitiesById(city.getCity_id());
                                            if (s == null || s.size() == 0) {
                                                // A fresh entity is saved with only the id, name and
                                                // province copied over, not the displayed object
                                                // itself.
                                                CityInfoEntity cityInfoEntity = new
                                                        CityInfoEntity();
                                                cityInfoEntity.setCity_id(city.getCity_id());
                                                cityInfoEntity.setCity_name(city.getCity_name());
                                                cityInfoEntity.setProvince(city.getProvince());
                                                cityInfoEntity.save();
                                            }


                                            Intent intent = new Intent(context,
                                                    WeatherDetailActivity
                                                            .class);

                                            intent.putExtra("city_name", city.getCity_name());
                                            // `change_city` marks this launch as a city switch
                                            // rather than a plain detail view.
                                            intent.putExtra("change_city", true);
                                            context.startActivity(intent);

                                            // The hosting activity closes right after the detail
                                            // screen is started.
                                            activity.finish();

                                            // The config and bus updates run after navigation.
                                            // They pass the new city name to whatever reads
                                            // `AppConfig` or listens for `refresh_data`.
                                            AppConfig.getInstance().setWeatherCity(city.getCity_name());
                                            MyApplication.getBus().post(new StringPair
                                                    ("refresh_data", city.getCity_name()));

                                        } catch (Exception e) {
                                            // Any exception, for example from the database save,
                                            // skips the remaining steps. Steps already done are
                                            // not undone.
                                            e.printStackTrace();
                                        }
                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This replaces the whole list but leaves the footer mode unchanged. A null argument throws at
     * `addAll` after the list has already been cleared.
     */
    public void updateCities(List<CityInfoEntity> newCities) {
        cities.clear();
        cities.addAll(newCities);
        notifyDataSetChanged();
    }

    public void clearCities() {
        cities.clear();
        // Mode 0 leaves the footer row present but with both of its views hidden.
        mode = 0;
        notifyDataSetChanged();

    }

    public void setFooterMode(int mode) {
        this.mode = mode;
        // Only the footer row is rebound. Its index is `getItemCount() - 1`, which is the city
        // count.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Same as `setFooterMode`, but it also empties the list and refreshes everything. For example,
     * mode 2 leaves a single row showing the no-city text.
     */
    public void setFooterModeAndClear(int mode) {
        this.mode = mode;
        cities.clear();
        notifyDataSetChanged();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;


        public CityViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);

        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noCityText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noCityText = (TextView) itemView.findViewById(R.id.tv_footer_nocity);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
