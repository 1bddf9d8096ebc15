/*
 * Registers in-memory handlers on the server for friend, request, group, member and report paths.
 * Each handler reads its parameters from the Call, checks membership or role through Data.member
 * or Data.manager, and changes the shared Data maps. Friendship, group and member changes are then
 * repeated on ImCloud. Requests sit in d.applies, newest first, in state 1 until pending sets them
 * to 2 (agree) or 3 (refuse). Agreeing to a friend request makes both users friends; agreeing to a
 * group request adds the applicant and records an inviter. Members are keyed by user id, and each
 * leave puts an entry at the front of the group's quit list.
 */
package backend;

import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.ImCloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Call;
import backend.Data.Apply;
import backend.Data.Group;
import backend.Data.Member;
import backend.Data.User;

import static backend.BackendServer.date;
import static backend.BackendServer.fail;
import static backend.BackendServer.found;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.postCustom;
import static backend.Data.ROLE_ADMIN;
import static backend.Data.ROLE_MEMBER;
import static backend.Data.ROLE_OWNER;

/**
 * Part of the backend stand-in ({@link BackendServer}): friends, friend and group requests, groups
 * and their members, search, reports and name cards. Friendships, groups, members and name-card
 * messages go to the IM cloud as well.
 */
final class Social {
    private Social() {
    }

