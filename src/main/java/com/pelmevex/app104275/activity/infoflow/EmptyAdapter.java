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

/**
 * A single placeholder row from item_participate_list_empty; it holds no entity and binds nothing.
 */
public class EmptyAdapter extends b.a {
    private Context context15;
    private c layoutHelper;
    private int itemCount = 0;
    private LayoutInflater inflater;

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((EmptyViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    public EmptyAdapter(Context context){
        this.context15 = context;
        this.layoutHelper = new g();
        this.itemCount = 1;
        this.inflater = LayoutInflater.from(context15);
    }

    @Override
    public c b() {
        return layoutHelper;
    }

    @Override
    public int a() {
        return itemCount;
    }

    @Override
    public int b(int position) {
        return 1012;
    }

    public EmptyViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(inflater.inflate(R.layout.item_participate_list_empty, parent, false));
    }

    /**
     * Nothing to bind: the empty-state layout is shown exactly as inflated.
     */
    public void bindViewHolder(EmptyViewHolder holder, int position) {

    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
