// Stand-in for the app's server (which can't be had): the wallet/*, order/*, package/*, evnelope/*,
// gift/*, reward/* and address/* routes of the backend replacement. Money is kept in cents. Orders
// (recharge, gold, cash gifts, cash rewards, red packets) are paid from the balance only, with the
// pay password (md5 of the digits, as ScreenUtil.encryptPassword sends it); Alipay and WeChat pay
// hand out a payment request but the order stays unpaid. Red packets are funded from the balance
// and opened by others; gifts cost gold (or cash through an order); rewards move gold or cash to
// the author; addresses have one default.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Route;
import backend.BackendServer.UserRoute;

import static backend.UserRoutes.obj;
import static backend.UserRoutes.str;

final class WalletRoutes {

    /** Red packet sources (package/send): 1 private chat, 2 group, 3 thread, 4 pai post. */
    static final int SOURCE_CHAT = 1;
    static final int SOURCE_GROUP = 2;
    static final int SOURCE_THREAD = 3;
    static final int SOURCE_SIDE = 4;

    private WalletRoutes() {
    }

    static void register(Map<String, Route> r) {
        r.put("wallet/account", (UserRoute) WalletRoutes::account);
        r.put("wallet/bill-list", (UserRoute) WalletRoutes::billList);
        r.put("wallet/bill-info", (UserRoute) WalletRoutes::billInfo);
        r.put("wallet/recharge", (UserRoute) WalletRoutes::recharge);
        r.put("wallet/buy-gold", (UserRoute) WalletRoutes::buyGold);
        r.put("wallet/cash-index", (UserRoute) WalletRoutes::cashIndex);
        r.put("wallet/cash-apply", (UserRoute) WalletRoutes::cashApply);
        r.put("wallet/find-payment-key", (UserRoute) WalletRoutes::setPayPassword);
        r.put("wallet/gift-list", (UserRoute) WalletRoutes::giftList);
        r.put("wallet/third-party", (UserRoute) WalletRoutes::thirdParty);
        r.put("order/get-order-for-pay", (UserRoute) WalletRoutes::orderForPay);
        r.put("order/pay-order", (UserRoute) WalletRoutes::payOrder);
        r.put("order/pay-result", (UserRoute) WalletRoutes::payResult);
        r.put("order/close-order", (UserRoute) WalletRoutes::closeOrder);
        r.put("package/send", (UserRoute) WalletRoutes::packetSend);
        r.put("package/open", (UserRoute) WalletRoutes::packetOpen);
        r.put("package/detail", (UserRoute) WalletRoutes::packetDetail);
        r.put("package/record", (UserRoute) WalletRoutes::packetRecord);
        r.put("evnelope/user-evnelope", (UserRoute) WalletRoutes::envelopes);
        r.put("evnelope/confirm-receive", (UserRoute) WalletRoutes::envelopeReceive);
        r.put("evnelope/consume", (UserRoute) WalletRoutes::envelopeConsume);
        r.put("gift/dialog", WalletRoutes::giftDialog);
        r.put("gift/send", (UserRoute) WalletRoutes::giftSend);
        r.put("gift/convert-index", (UserRoute) WalletRoutes::convertIndex);
        r.put("gift/convert", (UserRoute) WalletRoutes::convert);
        r.put("gift/convert-list", (UserRoute) WalletRoutes::convertList);
        r.put("user/mygift-receive", (UserRoute) WalletRoutes::giftsReceived);
        r.put("user/mygift-send", (UserRoute) WalletRoutes::giftsSent);
        r.put("reward/reward", (UserRoute) WalletRoutes::reward);
        r.put("reward/reward-list", WalletRoutes::rewardList);
        r.put("reward/my-list", (UserRoute) WalletRoutes::myRewards);
        r.put("address/list", (UserRoute) WalletRoutes::addressList);
        r.put("address/add", (UserRoute) c -> saveAddress(c, null));
        r.put("address/modify", (UserRoute) c -> {
            JSONObject a = c.state.addresses.get(c.str("aid"));
            if (a == null || a.getIntValue("uid") != c.uid()) {
                return Call.fail(1, "地址不存在");
            }
            return saveAddress(c, a);
        });
        r.put("address/delete", (UserRoute) WalletRoutes::addressDelete);
        r.put("address/set-default", (UserRoute) WalletRoutes::addressSetDefault);
        r.put("address/get-provinces", c -> regions(c.state, 0));
        r.put("address/get-cities", c -> regions(c.state, c.integer("id")));
        r.put("address/get-areas", c -> regions(c.state, c.integer("id")));
    }

    static JSONObject base(State s) {
        return s.setting("base_setting");
    }

    // ---- wallet ----

    static Object account(Call c) {
        State s = c.state;
        JSONObject u = c.user();
        JSONObject w = s.setting("wallet");
        String tips = "";
        int tipsType = 3;
        if (str(u, "phone").isEmpty()) {
            tips = "为了您的账户安全，请先绑定手机号";
            tipsType = 1;
        } else if (str(u, "pay_password").isEmpty()) {
            tips = "您还没有设置支付密码，去设置";
            tipsType = 2;
        }
        return Call.ok(obj("balance", State.money(u.getLongValue("balance")), "gold", "" + u.getIntValue("gold"),
                "gold_name", base(s).getString("gold_name"), "gold_store_name", w.getString("gold_store_name"),
                "pay", base(s).getIntValue("open_pay"), "charge", w.getIntValue("charge"), "cash", w.getIntValue("cash"),
                "buy_gold", base(s).getIntValue("open_buy_gold"), "buy_gold_cash", State.money(w.getLongValue("gold_price")),
                "buy_gold_str", "1" + base(s).getString("gold_name"), "gift", w.getIntValue("gift"),
                "record", s.url("wap/bills?uid=" + c.uid()), "tips", tips, "tips_type", tipsType));
    }

