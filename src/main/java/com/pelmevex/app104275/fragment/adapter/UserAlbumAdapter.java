/*
 * Backs a list of a user's photo albums: each row shows a date and an AlbumLayout of attachments,
 * and one footer row at the end reports paging state. Callers fill it with setAlbums or addAlbums
 * and drive the footer with setFooterState and setFooterMessage. Taps on the footer's retry or
 * load-more text reach them through UserDynamicAdapter.OnRetryListener. Tapping a photo opens
 * PhotoSeeAndSaveActivity with the full album list and the photo's overall index. getLastSideId
 * returns the side_id of the last attachment for fetching the next page.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.entity.pai.UserAlbumEntity;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.AlbumLayout.AlbumLayout;
import com.pelmevex.app104275.wedgit.AlbumLayout.OnAlbumClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserAlbumAdapter extends BaseAdapter {

    /**
     * View type ids; getViewTypeCount returns 2, so these must stay 0 and 1 for convertView
     * recycling to work.
     */
    private static int itemTypeFooter = 1;
    private static int itemTypeAlbum = 0;
    private Context context;
    private List<UserAlbumEntity.DataEntity> albums = new ArrayList<>();
    /**
     * Footer state: 1 loading, 2 no more data (or a message, see footerMessage), 3 error, 4 load
     * more.
     */
    private int footerState = 1;
    /**
     * When set and footerState is 2, the footer shows this text in the permission layout instead
     * of the no-more text.
     */
    private String footerMessage;
    private UserDynamicAdapter.OnRetryListener listener;
    private int userId;

    public UserAlbumAdapter(Context context, int userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With 3 albums getCount is 4, so position 3 is
        // the footer and positions 0 to 2 are albums.
        if ((position + 1) == getCount())
            return itemTypeFooter;
        else
            return itemTypeAlbum;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return albums.size() + 1;
    }

    /**
     * Returns null for every position; getView builds rows from albums directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        // Does not call notifyDataSetChanged, so the list shows the old rows until the next change
        // notification.
        if (albums != null) albums.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        //初始化相册ViewHolder
        AlbumViewHolder albumViewHolder = null;
        //底部ViewHolder
        AlbumFooterViewHolder footerViewHolder = null;
        // A fresh row is inflated and its holder stored in the tag. A recycled row reuses the
        // holder from its tag. The holder matches the row's type because getViewTypeCount lets the
        // list recycle views separately per type.
        if (convertView == null) {
            if (itemViewType == itemTypeAlbum) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_person_album, parent, false);
                albumViewHolder = new AlbumViewHolder(convertView);
                convertView.setTag(albumViewHolder);
            } else if (itemViewType == itemTypeFooter) {
                footerViewHolder = new AlbumFooterViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                footerViewHolder.noMoreView = (TextView) convertView.findViewById(R.id.tv_footer_nomore);
                footerViewHolder.retryView = (TextView) convertView.findViewById(R.id.tv_footer_again);
                footerViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pro_footer);
                footerViewHolder.loadMoreView = (TextView) convertView.findViewById(R.id.tv_footer_loadmore);
                footerViewHolder.permissionLayout = (RelativeLayout) convertView.findViewById(R.id.ll_permission_msg);
                footerViewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(footerViewHolder);
            }
        } else {
            if (itemViewType == itemTypeAlbum) {
                albumViewHolder = (AlbumViewHolder) convertView.getTag();
            } else if (itemViewType == itemTypeFooter) {
                footerViewHolder = (AlbumFooterViewHolder) convertView.getTag();
            }
        }
        if (itemViewType == itemTypeFooter) {
            // The text is set again on every bind, before the state is applied.
            footerViewHolder.loadMoreView.setText("加载更多");
            switch (footerState) {
                case 1: // 正在加载或初次加载
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.permissionLayout.setVisibility(View.GONE);
                    break;
                case 2: // 没有更多数据
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    // State 2 shows either footerMessage in the permission layout or the plain
                    // no-more text, never both.
                    if (!StringUtils.isEmpty(footerMessage)) {
                        footerViewHolder.permissionLayout.setVisibility(View.VISIBLE);
                        footerViewHolder.messageView.setText(footerMessage);
                        footerViewHolder.noMoreView.setVisibility(View.GONE);
                    } else {
                        footerViewHolder.permissionLayout.setVisibility(View.GONE);
                        footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3: // 错误
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.permissionLayout.setVisibility(View.GONE);
                    break;
                case 4: //加载更多
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.permissionLayout.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                    break;
            }
            // Retry and load-more taps both call onRetry, so the caller requests the next page the
            // same way in either case.
            footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
            footerViewHolder.loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
        } else if (itemViewType == itemTypeAlbum) {
            //设置内容
            final UserAlbumEntity.DataEntity album = albums.get(position);
            albumViewHolder.dateView.setText(album.getDateline());
            albumViewHolder.albumLayout.setAttaches(album.getAttaches());
            albumViewHolder.albumLayout.setOnAlbumClickListener(new OnAlbumClickListener() {
                @Override
                public void onClick(int index) {
                    Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                    // The whole album list is sent, not only this album, and position counts
                    // photos across all of it.
                    intent.putExtra("album_list", (Serializable) albums);
                    intent.putExtra("uid", userId);
                    int count = 0;
                    // Converts the tapped photo to an index across all albums by adding the
                    // attachment counts of the albums before this row. If albums 0 and 1 hold 3
                    // and 4 photos, tapping photo 1 of album 2 sends 3 + 4 + 1 = 8.
                    for (int i = 0; i < position; i++) {
                        count += albums.get(i).getAttaches().size();
                    }
                    intent.putExtra("position", count + index);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    public void setOnFooterActionListener(UserDynamicAdapter.OnRetryListener listener) {
        this.listener = listener;
    }

    public void setAlbums(List<UserAlbumEntity.DataEntity> albums) {
        this.albums.clear();
        // Replaces the rows; addAlbums below appends the next page instead.
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    public void addAlbums(List<UserAlbumEntity.DataEntity> albums) {
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    //获取最后一面的side_id
    public int getLastSideId() {
        // Returns 0 when there are no albums or the last album has no attachments. Otherwise it
        // returns the side_id of the last attachment of the last album: a list ending in
        // attachments with side ids 40, 41, 42 returns 42.
        int lastSide = 0;
        int size = albums.size();
        if (albums.size() > 0) {
            if (albums.get(size - 1).getAttaches().size() > 0) {
                List<AttachesEntity> list = albums.get(size - 1).getAttaches();
                if (list.size() > 0) {
                    lastSide = list.get(list.size() - 1).getSide_id();
                }
            }
        }
        return lastSide;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The whole list is notified, since BaseAdapter has no single-row refresh, so every
        // visible row is rebound.
        notifyDataSetChanged();
    }

    public void setFooterMessage(String message) {
        // No notification here. The message appears the next time the footer is drawn, such as
        // after setFooterState(2).
        footerMessage = message;
    }

    class AlbumViewHolder {

        private View itemView;
        private TextView dateView;
        private AlbumLayout albumLayout;// 相册布局

        public AlbumViewHolder(View convertView) {
            this.itemView = convertView;
            bindViews();
        }

        private void bindViews() {
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            albumLayout = (AlbumLayout) itemView.findViewById(R.id.albumLayout);
        }
    }


    /**
     * Holds the footer's views, filled in getView when a footer row is first inflated.
     */
    public static class AlbumFooterViewHolder {
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;
        ProgressBar progressBar;
        RelativeLayout permissionLayout;
        TextView messageView;
    }
}
