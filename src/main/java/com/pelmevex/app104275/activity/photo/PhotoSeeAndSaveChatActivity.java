/*
 * Shows chat images in a swipeable pager with a position counter and saves the current image to
 * the app's images folder. initData reads the photo list, the start index and flags from the
 * intent extras. An empty list closes the screen; otherwise it wires the counter, the save button
 * and the loading dialog, then fills the pager. Saving looks first in Fresco's main disk cache for
 * the shown URL and falls back to a local file path. It then copies the bytes to a new file named
 * by timestamp and format. The look button swaps the pager for a single ImageView that loads the
 * full image through ImageLoadTask.
 */
package com.pelmevex.app104275.activity.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.adapter.ChatPhotoPagerAdapter;
import com.pelmevex.app104275.activity.photo.photodraweeview.MultiTouchViewPager;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.easemob.task.ImageLoadTask;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 环信聊天的图片预览界面
 */

public class PhotoSeeAndSaveChatActivity extends BaseActivity {
  /**
   * Stays the empty initial list if reading the extra throws, and becomes null if the extra is
   * absent; the empty check in initData finishes the activity in both cases.
   */
  private List<String> photoList = new ArrayList<String>();
  public static final String PHOTO_LIST = "photo_list";
  public static final String POSITION = "position";
  /**
   * Index of the shown page. It is set from the intent, then updated by onPageSelected, and
   * setImageView loads the photo at this index.
   */
  private int position = 0;
  private ChatPhotoPagerAdapter adapter;
  @BindView(R.id.viewpager) MultiTouchViewPager viewpager;
  @BindView(R.id.tv_num) TextView tv_num;
  @BindView(R.id.btn_save) Button btn_save;
  private ProgressDialog loadingDialog;

  @BindView(R.id.img) ImageView imageView;//查看原图
  /**
   * Any non-null value of the "isNeedShowLookBtn" extra makes btn_look visible; the string's
   * content is not checked.
   */
  private String showLookBtn;// 是否需要显示查看原图按钮

  @BindView(R.id.btn_look) Button btn_look;

  // attacher for photoviewer
  private PhotoViewAttacher attacher;

