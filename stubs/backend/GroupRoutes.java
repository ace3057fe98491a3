// Stand-in for the app's server (which can't be had): the group/* routes of the backend replacement.
// Creating a chat group puts it under review (status 3; State.reviewGroup passes or rejects it,
// rejected groups can be edited and sent again), then its info, members, invitations, removals,
// announcements, search switch, join applications and their review, quitting and dissolving.
// An open group is also a chat group of the chat stand-in (com.hyphenate, chat id = eid) with the
// same members, as the real server keeps Easemob's groups through its REST API (syncChat).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMServerGroups;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Route;
import backend.BackendServer.UserRoute;

import static backend.UserRoutes.obj;
import static backend.UserRoutes.str;

final class GroupRoutes {

    /** Group status: 1 open, 2 rejected by review, 3 under review, 4 closed. */
    static final int OPEN = 1;
    static final int REJECTED = 2;
    static final int REVIEWING = 3;
    static final int CLOSED = 4;

    private GroupRoutes() {
    }

    static void register(Map<String, Route> r) {
        r.put("group/can-create", (UserRoute) GroupRoutes::canCreate);
        r.put("group/create", (UserRoute) GroupRoutes::create);
        r.put("group/create-again", (UserRoute) GroupRoutes::createAgain);
        r.put("group/create-info", (UserRoute) GroupRoutes::createInfo);
        r.put("group/close", (UserRoute) GroupRoutes::close);
        r.put("group/modify", (UserRoute) GroupRoutes::modify);
        r.put("group/modify-notice", (UserRoute) GroupRoutes::modifyNotice);
        r.put("group/change-search", (UserRoute) GroupRoutes::changeSearch);
        r.put("group/info", GroupRoutes::info);
        r.put("group/info-for-apply", GroupRoutes::infoForApply);
        r.put("group/can-add", (UserRoute) GroupRoutes::canAdd);
        r.put("group/apply-add", (UserRoute) GroupRoutes::applyAdd);
        r.put("group/group-notice", (UserRoute) GroupRoutes::groupNotice);
        r.put("group/apply-info", (UserRoute) GroupRoutes::applyInfo);
        r.put("group/apply-verify", (UserRoute) GroupRoutes::applyVerify);
        r.put("group/group-user-list", GroupRoutes::members);
        r.put("group/search-user", GroupRoutes::searchUser);
        r.put("group/follow-user-list", (UserRoute) GroupRoutes::followUserList);
        r.put("group/invite-user", (UserRoute) GroupRoutes::invite);
        r.put("group/del-user", (UserRoute) GroupRoutes::deleteUsers);
        r.put("group/at-user-list", (UserRoute) GroupRoutes::atUserList);
        r.put("group/my-group", (UserRoute) GroupRoutes::myGroups);
        r.put("group/quit", (UserRoute) GroupRoutes::quit);
    }

    /** A group by number (gid) or by its chat id (eid). */
    static JSONObject find(State s, String id) {
        JSONObject g = s.groups.get(Call.toInt(id, 0));
        if (g == null && id != null && !id.isEmpty()) {
            g = s.groups.first(x -> id.equals(x.getString("eid")));
        }
        return g;
    }

    static List<Integer> members(JSONObject g, State s) {
        return s.intList(g, "members");
    }

    static boolean isOwner(JSONObject g, int uid) {
        return g.getIntValue("owner") == uid;
    }

    /**
     * Tells the chat service of an open group and its members (the real server does it through
     * Easemob's REST API); a group that is not open has no chat group.
     */
    static void syncChat(State s, JSONObject g) {
        if (g.getIntValue("status") == OPEN) {
            List<String> users = new ArrayList<>();
            for (int uid : members(g, s)) {
                users.add("" + uid);
            }
            EMServerGroups.put(g.getString("eid"), g.getString("name"), str(g, "desc"), "" + g.getIntValue("owner"), users);
        } else {
            EMServerGroups.remove(g.getString("eid"));
        }
    }

    static JSONObject groupRow(State s, JSONObject g) {
        return obj("gid", g.getIntValue("gid"), "eid", g.getString("eid"), "name", g.getString("name"),
                "cover", s.url(g.getString("cover")), "desc", str(g, "desc"), "status", g.getIntValue("status"));
    }

    static JSONArray myGroupList(State s, int uid) {
        JSONArray list = new JSONArray();
        for (JSONObject g : s.groups.where(x -> x.getIntValue("status") != CLOSED
                && (s.contains(x, "members", uid) || isOwner(x, uid)))) {
            list.add(groupRow(s, g));
        }
        return list;
    }

