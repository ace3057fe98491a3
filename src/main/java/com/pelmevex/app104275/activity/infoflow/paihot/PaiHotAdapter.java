/*
 * Shows a list of hot picture posts, each row with a cover image, author name and avatar. setItems
 * copies the given items into the adapter's own list and redraws every row. onBindViewHolder then
 * fills a row from its item and wires two taps: the cover opens the item's own target and the
 * bottom bar opens the author's. Each bind gives the cover a placeholder picked at random, so the
 * same row can show a different one when rebound.
 */
package com.pelmevex.app104275.activity.infoflow.paihot;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiHotAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<InfoFlowPaiHotEntity.Item> items;
    /**
     * Shared by every bind to pick placeholder indices.
     */
    private Random random;

    public PaiHotAdapter(Context context){
        this.context=context;
        items=new ArrayList<>();
        random=new Random();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_today_hot,parent,false);
        return new PaiHotViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PaiHotViewHolder hotViewHolder=(PaiHotViewHolder)holder;
        // The item is captured as final so the listeners below open the item bound now; each bind
        // installs new listeners, replacing those left on a recycled holder by its earlier item.
        final InfoFlowPaiHotEntity.Item item=items.get(position);
        loadImage(hotViewHolder.imageView,item.getImage());
        hotViewHolder.authorText.setText(item.getAuthor());
        // The avatar is requested at 50 by 50, the cover at 200 by 200 in loadImage; string
        // concatenation always hands the loader a non-null string.
        ImageLoader.load(hotViewHolder.avatarView,"" + item.getAvatar(),50,50);
        hotViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.openDirect(context,item.getDirect(),item.getNeed_login());
            }
        });
        hotViewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author link always passes 1 as the login flag, unlike the cover tap, which
                // uses the item's need_login.
                ScreenUtil.openDirect(context,item.getUser_direct(),1);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares type 1011; the feed adapter caps this type at 10 views in the shared
        // recycled pool when it adds the hot section.
        return 1011;
    }

    @Override
    public int getItemCount() {
        if(items!=null){
            return items.size();
        } else {
            return 0;
        }
    }

    public void setItems(List<InfoFlowPaiHotEntity.Item> items){
        // Clears and then copies, so the caller's list is not kept; later changes to it are not
        // seen until setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class PaiHotViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView imageView;
        TextView authorText;
        ImageView likeIcon;
        RelativeLayout holderLayout,bottomLayout;
        SimpleDraweeView avatarView;

        public PaiHotViewHolder(View itemView) {
            super(itemView);
            imageView=(SimpleDraweeView)itemView.findViewById(R.id.simpleDraweeView);
            authorText=(TextView)itemView.findViewById(R.id.tv_name);
            likeIcon=(ImageView)itemView.findViewById(R.id.imv_like);
            holderLayout=(RelativeLayout)itemView.findViewById(R.id.rl_holder);
            avatarView=(SimpleDraweeView)itemView.findViewById(R.id.sdv_avatar);
            bottomLayout=(RelativeLayout)itemView.findViewById(R.id.rl_bottom);
        }
    }

    // picks a random placeholder drawable before loading the image
    private void loadImage(SimpleDraweeView simpleDraweeView,String url){
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // nextInt(7) yields 0 to 6, so only the first seven drawables are ever used and the array
        // must hold at least seven.
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        // The same drawable serves as the failure image, so a failed load keeps showing the
        // placeholder.
        hierarchy.setFailureImage(drawable);
        ImageLoader.load(simpleDraweeView,"" + url,200,200);
    }
}
