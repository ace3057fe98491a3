/*
 * Shows a group's avatar, name, description and QR code image, all taken from intent extras, and
 * lets the user save or share a snapshot of that card. QrLoadListener sets qrLoaded once Fresco
 * shows the final QR image, and both actions wait for it. Saving writes the snapshot into the
 * images folder and asks the media scanner to index it. Sharing writes a snapshot into the temp
 * pictures folder and opens a chooser. finish deletes that temp folder on every way out of the
 * screen.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

public class GroupQrCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imv_finish)
    ImageView imvFinish;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.sdv_group)
    SimpleDraweeView sdvGroup;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_desc)
    TextView tvGroupDesc;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.rl_button)
    RelativeLayout rlButton;
    @BindView(R.id.tv_hello)
    TextView tvHello;

    private SimpleDraweeView qrCodeView;
    private RelativeLayout contentLayout;

    private String groupAvatar;
    private String groupName;
    private String groupDesc;
    private String qrCodeUrl;

    private boolean qrLoaded = false;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_group_qrcode);
        // Fills the @BindView fields; it must run before clearCurrentActivity, which uses
        // sdvGroup, tvGroupName, tvGroupDesc and the action views.
        ButterKnife.bind(this);
        setSlidrCanBack();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Removes the toolbar's default start and end content insets.
        toolbar.setContentInsetsAbsolute(0, 0);

        groupAvatar = getIntent().getStringExtra("group_avatar");
        groupName = getIntent().getStringExtra("group_name");
        groupDesc = getIntent().getStringExtra("group_desc");
        qrCodeUrl = getIntent().getStringExtra("qrcode_url");

        clearCurrentActivity();

    }

    private void clearCurrentActivity() {
        qrCodeView = (SimpleDraweeView) findViewById(R.id.sdv_qrcode);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_qr_code);

        if(groupAvatar != null) {
            ImageLoader2.loadImage(sdvGroup, Uri.parse(groupAvatar));
        }

        // Fresco loads the QR image with a listener so that qrLoaded can follow its loading; if
        // the URL extra is missing, nothing is loaded and save and share keep showing the loading
        // message.
        if(qrCodeUrl != null) {
            QrLoadListener qrLoadListener = new QrLoadListener();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(qrLoadListener)
                    .setUri(Uri.parse(qrCodeUrl)).build();
            qrCodeView.setController(controller);
        }

        tvGroupName.setText(groupName);
        tvGroupDesc.setText(groupDesc);

        tvSave.setOnClickListener(this);
        tvShare.setOnClickListener(this);

    }

    // saving and sharing are only allowed once the QR code image has loaded
    class QrLoadListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // Set once the final image has been set; a failed load leaves it false.
            qrLoaded = true;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        // Every exit, including the back button and back(View), calls this, so share snapshots in
        // the temp folder are deleted before the activity closes.
        FileUtil.deleteFile(new File(AppConstants.picturesTempPath));
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                if(qrLoaded) {
                    // The current time in milliseconds in the name, as in "QR_CODE" + millis +
                    // ".jpg", gives each save its own file.
                    String fileName = AppConstants.imagesPath + "QR_CODE" + System.currentTimeMillis() + ".jpg";
                    ScreenUtil.prepareDirectory(AppConstants.imagesPath);
                    fileName = saveQrCode(fileName);
                    // Asks the media scanner to index the new file so it shows up in gallery apps;
                    // the snackbar's action then opens the same file with any app that can view
                    // images.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    final Uri fileUri = Uri.fromFile(new File(fileName));
                    intent.setData(fileUri);
                    this.sendBroadcast(intent);
                    Snackbar.make(contentLayout, "保存成功", Snackbar.LENGTH_LONG)
                            .setAction("查看", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(fileUri, "image/*");
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            }).show();
                }else {
                    Snackbar.make(contentLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_share:
                if(qrLoaded) {
                    // Shares go to the temp folder, which finish deletes, and not to the images
                    // folder used for saving.
                    ScreenUtil.prepareDirectory(AppConstants.picturesTempPath);
                    final String filename = AppConstants.picturesTempPath + "QR_CODE" + System.currentTimeMillis() + ".jpg";
                    saveQrCode(filename);

                    Uri imageUri = Uri.fromFile(new File(filename));

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(intent, "分享群二维码"));
                }else {
                    Snackbar.make(contentLayout, "二维码加载中~", Snackbar.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Captures the content layout as it is drawn, with tvHello shown and the save/share buttons
     * hidden, then puts both back. It returns the same path it was given.
     */
    private String saveQrCode(String fileName) {
        tvHello.setVisibility(View.VISIBLE);
        rlButton.setVisibility(View.INVISIBLE);
        contentLayout.buildDrawingCache();
        FileUtil.saveBitmap(contentLayout.getDrawingCache(), fileName);
        tvHello.setVisibility(View.INVISIBLE);
        rlButton.setVisibility(View.VISIBLE);

        return fileName;
    }
}
