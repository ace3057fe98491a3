/*
 * Builds a bottom-anchored share sheet for web pages. It has one share adapter, created once in
 * bindViews and reused by each showShare call. showShare fills a ShareEntity from the page data
 * and hands it, with an optional bitmap, to that adapter. It then chooses whether extra items
 * appear and shows the dialog. In some cases, code 200 in the handler first evicts a remote image
 * from the Fresco caches and then opens the share. The remaining public methods pass straight
 * through to the adapter or expose rows for callers to wire up.
 */
package com.pelmevex.app104275.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.WxParams;
import com.pelmevex.app104275.entity.webview.ShareEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

public class WebviewShareDialog extends Dialog {


    // 分享平台
    private RecyclerView shareRecycler;
    // 刷新
    private LinearLayout refreshLayout;
    // 复制链接
    private LinearLayout copyUrlLayout;

    private LinearLayoutManager layoutManager;

    // 取消
    private Button cancelButton;

    private Context context;

    private LinearLayout contentView;

    private com.pelmevex.app104275.wedgit.share.adapter.ShareItemAdapter shareAdapter;

    private ShareEntity shareEntity;

    /**
     * Copy of the entity's webview URL taken at showShare time; the copy row puts this on the
     * clipboard.
     */
    private String link;


    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                // && binds tighter than ||, so eviction happens when the image URL starts with
                // http and either title and content are both empty or shareType is 2. For example,
                // shareType 2 with an https URL evicts, while shareType 1 with a title does not.
                // Evicting makes the pipeline fetch the image again instead of reusing a cached
                // copy.
                case 200:
                    //图片为网络地址时先交给图片管线处理
                    if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent()) && ! TextUtils.isEmpty(shareEntity.getImageUrl()) && shareEntity.getImageUrl().startsWith("http")
                            || shareEntity.getShareType() == 2 && ! TextUtils.isEmpty(shareEntity.getImageUrl()) && shareEntity.getImageUrl().startsWith("http")){
                        ImagePipeline mImagePipeline = Fresco.getImagePipeline();
                        Uri uri = Uri.parse(shareEntity.getImageUrl());
                        mImagePipeline.evictFromMemoryCache(uri);
                        mImagePipeline.evictFromDiskCache(uri);
                        mImagePipeline.evictFromCache(uri);
                    }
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
     * Does not show the dialog; the adapter is built in bindViews here, so it exists before any
     * showShare call.
     */
    public WebviewShareDialog(Context context){
        super(context, R.style.DialogTheme);
        this.context = context;
        contentView =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_webview_share, null);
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

        shareAdapter = new com.pelmevex.app104275.wedgit.share.adapter.ShareItemAdapter(context,handler);
        shareRecycler.setAdapter(shareAdapter);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareRecycler.setLayoutManager(layoutManager);
        shareRecycler.setItemAnimator(new DefaultItemAnimator());

        setClickListeners();
    }

    /**
     *
     * @param tid 帖子id
     * @param title 帖子标题
     * @param webviewUrl webview url
     * @param content 分享内容
     * @param imageLink 分享图片
     * @param from 分享来源
     * @param shareType 分享类型
     * @param direct 分享到指定页面
     * @param wxParams 微信分享参数
     */
    public void showShare(String tid,String webviewUrl,String title,String shareLink,String content,String imageLink,
                          int from,Bitmap bitmap,int shareType,String direct,WxParams wxParams){
        // A tid that StringUtils.isEmpty accepts is replaced with "0".
        if (StringUtils.isEmpty(tid)){
            tid = "0";
        }
        shareEntity = new ShareEntity(tid,title,shareLink,content,imageLink,from,shareType,direct);
        // Concatenating with "" turns a null webviewUrl into the text "null" rather than null.
        shareEntity.setWebviewUrl(webviewUrl + "");
        shareEntity.setWxParams(wxParams);

        this.link = shareEntity.getWebviewUrl();

        shareAdapter.setShareData(shareEntity, bitmap);

        // Extra items appear only when direct is non-empty; null or "" hides them.
        if (!TextUtils.isEmpty(direct)){
            shareAdapter.showExtraItems();
        } else {
            shareAdapter.hideExtraItems();
        }
        show();
    }

    private void setClickListeners(){
        copyUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器
                ClipboardManager cm;
                cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("label", link);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);

                // The dialog closes before the toast appears, whereas ShareMenuDialog's copy row
                // leaves its dialog open.
                dismiss();
                Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                LogUtil.d("copy_cilciListener", "link: " + link);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The refresh row gets no listener in this class, so callers attach one through this getter.
     */
    public LinearLayout getRefreshLayout() {
        return refreshLayout;
    }

    public LinearLayout getCopyUrlLayout() {
        return copyUrlLayout;
    }

    /**
     * The adapter is not rebuilt by showShare, so these methods act on the same instance used for
     * every share.
     */
    public void refreshShareItems(){
        shareAdapter.refreshItems();
    }

    public void clearShareItems(){
        shareAdapter.clearItems();
    }

    public void updateShareItems(){
        shareAdapter.markItemsChanged();
    }

    public void resetShareItems(){
        shareAdapter.resetItems();
    }
}
