/*
 * Shows hourly weather as a horizontally scrolling strip of fixed-width columns, each stacking the
 * time, a weather icon and the temperature. The scroll view holds a single horizontal
 * LinearLayout, and setData refills that container rather than the scroll view itself.
 */
package com.pelmevex.app104275.wedgit.WeatherView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.entity.weather.WeatherHourEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 功能：逐小时天气，横向滑动，每小时一列：时间、天气图标、温度
 */
public class Weather24HourView extends HorizontalScrollView {

    private final LinearLayout container;

    public Weather24HourView(Context context) {
        this(context, null);
    }

    public Weather24HourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView accepts only one direct child, so every column goes into this
        // container.
        addView(container);
    }

    public void setData(List<WeatherHourEntity> hours) {
        // Clearing first makes repeated calls replace the columns; passing null leaves the strip
        // empty.
        container.removeAllViews();
        if (hours == null) {
            return;
        }
        Context context = getContext();
        // Columns are 60 dp wide whatever their text, so the strip's width grows with the list.
        // For example, 24 hours give 1440 dp, which scrolls on any narrower screen.
        int columnWidth = ScreenUtil.dp2px(context, 60);
        int pad = ScreenUtil.dp2px(context, 8);
        for (WeatherHourEntity hour : hours) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.setPadding(0, pad, 0, pad);
            column.addView(createText(hour.getTime()));
            ImageView icon = new ImageView(context);
            icon.setImageResource(WeatherIconMapper.getWeatherIcon(hour.getWeather_code()));
            int iconSize = ScreenUtil.dp2px(context, 26);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            // The 8 dp margins above and below the icon, together with the column's 8 dp top and
            // bottom padding, set the vertical spacing within each column.
            iconParams.topMargin = pad;
            iconParams.bottomMargin = pad;
            column.addView(icon, iconParams);
            column.addView(createText(hour.getTemperature()));
            container.addView(column, new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }
}
