/*
 * Shows the signed-in user's wallet and routes taps to its detail, top-up, withdrawal, purchase
 * and web pages. initData binds the views, wires listeners, sends a logged-out user to login when
 * the loading view exists, and registers with the app bus and with AppConfig2's base-setting
 * callback. Wallet data is fetched through ShopApi when the base settings succeed, on resume while
 * the loading overlay is still up, on pull-to-refresh, on the two bus events and on result code
 * 109. Each response picks the layout and buttons, and stores the balance, record URL and purchase
 * values that onClick later reads.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.BindPhoneActivity;
import com.pelmevex.app104275.activity.My.RedPacketListActivity;
import com.pelmevex.app104275.activity.Setting.SetPayPasswordActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat2.ChatSummary;
import com.pelmevex.app104275.data.event.PayResultRefreshEvent;
import com.pelmevex.app104275.entity.gold.ResultGoldLevelEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.entity.wallet.MyWalletDetailEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

/**
 * 我的钱包详情页
 */
public class MyWalletDetailActivity extends BaseActivity implements View.OnClickListener,
    AppConfig2.BaseSettingListener {
  private static final String TAG = "MyWalletDetailActivity";
  Toolbar toolBar;
  SwipeRefreshLayout swipeRefreshLayout;
  Button withdrawalButton;
  Button rechargeButton;
  Button purchaseButton;
  RelativeLayout balanceLayout;
  RelativeLayout goldLayout;
  RelativeLayout walletLayout;
  TextView assetDetailText;
  TextView consumptionDetailText;
  TextView rewardDetailText;
  TextView giftDetailText;
  LinearLayout tipsLayout;
  LinearLayout goldCenterLayout;
  LinearLayout goldMallLayout;
  TextView goldCenterText;
  TextView goldMallText;
  TextView balanceText;
  TextView goldText;
  TextView balanceSecondaryText;//钱包（余额形式）
  TextView goldSecondaryText;//钱包（金币形式）
  TextView tipsText;
  TextView goldTitleText;
  TextView goldTitleSecondaryText;

  ConstraintLayout redPacketRecordLayout;

  /**
   * Created on the first loadWalletData call and reused for every later request.
   */
  ShopApi<MyWalletDetailEntity> walletLoader;
  //余额
  private String balanceNumber;
  //消费明细
  private String recordUrl;
  //充值金额(金币)
  private String buyGoldStr;
  //充值金额(现金)
  private String buyGoldCash;
  /**
   * Built once by showTips and reused for every later tips text.
   */
  ForegroundColorSpan highlightSpan;
  /**
   * 底部金币中心与金币商城
   */
  private BaseSettingDataEntity settingData;
  private int tipsType;

  //标识是否由外部链接启动且位于栈底
  private boolean fromExternalView = false;

  /**
   * The view lookups in clearCurrentActivity need the content view set first, and toolBar,
   * loadGlobalAd and bindListeners need those lookups done, so this order must stay.
   */
  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_my_wallet_detail);
    setSlidrCanBack();

    // Lets the onEvent methods below receive ChatSummary and PayResultRefreshEvent; onDestroy
    // unregisters it.
    MyApplication.getBus().register(this);
    clearCurrentActivity();
    toolBar.setContentInsetsAbsolute(0, 0);
    loadGlobalAd();
    bindListeners();
    // The login check runs only when loadingView exists; on redirect it returns before the
    // base-setting listener is set, so no wallet request starts.
    if (loadingView != null) {
      loadingView.showLoading(false);
      if (!UserSession.getInstance().isLoggedIn()) {
        startActivity(new Intent(context, LoginActivity.class));
        finish();
        return;
      }
    }
    // A VIEW intent that lands at the task root sets fromExternalView, so onBackPressed goes to
    // the main tab instead of simply finishing.
    if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
      if (isTaskRoot()) {
        fromExternalView = true;
      } else {
        fromExternalView = false;
      }
    }
    // The first wallet load waits for onBaseSettingSucceed to be called through this listener.
    AppConfig2.getInstance().setBaseSettingListener(this);
  }

  @Override protected void initView() {

  }

  /**
   * Retries the first load only while the loading overlay is still showing and the user is logged
   * in; once showWalletDetail dismisses the overlay, resuming does not reload.
   */
  @Override protected void onResume() {
    super.onResume();
    if (loadingView != null && loadingView.isShowing()) {
      if (UserSession.getInstance().isLoggedIn()) {
        loadingView.showLoading(false);
        // With settings already cached the wallet loads at once; otherwise the listener is cleared
        // and set back to this activity, so the pending settings result still reaches
        // onBaseSettingSucceed.
        if (AppConfig2.getInstance().getBaseSettingData() != null) {
          loadWalletData();
        } else {
          AppConfig2.getInstance().setBaseSettingListener(null);
          AppConfig2.getInstance().setBaseSettingListener(this);
        }
      }
    }
  }

  /**
   * The listener is cleared only on success, so after a failure it stays attached and the retry's
   * requestBaseSetting result comes back here again.
   */
  @Override
  public void onBaseSettingSucceed(boolean isSuccess) {
    LogUtil.d("onBaseSettingSucceed", "收到onBaseSettingSucceed ==" + isSuccess);
    if (isSuccess) {
      AppConfig2.getInstance().setBaseSettingListener(null);
      // settingData is set only here; until then the gold center and gold mall taps in onClick do
      // nothing.
      settingData = AppConfig2.getInstance().getBaseSettingData();
      if (UserSession.getInstance().isLoggedIn()) {
        loadWalletData();
      }
    } else {
      if (loadingView != null) {
        loadingView.showFailed(9998);//9998 基础配置获取失败错误
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            AppConfig2.getInstance().requestBaseSetting();
          }
        });
      }
    }
  }

  /**
   * Looks up every view field; all later methods assume these are non-null.
   */
  private void clearCurrentActivity() {
    toolBar = findViewById(R.id.tool_bar);
    swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
    withdrawalButton = findViewById(R.id.btn_withdrawal);
    rechargeButton = findViewById(R.id.btn_recharge);
    purchaseButton = findViewById(R.id.btn_purchase);
    goldCenterLayout = findViewById(R.id.ll_gold_center);
    goldMallLayout = findViewById(R.id.ll_gold_mall);
    tipsLayout = findViewById(R.id.ll_tips);
    balanceLayout = findViewById(R.id.rl_balance);
    goldLayout = findViewById(R.id.rl_gold);
    walletLayout = findViewById(R.id.rl_wallet);
    consumptionDetailText = findViewById(R.id.tv_consumption_detail);
    rewardDetailText = findViewById(R.id.tv_reward_detail);
    giftDetailText = findViewById(R.id.tv_gift_detail);
    assetDetailText = findViewById(R.id.tv_asset_detail);
    goldCenterText = findViewById(R.id.tv_gold_center);
    goldMallText = findViewById(R.id.tv_gold_mall);
    balanceText = findViewById(R.id.tv_balance);
    goldText = findViewById(R.id.tv_gold);
    balanceSecondaryText = findViewById(R.id.tv_balance1);
    goldSecondaryText = findViewById(R.id.tv_gold1);
    tipsText = findViewById(R.id.tv_tips);
    goldTitleText = findViewById(R.id.tv_gold_title);
    goldTitleSecondaryText = findViewById(R.id.tv_gold_title1);
    redPacketRecordLayout = findViewById(R.id.cl_red_packet_record);
  }

  /**
   * Sets up pull-to-refresh to reload the wallet, relabels the mall and center entries with the
   * configured gold name, and sizes the combined-wallet balance text.
   */
  private void loadGlobalAd() {
    swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light, android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadWalletData();
      }
    });

    final ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity =
        MyApplication.getInstance().getGoldLevelEntity();
    if (goldLevelEntity != null && !TextUtils.isEmpty(goldLevelEntity.getGold_name())) {
      goldMallText.setText(goldLevelEntity.getGold_name().concat("商城"));
      goldCenterText.setText(goldLevelEntity.getGold_name().concat("中心"));
    }
    // Width is the screen width divided by 2.7 and truncated, e.g. 1080 px gives 400 px.
    balanceSecondaryText.setWidth((int) (ScreenUtil.getScreenWidth(context) / 2.7F));
  }

  /**
   * The balance and gold amount texts are not wired here; showWalletDetail attaches them depending
   * on which layout it shows.
   */
  private void bindListeners() {
    withdrawalButton.setOnClickListener(this);
    rechargeButton.setOnClickListener(this);
    purchaseButton.setOnClickListener(this);
    goldCenterLayout.setOnClickListener(this);
    goldMallLayout.setOnClickListener(this);
    assetDetailText.setOnClickListener(this);
    consumptionDetailText.setOnClickListener(this);
    rewardDetailText.setOnClickListener(this);
    giftDetailText.setOnClickListener(this);
    redPacketRecordLayout.setOnClickListener(this);
  }

  /**
   * 加载钱包数据
   */
  private void loadWalletData() {
    // Each call sends a new request through the shared walletLoader.
    if (walletLoader == null) {
      walletLoader = new ShopApi<>();
    }
    walletLoader.getWalletAccount(new ApiResultCallback() {
      @Override public void onSuccess(Object obj) {
        showWalletDetail((MyWalletDetailEntity) obj);
      }

      @Override
      public void onBefore(Request request) {
        super.onBefore(request);
      }

      @Override
      public void onAfter() {
        // Stops the pull-to-refresh spinner after every request, whether it succeeded or failed.
        super.onAfter();
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
          swipeRefreshLayout.setRefreshing(false);
        }
      }

      // Network failure replaces the page with the failed state for resultFalg; tapping it runs
      // loadWalletData again.
      @Override public void onError(Request request, Exception e, int resultFalg) {
        if (loadingView != null) {
          loadingView.showFailed(resultFalg);
          loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              loadWalletData();
            }
          });
        }
      }

      public void showWalletDetail(MyWalletDetailEntity walletEntity) {
        super.onSuccess(walletEntity);
        // A non-zero ret is a server-side failure and is shown with ret as the error code; only
        // ret 0 dismisses the loading overlay.
        if (walletEntity.getRet() != 0) {
          if (loadingView != null) {
            loadingView.showFailed(walletEntity.getRet());
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                loadWalletData();
              }
            });
          }
          return;
        } else {
          if (loadingView != null) {
            loadingView.dismissLoadingView();
          }
        }
        // With null data the views and the stored balance, record URL and purchase values keep
        // whatever an earlier response set.
        if (walletEntity.getData() != null) {
          final MyWalletDetailEntity.MyWalletDetailData data = walletEntity.getData();
          if (TextUtils.isEmpty(data.getTips())) {
            tipsLayout.setVisibility(View.GONE);
          } else {
            showTips(data);
          }

          if (!TextUtils.isEmpty(data.getGold_store_name())) {
            goldMallText.setText(data.getGold_store_name());
          }

          // pay 0 means gold only: the balance block is hidden and only the gold amount is filled
          // in and made tappable; walletLayout visibility is left unchanged.
          if (data.getPay() == 0) {
            balanceLayout.setVisibility(View.GONE);
            if (data.getBuy_gold() == 0) {//不允许充值金币
              purchaseButton.setVisibility(View.GONE);
            }
            goldTitleText.setText(data.getGold_name());
            goldText.setText(data.getGold());
            goldText.setOnClickListener(MyWalletDetailActivity.this);
          } else {
            // With pay non-zero the combined walletLayout is used only when cash, buy_gold and
            // charge are all 0; e.g. pay 1, cash 1, buy_gold 0, charge 0 takes the else branch,
            // showing withdrawal and hiding purchase and recharge.
            if (data.getCash() == 0
                && data.getBuy_gold() == 0
                && data.getCharge() == 0) {
              walletLayout.setVisibility(View.VISIBLE);
              balanceLayout.setVisibility(View.GONE);
              goldLayout.setVisibility(View.GONE);
              goldTitleSecondaryText.setText(data.getGold_name());
              balanceSecondaryText.setText(data.getBalance());
              goldSecondaryText.setText(data.getGold());
              //余额
              balanceNumber = data.getBalance();
              balanceSecondaryText.setOnClickListener(MyWalletDetailActivity.this);
              goldSecondaryText.setOnClickListener(MyWalletDetailActivity.this);
            } else {
              walletLayout.setVisibility(View.GONE);
              balanceLayout.setVisibility(View.VISIBLE);
              goldLayout.setVisibility(View.VISIBLE);

              goldTitleText.setText(data.getGold_name());
              balanceText.setText(data.getBalance());
              goldText.setText(data.getGold());
              //余额
              balanceNumber = data.getBalance();

              // These buttons are only ever hidden, never set visible again, so a button hidden by
              // one response stays hidden after later reloads.
              if (data.getBuy_gold() == 0) {//不允许充值金币
                purchaseButton.setVisibility(View.GONE);
              }
              if (data.getCash() == 0) {//不允许提现
                withdrawalButton.setVisibility(View.GONE);
              }
              if (data.getCharge() == 0) {//不允许充值余额
                rechargeButton.setVisibility(View.GONE);
              }
              balanceText.setOnClickListener(MyWalletDetailActivity.this);
              goldText.setOnClickListener(MyWalletDetailActivity.this);
            }
          }

          // Kept for onClick: recordUrl for the consumption detail, and the two purchase values
          // passed on to the purchase screen.
          recordUrl = data.getRecord();
          buyGoldStr = data.getBuy_gold_str();//充值金额(金币)
          buyGoldCash = data.getBuy_gold_cash();//充值金额(现金)
          // Like the buttons above, the gift entry is only hidden, never shown again by a later
          // response.
          if (data.getGift() == 0) {
            giftDetailText.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  /**
   * Colours the last occurrence of the keyword for the tip type and makes the tips row open the
   * matching screen; the span end adds the keyword length, 5 for the phone-binding word and 3 for
   * the settings word.
   */
  private void showTips(final MyWalletDetailEntity.MyWalletDetailData data) {
    if (highlightSpan == null) {
      highlightSpan = new ForegroundColorSpan(Color.parseColor("#3d8ec1"));
    }
    tipsType = data.getTips_type();
    SpannableString s = new SpannableString(data.getTips());
    int index;
    switch (data.getTips_type()) {
      case 1:
        index = data.getTips().lastIndexOf("绑定手机号");
        // e.g. tips "请先绑定手机号" gives index 2, so characters 2 to 7 are coloured; a missing keyword
        // leaves the text plain.
        if (index >= 0) s.setSpan(highlightSpan, index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case 2:
        index = data.getTips().lastIndexOf("去设置");
        if (index >= 0) s.setSpan(highlightSpan, index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case 3:
        // Type 3 is plain text with no highlight and no tap action; any other unknown type shows a
        // toast here and again on tap.
        break;
      default:
        Toast.makeText(context, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
        break;
    }
    tipsText.setText(s);
    tipsLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        switch (data.getTips_type()) {
          case 1:
            // Request code 100 is not checked in onActivityResult; only the returned resultCode is
            // used.
            startActivityForResult(new Intent(context, BindPhoneActivity.class), 100);
            break;
          case 2:
            startActivityForResult(new Intent(context, SetPayPasswordActivity.class), 100);
            break;
          case 3:
            break;
          default:
            Toast.makeText(context, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
            break;
        }
      }
    });
  }

  /**
   * All registered views route through here by view id.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {

      case R.id.tv_balance:
      case R.id.tv_balance1://资产明细
        startActivity(new Intent(this, MyAssetDetailActivity.class));
        break;

      case R.id.tv_gold://金币明细
      case R.id.tv_gold1:
        // The gold cases open the same detail screen as the balance cases, adding asset_type 1.
        Intent intent = new Intent(this, MyAssetDetailActivity.class);
        intent.putExtra("asset_type", 1);
        startActivity(intent);
        break;

      case R.id.ll_gold_center://金币中心
        // A tap that ScreenUtil.isFastClick reports as repeated returns without acting.
        if (ScreenUtil.isFastClick()) {
          return;
        }
        // settingData stays null until base settings succeed, so before that the tap does nothing.
        if (settingData != null) {
          openUrl("" + settingData.getGold_url());
        }
        break;

      case R.id.ll_gold_mall://金币商城
        if (ScreenUtil.isFastClick()) {
          return;
        }
        if (settingData != null) {
          openUrl("" + settingData.getMall_url());
        }
        break;

      case R.id.btn_withdrawal://提现
        if (ScreenUtil.isFastClick()) {
          return;
        }
        intent = new Intent(this, MyWalletWithdrawalActivity.class);
        // balanceNumber is set only by a response with pay non-zero, so it is null before one
        // arrives.
        intent.putExtra("withdrawal_number", balanceNumber);
        startActivity(intent);
        break;

      case R.id.btn_recharge://充值
        if (ScreenUtil.isFastClick()) {
          return;
        }
        startActivity(new Intent(this, MyWalletRechargeActivity.class));
        break;

      case R.id.btn_purchase://购买
        if (ScreenUtil.isFastClick()) {
          return;
        }
        // An empty buyGoldCash does nothing; otherwise the string is parsed to a double, e.g.
        // "6.00" is sent as 6.0.
        if (TextUtils.isEmpty(buyGoldCash)) break;
        double buyGold = Double.parseDouble(buyGoldCash);
        intent = new Intent(this, MyWalletPurchaseActivity.class);
        intent.putExtra("buy_gold_str", buyGoldStr);
        intent.putExtra("buy_gold_cash", buyGold);
        startActivity(intent);
        break;

      case R.id.tv_consumption_detail://消费明细
        // Before any response recordUrl is null, so openUrl shows the network-error toast.
        openUrl(recordUrl);
        break;
      case R.id.tv_reward_detail://打赏明细
        startActivity(new Intent(this, MyRewardDetailActivity.class));
        break;
      case R.id.tv_gift_detail://礼物明细
        startActivity(new Intent(this, MyGiftDetailActivity.class));
        break;
      case R.id.tv_asset_detail://我的资产明细
        startActivity(new Intent(this, MyAssetDetailActivity.class));
        break;
      case R.id.cl_red_packet_record://红包记录
        startActivity(new Intent(context, RedPacketListActivity.class).putExtra("type", 1));
        break;
    }
  }

  /**
   * Both bus events trigger a fresh wallet request.
   */
  public void onEvent(ChatSummary payResultEvent) {
    LogUtil.d(TAG, "onEvent---PayResultEvent");
    loadWalletData();
  }

  public void onEvent(PayResultRefreshEvent payResultRefreshEvent) {
    LogUtil.d(TAG, "onEvent---PayResultRefreshEvent");
    loadWalletData();
  }

  /**
   * Empty URLs show a network-error toast instead of opening anything.
   */
  private void openUrl(String url) {
    if (!StringUtils.isEmpty(url)) {
      UrlOpener.openUrl(context, url, null);
    } else {
      Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Branches on resultCode only: 108 hides the tips row and 109 reloads the wallet data.
    switch (resultCode) {
      case 108:
        tipsLayout.setVisibility(View.GONE);
        break;
      case 109:
        loadWalletData();
        break;
    }
  }

  /**
   * Takes the same path as the back key.
   */
  public void finish(View v) {
    onBackPressed();
  }

  /**
   * Goes through returnToMainTab only when opened by a VIEW intent at the task root; otherwise it
   * finishes.
   */
  @Override public void onBackPressed() {
    if (fromExternalView) {
      returnToMainTab();
    } else {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the base-setting listener set in initData or onResume and leaves the bus registered in
    // initData.
    AppConfig2.getInstance().removeBaseSettingListener(this);
    MyApplication.getBus().unregister(this);
  }
}
