/*
 * Shows the user's asset history as one of two fragments in the same container, a balance view and
 * a gold list, switched by two buttons. The starting tab comes from the asset_type extra, with 0
 * for balance and 1 for gold. When the shared settings have open_pay equal to 0, only the gold
 * list is added, and the toggle row and divider are hidden. Each click swaps the buttons'
 * backgrounds and text colours, then shows one fragment and hides the other in a single
 * transaction.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.gold.ResultGoldLevelEntity;
import com.pelmevex.app104275.entity.home.BaseSettingDataEntity;
import com.pelmevex.app104275.fragment.my.MyAssetBalanceFragment;
import com.pelmevex.app104275.fragment.my.MyAssetBalanceListFragment;
import com.pelmevex.app104275.util.AppConfig2;

/**
 * 资产明细
 */
public class MyAssetDetailActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    /**
     * 余额明细
     */
    private Button balanceButton;
    /**
     * 金币明细
     */
    private Button goldButton;
    /**
     * 是否是收益明细，默认是余额
     */
    private int assetType;
    /**
     * Read from AppConfig2 during fragment setup. If it is null, the screen behaves as if payment
     * were open and adds both fragments.
     */
    private BaseSettingDataEntity settings;
    private LinearLayout topLayout;
    private MyAssetBalanceFragment balanceFragment;
    private View divider;
    private MyAssetBalanceListFragment goldFragment;

    @Override
    protected void initData(Bundle bundle) {
        // Turns off the base class loading view before the layout is set, since this screen starts
        // no request of its own.
        setIsShowLoadingView(false);

        setContentView(R.layout.activity_my_asset_detail);
        setSlidrCanBack();

        // Views must be looked up before the toolbar, listeners and fragment setup touch them.
        // assetType must also be read before clearCurrentActivity styles the buttons.
        loadGlobalAd();
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            assetType = getIntent().getIntExtra("asset_type", 0);
        }
        bindListeners();
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        // Only a gold start needs restyling here. For assetType 0 the buttons keep whatever style
        // the layout gives them.
        if (assetType == 1) {
            balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
            goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
            balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
            goldButton.setTextColor(getResources().getColor(R.color.white));
        }

        settings = AppConfig2.getInstance().getBaseSettingData();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // With payment closed, balanceFragment stays null and only the gold list is added.
        if (settings != null && settings.getOpen_pay() == 0) {
            topLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            goldFragment = new MyAssetBalanceListFragment();
            fragmentTransaction.add(R.id.fl_content, goldFragment, "goldFragment");
        } else {
            balanceFragment = new MyAssetBalanceFragment();
            goldFragment = new MyAssetBalanceListFragment();
            fragmentTransaction.add(R.id.fl_content, balanceFragment, "balanceFragment");
            fragmentTransaction.add(R.id.fl_content, goldFragment, "goldFragment");
            // Both fragments share one container, so the unselected one is hidden in the same
            // transaction. Any assetType other than 0 hides the balance view.
            if (assetType == 0) {
                fragmentTransaction.hide(goldFragment);
            } else {
                fragmentTransaction.hide(balanceFragment);
            }
        }
        fragmentTransaction.commit();

        ResultGoldLevelEntity.GoldLevelEntity data =
                MyApplication.getInstance().getGoldLevelEntity();
        // When a gold name is set, the gold button label becomes that name followed by 明细;
        // otherwise the layout text stays.
        if (data != null && !TextUtils.isEmpty(data.getGold_name())) {
            goldButton.setText(data.getGold_name().concat("明细"));
        }
    }

    private void loadGlobalAd() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        balanceButton = (Button) findViewById(R.id.btn_balance);
        goldButton = (Button) findViewById(R.id.btn_gold);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        divider = findViewById(R.id.line);
    }

    /**
     * 添加事件
     */
    private void bindListeners() {
        balanceButton.setOnClickListener(this);
        goldButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        switch (view.getId()) {
            case R.id.btn_balance:
                // Each branch acts only when switching away from the other tab, so clicking the
                // active button changes nothing and the commit below sends an empty transaction.
                // With an assetType outside 0 and 1, neither branch runs.
                if (assetType == 1) {
                    assetType = 0;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_white);
                    balanceButton.setTextColor(getResources().getColor(R.color.white));
                    goldButton.setTextColor(getResources().getColor(R.color.color_666666));
                    fragmentTransaction.show(balanceFragment).hide(goldFragment);
                }
                break;
            case R.id.btn_gold:
                if (assetType == 0) {
                    assetType = 1;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
                    balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
                    goldButton.setTextColor(getResources().getColor(R.color.white));
                    fragmentTransaction.show(goldFragment).hide(balanceFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Closes without setting a result.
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
