/*
 * Shows and changes which QQ, Wechat and SinaWeibo accounts are linked to the user, and opens the
 * phone, password, pay-password and address screens. initData finds the views, hides rows switched
 * off by resource flags or base settings, then loads link states from the server and draws each
 * button through setBindState. A bind tap either opens a web page, with onEvent handling
 * ThirdLoginEvent results tagged by this screen, or runs a ThirdPartyLogin that posts its result
 * to ActivityHandler; both paths end in bindAccount. The three bind-state fields are the shared
 * record: unbind guards read them, bindAccount sets them on success, and refreshBindStates redraws
 * from them after a failure.
 */
package com.pelmevex.app104275.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.My.BindPhoneActivity;
import com.pelmevex.app104275.activity.My.VerifyBindPhoneActivity;
import com.pelmevex.app104275.activity.My.wallet.ManageShippingAddressActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.wallet.BindThirdEntity;
import com.pelmevex.app104275.event.login.third.ThirdLoginEvent;
import com.pelmevex.app104275.util.ThirdPartyLogin;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Current user, read from UserSession in onResume; while it is null, each phone-dependent row
     * and each unbind attempt only shows a data-load-failed toast.
     */
    private UserDataEntity userData;
    private Toolbar toolbar;
    private LinearLayout layoutChangePassword;
    private LinearLayout layoutBindMobile;
    private LinearLayout layoutBindQq;
    private LinearLayout layoutBindWx;
    private LinearLayout layoutBindWeibo;
    private LinearLayout layoutSettingPay;
    private LinearLayout layoutFindPay;
    private LinearLayout layoutManageAddress;
    private LinearLayout layoutPay;
    private TextView tvMobile;
    private TextView tvSettingPay;
    private TextView tvBindMobile;

    private TextView tvBindQq;
    private TextView tvBindWx;
    private TextView tvBindWeibo;
    private TextView tvChangeMobile;

    /**
     * Divider views hidden together with their platform rows in loadGlobalAd.
     */
    private View lineQq;
    private View lineWeibo;

    //是否已绑定：0未绑定，1已绑定
    private int qqBindState;
    private int wxBindState;
    private int weiboBindState;
    /**
     * Replaced by a new helper on every SDK bind attempt and kept in a field so onDestroy can
     * dismiss its progress display.
     */
    private ThirdPartyLogin thirdLoginHelper;

    /**
     * Passed to each ThirdPartyLogin through setCallbackHandler, so SDK authorization results
     * arrive here; set to null in onDestroy.
     */
    private ActivityHandler activityHandler = new ActivityHandler(this);
    /**
     * Created on the first load and reused when the user taps retry after a failed load.
     */
    private ShopApi<BindThirdEntity> bindThirdRequest;
    /**
     * One dialog shared by the set-pay and find-pay rows; its button listeners are reassigned on
     * every show, so only the latest handlers run.
     */
    private ConfirmDialog payPasswordDialog;
    /**
     * Shared by the three unbind flows; as with payPasswordDialog, each show installs fresh
     * confirm and cancel listeners that replace the previous ones.
     */
    private ConfirmDialog2 tipDialog;
    /**
     * Created lazily and reused for every bind and unbind request.
     */
    private ShopApi<BaseResultEntity> bindRequest;

    /**
     * Finishes the web bind flow. Only events whose source is "from_acc_set" are handled, the same
     * value this screen puts in the bundle when it opens a web bind page, so logins started
     * elsewhere are ignored. The login type selects platform code 1 for QQ, 2 for Wechat or 3 for
     * SinaWeibo, and type 0 asks the server to bind; only Wechat also sends the nickname. A type
     * matching none of the three names does nothing.
     */
    public void onEvent(ThirdLoginEvent event) {
        if ("from_acc_set".equals(event.getFromType())) {
            String openId = event.getOpenId();
            String unionId = event.getUnionId();
            String type = event.getLoginType();
            String nickname = event.getNickname();
            if (QQ.NAME.equals(type)) {
                bindAccount(1, 0, openId, unionId, "");
            } else if (Wechat.NAME.equals(type)) {
                bindAccount(2, 0, openId, unionId, nickname);
            } else if (SinaWeibo.NAME.equals(type)) {
                bindAccount(3, 0, openId, unionId, "");
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: the layout must be set before clearCurrentActivity looks up views, and
        // the views must exist before the toolbar, the visibility rules and the click listeners
        // use them; the server load runs last so its callback draws into ready views.
        setContentView(R.layout.activity_set_account);
        setSlidrCanBack();
        // Registration is guarded so a repeated initData does not register twice; onDestroy
        // unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        loadGlobalAd();
        bindClickListeners();
        loadBindStatus();
    }

    @Override
    protected void initView() {

    }

    /**
     * Only performs findViewById for every row, label and divider and stores them in fields, so
     * any method that uses these fields must run after it.
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutChangePassword = (LinearLayout) findViewById(R.id.ll_change_password);
        layoutBindMobile = (LinearLayout) findViewById(R.id.ll_bind_mobile);
        layoutBindQq = (LinearLayout) findViewById(R.id.ll_bind_qq);
        layoutBindWx = (LinearLayout) findViewById(R.id.ll_bind_wx);
        layoutBindWeibo = (LinearLayout) findViewById(R.id.ll_bind_weibo);
        layoutSettingPay = (LinearLayout) findViewById(R.id.ll_setting_pay);
        layoutFindPay = (LinearLayout) findViewById(R.id.ll_find_pay);
        layoutManageAddress = (LinearLayout) findViewById(R.id.ll_manage_address);
        layoutPay = (LinearLayout) findViewById(R.id.ll_pay);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvSettingPay = (TextView) findViewById(R.id.tv_setting_pay);
        tvBindMobile = (TextView) findViewById(R.id.tv_bind_mobile);
        tvBindQq = (TextView) findViewById(R.id.tv_bind_qq);
        tvBindWx = (TextView) findViewById(R.id.tv_bind_wx);
        tvBindWeibo = (TextView) findViewById(R.id.tv_bind_weibo);
        tvChangeMobile = (TextView) findViewById(R.id.tv_change_mobile);
        lineQq = findViewById(R.id.line_qq);
        lineWeibo = findViewById(R.id.line_weibo);
    }

    /**
     * Applies configuration-driven visibility. The pay row is shown only when the cached base
     * settings report open_pay equal to 1; when no settings are cached, the layout's own
     * visibility stays. Each platform row is hidden when its has_ flag string is exactly "false";
     * any other value leaves it showing.
     */
    private void loadGlobalAd() {
        BaseSettingDataEntity entity = AppConfig2.getInstance().getBaseSettingData();
        if (entity != null) {
            if (entity.getOpen_pay() != 1) {
                layoutPay.setVisibility(View.GONE);
            } else {
                layoutPay.setVisibility(View.VISIBLE);
            }
        }

        if (getString(R.string.has_qq).equals("false")) {
            layoutBindQq.setVisibility(View.GONE);
            lineQq.setVisibility(View.GONE);
        }
        if (getString(R.string.has_weixin).equals("false")) {
            layoutBindWx.setVisibility(View.GONE);
            lineWeibo.setVisibility(View.GONE);
        }
        if (getString(R.string.has_weibo).equals("false")) {
            layoutBindWeibo.setVisibility(View.GONE);
            lineWeibo.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        layoutChangePassword.setOnClickListener(this);
        layoutBindMobile.setOnClickListener(this);
        layoutBindQq.setOnClickListener(this);
        layoutBindWx.setOnClickListener(this);
        layoutBindWeibo.setOnClickListener(this);
        layoutSettingPay.setOnClickListener(this);
        layoutFindPay.setOnClickListener(this);
        layoutManageAddress.setOnClickListener(this);
        layoutPay.setOnClickListener(this);
    }


    /**
     * Loads the server's link states. A nonzero ret or a network error puts the inherited
     * loadingView into a failed state whose tap calls this method again; ret 0 dismisses the
     * loader. Only a platform reported as bound (value 1) and enabled by its has_ flag being
     * "true" gets its field set to 1 and is drawn as bound; the others keep their current field
     * value, 0 on the first load, and their buttons are left untouched.
     */
    private void loadBindStatus() {
        if (this.loadingView != null) {
            loadingView.showLoading();
        }

        if (this.bindThirdRequest == null) {
            bindThirdRequest = new ShopApi<>();
        }

        bindThirdRequest.getThirdParty(new ApiResultCallback<BindThirdEntity>() {
            @Override
            public void onSuccess(BindThirdEntity bindThirdEntity) {
                super.onSuccess(bindThirdEntity);
                if (bindThirdEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, bindThirdEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBindStatus();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // A missing data object leaves all three states unchanged, with the loader
                    // already dismissed.
                    if (bindThirdEntity.getData() != null) {
                        BindThirdEntity.BindThirdData data = bindThirdEntity.getData();
                        // Example: is_bind_qq 1 with has_qq "true" sets qqBindState to 1 and draws
                        // the QQ button as "已绑" on gray; the same server value with has_qq "false"
                        // leaves the state at 0, matching the hidden row.
                        if (data.getIs_bind_qq() == 1 && getString(R.string.has_qq).equals("true")) {
                            qqBindState = 1;
                            setBindState(tvBindQq, 2);
                        }
                        if (data.getIs_bind_wx() == 1 && getString(R.string.has_weixin).equals("true")) {
                            wxBindState = 1;
                            setBindState(tvBindWx, 2);
                        }
                        if (data.getIs_bind_wb() == 1 && getString(R.string.has_weibo).equals("true")) {
                            weiboBindState = 1;
                            setBindState(tvBindWeibo, 2);
                        }
                    }

                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                if (SettingAccountActivity.this.loadingView != null) {
                    loadingView.showFailed(errorType);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBindStatus();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Taps that ScreenUtil.isFastClick flags are dropped, so rapid repeat taps do not open
        // screens or send requests twice.
        if (ScreenUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_bind_mobile:
                // An empty or null phone sends the user to BindPhoneActivity; a stored phone
                // routes to VerifyBindPhoneActivity instead.
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(userData.getPhone())) {
                        startActivity(new Intent(context, BindPhoneActivity.class));
                    } else {
                        //先验证手机
                        startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                    }
                }
                break;
            case R.id.ll_change_password:
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;
            case R.id.ll_find_pay:

                // Setting or recovering a pay password needs a bound phone: with one, the row
                // opens SetPayPasswordActivity; without one, the shared dialog offers to go to
                // BindPhoneActivity, and cancel only closes it.
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(userData.getPhone())) {
                        startActivity(new Intent(context, SetPayPasswordActivity.class));
                    } else {
                        if (payPasswordDialog == null) {
                            payPasswordDialog = new ConfirmDialog(context);
                        }
                        payPasswordDialog.showInfo("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                        payPasswordDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payPasswordDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });

                        payPasswordDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payPasswordDialog.dismiss();
                            }
                        });
                    }
                }

                break;
            case R.id.ll_setting_pay:

                // Same rule, same target screen and same shared dialog as the find-pay row above.
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(userData.getPhone())) {
                        startActivity(new Intent(context, SetPayPasswordActivity.class));
                    } else {
                        if (payPasswordDialog == null) {
                            payPasswordDialog = new ConfirmDialog(context);
                        }
                        payPasswordDialog.showInfo("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                        payPasswordDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payPasswordDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });

                        payPasswordDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payPasswordDialog.dismiss();
                            }
                        });
                    }
                }

                break;
            case R.id.ll_manage_address:
                startActivity(new Intent(context, ManageShippingAddressActivity.class));
                break;
            case R.id.ll_bind_qq:
                // State 0 starts a bind. When the qq_web flag is "true", the bind runs through a
                // web page tagged "from_acc_set", and onEvent handles its result; otherwise a new
                // ThirdPartyLogin authorizes through the SDK and reports to activityHandler.
                if (qqBindState == 0) {
                    //绑定
                    if (getString(R.string.qq_web).equals("true")) {
                        String url = getString(R.string.qq_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("FROM_TYPE", "from_acc_set");
                        UrlOpener.openUrl(SettingAccountActivity.this, url, bundle);

                    } else {
                        thirdLoginHelper = new ThirdPartyLogin(QQ.NAME, context, false, SettingAccountActivity.this);
                        thirdLoginHelper.setCallbackHandler(activityHandler);
                        thirdLoginHelper.authorize();
                    }
                } else {
                    //解绑
                    if (tipDialog == null) {
                        tipDialog = new ConfirmDialog2(context);
                    }
                    // Unbinding checks whether QQ is the user's last way to log in: with no phone
                    // and the three states summing to 1, QQ is the only bound platform, so the
                    // dialog offers phone binding instead of unbinding. Example: qq 1, wx 0, weibo
                    // 0 and no phone gives 1, so unbinding is refused; with Wechat also bound the
                    // sum is 2 and the confirm dialog appears.
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(userData.getPhone()) && (qqBindState + weiboBindState + wxBindState) == 1) {
                            tipDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                            tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    startActivity(new Intent(context, BindPhoneActivity.class));
                                }
                            });

                            tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                }
                            });
                        } else {
                            tipDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
                            tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    // The button is drawn as "解绑中" and disabled before the request
                                    // goes out with empty identifiers; bindAccount's callback
                                    // later redraws it from the server's answer, either directly
                                    // or through refreshBindStates.
                                    setBindState(tvBindQq, 3);
                                    bindAccount(1, 1, "", "", "");
                                }
                            });

                            tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                }
                            });

                        }
                    }
                }


                break;
            case R.id.ll_bind_weibo:
                // Same bind and unbind logic as the QQ row, using the weibo_web flag, platform
                // code 3 and tvBindWeibo.
                if (weiboBindState == 0) {
                    //绑定
                    if (getString(R.string.weibo_web).equals("true")) {
                        String url = getString(R.string.weibo_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("FROM_TYPE", "from_acc_set");
                        UrlOpener.openUrl(SettingAccountActivity.this, url, bundle);

                    } else {
                        thirdLoginHelper = new ThirdPartyLogin(SinaWeibo.NAME, context, false, SettingAccountActivity.this);
                        thirdLoginHelper.setCallbackHandler(activityHandler);
                        thirdLoginHelper.authorize();
                    }
                } else {
                    //解绑
                    if (tipDialog == null) {
                        tipDialog = new ConfirmDialog2(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(userData.getPhone()) && (qqBindState + weiboBindState + wxBindState) == 1) {
                            tipDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                            tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    startActivity(new Intent(context, BindPhoneActivity.class));
                                }
                            });

                            tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                }
                            });
                        } else {
                            tipDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
                            tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    setBindState(tvBindWeibo, 3);
                                    bindAccount(3, 1, "", "", "");
                                }
                            });

                            tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                }
                            });

                        }
                    }
                }
                break;
            case R.id.ll_bind_wx:
                // Same logic as the QQ row with platform code 2, plus one extra step: the SDK path
                // first checks that the package named by wechat_package_name is installed, and if
                // it is not, it only shows the install reminder.
                if (wxBindState == 0) {
                    //绑定
                    if (getString(R.string.weixin_web).equals("true")) {
                        String url = getString(R.string.weixin_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("FROM_TYPE", "from_acc_set");
                        UrlOpener.openUrl(SettingAccountActivity.this, url, bundle);

                    } else {
                        if (!ScreenUtil.isAppInstalled(context, getString(R.string.wechat_package_name))) {
                            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        } else {
                            thirdLoginHelper = new ThirdPartyLogin(Wechat.NAME, context, false, SettingAccountActivity.this);
                            thirdLoginHelper.setCallbackHandler(activityHandler);
                            thirdLoginHelper.authorize();
                        }
                    }
                } else {
                    //解绑
                    if (tipDialog == null) {
                        tipDialog = new ConfirmDialog2(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(userData.getPhone()) && (qqBindState + weiboBindState + wxBindState) == 1) {
                            tipDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                            tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    startActivity(new Intent(context, BindPhoneActivity.class));
                                }
                            });

                            tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                }
                            });
                        } else {
                            tipDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
                            tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    setBindState(tvBindWx, 3);
                                    bindAccount(2, 1, "", "", "");
                                }
                            });

                            tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                }
                            });

                        }
                    }
                }
                break;
        }
    }

    /**
     * Back closes the screen directly; backClick has the View-parameter signature that an
     * android:onClick attribute needs and takes the same path.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public void backClick(View v) {
        onBackPressed();
    }

    /**
     * 绑定解绑账号
     *
     */
    private void bindAccount(final int platferm, final int type, String openId, String unionId, String nickname) {
        if (bindRequest == null) {
            bindRequest = new ShopApi<>();
        }
        bindRequest.bindThirdParty(platferm, type, openId, unionId, nickname, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int errorType) {
                refreshBindStates();
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                if (baseResultEntity.getRet() != 0) {
                    refreshBindStates();
                } else {
                    if (type == 0) {
                        if (platferm == 1) {
                            qqBindState = 1;
                            setBindState(tvBindQq, 2);
                        } else if (platferm == 2) {
                            wxBindState = 1;
                            setBindState(tvBindWx, 2);
                        } else {
                            weiboBindState = 1;
                            setBindState(tvBindWeibo, 2);
                        }
                    } else {
                        if (platferm == 1) {
                            qqBindState = 0;
                            setBindState(tvBindQq, 0);
                        } else if (platferm == 2) {
                            wxBindState = 0;
                            setBindState(tvBindWx, 0);
                        } else {
                            weiboBindState = 0;
                            setBindState(tvBindWeibo, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Redraws each platform's button only from its int field: 1 becomes display state 2 (bound)
     * and any other value becomes state 0 (bind). Platforms whose has_ flag is not exactly "true"
     * are skipped.
     */
    private void refreshBindStates() {
        if (getString(R.string.has_qq).equals("true")) {
            if (qqBindState == 1) {
                setBindState(tvBindQq, 2);
            } else {
                setBindState(tvBindQq, 0);
            }
        }
        if (getString(R.string.has_weixin).equals("true")) {
            if (wxBindState == 1) {
                setBindState(tvBindWx, 2);
            } else {
                setBindState(tvBindWx, 0);
            }
        }

        if (getString(R.string.has_weibo).equals("true")) {
            if (weiboBindState == 1) {
                setBindState(tvBindWeibo, 2);
            } else {
                setBindState(tvBindWeibo, 0);
            }
        }
    }

    /**
     * 根据绑定状态，改变按钮样式
     *
     */
    void setBindState(TextView tv, int state) {
        if (state == 0) {
            tv.setEnabled(true);
            tv.setBackgroundResource(R.drawable.corner_green_25);
            tv.setText("绑定");

        } else if (state == 1) {
            tv.setEnabled(false);
            tv.setBackgroundResource(R.drawable.corner_green_25);
            tv.setText("绑定中");

        } else if (state == 2) {
            tv.setEnabled(true);
            tv.setBackgroundResource(R.drawable.corner_gray_25);
            tv.setText("已绑");


        } else {
            tv.setEnabled(false);
            tv.setBackgroundResource(R.drawable.corner_gray_25);
            tv.setText("解绑中");

        }
    }

    @Override
    protected void onResume() {
        // userData is loaded from UserSession only while the field is still null, so later resumes
        // keep the object loaded first. When it has a phone, the change-phone label replaces the
        // bind label and the number is shown through ScreenUtil.hidePhoneNumber.
        super.onResume();
        if (userData == null) {
            userData = UserSession.getInstance().getCurrentUser();
        }
        if (userData != null && !TextUtils.isEmpty(userData.getPhone())) {
            tvChangeMobile.setVisibility(View.VISIBLE);
            tvBindMobile.setVisibility(View.GONE);
            tvMobile.setText(ScreenUtil.hidePhoneNumber(userData.getPhone()));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the field's handler reference, closes any progress display left by the last SDK
        // bind attempt, and unregisters from the bus that initData registered on.
        super.onDestroy();
        activityHandler = null;
        if (thirdLoginHelper != null) {
            thirdLoginHelper.dismissProgress();
        }
        MyApplication.getBus().unregister(this);

    }

    /**
     * Carries SDK authorization results back to this screen. It reaches the activity through a
     * WeakReference and acts only while the activity still exists and is not finishing; otherwise
     * it removes every pending callback and message. The Bundle in msg.obj supplies the open id,
     * union id, login type and nickname, which map to bindAccount the same way as in onEvent.
     */
    class ActivityHandler extends Handler {
        private WeakReference<SettingAccountActivity> activityRef;

        ActivityHandler(SettingAccountActivity activity) {
            activityRef = new WeakReference<SettingAccountActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingAccountActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                Bundle bundle = (Bundle) msg.obj;
                // A message with a null payload is ignored.
                if (bundle != null) {
                    String openId = bundle.getString("third_login_open_id");
                    String unionId = bundle.getString("third_login_unionId");
                    String loginType = bundle.getString("third_login_type");
                    String nickname = bundle.getString("third_login_nickname");
                    if (QQ.NAME.equals(loginType)) {
                        bindAccount(1, 0, openId, unionId, "");
                    } else if (Wechat.NAME.equals(loginType)) {
                        bindAccount(2, 0, openId, unionId, nickname);
                    } else if (SinaWeibo.NAME.equals(loginType)) {
                        bindAccount(3, 0, openId, unionId, "");
                    }
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }

}
