/*
 * Shares one item to Weibo, QQ, QZone, WeChat friends or WeChat Moments through ShareSDK, then
 * reports the outcome to the server and the event bus. The constructor or setters fill the share
 * fields. Each shareTo method checks those fields with validateParams and shows a toast, then
 * builds the platform parameters on a new thread. On that thread, trimParams shortens the text,
 * and imageUri may be swapped for a saved local file. Every platform reports to platformListener,
 * which turns completion, error or cancel into messages 1, 0 or 2 for shareHandler; the worker
 * threads send 3 when no image can be produced.
 */
package com.pelmevex.app104275.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.SystemApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.data.ThirdLoginEventHolder;
import com.pelmevex.app104275.entity.SharePacketEntity;
import com.pelmevex.app104275.entity.WxParams;
import com.pelmevex.app104275.entity.chat.ChatRedPacketEntity;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.pelmevex.app104275.wedgit.dialog.ChatRedPacketDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;

/**
 * 单个分享管理类
 */
public class ShareManager {
    /**
     * Reports a successful share to the server through addShareSum. It is created once in the main
     * constructor, which the short constructor also runs.
     */
    private SystemApi<SharePacketEntity> packetRequest;
    private Context context;
    /**
     * validateParams rejects a blank tid. On success it is sent to addShareSum and also parsed as
     * the integer target id for the red packet dialog.
     */
    private String tid;
    //分享上红包的时候 需要这个
    private FragmentManager fragmentManager;
    private String title;                         //标题
    private String content;                       //内容
    private String link;                          //链接
    private String imageUri;                      //图标
    /**
     * Also picks the red packet target type, and decides whether WeChat Moments uses the content
     * as its title.
     */
    private int sourceType = 0;                   //0帖子 其他为拍客
    /**
     * Value 2 is an image-only share: Weibo, QQ and QZone skip their text fields, and WeChat uses
     * SHARE_IMAGE. The short constructor sets 1.
     */
    private int shareType;                         //分享类型 3 小程序
    /**
     * Used when imageUri does not start with http. Weibo, QQ and QZone save it to a file, while
     * both WeChat targets pass it directly as image data.
     */
    private Bitmap bitmap;

    /**
     * 构造函数
     *
     * @param tid             文章ID
     * @param title           标题
     * @param sourceType      文章来源 0文章 1拍客
     * @param shareType       文章类型 3小程序
     * @param mWxParamsEntity 微信小程序参数
     */
    public ShareManager(Context context, String tid, String title, String link, String content, String imageUri, int sourceType, int shareType, WxParams mWxParamsEntity) {
        // The fragment manager is captured once here and reused by the red packet dialog after a
        // successful share. It stays null when no activity is current.
        if(MyApplication.getInstance().getCurrentActivity() != null){
            this.fragmentManager = MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager();
        }
        this.context = context;
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = TextFormatUtil.format(content);
        // Empty formatted content falls back to the title when sourceType is 1, or to "来自" (from)
        // followed by the app name otherwise. A null title with sourceType 1 therefore leaves the
        // content null.
        if(StringUtils.isEmpty(this.content)){
            if (sourceType == 1) {
                this.content = this.title;
            } else {
                this.content = "来自" + ScreenUtil.getString(R.string.app_name);
            }
        }
        LogUtil.d("share content===>" + this.content);
        this.imageUri = imageUri;
        this.sourceType = sourceType;
        this.shareType = shareType;
        this.wxParams = mWxParamsEntity;
        packetRequest = new SystemApi<SharePacketEntity>();
    }

    public ShareManager(Context context) {
        // Chains to the full constructor with every string and the WeChat params set to null,
        // sourceType 0 and shareType 1. Title, link, tid and imageUri must then be filled through
        // the setters before any shareTo call.
        this(context, null, null, null, null, null, 0, 1,null);
    }

    /**
     * 校验需要分享的值
     *
     * @return true 有空值 false 无空置
     */
    private boolean validateParams() {
        LogUtil.d("shareFailure", "mTitle: " + title + "\nmContent: " + content + "\nmLink: " + link + "\nmTid: " + tid + "\nmImageUri: " + imageUri);
        // Returning true means "do not share". That happens when title, link or tid is blank after
        // trimming.
        if (StringUtils.isEmpty(title.trim())) {
            return true;
        }
        if (StringUtils.isEmpty(link.trim())) {
            return true;
        }
        if (StringUtils.isEmpty(tid.trim())) {
            return true;
        }
        // A blank image is only logged and does not block the share. A non-blank image that does
        // not start with http needs a bitmap: for example, a local path with bitmap null returns
        // true.
        if (StringUtils.isEmpty(imageUri.trim())) {
            LogUtil.d("shareFailure", "mImageUrl is empty");
        } else {
            if (!imageUri.startsWith("http") && !imageUri.startsWith("https")) {
                if (bitmap == null) {
                    return true;
                }
            }
        }
        // Blank content is replaced in the field itself by two spaces. trimParams keeps that value
        // because it is not empty, so later shares on this instance send it too.
        if (StringUtils.isEmpty(content.trim())) {
            content = "  ";
        }
        return false;
    }

