// Stand-in for the app's server (which can't be had): the user/* and meet/* routes of the backend
// replacement. Accounts (register, password / SMS / third-party login, password reset, phone
// binding with server-issued SMS and picture codes), profiles, follows, blacklist, privacy, tags,
// albums, gold and level, and the dating profile ("meet").
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Route;
import backend.BackendServer.UserRoute;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(Map<String, Route> r) {
        r.put("user/login", UserRoutes::login);
        r.put("user/allow-open-image-verifycode", c -> Call.ok(obj("open", captchaOpen(c.state) ? 1 : 0)));
        r.put("user/send-verify-code", UserRoutes::sendVerifyCode);
        r.put("user/check-verify-code", UserRoutes::checkVerifyCode);
        r.put("user/check-username", UserRoutes::checkUsername);
        r.put("user/register", UserRoutes::register);
        r.put("user/send-for-login", UserRoutes::sendForLogin);
        r.put("user/verifycode-login", UserRoutes::verifyCodeLogin);
        r.put("user/find-pwd", UserRoutes::findPwd);
        r.put("user/national-mobile", c -> Call.ok(c.state.settings.getJSONArray("countries")));
        r.put("user/third-login", UserRoutes::thirdLogin);
        r.put("user/bind-platform-account", UserRoutes::bindPlatformAccount);
        r.put("user/user-status", c -> Call.ok(obj("login_status", c.user() == null ? 0 : 1)));
        r.put("user/change-mobile", (UserRoute) UserRoutes::changeMobile);
        r.put("user/send-my-verify-code", (UserRoute) UserRoutes::sendMyVerifyCode);
        r.put("user/verify-my-phone-code", (UserRoute) UserRoutes::verifyMyPhoneCode);
        r.put("user/change-pwd", (UserRoute) UserRoutes::changePwd);
        r.put("user/reset-pwd", (UserRoute) UserRoutes::resetPwd);
        r.put("user/bind-third-platform", (UserRoute) UserRoutes::bindThirdPlatform);
        r.put("user/register-easemob", (UserRoute) c -> { JSONObject o = Call.ok(); o.put("data", easemob(c.user())); return o; });
        r.put("user/gold-level", (UserRoute) UserRoutes::goldLevel);
        r.put("user/profile", UserRoutes::profile);
        r.put("user/profile-judge", (UserRoute) c -> Call.ok(profileJudge(c.state, c.user())));
        r.put("user/edit", (UserRoute) UserRoutes::edit);
        r.put("user/select-cover", (UserRoute) UserRoutes::selectCover);
        r.put("user/remote-avatar", (UserRoute) UserRoutes::remoteAvatar);
        r.put("user/default-avatar", c -> Call.ok(obj("avatar_url", c.state.url("static/avatar.png"))));
        r.put("user/set-reward-text", (UserRoute) c -> { c.user().put("reward_text", c.str("text")); return Call.ok(); });
        r.put("user/follow", (UserRoute) UserRoutes::follow);
        r.put("user/friends", (UserRoute) UserRoutes::friends);
        r.put("user/followers", (UserRoute) UserRoutes::followers);
        r.put("user/contacts", (UserRoute) UserRoutes::contacts);
        r.put("user/memo", (UserRoute) UserRoutes::memo);
        r.put("user/badman", (UserRoute) UserRoutes::badman);
        r.put("user/badman-list", (UserRoute) UserRoutes::badmanList);
        r.put("user/privacy-list", (UserRoute) c -> Call.ok(privacy(c.user())));
        r.put("user/home-page-privacy-set", (UserRoute) UserRoutes::privacySet);
        r.put("user/tag-list", (UserRoute) c -> Call.ok(tagList(c.state, c.user(), false)));
        r.put("user/set-tag", (UserRoute) UserRoutes::setTag);
        r.put("user/gallery", UserRoutes::gallery);
        r.put("user/near-list", (UserRoute) UserRoutes::nearList);
        r.put("user/del-lbs-info", (UserRoute) c -> { c.user().remove("lat"); c.user().remove("lng"); return Call.ok(new JSONArray()); });
        r.put("user/hot-list", UserRoutes::hotList);
        r.put("user/is-join-meet", c -> {
            JSONObject u = c.state.user(c.integer("user_id", c.uid()));
            return Call.ok(u != null && meet(u).getIntValue("joined") == 1 ? 1 : 0);
        });
        r.put("user/jiaoyou-info", (UserRoute) UserRoutes::jiaoyouInfo);
        r.put("meet/edit", (UserRoute) UserRoutes::meetEdit);
        r.put("meet/list", UserRoutes::meetList);
        r.put("meet/my-meet", (UserRoute) UserRoutes::myMeet);
        r.put("meet/view", (UserRoute) c -> meetView(c, false));
        r.put("meet/view-again", (UserRoute) c -> meetView(c, true));
        r.put("meet/choice", (UserRoute) UserRoutes::meetChoice);
        r.put("meet/drop-like", (UserRoute) c -> {
            c.state.toggle(meet(c.user()), "likes", c.integer("uid"), false);
            return Call.ok();
        });
        r.put("meet/stranger-liker-list", (UserRoute) UserRoutes::strangerLikers);
        r.put("meet/privacy-status", (UserRoute) c -> {
            meet(c.user()).put("privacy_status", c.integer("val"));
            return Call.ok(obj("is_success", true));
        });
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return o;
    }

    // ---- accounts ----

    static boolean captchaOpen(State s) {
        return s.settings.getIntValue("captcha_open") == 1;
    }

    /** The picture code the client typed matches the one on the captcha its session last fetched. */
    static boolean picOk(Call c, String code) {
        if (!captchaOpen(c.state)) {
            return true;
        }
        String issued = c.state.picCodes.get(c.session());
        return issued != null && issued.equalsIgnoreCase(code == null ? "" : code.trim());
    }

    static String sendSms(State s, String phone) {
        String code = s.code(6);
        s.smsCodes.put(phone, code);
        return code;
    }

    /**
     * The "phone" parameter as the number is stored: with country codes on, the app sends
     * "<prefix> <number>"; the site's default prefix (seed: 86) is the plain national number.
     */
    static String phone(Call c) {
        String phone = c.str("phone").trim();
        String prefix = c.state.settings.getJSONObject("base_setting").getString("default_national_prefix") + " ";
        return phone.startsWith(prefix) ? phone.substring(prefix.length()).trim() : phone;
    }

    static boolean smsOk(State s, String phone, String code) {
        String issued = s.smsCodes.get(phone);
        return issued != null && issued.equals(code == null ? "" : code.trim());
    }

    static String easemob(JSONObject user) {
        return Call.md5("easemob:" + user.getIntValue("uid")).substring(0, 16);
    }

    /** The user as UsersEntity.data (entity/UserDataEntity), with a fresh login token. */
    static JSONObject loginData(State s, JSONObject u) {
        String token = s.login(u);
        int uid = u.getIntValue("uid");
        JSONObject d = new JSONObject(true);
        d.put("uid", uid);
        d.put("username", u.getString("username"));
        d.put("nickname", str(u, "nickname").isEmpty() ? u.getString("username") : str(u, "nickname"));
        d.put("faceurl", s.avatar(u));
        d.put("cover", u.getIntValue("cover_id"));
        d.put("gender", u.getIntValue("gender"));
        d.put("phone", u.getString("phone") == null ? "" : u.getString("phone"));
        d.put("sign", str(u, "sign"));
        d.put("birthday", str(u, "birthday"));
        d.put("email", str(u, "email"));
        d.put("level", "" + u.getIntValue("level"));
        d.put("easemob", easemob(u));
        d.put("follows", s.intList(u, "follows").size());
        d.put("fans", s.fansOf(uid).size());
        d.put("vipid", u.getIntValue("vipid"));
        d.put("money", (int) (u.getLongValue("balance") / 100));
        d.put("rvrc", u.getIntValue("gold"));
        d.put("allowpush", 1);
        d.put("login_token", token);
        d.put("bbstoken", token);
        d.put("bbscookiename", "backend_auth");
        d.put("bbscookievalue", token);
        d.put("third_app_token", "");
        d.put("has_received", u.getIntValue("has_received"));
        d.put("rename_card", "0");
        d.put("country", str(u, "country").isEmpty() ? "中国" : str(u, "country"));
        d.put("intelCode", str(u, "intel_code").isEmpty() ? "86" : str(u, "intel_code"));
        return d;
    }

    static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    static Object login(Call c) {
        JSONObject u = c.state.userByName(c.str("username"));
        if (u == null) {
            return Call.fail(1, "用户不存在");
        }
        if (!u.getString("password").equals(c.str("password"))) {
            return Call.fail(2, "密码错误");
        }
        return Call.okText("登录成功", loginData(c.state, u));
    }

    static Object sendVerifyCode(Call c) {
        String phone = phone(c);
        int type = c.integer("type");
        if (phone.isEmpty()) {
            return Call.fail(1, "请输入手机号");
        }
        if (!picOk(c, c.str("code"))) {
            return Call.fail(3, "图片验证码错误");
        }
        JSONObject owner = c.state.userByPhone(phone);
        if (type == 0 && owner != null) {
            return Call.fail(705, "该手机号已注册");
        }
        if (type == 4 && owner != null) {
            return Call.fail(1, "该手机号已注册");
        }
        if (type == 5 && owner == null) {
            return Call.fail(1, "该手机号未注册");
        }
        sendSms(c.state, phone);
        return Call.okText("验证码已发送", null);
    }

    static Object checkVerifyCode(Call c) {
        String phone = phone(c);
        if (!smsOk(c.state, phone, c.str("verifyCode"))) {
            return Call.fail(704, "验证码错误");
        }
        c.state.verifiedPhones.put(phone, State.now());
        return Call.ok();
    }

    static Object checkUsername(Call c) {
        String name = c.str("username").trim();
        if (name.isEmpty()) {
            return Call.fail(1, "请输入用户名");
        }
        if (c.state.userByName(name) != null) {
            return Call.fail(1, "用户名已存在");
        }
        return Call.ok();
    }

    static Object register(Call c) {
        State s = c.state;
        String name = c.str("username").trim();
        String password = c.str("password");
        String phone = phone(c);
        if (name.isEmpty()) {
            return Call.fail(1, "请输入用户名");
        }
        if (s.userByName(name) != null) {
            return Call.fail(1, "用户名已存在");
        }
        // an account signed up through QQ / WeChat / Weibo (needBindThird) logs in there: no password
        boolean third = c.integer("needBindThird") == 1 && !c.str("openId").isEmpty();
        if (!third && (password.length() < 6 || password.length() > 16)) {
            return Call.fail(1, "密码长度为6-16位");
        }
        if (!phone.isEmpty()) {
            if (!s.verifiedPhones.containsKey(phone)) {
                return Call.fail(1, "手机号未验证");
            }
            if (s.userByPhone(phone) != null) {
                return Call.fail(1, "该手机号已注册");
            }
        }
        if (!c.str("code").isEmpty() && !picOk(c, c.str("code"))) {
            return Call.fail(3, "图片验证码错误");
        }
        JSONObject u = new JSONObject(true);
        u.put("username", name);
        u.put("password", password);
        u.put("phone", phone);
        u.put("gender", Call.toInt(c.str("gender"), 0));
        u.put("avatar", "");
        u.put("sign", "");
        u.put("gold", s.settings.getIntValue("register_gold"));
        u.put("balance", 0);
        u.put("pay_password", "");
        u.put("level", 1);
        u.put("follows", new JSONArray());
        u.put("blacklist", new JSONArray());
        u.put("created", State.now());
        if (third) {
            JSONObject bind = new JSONObject();
            bind.put(c.str("weiboType"), c.str("openId"));
            u.put("bind", bind);
        }
        s.users.add(u);
        s.verifiedPhones.remove(phone);
        return Call.okText("注册成功", loginData(s, u));
    }

    static Object sendForLogin(Call c) {
        String phone = phone(c);
        if (!picOk(c, c.str("code"))) {
            return Call.fail(3, "图片验证码错误");
        }
        if (c.state.userByPhone(phone) == null) {
            return Call.fail(1, "该手机号未注册");
        }
        sendSms(c.state, phone);
        return Call.okText("验证码已发送", null);
    }

    static Object verifyCodeLogin(Call c) {
        String phone = phone(c);
        JSONObject u = c.state.userByPhone(phone);
        if (u == null) {
            return Call.fail(1, "该手机号未注册");
        }
        if (!smsOk(c.state, phone, c.str("code"))) {
            return Call.fail(1, "验证码错误");
        }
        c.state.smsCodes.remove(phone);
        return Call.okText("登录成功", loginData(c.state, u));
    }

    static Object findPwd(Call c) {
        String phone = phone(c);
        JSONObject u = c.state.userByPhone(phone);
        if (u == null || !c.state.verifiedPhones.containsKey(phone)) {
            return Call.fail(1, "请先验证手机号");
        }
        String password = c.str("password");
        if (password.length() < 6 || password.length() > 16) {
            return Call.fail(1, "密码长度为6-16位");
        }
        u.put("password", password);
        c.state.verifiedPhones.remove(phone);
        return Call.okText("密码已重置", null);
    }

    static Object thirdLogin(Call c) {
        String type = c.str("weiboType");
        String openId = c.str("openId");
        JSONObject u = c.state.users.first(x -> x.getJSONObject("bind") != null
                && !openId.isEmpty() && openId.equals(x.getJSONObject("bind").getString(type)));
        if (u == null) {
            return Call.fail(1008, "该账号未绑定");
        }
        return Call.okText("登录成功", loginData(c.state, u));
    }

    static Object bindPlatformAccount(Call c) {
        JSONObject u = c.state.userByName(c.str("username"));
        if (u == null || !u.getString("password").equals(c.str("password"))) {
            return Call.fail(2, "用户名或密码错误");
        }
        JSONObject bind = u.getJSONObject("bind");
        if (bind == null) {
            bind = new JSONObject();
            u.put("bind", bind);
        }
        bind.put(c.str("weibotype"), c.str("openid"));
        return Call.okText("绑定成功", null);
    }

    static Object changeMobile(Call c) {
        String phone = phone(c);
        if (!smsOk(c.state, phone, c.str("code"))) {
            return Call.fail(1, "验证码错误");
        }
        JSONObject other = c.state.userByPhone(phone);
        if (other != null && other != c.user()) {
            return Call.fail(1, "该手机号已被绑定");
        }
        c.user().put("phone", phone);
        c.state.smsCodes.remove(phone);
        return Call.okText("绑定成功", null);
    }

    static Object sendMyVerifyCode(Call c) {
        String phone = str(c.user(), "phone");
        if (phone.isEmpty()) {
            return Call.fail(1, "请先绑定手机号");
        }
        if (!picOk(c, c.str("code"))) {
            return Call.fail(3, "图片验证码错误");
        }
        sendSms(c.state, phone);
        return Call.okText("验证码已发送至" + phone.substring(0, Math.min(3, phone.length())) + "****", null);
    }

    static Object verifyMyPhoneCode(Call c) {
        String phone = str(c.user(), "phone");
        if (!smsOk(c.state, phone, c.str("code"))) {
            return Call.fail(1, "验证码错误");
        }
        c.state.verifiedPhones.put(phone, State.now());
        return Call.ok();
    }

    static Object changePwd(Call c) {
        JSONObject u = c.user();
        if (!u.getString("password").equals(c.str("old_pwd"))) {
            return Call.fail(1, "原密码错误");
        }
        String p = c.str("new_pwd");
        if (p.length() < 6 || p.length() > 16) {
            return Call.fail(1, "密码长度为6-16位");
        }
        u.put("password", p);
        return Call.okText("密码修改成功", null);
    }

    static Object resetPwd(Call c) {
        JSONObject u = c.user();
        String phone = str(u, "phone");
        if (!smsOk(c.state, phone, c.str("sms_code"))) {
            return Call.fail(1, "短信验证码错误");
        }
        String p = c.str("pwd");
        if (p.length() < 6 || p.length() > 16) {
            return Call.fail(1, "密码长度为6-16位");
        }
        u.put("password", p);
        c.state.smsCodes.remove(phone);
        return Call.okText("密码已重置", null);
    }

    static Object bindThirdPlatform(Call c) {
        JSONObject u = c.user();
        JSONObject bind = u.getJSONObject("bind");
        if (bind == null) {
            bind = new JSONObject();
            u.put("bind", bind);
        }
        // third: 1 QQ, 2 WeChat, 3 Weibo; type 0 binds, 1 unbinds
        String third = c.str("third");
        if (c.integer("type") == 1) {
            bind.remove(third);
            return Call.okText("已解除绑定", null);
        }
        bind.put(third, c.str("openid"));
        return Call.okText("绑定成功", null);
    }

    // ---- profile ----

    static JSONObject goldLevelData(State s, JSONObject u) {
        int uid = u.getIntValue("uid");
        boolean assigned = State.date(State.now(), "yyyy-MM-dd").equals(u.getString("assign_day"));
        String goldName = s.setting("base_setting").getString("gold_name");
        JSONObject d = new JSONObject(true);
        d.put("assign_name", assigned ? "已签到" : "签到");
        d.put("assign_str", assigned ? "今日已签到" : "签到领" + goldName);
        d.put("assign_url", s.url("wap/assign?uid=" + uid));
        d.put("balance", State.money(u.getLongValue("balance")));
        d.put("gold_name", goldName);
        d.put("gold_num", "" + u.getIntValue("gold"));
        d.put("gold_url", s.url("wap/gold?uid=" + uid));
        d.put("has_new_envelope", !s.envelopes.where(e -> e.getIntValue("uid") == uid && e.getIntValue("status") == 0).isEmpty());
        d.put("is_assign", assigned ? 1 : 0);
        d.put("is_join", meet(u).getIntValue("joined"));
        d.put("level_name", levelName(u.getIntValue("level")));
        d.put("level_url", s.url("wap/level?uid=" + uid));
        d.put("reward_txt", str(u, "reward_text"));
        d.put("u_level", "" + u.getIntValue("level"));
        d.put("u_level_name", levelName(u.getIntValue("level")));
        d.put("u_level_num", "" + u.getIntValue("level"));
        return d;
    }

    static String levelName(int level) {
        String[] names = {"新手", "新手", "入门", "初级", "中级", "高级", "资深", "元老"};
        return names[Math.max(0, Math.min(names.length - 1, level))];
    }

    static Object goldLevel(Call c) {
        return Call.ok(goldLevelData(c.state, c.user()));
    }

    static Object profile(Call c) {
        State s = c.state;
        JSONObject u = s.user(c.integer("uid"));
        if (u == null) {
            return Call.fail(1100, "该用户不存在");
        }
        int uid = u.getIntValue("uid");
        int me = c.uid();
        JSONObject d = new JSONObject(true);
        d.put("uid", uid);
        d.put("username", u.getString("username"));
        String memo = c.user() == null || c.user().getJSONObject("memo") == null ? null : c.user().getJSONObject("memo").getString("" + uid);
        d.put("show_name", memo == null ? "" : memo); // "" = no remark (the app shows "备注：" for any other text)
        d.put("avatar", s.avatar(u));
        d.put("faceurl", s.avatar(u));
        d.put("cover", "" + u.getIntValue("cover_id")); // the number of a built-in background (PersonHomeActivity)
        d.put("direct", s.scheme() + "user/?uid=" + uid);
        d.put("fans", "" + s.fansOf(uid).size());
        d.put("follows", "" + s.intList(u, "follows").size());
        d.put("gender", u.getIntValue("gender"));
        d.put("gifts", WalletRoutes.receivedGiftCounts(s, uid));
        d.put("group_color", "#FF9800");
        d.put("group_name", levelName(u.getIntValue("level")));
        d.put("home_page_privacy", obj("user_list_who", privacy(u).getIntValue("user_list_who"), "user_list_how_long", privacy(u).getIntValue("user_list_how_long")));
        d.put("hot", "" + WalletRoutes.hotOf(s, uid));
        d.put("in_blacklist", me != 0 && s.contains(c.user(), "blacklist", uid) ? 1 : 0);
        d.put("in_her_blacklist", me != 0 && s.contains(u, "blacklist", me) ? 1 : 0);
        d.put("is_be_followed", me != 0 && s.follows(uid, me) ? 1 : 0);
        d.put("is_join", meet(u).getIntValue("joined"));
        d.put("isattention", me != 0 && s.follows(me, uid) ? 1 : 0);
        d.put("level", "" + u.getIntValue("level"));
        d.put("level_name", levelName(u.getIntValue("level")));
        d.put("share_content", str(u, "sign"));
        d.put("share_pic", s.avatar(u));
        d.put("share_title", u.getString("username") + "的主页");
        d.put("share_url", s.url("wap/user?uid=" + uid));
        d.put("sign", str(u, "sign"));
        d.put("vipid", u.getIntValue("vipid"));
        return Call.ok(d);
    }

    static JSONObject profileJudge(State s, JSONObject u) {
        String[] keys = {"avatar", "sign", "birthday", "phone"};
        int done = 0;
        for (String k : keys) {
            if (!str(u, k).isEmpty()) {
                done++;
            }
        }
        if (u.getIntValue("gender") != 0) {
            done++;
        }
        int percent = done * 100 / (keys.length + 1);
        return obj("profile_done", percent == 100 ? 1 : 0, "profile_percent", percent + "%", "profile_url", s.url("wap/profile?uid=" + u.getIntValue("uid")));
    }

    static Object edit(Call c) {
        JSONObject u = c.user();
        State s = c.state;
        for (String key : new String[]{"sign", "gender", "phone", "birthday", "nickname"}) {
            if (!c.params.containsKey(key)) {
                continue;
            }
            String v = c.str(key);
            if ("gender".equals(key)) {
                u.put("gender", Call.toInt(v, 0));
            } else if ("nickname".equals(key)) {
                String name = v.trim();
                if (name.isEmpty()) {
                    return Call.fail(1, "昵称不能为空");
                }
                JSONObject other = s.userByName(name);
                if (other != null && other != u) {
                    return Call.fail(1, "该昵称已被使用");
                }
                u.put("nickname", name); // the login name (username) stays: the app shows both
            } else {
                u.put(key, v);
            }
        }
        return Call.okText("修改成功", profileJudge(s, u));
    }

    /** The covers are the app's twelve built-in backgrounds (ids 1..12, PersonBgChangeActivity). */
    static Object selectCover(Call c) {
        int id = c.integer("id");
        if (id < 1 || id > 12) {
            return Call.fail(1, "封面不存在");
        }
        c.user().put("cover_id", id);
        return Call.okText("设置成功", null);
    }

    static Object remoteAvatar(Call c) {
        String avatar = c.str("remote_avatar");
        if (avatar.isEmpty()) {
            return Call.fail(1, "头像地址为空");
        }
        c.user().put("avatar", avatar);
        return Call.okText("头像已更新", obj("icon", c.state.avatar(c.user())));
    }

    // ---- relations ----

    static Object follow(Call c) {
        State s = c.state;
        int other = Call.toInt(c.str("follower_id"), 0);
        if (s.user(other) == null) {
            return Call.fail(1100, "该用户不存在");
        }
        if (other == c.uid()) {
            return Call.fail(1, "不能关注自己");
        }
        boolean on = c.integer("follow") == 1;
        s.toggle(c.user(), "follows", other, on);
        return Call.okText(on ? "关注成功" : "已取消关注", null);
    }

    static JSONObject friendRow(State s, Call c, JSONObject u) {
        int uid = u.getIntValue("uid");
        JSONObject memo = c.user().getJSONObject("memo");
        String show = memo == null ? null : memo.getString("" + uid);
        return obj("uid", "" + uid, "username", u.getString("username"), "show_name", show == null ? "" : show,
                "face", s.avatar(u), "gender", u.getIntValue("gender"), "sign", str(u, "sign"),
                "is_follow", s.follows(c.uid(), uid) ? 1 : 0, "vipid", u.getIntValue("vipid"),
                "group_color", "#FF9800", "group_name", levelName(u.getIntValue("level")),
                "u_level", "" + u.getIntValue("level"), "u_level_name", levelName(u.getIntValue("level")));
    }

    /** type 1: whom I follow; 0: my fans. */
    static Object friends(Call c) {
        State s = c.state;
        List<JSONObject> list = new ArrayList<>();
        if (c.integer("type") == 1) {
            for (int uid : s.intList(c.user(), "follows")) {
                if (s.user(uid) != null) {
                    list.add(s.user(uid));
                }
            }
        } else {
            list = s.fansOf(c.uid());
        }
        JSONArray out = new JSONArray();
        for (JSONObject u : Call.page(list, c.page(), 10)) {
            out.add(friendRow(s, c, u));
        }
        return Call.ok(out);
    }

    static JSONObject contact(State s, JSONObject u) {
        int uid = u.getIntValue("uid");
        return obj("uid", "" + uid, "user_id", uid, "nickname", u.getString("username"), "avatar", s.avatar(u));
    }

    /** Users I follow, also followed back ("fixed" = the admin account everyone can write to). */
    static Object followers(Call c) {
        State s = c.state;
        JSONArray list = new JSONArray();
        for (int uid : s.intList(c.user(), "follows")) {
            if (s.user(uid) != null) {
                list.add(contact(s, s.user(uid)));
            }
        }
        JSONArray fixed = new JSONArray();
        JSONObject admin = s.user(s.settings.getIntValue("admin_uid"));
        if (admin != null && admin.getIntValue("uid") != c.uid()) {
            fixed.add(contact(s, admin));
        }
        return Call.ok(obj("fixed", fixed, "list", list));
    }

    /** Followed users grouped by the first letter of their name (SelectContactsEntity). */
    static JSONArray lettered(State s, List<JSONObject> users) {
        users.sort(Comparator.comparing(u -> letter(u.getString("username"))));
        JSONArray out = new JSONArray();
        JSONObject group = null;
        for (JSONObject u : users) {
            String l = letter(u.getString("username"));
            if (group == null || !l.equals(group.getString("letter"))) {
                group = obj("letter", l, "list", new JSONArray());
                out.add(group);
            }
            group.getJSONArray("list").add(contact(s, u));
        }
        return out;
    }

    static String letter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char ch = Character.toUpperCase(name.charAt(0));
        return ch >= 'A' && ch <= 'Z' ? String.valueOf(ch) : "#";
    }

    static Object contacts(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (int uid : c.state.intList(c.user(), "follows")) {
            if (c.state.user(uid) != null) {
                list.add(c.state.user(uid));
            }
        }
        return Call.ok(lettered(c.state, list));
    }

    static Object memo(Call c) {
        JSONObject memo = c.user().getJSONObject("memo");
        if (memo == null) {
            memo = new JSONObject();
            c.user().put("memo", memo);
        }
        int other = Call.toInt(c.str("follower_id"), 0);
        String name = c.str("show_name").trim();
        if (name.isEmpty()) {
            memo.remove("" + other);
        } else {
            memo.put("" + other, name);
        }
        return Call.okText("备注已保存", null);
    }

    /** type "0" puts badman_id on my blacklist, "1" takes it off. */
    static Object badman(Call c) {
        State s = c.state;
        String id = c.str("badman_id");
        JSONObject other = s.user(Call.toInt(id, 0));
        if (other == null) {
            other = s.userByName(id);
        }
        if (other == null) {
            return Call.fail(1100, "该用户不存在");
        }
        boolean add = "0".equals(c.str("type"));
        s.toggle(c.user(), "blacklist", other.getIntValue("uid"), add);
        if (add) {
            s.toggle(c.user(), "follows", other.getIntValue("uid"), false);
        }
        return Call.okText(add ? "已加入黑名单" : "已移出黑名单", null);
    }

    static Object badmanList(Call c) {
        JSONArray out = new JSONArray();
        List<Integer> ids = c.state.intList(c.user(), "blacklist");
        for (int uid : Call.page(ids, c.page(), 10)) {
            JSONObject u = c.state.user(uid);
            if (u != null) {
                out.add(obj("user_id", uid, "nickname", u.getString("username"), "avatar", c.state.avatar(u), "remove", false));
            }
        }
        return Call.ok(out);
    }

    static JSONObject privacy(JSONObject u) {
        JSONObject p = u.getJSONObject("privacy");
        if (p == null) {
            p = obj("user_list_who", 0, "user_list_how_long", 0, "join_status_me", 1, "privacy_status", 0);
            u.put("privacy", p);
        }
        p.put("privacy_status", meet(u).getIntValue("privacy_status"));
        return p;
    }

    static Object privacySet(Call c) {
        // type 0: who may see my lists, 1: for how long
        int type = c.integer("type");
        if (type != 0 && type != 1) {
            return Call.fail(1, "没有这个设置");
        }
        String key = type == 0 ? "user_list_who" : "user_list_how_long";
        privacy(c.user()).put(key, c.integer("val"));
        return Call.ok(obj("is_success", true));
    }

    static JSONArray tagList(State s, JSONObject u, boolean onlyMine) {
        List<Integer> mine = s.intList(u, "tags");
        JSONArray out = new JSONArray();
        for (JSONObject t : s.tags.all()) {
            if (onlyMine && !mine.contains(t.getIntValue("id"))) {
                continue;
            }
            JSONObject row = obj("id", t.getIntValue("id"), "name", t.getString("name"),
                    "background", mine.contains(t.getIntValue("id")) ? 1 : 0, "textColor", mine.contains(t.getIntValue("id")) ? 1 : 0);
            out.add(row);
        }
        return out;
    }

    static Object setTag(Call c) {
        JSONArray tags = new JSONArray();
        for (int id : c.ints("tags_id")) {
            if (c.state.tags.get(id) != null) {
                tags.add(id);
            }
        }
        c.user().put("tags", tags);
        return Call.okText("标签已保存", tagList(c.state, c.user(), true));
    }

    /** The pictures of a user's pai posts, newest first, grouped by post (UserAlbumEntity). */
    static Object gallery(Call c) {
        State s = c.state;
        int uid = c.integer("uid", c.uid());
        int lastId = c.integer("last_id");
        JSONArray out = new JSONArray();
        for (JSONObject side : s.sides.newest(x -> x.getIntValue("user_id") == uid)) {
            if (lastId > 0 && side.getIntValue("id") >= lastId) {
                continue;
            }
            JSONArray attaches = SideRoutes.attaches(s, side);
            if (attaches.isEmpty()) {
                continue;
            }
            for (Object a : attaches) {
                ((JSONObject) a).put("content", side.getString("content")); // the photo viewer's caption
            }
            out.add(obj("dateline", State.date(side.getLongValue("created"), "yyyy-MM-dd"), "attaches", attaches));
            if (out.size() == 10) {
                break;
            }
        }
        return Call.ok(out);
    }

    static double distanceKm(JSONObject a, JSONObject b) {
        double lat1 = a.getDoubleValue("lat"), lng1 = a.getDoubleValue("lng");
        double lat2 = b.getDoubleValue("lat"), lng2 = b.getDoubleValue("lng");
        double r = 6371, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    static String distance(double km) {
        return km < 1 ? ((int) (km * 1000)) + "m" : String.format(java.util.Locale.US, "%.1fkm", km);
    }

    /** Users near the caller's position (which is stored), gender 0 any / 1 / 2. */
    static Object nearList(Call c) {
        State s = c.state;
        JSONObject me = c.user();
        me.put("lat", c.number("latitude"));
        me.put("lng", c.number("longitude"));
        me.put("lbs_time", State.now());
        int gender = c.integer("gender");
        List<JSONObject> near = s.users.where(u -> u != me && u.containsKey("lat")
                && (gender == 0 || u.getIntValue("gender") == gender)
                && !s.contains(me, "blacklist", u.getIntValue("uid")));
        near.sort(Comparator.comparingDouble(u -> distanceKm(me, u)));
        JSONArray out = new JSONArray();
        for (JSONObject u : Call.page(near, c.page(), 10)) {
            out.add(obj("user_id", "" + u.getIntValue("uid"), "username", u.getString("username"), "avatar", s.avatar(u),
                    "sign", str(u, "sign"), "distance", distance(distanceKm(me, u)),
                    "last_time", State.friendly(u.getLongValue("lbs_time") == 0 ? State.now() : u.getLongValue("lbs_time"))));
        }
        return Call.ok(out);
    }

    /** Gift popularity ranking of one user: who sent the most (HotListEntity). */
    static Object hotList(Call c) {
        return Call.ok(WalletRoutes.hotList(c.state, c.integer("uid", c.uid()), c.uid(), c.page()));
    }

    // ---- meet (dating profile) ----

    static JSONObject meet(JSONObject u) {
        JSONObject m = u.getJSONObject("meet");
        if (m == null) {
            m = obj("joined", 0, "likes", new JSONArray(), "photos", new JSONArray(), "info", new JSONObject(), "privacy_status", 0);
            u.put("meet", m);
        }
        return m;
    }

    static int age(JSONObject u) {
        String b = str(u, "birthday");
        if (b.length() < 4) {
            return 0;
        }
        return Integer.parseInt(State.date(State.now(), "yyyy")) - Call.toInt(b.substring(0, 4), 0);
    }

    static Object jiaoyouInfo(Call c) {
        State s = c.state;
        JSONObject u = s.user(c.integer("user_id", c.uid()));
        if (u == null) {
            return Call.fail(1100, "该用户不存在");
        }
        JSONObject m = meet(u);
        JSONObject info = m.getJSONObject("info");
        JSONObject list = new JSONObject(true);
        for (String k : new String[]{"car", "education", "height", "house", "income", "job", "marital_status", "want_gender", "weight"}) {
            list.put(k, str(info, k));
        }
        list.put("birthday", str(u, "birthday"));
        // shown as is and compared with R.string.sex_one/sex_two by EditPersonInfoActivity
        list.put("gender", u.getIntValue("gender") == 1 ? "男" : u.getIntValue("gender") == 2 ? "女" : "");
        JSONObject visible = new JSONObject(true);
        for (String k : new String[]{"car", "constellation", "education", "house", "income", "job", "marital_status", "weight"}) {
            visible.put(k, 1);
        }
        JSONArray photos = new JSONArray();
        JSONArray stored = m.getJSONArray("photos");
        for (int i = 0; stored != null && i < stored.size(); i++) {
            JSONObject p = stored.getJSONObject(i);
            photos.add(obj("id", p.getIntValue("id"), "url", s.url(p.getString("url")), "big_url", s.url(p.getString("url")),
                    "key", p.getString("url"), "width", p.getIntValue("width"), "height", p.getIntValue("height"),
                    "sort", i, "status", 1, "type", p.getIntValue("type"), "video_url", "", "maskStatus", 0));
        }
        JSONObject audio = m.getJSONObject("audio");
        int done = 0;
        for (String k : list.keySet()) {
            if (!list.getString(k).isEmpty()) {
                done++;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("audio", audio == null ? obj("attach_time", 0, "status", 0, "txt", "", "url", "", "is_delete", 0)
                : obj("attach_time", audio.getIntValue("attach_time"), "status", 1, "txt", "", "url", s.url(audio.getString("url")), "is_delete", 0));
        d.put("declaration", str(m, "declaration"));
        d.put("declaration_status", 1);
        d.put("list", list);
        d.put("list_visible", visible);
        d.put("photos", photos);
        d.put("profile_percent", obj("percent_int", done * 100 / list.size()));
        d.put("sync_avatar", m.getIntValue("sync_avatar"));
        d.put("tags", tagList(s, u, true));
        return Call.ok(d);
    }

    static Object meetEdit(Call c) {
        State s = c.state;
        JSONObject u = c.user();
        JSONObject m = meet(u);
        m.put("joined", 1);
        JSONObject info = m.getJSONObject("info");
        for (String k : new String[]{"height", "weight", "education", "job", "income", "want_gender", "house", "car", "marital_status"}) {
            if (c.params.containsKey(k)) {
                info.put(k, c.str(k));
            }
        }
        if (c.params.containsKey("declaration")) {
            m.put("declaration", c.str("declaration"));
        }
        if (c.params.containsKey("gender") && !c.str("gender").isEmpty()) {
            u.put("gender", c.integer("gender"));
        }
        if (c.params.containsKey("birthday") && !c.str("birthday").isEmpty()) {
            u.put("birthday", c.str("birthday"));
        }
        if (c.params.containsKey("privacy_status")) {
            m.put("privacy_status", c.integer("privacy_status"));
        }
        m.put("sync_avatar", c.integer("sync_avatar"));
        Object audio = c.params.get("audio");
        if (audio instanceof JSONObject && !((JSONObject) audio).getString("url").isEmpty()) {
            m.put("audio", audio);
        } else if (audio != null && !(audio instanceof JSONObject) && !String.valueOf(audio).isEmpty()) {
            m.put("audio", obj("url", String.valueOf(audio), "attach_time", 0));
        }
        JSONArray photos = m.getJSONArray("photos");
        List<Integer> deleted = c.ints("photo_del_ids");
        photos.removeIf(p -> deleted.contains(((JSONObject) p).getIntValue("id")));
        Object added = c.params.get("photos");
        if (added instanceof JSONArray) {
            for (Object o : (JSONArray) added) {
                JSONObject p = o instanceof JSONObject ? (JSONObject) o : obj("url", String.valueOf(o));
                String key = p.getString("url") != null ? p.getString("url") : p.getString("key");
                if (key == null || key.isEmpty()) {
                    continue;
                }
                int id = m.getIntValue("next_photo") + 1;
                m.put("next_photo", id);
                photos.add(obj("id", id, "url", key, "width", p.getIntValue("width"), "height", p.getIntValue("height"), "type", p.getIntValue("type")));
            }
        }
        if (m.getIntValue("sync_avatar") == 1 && !photos.isEmpty()) {
            u.put("avatar", photos.getJSONObject(0).getString("url"));
        }
        JSONArray all = new JSONArray();
        for (Object o : photos) {
            JSONObject p = (JSONObject) o;
            all.add(obj("url", s.url(p.getString("url")), "big_url", s.url(p.getString("url")), "key", p.getString("url"),
                    "width", "" + p.getIntValue("width"), "height", "" + p.getIntValue("height"), "video_url", ""));
        }
        return Call.okText("资料已保存", obj("all_photos", all, "share_txt", u.getString("username") + "的交友资料"));
    }

    static JSONObject meetCard(State s, JSONObject me, JSONObject u) {
        JSONObject m = meet(u);
        JSONObject info = m.getJSONObject("info");
        int likers = s.users.where(x -> s.contains(meet(x), "likes", u.getIntValue("uid"))).size();
        return obj("user_id", u.getIntValue("uid"), "user_name", u.getString("username"), "avatar", s.avatar(u),
                "avatar_type", 0, "age", "" + age(u), "height", str(info, "height"),
                "distance", me != null && me.containsKey("lat") && u.containsKey("lat") ? distance(distanceKm(me, u)) : "",
                "have_audio", m.getJSONObject("audio") == null ? 0 : 1, "hot_tag", likers > 0 ? 1 : 0,
                "like_times_total", "" + likers);
    }

    /** Dating cards: gender 1 men / 2 women, is_recommend 1 all joined users. */
    static Object meetList(Call c) {
        State s = c.state;
        int gender = c.integer("gender");
        List<JSONObject> list = s.users.where(u -> meet(u).getIntValue("joined") == 1 && u.getIntValue("uid") != c.uid()
                && meet(u).getIntValue("privacy_status") == 0 && (gender == 0 || u.getIntValue("gender") == gender));
        JSONArray out = new JSONArray();
        for (JSONObject u : Call.page(list, c.page(), 10)) {
            out.add(meetCard(s, c.user(), u));
        }
        return Call.ok(out);
    }

    /**
     * Cards to swipe (PaiFriendMeetEntity): joined users I have not chosen yet, or (again) the ones
     * I passed.
     */
    static Object meetView(Call c, boolean again) {
        State s = c.state;
        JSONObject me = meet(c.user());
        List<Integer> liked = s.intList(me, "likes");
        List<Integer> passed = s.intList(me, "passes");
        int lastId = c.integer("last_user_id");
        List<JSONObject> list = s.users.where(u -> u != c.user() && meet(u).getIntValue("joined") == 1
                && meet(u).getIntValue("privacy_status") == 0
                && (again ? passed.contains(u.getIntValue("uid")) : !liked.contains(u.getIntValue("uid")) && !passed.contains(u.getIntValue("uid")))
                && (again || lastId <= 0 || u.getIntValue("uid") > lastId));
        JSONArray cards = new JSONArray();
        for (JSONObject u : Call.page(list, again ? c.page() : 1, 10)) {
            JSONObject card = meetCard(s, c.user(), u);
            cards.add(obj("user_id", u.getIntValue("uid"), "user_name", s.name(u), "user_avatar", s.avatar(u), "user_avatar_type", 0,
                    "age", card.getString("age"), "height", card.getString("height"), "distance", card.getString("distance"),
                    "constellation", "", "like_times_total", card.getString("like_times_total")));
        }
        return Call.ok(obj("is_join", me.getIntValue("joined"), "tips", cards.isEmpty() ? "暂时没有更多的人了" : "", "list", cards));
    }

    /** type 1 likes user_id, 2 passes; data 1 when the like is mutual (a match). */
    static Object meetChoice(Call c) {
        State s = c.state;
        JSONObject other = s.user(Call.toInt(c.str("user_id"), 0));
        if (other == null) {
            return Call.fail(1100, "该用户不存在");
        }
        int uid = other.getIntValue("uid");
        JSONObject me = meet(c.user());
        boolean like = c.integer("type") == 1;
        s.toggle(me, "likes", uid, like);
        s.toggle(me, "passes", uid, !like);
        boolean match = like && s.contains(meet(other), "likes", c.uid());
        if (like) {
            s.friendMessages.add(obj("to_uid", uid, "from_uid", c.uid(), "content", match ? "你们互相喜欢了，去打个招呼吧" : "有人喜欢了你", "time", State.now()));
        }
        JSONObject out = Call.ok();
        out.put("data", match ? 1 : 0);
        return out;
    }

    /** type 0: who likes me, 1: whom I like, 2: both (MyMeetActivity's tabs in this order). */
    static Object myMeet(Call c) {
        State s = c.state;
        int me = c.uid();
        int type = c.integer("type");
        List<Integer> mine = s.intList(meet(c.user()), "likes");
        List<JSONObject> list = s.users.where(u -> {
            boolean likesMe = s.contains(meet(u), "likes", me);
            boolean iLike = mine.contains(u.getIntValue("uid"));
            return type == 0 ? likesMe : type == 1 ? iLike : likesMe && iLike;
        });
        JSONArray out = new JSONArray();
        for (JSONObject u : Call.page(list, c.page(), 10)) {
            JSONObject card = meetCard(s, c.user(), u);
            out.add(obj("user_id", u.getIntValue("uid"), "user_name", u.getString("username"), "avatar", s.avatar(u),
                    "age", card.getString("age"), "height", card.getString("height"), "distance", card.getString("distance"),
                    "u_level", "" + u.getIntValue("level"), "u_level_gender", u.getIntValue("gender"), "u_level_name", levelName(u.getIntValue("level"))));
        }
        return Call.ok(out);
    }

    /** Users who like uid while uid does not like them back. */
    static Object strangerLikers(Call c) {
        State s = c.state;
        int uid = c.integer("uid", c.uid());
        JSONObject target = s.user(uid);
        if (target == null) {
            return Call.fail(1100, "该用户不存在");
        }
        List<Integer> liked = s.intList(meet(target), "likes");
        List<JSONObject> list = s.users.where(u -> s.contains(meet(u), "likes", uid) && !liked.contains(u.getIntValue("uid")));
        JSONArray out = new JSONArray();
        for (JSONObject u : Call.page(list, c.page(), 10)) {
            JSONObject card = meetCard(s, c.user(), u);
            out.add(obj("user_id", "" + u.getIntValue("uid"), "user_name", u.getString("username"), "avatar", s.avatar(u),
                    "age", card.getString("age"), "height", card.getString("height"), "distance", card.getString("distance"),
                    "like_person_num", card.getString("like_times_total"), "u_level", u.getIntValue("level"),
                    "u_level_gender", u.getIntValue("gender"), "u_level_name", levelName(u.getIntValue("level"))));
        }
        return Call.ok(out);
    }
}
