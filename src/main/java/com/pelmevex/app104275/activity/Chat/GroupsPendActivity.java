/*
 * Shows a pending chat group's settings, fetched by groupId, and lets the user edit, resubmit or
 * abandon it, depending on the review status the server returns. initData inflates the layout,
 * binds the views, wires click listeners and then calls loadGroupInfo, whose callback either
 * configures the screen or hands off to ChatActivity. Name and description edits come back through
 * onActivityResult codes 100 and 101. Avatar changes pass through the album picker or the recorder
 * (102, 103), then cropAvatar and the crop screen (104). The chosen avatar lives in the AppConfig
 * string tempGroupAvatar, which loading, cropping, resubmission, back navigation and onEvent all
 * read or reset. Resubmission runs in UpLoadService, and its outcome arrives as a ChatGroupInfo
 * bus event in onEvent.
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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.CropImageActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat.ChatGroupInfo;
import com.pelmevex.app104275.data.chat.ChatUnreadInfo;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.chat.GroupPendEntity;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.dialog.AvatarChoiceDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;

public class GroupsPendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "groupId" intent extra, or 0 when the extra is absent. It is sent with the
     * info fetch, the close request and the resubmission.
     */
    private int groupId;

    /**
     * Both API clients are created on first use and reused for later calls, including retries.
     */
    private ForumApi<GroupPendEntity> groupRequest;
    private ForumApi<BaseResultEntity> deleteRequest;

    private Toolbar toolbar;
    private SimpleDraweeView avatarView;
    private TextView nameText;
    private ImageView nameArrow;
    private TextView descriptionText;
    private ImageView descriptionArrow;
    private LinearLayout groupNameLayout;
    private RelativeLayout descriptionLayout;
    private TextView reasonText;
    private ImageView coverArrow;

    private Button recreateButton;
    private TextView deleteButton;
    private TextView recommitButton;
    private LinearLayout backLayout;

    /**
     * Both dialogs are created lazily and reused. The same confirmDialog serves the abandon,
     * delete and resubmit buttons.
     */
    private AvatarChoiceDialog avatarDialog;
    private ConfirmDialog confirmDialog;

    private ProgressDialog progressDialog;

    private InputMethodManager inputMethodManager;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before clearCurrentActivity looks up views by id.
        setContentView(R.layout.activity_chat_room_pend);
        setSlidrCanBack();

        // Registered here and unregistered in onDestroy, so onEvent receives ChatGroupInfo posts
        // for as long as the screen exists.
        MyApplication.getBus().register(this);

        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }

        // Views must be bound first, because loadGlobalAd calls setOnClickListener on them.
        clearCurrentActivity();
        loadGlobalAd();

        loadGroupInfo();
    }

    /**
     * Only looks up and stores the views; their listeners are attached in loadGlobalAd.
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        nameText = (TextView) findViewById(R.id.tv_name);
        nameArrow = (ImageView) findViewById(R.id.iv_name);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        descriptionArrow = (ImageView) findViewById(R.id.iv_description);
        recreateButton = (Button) findViewById(R.id.btn_recreate);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        recommitButton = (TextView) findViewById(R.id.btn_recommit);
        groupNameLayout = (LinearLayout) findViewById(R.id.ll_group_name);
        descriptionLayout = (RelativeLayout) findViewById(R.id.rl_group_description);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        coverArrow = (ImageView) findViewById(R.id.iv_cover);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    /**
     * Shows the loading view, titles the toolbar and makes this activity the click handler for all
     * seven clickable views, which are dispatched in onClick.
     */
    private void loadGlobalAd() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

        setupToolbar(toolbar, "群设置");

        groupNameLayout.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
        recreateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        recommitButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void loadGroupInfo() {
        if (groupRequest == null) {
            groupRequest = new ForumApi<>();
        }
        // onSuccess casts the result to GroupPendEntity and delegates to handleGroupInfo. On a
        // failure the failed view is shown, and clicking it retries this same method.
        groupRequest.getGroupCreateInfo(groupId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleGroupInfo((GroupPendEntity) data);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (loadingView != null) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupInfo();
                        }
                    });
                }
            }

            // Success requires ret 0 and a non-null data payload. Anything else shows the failed
            // state with ret as its code and offers the same retry.
            public void handleGroupInfo(GroupPendEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0 && data.getData() != null) {
                    GroupPendEntity.GroupPendData infoData = data.getData();

                    // 加载成功
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    // Status 2 makes the fields editable and offers delete and resubmit. Status 3
                    // locks everything, including the avatar and its arrow, and shows only the
                    // abandon button. Any other status opens the group chat instead.
                    if (infoData.getStatus() == 2) {
                        //可修改后重新提交审核
                        reasonText.setText(infoData.getText());
                        nameArrow.setVisibility(View.VISIBLE);
                        descriptionArrow.setVisibility(View.VISIBLE);
                        groupNameLayout.setEnabled(true);
                        descriptionLayout.setEnabled(true);
                        recreateButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                        recommitButton.setVisibility(View.VISIBLE);
                    } else if (infoData.getStatus() == 3) {
                        //审核中
                        reasonText.setText(infoData.getText());
                        nameArrow.setVisibility(View.GONE);
                        descriptionArrow.setVisibility(View.GONE);
                        groupNameLayout.setEnabled(false);
                        descriptionLayout.setEnabled(false);
                        avatarView.setEnabled(false);
                        coverArrow.setVisibility(View.GONE);
                        recreateButton.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                        recommitButton.setVisibility(View.GONE);
                    } else {
                        // Opens ChatActivity with chatType 2 and the group's eid, name and cover,
                        // then finishes. The lines after this block still run on the finishing
                        // activity.
                        Intent groupChat = new Intent(context, ChatActivity.class);
                        groupChat.putExtra("chatType", 2);
                        groupChat.putExtra("uid", infoData.getEid());
                        groupChat.putExtra("nickname", infoData.getName());
                        groupChat.putExtra("headimagename", infoData.getCover());
                        context.startActivity(groupChat);
                        finish();
                    }

                    nameText.setText(infoData.getName());
                    descriptionText.setText(infoData.getDesc());
                    ImageLoader2.loadImage(avatarView, Uri.parse(infoData.getCover()));
                    // Seeding tempGroupAvatar with the server cover lets a resubmission pass the
                    // avatar check in submitForReview even when no new image is picked.
                    AppConfig.getInstance().putString("tempGroupAvatar", infoData.getCover());
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(data.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGroupInfo();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clearing the shared avatar keeps a later visit from treating this screen's pick as
        // already chosen.
        AppConfig.getInstance().putString("tempGroupAvatar", ""); //重置群头像信息
        hideSoftKeyboard();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 is the name editor, 101 the description editor, 102 the album picker,
        // 103 the camera and 104 the crop screen.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String groupName = data.getStringExtra("groupName");
                        // A missing or empty result leaves the current text unchanged; the same
                        // rule holds for the description under 101.
                        if (groupName != null && !TextUtils.isEmpty(groupName)) {
                            nameText.setText(groupName);
                        }
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String description = data.getStringExtra("groupDescription");
                        if (description != null && !TextUtils.isEmpty(description)) {
                            descriptionText.setText(description);
                        }
                    }
                }
                break;
            case 102:
            case 103: {
                // Both pickers deliver their pick through the app-wide selection list, not the
                // result intent, and resultCode is not checked. The first entry goes on to
                // cropping, and the list is then emptied so a stale pick is not reused.
                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                    onAvatarUriPicked(Uri.parse(MyApplication.getmSeletedImg().get(0)));
                }
                MyApplication.getmSeletedImg().clear();
                break;
            }
            case 104:
                if (MyApplication.getmSeletedImg().size() > 0){
                    String avatarPath = MyApplication.getmSeletedImg().get(0);
                    AppConfig.getInstance().putString("tempGroupAvatar", avatarPath);
                    ImageLoader2.loadImage(avatarView, Uri.parse("file://" + avatarPath));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before every dispatch, so the keyboard closes whichever control was tapped.
        hideSoftKeyboard();
        switch (v.getId()) {
            case R.id.btn_recreate:
                //放弃创建群
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context);
                }
                confirmDialog.showInfo("该群正在审核中，确定要放弃创建？", "确定", "取消");
                // The listeners are set again on each show because the dialog instance is shared;
                // otherwise confirm would still run the action of an earlier prompt.
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGroup();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            // Delete and abandon both end in deleteGroup; only the prompt text differs.
            case R.id.btn_delete:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context);
                }
                confirmDialog.showInfo("确定要删除此群？", "确定", "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGroup();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_recommit:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context);
                }
                confirmDialog.showInfo("确定要重新提交审核？", "确定", "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitForReview();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.ll_group_name:
                // The current text is passed in so the editor opens prefilled. The edited value
                // returns under code 100, and the description editor returns under 101.
                Intent groupName = new Intent(context, GroupNameActivity.class);
                groupName.putExtra("groupName", nameText.getText().toString());
                startActivityForResult(groupName, 100);
                break;
            case R.id.rl_group_description:
                Intent groupDescription = new Intent(context, GroupDescriptionActivity.class);
                groupDescription.putExtra("description", descriptionText.getText().toString());
                startActivityForResult(groupDescription, 101);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.simpleDraweeView:
                if (avatarDialog == null) {
                    avatarDialog = new AvatarChoiceDialog(context);
                }
                avatarDialog.show();
                avatarDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        // The selection list is cleared before either picker opens, so
                        // onActivityResult sees only the new pick.
                        MyApplication.getmSeletedImg().clear();
                        openPhotoPicker();
                    }
                });
                avatarDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        // When the permission is missing, the recorder is not opened here;
                        // onRequestPermissionsResult opens it once REQUEST_CAMERA is granted.
                        if (PermissionUtil.checkCameraPermission(GroupsPendActivity.this)) {
                            openVideoRecorder();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PermissionUtil.REQUEST_CAMERA) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openVideoRecorder();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openPhotoPicker() {
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        // Limits the picker to one image and hides its take-photo entry; the camera goes through
        // openVideoRecorder instead.
        intent.putExtra("PHOTO_NUM", 1);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, 102);
    }

    private void openVideoRecorder() {
        try {
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(context, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);
            // Opens with a bottom slide-in animation. Any exception while starting it is only
            // logged.
            startActivityForResult(intent, 103);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAvatarUriPicked(Uri uri) {
        // A null URI stops here with a toast. A path that UriUtils cannot resolve is handled in
        // cropAvatar.
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = UriUtils.getPath(this, uri);
        cropAvatar(path);
    }

    private void cropAvatar(String path) {
        // When the picked path resolves to empty, the pending avatar value is cropped instead,
        // which may still be the server cover. The method toasts and stops only when both are
        // empty.
        String picPath = AppConfig.getInstance().getString("tempGroupAvatar", "");
        if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(picPath)) {
            path = picPath;
        }

        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // An image with a stored rotation is decoded, sampled against the screen size, rotated and
        // written back over its source file at quality 100, so the crop screen receives it
        // upright. For example, a 90-degree photo is saved turned by 90. A failed save is only
        // logged, and cropping continues with the file as it was.
        int degree = ImageLoader2.readPictureDegree(path);
        if (degree != 0) {
            File pictureFile = new File(path);
            Bitmap bitmap = ImageLoader2.decodeSampledBitmap(path, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
            bitmap = ImageLoader2.rotateBitmap(bitmap, degree);
            try {
                UriUtils.saveBitmap(bitmap, pictureFile, 100);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(path)) {
            Intent mIntent = new Intent(this, CropImageActivity.class);
            mIntent.putExtra("path", path);
            mIntent.putExtra("isPhoto", "photo");
            startActivityForResult(mIntent, 104);
        }
    }

    private void deleteGroup() {
        if (deleteRequest == null) {
            deleteRequest = new ForumApi<>();
        }
        deleteRequest.closeGroup(groupId, 1, new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDeleteResult((BaseResultEntity) data);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            // On ret 0 this toasts, posts a ChatUnreadInfo for this groupId on the bus, sets
            // RESULT_OK for the caller and finishes. A nonzero ret, or an error beyond what
            // ApiResultCallback itself does, leaves the screen open with no message.
            public void handleDeleteResult(BaseResultEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ChatUnreadInfo(groupId));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * 重新提交审核
     */
    private void submitForReview() {
        // Checks the name, then the description, then the avatar, and toasts only the first one
        // missing. The name and description are trimmed, so whitespace-only input counts as empty.
        String groupAvatar = AppConfig.getInstance().getString("tempGroupAvatar", "");
        String groupName = nameText.getText().toString().trim();
        String description = descriptionText.getText().toString().trim();

        if (TextUtils.isEmpty(groupName)) {
            Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(description)) {
            Toast.makeText(context, "请输入群描述", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(groupAvatar)) {
            Toast.makeText(context, "请选择群头像", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog stays up until onEvent receives the upload's ChatGroupInfo.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage("正在加载中");
            progressDialog.show();

            // The upload runs in UpLoadService as type 15, carrying the group id, the trimmed name
            // and description, and the avatar value.
            Intent intent = new Intent(context, UpLoadService.class);
            intent.putExtra("type", 15);
            intent.putExtra("gid", groupId);
            intent.putExtra("name", groupName);
            intent.putExtra("cover", groupAvatar);
            intent.putExtra("desc", description);
            startService(intent);

            // Cleared right after the service starts, since the avatar value already travels in
            // the intent.
            AppConfig.getInstance().putString("tempGroupAvatar", "");
        }


    }

    /**
     * Shares onBackPressed's cleanup, clearing the pending avatar before finishing.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives the resubmission outcome over the bus and first dismisses the progress dialog. When
     * isMuted() is true, it clears the pending avatar and finishes; otherwise it shows getLabel()
     * as a toast and stays open.
     */
    public void onEvent(ChatGroupInfo chatGroupInfo) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (chatGroupInfo.isMuted()) {
            AppConfig.getInstance().putString("tempGroupAvatar", "");
            finish();
        } else {
            Toast.makeText(context, chatGroupInfo.getLabel(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The manager is fetched once. Hiding is skipped when the window's soft-input mode is
     * SOFT_INPUT_STATE_HIDDEN or when no view has focus, because the window token comes from the
     * focused view.
     */
    private void hideSoftKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
