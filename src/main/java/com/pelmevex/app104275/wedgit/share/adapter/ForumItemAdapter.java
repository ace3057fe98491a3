/*
 * Lays out the post's actions as fixed-width text cells and turns each tap into a message to the
 * dialog's handler. Only the collect action talks to the server first, and it updates the shared
 * ForumShareEntity when the server accepts the change. Cells are bound from the tag list:
 * buildItems gives all six actions, or five without the browser one; hideForumItems and
 * clearForumItems shrink the list and refreshForumItems restores it. The two option flags are set
 * from outside and read only during binding.
 */
package com.pelmevex.app104275.wedgit.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.forum.ForumShareEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：帖子分享弹窗里的帖子操作：刷新、只看楼主、倒序查看、跳页、收藏、外部打开
 * <p>
 * Taps go to the dialog's handler: 刷新 sends message 2, 只看楼主 message 3 and 倒序查看 message 4
 * with the new value in arg1, 跳页 message 5. 收藏 asks the server first and then sends message 6
 * with the new collect state in arg1. 外部打开 opens the share link in the browser and sends
 * message 1 (close).
 * The dialog's two options: forumRemind is true while all replies are shown (isSeeMaster 0),
 * noticeRemind is true while the replies run in reverse order.
 */
public class ForumItemAdapter extends RecyclerView.Adapter<ForumItemAdapter.ItemHolder> {

    /**
     * Tag values are the list entries; the default branches in binding and clicking treat
     * TAG_REFRESH, and any unmatched value, as refresh.
     */
    public static final int TAG_REFRESH = 0;
    public static final int TAG_SEE_MASTER = 1;
    public static final int TAG_REPLY_ORDER = 2;
    public static final int TAG_JUMP = 3;
    public static final int TAG_COLLECT = 4;
    public static final int TAG_OUT_OPEN = 5;

    private final Context context;
    private final Handler handler;
    private final ForumShareEntity forumShareEntity;
    private boolean forumRemind;
    private boolean noticeRemind;
    private boolean outOpenVisible = true;
    private final List<Integer> items = new ArrayList<>();
    /**
     * Created on the first collect tap and reused for later ones.
     */
    private ThreadApi<SimpleReplyEntity> threadApi;

    public ForumItemAdapter(Context context, Handler handler, ForumShareEntity forumShareEntity) {
        this.context = context;
        this.handler = handler;
        this.forumShareEntity = forumShareEntity;
        buildItems();
    }

    private void buildItems() {
        items.clear();
        items.add(TAG_REFRESH);
        items.add(TAG_SEE_MASTER);
        items.add(TAG_REPLY_ORDER);
        items.add(TAG_JUMP);
        items.add(TAG_COLLECT);
        // The browser item, when present, is the last cell.
        if (outOpenVisible) {
            items.add(TAG_OUT_OPEN);
        }
    }

    public ForumShareEntity getForumShareEntity() {
        return forumShareEntity;
    }

    /**
     * Neither option setter rebinds; the cells change only after notifyOptionsChanged or another
     * notify call.
     */
    public void setForumRemind(boolean forumRemind) {
        this.forumRemind = forumRemind;
    }

    public void setNoticeRemind(boolean noticeRemind) {
        this.noticeRemind = noticeRemind;
    }

    public void setOutOpenVisible(boolean outOpenVisible) {
        this.outOpenVisible = outOpenVisible;
        buildItems();
        notifyDataSetChanged();
    }

    /**
     * Shows the options set since the last refresh and the entity's collect state.
     */
    public void notifyOptionsChanged() {
        notifyDataSetChanged();
    }

    /**
     * Rebuilds from outOpenVisible, which brings back the items removed by hideForumItems or
     * clearForumItems.
     */
    public void refreshForumItems() {
        buildItems();
        notifyDataSetChanged();
    }

