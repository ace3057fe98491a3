/*
 * Runs the wallet withdrawal screen. It fetches the user's withdrawal settings (balance, limits,
 * fee rules, bound WeChat nickname, phone and pay-password flags), then previews the fee and net
 * payout while the user types an amount. A withdraw tap passes a fixed chain of checks before the
 * pay-password dialog starts the cash request. The checks are WeChat bound, phone bound, pay
 * password set, then amount valid and within balance and limits. WeChat binding goes through
 * ThirdPartyLogin, whose result comes back on WithdrawalHandler and is sent to the bind request.
 * The shared fields withdrawalData, balance, wechatBound and needPayPwdSetup are filled by the
 * info request, and the click checks rely on them.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.BindPhoneActivity;
import com.pelmevex.app104275.activity.Setting.SetPayPasswordActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat2.ProfileEmpty;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.wallet.MyWithdrawalEntity;
import com.pelmevex.app104275.util.ThirdPartyLogin;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.PayPwdEditText;
import com.pelmevex.app104275.wedgit.dialog.PayPwdDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * 提现
 */
public class MyWalletWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText moneyInput;
    private TextView wechatAccountText;
    private TextView withdrawButton;
    private TextView tipsText;
    private TextView feeText;
    private LinearLayout mainLayout;
    private TextView bindAccountText;

    /**
     * Set only from the info response (true when a WeChat nickname is present) or after a bind
     * request returns ret 0. While false, every withdraw tap stops at the binding prompt.
     */
    private boolean wechatBound;
    private boolean needPayPwdSetup = true; //需要设置支付密码
    private String balance; //用户余额

    private ThirdPartyLogin thirdLoginHelper;

    private ShopApi<MyWithdrawalEntity> infoRequest; //用户提现信息
    private ShopApi<BaseResultEntity> withdrawRequest; //提现请求
    private ShopApi<BaseResultEntity> bindWechatRequest; //微信绑定

    private PayPwdDialog payPwdDialog; //支付密码框
    private ConfirmDialog2 confirmDialog; //二次确认框
    private ProgressDialog progressDialog;

    private MyWithdrawalEntity.MyWithdrawalData withdrawalData;

    /**
     * Created at field initialisation and handed to ThirdPartyLogin in authorizeWechat, so
     * authorization results reach WithdrawalHandler.handleMessage on this activity.
     */
    private WithdrawalHandler handler = new WithdrawalHandler(this);
    private InputMethodManager inputMethodManager;
    /**
     * True only when the screen was opened by an ACTION_VIEW intent as the root of its task.
     * onBackPressed then calls returnToMainTab instead of finishing.
     */
    private boolean isRootViewIntent = false;

    /**
     * Only afterTextChanged does work. It recomputes the button state and fee preview after every
     * edit of the amount field, including edits made by the input filter.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshWithdrawButton();
        }
    };

    /**
     * Attached to the toolbar and main layout so that a tap outside the amount field hides the
     * soft keyboard. The input manager is fetched lazily on the first tap.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the touch unconsumed, so the touched view still handles it
            // normally.
            return false;
        }
    };

    /**
     * The order matters. The layout must be set before clearCurrentActivity looks up views, and
     * the views must be found before toolbar insets and listeners are applied. The login check
     * comes after this setup, so a logged-out user is sent to LoginActivity and this screen
     * finishes without loading info.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_withdrawal);
        setSlidrCanBack();
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);
        loadGlobalAd();
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }

        // A null intent or any action other than ACTION_VIEW leaves isRootViewIntent at its
        // default false.
        if (this.getIntent() != null && Intent.ACTION_VIEW.equals(this.getIntent().getAction())) {
            if (this.isTaskRoot()) {
                isRootViewIntent = true;
            } else {
                isRootViewIntent = false;
            }
        }

        loadInfo();
    }


    /**
     * After the user logs in again elsewhere and returns, the info is reloaded only if the
     * previous load left loadingView in its failed state. A successful load is not repeated on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //重新登录后回到当前界面，显示账户信息
        if (loadingView != null && loadingView.isFailed() && UserSession.getInstance().isLoggedIn()) {
            loadInfo();
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * Looks up every view field by id. It must run before any method that touches these fields, or
     * they stay null.
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        withdrawButton = (TextView) findViewById(R.id.btn_purchase);
        moneyInput = (EditText) findViewById(R.id.et_money);
        tipsText = (TextView) findViewById(R.id.tv_withdrawal_tips);
        wechatAccountText = (TextView) findViewById(R.id.tv_account_wx);
        bindAccountText = (TextView) findViewById(R.id.tv_account_bind);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        feeText = (TextView) findViewById(R.id.tv_fee);
    }


    /**
     * Wires the click, text and touch listeners and restricts the amount field. The field takes
     * decimal numbers only, at most two digits after the point, and ten characters in total.
     */
    private void loadGlobalAd() {
        withdrawButton.setOnClickListener(this);
        bindAccountText.setOnClickListener(this);
        moneyInput.addTextChangedListener(textWatcher);
        toolbar.setOnTouchListener(touchListener);
        mainLayout.setOnTouchListener(touchListener);

        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // Typing a point into an empty field yields "0." instead of a bare ".", so the
                // text always parses as a number.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }

                // Once the text holds a point, the slice from the point to the end is measured.
                // "12.34" gives index 2 and slice ".34" of length 3, so any further insertion is
                // rejected. A deletion still goes through, because its source is already empty.
                if (dest.toString().contains(".")) {
                    int index = dest.toString()
                            .indexOf(".");
                    int mlength = dest.toString().substring(index)
                            .length();
                    if (mlength == 3) {
                        return "";
                    }
                }
                //已有10位则不再允许输入,包含小数点
                if (dest.toString().length() >= 10) {
                    // Ten characters, the point included, is the cap. "1234567.89" is full and
                    // accepts no more input.
                    return "";
                }
                // Null tells the framework to accept the source text unchanged.
                return null;
            }
        };
        moneyInput.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * 获取提现信息
     */
    private void loadInfo() {
        // loadingView is an inherited field and may be null. Each use is guarded so the request
        // still runs without it.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        if (infoRequest == null) {
            infoRequest = new ShopApi<>();
        }

        // The request object is created once and reused on retries. A network error shows the
        // failure state with a retry click that calls loadInfo again.
        infoRequest.getCashIndex(new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleInfo((MyWithdrawalEntity) response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorNo) {
                if (loadingView != null) {
                    loadingView.showFailed(errorNo);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadInfo();
                        }
                    });
                }
            }

            // Handles a parsed response. A non-zero ret shows the failure view with retry.
            // Otherwise the loading view is dismissed and, when data is present, every field the
            // later checks depend on is filled in.
            public void handleInfo(MyWithdrawalEntity response) {
                super.onSuccess(response);
                // A non-zero ret leaves withdrawalData, balance and the flags at their previous
                // values.
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadInfo();
                            }
                        });
                    }
                    return;
                }
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }

                // Null data leaves the screen without a hint or account text. withdrawalData stays
                // null, so the button preview stays disabled.
                if (response.getData() == null) {
                    return;
                }

                withdrawalData = response.getData();
                balance = withdrawalData.getBalance();
                moneyInput.setHint(String.format("可提现余额%s元", balance));

                // A pwd value of 0 means no pay password yet, and the next withdraw tap then
                // routes to showPayPwdSetupDialog. Any other value lets the flow proceed to the
                // amount checks.
                if (withdrawalData.getPwd() == 0) { //如果未设置支付密码
                    needPayPwdSetup = true;
                } else {
                    needPayPwdSetup = false;
                }

                // An empty or null nickname counts as not bound. The bind link is shown and
                // wechatBound is cleared.
                if (TextUtils.isEmpty(withdrawalData.getNickname())) {
                    wechatAccountText.setText("还没有绑定微信");
                    bindAccountText.setVisibility(View.VISIBLE);
                    wechatBound = false;
                } else {
                    wechatBound = true;
                    wechatAccountText.setText(withdrawalData.getNickname());
                    bindAccountText.setVisibility(View.GONE);
                }
                tipsText.setText(withdrawalData.getTips());
            }
        });

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The withdraw branch checks in a fixed order and stops at the first failure: WeChat
        // binding, phone binding, pay-password setup, empty amount, unparsable amount,
        // non-positive amount, balance, minimum, then maximum. Only after all of these does it
        // open the pay-password dialog.
        switch (v.getId()) {
            case R.id.btn_purchase:  //提现
                // The three prompts share one confirmDialog. The confirm and cancel listeners are
                // replaced on every show, so the buttons always act for the prompt currently
                // displayed.
                if (!wechatBound) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog2(context);
                    }
                    confirmDialog.showInfo("提示", "微信尚未绑定", "去绑定", "取消");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            authorizeWechat();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    return;
                }
                //判断是否绑定手机号
                if (withdrawalData != null && withdrawalData.getPhone() == 0) {
                    // A phone flag of 0 offers BindPhoneActivity. When withdrawalData is null this
                    // check is skipped and the flow continues.
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog2(context);
                    }
                    confirmDialog.showInfo("提示", "尚未绑定手机号", "去设置", "取消");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    return;
                }

                //直接弹出设置支付密码框
                if (needPayPwdSetup) {
                    // Placed after the binding checks, so the pay-password prompt appears only
                    // once WeChat and phone are both bound.
                    showPayPwdSetupDialog();
                    return;
                }

                // The amount is parsed as a float. Text such as "0." parses to 0 and is rejected
                // by the positive check below.
                float amount;
                final String input = moneyInput.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    amount = Float.parseFloat(moneyInput.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (amount <= 0) {
                    Toast.makeText(context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                // balance holds the string from the last successful info load. An amount above it
                // stops here with the insufficient-balance toast.
                float keyValue = Float.parseFloat(balance);
                if (amount > keyValue) {
                    Toast.makeText(context, "余额不足哦~", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The minimum is compared as a number. The maximum arrives as a string and is
                // parsed; if it cannot be parsed, no upper limit is applied.
                if (withdrawalData != null) {
                    if (amount < withdrawalData.getMin()) {
                        Toast.makeText(context, "提现金额过低哦~", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        // Example: with max "5000", an amount of 6000 shows the
                        // single-withdrawal-limit toast and stops.
                        if (amount > Float.parseFloat(withdrawalData.getMax())) {
                            Toast.makeText(context, "提现金额超过单次限制哦~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        //无法解析上限时不做限制
                    }
                }

                // The dialog is created once and reused. The amount and finish listener are set
                // fresh on each tap, so the latest validated amount is what gets sent.
                if (payPwdDialog == null) {
                    payPwdDialog = new PayPwdDialog(context);
                }
                payPwdDialog.setAmount(amount);
                // The listener fires once the password entry completes. It closes the dialog and
                // calls withdraw with the amount and the raw password text.
                payPwdDialog.getPayPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                    @Override
                    public void onTextFinish(String text) { //text为用户输入支付密码
                        payPwdDialog.dismiss();
                        withdraw(amount, text);
                    }
                });
                payPwdDialog.show();
                break;
            // The bind link goes straight to authorization, skipping the confirmation prompt that
            // the withdraw path shows.
            case R.id.tv_account_bind: //绑定微信
                authorizeWechat();
                break;
        }
    }

    /**
     * 微信授权
     */
    private void authorizeWechat() {
        // If the WeChat package named in resources is not installed, only a reminder toast is
        // shown and no authorization starts.
        if (!ScreenUtil.isAppInstalled(context, getString(R.string.wechat_package_name))) {
            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
            return;
        }
        // A new helper is created on each attempt and kept in the field, so onDestroy can dismiss
        // its progress indicator.
        thirdLoginHelper = new ThirdPartyLogin(Wechat.NAME, context, false, this);
        thirdLoginHelper.setCallbackHandler(handler);
        thirdLoginHelper.authorize();
    }

    /**
     * 设置支付密码dialog
     */
    private void showPayPwdSetupDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(context);
        }
        confirmDialog.showInfo("提示", "钱包尚未激活", "去设置", "取消");
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Request code 100 starts the pay-password screen for a result. onActivityResult
                // looks only at the result code it returns.
                startActivityForResult(new Intent(context, SetPayPasswordActivity.class), 100);
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 设置支付密码返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 108 clears needPayPwdSetup, so the next withdraw tap goes straight to
        // the amount checks. Any other code leaves the flag as it was.
        if (resultCode == 108) {
            needPayPwdSetup = false;
        }
    }

    /**
     * 发起提现
     *
     * @param amount   提现金额
     * @param password 密码
     */
    void withdraw(float amount, String password) {
        // One ProgressDialog is created on first use and shared by the withdraw and bind requests.
        // Each callback path dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        if (withdrawRequest == null) {
            withdrawRequest = new ShopApi<>();
        }

        // The password is sent only after passing through ScreenUtil.encryptPassword.
        String pwdCipher = ScreenUtil.encryptPassword(password);
        withdrawRequest.applyCash(amount, pwdCipher, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleWithdrawResult((BaseResultEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int errorNo) {
                progressDialog.dismiss();
            }

            public void handleWithdrawResult(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                // On ret 0 a ProfileEmpty event is posted on the application bus and the screen
                // finishes. Any other ret only closes the progress dialog, so the user stays on
                // this screen.
                if (response.getRet() == 0) {
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ProfileEmpty());
                    finish();
                }

            }
        });
    }

    /**
     * 微信绑定请求
     *
     * @param relId    第三方类型ID
     * @param relType  第三方类型
     * @param openId   第三方的OPENID
     * @param unionId  第三方的UNIONID
     * @param nickname 第三方昵称
     */
    private void bindWechatAccount(int relId, int relType, String openId, String unionId, final String nickname) {
        // The relId and relType passed from the handler, 2 and 0, go to bindThirdParty together
        // with the open id, union id and nickname.
        if (bindWechatRequest == null) {
            bindWechatRequest = new ShopApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        bindWechatRequest.bindThirdParty(relId, relType, openId, unionId, nickname, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBindResult((BaseResultEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int errorNo) {
                progressDialog.dismiss();
            }

            public void handleBindResult(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                // Only ret 0 updates the screen. The nickname is shown, the bind link is hidden
                // and wechatBound is set, so the next withdraw tap passes the binding check
                // without reloading info.
                if (response.getRet() == 0) {
                    wechatAccountText.setText(nickname + "");
                    bindAccountText.setVisibility(View.GONE);
                    wechatBound = true;
                }
            }
        });
    }


    /**
     * Enables the button and fills in the fee and net amount only when the text parses to an
     * amount between the minimum and maximum. Every other case greys the button, disables it and
     * clears the fee text.
     */
    private void refreshWithdrawButton() {
        // Until the info load has set withdrawalData, any typed amount keeps the button disabled.
        if (TextUtils.isEmpty(moneyInput.getText()) || withdrawalData == null) {
            withdrawButton.setBackgroundResource(R.drawable.corner_wallet_gray);
            withdrawButton.setEnabled(false);
            withdrawButton.setText("提现");
            feeText.setText("");
            return;
        }

        Double money;
        // 10000000 acts as the upper bound when the server maximum cannot be parsed. Unparsable
        // amount text becomes 0.0, which fails the minimum check unless the minimum is 0 or lower.
        Double maxMoney = 10000000.00D;
        try {
            money = Double.parseDouble(moneyInput.getText().toString());
        } catch (NumberFormatException e) {
            money = 0.0;
        }
        try {
            maxMoney = Double.parseDouble(withdrawalData.getMax());
        } catch (NumberFormatException e) {
            //无法解析上限时不做限制
        }

        if (money < withdrawalData.getMin() ||
                money > maxMoney) {
            withdrawButton.setBackgroundResource(R.drawable.corner_wallet_gray);
            withdrawButton.setEnabled(false);
            withdrawButton.setText("提现");
            feeText.setText("");
            return;
        }

        // The fee rate is a percentage of the amount. It is rounded half-up to cents and then
        // clamped between fee_min and fee_max.
        Double rawFee = money * withdrawalData.getFee() / 100;
        //四舍五入得到手续费
        Double fee = new BigDecimal(rawFee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Example: amount 100 with a fee rate of 0.6 gives 0.60. With fee_min 1 the fee becomes
        // 1.00, and the button reads 99.00 to arrive. The minimum is checked first, so fee_max
        // applies only when the fee is at or above fee_min.
        if (fee < withdrawalData.getFee_min()) {
            fee = withdrawalData.getFee_min();
        } else if (fee > withdrawalData.getFee_max()) {
            fee = withdrawalData.getFee_max();
        }
        // The net amount is rounded half-up to cents before display. Both the button and the fee
        // text are formatted with two decimals.
        Double rawOutMoney = money - fee;
        Double outMoney = new BigDecimal(rawOutMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        withdrawButton.setText("确认可到账" + String.format("%.2f", outMoney) + "元");
        withdrawButton.setBackgroundResource(R.drawable.corner_wallet_orange);
        withdrawButton.setEnabled(true);
        feeText.setText("已扣除手续费" + String.format("%.2f", fee) + "元");
    }

    /**
     * 绑定第三方结果处理
     *
     */
    class WithdrawalHandler extends Handler {
        /**
         * Holds the activity only weakly. A message arriving after the activity is gone or
         * finishing clears all pending messages and is ignored.
         */
        private WeakReference<MyWalletWithdrawalActivity> activityRef;

        WithdrawalHandler(MyWalletWithdrawalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference guards against a stale activity, but the bind call below runs on
            // the enclosing instance.
            final MyWalletWithdrawalActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            // The message payload must be a Bundle. A null payload is ignored.
            Bundle msgObj = (Bundle) msg.obj;
            if (msgObj == null) {
                return;
            }

            // The keys are read as the third-party login helper puts them. The union id is passed
            // as the bind request's union id argument.
            String openId = msgObj.getString("third_login_open_id");
            String token = msgObj.getString("third_login_unionId");
            String type = msgObj.getString("third_login_type");
            String nickname = msgObj.getString("third_login_nickname");

            // Only a WeChat result starts the bind request. QQ, Weibo and any other type are
            // ignored.
            if (QQ.NAME.equals(type)) {
                //只处理微信绑定
            } else if (Wechat.NAME.equals(type)) {
                //处理微信绑定结果
                bindWechatAccount(2, 0, openId, token, nickname);
            } else if (SinaWeibo.NAME.equals(type)) {
                //只处理微信绑定
            }
        }
    }

    /**
     * Clears the handler field and closes any progress the login helper is still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null does not remove the reference already passed to
        // ThirdPartyLogin.
        handler = null;
        if (thirdLoginHelper != null) {
            thirdLoginHelper.dismissProgress();
        }
    }

    /**
     * A view-click entry point, presumably wired from the layout, that routes through
     * onBackPressed so the root-of-task rule also applies.
     */
    public void finish(View view) {
        onBackPressed();
    }

    /**
     * When the screen was opened from an external view link as the root of its task, back calls
     * returnToMainTab rather than leaving an empty task. Otherwise it simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (isRootViewIntent) {
            returnToMainTab();
        } else {
            finish();
        }
    }
}
