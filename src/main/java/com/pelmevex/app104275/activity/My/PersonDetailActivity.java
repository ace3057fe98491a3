/*
 * Shows the signed-in user's profile and lets them edit avatar, nickname, gender, birthday, phone,
 * signature, address and username. Screen setup waits for the shared AppConfig2 base settings:
 * initData registers this activity as listener, and onBaseSettingSucceed fills the views from the
 * UserSession user. Field edits go through updateProfileField, which on success updates the cached
 * user, the session user and the stored UserDataEntity row together. Avatar changes run a chain of
 * picker or recorder, then crop, then UpLoadService, then an UploadOptions2 bus event that sends
 * the remote avatar request. Other screens push changes back through application bus events
 * handled by the onEvent methods, and leaving posts a UserProfile event built from basicInfo.
 */
package com.pelmevex.app104275.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.wallet.MyShippingAddressActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.UserInfoChangedEvent;
import com.pelmevex.app104275.data.BirthdayChangedEvent;
import com.pelmevex.app104275.data.NicknameChangedEvent;
import com.pelmevex.app104275.data.NameEvent;
import com.pelmevex.app104275.data.chat2.UserProfile;
import com.pelmevex.app104275.data.GenderChangedEvent;
import com.pelmevex.app104275.data.PhoneChangedEvent;
import com.pelmevex.app104275.data.upload.TokenHolder;
import com.pelmevex.app104275.data.upload.UploadOptions2;
import com.pelmevex.app104275.data.upload.UploadPlaceholder;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.my.BasicInfoEntity;
import com.pelmevex.app104275.entity.my.ProfileEntity;
import com.pelmevex.app104275.entity.my.ResultUploadAvatarEntity;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.DateUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.wedgit.GenderDialog;
import com.pelmevex.app104275.wedgit.dialog.NicknameDialog;
import com.pelmevex.app104275.wedgit.dialog.AvatarChoiceDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Listens for AppConfig2 base-setting results; the views stay behind the loading view until a
 * successful result arrives.
 */
