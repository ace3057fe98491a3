package com.pelmevex.app104275.wedgit.WeatherView;

import android.content.Context;
import android.text.TextUtils;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;

/**
 * 功能：天气代码（"00" 晴、"01" 多云、"02" 阴……）对应的天气图标
 * <p>
 * The icons follow the art naming ic_weather_&lt;two-digit code&gt;; a code without its own icon
 * (or no code) gets ic_weather_02.
 */
public class WeatherIconMapper {

    public static int getWeatherIcon(String weatherCode) {
        if (TextUtils.isEmpty(weatherCode)) {
            return R.mipmap.ic_weather_02;
        }
        String code = weatherCode.trim();
        if (code.length() == 1) {
            code = "0" + code;
        }
        Context context = MyApplication.getInstance();
        int id = context.getResources().getIdentifier("ic_weather_" + code, "mipmap", context.getPackageName());
        return id != 0 ? id : R.mipmap.ic_weather_02;
    }
}
