/*
 * Shows a weather detail page for one city. initData or onNewIntent read the city name and the
 * change flag from the intent, then loadGlobalAd asks SystemApi for that city's detail. On a zero
 * return code the callback fills, in order, the ad carousel, current conditions, three forecast
 * days, the hourly chart and four advice cards. Otherwise, or on a network error, the loading view
 * shows a failure whose click retries the same request. The city name and change flag are also
 * read by the 15-day link and by exitPage, which posts a refresh event on the app bus before
 * finishing when the flag is set.
 */
package com.pelmevex.app104275.activity.weather;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.SystemApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.data.StringPair;
import com.pelmevex.app104275.entity.weather.WeatherAdviseEntity;
import com.pelmevex.app104275.entity.weather.WeatherDetailDataEntity;
import com.pelmevex.app104275.entity.weather.WeatherDetailEntity;
import com.pelmevex.app104275.entity.weather.WeatherHourEntity;
import com.pelmevex.app104275.fragment.adapter.WeatherAdAdapter;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.CyclePaiViewPager;
import com.pelmevex.app104275.wedgit.WeatherView.Weather24HourView;
import com.pelmevex.app104275.wedgit.WeatherView.WeatherIconMapper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Created once in initData and reused for every load and retry, including loads started from
     * onNewIntent.
     */
    private SystemApi<WeatherDetailEntity> detailLoader;

    /**
     * City sent to the detail request and passed on to the 15-day page. It is set to an empty
     * string when the intent has no usable value, so it is never null after initData.
     */
    private String cityName;

    @BindView(R.id.sdv_weather_head)
    SimpleDraweeView sdvHead;
    @BindView(R.id.imv_weather_term)
    ImageView imvWeatherTerm;
    @BindView(R.id.tv_header_temperature)
    TextView tvHeaderTemperature;
    @BindView(R.id.tv_header_city)
    TextView tvHeaderCity;
    @BindView(R.id.tv_lunar)
    TextView tv_lunar;
    @BindView(R.id.view_header_line)
    View viewHeaderLine;
    @BindView(R.id.tv_header_weather)
    TextView tvHeaderWeather;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.tv_wind_value)
    TextView tvWindValue;
    @BindView(R.id.tv_ray)
    TextView tvRay;
    @BindView(R.id.weather24HourView)
    Weather24HourView weather24HourView;
    @BindView(R.id.tv_ray_value)
    TextView tvRayValue;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_index_value)
    TextView tvIndexValue;
    @BindView(R.id.imv_weather_first)
    ImageView imvWeatherFirst;
    @BindView(R.id.tv_first_day)
    TextView tvFirstDay;
    @BindView(R.id.tv_first_day_weather)
    TextView tvFirstDayWeather;
    @BindView(R.id.view_first_day_line)
    View viewFirstDayLine;
    @BindView(R.id.tv_first_day_index)
    TextView tvFirstDayIndex;
    @BindView(R.id.tv_first_day_temperature)
    TextView tvFirstDayTemperature;
    @BindView(R.id.imv_weather_second)
    ImageView imvWeatherSecond;
    @BindView(R.id.tv_second_day)
    TextView tvSecondDay;
    @BindView(R.id.tv_second_day_weather)
    TextView tvSecondDayWeather;
    @BindView(R.id.view_second_day_line)
    View viewSecondDayLine;
    @BindView(R.id.tv_second_day_index)
    TextView tvSecondDayIndex;
    @BindView(R.id.tv_second_day_temperature)
    TextView tvSecondDayTemperature;
    @BindView(R.id.imv_weather_third)
    ImageView imvWeatherThird;
    @BindView(R.id.tv_third_day)
    TextView tvThirdDay;
    @BindView(R.id.tv_third_day_weather)
    TextView tvThirdDayWeather;
    @BindView(R.id.view_third_day_line)
    View viewThirdDayLine;
    @BindView(R.id.tv_third_day_index)
    TextView tvThirdDayIndex;
    @BindView(R.id.tv_third_day_temperature)
    TextView tvThirdDayTemperature;
    @BindView(R.id.tv_see_15_day)
    TextView tvSee15Day;
    @BindView(R.id.imv_advise_temperature)
    ImageView imvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature)
    TextView tvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature_detail)
    TextView tvAdviseTemperatureDetail;
    @BindView(R.id.imv_advise_ray)
    ImageView imvAdviseRay;
    @BindView(R.id.tv_advise_ray)
    TextView tvAdviseRay;
    @BindView(R.id.tv_advise_ray_detail)
    TextView tvAdviseRayDetail;
    @BindView(R.id.imv_advise_pm)
    ImageView imvAdvisePm;
    @BindView(R.id.tv_advise_pm)
    TextView tvAdvisePm;
    @BindView(R.id.tv_advise_pm_detail)
    TextView tvAdvisePmDetail;
    @BindView(R.id.imv_advise_clothes)
    ImageView imvAdviseClothes;
    @BindView(R.id.tv_advise_clothes)
    TextView tvAdviseClothes;
    @BindView(R.id.tv_advise_clothes_detail)
    TextView tvAdviseClothesDetail;
    @BindView(R.id.activity_weather_detail)
    FrameLayout activityWeatherDetail;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rl_toolbar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_add_city)
    ImageView iv_add_city;

    //广告
    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;
    @BindView(R.id.tv_ad_divide)
    View tv_ad_divide;
    @BindView(R.id.cycleViewpager)
    CyclePaiViewPager cycleViewpager;
    @BindView(R.id.indicator_default)
    CircleIndicator indicator_default;

    /**
     * Backing list for the ad carousel. It is created in clearCurrentActivity and only cleared and
     * refilled afterwards, so showAd must not run before initData.
     */
    private List<WeatherDetailDataEntity.WeatherAdEntity> adList;
    /**
     * True when the caller asked for the home page to refresh on exit; read only by exitPage.
     */
    private boolean changeCity;

    @Override
    protected void initView() {

    }

    /**
     * The steps must run in this order: the layout must be set before ButterKnife.bind can find
     * the views, and the views must be bound before the toolbar and ad sizes are touched.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather_detail);
        StatusBarHelper.setTransparentStatusBar(this);
        setBarStatus(false);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // On API 18 and below the toolbar keeps no top margin. On newer versions it is pushed down
        // by the status bar height so it is not drawn under the transparent status bar.
        if (Build.VERSION.SDK_INT <= 18) {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = 0;
        } else {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight(this);
        }
        detailLoader = new SystemApi<>();
        // A missing extra gives null, which the empty check below turns into an empty string.
        cityName = getIntent().getStringExtra("city_name");
        changeCity = getIntent().getBooleanExtra("change_city", false);
        if (StringUtils.isEmpty(cityName)) {
            cityName = "";
        }
        clearCurrentActivity();
        loadGlobalAd();
        iv_add_city.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * Sets the ad area to a fixed aspect from the screen width. For example, with a width of 1080,
     * 1080 / 3.3023 ≈ 327.04, which is truncated to 327 px for both the container and the pager.
     */
    private void clearCurrentActivity() {
        adList = new ArrayList<>();
        rl_ad.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        cycleViewpager.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the change_city read on the next
        // line sees the new value and not the one from the first launch.
        setIntent(intent);
        cityName = intent.getStringExtra("city_name");
        changeCity = getIntent().getBooleanExtra("change_city", false);
        if (StringUtils.isEmpty(cityName)) {
            cityName = "";
        }
        // The activity is reused, so adList and the ad sizes from initData stay in place; showAd
        // clears the list before refilling it.
        loadGlobalAd();
    }

    /**
     * Requests the full weather detail for cityName. Each retry click calls this method again with
     * the current cityName.
     */
    private void loadGlobalAd() {
        detailLoader.getCityWeatherDetail(cityName,
                new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleEntity((WeatherDetailEntity) result);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The loading view is shown before the request goes out and is dismissed
                        // only in handleEntity, so a failed request leaves it in its failed state
                        // until a retry succeeds.
                        loadingView.showLoading(false);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int statusCode) {
                        // The HTTP status code is passed to the failure display, and its click
                        // handler restarts the whole request.
                        loadingView.showFailed(false, statusCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGlobalAd();
                            }
                        });
                    }

                    public void handleEntity(WeatherDetailEntity entity) {
                        super.onSuccess(entity);
                        loadingView.dismissLoadingView();
                        // Return code 0 means success. Any other code is shown through the same
                        // failure display as a network error, with the return code in place of a
                        // status code.
                        if (entity.getRet() == 0) {
                            // showAd catches its own exceptions, so a bad ad payload does not stop
                            // the sections after it. The later calls have no such guard and will
                            // throw on missing data.
                            showAd(entity.getData());
                            showCurrentWeather(entity.getData());
                            showForecast(entity.getData());
                            showHourlyWeather(entity.getData().getHourData());
                            showAdvises(entity.getData().getAdvices());
                        } else {
                            loadingView.showFailed(false, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadGlobalAd();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Hides the ad area and divider when data or its ad list is null or empty. Otherwise it
     * rebuilds the adapter from adList and starts auto scrolling.
     */
    private void showAd(WeatherDetailDataEntity data) {
        try {
            if (data != null && data.getAd() != null) {
                adList.clear();
                adList.addAll(data.getAd());
                if (adList.size() == 0) {
                    rl_ad.setVisibility(View.GONE);
                    tv_ad_divide.setVisibility(View.GONE);
                    return;
                }
                rl_ad.setVisibility(View.VISIBLE);
                tv_ad_divide.setVisibility(View.VISIBLE);
                WeatherAdAdapter adAdapter = new WeatherAdAdapter(context);
                adAdapter.setData(adList);
                cycleViewpager.setAdapter(adAdapter);
                cycleViewpager.setItemCount(adList.size());
                indicator_default.setViewPager(cycleViewpager);
                // With several ads, for example three, the pager gets type 1 and the dots
                // indicator is shown. With exactly one ad the pager gets type 0 and the indicator
                // is hidden.
                if (adList.size() > 1) {
                    cycleViewpager.setPagerType(1);
                    indicator_default.setVisibility(View.VISIBLE);
                    indicator_default.setViewPager(cycleViewpager);
                } else {
                    cycleViewpager.setPagerType(0);
                    indicator_default.setVisibility(View.GONE);
                }
                cycleViewpager.startAutoScroll();
            } else {
                rl_ad.setVisibility(View.GONE);
                tv_ad_divide.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCurrentWeather(WeatherDetailDataEntity data) {
        tvHeaderTemperature.setText(data.getTemperature());
        tvHeaderCity.setText(data.getArea());
        tv_lunar.setText(data.getLunar());
        tvHeaderWeather.setText(data.getWeather());
        tvWind.setText(data.getWind_direction());
        tvWindValue.setText(data.getWind_power());
        tvRay.setText(data.getUv());
        tvRayValue.setText(data.getUv_power());
        tvIndex.setText(data.getAir());
        tvIndexValue.setText(data.getAir_quality());
        imvWeatherTerm.setImageResource(data.getWeatherTermImg(data.getSeason()));
        sdvHead.setImageURI(Uri.parse("res:///" + data.getWeatherHeadBgImg(data.getWeather_code())));
    }

    /**
     * Requires T1, T2 and T3 to be non-null, since each is dereferenced without a check.
     */
    private void showForecast(WeatherDetailDataEntity data) {
        tvFirstDay.setText(data.getT1().getDate());
        tvFirstDayWeather.setText(data.getT1().getWeather());
        tvFirstDayTemperature.setText(data.getT1().getTemperature());
        tvFirstDayIndex.setText(data.getT1().getAir_quality());
        imvWeatherFirst.setImageResource(WeatherIconMapper.getWeatherIcon(data.getT1()
                .getWeather_code()));

        tvSecondDay.setText(data.getT2().getDate());
        tvSecondDayWeather.setText(data.getT2().getWeather());
        tvSecondDayTemperature.setText(data.getT2().getTemperature());
        tvSecondDayIndex.setText(data.getT2().getAir_quality());
        imvWeatherSecond.setImageResource(WeatherIconMapper.getWeatherIcon(data.getT2()
                .getWeather_code()));

        tvThirdDay.setText(data.getT3().getDate());
        tvThirdDayWeather.setText(data.getT3().getWeather());
        tvThirdDayTemperature.setText(data.getT3().getTemperature());
        tvThirdDayIndex.setText(data.getT3().getAir_quality());
        imvWeatherThird.setImageResource(WeatherIconMapper.getWeatherIcon(data.getT3()
                .getWeather_code()));

        // The 15-day link gets its listener only here, so it does nothing until a load has
        // succeeded.
        tvSee15Day.setOnClickListener(this);
    }

    //天气信息
    private void showHourlyWeather(List<WeatherHourEntity> newssList) {
        weather24HourView.setData(newssList);
    }

    //建议
    private void showAdvises(List<WeatherAdviseEntity> adviseList) {
        tvAdviseTemperature.setText(adviseList.get(0).getTitle());
        tvAdviseTemperatureDetail.setText(adviseList.get(0).getDetail());

        tvAdviseRay.setText(adviseList.get(1).getTitle());
        tvAdviseRayDetail.setText(adviseList.get(1).getDetail());

        tvAdvisePm.setText(adviseList.get(2).getTitle());
        tvAdvisePmDetail.setText(adviseList.get(2).getDetail());

        tvAdviseClothes.setText(adviseList.get(3).getTitle());
        tvAdviseClothesDetail.setText(adviseList.get(3).getDetail());
    }

    /**
     * System back goes through exitPage, so the refresh event is posted on this path too, not only
     * when the toolbar back icon is tapped.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Takes the same exit path as system back.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_15_day:
                Intent intent = new Intent(this, Weather15DayActivity.class);
                // Passes the same possibly empty cityName that the detail request used.
                intent.putExtra("city_name", cityName);
                startActivity(intent);
                break;
            case R.id.iv_add_city:
                startActivity(new Intent(this, SearchCityActivity.class));
                break;
            case R.id.iv_back:
                exitPage();
                break;
            default:
                break;
        }
    }

    /**
     * Posts a refresh_action pair with a null value on the app bus only when change_city was true,
     * then closes the page.
     */
    private void exitPage() {
        if (changeCity) {
            MyApplication.getBus().post(new StringPair("refresh_action", null));
        }
        finish();
    }

}