    /**
     * 判断图片地址是否是本地图片
     */
    private boolean isLocalFile(String mImagePath) {
        return !StringUtils.isEmpty(mImagePath) && (mImagePath.startsWith("/storage/") || mImagePath.startsWith("file://"));
    }

    /**
     * 分享到新浪微博
     */
    public void shareToWeibo() {
        // Validation and the toasts run on the calling thread, which therefore needs a Looper, as
        // the main thread has. Only the parameter building and the SDK share call run on the new
        // thread.
        if (validateParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // Among the five targets, only Weibo checks that its client package is installed before
        // sharing.
        if (!ScreenUtil.isAppInstalled(context, "com.sina.weibo")) {
            Toast.makeText(context, "分享失败，未安装微博客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        showLaunchToast();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams sp = new Platform.ShareParams();
                // trimParams runs on the worker thread and rewrites the title and content fields.
                // The truncation therefore carries over into later calls on the same instance.
                trimParams();
                if (shareType != 2) {
                    // Weibo's text is the title with the link appended directly, with no
                    // separator. For shareType 2 no text is set.
                    sp.setText(title + link);
                }

                // An http or https address is passed as a remote image. Anything else goes through
                // the local-file branch below.
                if (imageUri.startsWith("http")) {
                    sp.setImageUrl(imageUri);
                    LogUtil.d("share2Weibo==>", "没有设置分享图片的url");
                } else {
                    LogUtil.d("share2Weibo==>", "before addGroupMembers bitmap path: " + imageUri);
                    // A path not recognised as local is replaced by a new file holding the bitmap,
                    // named after the current time in milliseconds. If saving yields an empty
                    // path, message 3 reports missing data and the share stops here.
                    if (!isLocalFile(imageUri)) {
                        // 先把图片保存到本地再分享
                        imageUri = ScreenUtil.saveBitmap(System.currentTimeMillis() + "", bitmap);
                        LogUtil.d("share2Weibo==>", "addGroupMembers bitmap path: " + imageUri);
                        if (StringUtils.isEmpty(imageUri)) {
                            shareHandler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    sp.setImagePath(imageUri.replace("file://", ""));
                    LogUtil.d("share2Weibo==>", "设置了分享回调url图片");

                }

                LogUtil.d("share2Weibo", "mContent: " + sp.getText() + "\nmImageUrl: " + sp.getImageUrl());


                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // Setting the shared listener before share routes this platform's outcome through
                // platformListener to shareHandler.
                weibo.setPlatformActionListener(platformListener);
                weibo.share(sp);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 分享到QQ
     */
    public void shareToQQ() {
        if (validateParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        showLaunchToast();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams qp = new Platform.ShareParams();
                trimParams();
                if (shareType != 2) {
                    // Concatenating with "" turns a null field into the text "null" instead of
                    // passing null to the SDK.
                    qp.setTitle("" + title);
                    qp.setTitleUrl("" + link);
                    qp.setText("" + content);
                }

                if (imageUri.startsWith("http")) {
                    qp.setImageUrl(imageUri);
                    LogUtil.d("share2QQ==>", "没有设置分享图片的url===>mImageUrl: " + imageUri);
                } else {

                    LogUtil.d("share2QQ==>", "before addGroupMembers bitmap path: " + imageUri);
                    // Same save-then-share rule as Weibo: a non-local path is replaced by the
                    // saved bitmap file, and an empty result sends message 3.
                    if (!isLocalFile(imageUri)) {
                        imageUri = ScreenUtil.saveBitmap(System.currentTimeMillis() + "", bitmap);
                        LogUtil.d("share2QQ==>", "addGroupMembers bitmap path: " + imageUri);
                        if (StringUtils.isEmpty(imageUri)) {
                            shareHandler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    qp.setImagePath(imageUri.replace("file://", ""));
                    LogUtil.d("share2QQ==>", "设置了分享回调url图片===>mImagePath; " + imageUri);
                }
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(platformListener);
                LogUtil.d("share2QQ", "mTitle: " + qp.getTitle() + "\nmContent: " + qp.getText() + "\nmLink: " + qp.getTitleUrl() + "\nmImage_Url: " + qp.getImageUrl() + "\nmImage_Path: " + qp.getImagePath());

                qq.share(qp);
            }
        };

        new Thread(runnable).start();
    }

    /**
     * 分享到QQ空间
     */
    public void shareToQZone() {
        if (validateParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        showLaunchToast();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams qzoneParams = new Platform.ShareParams();
                trimParams();
                if (shareType != 2) {
                    qzoneParams.setTitle(title);
                    qzoneParams.setTitleUrl(link);
                    // QZone text is the content followed directly by the link, while the link also
                    // serves as the title URL.
                    qzoneParams.setText(content + link);
                }

                if (imageUri.startsWith("http")) {
                    qzoneParams.setImageUrl(imageUri);
                    LogUtil.d("share2QZone==>", "没有设置分享图片的url===>mImageUrl: " + imageUri);
                } else {
                    LogUtil.d("share2QZone==>", "before addGroupMembers bitmap path: " + imageUri);
                    if (!isLocalFile(imageUri)) {
                        imageUri = ScreenUtil.saveBitmap(System.currentTimeMillis() + "", bitmap);
                        LogUtil.d("share2QZone==>", "addGroupMembers bitmap path: " + imageUri);
                        if (StringUtils.isEmpty(imageUri)) {
                            shareHandler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    qzoneParams.setImagePath(imageUri.replace("file://", ""));
                    LogUtil.d("share2QZone==>", "设置了分享回调url图片");
                }

                // Site name and site URL are set for every QZone share, including image-only ones,
                // from the app name and ApiUrls.baseUrl.
                qzoneParams.setSite(context.getResources().getString(R.string.app_name));
                qzoneParams.setSiteUrl("" + ApiUrls.baseUrl);
                LogUtil.d("share2Qzone", "mTitle: " + qzoneParams.getTitle() + "\nmContent: " + qzoneParams.getText() + "\nmLink: " + qzoneParams.getUrl() + "\nmTitle: " + qzoneParams.getTitle() + "\nmImageUrl: " + qzoneParams.getImageUrl());
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(platformListener);
                qzone.share(qzoneParams);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Mini-program parameters. Only shareToWechat reads them, and only when shareType is 3; they
     * then replace the text, the title and the remote image URL.
     */
    private WxParams wxParams;

    /**
     * 分享到微信好友
     */
    public void shareToWechat() {

        if (validateParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        showLaunchToast();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams wc = new Platform.ShareParams();
                trimParams();

                // Text, URL and title are set for every WeChat share. The mini-program branch
                // below overwrites the text and the title.
                wc.setText(content);
                wc.setUrl(link);
                wc.setTitle(title);
                // Type 2 sends an image and type 3 with wxParams sends a mini-program card.
                // Anything else, including type 3 without wxParams, sends a web page.
                if (shareType == 2) {
                    wc.setShareType(Wechat.SHARE_IMAGE);
                } else if (shareType == 3 && wxParams != null) {
                    //如果使用微信小程序分享模式
                    wc.setWxUserName("" + wxParams.getWxUserName());
                    wc.setWxPath("" + wxParams.getWxPath());//分享至小程序的path
                    wc.setShareType(Wechat.SHARE_WXMINIPROGRAM);
                    wc.setText("" + wxParams.getText());
                    wc.setTitle("" + wxParams.getTitle());
                    wc.setWxMiniProgramType(wxParams.getShare_model());
                } else {
                    wc.setShareType(Wechat.SHARE_WEBPAGE);
                }
                // For a mini-program share whose imageUri is an http URL, the image URL comes from
                // wxParams instead of imageUri.
                if (imageUri.startsWith("http")) {
                    if (shareType == 3 && wxParams != null) {//如果使用微信小程序分享模式
                        wc.setImageUrl(wxParams.getImageUrl() + "");
                    } else {
                        wc.setImageUrl("" + imageUri);
                    }
                } else {
                    // WeChat receives image data rather than a file. A null bitmap falls back to
                    // the launcher icon, and the field keeps that icon for later calls. Message 3
                    // is sent only if decoding the icon also gives null.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }
                    if (bitmap == null) {
                        shareHandler.sendEmptyMessage(3);
                        return;
                    }
                    wc.setImageData(bitmap);
                }
                LogUtil.d("share2Wechat", "mContent: " + wc.getText() + "\nmLink: " + wc.getUrl() + "\nmTitle: " + wc.getTitle() + "\nmImageUrl: " + wc.getImageUrl());

                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(platformListener);
                wechat.share(wc);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWechatMoments() {
        if (validateParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        showLaunchToast();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams wcMoments = new Platform.ShareParams();
                trimParams();
                // When sourceType is 1 the content doubles as the Moments title; otherwise the
                // title field is used.
                if (sourceType == 1) {
                    wcMoments.setTitle(content);
                } else {
                    wcMoments.setTitle(title);
                }
                wcMoments.setText(content);
                wcMoments.setUrl(link);
                // Moments has no mini-program branch, so shareType 3 is shared as a web page here.
                if (shareType == 2) {
                    wcMoments.setShareType(Wechat.SHARE_IMAGE);
                } else {
                    wcMoments.setShareType(Wechat.SHARE_WEBPAGE);
                }
                if (imageUri.startsWith("http")) {
                    wcMoments.setImageUrl(imageUri);
                    LogUtil.d("share2WechatMoment==>", "没有设置分享图片的url");
                } else {
                    // Same launcher-icon fallback as shareToWechat, with message 3 if no bitmap
                    // can be obtained.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }
                    if (bitmap == null) {
                        shareHandler.sendEmptyMessage(3);
                        return;
                    }
                    wcMoments.setImageData(bitmap);
                    LogUtil.d("share2WechatMoment==>", "设置了分享回调url图片");
                }

                LogUtil.d("share2WechatMoment", "mTitle: " + wcMoments.getTitle() + "\nmContent: " + wcMoments.getText() + "\nmLink: " + wcMoments.getUrl() + "\nmTitle: " + wcMoments.getTitle() + "\nmImageUrl: " + wcMoments.getImageUrl());
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(platformListener);
                LogUtil.d("share2WechatMoments==>", "设置了分享回调url图片");
                wechatMoments.share(wcMoments);
            }
        };
        new Thread(runnable).start();
    }


    /**
     * Cuts title and content to their first 50 characters: a 60-character title keeps characters 0
     * to 49. An empty title becomes AppConstants.appPinyinName, and empty content becomes an empty
     * string.
     */
    private void trimParams() {
        if (!StringUtils.isEmpty(title)) {
            if (title.length() > 50) {
                title = title.substring(0, 50);
            }
        } else {
            title = "" + AppConstants.appPinyinName;
        }

        if (!StringUtils.isEmpty(content)) {
            if (content.length() > 50) {
                content = content.substring(0, 50);
            }
        } else {
            content = "";
        }

    }


    /**
     * 删除分享的缓存
     */
    private void deleteCachedFile(String mImagePath) {
        // Only files whose path contains AppConstants.imagesPath are deleted, so images outside
        // that folder are left in place. Any exception is printed and ignored.
        if (StringUtils.isEmpty(mImagePath)) {
            return;
        }
        if (mImagePath.contains(AppConstants.imagesPath)) {
            File mFile;
            try {
                mFile = new File(mImagePath);
                if (mFile.exists()) {
                    mFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown on the calling thread before the worker thread starts.
     */
    private void showLaunchToast() {
        Toast.makeText(context, context.getString(R.string.share_launch), Toast.LENGTH_SHORT).show();
    }


    /**
     * Built without an explicit Looper, so it binds to the thread that creates the ShareManager,
     * which must have one. Messages sent from worker threads and SDK callbacks are handled on that
     * thread, where toasts and bus posts run.
     */
    Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The cached image is deleted for every message kind, so a bitmap file saved for this
            // share is removed once any outcome arrives.
            deleteCachedFile(imageUri);
            switch (message.what) {
                case 0:
                    //分享失败
                    Toast.makeText(context, context.getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ThirdLoginEventHolder.NameHolder("分享失败"));
                    break;
                case 1: {
                    //分享成功
                    LogUtil.d("SHARE_SUCCESS", "分享成功了");
                    // arg1 is the platform code set by platformListener: 1 Moments, 2 WeChat, 3
                    // Weibo, 4 QQ, 5 QZone. It is both posted on the bus and sent to the server as
                    // the share type.
                    final int type = message.arg1;
                    final int mSourceType = sourceType;
                    String mMsg;
                    // An empty link is sent to addShareSum as an empty string rather than as the
                    // raw field.
                    if (StringUtils.isEmpty(link)) {
                        mMsg = "";
                    } else {
                        mMsg = link;
                    }
                    ThirdLoginEventHolder.CodeHolder holder = new ThirdLoginEventHolder.CodeHolder(type);
                    MyApplication.getBus().post(holder);
                    packetRequest.addShareSum(tid, type, mSourceType, mMsg, new ApiResultCallback<SharePacketEntity>() {
                        @Override
                        public void onSuccess(SharePacketEntity responseBean) {
                            super.onSuccess(responseBean);
                            SharePacketEntity mEntity = responseBean;
                            // The success toast appears only when getHasaffair returns 0, and it
                            // is shown before the server's ret code is checked.
                            int mIsShowTip = MyApplication.getInstance().getHasaffair();

                            if (mIsShowTip == 0) {
                                Toast.makeText(context, context.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                            }

                            // A red packet dialog opens only when ret is 0, data is present, pid
                            // is positive and feature 5 is enabled. For example, ret 0 with pid 0
                            // shows nothing further.
                            if (mEntity.getRet() == 0) {
                                //分享成功后 不一定弹红包 还得判断
                                SharePacketEntity.DataEntity data = mEntity.getData();
                                if (data != null) {
                                    if(data.getPid() > 0){
                                        if(ScreenUtil.isFeatureEnabled(5)){
                                            SendPacketEntity.RedPacketTargetType tType;
                                            // sourceType 0 targets a post; every other value
                                            // targets the PAI type.
                                            if(mSourceType == 0){
                                                tType = SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST;
                                            }else{
                                                tType = SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI;
                                            }
                                            // An empty tid gives target id 0; otherwise tid must
                                            // be numeric text for parseInt.
                                            int targetId = 0;
                                            if(!StringUtils.isEmpty(tid)){
                                                targetId = Integer.parseInt(tid);
                                            }
                                            ChatRedPacketEntity mChatRedPacketEntity = new ChatRedPacketEntity(tType, targetId, data.getPid(), data.getStatus(), data.getText(), data.getMsg(), data.getUsername() , data.getAvatar(), data.getUid());
                                            new ChatRedPacketDialog().showDialog(fragmentManager, mChatRedPacketEntity);
                                        }

                                    }
                                }
                            } else {
                                LogUtil.d("share_request_error", "callback_faild: " + mEntity.getText());
                            }
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(Request request, Exception e, int errorCode) {
                            // Request errors are only logged. No toast or bus event follows.
                            LogUtil.d("share_request_error", "callback_faild");
                        }
                    });

                }
                break;

                case 2:
                    //分享取消
                    Toast.makeText(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ThirdLoginEventHolder.NameHolder("取消分享"));
                    break;

                // Sent only by the worker threads, when no saved image file or bitmap could be
                // produced for the share.
                case 3: {
                    //分享时源数据为空
                    String mMsg = context.getString(R.string.share_failure_data_null);
                    Toast.makeText(context, mMsg, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ThirdLoginEventHolder.NameHolder("" + mMsg));
                }
                break;
            }
            return false;
        }


    });


    /**
     * Hands every SDK outcome to shareHandler as a message, so all result handling runs on the
     * handler's thread rather than the thread of the callback.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtil.d("share", "分享成功");
            Message message = new Message();
            message.what = 1;
            // Maps the platform name to the share type code the server receives. A platform not
            // listed leaves arg1 at its default of 0.
            String mName = platform.getName();
            if (mName.equals(QQ.NAME)) {
                message.arg1 = 4;
            } else if (mName.equals(QZone.NAME)) {
                message.arg1 = 5;
            } else if (mName.equals(Wechat.NAME)) {
                message.arg1 = 2;
            } else if (mName.equals(WechatMoments.NAME)) {
                message.arg1 = 1;
            } else if (mName.equals(SinaWeibo.NAME)) {
                message.arg1 = 3;
            }
            shareHandler.sendMessage(message);
        }

        @Override
        public void onError(Platform platform, int errorCode, final Throwable error) {
            LogUtil.d("share-error", "分享失败: " + error.getMessage());

            Toast.makeText(context, "分享失败: " + errorCode + " ==>" + error.getMessage(), Toast.LENGTH_LONG);
            error.printStackTrace();
            Message message = new Message();
            // A failure is sent as message 0; shareHandler shows the failure toast and posts a
            // failure event on the bus.
            message.what = 0;
            shareHandler.sendMessage(message);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtil.d("share", "取消分享");
            Message message = new Message();
            // A cancel is sent as message 2, which produces the cancel toast and a cancel event on
            // the bus.
            message.what = 2;
            shareHandler.sendMessage(message);
        }
    };


    /**
     * The setters only store values, and the next shareTo call reads them.
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Unlike the constructor, this skips TextFormatUtil formatting and the empty-content fallback.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A path set here may be replaced by a saved bitmap path during a share, and deleted afterward
     * if it lies under AppConstants.imagesPath.
     */
    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Required for Weibo, QQ and QZone when imageUri is neither an http URL nor a local path. The
     * WeChat targets fall back to the launcher icon instead.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
