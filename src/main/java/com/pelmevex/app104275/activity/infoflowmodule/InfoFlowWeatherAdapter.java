/*
 * Shows a one-row weather strip (view type 207) with a tip text and an icon taken from
 * InfoFlowWeatherEntity, and routes taps by weather_type. The layout helper and inflater are
 * created once in the constructor, and createHelper returns that same helper every time. A tap
 * after a location failure opens city search, type -2 does nothing, and any other type opens the
 * detail screen for the entity's city. A module click is reported in every case except -2.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.weather.SearchCityActivity;
import com.pelmevex.app104275.activity.weather.WeatherDetailActivity;
import com.pelmevex.app104275.base.module.QfModuleAdapter;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.StringUtils;

public class InfoFlowWeatherAdapter extends QfModuleAdapter<InfoFlowWeatherEntity, InfoFlowWeatherAdapter.WeatherViewHolder> {
    public Context context;
    public LayoutHelper helper;
    public InfoFlowWeatherEntity entity;
    public LayoutInflater inflater;

    public InfoFlowWeatherAdapter(Context context, InfoFlowWeatherEntity entity) {
        this.context = context;
        helper = new LinearLayoutHelper();
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper createHelper() {
        return helper;
    }

    @Override
    public void bindViewHolder(@NonNull WeatherViewHolder holder, int position, int modulePosition) {
        InfoFlowWeatherAdapter.WeatherViewHolder viewHolder = (InfoFlowWeatherAdapter.WeatherViewHolder) holder;
        // The container is set visible on each bind, whatever its earlier state.
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.tipsText.setText(entity.getTips());
        // An empty icon URL falls back to the bundled weather icon; otherwise the icon is loaded
        // at 50 by 50.
        if (!StringUtils.isEmpty(entity.getIcon())) {
            ImageLoader.load(viewHolder.iconImage, entity.getIcon() + "", 50, 50);
        } else {
            viewHolder.iconImage.setImageResource(R.mipmap.ic_weather_02);
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type -1 sends LOCATION_FAIL set to -1 to the city search screen.
                if (entity.getWeather_type() == -1) {//-1 代表定位失败
                    Intent it = new Intent(context, SearchCityActivity.class);
                    it.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(it);
                } else if (entity.getWeather_type() == -2) {
                    // Type -2 returns before the report below, so such taps are neither handled
                    // nor counted.
                    return;
                } else {
                    Intent it = new Intent(context, WeatherDetailActivity.class);
                    it.putExtra("city_name", entity.getCity());
                    context.startActivity(it);
                }
                // Reported with this module's position; 207 matches the view type.
                AdvertisingStatistics.reportModuleClick(207,0,modulePosition,0);
            }
        });
    }


    @Override
    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeatherViewHolder(inflater.inflate(R.layout.item_weather, parent, false));
    }

    @Override
    public InfoFlowWeatherEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 207;
    }

    /**
     * Holds the container, tip text and icon views looked up once from item_weather.
     */
    public static class WeatherViewHolder extends RecyclerView.ViewHolder {
        public WeatherViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_weather);
            tipsText = (TextView) itemView.findViewById(R.id.tv_weather);
            iconImage = (SimpleDraweeView) itemView.findViewById(R.id.imv_weather);
        }

        public LinearLayout container;
        public TextView tipsText;
        public SimpleDraweeView iconImage;

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }
    }
}
