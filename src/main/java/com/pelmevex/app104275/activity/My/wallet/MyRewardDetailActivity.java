/*
 * Shows a two-tab reward screen whose Balance and Gold buttons switch between a BalanceFragment
 * and a GoldFragment stacked in fl_content. initData looks up the views, wires the buttons, then
 * adds or recovers both fragments with balance visible. onClick swaps their visibility with show
 * and hide, so neither fragment is recreated on a tab switch. currentTab tracks the visible tab: 0
 * for balance and 1 for gold.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.fragment.my.BalanceFragment;
import com.pelmevex.app104275.fragment.my.GoldFragment;

public class MyRewardDetailActivity extends BaseActivity implements View.OnClickListener{
	private Button btnBalance;
	private Button btnGold;
	private Toolbar toolbar;
	private int currentTab;
	private BalanceFragment balanceFragment;
	private GoldFragment goldFragment;
	@Override
	protected void initView() {

	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		setIsShowLoadingView(false);
		setContentView(R.layout.activity_my_reward_detail);
		setSlidrCanBack();
		// Views are looked up before the toolbar and buttons are used below. bindListeners would
		// fail on null buttons otherwise.
		loadGlobalAd();
		toolbar.setContentInsetsAbsolute(0,0);
		bindListeners();
		clearCurrentActivity();
	}


	private void clearCurrentActivity(){
		FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
		// Both fragments are created once and put into fl_content together, or taken back from the
		// fragment manager after recreation. Tab clicks reuse these two instances rather than
		// creating new ones.
		balanceFragment=(BalanceFragment)getSupportFragmentManager().findFragmentByTag("balanceFragment");
		goldFragment=(GoldFragment)getSupportFragmentManager().findFragmentByTag("goldFragment");
		if (balanceFragment==null) {
			balanceFragment= new BalanceFragment();
			fragmentTransaction.add(R.id.fl_content, balanceFragment, "balanceFragment");
		}
		if (goldFragment==null) {
			goldFragment=new GoldFragment();
			fragmentTransaction.add(R.id.fl_content, goldFragment, "goldFragment");
		}
        // Balance starts visible, which matches the default currentTab of 0.
        fragmentTransaction.show(balanceFragment);
        fragmentTransaction.hide(goldFragment);
        fragmentTransaction.commit();
	}

	private void loadGlobalAd(){
		toolbar=(Toolbar)findViewById(R.id.tool_bar);
        btnBalance=(Button)findViewById(R.id.btn_balance);
        btnGold=(Button)findViewById(R.id.btn_gold);
	}

	private void bindListeners(){
        btnBalance.setOnClickListener(this);
        btnGold.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
			case R.id.btn_balance:
				// Each branch acts only when switching away from the other tab. Clicking the tab
				// already shown just commits an empty transaction.
				if (currentTab==1) {
					currentTab=0;
					// The active tab gets the orange half-rounded background and white text, and
					// the other tab gets the white background and grey text.
					btnBalance.setBackgroundResource(R.drawable.corner_half_left_orange);
					btnGold.setBackgroundResource(R.drawable.corner_half_right_white);
					btnBalance.setTextColor(getResources().getColor(R.color.white));
					btnGold.setTextColor(getResources().getColor(R.color.color_666666));
					fragmentTransaction.show(balanceFragment);
					fragmentTransaction.hide(goldFragment);
				}
				break;
			case R.id.btn_gold:
				if (currentTab==0) {
					currentTab=1;
					btnBalance.setBackgroundResource(R.drawable.corner_half_left_white);
					btnGold.setBackgroundResource(R.drawable.corner_half_right_orange);
					btnBalance.setTextColor(getResources().getColor(R.color.color_666666));
					btnGold.setTextColor(getResources().getColor(R.color.white));
					fragmentTransaction.show(goldFragment);
					fragmentTransaction.hide(balanceFragment);
				}
				break;

		}

		fragmentTransaction.commit();
	}



	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Takes a View so it can serve as a click callback. It closes the screen the same way as the
	 * back key.
	 */
	public void finish(View v){
		onBackPressed();
	}
}
