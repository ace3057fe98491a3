/*
 * Creation screen for a chat group: the user enters a name and description and picks an avatar,
 * and the actual creation is handed to UpLoadService. The avatar path goes album or camera picker,
 * then handleImageUri, then cropAvatar, then CropImageActivity, and finally request code 100. That
 * last step stores the cropped path under the shared "tempGroupAvatar" key in AppConfig, where the
 * commit handler reads it back. Because the key outlives the activity, commit, back and a
 * successful bus event all reset it. The outcome returns through the event bus registered in
 * initData, and onEvent closes the progress dialog.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.CropImageActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat.ChatGroupInfo;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.dialog.AvatarChoiceDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.IOException;

public class NewGroupActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private SimpleDraweeView avatarView;
    private EditText groupNameEdit, groupDescriptionEdit;
    private TextView createTipView, nameCountView, descriptionCountView;
    private VariableStateButton commitButton;
    private LinearLayout backLayout;
    private AvatarChoiceDialog avatarDialog;
    private ProgressDialog progressDialog;
    private ImageView coverImageView;
    /**
     * Read from the "limit", "max" and "now" intent extras, each defaulting to 0; they only drive
     * the quota tip line.
     */
    private int groupLimit,maxGroups,currentGroups;
    private InputMethodManager inputMethodManager;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group);
        setSlidrCanBack();
        // Registration is paired with the unregister in onDestroy; without it onEvent would never
        // receive the creation result.
        MyApplication.getBus().register(this);
        // Binds every view field, so it must run before the listener and toolbar setup that
        // follows.
        clearCurrentActivity();
        if (null != this.getIntent()) {
            groupLimit = this.getIntent().getIntExtra("limit", 0);
            maxGroups = this.getIntent().getIntExtra("max", 0);
            currentGroups = this.getIntent().getIntExtra("now", 0);
        }
        loadGlobalAd();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        groupNameEdit = (EditText) findViewById(R.id.et_group_name);
        groupDescriptionEdit = (EditText) findViewById(R.id.et_group_description);
        createTipView = (TextView) findViewById(R.id.tv_group_create);
        commitButton = (VariableStateButton) findViewById(R.id.btn_commit);
        nameCountView = (TextView) findViewById(R.id.tv_name_num);
        descriptionCountView = (TextView) findViewById(R.id.tv_description_num);
        coverImageView = (ImageView) findViewById(R.id.iv_cover);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    /**
     * Sets the toolbar title, the quota tip and all click and text listeners. It needs the views
     * bound and the intent extras read first.
     */
    private void loadGlobalAd() {
        setupToolbar(toolbar, "创建群组");

        // Only a "limit" extra of exactly 1 shows the tip; for example max 5 and now 2 put both
        // numbers into the sentence.
        if (groupLimit == 1) {
            createTipView.setVisibility(View.VISIBLE);
            createTipView.setText("您一共可以创建" + maxGroups + "个群组。当前已创建" + currentGroups + "个");
        } else {
            createTipView.setVisibility(View.GONE);
        }

        commitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over a fixed 16 after every edit, e.g. five characters
                // give "5/16"; the watcher only displays the count and doesn't cut the text.
                nameCountView.setText(s.toString().length() + "/16");
            }
        });

        groupDescriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for the description, against 300.
                descriptionCountView.setText(s.toString().length() + "/300");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Runs for every click, before the switch, so any tapped control closes the keyboard.
        hideSoftKeyboard();
        switch (v.getId()) {
            case R.id.btn_commit:
                String groupName = groupNameEdit.getText().toString().trim();
                String groupDescription = groupDescriptionEdit.getText().toString().trim();
                // An empty value means no crop has completed since the key was last reset.
                String groupCoverPath = AppConfig.getInstance().getString("tempGroupAvatar", "");
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(groupDescription)) {
                    Toast.makeText(context, "请输入群描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks stop at the first failure, in order name, description, avatar, each with
                // its own toast.
                if (TextUtils.isEmpty(groupCoverPath)) {
                    Toast.makeText(context, "请选择群头像", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog is created once and reused across commits; onEvent dismisses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.setMessage("正在加载中");
                progressDialog.show();

                // Type 15 plus the name, cover path and description extras are what the service
                // gets; creation happens there, not in this activity.
                Intent i = new Intent(context, UpLoadService.class);
                i.putExtra("type", 15);
                i.putExtra("name", groupName);
                i.putExtra("cover", groupCoverPath);
                i.putExtra("desc", groupDescription);
                startService(i);
                // The key is reset as soon as the request is handed off, so a second commit
                // requires choosing the avatar again.
                AppConfig.getInstance().putString("tempGroupAvatar", "");//置空

                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.simpleDraweeView:
                if (null == avatarDialog) {
                    avatarDialog = new AvatarChoiceDialog(context);
                }
                avatarDialog.show();

                // Both button listeners are set again on every avatar tap. Each clears the shared
                // selection list so the later result reads only the newly picked image.
                avatarDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        pickAvatarFromAlbum();
                    }
                });
                avatarDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();

                        // If the permission check fails, recording starts instead from
                        // onRequestPermissionsResult once the request is granted.
                        if (PermissionUtil.checkCameraPermission(NewGroupActivity.this)) {
                            recordCoverVideo();
                        }

                    }
                });
                break;
        }
    }

    private void pickAvatarFromAlbum() {
        MyApplication.getmSeletedImg().clear();
        Intent i = new Intent(context, PhotoActivity.class);
        // Asks the picker for a single image with its camera entry hidden; the result returns
        // under code 2020.
        i.putExtra("PHOTO_NUM", 1);
        i.putExtra("show_take_photo", false);
        startActivityForResult(i, 2020);
    }

    /**
     * Opens the recorder in non-video mode from the edit flow. It returns under code 2040 and
     * slides in from the bottom; any launch exception is only printed.
     */
    private void recordCoverVideo() {
        try {
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(context, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);//为false代表是从编辑页调的，不录视频
            startActivityForResult(intent, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.REQUEST_CAMERA) {
            // A value of 0 is PackageManager.PERMISSION_GRANTED; an empty result array, as when
            // the request is cancelled, gets the toast.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                recordCoverVideo();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all request codes, leaving the previous
        // avatar in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Result of CropImageActivity: the first entry of the shared list is taken as the
            // cropped file. It is saved for commit, and loaded into the avatar view as a file URI.
            case 100:
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    AppConfig.getInstance().putString("tempGroupAvatar", path);
                    // Swaps the overlay icon once an avatar is present.
                    coverImageView.setImageResource(R.mipmap.icon_change_group_avatar);
                    ImageLoader2.loadImage(this.avatarView, Uri.parse("file://" + path));
                }
                break;
            case 2020:
            // Album and camera results are handled alike: the first selected entry is parsed as a
            // URI and passed on to cropping. The list is then cleared so stale entries can't leak
            // into the crop result.
            case 2040:
                if (null != MyApplication.getmSeletedImg() && MyApplication.getmSeletedImg().size() > 0) {
                    Uri uri = Uri.parse(MyApplication.getmSeletedImg().get(0));
                    handleImageUri(uri);
                }
                MyApplication.getmSeletedImg().clear();
                break;
        }
    }

    /**
     * Corrects camera orientation before cropping, then starts CropImageActivity with request code
     * 100.
     */
    private void cropAvatar(String path) {

        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // When the image's stored rotation isn't 0 (for example 90), it is decoded scaled to the
        // screen size and rotated. It is then written back over the same file at quality 100, so
        // the cropper sees it upright. A save failure is only printed and cropping goes on with
        // the file as it was.
        int rotate = ImageLoader2.readPictureDegree(path);
        if (rotate != 0) {
            File file = new File(path);
            Bitmap bitmap = ImageLoader2.rotateBitmap(ImageLoader2.decodeSampledBitmap(path, ScreenUtil.getScreenWidth((Context) this),
                    ScreenUtil.getScreenHeight(this)), rotate);
            try {
                UriUtils.saveBitmap(bitmap, file, 100);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("isPhoto", "photo");
            startActivityForResult(intent, 100);
        }

    }

    /**
     * Turns the picker's URI into a file path for cropAvatar; a null URI stops with a toast.
     */
    private void handleImageUri(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // A null path ends in the "获取失败" toast in cropAvatar.
        String path = UriUtils.getPath(this, uri);
        cropAvatar(path);

    }

    public void save(View view) {
        createGroup(new String[]{"39", "43"});
    }

    /**
     * Creates a private group through the Hyphenate SDK on a new thread, because createGroup
     * blocks and throws on failure. The name includes the member count; for example two members
     * give "(2)" at its end. Capacity is 200 and members can invite. Success sets RESULT_OK and
     * finishes; failure shows the SDK's message. Both run back on the UI thread via runOnUiThread.
     */
    private void createGroup(final String[] members) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String groupName = "群聊(" + members.length + ")";
                try {
                    EMGroupOptions option = new EMGroupOptions();
                    option.maxUsers = 200;
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;

                    String reason = EMClient.getInstance().getCurrentUser() + "邀请加入群：" + groupName;

                    EMClient.getInstance().groupManager().createGroup(groupName, "", members, reason, option);

                    NewGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NewGroupActivity.this.setResult(RESULT_OK);
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    NewGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewGroupActivity.this, "创建群组失败:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Leaving always clears the stored avatar path, so a later visit starts without one.
     */
    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        AppConfig.getInstance().putString("tempGroupAvatar", "");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives a ChatGroupInfo posted on the bus registered in initData. The progress dialog is
     * closed first either way. When isMuted() is true, the stored avatar is cleared and the screen
     * closes. Otherwise the event's label is shown as a toast and the form stays open for another
     * try.
     */
    public void onEvent(ChatGroupInfo chatCreateGroupEvent) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }

        if (chatCreateGroupEvent.isMuted()) {
            AppConfig.getInstance().putString("tempGroupAvatar", "");
            finish();
        } else {
            Toast.makeText(context, chatCreateGroupEvent.getLabel(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The input manager is fetched lazily and cached. Nothing is hidden when the window's soft
     * input mode is already SOFT_INPUT_STATE_HIDDEN, or when no view has focus to supply a window
     * token.
     */
    private void hideSoftKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
