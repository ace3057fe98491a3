/*
 * Builds one horizontally scrolling row with a text view per filter, in the array's order, and
 * highlights the filter whose name equals selectedName. A tap highlights the tapped filter by its
 * name and reports its index and name to the listener. Callers can also call setSelectedFilter to
 * move the highlight without any callback.
 */
package com.pelmevex.app104275.wedgit.camera.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.util.ScreenUtil;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * 功能：选择视频滤镜：横向排列的滤镜名，选中的高亮，点选时回调位置和滤镜名
 */
public class ChooseFilterBottomSheetDialog extends BottomSheetDialog {

    private final PLBuiltinFilter[] filters;
    private final TextView[] filterViews;
    private FilterSelectListener listener;

    public interface FilterSelectListener {
        void onFilterSelected(int position, String name);
    }

    public ChooseFilterBottomSheetDialog(Context context, PLBuiltinFilter[] filters, String selectedName) {
        super(context);
        // A null array becomes an empty one, so the dialog shows an empty row instead of failing
        // in the loops below.
        this.filters = filters == null ? new PLBuiltinFilter[0] : filters;
        filterViews = new TextView[this.filters.length];
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setBackgroundColor(Color.parseColor("#222222"));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = ScreenUtil.dp2px(context, 15);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < this.filters.length; i++) {
            final int position = i;
            TextView view = new TextView(context);
            view.setText(this.filters[i].getName());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read at click time from the stored array, using the index
                    // captured for this view.
                    String name = ChooseFilterBottomSheetDialog.this.filters[position].getName();
                    setSelectedFilter(name);
                    if (listener != null) {
                        listener.onFilterSelected(position, name);
                    }
                }
            });
            filterViews[i] = view;
            row.addView(view);
        }
        scrollView.addView(row);
        setContentView(scrollView);
        setSelectedFilter(selectedName);
    }

    public void setOnFilterSelectListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedFilter(String name) {
        for (int i = 0; i < filters.length; i++) {
            // Matching is by name: a null name, or one not in the array, leaves every view white,
            // and filters that share a name would all be highlighted.
            boolean selected = filters[i].getName() != null && filters[i].getName().equals(name);
            filterViews[i].setTextColor(selected ? Color.parseColor("#15BFFF") : Color.WHITE);
        }
    }
}
