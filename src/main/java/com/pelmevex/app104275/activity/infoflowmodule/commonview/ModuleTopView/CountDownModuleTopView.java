/*
 * Header row variant using the count-down layout, which also holds an EasyCountDownTextureView
 * that callers get through getEasyCountDownTextureView.
 */
package com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmevex.app104275.R;
import com.qianfanyun.qfui.countdown.EasyCountDownTextureView;

public class CountDownModuleTopView extends BaseModuleTopView {

    public EasyCountDownTextureView countDownView;

    public CountDownModuleTopView(@NonNull Context context) {
        super(context);
        initCountDownView(context);
    }

    /**
     * Runs after super() because rootView exists only once the base constructor has inflated the
     * layout; the field stays null if that layout has no count_down id.
     */
    public final void initCountDownView(Context context) {
        countDownView = rootView.findViewById(R.id.count_down);
    }

    public EasyCountDownTextureView getEasyCountDownTextureView() {
        return countDownView;
    }

    public CountDownModuleTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCountDownView(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_count_down_module_top;
    }
}