    /** type 1: every bill line; type 2: income only. */
    static Object billList(Call c) {
        State s = c.state;
        boolean incomeOnly = c.integer("type") == 2;
        List<JSONObject> list = s.bills.newest(b -> b.getIntValue("uid") == c.uid() && (!incomeOnly || b.getLongValue("amount") > 0));
        JSONArray out = new JSONArray();
        for (JSONObject b : Call.page(list, c.page(), 10)) {
            long amt = b.getLongValue("amount");
            out.add(obj("id", "" + b.getIntValue("id"), "amount", (amt > 0 ? "+" : "-") + State.money(Math.abs(amt)),
                    "date", State.date(b.getLongValue("time"), "yyyy-MM-dd HH:mm"), "type", b.getString("type")));
        }
        return Call.ok(out);
    }

    static Object billInfo(Call c) {
        JSONObject b = c.state.bills.get(c.str("id"));
        if (b == null || b.getIntValue("uid") != c.uid()) {
            return Call.fail(1, "账单不存在");
        }
        long amt = b.getLongValue("amount");
        return Call.ok(obj("amount", (amt > 0 ? "+" : "-") + State.money(Math.abs(amt)), "account_balance", State.money(b.getLongValue("balance_after")),
                "date", State.date(b.getLongValue("time"), "yyyy-MM-dd HH:mm:ss"), "note", str(b, "note"), "type", b.getString("type"),
                "type2", amt > 0 ? "收入" : "支出", "pay_type", str(b, "pay_type"), "trade_no", str(b, "trade_no"),
                "out_trade_no", "BK" + b.getIntValue("id")));
    }

    static JSONObject newOrder(State s, int uid, String kind, String title, long cents) {
        JSONObject o = obj("uid", uid, "kind", kind, "title", title, "amount", cents, "status", 0, "created", State.now());
        return s.orders.add(o);
    }

    /** An unpaid order for amount yuan; it adds to the balance once paid. */
    static Object recharge(Call c) {
        State s = c.state;
        long cents = State.cents(c.number("amount"));
        double min = base(s).getDoubleValue("min_charge");
        if (cents <= 0 || cents < State.cents(min)) {
            return Call.fail(1, "充值金额不能少于" + min + "元");
        }
        JSONObject o = newOrder(s, c.uid(), "recharge", "余额充值", cents);
        JSONObject out = Call.ok();
        out.put("data", o.getIntValue("order_id"));
        return out;
    }

    /** An unpaid order for gold at the seed's price each. */
    static Object buyGold(Call c) {
        State s = c.state;
        int gold = c.integer("gold");
        if (base(s).getIntValue("open_buy_gold") != 1) {
            return Call.fail(1, "暂未开放购买");
        }
        if (gold <= 0) {
            return Call.fail(1, "请输入购买数量");
        }
        JSONObject o = newOrder(s, c.uid(), "gold", "购买" + gold + base(s).getString("gold_name"), gold * s.setting("wallet").getLongValue("gold_price"));
        o.put("gold", gold);
        JSONObject out = Call.ok();
        out.put("data", o.getIntValue("order_id"));
        return out;
    }

    static Object cashIndex(Call c) {
        State s = c.state;
        JSONObject u = c.user();
        JSONObject w = s.setting("wallet");
        JSONObject bind = u.getJSONObject("bind");
        return Call.ok(obj("balance", State.money(u.getLongValue("balance")), "fee", w.getDoubleValue("cash_fee"),
                "fee_min", w.getDouble("cash_fee_min"), "fee_max", w.getDouble("cash_fee_max"),
                "min", w.getFloatValue("cash_min"), "max", State.money(u.getLongValue("balance")),
                "nickname", bind != null && bind.containsKey("2") ? u.getString("username") : "",
                "phone", str(u, "phone").isEmpty() ? 0 : 1, "pwd", str(u, "pay_password").isEmpty() ? 0 : 1,
                "tips", "提现将在1-3个工作日内到账"));
    }

    static String checkPayPassword(JSONObject u, String key) {
        if (str(u, "pay_password").isEmpty()) {
            return "请先设置支付密码";
        }
        if (!u.getString("pay_password").equals(key)) {
            return "支付密码错误";
        }
        return null;
    }

    static Object cashApply(Call c) {
        State s = c.state;
        JSONObject u = c.user();
        String bad = checkPayPassword(u, c.str("key"));
        if (bad != null) {
            return Call.fail(1, bad);
        }
        JSONObject w = s.setting("wallet");
        long cents = State.cents(c.number("amt"));
        if (cents < State.cents(w.getDoubleValue("cash_min"))) {
            return Call.fail(1, "提现金额不能少于" + w.getString("cash_min") + "元");
        }
        // cash_fee is a percentage (MyWalletWithdrawalActivity shows money * fee / 100)
        long fee = Math.round(cents * w.getDoubleValue("cash_fee") / 100);
        fee = Math.max(fee, State.cents(w.getDoubleValue("cash_fee_min")));
        fee = Math.min(fee, State.cents(w.getDoubleValue("cash_fee_max")));
        if (cents + fee > u.getLongValue("balance")) {
            return Call.fail(1, "余额不足");
        }
        u.put("balance", u.getLongValue("balance") - cents - fee);
        s.bill(c.uid(), "提现", -(cents + fee), "提现" + State.money(cents) + "元，手续费" + State.money(fee) + "元", "微信", "");
        return Call.okText("提现申请已提交", null);
    }

    /** Sets the pay password (key = md5 of the digits) after the SMS code sent to the bound phone. */
    static Object setPayPassword(Call c) {
        State s = c.state;
        JSONObject u = c.user();
        String phone = str(u, "phone");
        if (phone.isEmpty()) {
            return Call.fail(1, "请先绑定手机号");
        }
        if (!UserRoutes.smsOk(s, phone, c.str("code"))) {
            return Call.fail(1, "验证码错误");
        }
        if (c.str("key").length() != 32) {
            return Call.fail(1, "支付密码格式错误");
        }
        u.put("pay_password", c.str("key"));
        s.smsCodes.remove(phone);
        return Call.okText("支付密码设置成功", null);
    }