public class PersonDetailActivity extends BaseActivity implements AppConfig2.BaseSettingListener {

    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.imvUserNameForward)
    ImageView imvUserNameForward;
    @BindView(R.id.tvRename)
    TextView tvRename;
    /**
     * Cached current user from UserSession, refreshed by clearCurrentActivity and the gender and
     * birthday events; updateProfileField writes into it and uses its uid for database updates.
     */
    UserDataEntity userData;
    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.birthday_view)
    RelativeLayout birthday_view;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.phone_view)
    RelativeLayout phone_view;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.signature_view)
    RelativeLayout signature_view;
    /**
     * Profile requests: the completion check in loadProfile and the single-field edits in
     * updateProfileField.
     */
    UserApi2<ProfileEntity> profileApi;
    /**
     * Used only for the remote avatar request after the upload service reports back.
     */
    UserApi2<ResultUploadAvatarEntity> avatarApi;
    private AvatarChoiceDialog avatarChoiceDialog;
    /**
     * Shown when the cropped avatar is handed to the upload service; dismissed by the
     * UploadOptions2 result, by a TokenHolder event or when starting the service throws.
     */
    private ProgressDialog uploadProgressDialog;
    /**
     * True only when the screen was opened by an ACTION_VIEW intent as the root of its task;
     * onBackPressed then calls returnToMainTab instead of just finishing.
     */
    private boolean isTaskRootView = false;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the bound view fields would not be
        // found.
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registers for the onEvent handlers below; onDestroy unregisters, so each register is
        // paired with exactly one unregister.
        MyApplication.getBus().register(this);
        basicInfo = new BasicInfoEntity();
        profileApi = new UserApi2<ProfileEntity>();
        avatarApi = new UserApi2<ResultUploadAvatarEntity>();

        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadProgressDialog.setMessage("正在上传头像...");
        avatarChoiceDialog = new AvatarChoiceDialog(context);

        // The "detail" extra defaults to 0; only value 2 hides the next button here, and
        // onBaseSettingSucceed later sets the button again from the server setting.
        int detailType = 0;
        if (getIntent() != null) {
            detailType = getIntent().getIntExtra("detail", 0);

            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    isTaskRootView = true;
                } else {
                    isTaskRootView = false;
                }
            }
        }
        if (detailType == 2) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }
        // The login check runs only when a loading view exists; a signed-out user is sent to
        // LoginActivity and this screen finishes before the settings listener is registered.
        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserSession.getInstance().isLoggedIn()) {
                this.startActivity(new Intent(context, LoginActivity.class));
                this.finish();
                return;
            }
        }
        // The views are filled only once onBaseSettingSucceed reports a result through this
        // listener.
        AppConfig2.getInstance().setBaseSettingListener(this);
    }

    @Override
    public void onBaseSettingSucceed(boolean result) {
        if (result) {
            AppConfig2.getInstance().setBaseSettingListener((AppConfig2.BaseSettingListener) null);
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
            // Hide flag 0 means the next button is shown, which overrides the choice made from the
            // "detail" extra in initData.
            if (AppConfig2.getInstance().getHideNextButton() == 0) {
                btn_next.setVisibility(View.VISIBLE);
            } else {
                btn_next.setVisibility(View.GONE);
            }

            // Only value 1 allows changing the username; the rl_username click checks the same
            // flag.
            if (AppConfig2.getInstance().getAllowModifyUsername() == 1) {
                imvUserNameForward.setVisibility(View.VISIBLE);
                tvRename.setVisibility(View.VISIBLE);
            } else {
                imvUserNameForward.setVisibility(View.GONE);
                tvRename.setVisibility(View.GONE);
            }
            clearCurrentActivity();
        } else {
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AppConfig2.getInstance().requestBaseSetting();
                    }

                });
            }
        }
    }

    /**
     * Copies the session user into the views and into basicInfo; any exception is printed and the
     * remaining fields are left as they were, but the gender label is still set afterwards.
     */
    private void clearCurrentActivity() {
        try {
            userData = UserSession.getInstance().getCurrentUser();
            if (userData != null) {
                ImageLoader2.loadImage(context, img_head, userData.getFaceurl());
                tv_phone.setText(userData.getPhone());
            }

            // An empty or null phone shows the bind prompt in orange; otherwise the number goes
            // through ScreenUtil.hidePhoneNumber and is shown in black.
            if ("".equals(userData.getPhone()) || userData.getPhone() == null) {
                tv_phone.setText("安全等级低马上绑定手机");
                tv_phone.setTextColor(ContextCompat.getColor(context, R.color.orange_ff7a40));
            } else {
                tv_phone.setText(ScreenUtil.hidePhoneNumber(userData
                        .getPhone()));
                tv_phone.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            String sign = userData.getSign();
            // An empty signature shows the default text, but basicInfo keeps an empty string so
            // that text is not posted as the user's signature.
            if (StringUtils.isEmpty(sign)) {
                sign = getString(R.string.user_sign_empty);
                basicInfo.setSign("");
            } else
                basicInfo.setSign(sign);
            tv_signature.setText(sign);
            tv_username.setText("" + userData.getUsername());
            tv_level.setText("" + userData.getLevel());
            tv_birthday.setText("" + userData.getBirthday());
            // The rename-card text is replaced only when the user has a non-empty value, so the
            // layout's default text stays otherwise.
            if (!StringUtils.isEmpty(userData.getRename_card())) {
                tvRename.setText("" + userData.getRename_card());
            }
            if (userData.getNickname() == null) {
                tv_nickname.setText("");
            } else {
                tv_nickname.setText(userData.getNickname());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        loadGlobalAd();

    }

    /**
     * Maps the numeric gender to its label: 1 gives sex_one, 2 gives sex_two, and any other value,
     * 0 included, gives the third fixed label.
     */
    private void loadGlobalAd() {
        try {
            if (userData.getGender() == 1) {
                tv_gender.setText(ScreenUtil.getString(R.string.sex_one));
            } else if (userData.getGender() == 2) {
                tv_gender.setText(ScreenUtil.getString(R.string.sex_two));
            } else {
                tv_gender.setText("保密");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Single click handler for every row; each case needs a matching view id in the layout.
     */
    @OnClick
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;

            //修改用户名
            case R.id.rl_username:
                // Opens the server-provided URL only when the settings allow renaming; otherwise
                // the tap does nothing.
                if (AppConfig2.getInstance().getAllowModifyUsername() == 1) {    //允许用户修改用户名
                    UrlOpener.openUrl(this, AppConfig2.getInstance().getModifyUsernameUrl(), null);
                }
                break;
            //头像
            case R.id.avatar_view:
                // The album and camera listeners are set again each time the dialog is shown, and
                // each one dismisses the dialog before moving on.
                if (UserSession.getInstance().isLoggedIn()) {
                    avatarChoiceDialog.show();
                    avatarChoiceDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarChoiceDialog.dismiss();
                            openPhotoPicker();
                        }
                    });
                    avatarChoiceDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarChoiceDialog.dismiss();
                            // Without camera permission the recorder is not opened here;
                            // onRequestPermissionsResult opens it when the grant comes back under
                            // request code 125.
                            if (PermissionUtil.checkCameraPermission(PersonDetailActivity.this)) {
                                openVideoRecorder();
                            }
                        }
                    });
                } else {
                    Intent towlogin = new Intent(context, LoginActivity.class);
                    startActivity(towlogin);
                    return;
                }
                break;
            //电话号码
            case R.id.phone_view:
                if (!UserSession.getInstance().isLoggedIn())
                    return;
                // The row is disabled to block a second launch while the next screen opens;
                // onResume enables it again.
                phone_view.setClickable(false);

                // A user with a bound phone goes to the verify screen, and anyone else goes to the
                // bind screen.
                if (userData != null && !TextUtils.isEmpty(userData.getPhone()))
                    startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                else
                    startActivity(new Intent(context, BindPhoneActivity.class));
                break;
            //签名
            case R.id.signature_view:
                if (!UserSession.getInstance().isLoggedIn())
                    return;
                // Disabled like the phone row and enabled again in onResume; the current signature
                // goes along as the "signature" extra.
                signature_view.setClickable(false);
                intent = new Intent(context, SignatureActivity.class);
                intent.putExtra("signature", userData.getSign());
                context.startActivity(intent);
                break;
            //地址
            case R.id.rl_address:
                startActivity(new Intent(context, MyShippingAddressActivity.class));
                break;
            //生日
            case R.id.birthday_view:
                if (!UserSession.getInstance().isLoggedIn())
                    return;
                // Disabled until the date dialog is dismissed, when showDatePicker's dismiss
                // listener enables it again.
                birthday_view.setClickable(false);
                showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

                        // Acts only while the picker is on screen, so a date delivered after the
                        // dialog is hidden is not sent.
                        if (dp.isShown()) {
                            try {
                                // Builds "yyyy/MM/dd" with a one-based, zero-padded month and a
                                // padded day, e.g. year 2001, month 2, day 5 gives "2001/03/05";
                                // showBirthdayPicker can read this form back because the fields
                                // keep the same positions.
                                String date = year + "/";
                                if (month + 1 < 10) {
                                    date += "0" + (month + 1) + "/";
                                } else {
                                    date += (month + 1) + "/";
                                }
                                if (dayOfMonth < 10) {
                                    date += "0" + dayOfMonth;
                                } else {
                                    date += dayOfMonth;
                                }
                                // Field code 4 is the birthday branch in updateProfileField.
                                updateProfileField(4, date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                break;
            //性别
            case R.id.gender_view:
                // The dialog's items map to field code 2 with "1" and "2", the same values
                // loadGlobalAd turns back into sex_one and sex_two.
                final GenderDialog genderDialog = new GenderDialog(context,
                        R.style.DialogTheme);
                genderDialog.setItems(ScreenUtil.getString(R.string.sex_one), ScreenUtil.getString(R.string.sex_two));
                genderDialog.show();
                genderDialog.getFirstItem().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "1");
                        genderDialog.dismiss();
                    }
                });
                genderDialog.getSecondItem().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "2");
                        genderDialog.dismiss();
                    }
                });
                break;
            //昵称
            case R.id.nickname_view:
                NicknameDialog dialog = new NicknameDialog(context);
                dialog.show();
                dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank name after trimming shows a toast and leaves the dialog open;
                        // otherwise the dialog closes and field code 5 is sent.
                        String str = dialog.getEditText().getText().toString().trim();
                        if (StringUtils.isEmpty(str))
                            Toast.makeText(context, "昵称不能为空",
                                    Toast.LENGTH_SHORT).show();
                        else {
                            dialog.dismiss();
                            updateProfileField(5, str);
                        }
                    }
                });
                break;
            //下一步
            case R.id.btn_next:
                // Ignores a rapid repeat tap so the edit screen is not started twice.
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                intent = new Intent(context, EditPersonInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Publishes basicInfo to the bus with type 18; gender and birthday are taken from the
     * displayed text, so the gender is sent as its label rather than its numeric code.
     */
    private void postProfileEvent() {
        UserProfile e = new UserProfile();
        e.setType(18);
        basicInfo.setSex(tv_gender.getText().toString());
        basicInfo.setBirthday(tv_birthday.getText().toString());
        e.setBasicInfo(basicInfo);
        MyApplication.getBus().post(e);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 125 is handled, and only the first grant result is checked.
            case 125:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openVideoRecorder();
                } else {
                    Toast.makeText(PersonDetailActivity.this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; a cancelled picker, recorder or cropper leaves the
        // screen unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 2020:
                    // The picker (2020) and the recorder (2040) both leave their choice as the
                    // first entry of the shared selection list, which openPhotoPicker and
                    // openVideoRecorder clear before starting.
                    case 2040: {
                        String videoPath = MyApplication.getmSeletedImg().get(0);
                        if (!StringUtils.isEmpty(videoPath)) {
                            prepareCropImage(Uri.parse(videoPath));
                        }
                    }
                    break;
                    // Code 2030 is a finished crop from CropImageActivity or startPhotoZoom; the
                    // upload is handed to UpLoadService, and its "type_detail" tag lets
                    // onEvent(UploadOptions2) match the reply.
                    case 2030: {
                        if (resultCode == RESULT_OK) {
                            uploadProgressDialog.show();
                            try {
                                Intent intent = new Intent(context, UpLoadService.class);
                                intent.putExtra("type", 4);
                                intent.putExtra("from_type", "type_detail");
                                startService(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Starting the service failed, so no reply will come; the progress
                                // dialog is closed here and an error toast is shown.
                                if (uploadProgressDialog.isShowing()) {
                                    uploadProgressDialog.dismiss();
                                }
                                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Gets a file path that the cropper can use with the image the right way up, then starts
     * CropImageActivity with code 2030. If the Uri cannot be resolved to a path, the stored
     * "temppath" is used instead.
     */
    private void prepareCropImage(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = UriUtils.getPath(this, uri);
        String ps = AppConfig.getInstance().getString("temppath", "");
        if (path == null) {
            path = ps;
        }
        // A non-zero rotation, e.g. 90 degrees, means the image is decoded at about screen size,
        // rotated by that amount, saved at quality 100 to the temp path, and the temp path is
        // cropped instead of the source; at 0 the source path is passed unchanged.
        int d = ImageLoader2.readPictureDegree(path);
        if (d != 0) {
            File file = new File(ps);
            Bitmap bitmap = null;
            Bitmap src = ImageLoader2.decodeSampledBitmap(path, ScreenUtil.getScreenWidth((Context) this), ScreenUtil.getScreenHeight(this));
            bitmap = ImageLoader2.rotateBitmap(src, d);
            try {
                UriUtils.saveBitmap(bitmap, file, 100);
            } catch (IOException e) {
                e.printStackTrace();
            }
            path = ps;
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 2030);
    }

    /**
     * Requests the profile-completion state for the signed-in uid; it runs from onResume, so the
     * percent label refreshes each time the screen comes back.
     */
    private void loadProfile() {
        profileApi.getProfileJudge(UserSession.getInstance().getUid(), new ApiResultCallback<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity result) {
                super.onSuccess(result);
                try {
                    final ProfileEntity.DataEntity data = result.getData();
                    if (data != null) {
                        // While the profile is incomplete (done is 0) the percent is shown and
                        // tapping it opens the returned profile URL; with no data the label is
                        // hidden.
                        if (data.getProfile_done() == 0) {
                            String st = "" + result.getData().getProfile_percent();
                            if (StringUtils.isEmpty(st)) {
                                tv_percent.setVisibility(View.GONE);
                                st = "";
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }
                            tv_percent.setText(st);
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UrlOpener.openUrl(context, data.getProfile_url(), null);
                                }
                            });
                        }
                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one field change to the server. The codes handled on success are 1 phone, 2 gender, 3
     * signature, 4 birthday and 5 nickname, and any other code only refreshes settings and the
     * percent label. Nothing changes locally unless ret is 0, and any exception on the way is
     * printed and stops the remaining steps.
     */
    private void updateProfileField(final int user_field, final String value) {
        profileApi.editUser(user_field, value, new ApiResultCallback<ProfileEntity>() {

            @Override
            public void onSuccess(final ProfileEntity result) {
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        // Each branch updates the cached user, the session user and the
                        // UserDataEntity row for that uid, so the three stay in step.
                        switch (user_field) {
                            case 1:
                                userData.setPhone(value);
                                UserSession.getInstance().getCurrentUser().setPhone(value);
                                tv_phone.setText(userData.getPhone());
                                new Update(UserDataEntity.class).set("phone = ? ", value).where("uid = ? ", userData.getUid()).execute();
                                break;
                            case 2:
                                // Gender values must be numeric strings such as "1" or "2";
                                // anything else makes Integer.valueOf throw, and the exception is
                                // caught below.
                                userData.setGender((Integer.valueOf(value)));
                                UserSession.getInstance().getCurrentUser().setGender(Integer.valueOf(value));
                                loadGlobalAd();
                                MyApplication.getBus().post(new GenderChangedEvent());
                                new Update(UserDataEntity.class).set("gender = ? ", value).where("uid = ? ", userData.getUid()).execute();
                                break;
                            case 3:
                                userData.setSign(value);
                                tv_signature.setText(userData.getSign());
                                UserSession.getInstance().getCurrentUser().setSign(value);
                                new Update(UserDataEntity.class).set("sign = ? ", value).where("uid = ? ", userData.getUid()).execute();
                                break;
                            case 4:
                                userData.setBirthday(value);
                                tv_birthday.setText(userData.getBirthday());
                                UserSession.getInstance().getCurrentUser().setBirthday(value);
                                new Update(UserDataEntity.class).set("birthday = ? ", value).where("uid = ? ", userData.getUid()).execute();
                                break;
                            case 5:
                                userData.setNickname(value);
                                tv_nickname.setText(value);
                                UserSession.getInstance().getCurrentUser().setNickname(value);
                                new Update(UserDataEntity.class).
                                        set("nickname = ?", value).where("uid = ?", userData.getUid()).execute();
                                MyApplication.getBus().post(new NicknameChangedEvent());
                                break;
                            default:
                                break;
                        }
                        // Clears the shared base settings after a successful edit, then reads
                        // completion from the same response: done 0 shows the percent and links it
                        // to the profile URL, and any other value hides it.
                        AppConfig2.getInstance().clearBaseSettings();
                        if (result.getData().getProfile_done() == 0) {
                            tv_percent.setText("" + result.getData().getProfile_percent());
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UrlOpener.openUrl(context, result.getData().getProfile_url(), null);
                                }
                            });
                            tv_percent.setVisibility(View.VISIBLE);
                        } else {
                            tv_percent.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Profile snapshot filled from the views and events and posted by postProfileEvent when
     * leaving the screen.
     */
    private BasicInfoEntity basicInfo;
    private Uri photoUri;
    /**
     * Output file of the system crop started by startPhotoZoom; photoUri is its file Uri passed as
     * EXTRA_OUTPUT.
     */
    private File cropFile;

    /**
     * Opens the date dialog at the shown birthday. A value such as "1995-07-04T00:00:00" is cut to
     * "1995-07-04", giving year 1995, month index 6 and day 4. An empty value falls back to today,
     * and year 1970 is replaced by the current year minus 23. Text too short for the fixed
     * positions throws, which is caught and no dialog appears.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener l) {
        String st = tv_birthday.getText().toString();
        try {
            String date_a = extractDatePart(st);

            if (TextUtils.isEmpty(date_a)) {
                date_a = formatDate(new Date());
            }
            String y = date_a.substring(0, 4);
            LogUtil.d("dev_tag", "year:" + y);
            if (y.equals("1970")) {
                y = "" + (DateUtil.getCurrentYear() - 23);
                LogUtil.d("dev_tag", "new year:" + y);
            }
            String m = date_a.substring(5, 7);
            String d = date_a.substring(8, 10);
            // DatePickerDialog takes zero-based months, so the one-based month from the text is
            // reduced by one.
            showDatePicker(l, Integer.parseInt(y), Integer.parseInt(m) - 1,
                    Integer.parseInt(d));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats as yyyy-MM-dd, so the fixed substring positions in showBirthdayPicker also work for
     * today's date; returns an empty string if formatting throws.
     */
    private static String formatDate(Date d) {
        String st = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            st = sdf.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return st;
    }

    /**
     * Keeps only the text before the first "T", which drops the time part of an ISO-style
     * timestamp; text without "T" is returned as it is.
     */
    private static String extractDatePart(String st) {
        try {
            if (st.contains("T")) {
                st = st.substring(0, st.indexOf("T"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return st;
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener l, int year,
            int month, int day) {

        DatePickerDialog dialog = new DatePickerDialog(context, l, year, month, day);

        // Enabling the row again on every dismiss, whether or not a date was chosen, undoes the
        // disabling done in the birthday click case.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                birthday_view.setClickable(true);

            }
        });
        dialog.show();
    }

    /**
     * Another screen changed the user, so all fields are filled again from the session.
     */
    public void onEvent(final UserInfoChangedEvent e) {
        clearCurrentActivity();
    }

    /**
     * Shows the new phone from the session with masking and keeps basicInfo's phone in step.
     */
    public void onEvent(final PhoneChangedEvent event) {
        tv_phone.setText(ScreenUtil.hidePhoneNumber(UserSession.getInstance().getPhone()));
        basicInfo.setPhone(UserSession.getInstance().getPhone());
    }

    public void onEvent(final NameEvent e) {
        tv_username.setText("" + e.getUsername());
        tvRename.setText("" + e.getRenameCard());
    }

    @Override
    protected void initView() {
    }

    /**
     * Removes the settings listener, leaves the bus and clears the shared selected-image list that
     * the avatar flow used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig2.getInstance().removeBaseSettingListener(this);
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
    }


    /**
     * Reply from UpLoadService. Only the "type_detail" tag set in onActivityResult is handled, so
     * replies meant for other screens are ignored. When enabled, the subtitle is sent as the
     * remote avatar value; otherwise the upload counts as failed.
     */
    public void onEvent(UploadOptions2 event) {
        if ("type_detail".equals(event.getTitle())) {
            if (event.getEnabled()) {
                avatarApi.uploadRemoteAvatar(1, event.getSubtitle(), new ApiResultCallback<ResultUploadAvatarEntity>() {
                    @Override
                    public void onSuccess(ResultUploadAvatarEntity uploadAvatarEntity) {
                        super.onSuccess(uploadAvatarEntity);
                        if (uploadAvatarEntity.getRet() == 0) {
                            if (uploadAvatarEntity.getData() != null) {
                                AppConfig2.getInstance().clearBaseSettings();
                                // The new icon URL is evicted from Fresco's memory and disk caches
                                // before it is shown, so an old image stored under the same URL is
                                // not displayed.
                                Uri uri = Uri.parse(uploadAvatarEntity.getData().getIcon());
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(uri);
                                imagePipeline.evictFromDiskCache(uri);
                                imagePipeline.evictFromCache(uri);
                                img_head.setImageURI(uri);
                                ImageLoader2.loadImage(img_head, uri);
                                //更改个人信息头像
                                basicInfo.setHeader(uploadAvatarEntity.getData().getIcon());
                                // Updates the cached row by the session user id, then the session
                                // user's face URL, which onEvent(UploadPlaceholder) reads after
                                // the UploadPlaceholder post below.
                                new Update(UserDataEntity.class).set(" faceurl = ? ", uploadAvatarEntity.getData().getIcon()).where(" id = ? ", UserSession.getInstance().getUserId()).execute();
                                UserSession.getInstance().getCurrentUser().setFaceurl(uploadAvatarEntity.getData().getIcon());
                                uploadProgressDialog.dismiss();
                                LogUtil.i("UploadUserAvatarEvent", "faceUrl===>" + uploadAvatarEntity.getData().getIcon());

                                Toast.makeText(PersonDetailActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                MyApplication.getBus().post(new UploadPlaceholder());
                            } else {
                                // Success with no data, or a non-zero ret, both show the server
                                // text and close the progress dialog.
                                Toast.makeText(PersonDetailActivity.this, uploadAvatarEntity.getText(), Toast.LENGTH_SHORT).show();
                                uploadProgressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(PersonDetailActivity.this, uploadAvatarEntity.getText(), Toast.LENGTH_SHORT).show();
                            uploadProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        uploadProgressDialog.dismiss();
                        Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                uploadProgressDialog.dismiss();
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEvent(GenderChangedEvent genderChangedEvent) {
        userData = UserSession.getInstance().getCurrentUser();
        loadGlobalAd();
    }

    public void onEvent(BirthdayChangedEvent event) {
        userData = UserSession.getInstance().getCurrentUser();
        tv_birthday.setText("" + userData.getBirthday());
    }

    /**
     * Upload failure from the service: closes the progress dialog if it is showing and shows the
     * token text as the message.
     */
    public void onEvent(TokenHolder holder) {
        final String token = holder.getToken();
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) uploadProgressDialog.dismiss();
        LogUtil.i("PersonDetailActivity", "uploadUserAvatarFailed===>" + token);
        Toast.makeText(this, "" + token, Toast.LENGTH_SHORT).show();
    }

    /**
     * The shared list is cleared so that the single photo picked here becomes entry 0 when the
     * 2020 result arrives.
     */
    private void openPhotoPicker() {
        MyApplication.getmSeletedImg().clear();

        Intent toPhotoPage = new Intent(context, PhotoActivity.class);
        toPhotoPage.putExtra("show_take_photo", false);
        toPhotoPage.putExtra("PHOTO_NUM", 1);
        startActivityForResult(toPhotoPage, 2020);
    }

    /**
     * Starts RecordVideoActivity in photo mode ("is_record_video" false); its result comes back as
     * code 2040 and goes through the same crop path as the album.
     */
    private void openVideoRecorder() {
        try {
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(context, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);
            startActivityForResult(intent, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Enables the rows that their click cases disabled, now that the screen they opened has
        // returned.
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        // Retries settings only after a failed load and only for a signed-in user, by showing the
        // loading state and registering the listener again.
        if (loadingView != null && loadingView.isFailed()) {
            if (UserSession.getInstance().isLoggedIn()) {
                loadingView.showLoading(false);
                AppConfig2.getInstance().setBaseSettingListener(this);
            }
        }

        if (UserSession.getInstance().isLoggedIn()) {
            loadProfile();
        }
        super.onResume();
    }

     /**
      * Starts the system crop action for a square 1:1 result of 500 by 500 pixels written to the
      * face image file; the result returns as code 2030 and goes through the same upload as
      * CropImageActivity. Without mounted external storage only a toast is shown.
      */
     public void startPhotoZoom(Uri uri) {

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (uri == null) {
                    Log.i("tag", "The uri is not exist.");
                }
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");// 可裁剪
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);

                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 500);
                intent.putExtra("outputY", 500);
                intent.putExtra("return-data", false);
                intent.putExtra("noFaceDetection", true);
                // The temp directory is created if missing before the output file is set up; an
                // existing output file is deleted, and a missing one is created.
                File fil = new File(AppConstants.tempPath);
                if (!fil.exists()){
                    fil.mkdirs();
                }
                ScreenUtil.prepareDirectory(AppConstants.tempPath);
                cropFile = new File(AppConstants.faceImageFile);
                if(cropFile.exists()){
                    cropFile.delete();
                }else {
                    try {
                        cropFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                photoUri = Uri.fromFile(cropFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 2030);
            } else {
                Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT).show();
            }
        }

    /**
     * Reloads the avatar from the session face URL after evicting it from Fresco's caches; this
     * activity posts this event itself after a successful upload.
     */
    public void onEvent(UploadPlaceholder event) {
        if (UserSession.getInstance().isLoggedIn()) {
            Uri uri = Uri.parse(UserSession.getInstance().getFaceUrl());
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);
            ImageLoader2.loadImage(img_head, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
        }
    }

    @Override
    public void onBackPressed() {
        // The profile snapshot is posted on every back press, before the screen either returns to
        // the main tab or finishes.
        postProfileEvent();
        if (isTaskRootView) {
            returnToMainTab();
        } else {
            finish();
        }
    }
}
