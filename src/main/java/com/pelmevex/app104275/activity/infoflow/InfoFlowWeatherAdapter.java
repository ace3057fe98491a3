/*
 * A single-row vlayout delegate that shows a weather tip and icon from the `InfoFlowWeatherEntity`
 * given at construction. A tap branches on the entity's `weather_type`. A value of -1 opens
 * `SearchCityActivity` with `LOCATION_FAIL`, -2 ignores the tap, and any other value opens
 * `WeatherDetailActivity` for the entity's city. The same `LinearLayoutHelper` is created once and
 * returned on every request.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.weather.SearchCityActivity;
import com.pelmevex.app104275.activity.weather.WeatherDetailActivity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Description:天气
 */
public class InfoFlowWeatherAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowWeatherEntity weatherEntity;
    /**
     * The helper is created in the constructor and returned by every `onCreateLayoutHelper` call.
     */
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;

    public InfoFlowWeatherAdapter(Context context,
            InfoFlowWeatherEntity weatherEntity) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.weatherEntity = weatherEntity;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWeather((WeatherViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWeatherHolder(parent, viewType);
    }

    public WeatherViewHolder createWeatherHolder(ViewGroup parent, int
            viewType) {
        return new WeatherViewHolder(inflater.inflate
                (R.layout.item_weather, parent, false));
    }

    public void bindWeather(WeatherViewHolder holder, int position) {
        // The layout is forced visible on every bind.
        holder.weatherLayout.setVisibility(View.VISIBLE);
        holder.weatherText.setText(weatherEntity.getTips());
        // When `StringUtils.isEmpty` reports the icon empty, the bundled `ic_weather_02` image is
        // shown instead of loading a URL.
        if (!StringUtils.isEmpty(weatherEntity.getIcon())) {
            ImageLoader.load(holder.weatherIcon, weatherEntity
                    .getIcon() + "", 50, 50);
        } else {
            holder.weatherIcon.setImageResource(R.mipmap.ic_weather_02);
        }
        holder.weatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherEntity.getWeather_type() == -1) {
                    // 定位失败 进入选择界面
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    intent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(intent);
                } else if (weatherEntity.getWeather_type() == -2) {
                    // A weather type of -2 leaves the tap with no effect.
                    return;
                } else {
                    // 跳转到详情
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    // Only `city_name` is sent. Unlike a city switch, no `change_city` extra is
                    // added.
                    intent.putExtra("city_name", weatherEntity.getCity());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemViewType(int viewType) {

        // The single row always uses view type 207.
        return 207;
    }

    @Override
    public int getItemCount() {
        // This adapter always contributes exactly one row.
        return 1;
    }

    static class WeatherViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView weatherIcon;
        LinearLayout weatherLayout;
        TextView weatherText;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            weatherLayout = (LinearLayout) itemView.findViewById(R.id
                    .ll_weather);
            weatherText = (TextView) itemView.findViewById(R.id.tv_weather);
            weatherIcon = (SimpleDraweeView) itemView.findViewById(R.id
                    .imv_weather);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
