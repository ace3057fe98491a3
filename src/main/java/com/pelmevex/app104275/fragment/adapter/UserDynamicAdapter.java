/*
 * Renders a user's activity feed as list rows: one row per entry in dataList, plus a trailing
 * footer row whose look follows footerState. Each entry row shows a date, text, read count, an
 * optional image or video cover and a like button, and tapping the row opens the detail screen for
 * the entry's source. A like is shown locally after a short animation and then sent to the server
 * through a shared ThreadApi. If the reply reports failure, the entry's liked flag and count are
 * rolled back. Callers drive the footer with setFooterMessage and setFooterState, and receive
 * retry taps through OnRetryListener.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.my.ResultUserDynamicEntity;
import com.pelmevex.app104275.util.DrawableTintUtil;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

public class UserDynamicAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; every position is an entry row except the last,
     * which is the footer.
     */
    private static int TYPE_ITEM = 0;               //正常条目
    private static int TYPE_FOOTER = 1;

    private Context context;                        //上下文
    private LayoutInflater inflater;                // Inflater
    /**
     * Footer mode: 1 shows the progress bar, 2 the no-more text or footerMessage, and 3 the
     * try-again text; it starts at 1, so a new list shows loading.
     */
    private int footerState = 1;
    /**
     * Shown in footer state 2 in place of the plain no-more label when it is not empty.
     */
    private String footerMessage;
    /**
     * Held by reference, so the like handling changes the same entry objects the caller passed in
     * and gets back from getDataList.
     */
    private List<ResultUserDynamicEntity.UserDynamicEntity> dataList; // 数据源
    /**
     * Created on the first like and reused for later ones.
     */
    private ThreadApi<SimpleReplyEntity> pingApi;


    /**
     * 设置footer状态
     */
    public void setFooterState(int state) {

        // Redraws the whole list so the footer row picks up the new state; setFooterMessage does
        // not redraw, so call it before this method for the message to appear.
        this.footerState = state;

        this.notifyDataSetChanged();
    }

    public void setFooterMessage(String footerMessage) {
        this.footerMessage = footerMessage;
    }

    // 刷新接口
    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * Called when the footer's try-again text is tapped; while null, the tap does nothing.
     */
    private OnRetryListener retryListener;

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public UserDynamicAdapter(Context context, List<ResultUserDynamicEntity.UserDynamicEntity> dataList) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Adds one row for the footer, so an empty list still has a count of 1; with 10 entries,
        // positions 0 to 9 are entries and 10 is the footer.
        return dataList.size() + 1;
    }

    public List<ResultUserDynamicEntity.UserDynamicEntity> getDataList() {
        return dataList;
    }

    @Override
    public Object getItem(int position) {
        // The last position is the footer and has no data item.
        if (position + 1 == getCount()) {
            return null;
        } else {
            return dataList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same last-position test as getItem, so the footer is chosen by position, not by
        // data.
        if (position + 1 == getCount())
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        FooterViewHolder footerHolder = null;
        ItemViewHolder holder = null;
        // Null for the footer position, which lies one past the end of dataList; the like handler
        // captures this entry.
        final ResultUserDynamicEntity.UserDynamicEntity clickedEntity = dataList.size() > 0 && dataList.size() > position ? dataList.get(position) : null;
        // A row is inflated and its holder filled only when no recycled view is given; otherwise
        // the holder stored in the tag is reused, which relies on the list handing back a view of
        // the same type.
        if (convertView == null) {
            if (type == TYPE_ITEM) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.item_first, parent, false);
                holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
                holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tvReadNum = (TextView) convertView.findViewById(R.id.tv_read_num);
                holder.tvLikeName = (TextView) convertView.findViewById(R.id.tv_like_name);
                holder.ivLike = (ImageView) convertView.findViewById(R.id.iv_like);

                holder.flImage = (FrameLayout) convertView.findViewById(R.id.fl_image);
                holder.llNum = (LinearLayout) convertView.findViewById(R.id.ll_num);
                holder.ivImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
                holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);

                holder.llFirst = (LinearLayout) convertView.findViewById(R.id.ll_first);
                holder.llSecond = (LinearLayout) convertView.findViewById(R.id.ll_second);

                holder.llZanOperation = (LinearLayout) convertView.findViewById(R.id.ll_zan_operation);
                holder.llOldYear = (LinearLayout) convertView.findViewById(R.id.ll_old_year);
                holder.tvOldYear = (TextView) convertView.findViewById(R.id.tv_old_year);

                convertView.setTag(holder);
            } else if (type == TYPE_FOOTER) {

                footerHolder = new FooterViewHolder();
                convertView = inflater.inflate(R.layout.item_footer, parent, false);
                footerHolder.tvFooterNoMore = (TextView) convertView.findViewById(R.id.tv_footer_nomore);
                footerHolder.tvFooterAgain = (TextView) convertView.findViewById(R.id.tv_footer_again);
                footerHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pro_footer);
                footerHolder.permissionMsgLayout = (RelativeLayout) convertView.findViewById(R.id.ll_permission_msg);
                footerHolder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(footerHolder);
            }

        } else {
            if (type == TYPE_FOOTER) {
                footerHolder = (FooterViewHolder) convertView.getTag();
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
        }

        if (type == TYPE_FOOTER) {

            // States other than 1 to 3 leave the visibilities the recycled view last showed.
            switch (footerState) {
                case 1:// 加载中
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNoMore.setVisibility(View.GONE);
                    footerHolder.permissionMsgLayout.setVisibility(View.GONE);
                    break;
                case 2:// 显示没有更多
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    // A non-empty footerMessage replaces the no-more label with the message
                    // layout.
                    if(!StringUtils.isEmpty(footerMessage)){
                        footerHolder.permissionMsgLayout.setVisibility(View.VISIBLE);
                        footerHolder.tvMsg.setText(footerMessage);
                        footerHolder.tvFooterNoMore.setVisibility(View.GONE);
                    }else {
                        footerHolder.permissionMsgLayout.setVisibility(View.GONE);
                        footerHolder.tvFooterNoMore.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:// 显示再试一次
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterNoMore.setVisibility(View.GONE);
                    footerHolder.permissionMsgLayout.setVisibility(View.GONE);
                    break;
            }

            // 设置重试点击事件
            footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });

        } else if (type == TYPE_ITEM) {
            String contentLogic;
            // Source 1 entries show their content, all others their subject; a null or empty value
            // becomes "" so the formatter always gets a string.
            if (dataList.get(position).getSource() == 1) {
                contentLogic = dataList.get(position).getContent();
            } else {
                contentLogic = dataList.get(position).getSubject();
            }
            if (StringUtils.isEmpty(contentLogic)) {
                contentLogic = "";
            }

            // The year header appears only on entries that carry a show_year value.
            if (!StringUtils.isEmpty(dataList.get(position).getShow_year())) {
                holder.llOldYear.setVisibility(View.VISIBLE);
                holder.tvOldYear.setText(dataList.get(position).getShow_year());
            } else {
                holder.llOldYear.setVisibility(View.GONE);
            }

            holder.tvContent.setText(TextFormatUtil.formatContent(context, holder.tvContent, contentLogic + "", contentLogic + "", true, null, 0, 0, true));

            holder.tvReadNum.setText(dataList.get(position).getHits());

            // The dated layout needs both day and month; if either is missing, llSecond is shown
            // instead.
            if (!StringUtils.isEmpty(dataList.get(position).getDate_day()) && !StringUtils.isEmpty(dataList.get(position).getDate_month())) {
                holder.llFirst.setVisibility(View.VISIBLE);
                holder.llSecond.setVisibility(View.GONE);
                holder.tvDay.setText(dataList.get(position).getDate_day());
                holder.tvMonth.setText(dataList.get(position).getDate_month());
            } else {
                holder.llFirst.setVisibility(View.GONE);
                holder.llSecond.setVisibility(View.VISIBLE);
            }

            // A count of zero shows the "点赞" label instead of the number 0.
            if (dataList.get(position).getPingcount() == 0) {
                holder.tvLikeName.setText("点赞");
            } else {
                holder.tvLikeName.setText(String.valueOf(dataList.get(position).getPingcount()));
            }

            // A liked entry gets the pressed icon tinted with the like colour and a matching count
            // colour; the else branch resets both, which matters when the row is recycled from a
            // liked one.
            if (dataList.get(position).getIs_liked() == 1) {
                holder.ivLike.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                holder.tvLikeName.setTextColor(context.getResources().getColor(R.color.color_pai_zan_tint));
            } else {
                holder.ivLike.setImageResource(R.mipmap.icon_like_small_normal);
                holder.tvLikeName.setTextColor(context.getResources().getColor(R.color.color_BBBBBB));
            }
            // Final copy of the holder so the click listener can reach the row's views.
            final ItemViewHolder itemHolder = holder;
            holder.llZanOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 未登录则弹出登录页面
                    if (UserSession.getInstance().isLoggedIn()) {

                        //已经喜爱  不再进行增加
                        if (clickedEntity.getIs_liked() == 0) {

                            // Stays unclickable until the animation ends, so a second tap cannot
                            // start another like on the same row.
                            itemHolder.llZanOperation.setClickable(false);

                            final AnimatorSet animatorHeart = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                                    R.animator.btn_like_click);
                            animatorHeart.setTarget(itemHolder.ivLike);
                            animatorHeart.start();
                            // When the animation ends the like is applied locally, with is_liked
                            // set to 1 and the count raised (for example, 4 becomes 5). The row is
                            // then redrawn and the request sent; the request handlers undo this on
                            // failure.
                            animatorHeart.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // 先给用户点赞成功的效果，网络请求为辅助请求

                                    // 当前是否已喜爱  1为已喜爱  0为未喜爱
                                    dataList.get(position).setIs_liked(1);
                                    int currentCount = dataList.get(position).getPingcount();
                                    dataList.get(position).setPingcount(++currentCount);
                                    notifyDataSetChanged();

                                    itemHolder.llZanOperation.setClickable(true);

                                    // Source 0 entries are liked through pingThread with the
                                    // author id, tid and subject; every other source goes through
                                    // likeSide with the tid only.
                                    if (clickedEntity.getSource() == 0) {
                                        sendLikeToPost(String.valueOf(clickedEntity.getAuthorid()), String.valueOf(clickedEntity.getTid()), clickedEntity.getSubject(), position);
                                    } else {
                                        sendLikeToLocal(String.valueOf(clickedEntity.getTid()), position);
                                    }
                                }
                            });
                        }
                    } else {
                        //界面跳转
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

            // A video with a URL takes priority: the image frame is shown without the count badge,
            // using the first attachment as its cover, or cleared if there is none.
            if (dataList.get(position).getVideo() != null && dataList.get(position).getVideo().size() > 0
                    && !StringUtils.isEmpty(dataList.get(position).getVideo().get(0).getUrl())) {
                holder.flImage.setVisibility(View.VISIBLE);

                holder.llNum.setVisibility(View.GONE);

                if (dataList.get(position).getAttaches() != null && dataList.get(position).getAttaches().size() > 0 && !StringUtils.isEmpty(dataList.get(position).getAttaches().get(0).getUrl())) {
                    holder.ivImage.setImageURI(Uri.parse(dataList.get(position).getAttaches().get(0).getUrl()));
                } else {
                    holder.ivImage.setImageURI((Uri) null);
                }

            } else if (dataList.get(position).getAttaches() != null && dataList.get(position).getAttaches().size() > 0 && !StringUtils.isEmpty(dataList.get(position).getAttaches().get(0).getUrl())) {
                // Without a usable video, a first attachment with a URL shows the image together
                // with its count badge; with neither, the frame is hidden.
                holder.flImage.setVisibility(View.VISIBLE);

                holder.llNum.setVisibility(View.VISIBLE);

                holder.ivImage.setImageURI(Uri.parse(dataList.get(position).getAttaches().get(0).getUrl()));

                holder.tvNumber.setText(dataList.get(position).getAttaches().get(0).getNum());

            } else {

                holder.flImage.setVisibility(View.GONE);

            }

        }


        // Set on every row, the footer included; the footer's position equals dataList.size(), so
        // the size check turns its tap into a no-op.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= 0) {
                    Intent intent = null;
                    if (dataList.size() > 0 && dataList.size() > position) {

                        ResultUserDynamicEntity.UserDynamicEntity item = dataList.get(position);
                        // Source 1 opens PaiDetailActivity with the tid as "id", and source 0
                        // opens PostActivity with it as "tid"; any other source starts nothing.
                        int source = item.getSource();
                        // 1:拍
                        if (source == 1) {
                            intent = new Intent(context, PaiDetailActivity.class);
                            intent.putExtra("id", item.getTid() + "");
                        } else if (source == 0) { //0:论坛
                            intent = new Intent(context, PostActivity.class);
                            intent.putExtra("tid", item.getTid() + "");
                        }
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Sends a like for a forum entry, with the entry's tid arriving in the parameter named fid. A
     * reply with ret other than 0 restores is_liked to 0 and lowers the count (for example, 5 back
     * to 4), undoing the local update. Exceptions raised while handling the reply, such as on a
     * null result, are caught and logged.
     */
    private void sendLikeToPost(String uid, String fid, String title, final int position) {
        if (pingApi == null) {
            pingApi = new ThreadApi<>();
        }
        pingApi.pingThread(1, uid + "", fid + "", title, 2, new ApiResultCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                handleResult(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Called from onSuccess; when ret is 0 the local like is left as it is.
            public void handleResult(SimpleReplyEntity result) {
                super.onSuccess(result);

                try {
                    if (result.getRet() == 0) {
                        String userId = UserSession.getInstance().getUid() + "";
                        String userName = UserSession.getInstance().getUsername() + "";
                        String userFace = UserSession.getInstance().getFaceUrl() + "";
                    } else {//喜爱失败则表示未喜爱 且喜爱的条数恢复原状
                        dataList.get(position).setIs_liked(0);
                        int currentCount =dataList.get(position).getPingcount();
                        dataList.get(position).setPingcount(--currentCount);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("requestTiePing", "点赞：" + e.toString());
                }
            }
        });
    }

    /**
     * Works like sendLikeToPost but for entries not from the forum: it sends only the tid through
     * likeSide, rolls back the same way on a non-zero ret, and logs under its own tag.
     */
    private void sendLikeToLocal(String id, final int position) {
        if (pingApi == null) {
            pingApi = new ThreadApi<>();
        }
        pingApi.likeSide(id + "", 2, new ApiResultCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                handleResult(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0) {
                        String userId = UserSession.getInstance().getUid() + "";
                        String userName = UserSession.getInstance().getUsername() + "";
                        String userFace = UserSession.getInstance().getFaceUrl() + "";
                    } else {//喜爱失败则表示未喜爱 且喜爱的条数恢复原状
                        dataList.get(position).setIs_liked(0);
                        int currentCount =dataList.get(position).getPingcount();
                        dataList.get(position).setPingcount(--currentCount);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("requestLocalPing", "点赞：" + e.toString());
                }
            }
        });
    }

    /**
     * Row views are looked up once per inflated row and stored as its tag.
     */
    public static class ItemViewHolder {
        private TextView tvDay;
        private TextView tvMonth;
        private TextView tvContent;
        private TextView tvReadNum;
        private TextView tvLikeName;
        private ImageView ivLike;

        private FrameLayout flImage;
        private LinearLayout llNum;
        private SimpleDraweeView ivImage;
        private TextView tvNumber;

        private LinearLayout llFirst;
        private LinearLayout llSecond;

        private LinearLayout llZanOperation;
        private LinearLayout llOldYear;
        private TextView tvOldYear;
    }

    /**
     * footer的封装类
     */
    public static class FooterViewHolder {
        /**
         * After binding states 1 to 3, exactly one of the progress bar, the try-again text, the
         * no-more text or the message layout is visible.
         */
        TextView tvFooterNoMore;
        TextView tvFooterAgain;
        ProgressBar progressBar;
        RelativeLayout permissionMsgLayout;
        TextView tvMsg;

    }

}
