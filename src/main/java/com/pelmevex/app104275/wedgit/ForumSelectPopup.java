package com.pelmevex.app104275.wedgit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.data.forum.CodedLabel;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：版块标题下拉的主题分类选择，选中的分类高亮
 * <p>
 * A pick is posted on the bus as a CodedLabel (code = type id, label = type name); the forum
 * screens mark the selection and close the popup.
 */
public class ForumSelectPopup extends PopupWindow {

    private final Activity activity;
    private final LinearLayout listLayout;
    private final List<ThemeTypeEntity.TypesBean> types = new ArrayList<>();

    public ForumSelectPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.WHITE);
        listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        setContentView(scrollView);
        setWidth(ScreenUtil.dp2px(activity, 160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setTypes(List<ThemeTypeEntity.TypesBean> list) {
        types.clear();
        if (list != null) {
            types.addAll(list);
        }
        buildItems();
    }

    private void buildItems() {
        listLayout.removeAllViews();
        int pad = ScreenUtil.dp2px(activity, 12);
        for (final ThemeTypeEntity.TypesBean type : types) {
            TextView item = new TextView(activity);
            item.setText(type.getTypename());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(Color.parseColor(type.isSelect() ? "#15BFFF" : "#333333"));
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ThemeTypeEntity.TypesBean other : types) {
                        other.setSelect(other == type);
                    }
                    buildItems();
                    CodedLabel label = new CodedLabel();
                    label.setCode(type.getTypeid());
                    label.setLabel(type.getTypename());
                    MyApplication.getBus().post(label);
                }
            });
            listLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void showBelow(View anchor) {
        buildItems();
        if (!activity.isFinishing()) {
            showAsDropDown(anchor, (anchor.getWidth() - getWidth()) / 2, 0);
        }
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
