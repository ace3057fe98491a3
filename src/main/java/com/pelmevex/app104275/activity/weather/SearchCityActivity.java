/*
 * Lets the user pick a city for the weather screen: saved cities and a located-city entry fill
 * rv_content, and typing into et_input_city runs a keyword search whose results fill rv_city.
 * initData binds views, builds the adapters and location objects, loads saved cities and starts
 * location, then attaches the input listeners. Location callbacks never touch the adapter
 * directly; they send messages to uiHandler, which updates the current-city entry and swaps the
 * LocationClient. Tapping a saved city opens WeatherDetailActivity and posts a refresh event,
 * while deleting one removes it from the database, the adapter and savedCities together.
 */
package com.pelmevex.app104275.activity.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.SystemApi;
import com.pelmevex.app104275.activity.adapter.CityListAdapter;
import com.pelmevex.app104275.activity.adapter.CityListAdapter2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.StringPair;
import com.pelmevex.app104275.entity.BaiduEntity;
import com.pelmevex.app104275.entity.weather.CityInfoEntity;
import com.pelmevex.app104275.entity.weather.WeatherCityEntity;
import com.pelmevex.app104275.service.DraftService;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.LocationHelper;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends BaseActivity implements CityListAdapter.CityClickListener {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.et_input_city)
    EditText et_input_city;
    @BindView(R.id.rv_city)
    RecyclerView rv_city;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    private SystemApi<WeatherCityEntity> citySearchService;
    private CityListAdapter cityListAdapter;
    private CityListAdapter2 searchResultAdapter;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Name from the last successful location, empty until one arrives; onItemClick compares
     * against it so that picking the located city does not overwrite the stored weather city.
     */
    private String locatedCity = "";

    /**
     * Message codes sent to uiHandler by the location callbacks; only BAIDU_LBS_SUCCESS messages
     * carry data, the city under the LOCATION_CITY key.
     */
    public static final int BAIDU_LBS_FAIL = 1;
    public static final int BAIDU_LBS_SUCCESS = 2;

    /**
     * Positions reported by cityListAdapter are used as indexes into this list, so every removal
     * must hit both at the same position to keep them aligned.
     */
    private List<CityInfoEntity> savedCities;
    private int initialCityIndex;
    /**
     * Created with no explicit Looper, so it handles messages on the thread that builds the
     * activity; the location callbacks route their results through it before the adapter is
     * changed.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case BAIDU_LBS_FAIL:
                    // Type -1 is the state the adapter starts in from clearCurrentActivity, set
                    // again here when location fails or permission is refused.
                    cityListAdapter.setCurrentCityType(-1);
                    cityListAdapter.notifyDataSetChanged();
                    break;
                case BAIDU_LBS_SUCCESS:
                    String city = msg.getData().getString("LOCATION_CITY");
                    locatedCity = city;
                    // Stops the client that produced this fix and replaces it; later
                    // requestLocation calls in onRequestPermissionsResult and the stop in
                    // onDestroy then act on the replacement.
                    locationClient.stop();
                    locationClient = new LocationClient(SearchCityActivity.this);
                    cityListAdapter.setCurrentCityName(city);
                    cityListAdapter.setCurrentCityType(1);
                    cityListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);
        setSlidrCanBack();//设置滑动返回
        // Order matters: clearCurrentActivity must create locationHelper, locationClient and
        // cityListAdapter before loadGlobalAd uses them.
        clearCurrentActivity();
        loadGlobalAd();
        setListeners();
    }

    private void clearCurrentActivity() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        savedCities = new ArrayList<>();
        if (citySearchService == null)
            citySearchService = new SystemApi<>();

        cityListAdapter = new CityListAdapter(this);
        // The current-city entry stays at type -1 until uiHandler receives a successful location
        // and switches it to 1 with the city name.
        cityListAdapter.setCurrentCityType(-1);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(cityListAdapter);

        searchResultAdapter = new CityListAdapter2(this);
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setAdapter(searchResultAdapter);
        // Footer mode 0 is also what showCities sets once results are listed; afterTextChanged
        // switches to 1 before each search, and an empty successful reply sets 2.
        searchResultAdapter.setFooterMode(0);

    }

    private void loadGlobalAd() {
        savedCities = DraftService.getSavedCities();
        // A null or empty list leaves the adapter untouched, but savedCities still holds that
        // value, so onItemClick and onDeleteBtnCilck index into it as returned.
        if (savedCities != null && savedCities.size() > 0)
            cityListAdapter.updateCities(savedCities);
        // Location is requested here only when the permission check passes; otherwise the entry
        // stays at type -1 unless onRequestPermissionsResult later runs the same request.
        if (PermissionUtil.checkLocationPermission(SearchCityActivity.this)) {
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity result) {
                    // 61 and 161 are the location codes that carry a usable result
                    if (result.getErrorCode() == 61 || result.getErrorCode() == 161) {

                        LogUtil.i("定位城市：" + result.getCity());
                        // The city travels in a Bundle so the adapter update happens in uiHandler
                        // rather than inside the callback.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("LOCATION_CITY", result.getCity());
                        message.setData(bundle);
                        message.what = BAIDU_LBS_SUCCESS;
                        uiHandler.sendMessage(message);

                    } else {
                        uiHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                        // A new ConfirmDialog is built and shown on every failed result, pointing
                        // the user to the system settings.
                        showLocationDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    }
                }
            });
        }
    }

    private void setListeners() {
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Drops an insertion that is exactly one space or one newline by returning an
                // empty replacement; null keeps the insertion as typed. Typing a space is
                // rejected, while pasting "New York" passes because the source is not a lone
                // space.
                if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
                    return "";

                return null;

            }
        };
        et_input_city.setFilters(new InputFilter[]{spaceFilter});
        et_input_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed so that input made only of whitespace counts as empty and clears the
                // results instead of searching.
                String data = editable.toString().trim();
                if (!StringUtils.isEmpty(data)) {
                    // Every change sends a new request; replies for text the user has since
                    // changed are dropped in showCities by comparing the keyword with the current
                    // input.
                    searchResultAdapter.setFooterModeAndClear(1);
                    searchCity(data);
                } else {
                    searchResultAdapter.clearCities();
                }

            }
        });
        et_input_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus only opens the results list; it is closed by tv_cancel or the back
                // key, not by losing focus.
                if (hasFocus) {
                    rv_city.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-step behaviour as onBackPressed: the first press collapses an open
                // search, a later one finishes the activity.
                if (rv_city.getVisibility() == View.VISIBLE) {
                    rv_city.setVisibility(View.GONE);
                    hideSoftKeyboard();
                    et_input_city.clearFocus();
                    // setText("") fires afterTextChanged with empty text, which clears the results
                    // a second time.
                    et_input_city.setText("");
                    searchResultAdapter.clearCities();
                } else
                    finish();
            }
        });
    }

    private void searchCity(final String keyword) {
        citySearchService.getCityMore(keyword, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                showCities((WeatherCityEntity) result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT)
                        .show();
                loadingView.showFailed(true, errorCode);
                // The retry runs searchCity with whatever the input holds at click time, not with
                // the keyword that failed.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String data = "" + et_input_city.getText().toString();
                        searchCity(data);
                    }
                });
            }

            public void showCities(WeatherCityEntity weatherCityEntity) {
                super.onSuccess(weatherCityEntity);
                // Results for a keyword that no longer matches the input are ignored.
                if (!keyword.trim().equals(et_input_city.getText().toString().trim()))
                    return;
                // A ret of 0 with rows fills the list and sets footer 0; ret 0 with null or no
                // rows sets footer 2; any other ret changes nothing, leaving footer 1. For
                // example, typing "bei" then "beij" sends two requests, and if the "bei" reply
                // arrives last it is dropped above because the input now reads "beij".
                if (weatherCityEntity.getRet() == 0) {
                    if (weatherCityEntity.getData() != null && weatherCityEntity.getData().size() > 0) {
                        searchResultAdapter.updateCities(weatherCityEntity.getData());
                        searchResultAdapter.setFooterMode(0);
                    } else
                        searchResultAdapter.setFooterMode(2);
                }

            }
        });
    }

    @Override
    protected void initView() {
        // API levels 21 and 22 get no status bar change; every other level, including those below
        // 21, gets setBarStatus(false) and a dark status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        } else {
            setBarStatus(false);
            StatusBarHelper.setDarkStatusBar(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors tv_cancel: an open result list is collapsed and its input reset first, and only
        // a back press with the list hidden finishes the activity.
        if (rv_city.getVisibility() == View.VISIBLE) {
            rv_city.setVisibility(View.GONE);
            hideSoftKeyboard();
            searchResultAdapter.clearCities();
            et_input_city.clearFocus();
            et_input_city.setText("");
        } else
            finish();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_city.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // -1 is ignored; an out-of-range position or a null savedCities throws inside the try and
        // is only printed.
        if (position != -1) {
            try {
                Intent intent = new Intent(this, WeatherDetailActivity.class);
                intent.putExtra("city_name", savedCities.get(position).getCity_name());
                intent.putExtra("change_city", true);
                startActivity(intent);
                // The stored weather city changes only when the picked city differs from the
                // located one.
                if (!locatedCity.equals(savedCities.get(position).getCity_name()))
                    AppConfig.getInstance().setWeatherCity(savedCities.get(position).getCity_name());
                if (initialCityIndex == -1)
                    finish();
                // Posts a refresh_data event carrying the picked city name on the application bus
                // after the detail screen is started.
                MyApplication.getBus().post(new StringPair("refresh_data", savedCities.get(position).getCity_name()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        try {
            // Deletes the database row by city_id first, then the adapter row and the savedCities
            // entry at the same position. On any exception, neither step is retried.
            new Delete().from(CityInfoEntity.class).where("city_id=?", savedCities.get(position).getCity_id()).execute();
            cityListAdapter.removeCity(position);
            savedCities.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending location messages are removed first so none reaches the adapter after destroy,
        // then whichever LocationClient is current is stopped.
        uiHandler.removeCallbacksAndMessages(null);
        locationClient.stop();
        super.onDestroy();
    }

    /**
     * Builds a new dialog on each call without showing it; callers display it through showInfo.
     * Cancel only dismisses, while confirm dismisses and opens the system settings screen.
     */
    private ConfirmDialog showLocationDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(SearchCityActivity.this, R.style.DialogTheme);
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return confirmDialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtil.REQUEST_LOCATION) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading index 0; both that case and a denial send BAIDU_LBS_FAIL.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Same request and result handling as in loadGlobalAd, run once the location
                // permission is granted.
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity result) {
                        if (result.getErrorCode() == 61 || result.getErrorCode() == 161) {
                            LogUtil.i("定位城市：" + result.getCity());
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("LOCATION_CITY", result.getCity());
                            message.setData(bundle);
                            message.what = BAIDU_LBS_SUCCESS;
                            uiHandler.sendMessage(message);
                        } else {
                            uiHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                            showLocationDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        }
                    }
                });
            } else {
                uiHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
