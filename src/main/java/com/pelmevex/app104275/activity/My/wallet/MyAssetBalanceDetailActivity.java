/*
 * Shows the details of one balance transaction, fetched through ShopApi by the id passed in the
 * asset_detail_id extra. initData finds the views, rejects a missing or zero id with a toast and
 * finishes, and only then starts the request in loadGlobalAd. A successful response fills the text
 * views and hides the rows whose values are empty. A network error or a non-zero ret shows the
 * failure state with a retry that reruns the request.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.wallet.MyAssetBalanceDetailEntity;
import com.squareup.okhttp.Request;

/**
 * 余额明细详情
 */
public class MyAssetBalanceDetailActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView amountTitle;
    private TextView amount;
    private TextView type;
    private TextView createTime;
    private TextView transactionNumber;
    private TextView payNumberTitle;
    private TextView payNumber;
    private LinearLayout payNumberLayout;
    private LinearLayout balanceLayout;
    private LinearLayout transactionNumberLayout;
    private TextView balance;
    private TextView notes;
    /**
     * Read from the intent extra with 0 as the default, so 0 means no id was given and the screen
     * closes.
     */
    private int assetDetailId;
    private ShopApi<MyAssetBalanceDetailEntity> request;

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_my_asset_balance_detail);
        setSlidrCanBack();
        // Views are looked up before the toolbar insets are set and before any response can fill
        // them.
        clearCurrentActivity();

        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            assetDetailId = getIntent().getIntExtra("asset_detail_id", 0);
        }
        // finish does not stop this method, so the return is what keeps the request from being
        // sent with id 0.
        if (assetDetailId == 0) {
            Toast.makeText(context, "账单id错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        loadGlobalAd();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        amountTitle = (TextView) findViewById(R.id.tv_amount_title);
        amount = (TextView) findViewById(R.id.tv_amount);
        type = (TextView) findViewById(R.id.tv_type);
        createTime = (TextView) findViewById(R.id.tv_create_time);
        transactionNumber = (TextView) findViewById(R.id.tv_transaction_number);
        payNumberTitle = (TextView) findViewById(R.id.tv_pay_number_title);
        payNumber = (TextView) findViewById(R.id.tv_pay_number);
        balance = (TextView) findViewById(R.id.tv_balance);
        notes = (TextView) findViewById(R.id.tv_notes);
        payNumberLayout = (LinearLayout) findViewById(R.id.ll_pay_number);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        transactionNumberLayout = (LinearLayout) findViewById(R.id.ll_transaction_number);
    }

    /**
     * Called from initData and from both retry listeners. The ShopApi instance is created once and
     * reused.
     */
    private void loadGlobalAd() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

        if (request == null) {
            request = new ShopApi<>();
        }

        request.getBillInfo(assetDetailId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((MyAssetBalanceDetailEntity) response);
            }

            @Override
            public void onError(Request httpRequest, Exception e, int errorCode) {
                if (loadingView != null) {
                    // Network errors use the single-argument showFailed, while a non-zero ret
                    // below uses the two-argument form with ret as the code.
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadGlobalAd();
                        }
                    });
                }
            }

            public void handleResponse(MyAssetBalanceDetailEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadGlobalAd();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (response.getData() != null) {
                        // The title row shows the type field and the type row shows type2, so the
                        // two come from different response fields.
                        amountTitle.setText(response.getData().getType());
                        amount.setText(response.getData().getAmount());
                        type.setText(response.getData().getType2());
                        createTime.setText(response.getData().getDate());
                        // Optional rows are only ever set to GONE here, never back to VISIBLE, and
                        // each is hidden when its value is empty.
                        if (TextUtils.isEmpty(response.getData().getOut_trade_no())) {
                            transactionNumberLayout.setVisibility(View.GONE);
                        } else {
                            transactionNumber.setText(response.getData().getOut_trade_no());
                        }
                        // The pay row needs both the pay type, used as its label, and the trade
                        // number. If either is empty, the whole row is hidden.
                        if (TextUtils.isEmpty(response.getData().getPay_type()) || TextUtils.isEmpty(response.getData().getTrade_no())) {
                            payNumberLayout.setVisibility(View.GONE);
                        } else {
                            payNumberTitle.setText(response.getData().getPay_type());
                            payNumber.setText(response.getData().getTrade_no());
                        }
                        if (TextUtils.isEmpty(response.getData().getAccount_balance())) {
                            balanceLayout.setVisibility(View.GONE);
                        } else {
                            balance.setText(response.getData().getAccount_balance());
                        }
                        notes.setText(response.getData().getNote());
                    }
                }
            }
        });
    }


    /**
     * Closes without setting a result, as a back press does.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initView() {

    }
}
