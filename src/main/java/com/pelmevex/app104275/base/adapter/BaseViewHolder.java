/*
 * RecyclerView holder that caches child views by id and offers chainable setters that fill those
 * children. The setters range from plain text and images to feed blocks: a sized video cover, a
 * strip of like avatars, up to four reply lines with a see-all link, expandable text, a nine-image
 * grid and a load-more footer. getView and findViewCached search the root view and cache what they
 * find. The feed setters look up fixed R.id children and cast them to the types they need, so they
 * work only with layouts that supply those ids.
 */
package com.pelmevex.app104275.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiLikeListActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.entity.pai.TopicEntity;
import com.pelmevex.app104275.fragment.pai.listener.ReplyClickListener;
import com.pelmevex.app104275.fragment.pai.listener.TodayHotClickListener;
import com.pelmevex.app104275.util.DrawableTintUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.video.VideoClickListener;
import com.pelmevex.app104275.video.VideoLongClickListener;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.pelmevex.app104275.wedgit.YcNineImageLayout.YcNineGridView;
import com.pelmevex.app104275.wedgit.dialog.PaiReplyActionDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.expandablelayout.ExpandableTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views found by id, keyed by that id, held for the holder's lifetime and shared by getView
     * and findViewCached.
     */
    private final SparseArray<View> viewCache;
    public View rootView;


    public BaseViewHolder(View holderView) {
        super(holderView);
        this.viewCache = new SparseArray<>();
        // rootView is the same view handed to RecyclerView.ViewHolder, so it equals itemView.
        this.rootView = holderView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The target must be a TextView, or getView's unchecked cast fails at this assignment. Every
     * setter returns this for chaining.
     */
    public BaseViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
       ((ImageView)getView(id)).setImageResource(resId);
        return this;
    }

    /**
     * Hands the string straight to SimpleDraweeView, whereas loadImage parses a Uri and goes
     * through ImageLoader2.
     */
    public BaseViewHolder setImageUrl(int id, String url) {
        SimpleDraweeView view = getView(id);
        view.setImageURI(url);

        return this;
    }

    public BaseViewHolder setImageUri(int id, Uri uri) {
        SimpleDraweeView view = getView(id);
        view.setImageURI(uri);

        return this;
    }

    public BaseViewHolder loadImage(int id, String url) {
        SimpleDraweeView view = getView(id);
        ImageLoader2.loadImage(view, Uri.parse(url));

        return this;
    }

    /**
     * 设置视频属性
     *
     * @param context
     * @param path
     * @param cover
     * @param width
     * @param height
     * @return
     */
    public BaseViewHolder setVideoInfo(Context context, String path, String cover, int width, int height) {
        SimpleDraweeView sdvCover = getView(R.id.sdv_cover);
        ImageView imvPlay = getView(R.id.imv_play);
        RelativeLayout rlVideo = getView(R.id.rl_video);
        // The cast requires rl_video to sit in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlVideo.getLayoutParams();
        // Wider-than-tall videos use the long width and others the small width, and the height
        // keeps the aspect ratio. For example, 1920x1080 at width 600 gives 600 * 1080/1920 = 337,
        // and 720x1280 at width 300 gives 533.
        if (width > height) {
            layoutParams.width = (int) ScreenUtil.getDimension(R.dimen.list_video_long_width);
            layoutParams.height = (int) (layoutParams.width * ((float) height / (float) width));

        } else {
            layoutParams.width = (int) ScreenUtil.getDimension(R.dimen.list_video_small_width);
            layoutParams.height = (int) (layoutParams.width * ((float) height / (float) width));
        }
        rlVideo.setLayoutParams(layoutParams);
        // The cover URL goes through ImageLoader2.getImageUrl. Cover and play icon are then made
        // visible, since a reused row may carry an earlier visibility.
        setImageUri(R.id.sdv_cover, Uri.parse(ImageLoader2.getImageUrl(cover)));
        sdvCover.setVisibility(View.VISIBLE);
        imvPlay.setVisibility(View.VISIBLE);

        // Tap and long press on the video area each get a listener carrying path, cover and size.
        rlVideo.setOnClickListener(new VideoClickListener(context, path, cover, width, height));
        rlVideo.setOnLongClickListener(new VideoLongClickListener(context, path, cover, width, height));
        return this;
    }

    public BaseViewHolder loadImageWithContext(Context context, int id, String url) {
        SimpleDraweeView view = getView(id);
        // String concatenation turns a null url into the text "null" before loading.
        ImageLoader2.loadImage(context, view, "" + url);
        return this;
    }


    public BaseViewHolder setUserLevel(int sex, String birthday ,String midLogo,int midcolor, String midlevelTitle, String timesTitle){
        // Arguments are reordered for UserLevelLayout, which takes birthday and logo before sex.
        UserLevelLayout levelView = getView(R.id.level_view);
        levelView.setUserLevel(birthday,midLogo,sex,midcolor,midlevelTitle,timesTitle);
        return this;
    }

    public BaseViewHolder setLikeIcon(Context context, int id, int isLike){
        ImageView paiPraise = getView(id);
        // Only 1 counts as liked and shows the pressed icon tinted with the like color; any other
        // value shows the plain icon.
        if (isLike == 1) {
            paiPraise.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                    ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        } else {
            paiPraise.setImageResource(R.mipmap.icon_pai_zan);
        }
        return this;
    }

    /**
     * 设置点赞列表
     *
     * @param context
     * @param like_count 点赞数量
     * @param sideId   id
     * @param likes      赞列表
     * @return
     */
    public BaseViewHolder setLikeUsers(Context context,int like_count, int sideId, List<InfoFlowPaiEntity.Like> likes){
        // Eight fixed avatar slots; likes past the eighth are not shown.
        SimpleDraweeView[] sdvLikes = new SimpleDraweeView[8];
        TextView tvZanNum = getView(R.id.tv_zan_num);
        LinearLayout llLike = getView(R.id.like_Layout);
        // A null list is treated as empty, which hides the whole like row.
        if (likes == null) {
            likes = new ArrayList<>();
        }
        if (likes.size() == 0) {
            llLike.setVisibility(View.GONE);
        } else {
            llLike.setVisibility(View.VISIBLE);
        }
        sdvLikes[0] = getView(R.id.sdv_head_one);
        sdvLikes[1] = getView(R.id.sdv_head_two);
        sdvLikes[2] = getView(R.id.sdv_head_three);
        sdvLikes[3] = getView(R.id.sdv_head_four);
        sdvLikes[4] = getView(R.id.sdv_head_five);
        sdvLikes[5] = getView(R.id.sdv_head_six);
        sdvLikes[6] = getView(R.id.sdv_head_seven);
        sdvLikes[7] = getView(R.id.sdv_head_eight);

        for (int i = 0; i < sdvLikes.length; i++) {
            if (i < likes.size()) {
                ImageLoader2.loadImage(context, sdvLikes[i], likes.get(i).getAvatar());
                sdvLikes[i].setVisibility(View.VISIBLE);
            } else {
                sdvLikes[i].setVisibility(View.GONE);
            }

        }

        // The shown count is the larger of the list size and like_count; for example, like_count 3
        // with 5 avatars shows 5.
        if (likes.size() > like_count) {
            tvZanNum.setText(likes.size() + "赞");
        } else {
            tvZanNum.setText(like_count + "赞");
        }

        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PaiLikeListActivity.class);
                // The id travels as a string extra under side_id.
                intent.putExtra("side_id", sideId + "");
                context.startActivity(intent);
            }
        });
        return this;
    }


    /**
     * 设置回复列表
     *
     * @param context          上下文
     * @param replyCount       回复数量
     * @param mInfoFlowEntity -
     * @param adapter          -
     * @return
     */
    public BaseViewHolder setReplyList(Context context, int replyCount, InfoFlowPaiEntity mInfoFlowEntity,
                                       FragmentManager manager, RecyclerView.Adapter adapter) {
        LinearLayout llReply = getView(R.id.reply_Layout);
        // Four fixed reply rows, looked up through the cache.
        final TextView[] tvPingLun = {(TextView) findViewCached(R.id.tv_pinglun_one),
                (TextView) findViewCached(R.id.tv_pinglun_two), (TextView) findViewCached(R.id.tv_pinglun_three),
                (TextView) findViewCached(R.id.tv_pinglun_four)};
        View divier = getView(R.id.divier2);
        TextView pinglun_all = getView(R.id.tv_pinglun_num);

        if (replyCount <= 0) {
            llReply.setVisibility(View.GONE);
        } else {
            llReply.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < tvPingLun.length; i++) {
            // Row i reads getReplies().get(i) for every i below both replyCount and 4, so the
            // replies list must hold at least min(replyCount, 4) entries.
            if (i < replyCount) {

                tvPingLun[i].setVisibility(View.VISIBLE);
                // A reply without a reply_nickname is formatted as a plain comment. Otherwise it
                // is formatted as an answer to that user, with both user ids.
                if (TextUtils.isEmpty(mInfoFlowEntity.getReplies().get(i).getReply_nickname())) {

                    TextFormatUtil.setReplyText(context, tvPingLun[i],
                            mInfoFlowEntity.getReplies().get(i).getNickname(), null,
                            mInfoFlowEntity.getReplies().get(i).getContent(),
                            mInfoFlowEntity.getReplies().get(i).getUser_id(), null, true);
                } else {
                    InfoFlowPaiEntity.Reply mReply = mInfoFlowEntity.getReplies().get(i);
                    TextFormatUtil.setReplyText(context, tvPingLun[i], mReply.getNickname(),
                            mReply.getReply_nickname(),
                            mReply.getContent(), mReply.getUser_id(), mReply.getReply_user_id(), true);
                }

                if(mInfoFlowEntity.getReplies().get(i).getReward_type() == 3) {
                    //赞赏标红色
                    tvPingLun[i].setTextColor(Color.parseColor("#FF7A7A"));
                } else {
                    tvPingLun[i].setTextColor(Color.parseColor("#333333"));
                }
                // The window token is captured at bind time, from the row's current window.
                tvPingLun[i].setOnClickListener(
                        new ReplyClickListener(mInfoFlowEntity, i, context, tvPingLun[i].getWindowToken(), manager, adapter));

                // finalI copies the loop index so the long-press listener keeps this row's index.
                final int finalI = i;
                tvPingLun[i].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {


                        new PaiReplyActionDialog(context, mInfoFlowEntity, finalI, adapter).show();
                        return true;
                    }
                });

            } else {
                tvPingLun[i].setVisibility(View.GONE);
            }
        }
        // The see-all link and its divider appear only when there are more replies than rows.
        // replyCount 6 shows four rows plus a link reading (6); replyCount 4 shows no link.
        if (replyCount > tvPingLun.length) {
            pinglun_all.setVisibility(View.VISIBLE);
            divier.setVisibility(View.VISIBLE);
        } else {
            pinglun_all.setVisibility(View.GONE);
            divier.setVisibility(View.GONE);
        }
        pinglun_all.setText("查看全部" + "(" + replyCount + ")");
        pinglun_all.setOnClickListener(new TodayHotClickListener(context, mInfoFlowEntity.getId() + ""));
        return this;
    }

    /**
     * 设置扩展内容
     *
     * @param context
     * @param positionData 数据源
     * @param position     pos
     * @param viewId       ExpandableTextview id
     * @param txtTitleId   TextView id
     * @param title        标题
     * @param colors       保存标题和话题的颜值链表
     * @param maxLine      最大的行数
     * @param defaultLines 展开时的行数
     * @return
     */
    public BaseViewHolder setExpandableContent(Context context, SparseBooleanArray positionData, int position,
                                               int viewId, int txtTitleId, String title,
                                               List<TopicEntity.DataEntity> colors, int maxLine, int defaultLines) {
        ExpandableTextview tv = getView(viewId);
        // An empty title hides the expandable view; the title TextView is looked up only when
        // there is text.
        if (TextUtils.isEmpty(title)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            TextView txtTitle = (TextView) findViewCached(txtTitleId);

            // Colors and line limits go to TextFormatUtil.formatContent, with defaultLines before
            // maxLine. positionData and position are passed on to the expandable view along with
            // the text.
            tv.setText(TextFormatUtil.formatContent(context, txtTitle, title, title,
                    true, colors, defaultLines, maxLine, true), positionData, position);
        }
        return this;
    }

    /**
     * 设置九宫格
     *
     * @param gridId   九宫格
     * @param imagesId 九宫格View 的资源Id
     * @param entity   数据源
     * @return
     */
    public BaseViewHolder setNineGridImages(int gridId, int imagesId, InfoFlowPaiEntity entity) {
        // Binds the entity to the grid found at imagesId, passing false and the entity's ad flag.
        YcNineGridView ngGrid = getView(imagesId);
        ngGrid.setEntity(entity, false, entity.getIs_ad());
        return this;
    }

    /**
     * 取出缓存的 NineGridView 并把数据源设为其Tag
     *
     * @param nineGridId   adapter 加载的九宫格View 的资源Id
     * @param mInfoFlowEntity 数据源
     * @return
     */
    public YcNineGridView bindNineGridView(int nineGridId, InfoFlowPaiEntity mInfoFlowEntity) {
        YcNineGridView mNineGridView = getView(nineGridId);
        // The entity is stored as the grid's tag so later code holding the view can read it back.
        mNineGridView.setTag(mInfoFlowEntity);
        return mNineGridView;
    }

    /**
     * 对外提供直接获取 ViewHolder中缓存View,避免二次查找
     *
     * @param nineGridId
     * @return YcNineGridView 自己定义的 九宫格View
     */
    public YcNineGridView getNineGridView(int nineGridId) {
        return getView(nineGridId);
    }


    public BaseViewHolder setViewVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false makes the view INVISIBLE, which keeps its space; setViewGone removes it from
        // layout.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setViewGone(int viewId) {
        View view = getView(viewId);
        // Unlike the other setters, this one tolerates a missing view.
        if (null != view) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        View view = getView(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener longClickListener) {
        View view = getView(viewId);
        view.setOnLongClickListener(longClickListener);
        return this;
    }

    /**
     * Unchecked cast: the caller's expected type decides T, so a wrong type fails at the caller's
     * assignment, not here.
     */
    public <T extends View> T getView(int viewId) {
        View view = viewCache.get(viewId);
        // A miss stores null, which SparseArray reads back as a miss, so an id absent from the
        // layout is searched again on each call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Same lookup and cache as getView.
     */
    public <T extends View> T findViewCached(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }


    /**
     * 设置加载更多Footer View 状态
     *
     * @param state 状态 1103:加载过程， 1104:还有更多， 1105:没有更多页， 1106:加载失败，点击重试， 1107:全部隐藏
     */
    public void setFooterState(int state, final Handler mHandler) {
        // Expects the layout to contain these five footer views.
        ProgressBar proFooter = getView(R.id.pro_footer);
        TextView tvFooterNoMore = getView(R.id.tv_footer_nomore);
        TextView tvFooterAgain = getView(R.id.tv_footer_again);
        TextView tvFooterLoadMore = getView(R.id.tv_footer_loadmore);
        LinearLayout llFooter = getView(R.id.ll_footer);
        // The background is reset to white on every call.
        llFooter.setBackgroundColor(Color.WHITE);

        // Each of the four FooterViewHolder states shows exactly one of progress, load-more,
        // no-more or retry. 1107 hides all four, and any other value leaves them as they were.
        switch (state) {
            case FooterViewHolder.STATE_LOADING: {
                proFooter.setVisibility(View.VISIBLE);
                tvFooterLoadMore.setVisibility(View.GONE);
                tvFooterNoMore.setVisibility(View.GONE);
                tvFooterAgain.setVisibility(View.GONE);
            }
            break;
            case FooterViewHolder.STATE_LOAD_MORE: {
                proFooter.setVisibility(View.GONE);
                tvFooterLoadMore.setVisibility(View.VISIBLE);
                tvFooterNoMore.setVisibility(View.GONE);
                tvFooterAgain.setVisibility(View.GONE);
            }
            break;
            case FooterViewHolder.STATE_NO_MORE: {
                tvFooterLoadMore.setVisibility(View.GONE);
                proFooter.setVisibility(View.GONE);
                tvFooterNoMore.setVisibility(View.VISIBLE);
                tvFooterAgain.setVisibility(View.GONE);

            }
            break;
            case FooterViewHolder.STATE_AGAIN: {
                tvFooterLoadMore.setVisibility(View.GONE);
                proFooter.setVisibility(View.GONE);
                tvFooterNoMore.setVisibility(View.GONE);
                tvFooterAgain.setVisibility(View.VISIBLE);

                // The retry click sends message 1103 to mHandler, the number the doc comment gives
                // for loading, so mHandler must be non-null in this state.
                tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendEmptyMessage(1103);
                    }
                });
            }
            break;
            case 1107: {
                tvFooterLoadMore.setVisibility(View.GONE);
                proFooter.setVisibility(View.GONE);
                tvFooterNoMore.setVisibility(View.GONE);
                tvFooterAgain.setVisibility(View.GONE);
            }
            break;

            default:
                break;
        }

    }
}