    static void register(BackendServer s) {
        Data d = s.data;
        // ------------------------------------------------ friends
        s.on("/apphaoyou/get", "haoyou", true, c -> {
            User f = d.user(c.str("haoyouid"));
            return ok(Data.userJson(s, f, c.user)).put("shifouhaoyou", c.user.friends.containsKey(f.id) ? "1" : "0");
        });
        s.on("/apphaoyou/updatebeizhu", "data", true, c -> {
            User f = friend(d, c);
            String remark = c.params.getOrDefault("beizhu", "");
            c.user.friends.put(f.id, remark);
            ImCloud.get().setFriendRemark(c.user.tx, f.tx, remark);
            return ok().msg("备注已修改");
        });
        s.on("/apphaoyou/del", "data", true, c -> {
            User f = friend(d, c);
            c.user.friends.remove(f.id);
            f.friends.remove(c.user.id);
            ImCloud.get().removeFriends(c.user.tx, f.tx);
            return ok().msg("已删除好友");
        });
        s.on("/apphaoyou/haoyoulist", "data", true, c -> {
            String key = c.params.getOrDefault("zhanghaoornicheng", "").trim();
            List<JsonObject> list = new ArrayList<>();
            for (int id : c.user.friends.keySet()) {
                User f = d.users.get(id);
                if (key.isEmpty() || f.phone.contains(key) || f.code.contains(key) || f.nick.contains(key)
                        || c.user.friends.get(id).contains(key)) list.add(Data.userJson(s, f, c.user));
            }
            return found(list, c.page());
        });
        s.on("/apphaoyou/list", "data", true, c -> {
            String key = c.str("zhanghao");
            List<JsonObject> list = new ArrayList<>();
            for (User u : d.users.values()) if (u.phone.equals(key) || u.code.equals(key)) list.add(Data.userJson(s, u, c.user));
            return found(list, c.page());
        });
        s.on("/apphaoyou/faSongMingPian", "data", true, c -> {
            User card = d.user(c.str("haoyouid"));
            String to = c.str("jieshoutengxunid");
            boolean toGroup = c.num("type") == 2;
            JsonObject msg = obj("xiaoxileixing", toGroup ? "12" : "10", "msg", c.user.nick + "推荐了一张名片",
                    "beituijiantouxiang", card.avatar, "beituijiantengxuncode", card.tx, "beituijiannicheng", card.nick,
                    "datetime", System.currentTimeMillis());
            if (toGroup) {
                Group g = d.group(to);
                Data.member(g, c.user);
                postCustom(c.user, null, g.tx, msg);
            } else {
                postCustom(c.user, d.user(to).tx, null, msg);
            }
            return ok().msg("名片已发送");
        });
        // ------------------------------------------------ requests
        s.on("/apphaoyoushengqing/tianjia", "data", true, c -> {
            User f = d.user(c.str("haoyouid"));
            if (f.id == c.user.id) throw fail("不能添加自己为好友");
            if (c.user.friends.containsKey(f.id)) throw fail("你们已经是好友了");
            d.applies.removeIf(a -> a.groupId == 0 && a.state == 1 && a.userId == c.user.id && a.toUserId == f.id);
            apply(d, c, f.id, 0);
            return ok().msg("好友申请已发送");
        });
        s.on("/apphaoyoushengqing/list", "data", true, c -> {
            String phone = c.opt("haoyouphone");
            List<JsonObject> list = new ArrayList<>();
            for (Apply a : d.applies) {
                User u = d.users.get(a.userId);
                if (a.groupId != 0 || a.toUserId != c.user.id || (phone != null && !u.phone.contains(phone))) continue;
                list.add(applyJson(a, u, null));
            }
            return page(list, c.page());
        });
        s.on("/apphaoyoushengqing/chuli", "data", true, c -> {
            Apply a = pending(d, c);
            if (a.groupId != 0 || a.toUserId != c.user.id) throw fail("申请不存在");
            if (a.state == 2) befriend(d.users.get(a.userId), c.user);
            return ok().msg(a.state == 2 ? "已同意" : "已拒绝");
        });
        s.on("/appqunshenqing/tijiao", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            if (g.members.containsKey(c.user.id)) throw fail("你已经在群里了");
            d.applies.removeIf(a -> a.groupId == g.id && a.state == 1 && a.userId == c.user.id);
            apply(d, c, 0, g.id);
            return ok().msg("入群申请已发送");
        });
        s.on("/appqunshenqing/shengqinglist", "data", true, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Apply a : d.applies) {
                Group g = d.groups.get(a.groupId);
                Member m = g == null ? null : g.members.get(c.user.id);
                if (m != null && m.role != ROLE_MEMBER) list.add(applyJson(a, d.users.get(a.userId), g));
            }
            return page(list, c.page());
        });
        s.on("/appqunshenqing/chuli", "data", true, c -> {
            Apply a = pending(d, c);
            Group g = d.groups.get(a.groupId);
            if (g == null) throw fail("申请不存在");
            Data.manager(g, c.user);
            if (a.state == 2 && !g.members.containsKey(a.userId)) {
                addMember(s, g, d.users.get(a.userId), a.toUserId != 0 ? a.toUserId : c.user.id);
            }
            return ok().msg(a.state == 2 ? "已同意" : "已拒绝");
        });
        // ------------------------------------------------ groups
        s.on("/appqun/chuangjian", "data", true, c -> {
            List<User> others = new ArrayList<>();
            for (String id : c.str("haoyouid").split(",")) {
                User u = d.user(id.trim());
                if (u.id != c.user.id && !others.contains(u)) others.add(u);
            }
            if (others.isEmpty()) throw fail("请选择群成员");
            Group g = new Group();
            g.id = d.nextId();
            g.code = String.valueOf(600000 + g.id);
            g.tx = "@TGS#" + g.id;
            g.ownerId = c.user.id;
            g.created = System.currentTimeMillis();
            StringBuilder name = new StringBuilder(c.user.nick);
            for (int i = 0; i < Math.min(2, others.size()); i++) name.append("、").append(others.get(i).nick);
            g.name = name.toString();
            d.groups.put(g.id, g);
            join(d, g, c.user, c.user.id).role = ROLE_OWNER;
            List<String> memberTx = new ArrayList<>();
            for (User u : others) {
                join(d, g, u, c.user.id);
                memberTx.add(u.tx);
            }
            ImCloud.get().createGroup(g.tx, g.name, c.user.tx, memberTx, Data.groupCustomInfo(s, g));
            // The group notice tells the members, so the new group is in their conversations.
            postCustom(c.user, null, g.tx, obj("xiaoxileixing", "4", "tengxuncode", c.user.tx, "nicheng", c.user.nick,
                    "content", c.user.nick + "创建了群聊", "datetime", g.created));
            return ok(Data.groupJson(g)).msg("群聊已创建");
        });
        s.on("/appqun/jianCe", "state", true, c -> ok(d.group(c.str("qunid")).members.containsKey(c.user.id) ? "1" : "0"));
        s.on("/appqunchengyuan/tianjia", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            Member me = Data.member(g, c.user);
            boolean confirm = "1".equals(g.invite) && me.role == ROLE_MEMBER;
            for (String id : c.str("userid").split(",")) {
                User u = d.user(id.trim());
                if (g.members.containsKey(u.id)) continue;
                if (confirm) {
                    Apply a = apply(d, c, c.user.id, g.id);
                    a.userId = u.id;
                } else {
                    addMember(s, g, u, c.user.id);
                }
            }
            return ok().msg(confirm ? "邀请已提交群主确认" : "已邀请入群");
        });
        s.on("/appqun/quntiren", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            Member me = Data.manager(g, c.user);
            for (String id : c.str("userid").split(",")) {
                User u = d.user(id.trim());
                Member m = Data.member(g, u);
                if (m.role == ROLE_OWNER || (m.role == ROLE_ADMIN && me.role != ROLE_OWNER)) throw fail("不能移出群主或管理员");
                leave(s, g, u, c.user);
            }
            return ok().msg("已移出群聊");
        });
        s.on("/appqun/tuiqun", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            if (Data.member(g, c.user).role == ROLE_OWNER) throw fail("群主请先转让群后再退出");
            leave(s, g, c.user, null);
            return ok().msg("已退出群聊");
        });
        s.on("/appqun/jieSanQun", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            if (Data.member(g, c.user).role != ROLE_OWNER) throw fail("只有群主可以解散群");
            d.groups.remove(g.id);
            ImCloud.get().dismissGroup(g.tx);
            return ok().msg("群已解散");
        });
        s.on("/appqunchengyuan/list", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            Data.member(g, c.user);
            String key = c.opt("nichengorcode");
            List<String> roles = c.opt("shenfen") == null ? null : Arrays.asList(c.str("shenfen").split(","));
            List<Member> members = new ArrayList<>(g.members.values());
            members.sort(Comparator.comparingInt((Member m) -> m.role).thenComparingLong(m -> m.joined));
            List<JsonObject> list = new ArrayList<>();
            for (Member m : members) {
                User u = d.users.get(m.userId);
                if (roles != null && !roles.contains(String.valueOf(m.role))) continue;
                if (key != null && !(u.nick.contains(key) || m.card.contains(key) || u.code.contains(key) || u.phone.contains(key))) continue;
                list.add(d.memberJson(g, m));
            }
            return found(list, c.page());
        });
        s.on("/appqunchengyuan/haoyounotqun", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            List<JsonObject> list = new ArrayList<>();
            for (int id : c.user.friends.keySet()) {
                if (g.members.containsKey(id)) continue;
                JsonObject o = Data.userJson(s, d.users.get(id), c.user);
                o.addProperty("userid", id);
                list.add(o);
            }
            return page(list, c.page());
        });
        s.on("/appqunchengyuan/dellist", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            Data.member(g, c.user);
            return page(g.quits, c.page());
        });
        s.on("/appqun/qunerweima", "", true, c -> {
            Group g = d.group(c.str("qunid"));
            Data.member(g, c.user);
            return ok().put("qunerweima", s.baseUrl() + "/qr/group/" + g.id + ".png");
        });
        s.on("/appqun/updateTianJiaState", "data", true, c -> setting(s, c, g -> g.addFriend = state(c, "state")));
        s.on("/appqun/updateYaoQingState", "data", true, c -> setting(s, c, g -> g.invite = state(c, "yaoqingstate")));
        s.on("/appqun/jinyan", "data", true, c -> setting(s, c, g -> g.muteAll = state(c, "jinyan")));
        s.on("/appqun/updateMessage", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            Data.manager(g, c.user);
            String name = c.opt("qunming");
            String notice = c.params.get("gonggao");
            if (name != null) g.name = name;
            if (notice != null) g.notice = notice;
            ImCloud.get().setGroupInfo(g.tx, name, notice, null, null);
            return ok().msg("修改成功");
        });
        s.on("/appqunchengyuan/updateQunMingPian", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            Member m = Data.member(g, c.user);
            m.card = c.params.getOrDefault("qunmingpian", "").trim();
            ImCloud.get().setMemberNameCard(g.tx, c.user.tx, m.card);
            return ok().msg("群名片已修改");
        });
        s.on("/appqun/onlyjinyan", "data", true, c -> {
            Member m = target(d, c);
            m.mute = Integer.parseInt(state(c, "jinyan"));
            return ok().msg("设置成功");
        });
        s.on("/appqunchengyuan/updateHongBaoState", "data", true, c -> {
            Member m = target(d, c);
            m.packetState = Integer.parseInt(state(c, "state"));
            return ok().msg("设置成功");
        });
        s.on("/appqun/updateshenfen", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            if (Data.member(g, c.user).role != ROLE_OWNER) throw fail("只有群主可以设置管理员");
            User u = d.user(c.str("userid"));
            Member m = Data.member(g, u);
            int role = c.num("shenfen");
            if (m.role == ROLE_OWNER || (role != ROLE_ADMIN && role != ROLE_MEMBER)) throw fail("参数错误: shenfen");
            m.role = role;
            ImCloud.get().setMemberRole(g.tx, u.tx, role == ROLE_ADMIN ? 300 : 200);
            return ok().msg("设置成功");
        });
        s.on("/appqun/zhuanrang", "data", true, c -> {
            Group g = d.group(c.str("qunid"));
            Member me = Data.member(g, c.user);
            if (me.role != ROLE_OWNER) throw fail("只有群主可以转让群");
            User u = d.user(c.str("haoyouid"));
            Member m = Data.member(g, u);
            if (m == me) throw fail("不能转让给自己");
            m.role = ROLE_OWNER;
            me.role = ROLE_MEMBER;
            g.ownerId = u.id;
            ImCloud.get().setMemberRole(g.tx, u.tx, 400);
            ImCloud.get().setMemberRole(g.tx, c.user.tx, 200);
            return ok().msg("群已转让");
        });
        s.on("/appqunchengyuan/qunYaoQingInFo", "user", true, c -> {
            Group g = d.group(c.str("quntxcode"));
            Member m = Data.member(g, d.user(c.str("tengxuncode")));
            return ok(Data.userJson(s, d.users.get(m.inviterId), c.user));
        });
        s.on("/appqun/updateQunPic", "pic", true, c -> {
            List<String> urls = s.storeAll(c, "qunpic");
            if (urls.isEmpty()) throw fail("请选择图片");
            return ok(urls.get(0));
        });
        s.on("/appqun/updatePic", "url", true, c -> {
            Group g = d.group(c.str("qunid"));
            Data.manager(g, c.user);
            List<String> urls = s.storeAll(c, "qunpic");
            g.pic = urls.isEmpty() ? c.str("qunpic") : urls.get(0);
            ImCloud.get().setGroupInfo(g.tx, null, null, g.pic, null);
            return ok(g.pic);
        });
        s.on("/appqun/qunlist", "data", true, c -> {
            String code = c.str("quncode");
            List<JsonObject> list = new ArrayList<>();
            for (Group g : d.groups.values()) if (g.code.equals(code)) list.add(Data.groupJson(g));
            return found(list, c.page());
        });
        // ------------------------------------------------ reports
        s.on("/appjubao/leixinglist", "data", true, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < d.reportReasons.size(); i++) {
                list.add(obj("id", i + 1, "name", d.reportReasons.get(i), "leixingname", d.reportReasons.get(i)));
            }
            return page(list, 1);
        });
        s.on("/appjubao/uploadImgDuo", "urllist", true, c -> page(s.storeAll(c, "image"), 1));
        s.on("/appjubao/tijiao", "data", true, c -> {
            int type = c.num("leixingid");
            if (type < 1 || type > d.reportReasons.size()) throw fail("请选择举报类型");
            d.reports.add(obj("id", d.nextId(), "userid", c.user.id, "beijubaoid", d.user(c.str("userid")).id,
                    "leixingid", type, "message", c.opt("message"), "imgurl", c.opt("imgurl"),
                    "createdate", date(System.currentTimeMillis())));
            return ok().msg("举报已提交");
        });
    }

    private static User friend(Data d, Call c) {
        User f = d.user(c.str("haoyouid"));
        if (!c.user.friends.containsKey(f.id)) throw fail("对方不是你的好友");
        return f;
    }

    private static void befriend(User a, User b) {
        a.friends.putIfAbsent(b.id, "");
        b.friends.putIfAbsent(a.id, "");
        ImCloud.get().makeFriends(a.tx, b.tx);
    }

    private static Apply apply(Data d, Call c, int toUserId, int groupId) {
        Apply a = new Apply();
        a.id = d.nextId();
        a.userId = c.user.id;
        a.toUserId = toUserId;
        a.groupId = groupId;
        a.message = c.params.getOrDefault("message", "");
        a.created = System.currentTimeMillis();
        d.applies.add(0, a);
        return a;
    }

    /** The call's request, still waiting, with its new state (2 agree, 3 refuse). */
    private static Apply pending(Data d, Call c) {
        int id = c.num("shenqingid");
        int state = c.num("state");
        if (state != 2 && state != 3) throw fail("参数错误: state");
        for (Apply a : d.applies) {
            if (a.id != id) continue;
            if (a.state != 1) throw fail("该申请已处理");
            a.state = state;
            return a;
        }
        throw fail("申请不存在");
    }

    /** ApplyData keys: the applicant, and the group for a group request. */
    private static JsonObject applyJson(Apply a, User u, Group g) {
        JsonObject o = obj("id", String.valueOf(a.id), "message", a.message, "shenqingdate", date(a.created),
                "state", a.state, "haoyouid", String.valueOf(u.id), "haoyoucode", u.code, "haoyounicheng", u.nick,
                "haoyouphone", u.phone, "haoyoutouxiang", u.avatar);
        if (g != null) {
            o.addProperty("qunid", String.valueOf(g.id));
            o.addProperty("quncode", g.code);
            o.addProperty("quntxcode", g.tx);
            o.addProperty("qunming", g.name);
            o.addProperty("qunpic", g.pic);
        }
        return o;
    }

    private static Member join(Data d, Group g, User u, int inviterId) {
        Member m = new Member();
        m.id = d.nextId();
        m.userId = u.id;
        m.inviterId = inviterId;
        m.joined = System.currentTimeMillis();
        g.members.put(u.id, m);
        return m;
    }

    private static void addMember(BackendServer s, Group g, User u, int inviterId) {
        join(s.data, g, u, inviterId);
        ImCloud.get().addGroupMember(g.tx, u.tx);
    }

    /** Takes the user out of the group, keeps him on its quit list, and tells the group if kicked. */
    private static void leave(BackendServer s, Group g, User u, User kickedBy) {
        g.members.remove(u.id);
        long now = System.currentTimeMillis();
        g.quits.add(0, obj("id", s.data.nextId(), "userid", String.valueOf(u.id), "usercode", u.code,
                "tengxuncode", u.tx, "nicheng", u.nick, "touxiang", u.avatar, "createdate", date(now),
                "leixing", kickedBy == null ? 1 : 2));
        ImCloud.get().removeGroupMember(g.tx, u.tx);
        if (kickedBy != null) {
            postCustom(kickedBy, null, g.tx, obj("xiaoxileixing", "4", "tengxuncode", u.tx, "nicheng", u.nick,
                    "content", u.nick + "被移出群聊", "datetime", now));
        }
    }

    /** A member the caller (owner or admin) acts on: never the owner. */
    private static Member target(Data d, Call c) {
        Group g = d.group(c.str("qunid"));
        Data.manager(g, c.user);
        Member m = Data.member(g, d.user(c.str("userid")));
        if (m.role == ROLE_OWNER) throw fail("不能对群主操作");
        return m;
    }

    private static String state(Call c, String key) {
        String v = c.str(key);
        if (!"1".equals(v) && !"2".equals(v)) throw fail("参数错误: " + key);
        return v;
    }

    private interface Change {
        void apply(Group g);
    }

    /** A group switch: owner or admin only; the IM cloud's copy of the switches follows. */
    private static BackendServer.Reply setting(BackendServer s, Call c, Change change) {
        Group g = s.data.group(c.str("qunid"));
        Data.manager(g, c.user);
        change.apply(g);
        ImCloud.get().setGroupInfo(g.tx, null, null, null, Data.groupCustomInfo(s, g));
        return ok().msg("设置成功");
    }
}
