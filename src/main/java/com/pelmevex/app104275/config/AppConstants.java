/*
 * Holds app-wide constants that are computed once, when the class is first loaded, from the app's
 * string resources, build and device info, screen size and external-storage locations. Every
 * resource-based initializer calls MyApplication.getInstance(), so the class must not be touched
 * before that instance exists. Static initializers run in order of declaration, so derived values
 * such as userAgentDevice and the directory paths rely on fields declared above them. Two
 * non-final static strings carry runtime state shared across the app.
 */
package com.pelmevex.app104275.config;

import android.os.Build;
import android.os.Environment;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.KeyUtil;
import com.pelmevex.app104275.util.ScreenUtil;

import java.io.File;

public class AppConstants {

    public static final String appPinyinName = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin);
    public static final String theme = MyApplication.getInstance().getResources().getString(R.string.theme);
    public static final String qiniuBucket = MyApplication.getInstance().getResources().getString(R.string.qiniu_bucket);
    public static final String userAgent = "QianFan;" + appPinyinName + ";Android;Mozilla/5.0;AppleWebkit/533.1;";
    /**
     * Appends model, brand and SDK level directly after userAgent with no separators, then strips
     * every space from the whole string, including any in appPinyinName. For example, model "Pixel
     * 5", brand "google" and SDK 30 give a suffix of "Pixel5google30;".
     */
    public static final String userAgentDevice = (userAgent + Build.MODEL + Build.BRAND + Build.VERSION.SDK_INT + ";").replace(" ", "");
    public static final String versionName = MyApplication.getInstance().getResources().getString(R.string.versionName);
    public static final String versionCode = MyApplication.getInstance().getResources().getString(R.string.versionCode);
    /**
     * The key is built from version name, product, network type and device id as they are at class
     * load. A later change of network type does not change it.
     */
    public static final String deviceKey = KeyUtil.makeKey(versionName + Build.PRODUCT + MyApplication.getNetworkType() + MyApplication.getDeviceId_2());
    /**
     * Width and height are read once at class load and never updated afterwards.
     */
    public static final int screenWidth = ScreenUtil.getScreenWidth(MyApplication.getInstance());
    public static final int screenHeight = ScreenUtil.getScreenHeight(MyApplication.getInstance());
    public static final String termsText = MyApplication.getInstance().getResources().getString(R.string.tiaokuan);

    /**
     * Non-final, null until something assigns it.
     */
    public static String appStartTime;

    /**
     * Path of the last cropped photo; CropImageActivity sets it for each crop. Null until then.
     */
    public static String userInfoCache;

    //文件夹路径
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Each directory below is appRootPath plus a folder name plus a trailing separator, so callers
     * can append file names directly. With storage at /storage/emulated/0 and pinyin name "abc",
     * videoRecordPath becomes /storage/emulated/0/abc/video_record/.
     */
    public static final String appRootPath = externalStoragePath + File.separator + appPinyinName + File.separator;
    public static final String videoImageCachePath = appRootPath + "video_image_cache" + File.separator;
    public static final String videoRecordPath = appRootPath + "video_record" + File.separator;
    public static final String takePhotoPath = appRootPath + "take_photo" + File.separator;
    public static final String localVideoPath = appRootPath + "video_local" + File.separator;
    public static final String videoCoverPath = appRootPath + "video_cover" + File.separator;
    public static final String tempPath = appRootPath + "temp" + File.separator;
    public static final String imagesPath = appRootPath + "images" + File.separator;
    public static final String saveVideosPath = appRootPath + "save_videos" + File.separator;
    public static final String apkPath = appRootPath + "apk" + File.separator;
    public static final String androidJsPath = appRootPath + "android_js" + File.separator;

    /**
     * Picture paths sit under the shared public Pictures directory rather than under appRootPath.
     */
    public static final String publicPicturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    public static final String picturesAppPath = publicPicturesPath + File.separator + appPinyinName + File.separator;
    public static final String picturesTempPath = picturesAppPath + "temp" + File.separator;

    public static final String voicePath = appRootPath + "voice/";

    //人脸临时文件路径
    public static final String faceImageFile = picturesTempPath + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin)+"_face.jpg";
    public static final String zxingImageFile = picturesTempPath + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin)+"_zxing.jpg";

    public static final String forumCompressPath = appRootPath + "forum_compress_videos" + File.separator;
    public static final String commentCompressPath = appRootPath + "comment_compress_videos" + File.separator;
    public static final String editCompressPath = appRootPath + "edit_compress_videos" + File.separator;
    public static final String startVideoPath = appRootPath + "startVideo" + File.separator;//开屏视频缓存目录

    //app消息通知标题
    public static final String appMessageTitle = MyApplication.getInstance().getResources().getString(R.string.app_name) + "消息";
    /**
     * Channel names pair the pinyin name with a suffix. The titles on nearby lines use the display
     * name instead.
     */
    public static final String chatChannelName = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_chat";
    public static final String appName = MyApplication.getInstance().getResources().getString(R.string.app_name);//应用名称
    public static final String notificationTitle = MyApplication.getInstance().getResources().getString(R.string.app_name) + "通知";
    public static final String notificationChannelName = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_notification";
    /**
     * Reads the same resource as appName, so the two always hold equal values.
     */
    public static final String appLabel = MyApplication.getInstance().getResources().getString(R.string.app_name);//应用名称
}