    static Object thirdParty(Call c) {
        JSONObject bind = c.user().getJSONObject("bind");
        return Call.ok(obj("is_bind_qq", bind != null && bind.containsKey("1") ? 1 : 0,
                "is_bind_wx", bind != null && bind.containsKey("2") ? 1 : 0,
                "is_bind_wb", bind != null && bind.containsKey("3") ? 1 : 0));
    }

    // ---- orders ----

    static JSONObject myOrder(Call c, String key) {
        JSONObject o = c.state.orders.get(c.str(key));
        return o == null || o.getIntValue("uid") != c.uid() ? null : o;
    }

    static JSONArray addressRows(State s, int uid) {
        JSONArray out = new JSONArray();
        List<JSONObject> list = s.addresses.where(a -> a.getIntValue("uid") == uid);
        list.sort((a, b) -> b.getIntValue("is_default") - a.getIntValue("is_default"));
        for (JSONObject a : list) {
            out.add(obj("aid", a.getIntValue("aid"), "name", a.getString("name"), "mobile", a.getString("mobile"),
                    "province", a.getString("province"), "city", a.getString("city"), "area", a.getString("area"),
                    "detail", a.getString("detail"), "is_default", a.getIntValue("is_default")));
        }
        return out;
    }

    static Object orderForPay(Call c) {
        JSONObject o = myOrder(c, "order_id");
        if (o == null) {
            return Call.fail(1, "订单不存在");
        }
        if (o.getIntValue("status") == 1) {
            return Call.fail(1, "订单已支付");
        }
        if (o.getIntValue("status") == 2) {
            return Call.fail(1, "订单已关闭");
        }
        JSONObject u = c.user();
        return Call.ok(obj("title", o.getString("title"), "amount", State.money(o.getLongValue("amount")),
                "balance", State.money(u.getLongValue("balance")), "gold", "" + u.getIntValue("gold"),
                "need_address", o.getIntValue("need_address"), "address", addressRows(c.state, c.uid())));
    }

    /** pay_type 2 balance (+ pay password), 1 gold, 4 WeChat and 8 Alipay (requests only: stays unpaid). */
    static Object payOrder(Call c) {
        State s = c.state;
        JSONObject o = myOrder(c, "order_id");
        if (o == null) {
            return Call.fail(1, "订单不存在");
        }
        if (o.getIntValue("status") != 0) {
            return Call.fail(1, o.getIntValue("status") == 1 ? "订单已支付" : "订单已关闭");
        }
        JSONObject u = c.user();
        int payType = c.integer("pay_type");
        o.put("msg", c.str("msg"));
        o.put("address_id", c.integer("address_id"));
        switch (payType) {
            case 2: {
                if ("recharge".equals(o.getString("kind"))) {
                    return Call.fail(1, "充值订单不能使用余额支付");
                }
                String bad = checkPayPassword(u, c.str("password"));
                if (bad != null) {
                    return Call.fail(1, bad);
                }
                long amount = o.getLongValue("amount");
                if (u.getLongValue("balance") < amount) {
                    return Call.fail(1, "余额不足");
                }
                u.put("balance", u.getLongValue("balance") - amount);
                s.bill(c.uid(), o.getString("title"), -amount, "订单" + o.getIntValue("order_id"), "余额", "BK" + o.getIntValue("order_id"));
                settle(s, o, "余额");
                return Call.okText("支付成功", obj("ali", "", "wx", null));
            }
            case 1: {
                int goldPrice = o.getIntValue("gold_price");
                if (goldPrice <= 0) {
                    return Call.fail(1, "该订单不支持" + base(s).getString("gold_name") + "支付");
                }
                if (u.getIntValue("gold") < goldPrice) {
                    return Call.fail(815, base(s).getString("gold_name") + "不足");
                }
                u.put("gold", u.getIntValue("gold") - goldPrice);
                settle(s, o, base(s).getString("gold_name"));
                return Call.okText("支付成功", obj("ali", "", "wx", null));
            }
            case 8:
                o.put("pay_type", "支付宝");
                // The order string here has no sign and no biz_content, and out_trade_no,
                // total_amount and subject sit at its top level. In Alipay's app-pay order string,
                // those business fields go inside the biz_content JSON, and the whole string is
                // signed with the merchant's private key.
                return Call.ok(obj("ali", "app_id=backend&method=alipay.trade.app.pay&out_trade_no=BK" + o.getIntValue("order_id")
                        + "&total_amount=" + State.money(o.getLongValue("amount")) + "&subject=" + o.getString("title"), "wx", null));
            case 4:
                o.put("pay_type", "微信");
                // Here prepayid is "wx" plus the order id, and sign is only the md5 of "BK" plus
                // the order id. In WeChat Pay, prepayid comes back from WeChat's unified-order
                // call, and sign is computed over all the other fields with the merchant's API
                // key.
                return Call.ok(obj("ali", "", "wx", obj("appid", "wxbackend", "partnerid", "backend", "prepayid", "wx" + o.getIntValue("order_id"),
                        "packageValue", "Sign=WXPay", "noncestr", Call.md5("" + System.nanoTime()).substring(0, 16),
                        "timestamp", "" + State.now(), "sign", Call.md5("BK" + o.getIntValue("order_id")))));
            default:
                return Call.fail(1, "不支持的支付方式");
        }
    }

    /** The effect of a paid order. */
    static void settle(State s, JSONObject o, String payType) {
        o.put("status", 1);
        o.put("pay_type", payType);
        o.put("paid", State.now());
        int uid = o.getIntValue("uid");
        JSONObject u = s.user(uid);
        switch (o.getString("kind")) {
            case "recharge":
                u.put("balance", u.getLongValue("balance") + o.getLongValue("amount"));
                s.bill(uid, "余额充值", o.getLongValue("amount"), "充值订单" + o.getIntValue("order_id"), payType, "BK" + o.getIntValue("order_id"));
                break;
            case "gold":
                u.put("gold", u.getIntValue("gold") + o.getIntValue("gold"));
                break;
            case "gift": {
                JSONObject log = s.giftLogs.get(o.getIntValue("ref"));
                if (log != null) {
                    log.put("paid", 1);
                }
                break;
            }
            case "reward": {
                JSONObject r = s.rewards.get(o.getIntValue("ref"));
                if (r != null) {
                    r.put("paid", 1);
                    JSONObject to = s.user(r.getIntValue("to_uid"));
                    long cents = State.cents(r.getDoubleValue("cash"));
                    to.put("balance", to.getLongValue("balance") + cents);
                    s.bill(to.getIntValue("uid"), "收到打赏", cents, "来自" + s.name(uid) + "的打赏", "余额", "");
                }
                break;
            }
            case "packet": {
                JSONObject p = s.packets.get(o.getIntValue("ref"));
                if (p != null) {
                    p.put("status", 1);
                    p.put("paid", State.now());
                }
                break;
            }
            default:
                break;
        }
    }

