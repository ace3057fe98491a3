/*
 * Stand-in for ShareSDK's Platform (MobTech ShareSDK, not served): one sharing / sign-in platform
 * (QQ, QZone, Wechat, WechatMoments, SinaWeibo) got from ShareSDK.getPlatform. The MobTech
 * service cannot be reached here, so showUser() never succeeds: the registered
 * PlatformActionListener gets onError (action ACTION_USER_INFOR) with the reason. share() hands the
 * content to the platform's own app, as the real SDK does: when that app is installed on the phone
 * (com.tencent.mm for Wechat/WechatMoments, com.tencent.mobileqq for QQ/QZone, com.sina.weibo for
 * SinaWeibo; a test installs it through the package manager) the user completes the share there
 * and the listener gets onComplete (ACTION_SHARE); without it the listener gets onError. Answers are
 * posted to the main thread as the real SDK's callbacks arrive asynchronously. The platform's
 * account (getDb) stays empty.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** true: do not use the platform's own app for authorisation (web page only). */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public boolean isClientValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Authorises and fetches the account's profile; answers onError here (no service). */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "cannot sign in with " + name + ": the " + name
                + " service and app are not available" + (ssoDisabled ? "" : " (SSO)"));
    }

    public void share(ShareParams params) {
        final PlatformActionListener target = listener;
        if (target == null || !appInstalled()) {
            fail(ACTION_SHARE, "cannot share to " + name + ": the " + name + " app is not installed");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /** Whether the platform's own app is on the phone (the application got as the real SDK's MobSDK keeps it). */
    private boolean appInstalled() {
        String pkg = name.startsWith("Wechat") ? "com.tencent.mm" : name.startsWith("Q") ? "com.tencent.mobileqq" : "com.sina.weibo";
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private void fail(final int action, String reason) {
        final PlatformActionListener target = listener;
        final Throwable error = new IllegalStateException(reason);
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, error);
            }
        });
    }

    /*
     * What to share: text, title and links, an image (URL, file path or bitmap) and, for Wechat,
     * the share type and mini-program fields.
     */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;
        private String site;
        private String siteUrl;
        private int wxMiniProgramType;
        private String wxPath;
        private String wxUserName;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public int getWxMiniProgramType() {
            return wxMiniProgramType;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }

        public String getWxPath() {
            return wxPath;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public String getWxUserName() {
            return wxUserName;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }
    }
}
