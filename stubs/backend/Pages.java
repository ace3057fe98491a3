// Stand-in for the app's server (which can't be had): what the backend replacement serves by GET.
// Uploaded files at their key, generated pictures under static/ (placeholder art), video clips
// (static/*.mp4, placeholder bytes), update packages (static/*.apk), the picture captcha (v3_2/user/authcode, its code bound to the client's cookie
// session), group QR codes, the
// thread page (wap/view-thread?tid=, also the HTML inside wap/view-thread-advance) and the small
// web pages the app opens in its web view (gold, level, daily sign-in, mall, invite, bills, ...),
// each computed from the state.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Pages {

    /** A GET answer. */
    static final class Page {
        final String contentType;
        final byte[] body;

        Page(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private Pages() {
    }

    static Page html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;color:#333}"
                + ".reply{border-top:1px solid #eee;padding:8px 0}.meta{color:#999;font-size:12px}img{max-width:100%}</style></head><body>"
                + body + "</body></html>";
        return new Page("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
    }

    static Page get(State s, Call c, String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        State.StoredFile file = s.files.get(p);
        if (file != null) {
            return new Page(file.contentType, file.bytes);
        }
        if (p.equals("v3_2/user/authcode")) {
            String code = s.code(4);
            s.picCodes.put(c.session(), code);
            s.lastPicCode = code;
            return new Page("image/png", Images.captcha(code, s.random));
        }
        if (p.startsWith("static/") && p.endsWith(".png")) {
            boolean wide = p.contains("ad") || p.contains("cover") || p.contains("banner");
            return new Page("image/png", Images.placeholder(p, wide ? 360 : 120, wide ? 200 : 120));
        }
        if (p.startsWith("static/") && p.endsWith(".mp4")) {
            return new Page("video/mp4", ("video clip " + p).getBytes(StandardCharsets.UTF_8));
        }
        if (p.startsWith("static/") && p.endsWith(".apk")) {
            return new Page("application/vnd.android.package-archive", ("installer package " + p).getBytes(StandardCharsets.UTF_8));
        }
        if (p.equals("qr/group")) {
            return new Page("image/png", Images.qr(s.scheme() + "group?gid=" + Call.toInt(c.q("gid"), 0)));
        }
        JSONObject user = s.user(Call.toInt(c.q("uid"), 0));
        switch (p) {
            case "wap/view-thread": {
                JSONObject t = s.threads.get(Call.toInt(c.q("tid"), 0));
                if (t == null) {
                    return html("帖子不存在", "<p>帖子不存在或已删除</p>");
                }
                return html(t.getString("subject"), threadHtml(s, t, Math.max(1, Call.toInt(c.q("page"), 1)), false, false, 0));
            }
            case "wap/gold":
                return user == null ? null : html("我的" + goldName(s), "<h3>我的" + goldName(s) + "</h3><p>" + user.getIntValue("gold") + " " + goldName(s)
                        + "</p><p class=\"meta\">发帖、回复、每日签到可获得" + goldName(s) + "</p>");
            case "wap/level":
                return user == null ? null : html("我的等级", "<h3>Lv" + user.getIntValue("level") + " " + UserRoutes.levelName(user.getIntValue("level"))
                        + "</h3><p>发帖 " + s.threads.where(t -> t.getIntValue("authorid") == user.getIntValue("uid")).size()
                        + " · 动态 " + s.sides.where(x -> x.getIntValue("user_id") == user.getIntValue("uid")).size() + "</p>");
            case "wap/assign": {
                if (user == null) {
                    return null;
                }
                String today = State.date(State.now(), "yyyy-MM-dd");
                boolean done = today.equals(user.getString("assign_day"));
                if (!done && "1".equals(c.q("do"))) {
                    user.put("assign_day", today);
                    user.put("gold", user.getIntValue("gold") + s.settings.getIntValue("assign_gold"));
                    done = true;
                }
                return html("每日签到", done ? "<h3>今日已签到</h3><p>当前" + goldName(s) + "：" + user.getIntValue("gold") + "</p>"
                        : "<h3>每日签到</h3><p><a href=\"assign?uid=" + user.getIntValue("uid") + "&do=1\">签到领" + s.settings.getIntValue("assign_gold") + goldName(s) + "</a></p>");
            }
            case "wap/bills": {
                if (user == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder("<h3>消费明细</h3>");
                for (JSONObject b : s.bills.newest(b -> b.getIntValue("uid") == user.getIntValue("uid"))) {
                    sb.append("<div class=\"reply\">").append(esc(b.getString("type"))).append(" ").append(State.money(b.getLongValue("amount")))
                            .append("<div class=\"meta\">").append(State.date(b.getLongValue("time"), "yyyy-MM-dd HH:mm")).append("</div></div>");
                }
                return html("消费明细", sb.toString());
            }
            case "wap/user":
                return user == null ? null : html(user.getString("username"), "<h3>" + esc(user.getString("username")) + "</h3><p>" + esc(user.getString("sign")) + "</p>");
            case "wap/profile":
                return user == null ? null : html("完善资料", "<h3>完善资料</h3><p>资料完成度 " + UserRoutes.profileJudge(s, user).getString("profile_percent") + "</p>");
            case "wap/side": {
                JSONObject side = s.sides.get(Call.toInt(c.q("id"), 0));
                return side == null ? null : html("动态", "<p>" + esc(side.getString("content")) + "</p><p class=\"meta\">" + esc(s.name(side.getIntValue("user_id"))) + "</p>");
            }
            case "wap/forum": {
                JSONObject f = s.forums.get(Call.toInt(c.q("fid"), 0));
                if (f == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder("<h3>" + esc(f.getString("name")) + "</h3>");
                for (JSONObject t : ForumRoutes.sortThreads(s, ForumRoutes.visibleThreads(s, f.getIntValue("fid")), "lastpost")) {
                    sb.append("<div class=\"reply\"><a href=\"view-thread?tid=").append(t.getIntValue("tid")).append("\">")
                            .append(esc(t.getString("subject"))).append("</a></div>");
                }
                return html(f.getString("name"), sb.toString());
            }
            case "wap/subject":
                return html("专题", "<p>专题 " + esc(c.q("sid")) + "</p>");
            case "wap/mall":
                return html(s.setting("base_setting").getString("mall_name"), "<h3>" + esc(s.setting("base_setting").getString("mall_name"))
                        + "</h3><p>用" + goldName(s) + "兑换礼品，敬请期待</p>");
            case "wap/invite":
                return html("邀请好友", "<h3>邀请好友</h3><p>邀请码：" + (user == null ? "" : "U" + user.getIntValue("uid")) + "</p>");
            case "wap/wallet":
                return user == null ? html("钱包", "<p>请先登录</p>") : html("钱包", "<p>余额 " + State.money(user.getLongValue("balance")) + " 元</p>");
            case "wap/search": {
                String kw = c.q("kw");
                StringBuilder sb = new StringBuilder("<form><input name=\"kw\" value=\"" + esc(kw) + "\"><button>搜索</button></form>");
                if (!kw.isEmpty()) {
                    for (JSONObject t : ForumRoutes.visibleThreads(s, 0)) {
                        if ((t.getString("subject") + ForumRoutes.text(t)).contains(kw)) {
                            sb.append("<div class=\"reply\"><a href=\"view-thread?tid=").append(t.getIntValue("tid")).append("\">")
                                    .append(esc(t.getString("subject"))).append("</a></div>");
                        }
                    }
                }
                return html("搜索", sb.toString());
            }
            case "wap/pai-friend":
                return html("交友", "<p>已有 " + s.users.where(u -> UserRoutes.meet(u).getIntValue("joined") == 1).size() + " 人加入交友</p>");
            case "wap/modify-username":
                return html("修改用户名", "<p>用户名可在资料页修改</p>");
            case "wap/login":
                return html("第三方登录", "<p>" + esc(c.q("platform")) + " 登录暂不可用，请使用账号密码登录</p>");
            case "wap/find-password":
                return html("找回密码", "<p>请在客户端中通过手机验证码找回密码</p>");
            case "html/package_explain.php":
                return html("红包说明", "<h3>红包说明</h3><p>红包金额从余额中扣除；未领取的红包将于24小时后退回。</p>");
            default:
                return null;
        }
    }

    static String goldName(State s) {
        return s.setting("base_setting").getString("gold_name");
    }

    static String blocksHtml(State s, JSONObject row) {
        StringBuilder sb = new StringBuilder();
        for (Object o : ForumRoutes.blocks(row)) {
            JSONObject b = (JSONObject) o;
            String text = b.getString("text");
            if (text != null && !text.isEmpty()) {
                sb.append("<p>").append(esc(text)).append("</p>");
            }
            for (Object img : b.getJSONArray("images")) {
                JSONObject i = (JSONObject) img;
                if (i.getIntValue("type") == 1) {
                    sb.append("<video controls src=\"").append(esc(s.url(i.getString("url")))).append("\"></video>");
                } else {
                    sb.append("<img src=\"").append(esc(s.url(i.getString("url")))).append("\" width=\"").append(i.getIntValue("width"))
                            .append("\" height=\"").append(i.getIntValue("height")).append("\">");
                }
            }
        }
        return sb.toString();
    }

    /** The thread page: title, author, content, and one page (20) of replies. */
    static String threadHtml(State s, JSONObject t, int page, boolean onlyAuthor, boolean newestFirst, int me) {
        int tid = t.getIntValue("tid");
        int author = t.getIntValue("authorid");
        JSONObject forum = s.forums.get(t.getIntValue("fid"));
        StringBuilder sb = new StringBuilder();
        sb.append("<div id=\"thread\" data-tid=\"").append(tid).append("\"><h2>").append(esc(t.getString("subject"))).append("</h2>");
        sb.append("<div class=\"meta\">").append(esc(s.name(author))).append(" · ").append(State.date(t.getLongValue("dateline"), "yyyy-MM-dd HH:mm"))
                .append(" · ").append(forum == null ? "" : esc(forum.getString("name"))).append(" · 阅读 ").append(t.getIntValue("hits"))
                .append(" · 赞 ").append(s.intList(t, "likes").size()).append("</div>");
        String options = t.getString("typeoption");
        if (options != null && options.startsWith("[")) {
            sb.append("<div class=\"sort\">");
            for (Object o : com.alibaba.fastjson.JSON.parseArray(options)) {
                JSONObject field = (JSONObject) o;
                JSONObject image = field.getJSONObject("image");
                sb.append("<div>").append(esc(field.getString("name"))).append("：")
                        .append(image != null ? "<img src=\"" + esc(s.url(image.getString("url"))) + "\">" : esc(field.getString("select"))).append("</div>");
            }
            sb.append("</div>");
        }
        sb.append("<div class=\"content\">").append(blocksHtml(s, t)).append("</div></div>");
        List<JSONObject> posts = s.posts.where(p -> p.getIntValue("tid") == tid && (!onlyAuthor || p.getIntValue("authorid") == author));
        if (newestFirst) {
            posts = new ArrayList<>(posts);
            Collections.reverse(posts);
        }
        sb.append("<div id=\"replies\"><h4>全部回复 ").append(posts.size()).append("</h4>");
        for (JSONObject p : Call.page(posts, page, 10)) {
            JSONObject quoted = s.posts.get(p.getIntValue("quote_pid"));
            sb.append("<div class=\"reply\" id=\"pid").append(p.getIntValue("pid")).append("\"><div class=\"meta\">")
                    .append(p.getIntValue("position")).append("楼 ").append(esc(s.name(p.getIntValue("authorid"))))
                    .append(p.getIntValue("authorid") == author ? " (楼主)" : "").append(" · ")
                    .append(State.friendly(p.getLongValue("dateline"))).append("</div>");
            if (quoted != null) {
                sb.append("<blockquote>").append(esc(s.name(quoted.getIntValue("authorid")))).append("：")
                        .append(esc(ForumRoutes.text(quoted))).append("</blockquote>");
            }
            sb.append(blocksHtml(s, p)).append("</div>");
        }
        // 10 replies a page, as SystemPostActivity counts its pages
        int pages = Math.max(1, (posts.size() + 9) / 10);
        sb.append("</div><div class=\"meta\">第 ").append(page).append("/").append(pages).append(" 页</div>");
        return sb.toString();
    }
}
