/*
 * Shows share platforms as fixed-width cells, each a coloured circle above its name, and turns a
 * tap into one ShareManager call built from the current ShareEntity and bitmap. buildItems makes
 * the cell list: the five platforms in PLATFORM_TAGS order, plus the in-app item at the end while
 * showExtra is set. The show, hide, refresh and reset methods rebuild that list, while clearItems
 * empties it until the next rebuild. Share data can be given at construction or later through
 * setShareData.
 */
package com.pelmevex.app104275.wedgit.share.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.entity.webview.ShareEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.ShareManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：分享弹窗里横向排列的分享平台（微信、朋友圈、QQ、QQ空间、微博，另可加“站内好友”）
 * <p>
 * A platform tap shares through ShareManager and then sends the dialog's handler message 1
 * (close). The extra "站内好友" item sends message 200, which the dialogs answer by opening the
 * in-app share.
 */
public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ItemHolder> {

    public static final int TAG_WECHAT = 1;
    public static final int TAG_WECHAT_MOMENTS = 2;
    public static final int TAG_QQ = 3;
    public static final int TAG_QZONE = 4;
    public static final int TAG_WEIBO = 5;
    public static final int TAG_CHAT = 6;

    /**
     * Display order of the platform cells.
     */
    private static final int[] PLATFORM_TAGS = {TAG_WECHAT, TAG_WECHAT_MOMENTS, TAG_QQ, TAG_QZONE, TAG_WEIBO};

    private final Context context;
    private final Handler handler;
    /**
     * Null after the two-argument constructor until setShareData runs; a tap then shares nothing
     * but still sends message 1.
     */
    private ShareEntity shareEntity;
    /**
     * Handed unchanged to each ShareManager, including when null.
     */
    private Bitmap bitmap;
    private boolean showExtra;
    private final List<Integer> items = new ArrayList<>();

    public ShareItemAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        buildItems();
    }

    public ShareItemAdapter(Context context, Handler handler, ShareEntity shareEntity) {
        this(context, handler);
        this.shareEntity = shareEntity;
    }

    /**
     * Replaces both values, so a bitmap from an earlier call is dropped if this call passes null.
     */
    public void setShareData(ShareEntity shareEntity, Bitmap bitmap) {
        this.shareEntity = shareEntity;
        this.bitmap = bitmap;
    }

    private void buildItems() {
        items.clear();
        for (int tag : PLATFORM_TAGS) {
            items.add(tag);
        }
        if (showExtra) {
            items.add(TAG_CHAT);
        }
    }

    public void showExtraItems() {
        showExtra = true;
        buildItems();
        notifyDataSetChanged();
    }

    public void hideExtraItems() {
        showExtra = false;
        buildItems();
        notifyDataSetChanged();
    }

    /**
     * Builds the items again from the current extra-item setting.
     */
    public void refreshItems() {
        buildItems();
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebinds the current cells without rebuilding the list; binding reads only each cell's tag.
     */
    public void markItemsChanged() {
        notifyDataSetChanged();
    }

    /**
     * Back to the platforms only, without the extra item.
     */
    public void resetItems() {
        hideExtraItems();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.parseColor("#666666"));
        int pad = ScreenUtil.dp2px(context, 8);
        view.setPadding(pad, pad, pad, pad);
        view.setCompoundDrawablePadding(ScreenUtil.dp2px(context, 6));
        // Each cell is a fifth of the screen width, so five cells span it.
        view.setLayoutParams(new RecyclerView.LayoutParams(ScreenUtil.getScreenWidth(context) / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final int tag = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(labelOf(tag));
        // A new oval in the platform colour, sized by the dp2px of 44, is built on every bind and
        // drawn above the text.
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(colorOf(tag));
        int size = ScreenUtil.dp2px(context, 44);
        icon.setSize(size, size);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here; with empty
        // bounds the icon would not show.
        icon.setBounds(0, 0, size, size);
        view.setCompoundDrawables(null, icon, null, null);
        // Set on every bind because a recycled cell may carry a different tag.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemClick(int tag) {
        // The in-app item returns right after message 200, without sharing and without the close
        // message.
        if (tag == TAG_CHAT) {
            handler.sendEmptyMessage(200);
            return;
        }
        if (shareEntity != null) {
            // A new ShareManager is made for each tap from the entity's fields and given the
            // current bitmap.
            ShareManager shareManager = new ShareManager(context, shareEntity.getTid(), shareEntity.getTitle(),
                    shareEntity.getLink(), shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getFrom(),
                    shareEntity.getShareType(), shareEntity.getWxParams());
            shareManager.setBitmap(bitmap);
            switch (tag) {
                case TAG_WECHAT:
                    shareManager.shareToWechat();
                    break;
                case TAG_WECHAT_MOMENTS:
                    shareManager.shareToWechatMoments();
                    break;
                case TAG_QQ:
                    shareManager.shareToQQ();
                    break;
                case TAG_QZONE:
                    shareManager.shareToQZone();
                    break;
                // TAG_WEIBO lands here, as would any unmatched tag.
                default:
                    shareManager.shareToWeibo();
                    break;
            }
        }
        // Sent whether or not anything was shared.
        handler.sendEmptyMessage(1);
    }

    private static String labelOf(int tag) {
        switch (tag) {
            case TAG_WECHAT:
                return "微信";
            case TAG_WECHAT_MOMENTS:
                return "朋友圈";
            case TAG_QQ:
                return "QQ";
            case TAG_QZONE:
                return "QQ空间";
            case TAG_WEIBO:
                return "微博";
            // TAG_CHAT, and any other unmatched tag, reads 站内好友.
            default:
                return "站内好友";
        }
    }

    private static int colorOf(int tag) {
        // TAG_WECHAT and TAG_WECHAT_MOMENTS share one colour, TAG_QQ and TAG_QZONE share another;
        // TAG_CHAT and unknown tags get the default.
        switch (tag) {
            case TAG_WECHAT:
            case TAG_WECHAT_MOMENTS:
                return Color.parseColor("#50D165");
            case TAG_QQ:
            case TAG_QZONE:
                return Color.parseColor("#15BFFF");
            case TAG_WEIBO:
                return Color.parseColor("#FF6633");
            default:
                return Color.parseColor("#FF961B");
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