  @Override protected void initView() {
    setBarStatus(false);
    StatusBarHelper.setLightStatusBar(this);
  }

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_photoseeandsave_chat);
    ButterKnife.bind(this);
    setSlidrCanBack();
    try {
      // A failed cast is caught here so the empty check below can handle it.
      photoList = (List<String>) getIntent().getExtras().get(PHOTO_LIST);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      showLookBtn = (String) getIntent().getExtras().get("isNeedShowLookBtn");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Defaults to 0 when the extra is missing.
    position = getIntent().getExtras().getInt(POSITION, 0);
    // On an empty list nothing else is set up, so the pager and buttons stay unwired before
    // finish.
    if (photoList == null || photoList.isEmpty()) {
      Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
      finish();

    } else {
      clearCurrentActivity();
      loadGlobalAd();
    }
  }

  private void clearCurrentActivity() {
    // The "hide_num" extra hides the counter; it is shown by default.
    boolean is_hide_num = getIntent().getBooleanExtra("hide_num", false);

    if (is_hide_num) {
      tv_num.setVisibility(View.GONE);
    } else {
      tv_num.setVisibility(View.VISIBLE);
    }

    // The counter is one-based: start index 2 of 5 photos reads "3/5".
    tv_num.setText((position + 1) + "/" + photoList.size());
    btn_save.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        LogUtil.d("onClick", "点击保存图片");

        saveImage();
      }
    });

    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override public void onPageScrollStateChanged(int arg0) {

      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      // This parameter hides the field position, so the field is assigned through the outer
      // instance. setImageView reads that field.
      @Override public void onPageSelected(
          int position) {
        PhotoSeeAndSaveChatActivity.this.position = position;
        tv_num.setText((position + 1) + "/" + photoList.size());
      }
    });

    // Built before any look-button press, so setImageView and onBackPressed can both use it.
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    loadingDialog.setMessage("正在加载原图");

    //显示看原图
    if (showLookBtn != null) {
      btn_look.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 显示落地图片（用于查看原图）
   */
  public void setImageView() {
    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    // Loads the photo at the current page index; the empty EMMessage array passed to execute
    // carries no messages.
    new ImageLoadTask(photoList.get(position), new ImageLoadTask.ImageLoadCallback() {
      @Override public void onStart() {
        btn_look.setVisibility(View.GONE);
        loadingDialog.show();
      }

      @Override public void onProgress(int count) {

      }

      // On any result the pager is hidden and the single image view is shown. A null drawable
      // leaves that view empty and shows a toast about poor network.
      @Override public void onLoaded(Drawable d) {
        try {
          viewpager.setVisibility(View.GONE);
          imageView.setVisibility(View.VISIBLE);
          loadingDialog.dismiss();
          if (d != null) {
            imageView.setImageDrawable(d);
            attacher.update();
          } else {
            Toast.makeText(PhotoSeeAndSaveChatActivity.this, "加载失败，请选择网络较好的环境",
                Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {

        }
      }
    }).execute(new EMMessage[0]);

    // Built right after the task starts; onLoaded calls update on it once the drawable is in
    // place.
    attacher = new PhotoViewAttacher(imageView);

    attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {//点击图片关闭自己
      @Override public void onPhotoTap(View view, float x, float y) {
        finish();
      }
    });
  }


  /**
   * 显示图片列表
   */
  private void loadGlobalAd() {
    viewpager.setVisibility(View.VISIBLE);
    // The handler lets the adapter close this activity by sending message code 1203.
    adapter = new ChatPhotoPagerAdapter(this, photoList, new ActivityHandler(this));
    viewpager.setAdapter(adapter);
    // Opens on the page given by the intent extra.
    viewpager.setCurrentItem(position);
  }

  /**
   * 保存图片
   */
  private void saveImage() {
    // Ensures the images folder exists before any copy into it.
    File f = new File(AppConstants.imagesPath);
    if (!f.exists()) {
      f.mkdirs();
    }

    // Uses the pager's current page rather than the position field.
    String imgUrl = photoList.get(viewpager.getCurrentItem());
    Uri draweeUri = null;
    if (imgUrl.startsWith("/storage/") || imgUrl.startsWith("/data")) {
      //这说明是本地文件，需要添加文件协议
      draweeUri = Uri.parse("file://" + getPackageName() + "/" + imgUrl);
    } else {
      draweeUri = Uri.parse(imgUrl);
    }

    //获取图片
    ImageRequest imageRequest = ImageRequest.fromUri(draweeUri);

    // Key for the encoded image bytes, the form Fresco keeps on disk, so the cached file can be
    // copied as is.
    CacheKey cacheKey =
        DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

    //从图片管道的磁盘缓存中寻找
    boolean isInDiskCacheSync =
        ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);

    File cacheFile = null;

    // The cast expects the main file cache to return a file-backed resource.
    if (isInDiskCacheSync) {//本地找到了图片
      //缓存中的资源是文件形式的，取出对应的File
      FileBinaryResource resource =
          (FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
      cacheFile = resource.getFile();
      copyImageToFile(cacheFile, f);
    } else {
      // When the image is not cached, only a local path can be copied directly. A remote URL
      // missing from the disk cache, or a local file that does not exist, ends the method without
      // saving or showing a message.
      if (imgUrl.startsWith("/storage/") || imgUrl.startsWith("/data")) {
        //这说明是本地文件
        cacheFile = new File(imgUrl);

        if (cacheFile.exists()) {
          copyImageToFile(cacheFile, f);
        }
      }
    }
  }

  /**
   * 将文件复制到指定的文件夹
   */
  private void copyImageToFile(File cacheFile, File desDir) {
    // Stays empty unless the failure message contains "Permission denied", which selects the more
    // specific toast.
    String errorDetail = "";
    FileInputStream in = null;
    FileInputStream formatIn;
    FileOutputStream out = null;
    // Points at the folder until the format is known, then is replaced by the timestamped target
    // file.
    File destFile = desDir;
    boolean failed = false;

    try {
      formatIn = new FileInputStream(cacheFile);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      formatIn = null;
    }

    String imageFormat = null;
    try {
      //判断一下文件的格式，
      imageFormat = ImageFormatChecker.getImageFormat(formatIn).getName();
      Log.d("ImageFormat", "" + imageFormat);

      // gif keeps .gif, jpeg gets .jpg, and png and every other format get .png. For example, a
      // JPEG saved at millisecond time 123 becomes imagesPath + "123.jpg".
      if (imageFormat.equals("gif")) {
        LogUtil.d("cacheFile==>", "" + cacheFile.toString());
        destFile = new File(AppConstants.imagesPath + System.currentTimeMillis() + ".gif");
      } else if (imageFormat.equals("jpeg")) {
        destFile = new File(AppConstants.imagesPath + System.currentTimeMillis() + ".jpg");
      } else if (imageFormat.equals("png")) {
        destFile = new File(AppConstants.imagesPath + System.currentTimeMillis() + ".png");
      } else {
        destFile = new File(AppConstants.imagesPath + System.currentTimeMillis() + ".png");
      }

      // A second input stream is opened so the copy starts at byte zero, whatever the format check
      // read from formatIn.
      out = new FileOutputStream(destFile);
      in = new FileInputStream(cacheFile);

      copyStream(in, out);
    } catch (IOException e) {
      e.printStackTrace();

      if (e.getMessage().contains("Permission denied")) {//权限被拒绝
        errorDetail = "请检查存储权限";
      }

      failed = true;
    } finally {
      // All three streams are closed here whether or not the copy failed.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (formatIn != null) {
        try {
          formatIn.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      // This broadcast runs on every path through finally, asking the media scanner to index
      // destFile.
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      intent.setData(Uri.fromFile(destFile));
      context.sendBroadcast(intent);

      // 只有读写出错时才不提示成功
      if (!failed) {
        Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
      }
    }

    // Failure toasts are shown after finally, while the success toast is shown only inside it.
    if (failed) {
      if (StringUtils.isEmpty(errorDetail)) {
        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(context, "保存失败," + errorDetail, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * 复制数据流的方式实现文件复制
   */
  private void copyStream(FileInputStream in, FileOutputStream out) throws IOException {
    // Copies in 1 KB chunks, writing only the bytes each read returned; a read of -1 ends the
    // loop. IO errors propagate to copyImageToFile.
    byte[] buffer = new byte[1024];
    int bytes;

    while ((bytes = in.read(buffer)) != -1) {
      out.write(buffer, 0, bytes);
    }
  }

  /**
   * Holds the activity weakly so a pending message does not keep a finished activity in memory.
   */
  public class ActivityHandler extends Handler {
    private final WeakReference<PhotoSeeAndSaveChatActivity> activityRef;

    ActivityHandler(PhotoSeeAndSaveChatActivity activity) {
      activityRef = new WeakReference<PhotoSeeAndSaveChatActivity>(activity);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only code 1203 is handled; it finishes the activity if it still exists.
      if (msg.what == 1203) {
        PhotoSeeAndSaveChatActivity activity = activityRef.get();
        if (activity != null) {
          activity.finish();
        }
      }
    }
  }

  @Override public void onBackPressed() {
    // While the full image loads, back first closes the loading dialog; a second press finishes.
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    } else {
      finish();
    }
  }

  //查看原图
  @OnClick(R.id.btn_look) public void OnClick(View v) {
    // Bound to btn_look by the generated view binding.
    if (v.getId() == R.id.btn_look) {
      setImageView();
    }
  }
}
