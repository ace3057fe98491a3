/*
 * Shows forum theme types in a RecyclerView as a single-choice list. Tapping a row marks only that
 * type selected, redraws every row so the styling follows the flags, and posts a CodedLabel
 * carrying the type's id and the label "THEME_CHANGE" on the app bus. setThemeTypes replaces the
 * list with a copy of the given entries and redraws.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.data.forum.CodedLabel;
import com.pelmevex.app104275.entity.forum.ThemeTypeEntity;
import com.pelmevex.app104275.wedgit.TextSpaceView;

import java.util.ArrayList;
import java.util.List;

public class ThemeFilterAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The adapter's own list; the entries are the caller's objects, so selection flags set here
     * are visible to the caller too.
     */
    private List<ThemeTypeEntity.TypesBean> themeTypes;

    public ThemeFilterAdapter(Context context) {
        this.context = context;
        themeTypes=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(
              LayoutInflater.from(context).inflate(R.layout.item_filter_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeHolder themeHolder = (ThemeHolder) holder;
        final ThemeTypeEntity.TypesBean typesBean = themeTypes.get(position);
        themeHolder.tvName.setText(typesBean.getTypename());
        // Letter spacing is set again on every bind.
        themeHolder.tvName.setSpacing(4);
        themeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every other type's flag, sets this type's flag and redraws the rows.
                for (ThemeTypeEntity.TypesBean bean : themeTypes) {
                    bean.setSelect(false);
                }
                typesBean.setSelect(true);
                notifyDataSetChanged();
                // The event carries the type id as its code so receivers can tell which theme was
                // chosen.
                CodedLabel codedLabel = new CodedLabel();
                codedLabel.setCode(typesBean.getTypeid());
                codedLabel.setLabel("THEME_CHANGE");
                MyApplication.getBus().post(codedLabel);
            }
        });

        // A selected type gets the accent text colour and bordered background; others get white
        // text and no background.
        if (typesBean.isSelect()) {
            themeHolder.tvName.setTextColor(context.getResources().getColor(R.color.color_vice));
            themeHolder.itemView.setBackgroundResource(R.drawable.bg_radius_border);
        } else {
            themeHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
            themeHolder.itemView.setBackgroundResource(0);
        }
    }

    /**
     * Replaces the contents with a copy of the given list; the flags inside the entries are kept
     * as given.
     */
    public void setThemeTypes(List<ThemeTypeEntity.TypesBean> themeTypesArray) {
        themeTypes.clear();
        themeTypes.addAll(themeTypesArray);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themeTypes.size();
    }

    class ThemeHolder extends RecyclerView.ViewHolder {
        private TextSpaceView tvName;

        public ThemeHolder(View itemView) {
            super(itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            tvName=itemView.findViewById(R.id.tv_name);
        }
    }
}