    /** The app reports what the pay SDK said; the order's state is the server's own. */
    static Object payResult(Call c) {
        JSONObject o = myOrder(c, "order_id");
        if (o == null) {
            return Call.fail(1, "订单不存在");
        }
        o.put("client_result", c.integer("result"));
        return Call.okText(o.getIntValue("status") == 1 ? "支付成功" : "订单未支付", null);
    }

    static Object closeOrder(Call c) {
        JSONObject o = myOrder(c, "order_id");
        if (o == null) {
            return Call.fail(1, "订单不存在");
        }
        if (o.getIntValue("status") == 1) {
            return Call.fail(1, "订单已支付");
        }
        o.put("status", 2);
        return Call.okText("订单已取消", null);
    }

    // ---- red packets ----

    /**
     * A red packet of num shares summing to sum yuan (type 0 equal shares, 1 random "lucky" ones),
     * for a chat, group, thread or pai post; answered with the order that funds it.
     */
    static Object packetSend(Call c) {
        State s = c.state;
        JSONObject b = base(s);
        if (b.getIntValue("open_envelope") != 1) {
            return Call.fail(1, "红包功能未开放");
        }
        int num = c.integer("num");
        long cents = State.cents(c.number("sum"));
        int source = c.integer("source");
        boolean chat = source == SOURCE_CHAT || source == SOURCE_GROUP;
        int maxNum = chat ? b.getIntValue("package_chat_num") : b.getIntValue("package_share_num");
        double min = chat ? b.getDoubleValue("package_chat_min") : b.getDoubleValue("package_share_min");
        double max = chat ? b.getDoubleValue("package_chat_max") : b.getDoubleValue("package_share_max");
        if (num <= 0 || num > maxNum) {
            return Call.fail(1, "红包个数为1-" + maxNum + "个");
        }
        if (cents < num || cents < State.cents(min) || cents > State.cents(max)) {
            return Call.fail(1, "红包金额为" + min + "-" + max + "元，每个至少0.01元");
        }
        JSONArray shares = new JSONArray();
        long left = cents;
        for (int i = 0; i < num; i++) {
            long share;
            if (i == num - 1) {
                share = left;
            } else if (c.integer("type") == 1) {
                long maxShare = left - (num - i - 1);
                share = 1 + (long) (s.random.nextDouble() * Math.max(0, Math.min(maxShare, 2 * left / (num - i)) - 1));
            } else {
                share = cents / num;
            }
            shares.add(share);
            left -= share;
        }
        String msg = c.str("msg").trim().isEmpty() ? "恭喜发财，大吉大利" : c.str("msg").trim();
        JSONObject p = s.packets.add(obj("uid", c.uid(), "type", c.integer("type"), "source", source, "source_id", c.integer("source_id"),
                "num", num, "sum", cents, "msg", msg, "shares", shares, "grabs", new JSONArray(), "status", 0,
                "created", State.now(), "expire", State.now() + 86400));
        JSONObject o = newOrder(s, c.uid(), "packet", "发红包", cents);
        o.put("ref", p.getIntValue("package_id"));
        p.put("order_id", o.getIntValue("order_id"));
        JSONObject out = Call.ok();
        out.put("data", o.getIntValue("order_id"));
        return out;
    }

    /** The packet a paid packet order funds, by packet id (package_id) or by its order id. */
    static JSONObject packet(State s, String id) {
        JSONObject p = s.packets.get(id);
        if (p == null) {
            int orderId = Call.toInt(id, 0);
            p = s.packets.first(x -> x.getIntValue("order_id") == orderId);
        }
        return p;
    }

