/*
 * Shows short text cards, each on one of four coloured backgrounds picked in turn by row position.
 * A tap on a card posts a GreetEvent on the application bus, carrying the current type, the card's
 * id and the page source. The adapter keeps the caller's list object rather than a copy, and
 * updateData refills that same list in place and records the type that later clicks report.
 */
package com.pelmevex.app104275.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.data.event.GreetEvent;
import com.pelmevex.app104275.entity.pai.PaiHiEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 拍一拍界面穿插心灵鸡汤的Adapter
 */

public class PaiGreetAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PaiHiEntity.PaiHiData> items;
    /**
     * Only set by updateData; until then clicks report the int default 0.
     */
    private int type;
    /**
     * Passed through unchanged into every GreetEvent so that receivers can tell which screen the
     * tap came from.
     */
    private String pageSource;

    /**
     * Four backgrounds cycled by position in onBindViewHolder.
     */
    private int[] iconResIds = {R.mipmap.icon_blue, R.mipmap.icon_green, R.mipmap.icon_orange, R.mipmap.icon_purple};

    public PaiGreetAdapter(Context context, List<PaiHiEntity.PaiHiData> items, String pageSource) {
        this.context = context;
        this.items = items;
        this.pageSource = pageSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pai_greet, parent, false);
        return new GreetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GreetViewHolder greetHolder = (GreetViewHolder) holder;
        greetHolder.heartText.setText("" + items.get(position).getText());
        greetHolder.bgImage.setImageURI(Uri.parse("res://mipmap/" + iconResIds[position % 4]));
        greetHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 通过事件总线发送点击事件
                MyApplication.getBus().post(new GreetEvent(type, items.get(position).getId(), pageSource));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears and refills the list passed to the constructor, so the caller's own list changes as
     * well, and then redraws all rows.
     */
    public void updateData(int type, List<PaiHiEntity.PaiHiData> datas) {
        this.type = type;
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    class GreetViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView heartText;
        SimpleDraweeView bgImage;

        public GreetViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            heartText = (TextView) itemView.findViewById(R.id.tv_interspersed_heart);
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.sdw_greet_bg);
        }
    }
}
