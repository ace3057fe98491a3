/*
 * Serves as the common parent for the app's screens. onCreate applies the saved font scale and
 * runs the subclass's initView before the framework's onCreate. After that it styles the status
 * bar, records the activity by class name in ActivityStack2 and runs initData. setContentView lays
 * an EmptyStateView over the inflated layout. onResume and onPause keep the application's
 * current-activity pointer in step with the screen. onResume may also, a second later and at most
 * once per stored day, fetch the global ads and build a GlobalAdDialog for one picked at random.
 */
package com.pelmevex.app104275.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.StartActivity;
import com.pelmevex.app104275.activity.WebviewActivity;
import com.pelmevex.app104275.api.HomeApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.home.GlobalAdEntity;
import com.pelmevex.app104275.util.ActivityStack2;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.DateUtil;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.EmptyStateView;
import com.pelmevex.app104275.wedgit.GlobalAdDialog;
import com.pelmevex.app104275.wedgit.anim.ActivityTransition;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Subclasses must call setBarStatus from initView and setIsShowLoadingView before setContentView,
 * because each flag is read only once at those points.
 */
public abstract class BaseActivity extends AutoLayoutActivity {

    /**
     * Holds this from construction and is set to this again in onCreate. It is the Context for the
     * loading view, the main-tab intent and the ad dialog.
     */
    protected Context context = this;
    protected MyApplication myApplication;
    protected EmptyStateView loadingView;
    /**
     * Both colors are passed to the Slidr configs. Only setActivityTheme assigns primaryColor, and
     * only in theme mode 0; nothing here assigns secondaryColor, so it stays 0.
     */
    protected int primaryColor, secondaryColor;
    private boolean barStatusEnabled = true;
    /**
     * Taken from StatusBarHelper in onCreate and handed to EmptyStateView. It is still 0 if
     * setContentView runs from initView or if status bar styling was turned off.
     */
    private int statusBarHeight = 0;
    private boolean showLoadingView = true;//是否显示加载view
    /**
     * Read by the listener that setSlidrCanBackIsGoMain attaches, at the moment a slide closes the
     * screen.
     */
    private boolean canBackToMain = false;//是否返回首页,主要针对右滑关闭activity
    private InputMethodManager inputMethodManager = null;//全局 键盘管理

    //在 super.onCreate 之前调用
    protected abstract void initView();

    //在 onCreate 中完成初始化
    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //根据一个设置好的值来设置字体大小
        float fontScales = AppConfig.getInstance().getFloat("font", 1f);
        // The stored scale goes into the shared Resources configuration before anything is
        // inflated, so every layout built later uses it. For example, 1.3f makes all sp text 30%
        // larger.
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = fontScales;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // The theme has to be set before super.onCreate, so setActivityTheme belongs in initView.
        // The same holds for setBarStatus, whose flag is read right after super.onCreate.
        initView();
        super.onCreate(savedInstanceState);
        if (barStatusEnabled) {
            statusBarHeight = StatusBarHelper.applyStatusBarStyle(this);
        }