    static JSONObject grabOf(JSONObject p, int uid) {
        for (Object o : p.getJSONArray("grabs")) {
            if (((JSONObject) o).getIntValue("uid") == uid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** 0 no packet to show, 1 one I can still open, 2 opened by me or gone. */
    static int packetStatusFor(State s, JSONObject p, int uid) {
        if (p.getIntValue("status") != 1) {
            return 0;
        }
        if (uid != 0 && grabOf(p, uid) != null) {
            return 2;
        }
        return p.getJSONArray("shares").isEmpty() || p.getLongValue("expire") < State.now() ? 2 : 1;
    }

    /** status 1 got msg yuan, 2 already opened (details), 3 none left, 4 expired. */
    static Object packetOpen(Call c) {
        State s = c.state;
        JSONObject p = packet(s, c.str("package_id"));
        if (p == null || p.getIntValue("status") != 1) {
            return Call.fail(1, "红包不存在");
        }
        int me = c.uid();
        if (grabOf(p, me) != null || (p.getIntValue("uid") == me && p.getIntValue("source") == SOURCE_CHAT)) {
            return Call.ok(obj("status", 2, "msg", "你已领取过该红包"));
        }
        if (p.getLongValue("expire") < State.now()) {
            return Call.ok(obj("status", 4, "msg", "该红包已过期"));
        }
        JSONArray shares = p.getJSONArray("shares");
        if (shares.isEmpty()) {
            return Call.ok(obj("status", 3, "msg", "手慢了，红包派完了"));
        }
        long amt = shares.getLongValue(0);
        shares.remove(0);
        p.getJSONArray("grabs").add(obj("uid", me, "amt", amt, "time", State.now()));
        JSONObject u = c.user();
        u.put("balance", u.getLongValue("balance") + amt);
        s.bill(me, "领取红包", amt, "来自" + s.name(p.getIntValue("uid")) + "的红包", "余额", "");
        return Call.ok(obj("status", 1, "msg", State.money(amt) + "元"));
    }

    static Object packetDetail(Call c) {
        State s = c.state;
        JSONObject p = packet(s, c.str("package_id"));
        if (p == null || p.getIntValue("status") != 1) {
            return Call.fail(1, "红包不存在");
        }
        JSONArray grabs = p.getJSONArray("grabs");
        long best = 0;
        long got = 0;
        for (Object o : grabs) {
            best = Math.max(best, ((JSONObject) o).getLongValue("amt"));
            got += ((JSONObject) o).getLongValue("amt");
        }
        JSONArray users = new JSONArray();
        List<Object> page = Call.page(new ArrayList<>(grabs), c.page(), 20);
        for (Object o : page) {
            JSONObject g = (JSONObject) o;
            users.add(obj("user_id", "" + g.getIntValue("uid"), "nickname", s.name(g.getIntValue("uid")), "avatar", s.avatar(g.getIntValue("uid")),
                    "amt", State.money(g.getLongValue("amt")), "time", State.date(g.getLongValue("time"), "MM-dd HH:mm"),
                    "lucky", p.getIntValue("type") == 1 && p.getJSONArray("shares").isEmpty() && g.getLongValue("amt") == best ? 1 : 0));
        }
        JSONObject mine = grabOf(p, c.uid());
        boolean last = c.page() * 20 >= grabs.size();
        return Call.ok(obj("user_id", "" + p.getIntValue("uid"), "username", s.name(p.getIntValue("uid")), "avatar", s.avatar(p.getIntValue("uid")),
                "msg", p.getString("msg"), "type", p.getIntValue("type"), "amt", mine == null ? "" : State.money(mine.getLongValue("amt")),
                "summary", "已领取" + grabs.size() + "/" + p.getIntValue("num") + "个，共" + State.money(got) + "/" + State.money(p.getLongValue("sum")) + "元",
                "bottom", last ? "未领取的红包将于24小时后退回" : "", "users", users));
    }

    /** The packets I opened (type 1) or sent (type 2). */
    static Object packetRecord(Call c) {
        State s = c.state;
        JSONArray out = new JSONArray();
        List<JSONObject> rows = new ArrayList<>();
        if (c.integer("type") == 2) {
            for (JSONObject p : s.packets.newest(p -> p.getIntValue("uid") == c.uid() && p.getIntValue("status") == 1)) {
                rows.add(obj("id", "" + p.getIntValue("package_id"), "amt", State.money(p.getLongValue("sum")), "msg", p.getString("msg"),
                        "time", State.date(p.getLongValue("created"), "yyyy-MM-dd HH:mm")));
            }
        } else {
            for (JSONObject p : s.packets.newest(p -> grabOf(p, c.uid()) != null)) {
                JSONObject g = grabOf(p, c.uid());
                rows.add(obj("id", "" + p.getIntValue("package_id"), "amt", State.money(g.getLongValue("amt")), "msg", p.getString("msg"),
                        "time", State.date(g.getLongValue("time"), "yyyy-MM-dd HH:mm")));
            }
        }
        out.addAll(Call.page(rows, c.page(), 10));
        return Call.ok(out);
    }

    // ---- activity red packets ("envelopes") ----

    static Object envelopes(Call c) {
        State s = c.state;
        JSONArray out = new JSONArray();
        for (JSONObject e : Call.page(s.envelopes.newest(e -> e.getIntValue("uid") == c.uid()), c.page(), 10)) {
            JSONObject row = e.clone();
            row.remove("uid");
            row.remove("code");
            row.put("get_time", State.date(e.getLongValue("got"), "yyyy-MM-dd"));
            row.put("real_code", str(e, "code").isEmpty() ? 0 : 1);
            out.add(row);
        }
        return Call.ok(out);
    }

    /**
     * Envelope status as the app's list shows it: 1 not opened yet, 4 opened and waiting for the
     * receive confirmation, 5 received. Confirming takes the code printed on it (when it has one,
     * real_code 1); its reward goes to the balance.
     */
    static Object envelopeReceive(Call c) {
        State s = c.state;
        JSONObject e = s.envelopes.get(c.str("user_envelope_id"));
        if (e == null || e.getIntValue("uid") != c.uid()) {
            return Call.fail(1, "红包不存在");
        }
        if (e.getIntValue("status") == 5) {
            return Call.fail(1, "该红包已领取");
        }
        if (e.getIntValue("status") != 4) {
            return Call.fail(1, "请先拆开红包");
        }
        if (!str(e, "code").isEmpty() && !str(e, "code").equals(c.str("code").trim())) {
            return Call.fail(1, "兑换码错误");
        }
        e.put("status", 5);
        long cents = State.cents(e.getDoubleValue("reward"));
        JSONObject u = c.user();
        u.put("balance", u.getLongValue("balance") + cents);
        s.bill(c.uid(), "活动红包", cents, e.getString("name"), "余额", "");
        return Call.okText("领取成功", null);
    }

    static Object envelopeConsume(Call c) {
        JSONObject e = c.state.envelopes.get(c.str("user_envelope_id"));
        if (e == null || e.getIntValue("uid") != c.uid()) {
            return Call.fail(1, "红包不存在");
        }
        if (e.getIntValue("status") == 1) {
            e.put("status", 4);
            e.put("open_time", State.date(State.now(), "yyyy-MM-dd HH:mm"));
        }
        return Call.ok();
    }

    // ---- gifts ----

    static Object giftDialog(Call c) {
        State s = c.state;
        JSONArray gifts = new JSONArray();
        for (JSONObject g : s.gifts.all()) {
            gifts.add(obj("gid", g.getIntValue("gid"), "name", g.getString("name"), "cover", s.url(g.getString("cover")),
                    "gold", "" + g.getIntValue("gold"), "cash", str(g, "cash"), "hot", g.getIntValue("hot"), "type", g.getIntValue("type")));
        }
        return Call.ok(obj("gifts", gifts, "gold", c.user() == null ? "0" : "" + c.user().getIntValue("gold")));
    }

    /** Gold gifts are paid at once (815 when gold is short); cash gifts make an order to pay. */
    static Object giftSend(Call c) {
        State s = c.state;
        JSONObject g = s.gifts.get(c.integer("gid"));
        if (g == null) {
            return Call.fail(1, "礼物不存在");
        }
        int num = Math.max(1, c.integer("num"));
        JSONObject to = s.user(c.integer("to_uid"));
        if (to == null) {
            return Call.fail(1100, "该用户不存在");
        }
        if (to.getIntValue("uid") == c.uid()) {
            return Call.fail(1, "不能给自己送礼物");
        }
        JSONObject u = c.user();
        int type = c.integer("type");
        String target = type == 1 ? "thread" : type == 4 ? "user" : "side";
        JSONObject log = obj("uid", c.uid(), "to_uid", to.getIntValue("uid"), "gid", g.getIntValue("gid"), "num", num,
                "target", target, "target_id", c.integer("target_id"), "time", State.now());
        if (g.getIntValue("type") == 2) {
            long cents = State.cents(g.getDoubleValue("cash")) * num;
            log.put("cost", cents / 100.0);
            log.put("cash", cents);
            log.put("paid", 0);
            s.giftLogs.add(log);
            JSONObject o = newOrder(s, c.uid(), "gift", "赠送" + g.getString("name") + "x" + num, cents);
            o.put("ref", log.getIntValue("id"));
            return Call.ok(obj("is_pay", 0, "order_id", "" + o.getIntValue("order_id")));
        }
        int gold = g.getIntValue("gold") * num;
        if (u.getIntValue("gold") < gold) {
            return Call.fail(815, base(s).getString("gold_name") + "不足");
        }
        u.put("gold", u.getIntValue("gold") - gold);
        log.put("cost", (double) gold);
        log.put("gold", gold);
        log.put("paid", 1);
        s.giftLogs.add(log);
        return Call.okText("赠送成功", obj("is_pay", 1, "order_id", ""));
    }

    static List<JSONObject> paidGifts(State s, boolean received, int uid) {
        return s.giftLogs.newest(l -> l.getIntValue("paid") == 1 && l.getIntValue(received ? "to_uid" : "uid") == uid);
    }

    /** Gift counts of a user's received gifts, per gift (GiftDataEntity). */
    static JSONArray receivedGiftCounts(State s, int uid) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JSONObject l : paidGifts(s, true, uid)) {
            counts.merge(l.getIntValue("gid"), l.getIntValue("num"), Integer::sum);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JSONObject g = s.gifts.get(e.getKey());
            out.add(obj("cover", g == null ? "" : s.url(g.getString("cover")), "num", "" + e.getValue()));
        }
        return out;
    }

    /** Popularity: the number of gifts received. */
    static int hotOf(State s, int uid) {
        int hot = 0;
        for (JSONObject l : paidGifts(s, true, uid)) {
            hot += l.getIntValue("num") * Math.max(1, s.gifts.get(l.getIntValue("gid")) == null ? 1 : s.gifts.get(l.getIntValue("gid")).getIntValue("hot"));
        }
        return hot;
    }

    /** Who sent uid the most gifts (HotListEntity). */
    static JSONObject hotList(State s, int uid, int me, int page) {
        Map<Integer, long[]> bySender = new LinkedHashMap<>();
        for (JSONObject l : paidGifts(s, true, uid)) {
            long[] v = bySender.computeIfAbsent(l.getIntValue("uid"), k -> new long[3]);
            v[0] += l.getLongValue("cash");
            v[1] += l.getLongValue("gold");
            JSONObject g = s.gifts.get(l.getIntValue("gid"));
            v[2] += (long) l.getIntValue("num") * (g == null ? 1 : Math.max(1, g.getIntValue("hot")));
        }
        List<Map.Entry<Integer, long[]>> entries = new ArrayList<>(bySender.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue()[2], a.getValue()[2]));
        JSONArray rank = new JSONArray();
        JSONObject mine = null;
        for (int i = 0; i < entries.size(); i++) {
            Map.Entry<Integer, long[]> e = entries.get(i);
            JSONObject u = s.user(e.getKey());
            JSONObject row = obj("sender_id", e.getKey(), "sender_name", s.name(u), "avatar", s.avatar(u), "is_vip", u == null ? 0 : u.getIntValue("vipid"),
                    "rank", "" + (i + 1), "hot", "" + e.getValue()[2], "cash_cost", State.money(e.getValue()[0]), "gold_cost", "" + e.getValue()[1]);
            if (e.getKey() == me) {
                mine = row;
            }
            if (i >= (page - 1) * 10 && i < page * 10) {
                rank.add(row);
            }
        }
        JSONObject viewer = s.user(me);
        if (mine == null && viewer != null) { // the viewer's own line, not on the list (rank 0: PopularityListActivity shows "未上榜")
            mine = obj("sender_id", me, "sender_name", s.name(viewer), "avatar", s.avatar(viewer), "is_vip", viewer.getIntValue("vipid"),
                    "rank", "0", "hot", "0", "cash_cost", "0.00", "gold_cost", "0");
        }
        return obj("hot_king", entries.isEmpty() ? "" : s.name(entries.get(0).getKey()), "rank", rank, "user_send", mine);
    }

