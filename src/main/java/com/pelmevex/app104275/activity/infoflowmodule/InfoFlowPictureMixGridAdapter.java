/*
 * Renders a list of picture-and-text entries as a two-column grid for the InfoFlowCommonAdapter
 * base. It supplies the base with an item decoration, a two-span GridLayoutManager and the cell
 * layout. bindItem fills one cell with a title, a description, an optional icon, a corner badge
 * chosen by the item's subscript code and a background colour picked by position. A tap opens the
 * item's direct target and then reports the click.
 */
package com.pelmevex.app104275.activity.infoflowmodule;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflowmodule.viewholder.BaseView;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemBaseData;
import com.pelmevex.app104275.wedgit.divider.InfoFlowPicMixItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.qfui.rlayout.RRelativeLayout;

import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AdvertisingStatistics;
import com.pelmevex.app104275.util.ThemeColors;
import com.pelmevex.app104275.wedgit.listener.BaseClickListener;

public class InfoFlowPictureMixGridAdapter extends InfoFlowCommonAdapter<InfoFlowPictureMixEntity.ItemsBean> {
    public InfoFlowPictureMixGridAdapter(Context context, ModuleItemBaseData<InfoFlowPictureMixEntity.ItemsBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new InfoFlowPicMixItemDecoration();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two spans, so items fill rows left to right: items 0 and 1 share the first row, and
        // items 2 and 3 the second.
        return new GridLayoutManager(context,2);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_info_flow_picture_mix_grid_item;
    }

    @Override
    public void bindItem(BaseView view, InfoFlowPictureMixEntity.ItemsBean item,final int position) {
        view.setText(R.id.tv_title, item.title);
        view.setText(R.id.tv_desc, item.desc);
        if (StringUtils.isEmpty(item.icon)) {
            // GONE rather than INVISIBLE, so the icon takes no space and the text can use the
            // width.
            view.getView(R.id.simpleDraweeView).setVisibility(View.GONE);
        } else {
            view.getView(R.id.simpleDraweeView).setVisibility(View.VISIBLE);
            ImageLoader.load((SimpleDraweeView) view.getView(R.id.simpleDraweeView), item.icon + "");
        }

        SimpleDraweeView ivRightIcon = (SimpleDraweeView) view.getView(R.id.iv_right_icon);
        TextView tvRightIcon = (TextView) view.getView(R.id.tv_right_icon);
        // Subscript codes: 0 and any unlisted value hide both badges, 1 and 2 show bundled images,
        // 3 loads the remote subscript_icon, and 4 shows subscript_content as text.
        if (item.subscript == 0) {
            ivRightIcon.setVisibility(View.GONE);
            tvRightIcon.setVisibility(View.GONE);
        } else if (item.subscript == 1) {
            ivRightIcon.setVisibility(View.VISIBLE);
            tvRightIcon.setVisibility(View.GONE);
            ivRightIcon.setImageResource(R.mipmap.new_green_rect_icon);
        } else if (item.subscript == 2) {
            ivRightIcon.setVisibility(View.VISIBLE);
            tvRightIcon.setVisibility(View.GONE);
            ivRightIcon.setImageResource(R.mipmap.hot_rect_icon);
        } else if (item.subscript == 3) {
            ivRightIcon.setVisibility(View.VISIBLE);
            tvRightIcon.setVisibility(View.GONE);
            ImageLoader.load(ivRightIcon, item.subscript_icon + "");
        } else if (item.subscript == 4) {
            ivRightIcon.setVisibility(View.GONE);
            tvRightIcon.setVisibility(View.VISIBLE);
            // subscript_content that is not a whole number is shown as it is. Counts above 99 are
            // capped, so "150" shows "99+" and "42" shows "42".
            try {
                if (Long.valueOf(item.subscript_content) > 99) {
                    tvRightIcon.setText("99+");
                } else {
                    tvRightIcon.setText(item.subscript_content);
                }
            } catch (NumberFormatException e) {
                tvRightIcon.setText(item.subscript_content);
            }
        } else {
            ivRightIcon.setVisibility(View.GONE);
            tvRightIcon.setVisibility(View.GONE);
        }
        RRelativeLayout helper = (RRelativeLayout) view.getView(R.id.bg);
        // The colour depends on the cell's bound position, not on the item, so a cell takes its
        // colour from ThemeColors.positionColors at that index.
        helper.getHelper().setBgColor(context.getResources().getColor(ThemeColors.positionColors.get(position)));

        // The whole cell is the click target.
        view.getConvertView().setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // Navigation happens first, then the click is reported with the same 210 used as
                // the view type, the holder's adapter position read at click time and the item id.
                ScreenUtil.openDirect(context, item.direct, item.need_login);
                /*统计点击*/
                AdvertisingStatistics.report(210,0,view.getAdapterPosition(),item.id);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell shares one view type, so all cells go through one cell layout.
        return 210;
    }
}
