/*
 * Header row variant that supplies the classic layout to the base class; all inflation, view
 * lookup and data binding happen there.
 */
package com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmevex.app104275.R;

public class ClassicModuleTopView extends BaseModuleTopView {

    public ClassicModuleTopView(@NonNull Context context) {
        super(context);
    }

    public ClassicModuleTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called during the base constructor, so it returns a constant only.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_classic_module_top;
    }
}
