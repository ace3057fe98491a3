/*
 * Lets the user enter a top-up amount, checks it against a minimum charge and submits a recharge
 * order. initData inflates the layout, registers on the application bus and binds the views. It
 * then wires the listeners and reads the minimum from AppConfig2, falling back to 0 when no base
 * settings are loaded. The watcher only enables or disables the button. All amount checks happen
 * on click, before requestRecharge calls ShopApi.recharge. A positive order id from the server
 * opens PayActivity, and matching ChatSummary events on the bus close the screen.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat2.ChatSummary;
import com.pelmevex.app104275.entity.BaseIntEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 钱包充值页面
 */

public class MyWalletRechargeActivity extends BaseActivity {

    private static final String TAG = MyWalletRechargeActivity.class.getSimpleName();

    private Toolbar toolBar;
    private EditText amountInput;
    private Button nextButton;
    private TextView minChargeView; // 最小充值提示View


    private ShopApi<BaseIntEntity> rechargeApi;
    /**
     * Minimum amount per recharge, shown in minChargeView and enforced on click.
     */
    private float minCharge;
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_my_wallet_recharge);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // Must run before the toolbar inset call and loadGlobalAd, which use the fields it sets.
        clearCurrentActivity();
        toolBar.setContentInsetsAbsolute(0, 0);
        loadGlobalAd();

        // Reads the minimum only when base settings are loaded. Otherwise every positive amount
        // passes the minimum check.
        if (AppConfig2.getInstance().getBaseSettingData() != null) {
            minCharge = AppConfig2.getInstance().getMinCharge();
        } else {
            minCharge = 0;
        }

        // 最小充值提示
        minChargeView.setText(String.format("提示：单次充值不得低于%.2f元", minCharge));
    }

    /**
     * Finds the views this screen uses and stores them in fields.
     */
    private void clearCurrentActivity() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        amountInput = (EditText) findViewById(R.id.et_recharge);
        nextButton = (Button) findViewById(R.id.btn_next);
        minChargeView = (TextView) findViewById(R.id.tv_pay_charge_min);
    }

    /**
     * Wires the amount watcher and the recharge button. The watcher does no parsing, so any
     * non-empty text enables the button.
     */
    private void loadGlobalAd() {
        // 判断按钮点击状态
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                    nextButton.setEnabled(true);
                }

            }
        });

        /**
         * 下一步：发起充值申请
         */
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(amountInput.getText().toString())) {
                    Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    float money;
                    try {
                        // Parsing happens only here, so text such as "abc" enables the button but
                        // fails on click with a toast.
                        money = Float.parseFloat(amountInput.getText().toString());
                    } catch(NumberFormatException e) {

                        Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A zero or negative amount is rejected before the minimum check, so a minimum
                    // of 0 still blocks 0.
                    if(money <= 0) {
                        Toast.makeText(context, "提示：单次充值不得低于0元", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 如果小于最小充值金额
                    if(money < minCharge) {
                        Toast.makeText(context, "提示：单次充值不得低于" + minCharge + "元", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 执行充值申请
                    requestRecharge(money);

                }
            }

        });
    }

    /**
     * Reuses one ShopApi and one progress dialog across requests, creating each on first use.
     */
    private void requestRecharge(float money) {
        if(rechargeApi == null) {
            rechargeApi = new ShopApi<>();
        }
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        rechargeApi.recharge(money, new ApiResultCallback() {
            @Override
            public void onSuccess(Object t) {
                BaseIntEntity baseIntEntity = (BaseIntEntity)t;
                handleRechargeResult(baseIntEntity);
            }

            // Errors only dismiss the dialog and show no message.
            @Override
            public void onError(Request request, Exception exception, int flag) {
                progressDialog.dismiss();
            }

            // Calls the base callback's onSuccess, then dismisses the dialog. A ret of 0 with a
            // positive data value is treated as an order id and passed to PayActivity as pay_info.
            // Any other ret shows nothing.
            public void handleRechargeResult(BaseIntEntity resultEntity) {
                super.onSuccess(resultEntity);
                progressDialog.dismiss();
                if(resultEntity.getRet() == 0) {
                    if(resultEntity.getData() > 0) {

                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("pay_info", resultEntity.getData());

                        startActivity(intent);

                    } else {
                        Toast.makeText(context, "订单号不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Receives ChatSummary events from the application bus. An unread count of exactly 9000 closes
     * this screen.
     */
    public void onEvent(ChatSummary sticky) {
        LogUtil.d(TAG, "onEvent---PayResultEvent");
        if (sticky.getUnreadCount()==9000){

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call from initData.
        MyApplication.getBus().unregister(this);
    }
    /**
     * Closes the screen. The View parameter lets it serve as a click handler.
     */
    public void finish(View view) {
        finish();
    }

    //对返回键进行监听
    @Override
    public void onBackPressed() {
        this.finish();
    }
}
