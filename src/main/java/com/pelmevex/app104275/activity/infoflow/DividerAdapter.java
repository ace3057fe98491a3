package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.b;
import com.alibaba.android.vlayout.c;
import com.alibaba.android.vlayout.a.g;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;

/**
 * Shows one divider row whose look depends on the viewType given to the constructor; it carries no
 * data.
 */
public class DividerAdapter extends b.a {
    private Context context13;
    private int viewType2;

    public DividerAdapter(Context context, int viewType) {
        this.context13 = context;
        this.viewType2 = viewType;
    }

    @Override
    public c b() {
        return new g();
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public int b(int position) {
        return viewType2;
    }

    @Override
    public RecyclerView.ViewHolder b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder)holder, position);
    }

    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Values 1, 2 and 3 pick the thread, short thread and thick divider layouts; any other
        // value falls back to the same layout as 1.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context13).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context13).inflate(R.layout.info_flow_item_divider_short_thread, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(context13).inflate(R.layout.info_flow_item_divider_thick, parent, false);
                break;
            default:
                view = LayoutInflater.from(context13).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
        }

        return new BaseViewHolder(view);
    }

    /**
     * Nothing to bind: the divider layouts are shown exactly as inflated.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {

    }
}