    static JSONObject giftRecord(State s, JSONObject l, boolean received) {
        int other = received ? l.getIntValue("uid") : l.getIntValue("to_uid");
        JSONObject u = s.user(other);
        JSONObject g = s.gifts.get(l.getIntValue("gid"));
        String target = l.getString("target");
        return obj("user_id", "" + other, "user_name", s.name(u), "avatar", s.avatar(u), "is_vip", u == null ? 0 : u.getIntValue("vipid"),
                "gift_info", (g == null ? "" : g.getString("name")) + " x" + l.getIntValue("num"),
                "cost", l.containsKey("cash") ? State.money(l.getLongValue("cash")) + "元" : l.getIntValue("gold") + base(s).getString("gold_name"),
                "type", target, "type_name", "thread".equals(target) ? "帖子" : "user".equals(target) ? "主页" : "动态",
                "target_id", "" + l.getIntValue("target_id"));
    }

    /** Unconverted income from received gifts: cash in cents, gold. */
    static long[] giftIncome(State s, JSONObject u) {
        long cash = 0;
        long gold = 0;
        for (JSONObject l : paidGifts(s, true, u.getIntValue("uid"))) {
            cash += l.getLongValue("cash");
            gold += l.getLongValue("gold");
        }
        return new long[]{cash - u.getLongValue("gift_cash_converted"), gold - u.getLongValue("gift_gold_converted")};
    }

