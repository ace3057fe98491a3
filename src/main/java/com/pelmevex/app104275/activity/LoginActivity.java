/*
 * Drives a login screen for username and password that also offers QQ, Weibo and WeChat sign-in, a
 * drop-down of saved accounts, and links to SMS login, registration and password recovery.
 * initData reads the launch extras, binds the views and calls initViews, which creates the
 * dialogs, sets which third-party buttons show, attaches listeners and builds the saved-account
 * popup. A password login runs attemptLogin, then requestLogin, then a delayed success handler
 * that stores the account and ends in finishLoginFlow. A web third-party login arrives as a bus
 * event and goes through requestThirdLogin. The activity registers with the application bus and as
 * an AppConfig2 base-setting listener in initData and drops both in onDestroy. Its own close paths
 * (close button, slide, SMS switch, finished login) call onBackPressed, so the optional
 * KeyLabelPair callback is posted before finish.
 */
package com.pelmevex.app104275.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.AccountApi;
import com.pelmevex.app104275.activity.adapter.LoginDropDownAdapter;
import com.pelmevex.app104275.activity.login.LoginSmsActivity;
import com.pelmevex.app104275.activity.login.RegistIdentifyPhoneActivity;
import com.pelmevex.app104275.activity.login.RegistUserInfoActivity;
import com.pelmevex.app104275.activity.login.ThirdLoginBindPhoneActivity;
import com.pelmevex.app104275.activity.login.ThirdLoginFillUserInfoActivity;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.CountHolder;
import com.pelmevex.app104275.data.KeyLabelPair;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.data.ThirdLoginEventHolder;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.UsersEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.login.UserLoginEntity;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.AccountUtil2;
import com.pelmevex.app104275.util.ActivityStack;
import com.pelmevex.app104275.util.ActivityStack2;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.ThirdPartyLogin;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.ClearableEditText;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.WarningView;
import com.pelmevex.app104275.wedgit.dialog.MessageDialog;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrPosition;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * One switch in onClick serves every tap target, because the activity is the shared
 * View.OnClickListener. As the AppConfig2.BaseSettingListener it drives the loading view from the
 * result of the base-setting request.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, AppConfig2.BaseSettingListener {
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.etUserName)
    ClearableEditText etUserName;
    @BindView(R.id.etPassword)
    ClearableEditText etPassword;
    @BindView(R.id.btn_login)
    VariableStateButton btnLogin;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.linear_name)
    LinearLayout linear_name;
    @BindView(R.id.image_dropdown)
    ImageView image_dropdown;
    @BindView(R.id.rl_drop)
    RelativeLayout rl_drop;
    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.view_left)
    View view_left;

    @BindView(R.id.warningView)
    WarningView warningView;

    @BindView(R.id.v_edit_username)
    View v_edit_username;
    @BindView(R.id.v_edit_password)
    View v_edit_password;

    @BindView(R.id.tv_sms_login)
    TextView tv_sms_login;

    /**
     * Built by showAccountDropDown only when at least one saved account remains after filtering,
     * so it stays null otherwise and onClick checks for that.
     */
    private PopupWindow dropDownPopup;
    /**
     * Both activity and activityContext hold this instance, so anonymous listeners and callbacks
     * can reach it as an Activity or a Context.
     */
    private Activity activity;

    /**
     * Replaced on every native third-party tap in onClick; only the latest authorization object is
     * kept.
     */
    private ThirdPartyLogin thirdPartyLogin;
    /**
     * Shown for the duration of a password request; dismissed in onError, or inside the delayed
     * success handler on both its success and failure branches.
     */
    private ProgressDialog loginDialog;
    /**
     * Shown from onBefore and dismissed from onAfter of the third-party request; isShowing checks
     * stop a double show or dismiss.
     */
    private ProgressDialog thirdLoginDialog;
    private Toast thirdLoginToast;
    private Context activityContext;
    /**
     * False until the first failed password login shows a Snackbar; from then on every failure
     * shows loginTipDialog instead. Nothing here sets it back to false.
     */
    private boolean snackbarShown = false;
    private AccountApi<UsersEntity> userApi;

    /**
     * One dialog instance reused for every failed login after the first, with its button listeners
     * reassigned each time.
     */
    private ConfirmDialog loginTipDialog;

    private boolean initialFlag = true;
    /**
     * From the extra "fill_account", default true; when true, initViews pre-fills the fields from
     * the first saved account.
     */
    private boolean fillAccount = true;
    /**
     * From the extra "isNeedCakkback", default false; when true, onBackPressed posts a
     * KeyLabelPair built from functionName and tag.
     */
    private boolean needCallback = false;
    private String functionName;
    private String tag;
    /**
     * From the extra "check_login", default true; when true and a session is already active,
     * initData shows a toast and leaves at once.
     */
    private boolean checkLogin = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkLogin = getIntent().getBooleanExtra("check_login", true);
        // onBackPressed only calls finish, which does not return from this method, so the
        // remaining setup still runs on an activity that is already finishing.
        if (checkLogin && UserSession.getInstance().isLoggedIn()) {
            Toast.makeText(this, "您已登录", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
        setContentView(R.layout.activity_password_login);
        // The ActivityStack entry is managed by the lifecycle instead: onResume adds it and
        // onDestroy removes it.
        ActivityStack.getInstance().removeActivity(this);
        setSlidrCanBackOnBackPressed();
        // Must follow setContentView so the @BindView fields resolve, and must come before
        // initViews, which uses those fields.
        ButterKnife.bind(this);
        // Lets the two onEvent methods receive web third-party login results and OffsetHolder
        // posts; the matching unregister is in onDestroy.
        MyApplication.getBus().register(this);
        activity = this;
        activityContext = this;
        fillAccount = getIntent().getBooleanExtra("fill_account", true);
        needCallback = getIntent().getBooleanExtra("isNeedCakkback", false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        initViews();
        // initViews has already run here, so a username passed in the intent replaces any saved
        // account that was pre-filled, and the password is blanked.
        String username = getIntent().getStringExtra("username");
        if (!StringUtils.isEmpty(username)) {
            etUserName.setText(username);
            etUserName.setSelection(username.length());
            etPassword.setText("");
        }
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        // Results come back through onBaseSettingSucceed, which detaches the listener again once a
        // request succeeds.
        AppConfig2.getInstance().setBaseSettingListener(this);
    }

    public void setSlidrCanBackOnBackPressed() {
        // The edge swipe from the left closes the screen through onSlideClosed. The scrim fades
        // from 0.8 alpha to none as the page slides.
        Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder().primaryColor(primaryColor).secondaryColor(secondaryColor).position(SlidrPosition.LEFT)
                .sensitivity(1.0f).scrimColor(-0x1000000).scrimStartAlpha(0.8f).scrimEndAlpha(0.0f).velocityThreshold(1000.0f).distanceThreshold(0.33f).edge(true).
                        touchSize(150.0f).listener(new com.r0adkll.slidr.model.SlidrListener() {
                            @Override
                            public void onSlideStateChanged(int state) {
                            }

                            @Override
                            public void onSlideChange(float percent) {
                            }

                            @Override
                            public void onSlideClosed() {
                                // Goes through onBackPressed rather than finish so the
                                // needCallback post also happens when the screen is closed by
                                // swiping.
                                onBackPressed();
                            }

                            @Override
                            public void onSlideOpened() {
                            }
                        }).build());
    }

    private void initViews() {
        // The dialogs, toast and API object are created once here and reused by every later
        // request.
        loginTipDialog = new ConfirmDialog(this);
        userApi = new AccountApi<>();
        thirdLoginDialog = new ProgressDialog(this);
        thirdLoginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        thirdLoginDialog.setMessage("授权成功，正在登录...");
        thirdLoginToast = Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT);
        loginDialog = new ProgressDialog(this);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("登录中...");
        // Keeps the soft keyboard hidden when the screen opens, even though the username field may
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (AccountUtil2.isForgetPasswordEnabled(this)) {
            forget.setVisibility(View.VISIBLE);
        } else {
            forget.setVisibility(View.GONE);
        }
        // Each flag comes from a string resource read by ScreenUtil.getBoolean; together they
        // decide which third-party buttons and dividers are shown.
        boolean hasQQ = ScreenUtil.getBoolean(R.string.has_qq);
        boolean hasWechat = ScreenUtil.getBoolean(R.string.has_weixin);
        boolean hasSinaWeibo = ScreenUtil.getBoolean(R.string.has_weibo);
        // With no provider configured, both the tip row and the button row are hidden, so none of
        // the per-button branches below run.
        if (!hasQQ && !hasWechat && !hasSinaWeibo) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            // 如果没有配置第三方登录则不显示第三方登录图标
            if (!hasWechat) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }
            if (!hasQQ) {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            if (!hasSinaWeibo) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }
            // The dividers are adjusted a second time when WeChat is hidden, so that only one
            // divider can remain. With Weibo only, or QQ only, no divider is left; with both QQ
            // and Weibo, only view_right stays.
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }
            }
        }
        // setListeners must come first, because View.setOnClickListener makes the login button
        // clickable again and would undo a false state set before it.
        setListeners();
        updateLoginButtonState();

        // Login mode 0 uses the login_account_hint resource; every other mode uses
        // login_account_no_phone_hint.
        if (AppConfig2.getInstance().getLoginMode() == 0) {
            etUserName.setHint(R.string.login_account_hint);
        } else {
            etUserName.setHint(R.string.login_account_no_phone_hint);
        }

        // The currently logged-in user is filtered out so the drop-down offers only switching to
        // other saved accounts.
        List<UserLoginEntity> allLoginAccounts = AccountUtil.getAllLoginAccounts();
        // 如果已经登录，就把当前登录的账号从列表中移除
        if (UserSession.getInstance().isLoggedIn()) {
            // The loop keeps the last index whose uid matches, so at most one entry is removed
            // even if the uid appears twice.
            int removeIndex = -1;
            for (int i = 0; i < allLoginAccounts.size(); i++) {
                if (allLoginAccounts.get(i).getUid() == UserSession.getInstance().getUid()) {
                    removeIndex = i;
                }
            }
            if (removeIndex >= 0) {
                allLoginAccounts.remove(removeIndex);
            }
        }
        if (allLoginAccounts != null && allLoginAccounts.size() > 0) {
            // The most recent saved entry, index 0, fills the fields. If its login has expired the
            // password is left blank; otherwise the stored password is filled and the cursor
            // placed at its end.
            if (fillAccount) {
                UserLoginEntity userLoginEntity = allLoginAccounts.get(0);
                etUserName.setText(userLoginEntity.getUserName());
                etUserName.setSelection(userLoginEntity.getUserName().length());
                if (AccountUtil.isUserLoginExpired(userLoginEntity.getUid())) {
                    etPassword.setText("");
                } else {
                    etPassword.setText(userLoginEntity.getUserPassword());
                    if (userLoginEntity.getUserPassword() != null) {
                        etPassword.setSelection(userLoginEntity.getUserPassword().length());
                    }
                }
            }
            // This only builds the popup; it is shown later, when rl_drop is tapped.
            showAccountDropDown(allLoginAccounts);
        } else {
            // With no saved accounts the drop-down control is hidden, and dropDownPopup stays
            // null.
            rl_drop.setVisibility(View.GONE);
        }
    }


    private void setListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rl_drop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        regist.setOnClickListener(this);
        forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_sms_login.setOnClickListener(this);

        // Any IME action, or an Enter key event, on the password field starts a login. Returning
        // false lets the default editor handling continue.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                attemptLogin();
                return false;
            }
        });

        // Clearing the username also clears the password, so a saved password is never left paired
        // with a different name.
        etUserName.setOnClickClearListener(new ClearableEditText.ClearClickListener() {
            @Override
            public void onClick() {
                etUserName.setText("");
                etPassword.setText("");
            }
        });

        // The underline view below each field switches between the selected and unselected divider
        // colors as focus moves.
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etPassword.setOnClickClearListener(new ClearableEditText.ClearClickListener() {
            @Override
            public void onClick() {
                etPassword.setText("");
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied username also empties the password; that change fires the password
                // watcher, which updates the button state again.
                if (StringUtils.isEmpty(s.toString())) {
                    etPassword.setText("");
                }
                updateLoginButtonState();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });
    }

    /**
     * Only clickability is toggled, not enabled state: with either field empty, taps on btnLogin
     * do nothing, while the IME action still reaches attemptLogin and its empty-field warnings.
     */
    private void updateLoginButtonState() {
        String username = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
            btnLogin.setClickable(true);
        } else {
            btnLogin.setClickable(false);
        }
    }


    private void showAccountDropDown(final List<UserLoginEntity> allLoginAccounts) {
        // The adapter and both click handlers share the allLoginAccounts list, so a deletion below
        // changes what later position lookups return.
        final LoginDropDownAdapter loginDropDownAdapter = new LoginDropDownAdapter(this, allLoginAccounts);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_loginlist, null, false);
        ListView lv_account_dropdown = (ListView) contentView.findViewById(R.id.id_list_dir);
        lv_account_dropdown.setAdapter(loginDropDownAdapter);

        loginDropDownAdapter.setOnPhoneClickListener(new LoginDropDownAdapter.OnPhoneClickListener() {
            @Override
            public void onClick(int position) {
                // position indexes the same list the adapter displays, so the selected row and the
                // entity read here match.
                UserLoginEntity userLoginEntity = allLoginAccounts.get(position);
                etUserName.setText(userLoginEntity.getUserName());
                etUserName.setSelection(userLoginEntity.getUserName().length());
                // An expired entry fills only the username and shows a notice; the user then has
                // to type the password again.
                if (AccountUtil.isUserLoginExpired(userLoginEntity.getUid())) {
                    etPassword.setText("");
                    final MessageDialog messageDialog = MessageDialog.create(activityContext);
                    messageDialog.withTitle("安全提示").withContent("账号信息已失效，请重新登录").withContentColor(ContextCompat.getColor(activityContext, R.color.color_account_dialog_content))
                            .withConfirmText("确定").withConfirmColor(ContextCompat.getColor(activityContext, R.color.color_account_dialog_confirm));
                    messageDialog.show();
                    messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                } else {
                    etPassword.setText(userLoginEntity.getUserPassword());
                    if (userLoginEntity.getUserPassword() != null) {
                        etPassword.setSelection(userLoginEntity.getUserPassword().length());
                    }
                }
                // Dismissing also fires the dismiss listener, which puts the expand icon back on
                // rl_drop.
                dropDownPopup.dismiss();
            }
        });

        loginDropDownAdapter.setOnDeleteClickListener(new LoginDropDownAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(final int position) {
                // The name is captured before the dialog opens, so the prompt and the field
                // comparison use the name the tapped row had.
                final String userName = allLoginAccounts.get(position).getUserName();
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.showInfo("确定删除账号" + userName + "?", "确定", "取消");
                dialog.getMessageView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting the account currently in the username field also empties both
                        // fields, so its credentials are not left on screen.
                        if (userName.equals(etUserName.getText().toString())) {
                            etUserName.setText("");
                            etPassword.setText("");
                        }
                        // The deleted uid is posted on the bus in a CountHolder before the local
                        // record is removed.
                        CountHolder countHolder = new CountHolder();
                        countHolder.setCount(allLoginAccounts.get(position).getUid());
                        MyApplication.getBus().post(countHolder);
                        AccountUtil.deleteLoginRecord(allLoginAccounts.get(position).getUid());
                        // The entry is removed from the shared list as well as from storage, so
                        // later position lookups skip the deleted account.
                        allLoginAccounts.remove(position);
                        dropDownPopup.dismiss();
                        // Once the last saved account is deleted, the drop-down control is hidden
                        // and cannot reopen the empty popup.
                        if (allLoginAccounts.size() == 0) {
                            rl_drop.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        // More than four accounts gives a fixed height of 200dp, and the list scrolls inside it;
        // for example, five accounts get 200dp, while four or fewer wrap their content.
        if (allLoginAccounts.size() > 4) {
            dropDownPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(activityContext, 200.0f), true);
        } else {
            dropDownPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        }
        // The popup is focusable, closes on outside touches and has a background; the second
        // setBackgroundDrawable replaces the BitmapDrawable set just before it.
        dropDownPopup.setTouchable(true);
        dropDownPopup.setOutsideTouchable(true);
        dropDownPopup.setBackgroundDrawable(new BitmapDrawable());
        ColorDrawable cd = new ColorDrawable(0xc6c2c2);
        dropDownPopup.setBackgroundDrawable(cd);
        // This resets the arrow icon however the popup closes: by row tap, deletion, outside touch
        // or a second tap on rl_drop.
        dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                image_dropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });
    }

    private void attemptLogin() {
        // The emptiness checks use trimmed text, while requestLogin receives the raw field text,
        // including any surrounding spaces.
        String username = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            warningView.showWarning("用户名不能为空！");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            warningView.showWarning("密码不能为空！");
            return;

        }
        // When canAddAccountByUsername returns true, no request is sent and the inputs stay
        // enabled.
        if (AccountUtil.canAddAccountByUsername(this, username)) {
            return;
        }
        // Inputs stay disabled until onError, or until the failure branch of the delayed success
        // handler, turns them back on.
        setInputsEnabled(false);
        requestLogin(etUserName.getText().toString(), etPassword.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms_login:
                Intent intent = new Intent(LoginActivity.this, LoginSmsActivity.class);
                startActivity(intent);
                // The SMS login screen is opened and this screen is closed through onBackPressed,
                // so any pending callback is still posted.
                onBackPressed();
                break;
            case R.id.btn_qq:
                // A string resource equal to "true" switches QQ to the web flow. The FROM_TYPE
                // value "from_login" is what onEvent matches when that flow reports back.
                if (getString(R.string.qq_web).equals("true")) {
                    String qqUrl = activityContext.getString(R.string.qq_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    UrlOpener.openUrl(activityContext, qqUrl, bundle);
                } else {
                    String qqLogin = getString(R.string.support_sso_qq);
                    // Boolean.valueOf yields true only for "true", ignoring case, so any other
                    // support_sso_qq value passes true as the third argument.
                    thirdPartyLogin = new ThirdPartyLogin(QQ.NAME, activityContext, !Boolean.valueOf(qqLogin), activity);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String weiboUrl = getString(R.string.weibo_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    UrlOpener.openUrl(LoginActivity.this, weiboUrl, bundle);
                } else {
                    String sinaLogin = getString(R.string.support_sso_weibo);
                    thirdPartyLogin = new ThirdPartyLogin(SinaWeibo.NAME, LoginActivity.this, !Boolean.valueOf(sinaLogin), activity);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String weiixinUrl = getString(R.string.weixin_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    UrlOpener.openUrl(LoginActivity.this, weiixinUrl, bundle);
                } else {
                    // The native WeChat flow needs the WeChat app installed; if it is missing, a
                    // toast is shown and nothing else happens.
                    boolean installedWechat = ScreenUtil.isAppInstalled(LoginActivity.this, getString(R.string.wechat_package_name));
                    if (!installedWechat) {
                        Toast.makeText(this, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String weixinLogin = getString(R.string.support_sso_weixin);
                    thirdPartyLogin = new ThirdPartyLogin(Wechat.NAME, activityContext, !Boolean.valueOf(weixinLogin), activity);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.forget:
                AccountUtil2.openForgetPassword(LoginActivity.this);
                break;
            case R.id.regist:
                // Registration opens only when checkAccountLimit returns false and the base
                // settings are loaded. Open_phone_reg 1 opens phone verification, other values
                // open the user-info screen, and null settings do nothing.
                if (!AccountUtil.checkAccountLimit(activityContext)) {
                    BaseSettingDataEntity baseSettingDataEntity = AppConfig2.getInstance().getBaseSettingData();
                    if (baseSettingDataEntity != null) {
                        if (baseSettingDataEntity.getOpen_phone_reg() == 1) {
                            startActivity(new Intent(activityContext, RegistIdentifyPhoneActivity.class));
                        } else {
                            startActivity(new Intent(activityContext, RegistUserInfoActivity.class));
                        }
                    }
                }
                break;
            case R.id.rl_drop:
                LogUtil.d("linear_dropdown", "linear_dropdown");
                // dropDownPopup is null when there were no saved accounts, and in that case
                // rl_drop is also hidden.
                if (dropDownPopup != null) {
                    if (!dropDownPopup.isShowing()) {
                        dropDownPopup.showAsDropDown(etUserName);
                        image_dropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    } else {
                        dropDownPopup.dismiss();
                    }
                }
                break;
            case R.id.rl_finish:
                onBackPressed();
                break;
        }
    }

    // 账号密码登录
    private void requestLogin(String username, final String password) {
        // Password logins build a fresh AccountApi for each request, while third-party logins use
        // the shared userApi field.
        AccountApi<UsersEntity> accountApi = new AccountApi<>();
        loginDialog.show();
        accountApi.login(username, password, new ApiResultCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Log.d("QfResultCallback", "before");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.d("QfResultCallback", "after");
            }

            // A transport error only restores the inputs and closes the spinner; no message is
            // shown to the user here.
            @Override
            public void onError(Request request, Exception ex, int id) {
                setInputsEnabled(true);
                loginDialog.dismiss();
                Log.d("QfResultCallback", "onerror");
            }

            @Override
            public void onSuccess(Object result) {
                handleLoginSuccess((UsersEntity) result);
            }

            // Result handling is posted to run one second later on btnLogin, so the spinner stays
            // visible at least that long after the response arrives.
            public void handleLoginSuccess(final UsersEntity usersEntity) {
                super.onSuccess(usersEntity);
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ret 0 is the success branch. The cached base settings are cleared,
                            // and if another session is active it is logged out first.
                            if (usersEntity.getRet() == 0) {
                                AppConfig2.getInstance().clearBaseSettings();
                                if (UserSession.getInstance().isLoggedIn()) {
                                    AccountUtil.logout(activityContext, new AccountUtil.AccountCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The logout's onSuccess and onFail run the same
                                            // steps, so the new login is saved and completed even
                                            // when the logout fails.
                                            AccountUtil.savePasswordLogin(usersEntity.getData(),  password);

                                            AccountUtil.onLoginSuccess(activityContext, usersEntity);
                                            loginDialog.dismiss();
                                            finishLoginFlow();
                                        }

                                        @Override
                                        public void onFail(String errorMessage) {
                                            AccountUtil.savePasswordLogin(usersEntity.getData(),  password);

                                            AccountUtil.onLoginSuccess(activityContext, usersEntity);
                                            loginDialog.dismiss();
                                            finishLoginFlow();
                                        }

                                        @Override
                                        public void onStart() {

                                        }
                                    });
                                } else {
                                    AccountUtil.savePasswordLogin(usersEntity.getData(), password);

                                    AccountUtil.onLoginSuccess(activityContext, usersEntity);
                                    loginDialog.dismiss();
                                    finishLoginFlow();
                                }

                            } else {
                                // 第二次失败起提示改用短信登录
                                if (snackbarShown) {
                                    // From the second failure on, the server text is shown with an
                                    // offer to switch. Confirming opens SMS login without closing
                                    // this screen.
                                    loginTipDialog.showInfo("登录失败，尝试短信快捷登录\n" + usersEntity.getText(), "确定", "取消");
                                    loginTipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loginTipDialog.dismiss();
                                        }
                                    });
                                    loginTipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(LoginActivity.this, LoginSmsActivity.class);
                                            startActivity(intent);
                                            loginTipDialog.dismiss();
                                        }
                                    });

                                } else {
                                    // The first failure only shows the server's message in a
                                    // centered Snackbar and sets the flag that changes what later
                                    // failures show.
                                    Snackbar snackbar = Snackbar.make(btnLogin, "" + usersEntity.getText(), Snackbar.LENGTH_LONG);
                                    setSnackbarTextGravity(snackbar, Gravity.CENTER);
                                    snackbar.show();
                                    snackbarShown = true;
                                }
                                // Inputs are re-enabled only on failure; after a success they stay
                                // disabled while the screen closes.
                                setInputsEnabled(true);
                                loginDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // Any exception in the delayed handler is only printed; the dialogs
                            // and inputs are left as they were when it was thrown.
                            e.printStackTrace();
                        }

                    }
                }, 1000);
            }
        });
    }

    /**
     * MainTabActivity is started only when ActivityStack2 reports activities; in both cases the
     * screen then closes through onBackPressed.
     */
    private void finishLoginFlow() {
        if (ActivityStack2.getInstance().hasActivities()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        onBackPressed();
    }

    // 网页第三方登录结果
    public void onEvent(ThirdLoginEventHolder.WebLogin.Success thirdWebLoginEvent) {
        // Only results from web logins started by this screen's buttons, marked "from_login", are
        // handled; other origins are ignored.
        if ("from_login".equals(thirdWebLoginEvent.getFrom())) {
            String type = thirdWebLoginEvent.getType();
            String openId = thirdWebLoginEvent.getOpenId();
            String unionId = thirdWebLoginEvent.getUnionId();
            String name = thirdWebLoginEvent.getUsername();
            LogUtil.d("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openId + "; unionId: " + unionId + "; etUserName: " + name);
            thirdLoginToast.show();
            requestThirdLogin(type, openId, unionId, name);
        }
    }

    private void requestThirdLogin(final String type, final String openId, final String unionId, final String username) {
        // Note the argument order: openId, then type, then unionId, which differs from this
        // method's own parameter order.
        userApi.thirdPartyLogin(openId, type, unionId, new ApiResultCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The inputs are locked and the spinner shown before the request goes out; onAfter
                // undoes both.
                setInputsEnabled(false);
                if (thirdLoginDialog != null && !thirdLoginDialog.isShowing()) {
                    thirdLoginDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtil.d("requestThirdLogin", "onAfter");
                // Failures while restoring the UI are caught and printed so the callback can
                // finish.
                try {
                    setInputsEnabled(true);
                    if (thirdLoginDialog != null && thirdLoginDialog.isShowing()) {
                        thirdLoginDialog.dismiss();
                    }
                    thirdLoginToast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception ex, int id) {
                // A request error is only logged; no message reaches the user from this callback.
                LogUtil.d("thirdLogin", "requestError");
            }

            @Override
            public void onSuccess(Object result) {
                handleThirdLoginSuccess((UsersEntity) result);
            }

            public void handleThirdLoginSuccess(UsersEntity usersEntity) {
                super.onSuccess(usersEntity);
                try {
                    // On ret 0, the cached settings, the parent forums list and the current
                    // session are cleared before the new user data is saved, so nothing from the
                    // previous user remains.
                    if (usersEntity.getRet() == 0) {
                        AppConfig2.getInstance().clearBaseSettings();
                        MyApplication.getInstance().getParentForumsList().clear();
                        UserSession.getInstance().clearSession();
                        final UserDataEntity userDataEntity = usersEntity.getData();

                        userDataEntity.save();
                        // finishLoginFlow runs before the OffsetHolder post; because this activity
                        // also receives OffsetHolder, onBackPressed can be reached twice on this
                        // path.
                        finishLoginFlow();
                        OffsetHolder offsetHolder = new OffsetHolder();
                        offsetHolder.setOffsetX(userDataEntity.getHas_received());
                        MyApplication.getBus().post(offsetHolder);
                    } else if (usersEntity.getRet() == 1008) {
                        Activity activity = (Activity) activityContext;
                        Intent intent;
                        // 绑定手机号模式
                        if (AppConfig2.getInstance().getBindPhoneMode() == 1) {
                            intent = new Intent(activityContext, ThirdLoginBindPhoneActivity.class);
                        } else // 填写用户名模式
                        {
                            intent = new Intent(activityContext, ThirdLoginFillUserInfoActivity.class);
                        }
                        // The four third-party values are passed on so the follow-up screen can
                        // finish the same login.
                        intent.putExtra("third_login_open_id", openId);
                        intent.putExtra("third_login_type", type);
                        intent.putExtra("third_login_username", username);
                        intent.putExtra("third_login_unionId", unionId);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //修改设置Snackbar的Gravity
    private void setSnackbarTextGravity(Snackbar snackbar, int gravity) {
        // Finds the message view through the design library's snackbar_text id and sets its
        // gravity; used to center failure messages.
        View view = snackbar.getView();
        TextView text = (TextView) view.findViewById(R.id.snackbar_text);
        text.setGravity(gravity);
    }


    /**
     * Toggles the same seven views both ways. btnLogin, rl_drop, tv_sms_login and rl_finish are
     * never disabled by this method.
     */
    private void setInputsEnabled(boolean enabled) {
        try {
            if (enabled) {
                etUserName.setEnabled(true);
                etPassword.setEnabled(true);
                regist.setEnabled(true);
                forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                etUserName.setEnabled(false);
                etPassword.setEnabled(false);
                regist.setEnabled(false);
                forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // Sets up the status bar: the base-class bar handling is switched off and a dark status
        // bar style is applied.
        setBarStatus(false);
        StatusBarHelper.setDarkStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations made in initData, so a destroyed screen no longer receives bus
        // events or base-setting results.
        MyApplication.getBus().unregister(this);
        AppConfig2.getInstance().removeBaseSettingListener(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-added on every resume; removing the same instance in onDestroy balances this.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        // A finished login can come here twice (finishLoginFlow and the OffsetHolder event); the
        // callback is posted once.
        if (needCallback && !isFinishing()) {
            // The isFinishing guard makes a second call skip the post. functionName + "" turns a
            // missing extra into the text "null" rather than a null key.
            MyApplication.getBus().post(new KeyLabelPair(functionName + "", tag));
        }
        finish();
    }

    /**
     * Any OffsetHolder posted on the bus closes this screen, including the one requestThirdLogin
     * posts after a successful third-party login.
     */
    public void onEvent(OffsetHolder offsetHolder) {
        onBackPressed();
    }

    @Override
    public void onBaseSettingSucceed(boolean b) {
        // On success the listener detaches itself and hides the loading view.
        if (b) {
            AppConfig2.getInstance().setBaseSettingListener(null);
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
        } else {
            if (loadingView != null) {
                // On failure the listener stays attached, so a retry started from the failed view
                // reports back through this same method.
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig2.getInstance().requestBaseSetting();
                    }
                });
            }
        }
    }
}
