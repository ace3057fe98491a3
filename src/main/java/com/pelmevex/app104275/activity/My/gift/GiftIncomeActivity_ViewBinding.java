/*
 * Wires GiftIncomeActivity's fields and its click handling. Nine views are found by id and cast
 * into the annotated fields, and seven views get a DebouncingOnClickListener that forwards to
 * target.onClick. The two cash-out buttons are both a field and a click source, so each is found
 * once and used for both. Each click source is kept in its own field so unbind can remove its
 * listener; unbind then nulls all fields and clears target.
 */
package com.pelmevex.app104275.activity.My.gift;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class GiftIncomeActivity_ViewBinding implements Unbinder {
  private GiftIncomeActivity target;

  /**
   * Only views that carry a click listener are held here, so unbind can detach them; views bound
   * only for display need no such field.
   */
  private View viewCashGold;

  private View viewCashMoney;

  private View viewMoneyTips;

  private View viewGoldTips;

  private View viewMoneyCashDetail;

  private View viewGoldCashDetail;

  private View viewFinish;

  /**
   * target is final so the anonymous listeners can call its onClick.
   */
  public GiftIncomeActivity_ViewBinding(final GiftIncomeActivity target, View source) {
    this.target = target;

    View view;
    target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
    target.ll_gold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'll_gold'", LinearLayout.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_money_unit = Utils.findRequiredViewAsType(source, R.id.tv_money_unit, "field 'tv_money_unit'", TextView.class);
    target.tv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tv_gold'", TextView.class);
    target.tv_gold_unit = Utils.findRequiredViewAsType(source, R.id.tv_gold_unit, "field 'tv_gold_unit'", TextView.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.tv_cash_gold, "field 'tv_cash_gold' and method 'onClick'");
    target.tv_cash_gold = Utils.castView(view, R.id.tv_cash_gold, "field 'tv_cash_gold'", TextView.class);
    viewCashGold = view;
    // The debouncing wrapper drops taps that arrive while another debounced click is still
    // pending, then forwards to the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_money, "field 'tv_cash_money' and method 'onClick'");
    target.tv_cash_money = Utils.castView(view, R.id.tv_cash_money, "field 'tv_cash_money'", TextView.class);
    viewCashMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_gold_text = Utils.findRequiredViewAsType(source, R.id.tv_gold_text, "field 'tv_gold_text'", TextView.class);
    // The tip icons, detail links and close button have no field; they are found only to attach
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_money_tips, "method 'onClick'");
    viewMoneyTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gold_tips, "method 'onClick'");
    viewGoldTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money_cash_detail, "method 'onClick'");
    viewMoneyCashDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gold_cash_detail, "method 'onClick'");
    viewGoldCashDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GiftIncomeActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_money = null;
    target.ll_gold = null;
    target.tv_money = null;
    target.tv_money_unit = null;
    target.tv_gold = null;
    target.tv_gold_unit = null;
    target.tv_cash_gold = null;
    target.tv_cash_money = null;
    target.tv_gold_text = null;

    // Clearing each listener drops the anonymous listener that holds target, so the views no
    // longer reach the activity.
    viewCashGold.setOnClickListener(null);
    viewCashGold = null;
    viewCashMoney.setOnClickListener(null);
    viewCashMoney = null;
    viewMoneyTips.setOnClickListener(null);
    viewMoneyTips = null;
    viewGoldTips.setOnClickListener(null);
    viewGoldTips = null;
    viewMoneyCashDetail.setOnClickListener(null);
    viewMoneyCashDetail = null;
    viewGoldCashDetail.setOnClickListener(null);
    viewGoldCashDetail = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
