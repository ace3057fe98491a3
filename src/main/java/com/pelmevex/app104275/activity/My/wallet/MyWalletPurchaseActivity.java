/*
 * Lets the user enter a quantity of in-app currency, shows its price and submits a purchase order.
 * initData binds the views, wires the listeners and then reads a display string and a per-unit
 * cash price from the launching Intent. If either value is missing, the screen closes. Each edit
 * to the quantity field recomputes the price from goldRate. The button validates the quantity and
 * calls requestPurchase, which opens PayActivity when the server returns a positive order id. The
 * screen is registered on the application bus for its whole life, so matching ChatSummary events
 * can close it.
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
import com.pelmevex.app104275.entity.gold.ResultGoldLevelEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * 购买金币页面
 */

public class MyWalletPurchaseActivity extends BaseActivity {

    private static final String TAG = MyWalletPurchaseActivity.class
            .getSimpleName();

    private Toolbar toolBar;
    private TextView titleView;
    private Button nextButton;
    private EditText numberInput;
    private TextView moneyView; // 需要支付的金额
    private TextView goldView; // 对应的游戏币个数

    /**
     * Created on the first purchase and reused for later ones.
     */
    ShopApi<BaseIntEntity> purchaseApi;
    private ProgressDialog progressDialog;

    /**
     * Quantity bought per one unit of money. initData replaces it with the inverse of the Intent
     * price, so the default only matters until then.
     */
    double goldRate = 10; // 购买数量与金额的兑换比例（每元可购买的数量）

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle bundle) {
        // The layout must be inflated before clearCurrentActivity looks up its views.
        setContentView(R.layout.activity_my_wallet_purchase);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // Binds the view fields. It must run before the toolbar call and loadGlobalAd, which both
        // use those fields.
        clearCurrentActivity();
        toolBar.setContentInsetsAbsolute(0, 0);
        loadGlobalAd();
        String buy_gold_str = "";
        double buy_gold_cash = 0;
        // Any failure reading the extras falls back to the empty and zero defaults. That makes the
        // check below close the screen.
        try {
            if (getIntent() != null) {
                buy_gold_str = getIntent().getStringExtra("buy_gold_str");
                buy_gold_cash = getIntent().getDoubleExtra("buy_gold_cash", 0);
            }
        } catch (Exception e) {
            buy_gold_str = "";
            buy_gold_cash = 0;
        }


        String goldName = "金币";
        // The currency name defaults to 金币 unless the application holds a level entity with a
        // non-empty name.
        ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
        if (goldLevelEntity != null && !TextUtils.isEmpty(goldLevelEntity.getGold_name())) {
            goldName = goldLevelEntity.getGold_name();


        }
        titleView.setText("购买" + goldName);
        // A missing string or a zero price makes goldRate undefined, so the screen shows a toast
        // and closes instead.
        if (StringUtils.isEmpty(buy_gold_str) || buy_gold_cash == 0) {
            Toast.makeText(context, goldName + "兑换比例错误，请稍后再试", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Example: a price of 0.1 per unit gives a goldRate of 1 / 0.1 = 10.
            goldRate = 1 / buy_gold_cash;
            goldView.setText(buy_gold_str);

        }

    }

    /**
     * Looks up every view this screen uses and keeps them in fields for the listeners.
     */
    private void clearCurrentActivity() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        nextButton = (Button) findViewById(R.id.btn_next);


        numberInput = (EditText) findViewById(R.id.et_num);
        moneyView = (TextView) findViewById(R.id.tv_money);
        goldView = (TextView) findViewById(R.id.tv_gold);
    }

    /**
     * Installs the quantity watcher and the purchase button handler.
     */
    private void loadGlobalAd() {
        // 判断按钮点击状态
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows 0.00 and disables the button. Any other text enables the
                // button before parsing.
                try {
                    if (TextUtils.isEmpty(numberInput.getText().toString())) {
                        moneyView.setText("0.00元");
                        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                        nextButton.setEnabled(true);

                        // Example: with goldRate 10, an input of 25 gives 25 / 10 = 2.50元. Text
                        // beyond the int range throws NumberFormatException, which is caught below
                        // with the button still enabled.
                        double money = Integer.parseInt(numberInput.getText().toString()) / goldRate;
                        moneyView.setText(String.format("%.2f元", money));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "输入格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });

        /**
         * 下一步：发起支付申请
         */
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ScreenUtil reports as too fast are ignored, so the request is not sent
                // twice.
                if (ScreenUtil.isFastClick()) {
                    return;
                }

                if (TextUtils.isEmpty(numberInput.getText().toString())) {
                    Toast.makeText(context, "请输入购买数量", Toast.LENGTH_SHORT).show();
                } else {
                    int num;
                    try {
                        num = Integer.parseInt(numberInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Zero is rejected here. The parse accepts it, and so would a leading minus
                    // sign.
                    if (num <= 0) {
                        Toast.makeText(context, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 执行购买申请
                    requestPurchase(num);
                }
            }
        });
    }

    private void requestPurchase(int num) {
        if(purchaseApi == null) {
            purchaseApi = new ShopApi<>();
        }
        // One dialog is reused for every request. It is dismissed in both the error and success
        // paths.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        // The callback is assumed to deliver a BaseIntEntity, and the cast fails on any other
        // type.
        purchaseApi.buyGold(num, new ApiResultCallback() {
            @Override
            public void onSuccess(Object t) {
                BaseIntEntity baseIntEntity = (BaseIntEntity)t;
                handlePurchaseResult(baseIntEntity);
            }

            @Override
            public void onError(Request request, Exception exception, int flag) {
                progressDialog.dismiss();
                if (exception != null) {
                    exception.printStackTrace();
                }
                Toast.makeText(context, "购买失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            // Passes the entity to the base callback's onSuccess first. A ret of 0 with a positive
            // data value is treated as an order id and passed to PayActivity as pay_info. Any
            // other ret only dismisses the dialog.
            public void handlePurchaseResult(BaseIntEntity baseIntEntity) {
                super.onSuccess(baseIntEntity);
                progressDialog.dismiss();
                if(baseIntEntity.getRet() == 0) {
                    if(baseIntEntity.getData() > 0) {
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("pay_info", baseIntEntity.getData());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "订单号不能为空", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Called with ChatSummary events posted on the application bus. Only an unread count of
     * exactly 9000 closes the screen.
     */
    public void onEvent(ChatSummary sticky) {
        LogUtil.d(TAG, "onEvent---PayResultEvent");
        if (sticky.getUnreadCount() == 9000) {

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so the bus no longer delivers events to a
        // destroyed screen.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Closes the screen. It takes a View so it can act as a click handler.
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
