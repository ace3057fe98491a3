/*
 * A list picker with five fixed age-range entries that reports only the index of the picked entry
 * to an optional listener.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;

import java.util.Arrays;

/**
 * 功能：附近的人筛选里的年龄段选择，回调选中项的位置（0 不限 … 4 35岁以上）
 */
public class NearbyPicker extends ListPickerDialog {

    private OnAgeSelectedListener listener;

    public interface OnAgeSelectedListener {
        void onAgeSelected(int age);
    }

    public NearbyPicker(Context context) {
        super(context);
        setItems(Arrays.asList("不限", "18岁到23岁", "24岁到29岁", "30岁到34岁", "35岁以上"));
    }

    public void setOnAgeSelectedListener(OnAgeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemPicked(int position, String item) {
        if (listener != null) {
            listener.onAgeSelected(position);
        }
    }
}
