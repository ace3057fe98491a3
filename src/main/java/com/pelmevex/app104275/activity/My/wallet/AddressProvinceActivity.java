/*
 * Walks the user through a province, city and district choice in a single RecyclerView and returns
 * the three names to the caller with result code 103. The step a tap belongs to is set by
 * provinceName and cityName: both empty means a province, only cityName empty means a city, and
 * otherwise a district, which ends the screen. Each step loads its list through ShopApi, the
 * loading flag ignores taps while a request runs, and province and city lists are cached.
 * onBackPressed steps back one level and clears the names and IDs below it, and the city and
 * district callbacks drop replies for a province or city the user has left.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.adapter.AddressAreaAdapter;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.wallet.AddressAreaEntity;
import com.squareup.okhttp.Request;

import java.util.List;

public class AddressProvinceActivity extends BaseActivity{
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AddressAreaAdapter adapter;
    /**
     * Set while a list is being loaded; onAreaClick ignores taps while it is true, and the
     * callbacks clear it except when they drop a stale reply.
     */
    private boolean loading;

    private ShopApi<AddressAreaEntity> provinceRequest, cityRequest, areaRequest;
    /**
     * provinces lasts as long as the screen; cities only holds the current province's list, since
     * onBackPressed clears it when the user leaves the city step.
     */
    private List<AddressAreaEntity.AddressAreaData> provinces, cities;

    // 记录被点击的省ID与名
    private int provinceId;
    /**
     * An empty name means that level is not chosen yet; the IDs are sent with the list requests
     * and compared with IDs captured when the request was sent, to detect stale replies.
     */
    private int cityId;
    private String provinceName;
    private String cityName;
    private String areaName;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_province);

        setSlidrCanBack();
        // Binds the views, so it has to run before the toolbar and RecyclerView are used below.
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        loadGlobalAd();
        loadProvinces();
    }

    /**
     * 关联视图控件
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void loadGlobalAd() {
        // One adapter serves all three steps; each step swaps its rows with setData.
        adapter = new AddressAreaAdapter(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter.setAreaClickListener(new AddressAreaAdapter.AreaClickListener() {
            @Override
            public void onAreaClick(AddressAreaEntity.AddressAreaData addressAreaData) {
                // Blocks a second tap from advancing a step before that step's list has arrived.
                if (loading) {
                    return;
                }
                // E.g. the first tap sets provinceName and loads cities; the next tap, with
                // cityName still empty, sets the city; the third tap is a district and ends the
                // screen.
                if (TextUtils.isEmpty(provinceName)) {//若省为空：点击选择省——跳到城市
                    provinceId = addressAreaData.getId();
                    provinceName = addressAreaData.getName();
                    loadCities();
                } else if (TextUtils.isEmpty(cityName)) {//若城市为空：点击选择城市——跳到县区
                    cityId = addressAreaData.getId();
                    cityName = addressAreaData.getName();
                    loadAreas();
                } else {//选择县区——回传省市县地址名称
                    areaName = addressAreaData.getName();
                    // 设置为返回数据
                    Intent resultIntent = getIntent();//返回原Activity的Intent
                    resultIntent.putExtra("address_province_name", provinceName);
                    resultIntent.putExtra("address_city_name", cityName);
                    resultIntent.putExtra("address_area_name", areaName);
                    AddressProvinceActivity.this.setResult(103, resultIntent);
                    AddressProvinceActivity.this.finish();
                }
            }
        });
    }

    /**
     * 加载省列表
     */
    private void loadProvinces() {
        // Set even on the cached path and cleared again before returning.
        loading = true;
        if (provinces != null && provinces.size() > 0) {
            adapter.setData(provinces);
            loading = false;
            return;
        }
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        if (provinceRequest == null) {
            provinceRequest = new ShopApi<>();
        }
        // A retry from the failed view calls loadProvinces again.
        provinceRequest.getProvinces(new ApiResultCallback() {
            @Override
            public void onSuccess(Object t) {
                handleSuccess((AddressAreaEntity) t);

            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View
                        .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadProvinces();
                        }
                    });
                }
                loading = false;
            }

            public void handleSuccess(AddressAreaEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // 请求列表返回成功

                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    // Only a non-empty list is cached and shown; an empty reply leaves the adapter
                    // as it was and is requested again next time.
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        provinces = entity.getData();
                        adapter.setData(entity.getData());
                    }
                } else {
                    // 请求列表失败
                    if (loadingView != null) {
                        // 错误视图，重试点击
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View
                            .OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadProvinces();
                            }
                        });
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * 加载城市列表并显示
     */
    private void loadCities() {
        loading = true;

        // Filled only here and cleared when the user leaves this province, so the cache is used
        // when stepping back from the district step.
        if (cities != null && cities.size() > 0) {
            adapter.setData(cities);
            loading = false;
            return;
        }
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        if (cityRequest == null) {
            cityRequest = new ShopApi<>();
        }
        // Captures the province this request is for, so that handleSuccess can compare it with
        // provinceId once the reply arrives.
        final int requestedProvinceId = provinceId;
        cityRequest.getCities(provinceId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object t) {
                handleSuccess((AddressAreaEntity) t);

            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View
                        .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadCities();
                        }
                    });
                }
                loading = false;
            }

            public void handleSuccess(AddressAreaEntity entity) {
                super.onSuccess(entity);
                // The user has left this province; the list now belongs to another step.
                if (TextUtils.isEmpty(provinceName) || requestedProvinceId != provinceId) {
                    // The spinner that this request opened is closed only if no newer load is
                    // running, e.g. after back to the cached province list, which has cleared
                    // loading.
                    if (!loading && loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    return;
                }
                if (entity.getRet() == 0) {
                    // 请求列表返回成功

                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    if (entity.getData() != null && entity.getData().size() > 0) {
                        cities = entity.getData();
                        adapter.setData(entity.getData());
                    } else {
                        // An empty city list undoes the province choice while the province list
                        // stays on screen, so the next tap is taken as a province again.
                        provinceName = "";
                        provinceId = 0;
                    }
                } else {
                    // 请求列表失败
                    if (loadingView != null) {
                        // 错误视图，重试点击
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View
                            .OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadCities();
                            }
                        });
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * 加载区列表并显示
     */
    private void loadAreas() {
        // District lists are not cached, so each visit requests them again.
        loading = true;

        if (loadingView != null) {
            loadingView.showLoading(true);
        }

        if (areaRequest == null) {
            areaRequest = new ShopApi<>();
        }
        // Captures the city this request is for; handleSuccess compares it with cityId.
        final int requestedCityId = cityId;
        areaRequest.getAreas(cityId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object t) {
                handleSuccess((AddressAreaEntity) t);

            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View
                        .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadAreas();
                        }
                    });
                }
                loading = false;
            }

            public void handleSuccess(AddressAreaEntity entity) {
                super.onSuccess(entity);
                // The user has left this city; the list now belongs to another step.
                if (TextUtils.isEmpty(cityName) || requestedCityId != cityId) {
                    if (!loading && loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    return;
                }
                if (entity.getRet() == 0) {
                    // 请求地址列表返回成功

                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    if (entity.getData() != null && entity.getData().size() > 0) {
                        adapter.setData(entity.getData());
                    } else {
                        // An empty district list undoes the city choice while the city list stays
                        // shown, so the next tap picks a city again.
                        cityName = "";
                        cityId = 0;
                    }
                } else {
                    // 请求列表失败
                    if (loadingView != null) {
                        // 错误视图，重试点击
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View
                            .OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadAreas();
                            }
                        });
                    }
                }
                loading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 如果选择了城市不为空，代表选中了城市，重置城市及其以下数据
        if (!TextUtils.isEmpty(cityName)) {
            // From the district step: forgets the city and shows the city list again, from the
            // cache when it is filled.
            cityName = "";
            cityId = 0;
            loadCities();
            // 如果选中了省不为空，代表选中了市，回到省列表，重置省及其以下的数据
        } else if (!TextUtils.isEmpty(provinceName)) {
            // From the city step: forgets the province and empties the city cache, so the next
            // province fetches its own cities.
            provinceName = "";
            provinceId = 0;
            // 城市列表加载失败时尚未缓存
            if (cities != null) {
                cities.clear();
            }
            loadProvinces();
        } else {
            // 都为空，退出当前页
            finish();
        }
    }

    // 常规返回
    public void backClick(View view) {
        // The toolbar's back goes through onBackPressed, so it also steps back one level rather
        // than closing the screen.
        onBackPressed();
    }
}
