/*
 * Lays out one 48 dp row per forecast day in a vertical list. Each row holds the date, a weather
 * icon from WeatherIconMapper, the weather text and the temperature. setData rebuilds every row
 * from the list, so it can be called again with new data.
 */
package com.pelmevex.app104275.wedgit.WeatherView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.entity.weather.Weather15DayEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 功能：15 天天气预报，每天一行：日期、天气图标、天气、温度
 */
public class Weather15DayView extends LinearLayout {

    public Weather15DayView(Context context) {
        this(context, null);
    }

    public Weather15DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<Weather15DayEntity.DataEntity> days) {
        // Old rows are removed before the null check, so passing null leaves the view empty.
        removeAllViews();
        if (days == null) {
            return;
        }
        Context context = getContext();
        int rowHeight = ScreenUtil.dp2px(context, 48);
        int pad = ScreenUtil.dp2px(context, 15);
        for (Weather15DayEntity.DataEntity day : days) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, 0, pad, 0);

            // The three text cells get width 0 and weight 1, so they split the space left after
            // the 26 dp icon and the padding equally. Example: a 360 dp row minus 30 dp of padding
            // and the 26 dp icon leaves 304 dp, about 101 dp per cell.
            row.addView(createText(day.getDate(), Gravity.LEFT), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            ImageView icon = new ImageView(context);
            icon.setImageResource(WeatherIconMapper.getWeatherIcon(day.getWeather_code()));
            int iconSize = ScreenUtil.dp2px(context, 26);
            row.addView(icon, new LayoutParams(iconSize, iconSize));
            row.addView(createText(day.getWeather(), Gravity.CENTER), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            row.addView(createText(day.getTemperature(), Gravity.RIGHT), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    private TextView createText(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // Horizontal gravity is combined with vertical centring, so the text sits in the middle of
        // the 48 dp row.
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }
}