    static Object giftsReceived(Call c) {
        State s = c.state;
        long[] income = giftIncome(s, c.user());
        JSONArray log = new JSONArray();
        List<JSONObject> list = paidGifts(s, true, c.uid());
        for (JSONObject l : Call.page(list, c.page(), 10)) {
            log.add(giftRecord(s, l, true));
        }
        int count = 0;
        for (JSONObject l : list) {
            count += l.getIntValue("num");
        }
        return Call.ok(obj("cash", State.money(income[0]), "gold", "" + income[1], "gifts_num", "" + count,
                "cash_convert", 1, "gold_convert", 1, "pay_enable", base(s).getIntValue("open_pay"), "log", log));
    }

    static Object giftsSent(Call c) {
        State s = c.state;
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        List<JSONObject> list = paidGifts(s, false, c.uid());
        for (JSONObject l : list) {
            counts.merge(l.getIntValue("gid"), l.getIntValue("num"), Integer::sum);
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JSONObject g = s.gifts.get(e.getKey());
            items.add(obj("cover", g == null ? "" : s.url(g.getString("cover")), "num", "" + e.getValue()));
        }
        JSONArray log = new JSONArray();
        for (JSONObject l : Call.page(list, c.page(), 10)) {
            log.add(giftRecord(s, l, false));
        }
        return Call.ok(obj("items", items, "log", log));
    }

    static Object giftList(Call c) {
        State s = c.state;
        JSONArray out = new JSONArray();
        for (JSONObject l : Call.page(paidGifts(s, true, c.uid()), c.page(), 10)) {
            JSONObject g = s.gifts.get(l.getIntValue("gid"));
            out.add(obj("cover", g == null ? "" : s.url(g.getString("cover")), "title", (g == null ? "" : g.getString("name")) + " x" + l.getIntValue("num"),
                    "from", s.name(l.getIntValue("uid")), "date", State.date(l.getLongValue("time"), "yyyy-MM-dd HH:mm"),
                    "url", s.scheme() + "user/?uid=" + l.getIntValue("uid")));
        }
        return Call.ok(out);
    }

    static Object convertIndex(Call c) {
        long[] income = giftIncome(c.state, c.user());
        String goldName = base(c.state).getString("gold_name");
        return Call.ok(obj("cash", obj("is_open", 1, "num", State.money(income[0]), "text", "礼物收益可转入余额"),
                "gold", obj("is_open", 1, "num", "" + income[1], "text", "礼物收益可转为" + goldName)));
    }

    /** Moves gift income to the wallet: type 1 cash to the balance, type 2 gold to gold. */
    static Object convert(Call c) {
        State s = c.state;
        JSONObject u = c.user();
        long[] income = giftIncome(s, u);
        if (c.integer("type") == 1) {
            if (income[0] <= 0) {
                return Call.fail(1, "没有可转出的收益");
            }
            u.put("gift_cash_converted", u.getLongValue("gift_cash_converted") + income[0]);
            u.put("balance", u.getLongValue("balance") + income[0]);
            s.bill(c.uid(), "礼物收益", income[0], "礼物收益转入余额", "余额", "");
            s.cashLogs.add(obj("uid", c.uid(), "type", 1, "num", State.money(income[0]), "time", State.now()));
            return Call.ok(obj("title", "转出成功", "msg", State.money(income[0]) + "元已转入余额"));
        }
        if (income[1] <= 0) {
            return Call.fail(1, "没有可转出的收益");
        }
        u.put("gift_gold_converted", u.getLongValue("gift_gold_converted") + income[1]);
        u.put("gold", u.getIntValue("gold") + (int) income[1]);
        s.cashLogs.add(obj("uid", c.uid(), "type", 2, "num", "" + income[1], "time", State.now()));
        return Call.ok(obj("title", "转出成功", "msg", income[1] + base(s).getString("gold_name") + "已到账"));
    }

    static Object convertList(Call c) {
        State s = c.state;
        // the app asks with GiftIncomeActivity's types: 1 cash, 0 gold (kept here as 1 and 2)
        int type = c.integer("type") == 1 ? 1 : 2;
        List<JSONObject> list = s.cashLogs.newest(l -> l.getIntValue("uid") == c.uid() && l.getIntValue("type") == type);
        JSONArray rows = new JSONArray();
        double total = 0;
        for (JSONObject l : list) {
            total += l.getDoubleValue("num");
        }
        for (JSONObject l : Call.page(list, c.page(), 10)) {
            rows.add(obj("num", l.getString("num"), "time", State.date(l.getLongValue("time"), "yyyy-MM-dd HH:mm")));
        }
        return Call.ok(obj("list", rows, "total", type == 1 ? String.format(java.util.Locale.US, "%.2f", total) : "" + (long) total));
    }

    // ---- rewards ----

