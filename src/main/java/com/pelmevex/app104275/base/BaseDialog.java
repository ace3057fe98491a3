/*
 * Base dialog whose constructor inflates the subclass layout, binds ButterKnife views and then
 * runs initViews, initData and initListeners in that order. Those hooks therefore run before any
 * field assignments in the subclass's own constructor.
 */
package com.pelmevex.app104275.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * Dialog 基类，在这里完成布局加载、视图绑定与初始化
 */
public abstract class BaseDialog extends Dialog {

    Context context;

    /**
     * 构造方法
     *
     * @param context Dialog所在的Activity
     */
    public BaseDialog(Context context) {
        // The dialog style comes from R.style.DialogTheme.
        super(context, R.style.DialogTheme);
        this.context = context;
        initDialog();
    }

    /**
     * dialog初始化
     */
    public void initDialog() {
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 该方法是全局控制dialog的显示样式，不想修改的话可以不重写
        getWindow().setLayout(ScreenUtil.getScreenWidth(getContext()),
                ScreenUtil.getScreenHeight(context));
        // onStart sizes the window to the full screen and clears its background, so only the
        // layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Darkens what lies behind the dialog by 65%, where 0 means no dimming and 1 fully black.
        lp.dimAmount = 0.65f;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }

    /**
     * 获取视图layout
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化事件监听
     */
    protected abstract void initListeners();
}
