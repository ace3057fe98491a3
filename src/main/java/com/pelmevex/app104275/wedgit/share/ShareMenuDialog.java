/*
 * Builds a bottom-anchored, screen-wide share sheet: a horizontal list of share targets above a
 * fixed set of action rows. Each showShare call rebuilds that list. showShare creates the
 * ShareEntity, hides most optional rows, shows the manager row only to an admin when from is 1,
 * and then displays the dialog. Callers then reveal rows with the visibility setters and attach
 * their own listeners through the layout getters. The handler given to the adapter opens the share
 * for code 200 and only dismisses for code 1.
 */
package com.pelmevex.app104275.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.entity.webview.ShareEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShareMenuDialog extends Dialog {

    // 分享平台
    private RecyclerView shareRecycler;
    // 刷新
    private LinearLayout refreshLayout;
    // 复制链接
    private LinearLayout copyUrlLayout;
    // 收藏
    private LinearLayout collectLayout;
    // 举报
    private LinearLayout reportLayout;
    // 添加/修改备注名
    private LinearLayout remarkLayout;
    // 删除
    private LinearLayout deleteLayout;
    // 关注
    private LinearLayout followLayout;
    // 管理员入口
    private LinearLayout managerLayout;

    //发送红包入口
    private LinearLayout addRedPacketLayout;
    //红包记录入口
    private LinearLayout redPacketRecordLayout;
    //拉入黑名单
    private LinearLayout blacklistAddLayout;
    //拉出黑名单
    private LinearLayout blacklistRemoveLayout;

    // 取消
    private Button cancelButton;

    // 收藏图标
    private SimpleDraweeView collectIcon;
    //收藏文字
    private TextView collectText;
    //关注话题文字
    private TextView followText;
    // 删除图标
    private SimpleDraweeView deleteIcon;
    //关注图标
    private SimpleDraweeView followIcon;
    // 新图标
    private ImageView newIcon;

    private Context context;

    private LinearLayout contentView;

    /**
     * Set by showShare and read by the copy-link row at click time.
     */
    private String shareLink;

    /**
     * Null until showShare runs; both code 200 and the manager row read it, so they need showShare
     * first.
     */
    private ShareEntity shareEntity;

    /**
     * Only codes 200 and 1 are handled and other codes have no effect; returning false lets
     * Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 200:
                    UrlOpener.openShare(context,shareEntity);
                    dismiss();
                    break;
                case 1:
                    dismiss();
                    break;
            }
            return false;
        }
    });

    /**
     * Unlike ForumShareDialog, the constructor does not show the dialog; showShare calls show once
     * the content is ready.
     */
    public ShareMenuDialog(Context context){
        super(context, R.style.DialogTheme);
        this.context = context;
        contentView =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(ScreenUtil.getScreenWidth(this.context),ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        bindViews();

    }

    private void bindViews(){

        shareRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        refreshLayout = (LinearLayout) contentView.findViewById(R.id.ll_refresh);
        copyUrlLayout = (LinearLayout) contentView.findViewById(R.id.ll_copy_url);
        collectLayout = (LinearLayout) contentView.findViewById(R.id.ll_collect);
        reportLayout = (LinearLayout) contentView.findViewById(R.id.ll_report);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.ll_delete);
        followLayout = (LinearLayout) contentView.findViewById(R.id.ll_follow);
        managerLayout = (LinearLayout) contentView.findViewById(R.id.ll_manager);
        remarkLayout = (LinearLayout) contentView.findViewById(R.id.ll_bak_name);
        addRedPacketLayout = (LinearLayout) contentView.findViewById(R.id.ll_add_red_packet);
        redPacketRecordLayout = (LinearLayout) contentView.findViewById(R.id.ll_red_packet_record);
        blacklistAddLayout = (LinearLayout) contentView.findViewById(R.id.ll_pull_into_blacklist);
        blacklistRemoveLayout = (LinearLayout) contentView.findViewById(R.id.ll_pull_out_blacklist);

        collectIcon = (SimpleDraweeView) contentView.findViewById(R.id.icon_collect);
        collectText = (TextView) contentView.findViewById(R.id.text_collect);
        followText = (TextView) contentView.findViewById(R.id.tv_follow);
        deleteIcon = (SimpleDraweeView) contentView.findViewById(R.id.icon_delete);
        followIcon = (SimpleDraweeView) contentView.findViewById(R.id.icon_follow);
        newIcon = (ImageView) contentView.findViewById(R.id.imv_new);

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).setPressedStateOverlay(ContextCompat.getDrawable(context,R.drawable.btn_dialog_delete)).build();
        deleteIcon.setHierarchy(hierarchy);
        Uri uri = Uri.parse("res://" + context.getPackageName() + "/2131493254");
        deleteIcon.setImageURI(uri);

        setClickListeners();
    }

    /**
     *
     * @param id 帖子id
     * @param title 帖子标题
     * @param shareLink 分享连接
     * @param content 分享内容
     * @param imageLink 分享图片
     * @param from 分享来源
     * @param shareType 分享类型
     * @param direct 分享到指定页面
     */
    public void showShare(String id,String title,String shareLink,String content,String imageLink,int from,int shareType,String direct){
        // Each call replaces shareEntity and builds a new adapter and layout manager, so no item
        // state from an earlier call is kept.
        shareEntity = new ShareEntity(id,title,shareLink,content,imageLink,from,shareType,direct);
        LogUtil.d("ShareDialog","showDialog===>>> "+shareEntity);
        this.shareLink = shareLink;

        com.pelmevex.app104275.wedgit.share.adapter.ShareItemAdapter adapter = new com.pelmevex.app104275.wedgit.share.adapter.ShareItemAdapter(context,handler,shareEntity);
        shareRecycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareRecycler.setLayoutManager(layoutManager);
        shareRecycler.setItemAnimator(new DefaultItemAnimator());

        // from 2 skips the extra items; any other value shows them.
        if (from != 2){
            adapter.showExtraItems();
        }
        // These seven rows are reset to GONE on every call, so visibility set on them before
        // showShare is lost. Remark, red-packet and new-icon visibility are not reset.
        setRefreshVisibility(View.GONE);
        setCollectVisibility(View.GONE);
        setReportVisibility(View.GONE);
        setDeleteVisibility(View.GONE);
        setFollowVisibility(View.GONE);
        setBlacklistAddVisibility(View.GONE);
        setBlacklistRemoveVisibility(View.GONE);
        //判断是否拥有入口
        if (MyApplication.getInstance().getIsAdmin() && shareEntity.getFrom() == 1){
            managerLayout.setVisibility(View.VISIBLE);
        }else {
            managerLayout.setVisibility(View.GONE);
        }
        // Shown last, after the adapter and the row visibility are set.
        show();
    }

    /**
     * pid and red packet status are set after showShare has already shown the dialog. They go onto
     * the same shareEntity object, so code 200 and later reads of the field see them.
     */
    public void showShareWithRedPacket(String id,String title,String shareLink,String content,String imageLink,int from,int pid,int redPacketStatus,int shareType,String direct){
        showShare(id,title,shareLink,content,imageLink,from,shareType,direct);
        shareEntity.setPid(pid);
        shareEntity.setRedPacketStatus(redPacketStatus);
    }

    /**
     * Each visibility setter takes View.VISIBLE, INVISIBLE or GONE and applies it to its row
     * directly.
     */
    public void setRefreshVisibility(int visibility){
        refreshLayout.setVisibility(visibility);
    }

    public void setReportVisibility(int visibility){
        reportLayout.setVisibility(visibility);
    }

    public void setRemarkVisibility(int visibility){
        remarkLayout.setVisibility(visibility);
    }


    public void setCollectVisibility(int visibility){
        collectLayout.setVisibility(visibility);
    }

    public void setDeleteVisibility(int visibility){
        deleteLayout.setVisibility(visibility);
    }

    public void setFollowVisibility(int visibility){
        followLayout.setVisibility(visibility);
    }

    public void setNewVisibility(int visibility){
        newIcon.setVisibility(visibility);
    }

    public void setAddRedPacketVisibility(int visibility){
        addRedPacketLayout.setVisibility(visibility);
    }

    public void setRedPacketRecordVisibility(int visibility){
        redPacketRecordLayout.setVisibility(visibility);
    }

    public void setBlacklistAddVisibility(int visibility){
        blacklistAddLayout.setVisibility(visibility);
    }

    public void setBlacklistRemoveVisibility(int visibility){
        blacklistRemoveLayout.setVisibility(visibility);
    }

    private void setClickListeners(){
        // Copies shareLink as it is at click time and leaves the dialog open.
        copyUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器
                ClipboardManager cm;
                cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("label", shareLink);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(context,"拷贝链接成功",Toast.LENGTH_SHORT).show();
            }
        });

        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"刷新",Toast.LENGTH_SHORT).show();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Builds adminSideUrl plus "?id=" plus the tid, with no encoding; for example, tid "42"
        // gives adminSideUrl?id=42. The dialog closes after opening it.
        managerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //管理员入口
                String url = ApiUrls.adminSideUrl + "?id=" + shareEntity.getTid();
                UrlOpener.openUrl(context,url,null);
                dismiss();
            }
        });
    }

    /**
     * These getters let callers attach their own click listeners. setOnClickListener replaces any
     * listener set in setClickListeners, for example on the copy-link row.
     */
    public LinearLayout getReportLayout() {
        return reportLayout;
    }
    public LinearLayout getRemarkLayout(){
        return remarkLayout;
    }
    public LinearLayout getCollectLayout() {
        return collectLayout;
    }

    public LinearLayout getDeleteLayout() {
        return deleteLayout;
    }

    public LinearLayout getFollowLayout() {
        return followLayout;
    }

    public LinearLayout getCopyUrlLayout() {
        return copyUrlLayout;
    }

    public RecyclerView getShareRecycler(){
        return shareRecycler;
    }

    public LinearLayout getBlacklistAddLayout() {
        return blacklistAddLayout;
    }

    public LinearLayout getBlacklistRemoveLayout() {
        return blacklistRemoveLayout;
    }

    public LinearLayout getAddRedPacketLayout() {
        return addRedPacketLayout;
    }

    public LinearLayout getRedPacketRecordLayout() {
        return redPacketRecordLayout;
    }

    /**
     * Only state 1 counts as collected; 0, negatives and any other value show the uncollected icon
     * and text.
     */
    public void setCollectState(int state){
        if (state == 1){
            collectIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493291"));
            collectText.setText("已收藏");
        }else {
            collectIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493290"));
            collectText.setText("收藏");
        }
    }

    /**
     * Only state 1 shows the followed icon and string; every other value shows the follow prompt.
     */
    public void setFollowState(int state){
        if (state == 1){
            followIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493606"));
            followText.setText(context.getString(R.string.dialog_has_follow_topic));
        }else {
            followIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493610"));
            followText.setText(context.getString(R.string.dialog_follow_topic));
        }
    }
}