    public void clearForumItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps only the "刷新" item.
     */
    public void hideForumItems() {
        items.clear();
        items.add(TAG_REFRESH);
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = ScreenUtil.dp2px(context, 8);
        view.setPadding(pad, pad * 2, pad, pad * 2);
        // Each cell is a fifth of the screen width, so five cells span it; the vertical padding is
        // twice the dp2px of 8.
        view.setLayoutParams(new RecyclerView.LayoutParams(ScreenUtil.getScreenWidth(context) / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final int tag = items.get(position);
        TextView view = (TextView) holder.itemView;
        boolean on = false;
        switch (tag) {
            case TAG_SEE_MASTER:
                // The label names what a tap would switch to: with forumRemind true, all replies
                // shown, it reads 只看楼主 in grey; with false it is highlighted and reads 查看全部.
                on = !forumRemind;
                view.setText(forumRemind ? "只看楼主" : "查看全部");
                break;
            case TAG_REPLY_ORDER:
                // Highlighted while the order is reversed, and then it offers 正序查看.
                on = noticeRemind;
                view.setText(noticeRemind ? "正序查看" : "倒序查看");
                break;
            case TAG_JUMP:
                view.setText("跳页");
                break;
            case TAG_COLLECT:
                // Collect state is read from the entity, so a successful change shows at the next
                // rebind.
                on = forumShareEntity.getIsCollect() == 1;
                view.setText(on ? "已收藏" : "收藏");
                break;
            case TAG_OUT_OPEN:
                view.setText("外部打开");
                break;
            default:
                view.setText("刷新");
                break;
        }
        view.setTextColor(Color.parseColor(on ? "#15BFFF" : "#666666"));
        // Set on every bind because a recycled cell may now show a different tag.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(tag, v);
            }
        });
    }

    private void onItemClick(int tag, View view) {
        switch (tag) {
            case TAG_SEE_MASTER:
                // arg1 carries the new see-master value: forumRemind true, all shown, sends 1. The
                // adapter's own flags stay as they are until a setter changes them.
                sendMessage(3, forumRemind ? 1 : 0);
                break;
            case TAG_REPLY_ORDER:
                // arg1 is 1 to ask for reverse order when the order is currently normal, and 0 to
                // go back to normal.
                sendMessage(4, noticeRemind ? 0 : 1);
                break;
            case TAG_JUMP:
                handler.sendEmptyMessage(5);
                break;
            case TAG_COLLECT:
                // Asks for the opposite of the current state; the cell is passed in so that it can
                // be disabled while the request runs.
                requestCollect(forumShareEntity.getIsCollect() == 1 ? 0 : 1, view);
                break;
            case TAG_OUT_OPEN:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(forumShareEntity.getLink()));
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                handler.sendEmptyMessage(1);
                break;
            default:
                handler.sendEmptyMessage(2);
                break;
        }
    }

    private void sendMessage(int what, int arg1) {
        // obtainMessage targets this handler, so sendMessage delivers the message there.
        Message message = handler.obtainMessage(what);
        message.arg1 = arg1;
        handler.sendMessage(message);
    }

    private void requestCollect(final int collect, final View view) {
        if (threadApi == null) {
            threadApi = new ThreadApi<>();
        }
        // A tid that is not a decimal integer makes parseInt throw NumberFormatException before
        // any request is made.
        threadApi.setThreadCollect(Integer.parseInt(forumShareEntity.getTid()), collect, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                // Only ret 0 changes anything: the entity is updated, the cells rebind to show 已收藏
                // or 收藏, the handler gets message 6 with the new state, and a toast confirms. Any
                // other ret leaves everything as it was and sends no message.
                if (result.getRet() == 0) {
                    forumShareEntity.setIsCollect(collect);
                    notifyDataSetChanged();
                    sendMessage(6, collect);
                    Toast.makeText(context, collect == 1 ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // No second request while one is on its way.
                view.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enables the cell that onBefore disabled.
                view.setEnabled(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
