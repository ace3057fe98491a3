/*
 * Lists country search results in a RecyclerView, one row per entry, each showing the country name
 * and its mobile prefix. setCountries replaces the whole list with a copy and redraws;
 * clearCountries empties it. Tapping a row passes that row's country entity to the listener set
 * through setOnCountryClickListener.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家码列表
 */
public class CountrySearchAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own list; setCountries copies into it rather than keeping the caller's list.
     */
    private List<CountryDetailEntity> countries;
    private CountryClickListener listener;
    public CountrySearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        countries = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row uses CountryHolder, since createCountryHolder is the only holder factory.
        bindCountryHolder(((CountryHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    // 创建国家条目ViewHolder
    public CountryHolder createCountryHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_country_detail, parent, false);
        return new CountryHolder(view);
    }

    // 绑定国家数据到ViewHolder
    public void bindCountryHolder(CountryHolder holder, int position) {

        // Any failure while binding, such as an index outside the list, is printed and the row is
        // left as it was.
        try {
            // 获取对应的国家数据
            final CountryDetailEntity country = countries.get(position);
            holder.tvCountryName.setText(country.getCountry());
            holder.tvCountryCode.setText(country.getMobile_prefix());

            // The click captures the country bound here, so the listener receives the entity
            // itself rather than a position.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before a row is tapped.
                    listener.onCountryClick(country);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the contents with a copy of the given list and redraws all rows.
     */
    public void setCountries(List<CountryDetailEntity> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
        notifyDataSetChanged();
    }

    public void clearCountries(){
        countries.clear();
        notifyDataSetChanged();
    }

    public void setOnCountryClickListener(CountryClickListener listener) {
        this.listener = listener;
    }

    public interface CountryClickListener {
        void onCountryClick(CountryDetailEntity countryDetail);
    }

    public class CountryHolder extends RecyclerView.ViewHolder {
        TextView tvCountryName;
        TextView tvCountryCode;
        View rootView;

        public CountryHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            tvCountryCode=itemView.findViewById(R.id.tv_country_code);
            tvCountryName=itemView.findViewById(R.id.tv_country_name);
        }
    }
}
