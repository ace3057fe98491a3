/*
 * Shows gift entries in a RecyclerView, each as a count and a cover image, with no footer row.
 * setGifts replaces the whole list and rebinds all rows, and the item count is simply the list
 * size.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.gift.GiftDataEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter
{
	private Context context;
	private List<GiftDataEntity> gifts;
	
	public GiftAdapter(Context context)
	{
		this.context = context;
		gifts = new ArrayList<GiftDataEntity>();
	}
	
	// onCreateViewHolder里面创建的就是每一个item的布局啦
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
		return new GiftHolder(view);
	}

	// onBindViewHolder里面它有两个参数，第一个是上面创建的ViewHolder，第二个是它的位置
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		try
		{
			// Any exception while binding, such as a bad cast or a bad index, is caught and
			// logged, so the row keeps its previous content instead of crashing the list.
			GiftDataEntity entity = gifts.get(position);
			GiftHolder giftHolder = (GiftHolder)holder;
			giftHolder.numText.setText(entity.getNum() + "");
			// The cover is concatenated with an empty string, so a null cover reaches the loader
			// as the text "null".
			ImageLoader.load(giftHolder.coverImage, entity.getCover() + "", 80, 80);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void setGifts(List<GiftDataEntity> gifts)
	{
		// A null list is ignored and the old gifts stay; an empty list clears every row.
		if(gifts != null)
		{
			this.gifts.clear();
			this.gifts.addAll(gifts);
			notifyDataSetChanged();
		}
	}
	
	// 获取数据的数量
	@Override
	public int getItemCount()
	{
		return gifts.size();
	}

	// 绑定item布局中的控件
	public class GiftHolder extends RecyclerView.ViewHolder
	{
		TextView numText;
		
		SimpleDraweeView coverImage;
		
		public GiftHolder(View itemView)
		{
			super(itemView);
			numText = (TextView)itemView.findViewById(R.id.tv_num);
			coverImage = (SimpleDraweeView)itemView.findViewById(R.id.sdv_gift);
		}
	}
}