        // The cast throws ClassCastException unless the application class is MyApplication.
        myApplication = (MyApplication) getApplicationContext();
        context = this;
        initData(savedInstanceState);
        // Entries are class names: returnToMainTab reads the count and onDestroy removes the same
        // name.
        ActivityStack2.getInstance().addActivity(getClass().getName());
        PushAgent.getInstance(context).onAppStart();
    }

    public void setIsShowLoadingView(boolean flag) {
        showLoadingView = flag;
    }

    @Override
    public void setContentView(int layoutId) {

        // The layout is inflated first and the loading view is added after it to
        // android.R.id.content, so it draws above the layout in the FrameLayout.
        if (showLoadingView) {
            if (loadingView == null) {
                loadingView = new EmptyStateView(context, statusBarHeight);
            }
            super.setContentView(layoutId);

            FrameLayout contentContainer = (FrameLayout) this.findViewById(android.R.id.content);
            contentContainer.addView(loadingView);

            // Only when the debug string resource reads "true" is the activity's class name drawn
            // in red, 30dp from the top.
            if (ScreenUtil.getString(R.string.debug).equals("true")) {
                TextView textView = new TextView(this);
                textView.setText(getClass().getName());
                textView.setTextColor(Color.RED);
                contentContainer.addView(textView);
                ((FrameLayout.LayoutParams) textView.getLayoutParams()).setMargins(0, ScreenUtil.dp2px(this, 30.0f), 0, 0);
            }

        } else {
            super.setContentView(layoutId);

        }
    }


    /**
     * 进入时的切换动画
     */
    public void setEnterSwichLayout() {
        try {
            ActivityTransition
                    .startRightSlide(BaseActivity.this, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出时的切换动画
     */
    public void setExitSwichLayout() {
        try {
            ActivityTransition
                    .startLeftSlide(BaseActivity.this, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The activity finishes first and the exit slide starts afterwards.
            // super.onBackPressed is never called, and any exception is printed and swallowed.
            finish();
            setExitSwichLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause and onDestroy clear this pointer only if it still refers to this activity.
        myApplication.setCurrentActivity(this);
        MobclickAgent.onResume(this);

        String date = AppConfig.getInstance().getLastOpenDate();
        // A 13-digit millisecond clock value keeps its first 10 digits, the whole seconds, which
        // formatTimestamp turns into a yyyy-MM-dd day.
        String currentTime = DateUtil.formatTimestamp(String.valueOf(System.currentTimeMillis()).substring(0, 10), "yyyy-MM-dd");

        LogUtil.d("上次打开的时间：" + date + " 当前时间：" + currentTime);

        // yyyy-MM-dd strings sort in date order. A day later than the stored last-open date clears
        // the shown flag, so the ad can appear again that day.
        if (currentTime.compareTo(date) > 0) {
            AppConfig.getInstance().setGlobalAdShown(false);
        }

        // Because this activity was just made current, the type checks test this activity: start,
        // post and webview screens never trigger the ad. The request also needs the application's
        // open flag and no ad shown yet today.
        if (myApplication.isOpenApp() && !AppConfig.getInstance().isGlobalAdShown() && !(myApplication.getCurrentActivity() instanceof StartActivity)
                && !(myApplication.getCurrentActivity() instanceof PostActivity) && !(myApplication.getCurrentActivity() instanceof WebviewActivity)) {
            //避免启动页也要请求
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("***请求全局广告数据***");
                    // Runs one second later on the Handler of the thread that called onResume,
                    // which is the main thread.
                    loadGlobalAd();//去请求全局广告数据
                }
            }, 1000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        clearCurrentActivity();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        clearCurrentActivity();
        ActivityTransition.releaseActivity();
        ActivityStack2.getInstance().removeActivity(getClass().getName());
        super.onDestroy();
    }

    private void clearCurrentActivity() {
        // Activity does not override equals, so this is an identity check. A different activity
        // that became current in the meantime is left in place.
        if (equals(myApplication.getCurrentActivity())) {
            myApplication.setCurrentActivity(null);
        }
    }

    /**
     * 返回至主页
     */
    protected void returnToMainTab() {
        //只剩当前一个Activity时，先打开主页

        if (ActivityStack2.getInstance().getActivityCount() == 1) {
            // If this is the only recorded activity, the main tab screen is started before
            // finishing, so the user does not leave the app.
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }


    /**
     * Only theme mode 0 is handled; other modes leave both the theme and primaryColor unchanged.
     */
    public void setActivityTheme() {
        if (AppConfig.getInstance().getThemeMode() == 0) {
            this.setTheme(R.style.AppTheme);

            primaryColor = ContextCompat.getColor(this, R.color.color_traneeeeee);
        }


    }

    /**
     * 滑动关闭activity
     * @param flag true,返回首页  false:关闭当前Activity
     */
    public void setSlidrCanBackIsGoMain(boolean flag) {
        // The flag is kept in a field, not captured, so a later call also changes what an earlier
        // attached listener reads.
        canBackToMain = flag;
        // A swipe from the left edge inside a 150 touch strip closes the screen once it passes a
        // third of the width or a fling velocity of 1000. The black scrim fades from 0.8 to 0
        // alpha as it moves.
        Slidr.attach(this,
                new SlidrConfig.Builder().primaryColor(primaryColor)
                        .secondaryColor(secondaryColor)
                        .position(SlidrPosition.LEFT)
                        .sensitivity(1.0f)
                        .scrimColor(Color.BLACK)
                        .scrimStartAlpha(0.8f)
                        .scrimEndAlpha(0.0f)
                        .velocityThreshold(1000f).distanceThreshold(0.33f)
                        .edge(true)
                        .touchSize(150f).listener(new SlidrListener() {

                    @Override
                    public void onSlideStateChanged(int state) {

                    }

                    @Override
                    public void onSlideOpened() {

                    }

                    @Override
                    public void onSlideClosed() {
                        //滑动关闭时按需返回首页
                        if (canBackToMain) {
                            returnToMainTab();
                        }

                    }

                    @Override
                    public void onSlideChange(float percent) {

                    }

                })
                .build());
    }


    /**
     * 滑动关闭activity
     */
    public void setSlidrCanBack() {
        // Same configuration as setSlidrCanBackIsGoMain, but every listener callback is empty.
        Slidr.attach(this,
                new SlidrConfig.Builder().primaryColor(primaryColor)
                        .secondaryColor(secondaryColor)
                        .position(SlidrPosition.LEFT)
                        .sensitivity(1.0f)
                        .scrimColor(Color.BLACK)
                        .scrimStartAlpha(0.8f)
                        .scrimEndAlpha(0.0f)
                        .velocityThreshold(1000f).distanceThreshold(0.33f)
                        .edge(true)
                        .touchSize(150f).listener(new SlidrListener() {

                    @Override
                    public void onSlideStateChanged(int state) {

                    }

                    @Override
                    public void onSlideOpened() {

                    }

                    @Override
                    public void onSlideClosed() {

                    }

                    @Override
                    public void onSlideChange(float percent) {

                    }

                })
                .build());
    }

    /**
     * 滑动关闭activity,不设置监听
     */
    public void setSlidrCanBackTransparent() {
        // Has no listener, and a lower distance threshold of 0.25, so a quarter-width swipe is
        // enough.
        Slidr.attach(this,
                new SlidrConfig.Builder().primaryColor(primaryColor)
                        .secondaryColor(secondaryColor)
                        .position(SlidrPosition.LEFT)
                        .sensitivity(1.0f)
                        .scrimColor(Color.BLACK)
                        .scrimStartAlpha(0.8f)
                        .scrimEndAlpha(0.0f)
                        .velocityThreshold(1000f).distanceThreshold(0.25f)
                        .edge(true)
                        .touchSize(150f)
                        .build());
    }


    /**
     * 设置statubar颜色
     */
    public void setStatusBarColor() {

        // Below API 21 nothing changes. Above it, content is laid out under both system bars and
        // both bars are painted transparent, so layouts must leave room for them themselves.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

        }
    }


    public void setBarStatus(boolean value) {
        barStatusEnabled = value;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0xFFFF is handled as the return from the overlay-permission screen. If
        // drawing over other apps is now allowed on API 23 or later, the application is told
        // through dealwith_ret; otherwise, including on older versions, a toast says the
        // permission is off.
        if (requestCode == 0xFFFF) {
            LogUtil.d("BaseActivity", "requestCode===>" + requestCode);
            if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
                MyApplication.getInstance().dealwith_ret(2006);
            } else {
                Toast.makeText(this, "悬浮框权限未开启", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * 进行传递数据
     *
     * @param map bundle
     */
    public void onReturnSceneData(HashMap<String, Object> map) {
    }

    /**
     * 设置返回
     */
    protected void setupToolbar(Toolbar toolbar, String title) {
        // Both the title view and the back area are optional, and a missing one is skipped. The
        // back area hides the keyboard and then calls onBackPressed, so overrides and the exit
        // slide still run.
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(title);
        }
        View view_finish = toolbar.findViewById(R.id.rl_finish);
        if (view_finish != null) {
            view_finish.setVisibility(View.VISIBLE);
            view_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    BaseActivity.this.onBackPressed();
                }
            });
        }


    }


    /**
     * 设置返回
     *
     * @param isReturnMain 是否直接退回到首页
     */
    protected void setupToolbarWithFinishMode(Toolbar toolbar, String title, final boolean isReturnMain) {
        // Here the back area neither hides the keyboard nor calls onBackPressed, so no exit slide
        // plays. It either finishes at once or goes through returnToMainTab.
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(title);
        }
        View view_finish = toolbar.findViewById(R.id.rl_finish);
        if (view_finish != null) {
            view_finish.setVisibility(View.VISIBLE);
            view_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isReturnMain) {
                        returnToMainTab();
                    } else {
                        BaseActivity.this.finish();
                    }
                }
            });
        }
    }


    /**
     * replace removes any fragment already in the container. A commit made after the activity's
     * state was saved throws IllegalStateException.
     */
    public void loadRootFragment(int containerId, BaseFragment2 targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(containerId, targetFragment);
        transaction.commit();
    }

    /**
     * 请求全局广告數據
     */
    private void loadGlobalAd() {
        new HomeApi<GlobalAdEntity>().getBoxAd(new ApiResultCallback<GlobalAdEntity>() {

            @Override
            public void onSuccess(GlobalAdEntity entityEntity) {
                super.onSuccess(entityEntity);
                try {
                    // Only ret 0 with a non-null list goes on. An empty list makes nextInt(0)
                    // throw, and the catch below prints that.
                    if (entityEntity.getRet() == 0 && entityEntity.getData() != null) {


                        final List<GlobalAdEntity.GlobalAdDataEntity> data = entityEntity.getData();
                        // Each entry is equally likely; with 3 entries the index is 0, 1 or 2.
                        final GlobalAdEntity.GlobalAdDataEntity globalAdDataEntity = data.get(new Random().nextInt(data.size()));

                        String currentTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                        // The open flag is cleared as soon as a valid list arrives, even when the
                        // chosen ad is inactive or outside its window. From then on the onResume
                        // check fails until something sets the flag again.
                        myApplication.setOpenApp(false);

                        if (globalAdDataEntity.getStatus() == 1) {

                            if (globalAdDataEntity.getAttaches() == null) {
                                return;
                            }

                            // start_time and end_time are compared with the current time in
                            // seconds, and both ends count as inside.
                            if (globalAdDataEntity.getStart_time() <= Long.valueOf(currentTime) && Long.valueOf(currentTime) <= globalAdDataEntity.getEnd_time()) {

                                LogUtil.d("***全局广告开启***");

                                final GlobalAdDialog dialog = new GlobalAdDialog(context, globalAdDataEntity.getAttaches().getWidth(), globalAdDataEntity.getAttaches().getHeight());


                                //全局广告显示
                                final String url = globalAdDataEntity.getAttaches().getUrl();
                                int type = globalAdDataEntity.getIs_ad();

                                // The shown flag and today's date are saved only when the ad has a
                                // non-empty image URL.
                                if (!StringUtils.isEmpty(url)) {
                                    dialog.setAdImage(url, type);
                                    //标志今天已显示过广告
                                    AppConfig.getInstance().setGlobalAdShown(true);
                                    String todayStr = DateUtil.formatTimestamp(String.valueOf(System.currentTimeMillis()).substring(0, 10), "yyyy-MM-dd");
                                    AppConfig.getInstance().setLastOpenDate(todayStr);

                                    //关闭广告按钮设置监听器
                                    dialog.getCloseView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                        }
                                    });

                                    //广告图片设置监听器
                                    dialog.getAdView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // A click opens the ad's direct target, reports a
                                            // statistic only when the ad id is non-zero, then
                                            // dismisses the dialog.
                                            ScreenUtil.openDirect(context, globalAdDataEntity.getDirect(), 0);

                                            //广告点击上报标志
                                            if (globalAdDataEntity.getId() != 0) {
                                                AdvertisingStatistics.reportStatistics(globalAdDataEntity.getId(), 2, 33);
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);

            }

        });

    }

    //自定义隐藏软键盘方法
    protected void hideKeyboard() {
        try {

            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // Without a focused view there is no window token to pass, so nothing is hidden.
            if ( this.getCurrentFocus()!= null ){
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