    /** How many groups I own against the limit; also my groups (ChatRecentlyActivity reads "list"). */
    static Object canCreate(Call c) {
        State s = c.state;
        int max = s.settings.getIntValue("group_create_max");
        int now = s.groups.where(g -> isOwner(g, c.uid()) && g.getIntValue("status") != CLOSED).size();
        return Call.ok(obj("max", "" + max, "now", "" + now, "limit", now >= max ? "1" : "0", "list", myGroupList(s, c.uid())));
    }

    static Object create(Call c) {
        State s = c.state;
        String name = c.str("name").trim();
        if (name.isEmpty()) {
            return Call.fail(1, "请输入群名称");
        }
        int max = s.settings.getIntValue("group_create_max");
        if (s.groups.where(g -> isOwner(g, c.uid()) && g.getIntValue("status") != CLOSED).size() >= max) {
            return Call.fail(1, "最多只能创建" + max + "个群");
        }
        JSONObject g = new JSONObject(true);
        g.put("name", name);
        g.put("cover", c.str("cover"));
        g.put("desc", c.str("desc"));
        g.put("owner", c.uid());
        g.put("members", new JSONArray());
        s.toggle(g, "members", c.uid(), true);
        g.put("status", REVIEWING);
        g.put("reason", "");
        g.put("notice", "");
        g.put("can_search", 1);
        g.put("max_num", s.settings.getIntValue("group_max_members"));
        g.put("created", State.now());
        s.groups.add(g);
        g.put("eid", "g" + g.getIntValue("gid"));
        return Call.okText("已提交审核", null);
    }

    static Object createAgain(Call c) {
        JSONObject g = find(c.state, c.str("gid"));
        if (g == null || !isOwner(g, c.uid())) {
            return Call.fail(1, "群组不存在");
        }
        if (g.getIntValue("status") != REJECTED) {
            return Call.fail(1, "该群不需要重新提交");
        }
        if (!c.str("name").trim().isEmpty()) {
            g.put("name", c.str("name").trim());
        }
        if (!c.str("cover").isEmpty()) {
            g.put("cover", c.str("cover"));
        }
        g.put("desc", c.str("desc"));
        g.put("status", REVIEWING);
        g.put("reason", "");
        return Call.okText("已重新提交审核", null);
    }

    static Object createInfo(Call c) {
        JSONObject g = find(c.state, c.str("gid"));
        if (g == null || !isOwner(g, c.uid())) {
            return Call.fail(1, "群组不存在");
        }
        int status = g.getIntValue("status");
        String text = status == REVIEWING ? "群组正在审核中，请耐心等待" : status == REJECTED ? "审核未通过：" + str(g, "reason") : "审核已通过";
        return Call.ok(obj("name", g.getString("name"), "cover", c.state.url(g.getString("cover")), "desc", str(g, "desc"),
                "eid", g.getString("eid"), "status", status, "text", text));
    }

    /** type 1: give up a group under review or rejected; type 2: dissolve my group. */
    static Object close(Call c) {
        JSONObject g = find(c.state, c.str("gid"));
        if (g == null || !isOwner(g, c.uid())) {
            return Call.fail(1, "只有群主可以操作");
        }
        if (c.integer("type") == 1 && g.getIntValue("status") == OPEN) {
            return Call.fail(1, "群组已通过审核");
        }
        g.put("status", CLOSED);
        syncChat(c.state, g);
        return Call.okText(c.integer("type") == 1 ? "已放弃创建" : "群组已解散", null);
    }

    static Object modify(Call c) {
        JSONObject g = find(c.state, c.str("gid"));
        if (g == null || !isOwner(g, c.uid())) {
            return Call.fail(1, "只有群主可以修改群资料");
        }
        if (!c.str("name").trim().isEmpty()) {
            g.put("name", c.str("name").trim());
        }
        if (!c.str("cover").isEmpty()) {
            g.put("cover", c.str("cover"));
        }
        if (c.params.containsKey("desc")) {
            g.put("desc", c.str("desc"));
        }
        syncChat(c.state, g);
        return Call.okText("修改成功", null);
    }

    static Object modifyNotice(Call c) {
        JSONObject g = find(c.state, c.str("gid"));
        if (g == null || !isOwner(g, c.uid())) {
            return Call.fail(1, "只有群主可以修改公告");
        }
        g.put("notice", c.str("notice"));
        g.put("notice_at", c.state.name(c.user()) + " 于 " + State.date(State.now(), "yyyy-MM-dd HH:mm") + " 修改");
        return Call.okText("公告已更新", null);
    }

    static Object changeSearch(Call c) {
        JSONObject g = find(c.state, c.str("gid"));
        if (g == null || !isOwner(g, c.uid())) {
            return Call.fail(1, "只有群主可以操作");
        }
        g.put("can_search", c.integer("type") == 1 ? 1 : 0);
        return Call.ok();
    }

