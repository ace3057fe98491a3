/*
 * Builds one card view per meet entry for a BaseAdapter-backed list. Recycled cards are reused
 * through a holder stored in each card's tag. The list passed in is kept by reference, so changes
 * to it appear on the next getView after the owner notifies the adapter. Each bind fills the
 * avatar, distance, name, constellation and like count. It hides the age and height texts,
 * together with their divider lines, when those values are absent.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.pai.PaiFriendMeetEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PaiFriendMeetAdapter extends BaseAdapter {

    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> items;

    private Context context;

    private LayoutInflater inflater;

    /**
     * The inflater is built once here, so getView does not fetch it again for every card.
     */
    public PaiFriendMeetAdapter(Context context, List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> item) {
        this.context = context;
        this.items = item;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, or counting the cards throws.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaiFriendMeetViewHolder holder;
        // Only a fresh view needs inflating and child lookups. A recycled view already carries its
        // holder in its tag, set by this branch the first time.
        if (convertView == null) {
            holder = new PaiFriendMeetViewHolder();
            convertView = inflater.inflate(R.layout.item_pai_card, parent, false);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.smv_image);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.age = (TextView) convertView.findViewById(R.id.tv_age);
            holder.height = (TextView) convertView.findViewById(R.id.tv_height);
            holder.constellation = (TextView) convertView.findViewById(R.id.tv_constellation);
            holder.likeCount = (TextView) convertView.findViewById(R.id.tv_heart_num);
            holder.firstLine = convertView.findViewById(R.id.line1);
            holder.secondLine = convertView.findViewById(R.id.line2);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.imv_play);
            convertView.setTag(holder);
        } else {
            holder = (PaiFriendMeetViewHolder) convertView.getTag();
        }

        PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList item = items.get(position);
        // Prefixing "" turns a null result into the text "null" instead of passing null on. The
        // text fields below use the same pattern.
        holder.avatar.setImageURI("" + ImageLoader2.getImageUrl(item.getUser_avatar()));
        holder.distance.setText("" + item.getDistance());
        holder.name.setText("" + item.getUser_name());
        holder.age.setText("" + item.getAge());
        // An age of exactly "0岁" hides the age text and its divider. Any other value, including
        // null, keeps both shown.
        if ("0岁".equals(item.getAge())) {
            holder.age.setVisibility(View.GONE);
            holder.firstLine.setVisibility(View.GONE);
        } else {
            holder.age.setVisibility(View.VISIBLE);
            holder.firstLine.setVisibility(View.VISIBLE);
            holder.age.setText(item.getAge());
        }

        //类型是视频则显示播放标志
        if (item.getUser_avatar_type() == 2) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            // Hiding the icon explicitly matters because a recycled card may still show it from an
            // earlier video row.
            holder.playIcon.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats both null and "" as no height, and in that case both the height
        // text and its divider are hidden.
        if (!TextUtils.isEmpty(item.getHeight())) {
            holder.height.setText("" + item.getHeight());
            holder.height.setVisibility(View.VISIBLE);
            holder.secondLine.setVisibility(View.VISIBLE);
        } else {
            holder.height.setVisibility(View.GONE);
            holder.secondLine.setVisibility(View.GONE);
        }
        holder.constellation.setText("" + item.getConstellation());
        holder.likeCount.setText(item.getLike_times_total());

        return convertView;
    }

    /**
     * Caches a card's child views so a recycled card skips findViewById. One instance lives in
     * each card's tag.
     */
    private class PaiFriendMeetViewHolder {
        //头像视频/头像
        SimpleDraweeView avatar;
        //视频的标示
        ImageView playIcon;
        //距离多远
        TextView distance;
        //姓名
        TextView name;
        //年龄
        TextView age;
        //身高
        TextView height;
        //赞的数量
        TextView likeCount;
        //星座
        TextView constellation;
        //年龄旁边的分隔线
        View firstLine;
        //身高旁边的分隔线
        View secondLine;
    }
}
