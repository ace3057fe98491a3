/*
 * Shows a forecast of up to 15 days for the city named in the launching intent. initData binds the
 * view and reads city_name, then clearCurrentActivity requests the forecast through SystemApi. The
 * callback shows loading before the request, hands the days to weather15DayView on success, and
 * shows a failed state on a network error or non-zero ret. Each failed state's click runs
 * clearCurrentActivity again, which reuses the existing service and resends the same request.
 */
package com.pelmevex.app104275.activity.weather;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.SystemApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.weather.Weather15DayEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.WeatherView.Weather15DayView;
import com.squareup.okhttp.Request;

public class Weather15DayActivity extends BaseActivity {

    @BindView(R.id.weather15DayView)
    Weather15DayView weather15DayView;
    private String cityName;
    private SystemApi<Weather15DayEntity> forecastService;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather15_day);
        ButterKnife.bind(this);
        setSlidrCanBack();//设置滑动返回
        cityName = getIntent().getStringExtra("city_name");
        // A missing or empty extra becomes an empty string, and the request is still sent with it.
        if (StringUtils.isEmpty(cityName))
            cityName = "";
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        if (forecastService == null)
            forecastService = new SystemApi<>();
        forecastService.getCityWeatherMore(cityName, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                showForecast((Weather15DayEntity) result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Loading is shown before every attempt, retries included, and dismissed at the
                // start of showForecast.
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                loadingView.showFailed(false, errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearCurrentActivity();
                    }
                });
            }

            public void showForecast(Weather15DayEntity forecast) {
                super.onSuccess(forecast);
                loadingView.dismissLoadingView();
                if (forecast.getRet() == 0) {
                    // Caps the list at 15 days: a reply with 20 entries passes subList(0, 15), the
                    // first 15, while 15 or fewer pass unchanged.
                    if (forecast.getData().size() > 15)
                        weather15DayView.setData(forecast.getData().subList(0, 15));
                    else
                        weather15DayView.setData(forecast.getData());
                } else {
                    // A non-zero ret uses the same failed state as a network error, with ret
                    // passed as the error code.
                    loadingView.showFailed(false, forecast.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearCurrentActivity();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onBackPressed() {
        // Back always finishes, whether it comes from the system key or from backClick.
        finish();
    }

    public void backClick(View v) {
        onBackPressed();
    }
}