    static JSONArray contacts(State s, List<Integer> uids) {
        JSONArray out = new JSONArray();
        for (int uid : uids) {
            if (s.user(uid) != null) {
                out.add(UserRoutes.contact(s, s.user(uid)));
            }
        }
        return out;
    }

    static Object info(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("eid"));
        if (g == null || g.getIntValue("status") != OPEN) {
            return Call.fail(1, "群组不存在或已解散");
        }
        List<Integer> members = members(g, s);
        return Call.ok(obj("gid", g.getIntValue("gid"), "name", g.getString("name"), "cover", s.url(g.getString("cover")),
                "desc", str(g, "desc"), "notice", str(g, "notice"), "notice_at", str(g, "notice_at"),
                "num", members.size(), "max_num", g.getIntValue("max_num"), "can_search", g.getIntValue("can_search"),
                "is_admin", isOwner(g, c.uid()) ? 1 : 0, "is_edit", isOwner(g, c.uid()) ? 1 : 0,
                "qr_url", s.url("qr/group?gid=" + g.getIntValue("gid")), "users", contacts(s, members.subList(0, Math.min(members.size(), 20)))));
    }

    static Object infoForApply(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("gid"));
        if (g == null) {
            return Call.fail(1, "群组不存在");
        }
        int num = members(g, s).size();
        return Call.ok(obj("group", obj("name", g.getString("name"), "cover", s.url(g.getString("cover")), "desc", str(g, "desc"),
                "eid", g.getString("eid"), "num", "" + num, "is_close", g.getIntValue("status") == OPEN ? 0 : 1,
                "is_max", num >= g.getIntValue("max_num") ? 1 : 0)));
    }

    /** in 1: already a member (the chat opens); 0: an application is needed. */
    static Object canAdd(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("gid"));
        if (g == null || g.getIntValue("status") != OPEN) {
            return Call.fail(1, "群组不存在或已解散");
        }
        if (s.contains(g, "members", c.uid())) {
            return Call.ok(obj("in", 1, "text", ""));
        }
        if (members(g, s).size() >= g.getIntValue("max_num")) {
            return Call.fail(1, "该群人数已满");
        }
        return Call.ok(obj("in", 0, "text", "请填写入群理由，群主同意后即可加入"));
    }

    static Object applyAdd(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("gid"));
        if (g == null || g.getIntValue("status") != OPEN) {
            return Call.fail(1, "群组不存在或已解散");
        }
        if (s.contains(g, "members", c.uid())) {
            return Call.fail(1, "你已经是群成员");
        }
        JSONObject pending = s.groupApplies.first(a -> a.getIntValue("gid") == g.getIntValue("gid") && a.getIntValue("uid") == c.uid() && a.getIntValue("status") == 1);
        if (pending != null) {
            return Call.fail(1, "已提交申请，请等待群主审核");
        }
        s.groupApplies.add(obj("gid", g.getIntValue("gid"), "uid", c.uid(), "reason", c.str("reason"), "status", 1,
                "to_uid", g.getIntValue("owner"), "type", 1, "time", State.now()));
        return Call.okText("申请已发送", null);
    }

    /** Notices: applications to my groups (type 1) and answers to my applications (type 2). */
    static Object groupNotice(Call c) {
        State s = c.state;
        List<JSONObject> list = s.groupApplies.newest(a -> a.getIntValue("to_uid") == c.uid());
        JSONArray out = new JSONArray();
        for (JSONObject a : Call.page(list, c.page(), 10)) {
            JSONObject g = s.groups.get(a.getIntValue("gid"));
            if (g == null) {
                continue;
            }
            String content = a.getIntValue("type") == 1
                    ? s.name(a.getIntValue("uid")) + " 申请加入 " + g.getString("name") + "：" + str(a, "reason")
                    : str(a, "reason");
            out.add(obj("apply_id", "" + a.getIntValue("apply_id"), "content", content, "created_at", State.friendly(a.getLongValue("time")),
                    "gid", g.getIntValue("gid"), "type", a.getIntValue("type"),
                    "group", obj("cover", s.url(g.getString("cover")), "eid", g.getString("eid"), "name", g.getString("name"))));
        }
        return Call.ok(obj("list", out));
    }

    static Object applyInfo(Call c) {
        State s = c.state;
        JSONObject a = s.groupApplies.get(c.str("apply_id"));
        if (a == null || a.getIntValue("to_uid") != c.uid()) {
            return Call.fail(1, "申请不存在");
        }
        JSONObject g = s.groups.get(a.getIntValue("gid"));
        JSONObject out = Call.ok(obj("uid", a.getIntValue("uid"), "username", s.name(a.getIntValue("uid")), "group_name", g == null ? "" : g.getString("name"),
                "reason", str(a, "reason"), "status", a.getIntValue("status"), "time", State.date(a.getLongValue("time"), "yyyy-MM-dd HH:mm")));
        out.put("text", 0);
        return out;
    }

    /** type 1 agrees (the applicant joins), 2 rejects with a reason. */
    static Object applyVerify(Call c) {
        State s = c.state;
        JSONObject a = s.groupApplies.get(c.str("apply_id"));
        if (a == null || a.getIntValue("to_uid") != c.uid()) {
            return Call.fail(1, "申请不存在");
        }
        if (a.getIntValue("status") != 1) {
            return Call.fail(1, "该申请已处理");
        }
        JSONObject g = s.groups.get(a.getIntValue("gid"));
        boolean agree = c.integer("type") == 1;
        if (agree && members(g, s).size() >= g.getIntValue("max_num")) {
            a.put("status", 4);
            return Call.fail(1, "群人数已满");
        }
        a.put("status", agree ? 2 : 3);
        if (agree) {
            s.toggle(g, "members", a.getIntValue("uid"), true);
            syncChat(s, g);
        }
        s.groupApplies.add(obj("gid", g.getIntValue("gid"), "uid", c.uid(), "to_uid", a.getIntValue("uid"), "type", 2, "status", 0,
                "reason", agree ? "你已加入群组 " + g.getString("name") : "你加入 " + g.getString("name") + " 的申请未通过：" + c.str("reason"),
                "time", State.now()));
        return Call.okText(agree ? "已同意" : "已拒绝", null);
    }

    static Object members(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("gid"));
        if (g == null) {
            return Call.fail(1, "群组不存在");
        }
        List<Integer> all = members(g, s);
        List<Integer> page = Call.page(all, c.page(), 20);
        return Call.ok(obj("users", contacts(s, page), "is_end", c.page() * 20 >= all.size() ? 1 : 0));
    }

    static Object searchUser(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("gid"));
        if (g == null) {
            return Call.fail(1, "群组不存在");
        }
        String text = c.str("text").trim();
        List<Integer> found = new ArrayList<>();
        for (int uid : members(g, s)) {
            if (s.name(uid).contains(text)) {
                found.add(uid);
            }
        }
        return Call.ok(obj("users", contacts(s, found), "is_end", 1));
    }

    /** The people I follow who are not yet in the group, by first letter. */
    static Object followUserList(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("gid"));
        if (g == null) {
            return Call.fail(1, "群组不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (int uid : s.intList(c.user(), "follows")) {
            if (s.user(uid) != null && !s.contains(g, "members", uid)) {
                list.add(s.user(uid));
            }
        }
        return Call.ok(UserRoutes.lettered(s, list));
    }

    static Object invite(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("gid"));
        if (g == null || !s.contains(g, "members", c.uid())) {
            return Call.fail(1, "群组不存在");
        }
        JSONArray cancelled = new JSONArray();
        int added = 0;
        for (int uid : c.ints("uids")) {
            JSONObject u = s.user(uid);
            if (u == null || s.contains(u, "blacklist", c.uid()) || members(g, s).size() >= g.getIntValue("max_num")) {
                cancelled.add(uid);
                continue;
            }
            s.toggle(g, "members", uid, true);
            added++;
        }
        syncChat(s, g);
        return Call.ok(obj("result", cancelled.isEmpty() ? 1 : 0, "cancel_uids", cancelled,
                "text", cancelled.isEmpty() ? "已邀请" + added + "人入群" : cancelled.size() + "人无法邀请"));
    }

    static Object deleteUsers(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("gid"));
        if (g == null || !isOwner(g, c.uid())) {
            return Call.fail(1, "只有群主可以移除成员");
        }
        for (int uid : c.ints("uids")) {
            if (uid != c.uid()) {
                s.toggle(g, "members", uid, false);
            }
        }
        syncChat(s, g);
        return Call.okText("已移除", null);
    }

    /** Members other than me, by first letter (for @ and for removing). */
    static Object atUserList(Call c) {
        State s = c.state;
        JSONObject g = find(s, c.str("gid"));
        if (g == null) {
            return Call.fail(1, "群组不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (int uid : members(g, s)) {
            if (uid != c.uid() && s.user(uid) != null) {
                list.add(s.user(uid));
            }
        }
        return Call.ok(UserRoutes.lettered(s, list));
    }

    static Object myGroups(Call c) {
        return Call.ok(obj("list", Call.page(myGroupList(c.state, c.uid()), c.page(), 20)));
    }

    static Object quit(Call c) {
        JSONObject g = find(c.state, c.str("gid"));
        if (g == null || !c.state.contains(g, "members", c.uid())) {
            return Call.fail(1, "你不在该群中");
        }
        if (isOwner(g, c.uid())) {
            return Call.fail(1, "群主不能退出，请解散群组");
        }
        c.state.toggle(g, "members", c.uid(), false);
        syncChat(c.state, g);
        return Call.okText("已退出群组", null);
    }
}