    /**
     * rewardtype 1 gold (paid at once; data.gold = the reward's id), 2 cash (data.cash = the order
     * to pay); targettype 1 thread, 2 pai post.
     */
    static Object reward(Call c) {
        State s = c.state;
        JSONObject to = s.user(c.integer("touid"));
        if (to == null) {
            return Call.fail(1100, "该用户不存在");
        }
        if (to.getIntValue("uid") == c.uid()) {
            return Call.fail(1, "不能打赏自己");
        }
        double amount = c.number("gold");
        if (amount <= 0) {
            return Call.fail(1, "请选择打赏金额");
        }
        JSONObject u = c.user();
        JSONObject r = obj("uid", c.uid(), "to_uid", to.getIntValue("uid"), "target_id", c.integer("targetid"),
                "target_type", c.integer("targettype"), "desc", c.str("desc"), "time", State.now());
        if (c.integer("rewardtype") == 1) {
            int gold = (int) amount;
            if (u.getIntValue("gold") < gold) {
                return Call.fail(815, base(s).getString("gold_name") + "不足");
            }
            u.put("gold", u.getIntValue("gold") - gold);
            to.put("gold", to.getIntValue("gold") + gold);
            r.put("gold", gold);
            r.put("paid", 1);
            s.rewards.add(r);
            return Call.okText("打赏成功", obj("gold", "" + r.getIntValue("id"), "cash", ""));
        }
        r.put("cash", amount);
        r.put("paid", 0);
        s.rewards.add(r);
        JSONObject o = newOrder(s, c.uid(), "reward", "打赏" + s.name(to), State.cents(amount));
        o.put("ref", r.getIntValue("id"));
        return Call.ok(obj("cash", "" + o.getIntValue("order_id"), "gold", ""));
    }

    /** Rewards of a target (id = target id, type = target type) split into cash and gold lists. */
    static Object rewardList(Call c) {
        State s = c.state;
        int targetId = c.integer("id");
        int targetType = c.integer("type");
        JSONArray cash = new JSONArray();
        JSONArray gold = new JSONArray();
        int floor = 0;
        for (JSONObject r : s.rewards.where(x -> x.getIntValue("paid") == 1 && x.getIntValue("target_id") == targetId
                && (targetType == 0 || x.getIntValue("target_type") == targetType))) {
            JSONObject u = s.user(r.getIntValue("uid"));
            floor++;
            JSONObject row = obj("uid", r.getIntValue("uid"), "username", s.name(u), "avatar", s.avatar(u), "sign", u == null ? "" : str(u, "sign"),
                    "floor", floor + "楼", "followed", c.uid() != 0 && s.follows(c.uid(), r.getIntValue("uid")) ? 1 : 0);
            (r.containsKey("cash") ? cash : gold).add(row);
        }
        return Call.ok(obj("cash", cash, "gold", gold));
    }

    /** Rewards I received: type 1 cash, 2 gold. */
    static Object myRewards(Call c) {
        State s = c.state;
        boolean cash = c.integer("type") == 1;
        List<JSONObject> list = s.rewards.newest(x -> x.getIntValue("paid") == 1 && x.getIntValue("to_uid") == c.uid() && x.containsKey("cash") == cash);
        JSONArray out = new JSONArray();
        for (JSONObject r : Call.page(list, c.page(), 10)) {
            JSONObject u = s.user(r.getIntValue("uid"));
            int targetType = r.getIntValue("target_type");
            out.add(obj("amount", cash ? "+" + State.money(State.cents(r.getDoubleValue("cash"))) : "+" + r.getIntValue("gold"),
                    "avatar", s.avatar(u), "username", s.name(u), "vip", u == null ? 0 : u.getIntValue("vipid"),
                    "date", State.date(r.getLongValue("time"), "yyyy-MM-dd HH:mm"), "desc", str(r, "desc"),
                    "sourceid", "" + r.getIntValue("target_id"), "sourcetype", targetType,
                    "sourcelink", targetType == 2 ? s.scheme() + "side/?sid=" + r.getIntValue("target_id") : s.scheme() + "thread/?tid=" + r.getIntValue("target_id")));
        }
        return Call.ok(out);
    }

    // ---- addresses ----

    static Object addressList(Call c) {
        return Call.ok(addressRows(c.state, c.uid()));
    }

    static void makeDefault(State s, int uid, JSONObject chosen) {
        for (JSONObject a : s.addresses.where(a -> a.getIntValue("uid") == uid)) {
            a.put("is_default", a == chosen ? 1 : 0);
        }
    }

    static Object saveAddress(Call c, JSONObject existing) {
        State s = c.state;
        for (String key : new String[]{"name", "mobile", "province", "city", "detail"}) {
            if (c.str(key).trim().isEmpty()) {
                return Call.fail(1, "请填写完整的收货信息");
            }
        }
        JSONObject a = existing == null ? new JSONObject(true) : existing;
        a.put("uid", c.uid());
        for (String key : new String[]{"name", "mobile", "province", "city", "area", "detail"}) {
            a.put(key, c.str(key).trim());
        }
        boolean first = s.addresses.where(x -> x.getIntValue("uid") == c.uid()).isEmpty();
        if (existing == null) {
            a.put("is_default", 0);
            s.addresses.add(a);
        }
        if (c.integer("is_default") == 1 || first) {
            makeDefault(s, c.uid(), a);
        }
        return Call.okText("保存成功", null);
    }

    static Object addressDelete(Call c) {
        State s = c.state;
        JSONObject a = s.addresses.get(c.str("aid"));
        if (a == null || a.getIntValue("uid") != c.uid()) {
            return Call.fail(1, "地址不存在");
        }
        s.addresses.remove(a.getIntValue("aid"));
        if (a.getIntValue("is_default") == 1) {
            List<JSONObject> rest = s.addresses.where(x -> x.getIntValue("uid") == c.uid());
            if (!rest.isEmpty()) {
                makeDefault(s, c.uid(), rest.get(0));
            }
        }
        return Call.okText("删除成功", null);
    }

    static Object addressSetDefault(Call c) {
        JSONObject a = c.state.addresses.get(c.str("aid"));
        if (a == null || a.getIntValue("uid") != c.uid()) {
            return Call.fail(1, "地址不存在");
        }
        makeDefault(c.state, c.uid(), a);
        return Call.okText("已设为默认地址", null);
    }

    static Object regions(State s, int parent) {
        JSONArray out = new JSONArray();
        for (JSONObject r : s.regionsOf(parent)) {
            out.add(obj("id", r.getIntValue("id"), "name", r.getString("name")));
        }
        return Call.ok(out);
    }
}
