/*
 * Edits a group's name, description and avatar, and submits them through UpLoadService.
 * AvatarChoiceDialog offers two ways to replace the avatar: the album opens PhotoActivity (request
 * 2020), and the camera opens RecordVideoActivity (request 2040) after a permission check. Both
 * results pass through onActivityResult, loadAvatarFromUri and compressAndCrop into
 * CropImageActivity (request 100), whose result becomes the new avatar path. Picked paths travel
 * through the shared MyApplication.getmSeletedImg() list. Submitting validates the fields, shows a
 * progress dialog and starts the service; the outcome comes back as a ChatSettings event on the
 * bus registered in initData.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.CropImageActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat.ChatSettings;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.dialog.AvatarChoiceDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;

/**
 * Edits a group's name, description and avatar. The avatar path in progress is kept in AppConfig
 * under "tempGroupAvatar" and shared by the picker, crop and submit steps. It is emptied on back
 * and after a pinned ChatSettings event.
 */
public class GroupEditInfoActivity extends BaseActivity implements View.OnClickListener {

  private Toolbar toolbar;
  private EditText nameEdit;
  private EditText descriptionEdit;
  private SimpleDraweeView avatarView;
  private TextView nameCountText;
  private TextView descriptionCountText;
  private VariableStateButton commitButton;
  private ProgressDialog progressDialog;
  private LinearLayout backLayout;
  /**
   * Read from the "groupId" int extra, and 0 when absent. It is passed to the service as "gid".
   */
  private int groupId;
  /**
   * Fetched by hideSoftKeyboard on first use and then cached.
   */
  private InputMethodManager inputMethodManager;
  private AvatarChoiceDialog photoPickDialog;


  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_group_edit_info);
    setSlidrCanBack();
    // Registered before any submit so that onEvent can receive the ChatSettings reply to an
    // upload.
    MyApplication.getBus().register(this);
    clearCurrentActivity();
    if (getIntent() != null){
      groupId = getIntent().getIntExtra("groupId",0);
      String groupAvatar = getIntent().getStringExtra("groupImage");
      String groupName = getIntent().getStringExtra("groupName");
      String groupDescription = getIntent().getStringExtra("groupDescription");
      // Seeds the shared avatar slot with the current image URL, so a submit without a new pick
      // sends the existing cover.
      AppConfig.getInstance().putString("tempGroupAvatar",groupAvatar);
      ImageLoader2.loadImage(avatarView, Uri.parse(groupAvatar));
      if (!TextUtils.isEmpty(groupName)){
        nameEdit.setText(groupName);
        // The counters read "length/limit"; a 5-character name shows "5/16".
        nameCountText.setText(groupName.length() + "/16");
      }
      if (!TextUtils.isEmpty(groupDescription)){
        descriptionEdit.setText(groupDescription);
        descriptionCountText.setText(groupDescription.length() + "/300");
      }
    }
    loadGlobalAd();
  }

  private void clearCurrentActivity() {
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
    nameEdit = (EditText) findViewById(R.id.et_group_name);
    descriptionEdit = (EditText) findViewById(R.id.et_group_description);
    commitButton = (VariableStateButton) findViewById(R.id.btn_commit);
    nameCountText = (TextView) findViewById(R.id.tv_name_num);
    descriptionCountText = (TextView) findViewById(R.id.tv_description_num);
    backLayout = (LinearLayout) findViewById(R.id.ll_back);
  }

  private void loadGlobalAd() {
    setupToolbar(toolbar, "编辑资料");
    commitButton.setOnClickListener(this);
    avatarView.setOnClickListener(this);
    backLayout.setOnClickListener(this);
    // Focus starts on the name field.
    nameEdit.requestFocus();
    nameEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        String nikeName = s.toString();
        // Updated on every change. The count is the raw length including spaces, while submit
        // trims the text.
        nameCountText.setText(nikeName.length() + "/" + 16);
      }
    });
    descriptionEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        String description = s.toString();
        descriptionCountText.setText(description.length() + "/" + 300);
      }
    });
  }

  @Override
  protected void initView() {
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_commit:
        hideSoftKeyboard();
        // The keyboard is hidden before this guard, so even a quick second tap that is rejected
        // closes it.
        if (ScreenUtil.isFastClick()) {//短时间内防止重复点击
          return;
        }
        // Name and description are trimmed, so a name made only of spaces fails the first check
        // and shows the enter-name toast.
        String groupName= nameEdit.getText().toString().trim();
        String descriptiion = descriptionEdit.getText().toString().trim();
        String groupAvatar = AppConfig.getInstance().getString("tempGroupAvatar","");
        // The checks run in the order name, description, avatar, and only the first missing one is
        // reported.
        if (TextUtils.isEmpty(groupName)){
          Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(descriptiion)){
          Toast.makeText(context, "请输入群描述", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(groupAvatar)){
          Toast.makeText(context, "请选择群头像", Toast.LENGTH_SHORT).show();
        }else {
          // The button stays disabled until onEvent re-enables it, so it ignores taps while this
          // upload is pending.
          commitButton.setEnabled(false);
          if (progressDialog == null){
            progressDialog = new ProgressDialog(context);
          }
          progressDialog.setMessage("正在加载中");
          progressDialog.show();
          Intent intent = new Intent(context, UpLoadService.class);
          // UpLoadService receives type 16 plus the gid, name, cover and desc extras. The cover is
          // either the original URL or a local cropped path.
          intent.putExtra("type", 16);
          intent.putExtra("gid",groupId);
          intent.putExtra("name", groupName);
          intent.putExtra("cover", groupAvatar);
          intent.putExtra("desc", descriptiion);
          startService(intent);
        }
        break;
      case R.id.ll_back:
        onBackPressed();
        break;
      case R.id.simpleDraweeView:
        hideSoftKeyboard();
        if (photoPickDialog == null) {
          photoPickDialog = new AvatarChoiceDialog(context);
        }
        photoPickDialog.show();
        photoPickDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            photoPickDialog.dismiss();
            // The shared selection list is emptied before either source opens, so an older path is
            // not read as the new pick.
            MyApplication.getmSeletedImg().clear();
            openPhotoPicker();
          }
        });
        photoPickDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            photoPickDialog.dismiss();
            MyApplication.getmSeletedImg().clear();
            // When the check returns false, the recorder opens only from
            // onRequestPermissionsResult after a grant.
            if (PermissionUtil.checkCameraPermission(GroupEditInfoActivity.this)) {
              openVideoRecorder();
            }
          }
        });
        hideSoftKeyboard();
        break;
      default:
        break;
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PermissionUtil.REQUEST_CAMERA) {
      // Only the first grant result is checked.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openVideoRecorder();
      } else {
        Toast.makeText(GroupEditInfoActivity.this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
      }
    }

  }

  private void hideSoftKeyboard() {
    if(inputMethodManager == null){
      inputMethodManager = (InputMethodManager) getSystemService(
          INPUT_METHOD_SERVICE);
    }
    // Nothing is hidden when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no
    // view has focus.
    if (inputMethodManager != null
        && getWindow().getAttributes().softInputMode
        != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
      if (getCurrentFocus() != null) {
        inputMethodManager
            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled. A cancelled picker, recorder or crop changes nothing.
    switch (resultCode) {
      case RESULT_OK:
        switch (requestCode) {
          case 100:
            if (MyApplication.getmSeletedImg().size() > 0) {
              String newAvatarPath = MyApplication.getmSeletedImg().get(0);
              AppConfig.getInstance().putString("tempGroupAvatar",newAvatarPath);
              ImageLoader2.loadImage(avatarView, Uri.parse("file://" + newAvatarPath));
            }
            break;
          // Album (2020) and camera (2040) results share this branch, and the first selected entry
          // goes on to cropping.
          case 2040:
          case 2020:
            if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
              String imagePath = MyApplication.getmSeletedImg().get(0);
              loadAvatarFromUri(Uri.parse(imagePath));
            }
            // Emptied after the crop launch, so the request-100 result reads only entries added
            // after this point.
            MyApplication.getmSeletedImg().clear();
            break;
        }
        break;
    }
  }

  /**
   * A rotated image is decoded at most screen size, rotated, and written back over the same
   * file as quality-100 JPEG, so crop receives it upright. Crop returns with request 100.
   */
  private void compressAndCrop(String imagePath) {
    if(TextUtils.isEmpty(imagePath)){
      Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
      return;
    }
    // A degree of 0 skips the rewrite, and the file goes to crop unchanged.
    int degree = ImageLoader2.readPictureDegree(imagePath);
    if(degree != 0){
      File oldFile = new File(imagePath);
      int maxSize =ScreenUtil.getScreenWidth((Context) this);
      int maxHSize = ScreenUtil.getScreenHeight(this);
      Bitmap retitleBitmap = ImageLoader2.decodeSampledBitmap(imagePath, maxSize, maxHSize);
      retitleBitmap = ImageLoader2.rotateBitmap(retitleBitmap, degree);
      try {
        // A failed save is only logged; crop still opens on the file as it was.
        UriUtils.saveBitmap(retitleBitmap, oldFile, 100);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if(!TextUtils.isEmpty(imagePath)){
      Intent intent = new Intent(GroupEditInfoActivity.this, CropImageActivity.class);
      intent.putExtra("path", imagePath);
      intent.putExtra("isPhoto", "photo");
      startActivityForResult(intent, 100);
    }
  }

  private void loadAvatarFromUri(Uri uri) {
    // A null Uri shows the same failure toast as an empty path does in compressAndCrop.
    if (uri == null) {
      Toast.makeText(GroupEditInfoActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
      return;
    }
    // UriUtils.getPath turns the Uri into a file path; an empty result stops in compressAndCrop.
    String picturePath = UriUtils.getPath(GroupEditInfoActivity.this, uri);
    compressAndCrop(picturePath);
  }

  /**
   * Bus callback for the upload's reply. Any ChatSettings dismisses the progress dialog and
   * re-enables commit, but only a pinned one closes the screen.
   */
  public void onEvent(ChatSettings settings){
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    commitButton.setEnabled(true);
    if (settings.isPinned()){
      AppConfig.getInstance().putString("tempGroupAvatar","");
      finish();
    }
  }

  private void openPhotoPicker() {
    // The picker allows one image and hides the take-photo entry.
    MyApplication.getmSeletedImg().clear();
    Intent intent = new Intent(context, PhotoActivity.class);
    intent.putExtra("PHOTO_NUM", 1);
    intent.putExtra("show_take_photo", false);
    // Request 2020 returns to the album/camera branch of onActivityResult.
    startActivityForResult(intent, 2020);
  }

  private void openVideoRecorder() {
    try {
      MyApplication.getmSeletedImg().clear();
      Intent intent = new Intent(context, RecordVideoActivity.class);
      intent.putExtra("from_type", "from_edit_info");
      // Opens the recorder in photo mode (is_record_video false) and tags it with the edit-info
      // origin. Request 2040 returns to the same branch as the album. Any exception is logged, and
      // nothing opens.
      intent.putExtra("is_record_video", false);
      startActivityForResult(intent, 2040);
      // The recorder slides in from the bottom while the outgoing screen has no animation.
      overridePendingTransition(R.anim.slide_in_bottom,
          0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override public void onBackPressed() {
    // Back clears the pending avatar and leaves with no confirmation, discarding any edits.
    AppConfig.getInstance().putString("tempGroupAvatar","");
    hideSoftKeyboard();
    finish();
  }

  /**
   * Lets a view's click take the same cleanup path as the back key.
   */
  public void back(View view) {
    onBackPressed();
  }

}
