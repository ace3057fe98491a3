/*
 * Shows a fast-scroll indexed list of countries plus a search overlay, and returns the picked
 * country by posting it on the application event bus and closing. On start the country groups come
 * from a local cache under one fixed key. Only when that cache is missing or empty is the list
 * fetched from the network, and a non-empty response is written back to the same key. Tapping the
 * search bar copies the index adapter's flat items into a snapshot, which each keystroke filters
 * by country name into a second list shown in a RecyclerView.
 */
package com.pelmevex.app104275.activity.login;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.activity.adapter.CountryListAdapter;
import com.pelmevex.app104275.activity.adapter.CountrySearchAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.login.AllCountryEntity;
import com.pelmevex.app104275.entity.login.CountryDetailEntity;
import com.pelmevex.app104275.entity.login.SelectCountryEntity;
import com.pelmevex.app104275.util.CacheStore;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.ilv_content)
    IndexableListView ilv_content;
    @BindView(R.id.ll_search_country)//点击搜索框组件
            LinearLayout ll_search_country;
    @BindView(R.id.rl_search)//搜索视图隐藏部分
            RelativeLayout rl_search;
    @BindView(R.id.edit_country_name)//搜索输入框
            EditText edit_country_name;
    @BindView(R.id.cancel)//取消按钮
            TextView cancel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created once in clearCurrentActivity and reused by every retry of requestCountries.
     */
    private AccountApi<SelectCountryEntity> countryRequest;//网络请求用于展示索引列表

    private CountryListAdapter indexAdapter;

    private CacheStore dataCache;
    /**
     * Shared by the cache read in initData and the cache write in handleSuccess; if only one side
     * changed, every start would miss the cache and go to the network.
     */
    private final String cacheKey = "select_country";//用于缓存

    private CountrySearchAdapter countryAdapter;//用于展示搜索结果的列表
    /**
     * Snapshot of the index adapter's flat items, rebuilt each time the search bar is tapped;
     * filterCountries reads only this list.
     */
    private List<AllCountryEntity> allCountries = new ArrayList<>();//所有的国家集合
    /**
     * Reused buffer that filterCountries clears and refills on each non-empty keystroke before it
     * is handed to the search adapter.
     */
    private List<CountryDetailEntity> searchResults = new ArrayList<>();//搜索关键字返回的国家集合
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Layout and binding must come first because this call uses bound views. This call must in
        // turn precede loadGlobalAd, which sets listeners on the adapters created here, and the
        // cache read, which needs dataCache assigned here.
        clearCurrentActivity();
        loadGlobalAd();
        // A cached entity counts only when its data list is non-null with at least one group; a
        // cached entity with an empty list still triggers requestCountries.
        SelectCountryEntity cacheData =
                (SelectCountryEntity) dataCache.getAsObject(cacheKey);
        if (cacheData != null && cacheData.getData() != null
                && cacheData.getData().size() > 0) {
            indexAdapter.setCountryGroups(cacheData.getData());
        } else {
            requestCountries();
        }
    }

    /**
     * Hides the toolbar title and zeroes its content insets, then creates the request object, both
     * adapters and the cache handle and attaches each adapter to its list; nothing is loaded here.
     */
    private void clearCurrentActivity() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        countryRequest = new AccountApi<>();
        indexAdapter = new CountryListAdapter(this);
        ilv_content.setFastScrollEnabled(true);
        ilv_content.setAdapter(indexAdapter);
        dataCache = CacheStore.get(this);

        countryAdapter=new CountrySearchAdapter(this);
        recyclerView.setAdapter(countryAdapter);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // 设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Registers the index selection, search-bar, text and search-result listeners; it depends on
     * both adapters and the edit field being ready.
     */
    private void loadGlobalAd() {
        /**
         * 索引列表项选择
         */
        indexAdapter.setCountrySelectListener(new CountryListAdapter.CountrySelectListener() {
            @Override
            public void onCountrySelected(CountryDetailEntity entity) {
                // A null selection is ignored and the screen stays open.
                if(entity!=null){
                    // The country is delivered as an event on the application bus; this activity
                    // sets no result intent.
                    MyApplication.getBus().post(entity);
                    finish();
                }
            }
        });
        /**
         * 搜索框点击事件
         */
        indexAdapter.setSearchBarListener(new CountryListAdapter.SearchBarClickListener() {
            @Override
            public void OnClick() {
                try{
                   // The snapshot is rebuilt on every tap, so groups loaded after an earlier tap
                   // are included.
                   allCountries.clear();
                    if(indexAdapter.getFlatItems()!=null&&indexAdapter.getFlatItems().size()>=0){
                        allCountries.addAll(indexAdapter.getFlatItems());
                    }
                    ll_search_country.setVisibility(View.VISIBLE);
                    // Any exception in this block is only printed, which leaves the overlay in
                    // whatever state it had reached.
                    showKeyboard();
                    edit_country_name.requestFocus();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        /**
         * 搜索框动态获取输入值
         */
        edit_country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try{
                    // An empty key resets the search view. A non-empty key is matched against the
                    // snapshot; typing "an", for example, keeps every country row whose name
                    // contains "an".
                    String key=editable.toString();
                    if(StringUtils.isEmpty(key)){//关键字为空
                        countryAdapter.clearCountries();
                        recyclerView.setVisibility(View.GONE);
                    }else{//关键字不为空
                        filterCountries(key);//筛选搜索数据
                        if(searchResults.size()>0){
                            countryAdapter.setCountries(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.dismissLoadingView();
                        }else{
                            // With no matches, the loading view shows its empty state using the
                            // search container's current height.
                            loadingView.showEmpty(R.mipmap.icon_empty,"没有搜索结果",rl_search.getHeight());
                        }
                   }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        /**
         * 搜索结果展示列表点击事件
         */
        countryAdapter.setOnCountryClickListener(new CountrySearchAdapter.CountryClickListener() {
            @Override
            public void onCountryClick(CountryDetailEntity country) {
                if(country!=null){
                    MyApplication.getBus().post(country);//通过event传递到其他页面
                    finish();//结束当前页面
                }
            }
        });
    }

    /**
     * 请求所有的国家列表
     */
    private void requestCountries() {
        // Each path below dismisses this loading view, and each failure path installs a retry
        // click that calls this method again.
        loadingView.showLoading(true);

        countryRequest.getNationalMobile(new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // onSuccess only casts and forwards; the handling lives in handleSuccess.
                handleSuccess((SelectCountryEntity) o);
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
            public void onError(Request request, Exception e, int errorNo) {

                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                    // The error number from the callback is passed straight to the failure view.
                    loadingView.showFailed(errorNo);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestCountries();

                        }
                    });
                }
            }

            // Only a non-empty data list updates the index and the cache. A non-null entity with
            // an empty list only dismisses the loading view and leaves the list as it was. A null
            // entity shows failure code 9998. An exception while applying the data shows the
            // entity's ret value, or 9998 if the entity is null.
            public void handleSuccess(SelectCountryEntity userSettingsEntity) {
                super.onSuccess(userSettingsEntity);
                try {
                    if (userSettingsEntity != null) {
                        if (userSettingsEntity.getData() != null
                                && userSettingsEntity.getData().size() > 0) {
                            indexAdapter.setCountryGroups(userSettingsEntity.getData());
                            // Runs after the adapter has taken the groups, so an exception in
                            // setCountryGroups leaves the cache unchanged.
                            dataCache.put(cacheKey, userSettingsEntity);
                        }
                        loadingView.dismissLoadingView();
                    }else{
                        if(loadingView!=null){
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(9998);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestCountries();
                                }
                            });
                        }
                    }
                } catch (Exception e) {

                    if(loadingView!=null){
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(userSettingsEntity != null ? userSettingsEntity.getRet() : 9998);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestCountries();
                            }
                        });
                    }

                }
            }
        });

    }

    /**
     * 通过key值筛选满足国家
     */
    private void filterCountries(String key){
        // Only entries with an empty letter are tested, so entries that carry a letter never
        // appear in the results. The test is a substring match on the country name: key "ia"
        // matches "India" but not "Iran".
        searchResults.clear();
        for(AllCountryEntity e:allCountries){
            if(StringUtils.isEmpty(e.getLetter())){
                if(e.getCountryEntity().getCountry().contains(key)){
                    searchResults.add(e.getCountryEntity());
                }
            }
        }
    }

    /**
     * 单击事件按钮统一集合
     */
    @OnClick({R.id.btn_back,R.id.cancel,R.id.ll_search_country//默认视图
    })
    public void onClick(View view) {
        // Cancel differs from tapping the overlay container only in also dismissing the loading
        // view, which clears any empty-results state left by a search.
        switch (view.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.cancel://取消
                loadingView.dismissLoadingView();
                ll_search_country.setVisibility(View.GONE);
                hideSoftKeyboard();
                break;
            case R.id.ll_search_country://点击搜索框视图
                hideSoftKeyboard();
                ll_search_country.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
    * 关闭键盘事件
    */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus, because the hide call needs a focused view's window token.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 开启键盘
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so if the keyboard is already visible this call
        // hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes and posts no event, so no country is delivered.
        finish();
    }

    @Override
    protected void initView() {
        // Below API 21, and from API 23 on, the bar status is switched off and the helper's dark
        // status bar is applied; API 21 and 22 skip both calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setBarStatus(false);
            StatusBarHelper.setDarkStatusBar(this);
        }
    }
}
