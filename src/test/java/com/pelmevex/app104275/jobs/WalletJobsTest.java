/*
 * Drives the app's wallet, payment, red packet, gift, tip and shipping address screens under
 * Robolectric, each opened the way a user reaches it, against a local backend whose state the
 * tests read and change directly. Most tests log in with the private helpers and walk from screen
 * to screen with AppDriver. They then check both what the screen shows and what the server stored.
 * Money is kept by the server in cents, so a balance of 100000 shows as "1000.00". Each payment
 * that succeeds goes through PayActivity, its balance row and the six-digit pay password dialog.
 */
package com.pelmevex.app104275.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelmevex.app104275.AppDriver.slowClick;
import static com.pelmevex.app104275.AppDriver.text;
import static com.pelmevex.app104275.AppDriver.type;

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
import com.pelmevex.app104275.activity.Forum.RankListActivity;
import com.pelmevex.app104275.activity.LoginActivity;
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
import com.pelmevex.app104275.activity.Pai.RewardActivity;
import com.pelmevex.app104275.activity.Setting.SetPayPasswordActivity;
import com.pelmevex.app104275.activity.redpacket.RedPacketDetailsActivity;
import com.pelmevex.app104275.activity.redpacket.SendRedPacketActivity;
import com.pelmevex.app104275.entity.reward.RewardDataEntity;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.PayPwdEditText;
import com.pelmevex.app104275.wedgit.dialog.ChatRedPacketDialog;
import com.pelmevex.app104275.wedgit.dialog.NewGiftDialog;
import com.pelmevex.app104275.wedgit.dialog.NewGiftGetDialog;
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
 * Wallet, payments, red packets, gifts, tips and addresses, each from the screen the
 * program opens, against the backend replacement. Alipay and WeChat pay answer unpaid; payments
 * that succeed go through the balance and the pay password (seed: admin / 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * A new backend for each test, set in setUp; tests seed it through state() before opening
     * screens and read orders, users, packets and addresses from it afterwards.
     */
    private BackendServer server;
    /**
     * The Robolectric application, used to build intents and to read the queue of started
     * activities through shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the backend's seeded state rather than
        // from what an earlier test changed.
        server = AppDriver.backend();
        // the red packet sound (res/raw/gold.wav): Robolectric's MediaPlayer needs to be told its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    // ---- wallet, recharge, gold, withdrawal, pay password ----

    @Test
    public void walletFromTheDrawerShowsBalanceGoldAndBills() {
        // Admin's seeded balance is 100000 cents and gold 500; the tips row is hidden for this
        // account, unlike the one for 小白 in the pay password test.
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        assertEquals("1000.00", text(wallet, R.id.tv_balance));
        assertEquals("500", text(wallet, R.id.tv_gold));
        assertEquals(View.GONE, wallet.findViewById(R.id.ll_tips).getVisibility());

        wallet.findViewById(R.id.tv_balance).performClick();
        MyAssetDetailActivity details = AppDriver.follow(MyAssetDetailActivity.class);
        // The details list loads from the server, so the test waits for the seeded recharge bill's
        // amount before checking its type label.
        AppDriver.waitFor(() -> AppDriver.texts(decor(details)).contains("+1000.00"));
        assertTrue(AppDriver.texts(decor(details)).contains("余额充值"));
    }

    /**
     * Fourteen bills are added to the one seeded bill, 15 in all; the first page shows 10 of them
     * plus one more item, and after paging all 15 plus that one item. Asking for the next page
     * twice would add its five bills twice and give 21, so the final count of 16 proves the second
     * request was not made.
     */
    @Test
    public void theEndOfTheBillsReachedTwiceLoadsTheNextPageOnce() {
        for (int i = 1; i <= 14; i++) {
            JSONObject bill = new JSONObject();
            bill.put("uid", 1);
            bill.put("type", "余额充值");
            bill.put("amount", 100 * i);
            // Each bill is one minute older than the last, keeping a fixed order by time.
            bill.put("time", System.currentTimeMillis() / 1000 - 60 * i);
            server.state().bills.add(bill);
        }
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        wallet.findViewById(R.id.tv_balance).performClick();
        MyAssetDetailActivity details = AppDriver.follow(MyAssetDetailActivity.class);
        // The balance list lives in the fragment tagged "balanceFragment", not in the activity's
        // own layout.
        RecyclerView list = details.getSupportFragmentManager().findFragmentByTag("balanceFragment")
                .getView().findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10 + 1);
        // the server answers nothing while the end of the list is reached twice
        synchronized (server) {
            // Scroll to the end, back up 30 pixels, then to the end again, with a second between
            // each, so the end of the list is reached twice while the first page request is still
            // unanswered.
            list.smoothScrollToPosition(10);
            AppDriver.advance(1000);
            list.smoothScrollBy(0, -30);
            AppDriver.advance(1000);
            list.smoothScrollToPosition(10);
            AppDriver.advance(1000);
        }
        // Once the lock is released the pending request is answered; waiting for the server lets
        // that single page reach the adapter.
        AppDriver.waitForServer();
        assertEquals(15 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void rechargeMakesAnOrderThatAlipayLeavesUnpaid() {
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        click(wallet, R.id.btn_recharge);
        MyWalletRechargeActivity recharge = AppDriver.follow(MyWalletRechargeActivity.class);
        // below the site's minimum (1.00): refused before any order is made
        type(recharge, R.id.et_recharge, "0.5");
        // 0.5 is under the 1.00 minimum, so the screen answers with a toast and starts nothing,
        // which nextStarted returning null confirms.
        click(recharge, R.id.btn_next);
        assertEquals("提示：单次充值不得低于1.0元", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());

        type(recharge, R.id.et_recharge, "10");
        click(recharge, R.id.btn_next);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();
        // Ten yuan is stored on the order as 1000 cents, and the pay screen shows it back as
        // ¥10.00.
        JSONObject order = server.state().orders.get(1);
        assertEquals("recharge", order.getString("kind"));
        assertEquals(1000, order.getIntValue("amount"));
        assertTrue(AppDriver.texts(decor(pay)).contains("¥10.00"));

        payRow(pay, 1); // 支付宝支付: the app reports Alipay's answer (unpaid, result 0) to order/pay-result
        // The client_result key appears only once the app has reported the Alipay answer, so
        // waiting on it orders the checks after that report.
        AppDriver.waitFor(() -> order.containsKey("client_result"));
        assertEquals(0, order.getIntValue("client_result"));
        assertEquals(0, order.getIntValue("status"));
        assertFalse(pay.isFinishing());
        // An unpaid recharge leaves both the order status at 0 and the balance at its seeded
        // 100000.
        assertEquals(100000, user(1).getIntValue("balance"));
    }

    @Test
    public void weChatPayAnswersUnpaidThroughWXPayEntryActivity() {
        login("admin", "admin123");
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
    public void goldIsBoughtFromTheBalanceWithThePayPassword() {
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        click(wallet, R.id.btn_purchase);
        MyWalletPurchaseActivity purchase = AppDriver.follow(MyWalletPurchaseActivity.class);
        type(purchase, R.id.et_num, "30");
        // 30 gold at 0.1 yuan each is 3.00 yuan, computed on the screen as the number is typed.
        assertEquals("3.00元", text(purchase, R.id.tv_money));
        click(purchase, R.id.btn_next);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();

        payRow(pay, 3); // 余额支付
        typePayPassword("123456");
        // Paying from the balance with the right password closes the pay screen and the purchase
        // screen below it.
        AppDriver.waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isFinishing());
        assertEquals(530, user(1).getIntValue("gold"));
        // 500 + 30 = 530 gold, and 100000 - 300 = 99700 cents, or 997.00 yuan.
        assertEquals(99700, user(1).getIntValue("balance"));
        // the wallet below hears the pay result and shows the new amounts
        AppDriver.waitFor(() -> "997.00".equals(text(wallet, R.id.tv_balance)));
        assertEquals("530", text(wallet, R.id.tv_gold));
    }

    @Test
    public void aWrongPayPasswordLeavesTheOrderUnpaidAndBackCancelsIt() {
        login("admin", "admin123");
        MyWalletPurchaseActivity purchase = AppDriver.start(MyWalletPurchaseActivity.class,
                new Intent(app, MyWalletPurchaseActivity.class).putExtra("buy_gold_str", "1金币").putExtra("buy_gold_cash", 0.1));
        type(purchase, R.id.et_num, "5");
        click(purchase, R.id.btn_next);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();
        payRow(pay, 3);
        typePayPassword("111111");
        JSONObject order = server.state().orders.get(1);
        // The server records "msg" on the order when it refuses the password; waitForServer then
        // lets the app handle that answer before the checks.
        AppDriver.waitFor(() -> order.containsKey("msg")); // the pay request reached the server (支付密码错误)
        AppDriver.waitForServer();
        assertFalse(pay.isFinishing());
        assertEquals(0, order.getIntValue("status"));
        assertEquals(500, user(1).getIntValue("gold"));

        // Going back asks for confirmation; confirming makes the server mark the order closed with
        // status 2 and finishes the pay screen.
        pay.onBackPressed(); // "是否退出支付？" → confirm closes the order
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        AppDriver.waitFor(() -> order.getIntValue("status") == 2);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void withdrawalTakesAmountAndFeeWithThePayPassword() {
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        click(wallet, R.id.btn_withdrawal);
        MyWalletWithdrawalActivity withdraw = AppDriver.follow(MyWalletWithdrawalActivity.class);
        // The withdrawal screen loads the bound account from the server; its name appearing shows
        // the limits and balance are loaded too.
        AppDriver.waitFor(() -> "admin".equals(text(withdraw, R.id.tv_account_wx)));
        // more than the balance: the button stays off
        type(withdraw, R.id.et_money, "2000");
        // 2000 yuan exceeds the 1000.00 balance, so the button is disabled.
        assertFalse(withdraw.findViewById(R.id.btn_purchase).isEnabled());

        type(withdraw, R.id.et_money, "100");
        // Withdrawing 100 yuan, the button reports 99.90 arriving, while the balance check below
        // takes 100.10 yuan: 100000 - 10000 - 10 = 89990 cents.
        assertEquals("确认可到账99.90元", text(withdraw, R.id.btn_purchase));
        click(withdraw, R.id.btn_purchase);
        typePayPassword("123456");
        AppDriver.waitFor(withdraw::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100000 - 10000 - 10, user(1).getIntValue("balance"));
    }

    @Test
    public void anAmountTypedWithoutTheAccountDataLeavesTheButtonOff() {
        MyWalletDetailActivity wallet = openWallet("admin", "admin123");
        // The backend is stopped after the wallet has loaded, so only the withdrawal screen's own
        // requests fail.
        server.stop(); // the account and its limits can't be loaded
        click(wallet, R.id.btn_withdrawal);
        MyWalletWithdrawalActivity withdraw = AppDriver.follow(MyWalletWithdrawalActivity.class);
        AppDriver.waitForServer();
        type(withdraw, R.id.et_money, "100");
        // With no account data loaded, a valid amount still leaves the button disabled.
        assertFalse(withdraw.findViewById(R.id.btn_purchase).isEnabled());
    }

    @Test
    public void payPasswordIsSetWithTheSmsCodeOfTheBoundPhone() {
        MyWalletDetailActivity wallet = openWallet("小白", "xiaobai123");
        assertEquals("您还没有设置支付密码，去设置", text(wallet, R.id.tv_tips));
        wallet.findViewById(R.id.ll_tips).performClick();
        Intent started = shadowOf(app).peekNextStartedActivity();
        SetPayPasswordActivity set = AppDriver.follow(SetPayPasswordActivity.class);
        // The bound phone is shown masked, ending in 138****0002.
        assertTrue(text(set, R.id.tv_tips).endsWith("138****0002"));
        AppDriver.waitFor(() -> server.lastPicCode() != null);
        // The picture code is read from the server and typed back; only after it is entered does
        // the SMS code request go to the server.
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
        // The server stores the password as ScreenUtil.encryptPassword encodes it, not as typed.
        assertEquals(ScreenUtil.encryptPassword("654321"), user(2).getString("pay_password"));
        // Robolectric does not deliver results between activities on its own, so the set screen's
        // result code is passed to the wallet by hand; the wallet then hides the tips row.
        shadowOf(wallet).receiveResult(started, shadowOf(set).getResultCode(), null);
        assertEquals(View.GONE, wallet.findViewById(R.id.ll_tips).getVisibility());
    }

    // ---- red packets ----

    @Test
    public void aRedPacketIsPaidFromTheBalanceAndSentInTheChat() {
        // Chat screens need the chat service signed in, hence loginWithChat rather than login.
        loginWithChat("admin", "admin123");
        ChatActivity chat = openChat("2", 1);
        click(chat, R.id.tv_send_red_packet);
        SendRedPacketActivity send = AppDriver.follow(SendRedPacketActivity.class);
        // The send screen builds its form after loading, so the test waits for the amount field to
        // exist.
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
        // 8.8 yuan is stored as a sum of 880 cents, taken from admin's 100000.
        assertEquals(880, packet.getIntValue("sum"));
        assertEquals(100000 - 880, user(1).getIntValue("balance"));
        // Reopening the chat shows the message sent for the paid packet, with its card text and
        // the default blessing.
        ChatActivity again = openChat("2", 1);
        AppDriver.waitFor(() -> AppDriver.texts(decor(again)).contains("领取红包"));
        assertTrue(AppDriver.texts(decor(again)).contains("恭喜发财，大吉大利"));
    }

    @Test
    public void aGroupRedPacketIsOpenedByAMemberWithDetailsAndList() {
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

        // switchUser logs admin out and 小白 in, so the same group chat is seen by a member.
        switchUser("小白", "xiaobai123");
        ChatActivity chat = openChat("g1", 2);
        AppDriver.waitFor(() -> AppDriver.texts(decor(chat)).contains("领取红包"));
        clickCard(chat);
        View dialog = waitForDialog(chat);
        slowClick(dialog.findViewById(R.id.goldRotationView));
        AppDriver.waitFor(() -> dialog.findViewById(R.id.ll_get_money).getVisibility() == View.VISIBLE);
        // The grab amount is random on the server, so the test reads it back, for example amt 137
        // would show as "1.37元" and raise 小白's 5000 cents to 5137.
        long got = server.state().packets.get(1).getJSONArray("grabs").getJSONObject(0).getLongValue("amt");
        assertEquals(String.format("%.2f元", got / 100.0), ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(5000 + got, user(2).getLongValue("balance"));

        slowClick(dialog.findViewById(R.id.tv_detail));
        RedPacketDetailsActivity details = AppDriver.follow(RedPacketDetailsActivity.class);
        // One of the two packets is taken, so the details read 已领取1/2个.
        AppDriver.waitFor(() -> AppDriver.texts(decor(details)).contains("已领取1/2个"));
        details.findViewById(R.id.tv_right_title).performClick();
        RedPacketListActivity list = AppDriver.follow(RedPacketListActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(decor(list)).contains(String.format("%.2f元", got / 100.0)));

        // the sender opens the last one and closes the packet before the answer comes
        switchUser("admin", "admin123");
        ChatActivity third = openChat("g1", 2);
        AppDriver.waitFor(() -> AppDriver.texts(decor(third)).contains("领取红包"));
        clickCard(third);
        View last = waitForDialog(third);
        // Holding the server's lock keeps the grab unanswered until the dialog is dismissed and
        // the clock has moved.
        synchronized (server) { // the server answers once the packet is closed
            slowClick(last.findViewById(R.id.goldRotationView));
            ((ChatRedPacketDialog) third.getSupportFragmentManager().findFragmentByTag(ChatRedPacketDialog.class.getSimpleName())).dismiss();
            AppDriver.advance(100);
        }
        // The second grab is recorded, so both packets are gone; the test then lets the late
        // answer reach the dismissed dialog and passes as long as nothing throws.
        AppDriver.waitFor(() -> server.state().packets.get(1).getJSONArray("grabs").size() == 2);
        AppDriver.waitForServer();
        AppDriver.advance(100);
    }

    @Test
    public void aCodedActivityPacketIsOpenedThenConfirmedWithItsCode() {
        login("小白", "xiaobai123");
        RedPacketListActivity list = AppDriver.start(RedPacketListActivity.class, new Intent(app, RedPacketListActivity.class));
        AppDriver.waitFor(() -> AppDriver.texts(decor(list)).contains("新人红包"));
        list.findViewById(R.id.ll_receive).performClick(); // 拆
        View open = waitForDialog(list);
        open.findViewById(R.id.tv_red_packet_open).performClick();
        AppDriver.waitFor(() -> list.findViewById(R.id.tv_confirm_receive).getVisibility() == View.VISIBLE);
        assertEquals(4, server.state().envelopes.get(1).getIntValue("status"));

        // Confirming first without a code is refused with a toast and sends nothing, then the code
        // is typed into the same dialog.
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

    // ---- gifts and tips ----

    @Test
    public void aGiftIsSentFromAProfileForGoldAndShown() {
        // Opening a profile with uid "2" and tapping its like row shows the gift dialog for that
        // user.
        login("admin", "admin123");
        PersonHomeActivity home = AppDriver.start(PersonHomeActivity.class,
                new Intent(app, PersonHomeActivity.class).putExtra("uid", "2"));
        click(home, R.id.ll_like);
        View gifts = waitForDialog(home);
        AppDriver.waitFor(() -> AppDriver.texts(gifts).contains("鲜花"));
        slowClick(gifts.findViewById(R.id.btn_give)); // the first gift (鲜花, 10 gold) is chosen at the start

        // The flower costs 10 gold, so admin's 500 becomes 490 when the server has taken it.
        AppDriver.waitFor(() -> user(1).getIntValue("gold") == 490);
        AppDriver.waitFor(() -> shownDialog(home) != null && AppDriver.texts(shownDialog(home)).contains("送出鲜花")); // GiftDisplayDialog
        // Gift log 2 is the one this send creates; the seed holds one log already, as the next
        // test's size check shows.
        JSONObject log = server.state().giftLogs.get(2);
        assertEquals(2, log.getIntValue("to_uid"));
        assertEquals(1, log.getIntValue("paid"));
    }

    @Test
    public void giftsBeyondTheGoldLeftOfferWaysToGetGold() {
        // 老王 starts with 30 gold, less than four 10-gold flowers.
        login("老王", "laowang123"); // 30 gold
        PersonHomeActivity home = AppDriver.start(PersonHomeActivity.class,
                new Intent(app, PersonHomeActivity.class).putExtra("uid", "2"));
        click(home, R.id.ll_like);
        View gifts = waitForDialog(home);
        AppDriver.waitFor(() -> AppDriver.texts(gifts).contains("鲜花"));
        View add = gifts.findViewById(R.id.rl_add);
        // Each down and up pair sent to the add button raises the count by one, from 1 to 4, with
        // the clock moved between pairs.
        for (int i = 0; i < 3; i++) { // four flowers: 40 gold
            add.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            add.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            AppDriver.advance(10);
        }
        assertEquals("4", ((TextView) gifts.findViewById(R.id.tv_gift_num)).getText().toString());
        slowClick(gifts.findViewById(R.id.btn_give));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币不足"));
        assertEquals(30, user(3).getIntValue("gold"));
        assertEquals(1, server.state().giftLogs.size());
    }

    @Test
    public void receivedGiftGoldIsCashedOutFromMyGifts() {
        MainTabActivity main = login("小白", "xiaobai123");
        click(main, R.id.rl_my_gift);
        MyGiftActivity gifts = AppDriver.follow(MyGiftActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(decor(gifts)).contains("鲜花 x2"));
        click(gifts, R.id.rl_layout);
        GiftIncomeActivity income = AppDriver.follow(GiftIncomeActivity.class);
        AppDriver.waitFor(() -> "20".equals(text(income, R.id.tv_gold)));
        assertFalse(income.findViewById(R.id.tv_cash_money).isEnabled()); // no cash income: nothing to cash out

        click(income, R.id.tv_cash_gold);
        AppDriver.waitFor(() -> "0".equals(text(income, R.id.tv_gold)));
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("20金币已到账"));
        // The 20 gold is added to 小白's gold, 120 before it and 140 after, and the income shown
        // drops to 0.
        assertEquals(140, user(2).getIntValue("gold"));
        click(income, R.id.tv_gold_cash_detail);
        CashDetailActivity detail = AppDriver.follow(CashDetailActivity.class);
        AppDriver.waitFor(() -> AppDriver.texts(decor(detail)).contains("20"));
    }

    @Test
    public void aCashTipIsPaidFromTheBalanceAndReachesTheAuthor() {
        login("admin", "admin123");
        // RankListActivity is started with a reward description built here: six amounts for gold
        // and cash, cash enabled, aimed at thread 2 of 小白.
        RewardDataEntity data = new RewardDataEntity();
        data.setGoldStep(new float[]{1, 2, 5, 10, 20, 50});
        data.setCashStep(new float[]{1, 2, 5, 10, 20, 50});
        data.setOpenCash(true);
        data.setTargetTid(2);
        data.setTargetType(1);
        data.setToUid(2);
        data.setUserName("小白");
        data.setDesc("本地美食推荐");
        data.setDefaultReply("谢谢分享");
        RankListActivity rank = AppDriver.start(RankListActivity.class,
                new Intent(app, RankListActivity.class).putExtra("type", 2).putExtra("tid", 2).putExtra("data", data));
        click(rank, R.id.tv_reward);
        RewardActivity reward = AppDriver.follow(RewardActivity.class);
        // The amount rows get their click listeners only after the screen is built, so the test
        // waits for that before clicking.
        AppDriver.waitFor(() -> reward.findViewById(R.id.ll_gold_num_1).hasOnClickListeners());
        click(reward, R.id.btn_reward); // no amount chosen yet
        assertEquals("亲，请选择金额", ShadowToast.getTextOfLatestToast());
        // The third step of the cash list, 5 yuan, is 500 cents moved from admin to 小白.
        click(reward, R.id.ll_gold_num_3); // 5 元
        click(reward, R.id.btn_reward);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayActivity pay = openPay();
        payRow(pay, 3);
        typePayPassword("123456");
        AppDriver.waitFor(pay::isFinishing);

        assertTrue(reward.isFinishing());
        assertEquals(100000 - 500, user(1).getIntValue("balance"));
        assertEquals(5000 + 500, user(2).getIntValue("balance"));
        // Reward 1 is the one this payment created, marked paid by the server.
        assertEquals(1, server.state().rewards.get(1).getIntValue("paid"));
    }

    // ---- the new-user gift (nothing in the program opens NewGiftDialog; shown here as a caller would) ----

    @Test
    public void theNewUserGiftSendsALoggedOutUserToLoginAndShowsTheGiftAfterIt() {
        // NewGiftDialog is shown on the main screen first while logged out, then again after
        // logging in.
        MainTabActivity main = AppDriver.openApp();
        new NewGiftDialog().show(main.getSupportFragmentManager(), "newGift");
        AppDriver.waitForServer();
        TextView get = ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_get);
        assertEquals("登录领取", get.getText().toString());
        get.performClick();
        // Logged out, the gift button says 登录领取 and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        AppDriver.loginAs("admin", "admin123");
        new NewGiftDialog().show(main.getSupportFragmentManager(), "newGift");
        AppDriver.waitForServer();
        get = ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_get);
        assertEquals("立即领取", get.getText().toString());
        get.performClick();
        AppDriver.waitForServer();
        // Logged in, the button says 立即领取 and, after the server answers, shows NewGiftGetDialog
        // under the tag "newGiftGet".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("newGiftGet") instanceof NewGiftGetDialog);
    }

    // ---- shipping addresses ----

    @Test
    public void anAddressIsAddedWithThePickedRegionAndMadeTheDefault() {
        login("admin", "admin123");
        PersonDetailActivity profile = AppDriver.start(PersonDetailActivity.class, new Intent(app, PersonDetailActivity.class));
        click(profile, R.id.rl_address);
        MyShippingAddressActivity mine = AppDriver.follow(MyShippingAddressActivity.class);
        // Admin's seeded address is the default and is listed with that prefix.
        AppDriver.waitFor(() -> AppDriver.texts(decor(mine)).contains("[默认地址]上海市上海市黄浦区人民大道1号"));
        click(mine, R.id.rl_manage);
        ManageShippingAddressActivity manage = AppDriver.follow(ManageShippingAddressActivity.class);
        click(manage, R.id.btn_add_address);
        // The add screen's intent is kept so its result can be handed back to the manage screen.
        Intent addIntent = shadowOf(app).peekNextStartedActivity();
        AddShippingAddressActivity add = AppDriver.follow(AddShippingAddressActivity.class);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_detail, "西湖路1号");
        click(add, R.id.ll_area);
        // The region picker's intent is kept the same way, for the add screen.
        Intent pickIntent = shadowOf(app).peekNextStartedActivity();
        AddressProvinceActivity pick = AppDriver.follow(AddressProvinceActivity.class);
        // The picker shows provinces, then cities, then districts, each loaded before the next row
        // can be found and tapped; picking the district finishes it.
        for (String name : new String[]{"浙江省", "杭州市", "西湖区"}) {
            AppDriver.waitFor(() -> AppDriver.texts(decor(pick)).contains(name));
            clickRow(pick.findViewById(R.id.recyclerView), name);
        }
        assertTrue(pick.isFinishing());
        shadowOf(add).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("浙江省 杭州市 西湖区", text(add, R.id.tv_area));
        // Name, detail and region are set but the phone is empty, so save stays disabled.
        assertFalse(add.findViewById(R.id.btn_save).isEnabled()); // the phone is still missing

        type(add, R.id.et_phone, "13900000000");
        click(add, R.id.btn_save);
        AppDriver.waitFor(add::isFinishing);
        JSONObject added = server.state().addresses.get(2);
        assertEquals("杭州市", added.getString("city"));
        // Address 2 is the one just saved, not made default.
        assertEquals(0, added.getIntValue("is_default"));

        shadowOf(manage).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppDriver.waitFor(() -> AppDriver.texts(decor(manage)).contains("张三"));
        // Row 1 is the new address, after the seeded one in row 0; tapping its default control
        // moves the default from address 1 to address 2.
        slowClick(row(manage.findViewById(R.id.recyclerView), 1).findViewById(R.id.ll_default));
        AppDriver.waitFor(() -> added.getIntValue("is_default") == 1);
        assertEquals(0, server.state().addresses.get(1).getIntValue("is_default"));
    }

    @Test
    public void deletingInTheManageScreenRemovesTheAddress() {
        login("admin", "admin123");
        ManageShippingAddressActivity manage = AppDriver.start(ManageShippingAddressActivity.class,
                new Intent(app, ManageShippingAddressActivity.class));
        AppDriver.waitFor(() -> AppDriver.texts(decor(manage)).contains("人民大道1号"));
        slowClick(row(manage.findViewById(R.id.recyclerView), 0).findViewById(R.id.ll_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick(); // 确定删除这个收货地址吗？
        AppDriver.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The only seeded address is deleted, so the list is empty and the empty view shows.
        assertEquals(0, server.state().addresses.size());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.ll_empty_address).getVisibility());
    }

    // ---- helpers ----

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * slowClick is used for every view tapped by id in these tests.
     */
    private static void click(Activity activity, int id) {
        slowClick(activity.findViewById(id));
    }

    /**
     * Reads a user record from the server by uid: 1 is admin, 2 is 小白 and 3 is 老王, going by the
     * logins and balances checked in the tests.
     */
    private JSONObject user(int uid) {
        return server.state().users.get(uid);
    }

    /**
     * Logs in through LoginActivity and shows the main screen it leads to (which loads the site's
     * settings and signs in to the chat service).
     */
    private MainTabActivity login(String name, String password) {
        AppDriver.loginAs(name, password);
        MainTabActivity main = AppDriver.start(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        // The main screen loads the site's settings on start, and the wallet and pay screens read
        // them, so later steps wait for them.
        AppDriver.waitFor(() -> AppConfig2.getInstance().getBaseSettingData() != null);
        // The empty loop drains the activities the main screen starts by itself, so later follow
        // and nextStarted calls see only what the test starts.
        while (AppDriver.nextStarted() != null) {
            // screens the main tab opens by itself
        }
        return main;
    }

    /** Logs in, then opens the wallet from the main screen's drawer ("我的钱包"). */
    private MyWalletDetailActivity openWallet(String name, String password) {
        MainTabActivity main = login(name, password);
        main.findViewById(R.id.ll_wallet).performClick();
        MyWalletDetailActivity wallet = AppDriver.follow(MyWalletDetailActivity.class);
        // The balance text is empty until the wallet's data arrives.
        AppDriver.waitFor(() -> text(wallet, R.id.tv_balance).length() > 0);
        return wallet;
    }

    private PayActivity openPay() {
        PayActivity pay = AppDriver.follow(PayActivity.class);
        // The ways to pay come from the server; the test waits until the list has rows before
        // tapping one.
        AppDriver.waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return pay;
    }

    /** Taps a way to pay: 1 Alipay, 2 WeChat, 3 balance, 4 gold. */
    private static void payRow(PayActivity pay, int row) {
        // The row is scrolled into view first, then its root view is tapped; the clock moves 100
        // ms so the chosen way can start its request or dialog.
        row(pay.findViewById(R.id.recyclerView), row).findViewById(R.id.rl_root).performClick();
        AppDriver.advance(100);
    }

    /** Types six digits into the pay password dialog (PayPwdDialog). */
    /** Types six digits into the pay password dialog (PayPwdDialog). */
    private static void typePayPassword(String digits) {
        // Relies on the pay password dialog being the last dialog shown; setting all six digits at
        // once is enough to submit them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        findPayPwd(dialog.getWindow().getDecorView()).setText(digits);
    }

    /**
     * Depth-first search of the view tree for the first PayPwdEditText, returning null if there is
     * none.
     */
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
        login(name, password);
        // The wait ends once the chat client reports a previous login, which the main screen
        // brings about after login.
        AppDriver.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
    }

    /** Logs out (as the settings screen does) and in as another user. */
    private void switchUser(String name, String password) {
        // A one-element array lets the callback set the flag; both success and failure end the
        // wait, so a failed logout still goes on to the new login.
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
        // The short advance lets the chat screen load its messages before the test looks at them.
        AppDriver.advance(100);
        return chat;
    }

    /** The window of the dialog fragment the screen shows last, or null. */
    private static View shownDialog(FragmentActivity activity) {
        // Searches the fragments from the last added back, returning the window of the first
        // dialog fragment whose dialog is showing, so a newer dialog wins over an older one.
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /**
     * Waits for any showing dialog fragment and returns its window, which tests then search by id
     * or by text.
     */
    private static View waitForDialog(FragmentActivity activity) {
        AppDriver.waitFor(() -> shownDialog(activity) != null);
        return shownDialog(activity);
    }

    /** The row at this position of a list, scrolled into view as a user would. */
    private static View row(RecyclerView list, int position) {
        // Scrolling then moving the clock 50 ms lays out the row; a position that is still not
        // laid out would make findViewHolderForAdapterPosition return null.
        list.scrollToPosition(position);
        AppDriver.advance(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of a list that shows this text. */
    private static void clickRow(RecyclerView list, String label) {
        // Checks rows from the top, scrolling each into view, and taps the first whose texts
        // contain the label; none matching fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (AppDriver.texts(row).contains(label)) {
                slowClick(row);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps the last card (red packet) message of the chat. */
    private static void clickCard(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // Walks the messages from the newest back and taps the first whose card view is visible,
        // so the most recent red packet is opened.
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            View card = row(list, i).findViewById(R.id.ll_card);
            if (card.getVisibility() == View.VISIBLE) {
                card.performClick();
                return;
            }
        }
        throw new AssertionError("no red packet in the chat");
    }
}
