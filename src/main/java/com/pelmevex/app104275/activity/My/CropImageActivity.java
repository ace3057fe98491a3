/*
 * Lets the user crop a picture and saves the result to disk. onCreate decodes the image at the
 * "path" extra, scaled to the screen size, and puts it into the clip layout. The OK button clips
 * the image, picks a destination file from the "isZxing" and "isPhoto" extras and writes the
 * bitmap there. It then makes that path the only entry in MyApplication's selected-image list and
 * sets RESULT_OK. The finish row closes without a result. All of this runs on the UI thread.
 */
package com.pelmevex.app104275.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.view.ClipImageLayout;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.UriUtils;

import java.io.File;
import java.io.IOException;

public class CropImageActivity extends BaseActivity {

    private static final String TAG="CropImageActivity";


    @BindView(R.id.id_clipImageLayout)
    ClipImageLayout mClipImageLayout;

    private Bitmap croppedBitmap;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setBarStatus(false);
        StatusBarHelper.setTransparentStatusBar(this);

    }

    @OnClick({R.id.btn_ok, R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_ok:  //保存
                // The dialog is shown and dismissed in the same click handler, with clipping and
                // saving done synchronously between the two calls.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("正在裁剪照片...");
                progressDialog.show();
                // The clipped bitmap replaces the reference to the decoded source bitmap; if clip
                // returns null, nothing is saved and no result is set.
                croppedBitmap = mClipImageLayout.clip();
                if (croppedBitmap != null) {
                    try {

                        File dirs = null;
                        boolean isZxing=this.getIntent().getBooleanExtra("isZxing",false);
                        String isPhoto=this.getIntent().getStringExtra("isPhoto");

                        // isZxing is checked first. When it is true, the QR image path is used no
                        // matter what isPhoto holds. Only the exact string "photo" selects a new
                        // timestamped file. Anything else, including no extra, uses faceImageFile.
                        if (isZxing){
                            dirs =new File(AppConstants.zxingImageFile) ;
                            Log.d("zing_path",AppConstants.zxingImageFile);
                        }else if("photo".equals(isPhoto)){
                            String destDirPath = AppConstants.picturesTempPath + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + File.separator;
                            // The new path, named by the current time in milliseconds plus ".jpg",
                            // is also stored in AppConstants.userInfoCache for other code to read.
                            AppConstants.userInfoCache = destDirPath + System.currentTimeMillis() + ".jpg";
                            dirs =new File(AppConstants.userInfoCache) ;
                            ScreenUtil.prepareDirectory(AppConstants.picturesTempPath + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + File.separator);
                        }else {
                            dirs =new File(AppConstants.faceImageFile) ;
                        }
                        //保存到本地
                        Log.e(TAG,"isZxing:"+isZxing+"file:"+dirs.getAbsolutePath());
                        try {

                            // Traced: a missing path is first created as a directory by mkdirs,
                            // then it exists and is deleted. An existing path is deleted.
                            // createNewFile runs only if mkdirs did not create it. Usually nothing
                            // is left at the path before saveBitmap writes to it.
                            if (!dirs.exists()) {
                                dirs.mkdirs();
                            }
                            if(dirs.exists()){
                                dirs.delete();
                            }else{
                                dirs.createNewFile();
                            }
                        }catch (Exception e){
                            // Problems preparing the path are only logged; the save below is still
                            // attempted.
                            Log.e(TAG,"file"+e.toString());
                        }

                        Log.e(TAG,"file:"+dirs.getAbsolutePath());

                        // Clearing first makes the saved path the only selected image.
                        MyApplication.getmSeletedImg().clear();
                        MyApplication.getmSeletedImg().add(dirs.getAbsolutePath());
                        UriUtils.saveBitmap(croppedBitmap,dirs, 90);

                        // Reached only if saveBitmap did not throw. On an IOException a toast is
                        // shown and the activity still finishes, but with no result set.
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG,e.toString());
                        Toast.makeText(CropImageActivity.this, "裁剪图片失败", Toast.LENGTH_SHORT).show();
                    }
                }
                progressDialog.dismiss();
                finish();
                break;

            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "path" extra is decoded at a size bounded by the screen width and height, which is
        // passed to decodeSampledBitmap.
        String path = this.getIntent().getStringExtra("path");

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载图片");
        progressDialog.show();
        croppedBitmap = ImageLoader2.decodeSampledBitmap(path, ScreenUtil.getScreenWidth((Context) this), ScreenUtil.getScreenHeight(this));
        // mClipImageLayout must already be bound when super.onCreate returns, or this call fails.
        mClipImageLayout.setImageBitmap(croppedBitmap);
        progressDialog.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped; the bitmap is not recycled here.
        croppedBitmap = null;
    }



    /**
     * mkdir creates only the last directory of filePath, not missing parents, and any exception is
     * ignored.
     */
    public static void makeRootDirectory(String filePath) {
        File file;
        try {
            file = new File(filePath);
            if (!file.exists())
                file.mkdir();
        } catch (Exception e) {


        }
    }
}
