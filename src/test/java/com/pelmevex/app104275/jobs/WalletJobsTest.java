package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.pelmevex.app104275.AppDriver;
import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.My.PersonDetailActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.My.RedPacketListActivity;
import com.pelmevex.app104275.activity.My.gift.CashDetailActivity;
import com.pelmevex.app104275.activity.My.gift.GiftIncomeActivity;
import com.pelmevex.app104275.activity.My.gift.MyGiftActivity;
import com.pelmevex.app104275.activity.My.wallet.AddShippingAddressActivity;
import com.pelmevex.app104275.activity.My.wallet.AddressProvinceActivity;
import com.pelmevex.app104275.activity.My.wallet.ManageShippingAddressActivity;
import com.pelmevex.app104275.activity.My.wallet.MyAssetDetailActivity;
import com.pelmevex.app104275.activity.My.wallet.MyShippingAddressActivity;
import com.pelmevex.app104275.activity.My.wallet.MyWalletDetailActivity;
import com.pelmevex.app104275.activity.My.wallet.MyWalletPurchaseActivity;
import com.pelmevex.app104275.activity.My.wallet.MyWalletRechargeActivity;
import com.pelmevex.app104275.activity.My.wallet.MyWalletWithdrawalActivity;
import com.pelmevex.app104275.activity.My.wallet.PayActivity;
import com.pelmevex.app104275.activity.Setting.SetPayPasswordActivity;
import com.pelmevex.app104275.activity.redpacket.RedPacketDetailsActivity;
import com.pelmevex.app104275.activity.redpacket.SendRedPacketActivity;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.wedgit.PayPwdEditText;
import com.pelmevex.app104275.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Wallet, payments, red packets, gifts, tips and addresses (J55–J66), each from the screen the
 * program opens, against the backend replacement. Alipay and WeChat pay answer unpaid; payments
 * that succeed go through the balance and the pay password (seed: admin / 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AppDriver.backend();
        // the red packet sound (res/raw/gold.wav): Robolectric's MediaPlayer needs to be told its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    // ---- J55–J59: wallet, recharge, gold, withdrawal, pay password ----

    @Test
    public void j55_walletFromTheDrawerShowsBalanceGoldAndBills() {
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        assertEquals("1000.00", text(wallet, R.id.tv_balance));
        assertEquals("500", text(wallet, R.id.tv_gold));
        assertEquals(View.GONE, wallet.findViewById(R.id.ll_tips).getVisibility());

        wallet.findViewById(R.id.tv_balance).performClick();
        MyAssetDetailActivity details = AppDriver.follow(MyAssetDetailActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(decor(details)).contains("+1000.00"));
        assertTrue(AppDriver.texts(decor(details)).contains("余额充值"));
    }

    @Test
    public void j56_rechargeMakesAnOrderThatAlipayLeavesUnpaid() {
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        click(wallet, R.id.btn_recharge);
        MyWalletRechargeActivity recharge = AppDriver.follow(MyWalletRechargeActivity.class);
        // below the site's minimum (1.00): refused before any order is made
        type(recharge, R.id.et_recharge, "0.5");
        click(recharge, R.id.btn_next);
        assertEquals("提示：单次充值不得低于1.0元", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());

        type(recharge, R.id.et_recharge, "10");
        click(recharge, R.id.btn_next);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();
        JSONObject order = server.state().orders.get(1);
        assertEquals("recharge", order.getString("kind"));
        assertEquals(1000, order.getIntValue("amount"));
        assertTrue(AppDriver.texts(decor(pay)).contains("¥10.00"));

        payRow(pay, 1); // 支付宝支付
        AppDriver.waitFor(() -> "支付宝".equals(order.getString("pay_type")));
        AppDriver.advance(500);
        assertEquals(0, order.getIntValue("status"));
        assertFalse(pay.isFinishing());
        assertEquals(100000, user(1).getIntValue("balance"));
    }

    @Test
    public void weChatPayAnswersUnpaidThroughWXPayEntryActivity() {
        AppDriver.loginAs("admin", "admin123");
        MyWalletRechargeActivity recharge = AppDriver.start(MyWalletRechargeActivity.class,
                new Intent(app, MyWalletRechargeActivity.class));
        type(recharge, R.id.et_recharge, "20");
        click(recharge, R.id.btn_next);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();

        payRow(pay, 2); // 微信支付
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        AppDriver.follow(WXPayEntryActivity.class);
        AppDriver.advance(500);
        assertEquals(0, server.state().orders.get(1).getIntValue("status"));
        assertFalse(pay.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j57_goldIsBoughtFromTheBalanceWithThePayPassword() {
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        click(wallet, R.id.btn_purchase);
        MyWalletPurchaseActivity purchase = AppDriver.follow(MyWalletPurchaseActivity.class);
        type(purchase, R.id.et_num, "30");
        assertEquals("3.00元", text(purchase, R.id.tv_money));
        click(purchase, R.id.btn_next);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();

        payRow(pay, 3); // 余额支付
        typePayPassword("123456");
        AppDriver.waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isFinishing());
        assertEquals(530, user(1).getIntValue("gold"));
        assertEquals(99700, user(1).getIntValue("balance"));
        // the wallet below hears the pay result and shows the new amounts
        AppDriver.waitFor(() -> "997.00".equals(text(wallet, R.id.tv_balance)));
        assertEquals("530", text(wallet, R.id.tv_gold));
    }

    @Test
    public void aWrongPayPasswordLeavesTheOrderUnpaidAndBackCancelsIt() {
        AppDriver.loginAs("admin", "admin123");
        MyWalletPurchaseActivity purchase = AppDriver.start(MyWalletPurchaseActivity.class,
                new Intent(app, MyWalletPurchaseActivity.class).putExtra("buy_gold_str", "1金币").putExtra("buy_gold_cash", 0.1));
        type(purchase, R.id.et_num, "5");
        click(purchase, R.id.btn_next);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();
        payRow(pay, 3);
        typePayPassword("111111");
        AppDriver.advance(1000);
        JSONObject order = server.state().orders.get(1);
        AppDriver.waitFor(() -> !pay.isFinishing() && "".equals(order.getString("msg")));
        assertEquals(0, order.getIntValue("status"));
        assertEquals(500, user(1).getIntValue("gold"));

        pay.onBackPressed(); // "是否退出支付？" → confirm closes the order
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        AppDriver.waitFor(() -> order.getIntValue("status") == 2);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void j58_withdrawalTakesAmountAndFeeWithThePayPassword() {
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        click(wallet, R.id.btn_withdrawal);
        MyWalletWithdrawalActivity withdraw = AppDriver.follow(MyWalletWithdrawalActivity.class);
        AppDriver.waitFor(() -> "admin".equals(text(withdraw, R.id.tv_account_wx)));
        // more than the balance: the button stays off
        type(withdraw, R.id.et_money, "2000");
        assertFalse(withdraw.findViewById(R.id.btn_purchase).isEnabled());

        type(withdraw, R.id.et_money, "100");
        assertEquals("确认可到账99.90元", text(withdraw, R.id.btn_purchase));
        click(withdraw, R.id.btn_purchase);
        typePayPassword("123456");
        AppDriver.waitFor(withdraw::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100000 - 10000 - 10, user(1).getIntValue("balance"));
    }

    @Test
    public void j59_payPasswordIsSetWithTheSmsCodeOfTheBoundPhone() {
        MyWalletDetailActivity wallet = openWallet("小白", "xiaobai123");
        assertEquals("您还没有设置支付密码，去设置", text(wallet, R.id.tv_tips).toString());
        wallet.findViewById(R.id.ll_tips).performClick();
        Intent started = shadowOf(app).peekNextStartedActivity();
        SetPayPasswordActivity set = AppDriver.follow(SetPayPasswordActivity.class);
        assertTrue(text(set, R.id.tv_tips).endsWith("138****0002"));
        AppDriver.waitFor(() -> server.lastPicCode() != null);
        type(set, R.id.et_pic_code, server.lastPicCode());
        click(set, R.id.btn_code);
        AppDriver.waitFor(() -> server.lastSmsCode("13800000002") != null);
        type(set, R.id.et_verify_code, server.lastSmsCode("13800000002"));
        type(set, R.id.et_password_new, "654321");
        // the second entry differs: checked before anything is sent
        type(set, R.id.et_password_again, "654320");
        click(set, R.id.btn_next);
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());

        type(set, R.id.et_password_again, "654321");
        click(set, R.id.btn_next);
        AppDriver.waitFor(set::isFinishing);
        assertEquals("e10adc3949ba59abbe56e057f20f883e".length(), user(2).getString("pay_password").length());
        assertEquals(com.pelmevex.app104275.util.ScreenUtil.encryptPassword("654321"), user(2).getString("pay_password"));
        shadowOf(wallet).receiveResult(started, shadowOf(set).getResultCode(), null);
        assertEquals(View.GONE, wallet.findViewById(R.id.ll_tips).getVisibility());
    }

    // ---- J60–J61: red packets ----

    @Test
    public void j60_aRedPacketIsPaidFromTheBalanceAndSentInTheChat() {
        loginWithChat("admin", "admin123");
        ChatActivity chat = openChat("2", 1);
        click(chat, R.id.tv_send_red_packet);
        SendRedPacketActivity send = AppDriver.follow(SendRedPacketActivity.class);
        AppDriver.waitFor(() -> send.findViewById(R.id.et_money) != null);
        assertFalse(send.findViewById(R.id.btn_send).isEnabled());
        type(send, R.id.et_money, "8.8");
        click(send, R.id.btn_send);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();
        payRow(pay, 3);
        typePayPassword("123456");
        AppDriver.waitFor(pay::isFinishing);

        JSONObject packet = server.state().packets.get(1);
        assertEquals(1, packet.getIntValue("status"));
        assertEquals(880, packet.getIntValue("sum"));
        assertEquals(100000 - 880, user(1).getIntValue("balance"));
        ChatActivity again = openChat("2", 1);
        AppDriver.waitFor(() -> AppDriver.texts(decor(again)).contains("领取红包"));
        assertTrue(AppDriver.texts(decor(again)).contains("恭喜发财，大吉大利"));
    }

    @Test
    public void j61_aGroupRedPacketIsOpenedByAMemberWithDetailsAndList() {
        loginWithChat("admin", "admin123");
        ChatActivity group = openChat("g1", 2);
        click(group, R.id.tv_send_red_packet);
        SendRedPacketActivity send = AppDriver.follow(SendRedPacketActivity.class);
        AppDriver.waitFor(() -> send.findViewById(R.id.et_num) != null);
        type(send, R.id.et_num, "2");
        type(send, R.id.et_money, "2");
        click(send, R.id.btn_send);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();
        payRow(pay, 3);
        typePayPassword("123456");
        AppDriver.waitFor(pay::isFinishing);

        switchUser("小白", "xiaobai123");
        ChatActivity chat = openChat("g1", 2);
        AppDriver.waitFor(() -> AppDriver.texts(decor(chat)).contains("领取红包"));
        clickCard(chat);
        View dialog = waitForDialog(chat);
        dialog.findViewById(R.id.goldRotationView).performClick();
        AppDriver.waitFor(() -> dialog.findViewById(R.id.ll_get_money).getVisibility() == View.VISIBLE);
        assertEquals("1.00元", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(5000 + 100, user(2).getIntValue("balance"));

        dialog.findViewById(R.id.tv_detail).performClick();
        RedPacketDetailsActivity details = AppDriver.follow(RedPacketDetailsActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(decor(details)).contains("已领取1/2个"));
        details.findViewById(R.id.tv_right_title).performClick();
        RedPacketListActivity list = AppDriver.follow(RedPacketListActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(decor(list)).contains("1.00元"));
    }

    @Test
    public void aCodedActivityPacketIsOpenedThenConfirmedWithItsCode() {
        AppDriver.loginAs("小白", "xiaobai123");
        RedPacketListActivity list = AppDriver.start(RedPacketListActivity.class, new Intent(app, RedPacketListActivity.class));
        AppDriver.waitFor(() -> AppDriver.texts(decor(list)).contains("新人红包"));
        list.findViewById(R.id.ll_receive).performClick(); // 拆
        View open = waitForDialog(list);
        open.findViewById(R.id.tv_red_packet_open).performClick();
        AppDriver.waitFor(() -> list.findViewById(R.id.tv_confirm_receive).getVisibility() == View.VISIBLE);
        assertEquals(4, server.state().envelopes.get(1).getIntValue("status"));

        list.findViewById(R.id.tv_confirm_receive).performClick(); // real_code 1: asks for the code
        View check = waitForDialog(list);
        check.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先输入领奖暗号", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.et_code)).setText("520520");
        check.findViewById(R.id.tv_confirm).performClick();
        AppDriver.waitFor(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, server.state().envelopes.get(1).getIntValue("status"));
        assertEquals(5000 + 500, user(2).getIntValue("balance"));
    }

    // ---- helpers ----

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** A click after the screens' double-click guards (ScreenUtil.isFastClick) have let go. */
    private static void click(Activity activity, int id) {
        AppDriver.advance(1100);
        activity.findViewById(id).performClick();
    }

    private JSONObject user(int uid) {
        return server.state().users.get(uid);
    }

    /** Logs in, then opens the wallet from the main screen's drawer ("我的钱包"). */
    private MyWalletDetailActivity openWallet(String name, String password) {
        AppDriver.loginAs(name, password);
        MainTabActivity main = AppDriver.start(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        while (AppDriver.nextStarted() != null) {
            // screens the main tab opens by itself
        }
        main.findViewById(R.id.ll_wallet).performClick();
        MyWalletDetailActivity wallet = AppDriver.follow(MyWalletDetailActivity.class);
        AppDriver.waitFor(() -> text(wallet, R.id.tv_balance).length() > 0);
        return wallet;
    }

    private PayActivity openPay() {
        PayActivity pay = AppDriver.follow(PayActivity.class);
        AppDriver.waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return pay;
    }

    /** Taps a way to pay: 1 Alipay, 2 WeChat, 3 balance, 4 gold. */
    private static void payRow(PayActivity pay, int row) {
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_root).performClick();
        AppDriver.advance(100);
    }

    /** Types six digits into the pay password dialog (PayPwdDialog). */
    private static void typePayPassword(String digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        findPayPwd(dialog.getWindow().getDecorView()).setText(digits);
    }

    private static PayPwdEditText findPayPwd(View view) {
        if (view instanceof PayPwdEditText) {
            return (PayPwdEditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PayPwdEditText found = findPayPwd(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in and lets the main screen sign in to the chat service, as after a real login. */
    private void loginWithChat(String name, String password) {
        AppDriver.loginAs(name, password);
        AppDriver.start(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        AppDriver.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        while (AppDriver.nextStarted() != null) {
            // screens the main tab opens by itself
        }
    }

    /** Logs out (as the settings screen does) and in as another user. */
    private void switchUser(String name, String password) {
        final boolean[] done = {false};
        AccountUtil.logout(app, new AccountUtil.AccountCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail(String str) {
                done[0] = true;
            }
        });
        AppDriver.waitFor(() -> done[0]);
        loginWithChat(name, password);
    }

    /** The chat screen as the conversation list opens it (chatType 1 a user, 2 a group). */
    private ChatActivity openChat(String id, int chatType) {
        ChatActivity chat = AppDriver.start(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("uid", id).putExtra("chatType", chatType));
        AppDriver.advance(100);
        return chat;
    }

    /** The window of the dialog fragment the screen shows last, once it is up. */
    private static View waitForDialog(FragmentActivity activity) {
        final View[] found = {null};
        AppDriver.waitFor(() -> {
            java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment f = fragments.get(i);
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the last card (red packet) message of the chat. */
    private static void clickCard(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View card = list.getChildAt(i).findViewById(R.id.ll_card);
            if (card != null && card.getVisibility() == View.VISIBLE) {
                card.performClick();
                return;
            }
        }
        throw new AssertionError("no red packet in the chat");
    }
}
