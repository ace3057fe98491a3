/*
 * Shows a two-tab pager of nearby people and nearby posts, with toolbar buttons for a filter
 * dialog and for clearing the user's shared location. initData checks login, records whether an
 * ACTION_VIEW launch made this the task root, and calls clearCurrentActivity to find views and
 * build the pager. The filter dialog posts its choices on the app bus. The clear button asks for
 * confirmation, calls deleteLbsInfo, posts ClearLocationEvent on success and, after a 500 ms
 * delay, reports the result and goes back.
 */
package com.pelmevex.app104275.activity.Pai;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Pai.adapter.PaiNearPagerAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.ClearLocationEvent;
import com.pelmevex.app104275.entity.chat.NearbyEntity;
import com.pelmevex.app104275.entity.pai.PaiNearbyDiaogEntity;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.DrawableTintUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.pelmevex.app104275.wedgit.dialog.NearbyDialog;

/**
 * 附近
 */
public class PaiNearActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;

    private ViewPager viewPager;
    /**
     * Titles for the two pager pages; index 0 is the people list, and the filter and clear buttons
     * are shown only on that page.
     */
    private final String[] tabTitles = {"附近的人", "附近动态"};

    private PaiNearPagerAdapter pagerAdapter;

    private Toolbar toolbar;

    private Unbinder unbinder;

    private NearbyDialog filterDialog;
    private ConfirmDialog2 clearDialog;

    private ImageView filterButton;
    private ImageView clearAddressButton;
    /**
     * Read from the show_dynamic intent extra; true opens the pager on page 1.
     */
    private boolean showDynamic = false;//是否跳转到动态界面，true为是，false为否
    private ForumApi<NearbyEntity> nearbyRequest;
    private ProgressDialog progressDialog;

    /**
     * Set just before each clear-location request starts.
     */
    private long requestStartTime;
    /**
     * True only when an ACTION_VIEW launch left this activity as the task root; back then goes to
     * the main tab instead of just finishing.
     */
    private boolean taskRoot = false;//是否为任务栈的根界面

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_near);
        unbinder = ButterKnife.bind(this);
        // The login redirect only runs when loadingView is non-null; otherwise setup continues for
        // a logged-out user.
        if (loadingView != null && !UserSession.getInstance().isLoggedIn()) {// 没有登录，启动登录界面
            Intent toLogin = new Intent(context, LoginActivity.class);
            startActivity(toLogin);
            finish();
            return;
        }
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                taskRoot = true;
            } else {
                taskRoot = false;
            }
        }
        clearCurrentActivity();
    }

    @Override
    protected void initView() {

    }

    /**
     * Reads the extra, finds the views and builds the pager; onResume calls it again after a
     * deferred login.
     */
    private void clearCurrentActivity() {
        showDynamic = getIntent().getBooleanExtra("show_dynamic",false);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        filterButton = (ImageView) findViewById(R.id.iv_filter);
        clearAddressButton = (ImageView) findViewById(R.id.iv_clear_address);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        loadGlobalAd();

        filterButton.setOnClickListener(this);
        clearAddressButton.setOnClickListener(this);
    }

    private void loadGlobalAd() {
        // An offscreen limit of 2 keeps both pages alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PaiNearPagerAdapter(getSupportFragmentManager(), tabTitles);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // INVISIBLE rather than GONE hides the two buttons on page 1 while keeping their
                // layout space.
                if (position == 0) {
                    filterButton.setVisibility(View.VISIBLE);
                    clearAddressButton.setVisibility(View.VISIBLE);
                } else {
                    filterButton.setVisibility(View.INVISIBLE);
                    clearAddressButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (showDynamic) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                if (filterDialog == null) {
                    filterDialog = new NearbyDialog(context);
                }
                // The icon stays tinted while the dialog is open; the dismiss listener below puts
                // back the unselected icon.
                filterButton.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_filter_choose), ContextCompat.getColor(context, R.color.color_vice)));
                // The dialog is created once and reused; its listeners are set again on each
                // click. Confirm posts the sex, time and distance filter on the bus.
                filterDialog.setListener(new NearbyDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int sex, int time, int distance) {
                        MyApplication.getBus().post(new PaiNearbyDiaogEntity(sex,time,distance));
                    }
                });
                filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        filterButton.setImageResource(R.mipmap.icon_filter_unchoose);
                    }
                });
                filterDialog.show();
                break;

            case R.id.iv_clear_address:
                clearAddressButton.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_clear_address_choose), ContextCompat.getColor(context, R.color.color_vice)));
                if (clearDialog == null) {
                    clearDialog = new ConfirmDialog2(context);
                }
                clearDialog.showInfo("清除位置信息并退出", "清除位置信息后，别人将不能查看到你", "确定", "取消");
                clearDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                        // Dismisses first, then starts the request, which shows its own progress
                        // dialog.
                        requestClearLocation();
                    }
                });
                clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                    }
                });
                clearDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        clearAddressButton.setImageResource(R.mipmap.icon_clear_address_unchoose);
                    }
                });
                break;
        }
    }

    private void requestClearLocation() {
        // The API object and progress dialog are created on first use and reused on later clears.
        if (nearbyRequest == null) {
            nearbyRequest = new ForumApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
        requestStartTime = System.currentTimeMillis();
        nearbyRequest.deleteLbsInfo(new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((NearbyEntity) o);
            }

            public void handleResult(final NearbyEntity nearbyEntity) {
                super.onSuccess(nearbyEntity);
                long currentTime = System.currentTimeMillis();
                long costTime = currentTime - requestStartTime;
                if (nearbyEntity.getRet() == 0) {
                    // Success is announced on the bus right away, before the delayed UI result
                    // below.
                    MyApplication.getBus().post(new ClearLocationEvent());
                }
                // Waits 500 ms on a new Handler before dismissing the progress dialog and showing
                // the toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClearResult(nearbyEntity);
                    }
                }, 500);
            }
        });
    }

    private void onClearResult(NearbyEntity nearbyEntity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // ret 0 marks the location as no longer shared and leaves through onBackPressed, so the
        // task-root rule applies; any other value only shows a retry toast.
        if (nearbyEntity.getRet() == 0) {
            Toast.makeText(context, "清除地理位置成功", Toast.LENGTH_SHORT).show();
            AppConfig.getInstance().setLocationShared(false);
            onBackPressed();
        } else {
            Toast.makeText(context, "清除地理位置失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed so their windows do not outlive the activity, and
        // the bindings are released before super.onDestroy.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
        }
        unbinder.unbind();
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When the loading view is still up but the user is now logged in, the view is hidden and
        // setup runs again.
        if (loadingView != null && loadingView.isShowing() && UserSession.getInstance().isLoggedIn()){//实现自动登陆功能
            loadingView.dismissLoadingView();
            clearCurrentActivity();
        }
    }
    @Override
    public void onBackPressed() {
        if (taskRoot){
            returnToMainTab();
        }else {
            finish();
        }
    }

    /**
     * Public with a View argument, the signature a layout click handler needs; it follows the same
     * back rules as the back key.
     */
    public void finish(View view) {
        onBackPressed();
    }
}
