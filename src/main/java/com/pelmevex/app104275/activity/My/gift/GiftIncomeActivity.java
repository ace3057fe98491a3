/*
 * Shows the user's cash and gold balances, each in its own panel with a cash-out button, a tip
 * icon and a link to the matching detail list. initData builds the tip and message dialogs, shows
 * the loading view and calls clearCurrentActivity. That method fetches the balances, fills both
 * panels and stores the tip texts the tip icons later show. The cash-out buttons call requestCash
 * with 1 for money or 0 for gold. A successful cash-out shows the server's message, reloads the
 * balances and posts GiftEmpty on the app bus, while the detail links open CashDetailActivity with
 * the same type under the "cash_type" extra.
 */
package com.pelmevex.app104275.activity.My.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.gift.GiftEmpty;
import com.pelmevex.app104275.entity.gift.GiftCashEntity;
import com.pelmevex.app104275.entity.gift.GiftIncomeDetailEntity;
import com.pelmevex.app104275.entity.gift.GiftIncomeEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.wedgit.TipDialog;
import com.pelmevex.app104275.wedgit.dialog.MessageDialog;
import com.squareup.okhttp.Request;

public class GiftIncomeActivity extends BaseActivity {
    /**
     * 现金
     */
    public static final int CASH_TYPE_MONEY = 1;
    /**
     * 金币
     */
    public static final int CASH_TYPE_GOLD = 0;
    /**
     * Extra key that CashDetailActivity reads with getIntExtra; both sides must use this same
     * string.
     */
    public static final String CASH_TYPE = "cash_type";
    @BindView(R.id.ll_money)
    LinearLayout ll_money;
    @BindView(R.id.ll_gold)
    LinearLayout ll_gold;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_money_unit)
    TextView tv_money_unit;
    @BindView(R.id.tv_gold)
    TextView tv_gold;
    @BindView(R.id.tv_gold_unit)
    TextView tv_gold_unit;
    @BindView(R.id.tv_cash_gold)
    TextView tv_cash_gold;
    @BindView(R.id.tv_cash_money)
    TextView tv_cash_money;
    @BindView(R.id.tv_gold_text)
    TextView tv_gold_text;

    /**
     * One tip dialog serves both balances; each tap sets its content and confirm listener again
     * before showing it.
     */
    private TipDialog tipDialog;
    private MessageDialog messageDialog;
    /**
     * Tip texts from the last balance response; each is set only when its panel is open and
     * otherwise keeps its earlier value, null before any load.
     */
    private String moneyTip;
    private String goldTip;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift_income);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // 数额提示框
        tipDialog = new TipDialog(this);
        tipDialog.getConfirmButton().setTextColor(getResources().getColor(R.color.color_007aff));
        tipDialog.setCanceledOnTouchOutside(false);
        // 提示框
        messageDialog = new MessageDialog(this);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.getMessageView().setGravity(Gravity.CENTER);

        loadingView.showLoading();
        clearCurrentActivity();
    }

    /**
     * 请求数据初始化界面
     */
    private void clearCurrentActivity() {
        // Fetches the balances. Called on start, on retry after an error and after each successful
        // cash-out, so amounts and button states are rebuilt from the latest response.
        new UserApi2<GiftIncomeEntity>().getConvertIndex(new ApiResultCallback<GiftIncomeEntity>() {
            @Override
            public void onSuccess(GiftIncomeEntity response) {
                GiftIncomeEntity pojo = response;
                super.onSuccess(response);
                try {
                    // The loading view is dismissed before the ret check, so a non-zero ret goes
                    // straight to the empty view.
                    loadingView.dismissLoadingView();
                    if (pojo.getRet() == 0 && pojo.getData() != null) {
                        GiftIncomeDetailEntity moneyData = pojo.getData().getCash();
                        // is_open == 1 shows the money panel; any other value hides it and leaves
                        // moneyTip unchanged.
                        if (moneyData.getIs_open() == 1) {
                            ll_money.setVisibility(View.VISIBLE);
                            tv_money.setText(moneyData.getNum());
                            // Only the exact strings "0.00", "0.0" and "0" count as zero and
                            // disable the button with the grey style; "0.000" or "12.50", for
                            // example, keep it enabled.
                            if ("0.00".equals(moneyData.getNum())
                                || "0.0".equals(moneyData.getNum())
                                || "0".equals(moneyData.getNum())) {
                                tv_cash_money.setEnabled(false);
                                tv_cash_money
                                    .setBackgroundResource(R.drawable.corner_unenable_25);
                                tv_cash_money
                                    .setTextColor(getResources().getColor(R.color.color_999999));
                            } else {
                                tv_cash_money.setEnabled(true);
                                tv_cash_money
                                    .setBackgroundResource(R.drawable.corner_transparent_25);
                                tv_cash_money
                                    .setTextColor(getResources().getColor(R.color.color_222222));
                            }
                            moneyTip = moneyData.getText();
                        } else {
                            ll_money.setVisibility(View.GONE);
                        }
                        GiftIncomeDetailEntity goldData = pojo.getData().getGold();
                        // The gold label is filled with the configured gold name whether or not
                        // the gold panel is open.
                        tv_gold_text
                            .setText(getResources().getString(R.string.cash_gold_text, AppConfig2.getInstance().getGoldName()));
                        // Same rules as the money panel: is_open == 1 shows it, and the three zero
                        // spellings disable the gold cash-out button.
                        if (goldData.getIs_open() == 1) {
                            ll_gold.setVisibility(View.VISIBLE);
                            tv_gold.setText(goldData.getNum());
                            tv_gold_unit.setText(getResources().getString(R.string.cash_gold_unit,AppConfig2.getInstance().getGoldName()));
                            if ("0.00".equals(goldData.getNum())
                                || "0.0".equals(goldData.getNum())
                                || "0".equals(goldData.getNum())) {
                                tv_cash_gold.setEnabled(false);
                                tv_cash_gold
                                    .setBackgroundResource(R.drawable.corner_unenable_25);
                                tv_cash_gold
                                    .setTextColor(getResources().getColor(R.color.color_999999));
                            } else {
                                tv_cash_gold.setEnabled(true);
                                tv_cash_gold
                                    .setBackgroundResource(R.drawable.corner_transparent_25);
                                tv_cash_gold
                                    .setTextColor(getResources().getColor(R.color.color_222222));
                            }
                            goldTip = goldData.getText();
                        } else {
                            ll_gold.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero ret or missing data shows the default empty view.
                        loadingView.showEmpty();
                    }
                } catch (Exception e) {
                    // Exceptions, such as a null cash or gold entry, are printed and dropped,
                    // leaving the panels as far as they were filled.
                    e.printStackTrace();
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
            public void onError(Request request, Exception e, int action) {
                super.onError(request, e, action);
                // A failed request shows the failure view; tapping it calls clearCurrentActivity
                // again.
                loadingView.showFailed(action);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearCurrentActivity();
                    }
                });
            }
        });
    }


    @OnClick({R.id.iv_money_tips, R.id.iv_gold_tips, R.id.rl_finish,
        R.id.tv_gold_cash_detail, R.id.tv_money_cash_detail, R.id.tv_cash_gold,
        R.id.tv_cash_money})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gold_tips:
                // 显示金币数额提示
                tipDialog.setContent(goldTip, getResources().getString(R.string.i_know));
                tipDialog.show();
                tipDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                break;
            case R.id.iv_money_tips:
                // 显示现金数额提示
                tipDialog.setContent(moneyTip, getResources().getString(R.string.i_know));
                tipDialog.show();
                tipDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_cash_gold:
                // 提现金币
                requestCash(CASH_TYPE_GOLD);
                break;
            case R.id.tv_cash_money:
                // 提现现金
                requestCash(CASH_TYPE_MONEY);
                break;
            case R.id.tv_gold_cash_detail:
                // 金币提现明细
                if (ScreenUtil.isFastClick()) return;
                Intent goldIntent = new Intent(this, CashDetailActivity.class);
                // CASH_TYPE_GOLD (0) makes CashDetailActivity label the total with the gold name.
                goldIntent.putExtra(CASH_TYPE, CASH_TYPE_GOLD);
                startActivity(goldIntent);
                break;
            case R.id.tv_money_cash_detail:
                // 现金提现明细
                if (ScreenUtil.isFastClick()) return;
                Intent moneyIntent = new Intent(this, CashDetailActivity.class);
                // CASH_TYPE_MONEY (1) makes CashDetailActivity use the currency unit string.
                moneyIntent.putExtra(CASH_TYPE, CASH_TYPE_MONEY);
                startActivity(moneyIntent);
                break;
        }
    }

    /**
     * 提现数据请求 [当金币为"0"或者现金为"0"时，不可以点击，只有点击我要提现，才请求这个接口]
     */
    private void requestCash(int cash_type) {
        // cash_type is 0 for gold or 1 for money and is passed unchanged to convertGift.
        new UserApi2<GiftCashEntity>().convertGift(cash_type, new ApiResultCallback<GiftCashEntity>() {
            @Override
            public void onSuccess(GiftCashEntity response) {
                GiftCashEntity pojo = response;
                super.onSuccess(response);
                // Nothing is shown when ret is non-zero or data is missing, and the balances are
                // reloaded only on success.
                if (pojo.getRet() == 0 && pojo.getData() != null) {
                    messageDialog.showInfo(pojo.getData().getTitle(),
                        pojo.getData().getMsg(),
                        getResources().getString(R.string.i_know));
                    messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                    // Reloading refreshes the amounts and disables a button whose balance now
                    // reads as zero; GiftEmpty then goes to any bus subscribers.
                    clearCurrentActivity();
                    MyApplication.getBus().post(new GiftEmpty());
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
            public void onError(Request request, Exception e, int action) {
                // Errors only go to the base callback; this screen adds no message of its own.
                super.onError(request, e, action);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly with finish.
        finish();
    }
}
