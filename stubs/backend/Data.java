package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.BackendServer.date;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.yuan;

/**
 * Part of the backend stand-in ({@link BackendServer}): the server's data, held in memory, and the
 * JSON views of it that the app's beans read (keys from their @SerializedName).
 */
final class Data {
    static final int ROLE_OWNER = 1;
    static final int ROLE_ADMIN = 2;
    static final int ROLE_MEMBER = 3;

    private int seq = 10000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final List<Apply> applies = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final Map<Integer, Card> cards = new LinkedHashMap<>();
    final Map<Integer, long[]> rechargeOrders = new HashMap<>(); // id -> {userId, cardId, cents}
    final Map<Integer, Transfer> transfers = new HashMap<>();
    final Map<Integer, Packet> packets = new LinkedHashMap<>();
    final List<Moment> moments = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final String[] serviceTx = new String[3];
    String masterSwitch = "1";
    /** The newest published version: code, name, update mode (0 none, 1 forced, 2 optional), release notes. */
    int versionCode = 1;
    String versionName = "1.0.0";
    int updateMode = 0;
    String releaseNotes = "首个版本";
    /** What the server publishes (BackendServer's publish calls); an entry's id is its place in its list, from 1. */
    final List<String> classes = new ArrayList<>();
    final List<String[]> goods = new ArrayList<>(); // name, class id, price, stock, sold
    final List<Integer> banners = new ArrayList<>(); // the goods each names
    final List<String[]> navis = new ArrayList<>(); // name, order
    final List<String[]> systemMessages = new ArrayList<>(); // title, summary, text, date
    final List<String[]> helpSubjects = new ArrayList<>(); // parent id (0 for a top subject), name
    final List<String[]> questions = new ArrayList<>(); // subject id, question, answer
    final List<String> reportReasons = new ArrayList<>();
    final List<Integer> rechargeYuan = new ArrayList<>();

    int nextId() {
        return ++seq;
    }

    static final class User {
        int id;
        String phone, password, payPass, nick, sign = "", avatar = "", code, tx, site = "", dynamicBg = "";
        String realName = "", idNumber = "", authPhone = "", language = "1";
        String longitude, latitude; // where the last login came from, with site
        int authState;
        long cents, created;
        boolean allopatry; // the last login came from another place: money moves need an SMS code
        String payToken;
        final Set<String> devices = new LinkedHashSet<>();
        final Map<Integer, String> friends = new LinkedHashMap<>(); // friend id -> remark
    }

    static final class Member {
        int id, userId, role = ROLE_MEMBER, inviterId, mute = 2, packetState = 1; // mute 1 muted; packetState 2 barred from packets
        String card = "";
        long joined;
    }

    static final class Group {
        int id, ownerId;
        String code, tx, name, pic = "", notice = "";
        String muteAll = "2", invite = "2", addFriend = "2"; // "1" turns on: mute all, invitations need confirming, accounts hidden
        long created;
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final List<JsonObject> quits = new ArrayList<>();
    }

    /** A friend request (groupId 0) or a request to join a group. */
    static final class Apply {
        int id, userId, toUserId, groupId, state = 1; // 1 waiting, 2 agreed, 3 refused
        String message = "";
        long created;
    }

    static final class Bill {
        int id, userId, type, positive, otherId;
        String typeName;
        long cents, created;
    }

    static final class Card {
        int id, userId;
        String number, idNumber, phone, holder, bankName, bankCode;
        boolean confirmed;
    }

    static final class Transfer {
        int id, fromId, toId;
        long cents, created;
    }

    static final class Packet {
        int id, type, senderId, receiverId, groupId; // type 1 personal, 2 group split, 3 exclusive
        String title;
        long cents, created, expires;
        boolean refunded;
        final List<Long> shares = new ArrayList<>(); // what is left to take, in order
        final List<long[]> grabs = new ArrayList<>(); // {userId, cents, time}
        int count;
    }

    static final class Comment {
        int id, userId;
        String text;
        long created;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    static final class Moment {
        int id, userId;
        String message, city = "", lat = "", lon = "";
        final List<String> pics = new ArrayList<>();
        long created;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    // ---------------------------------------------------------------- look-ups

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** A user by local id or IM id. */
    User findUser(String idOrTx) {
        if (idOrTx == null) return null;
        for (User u : users.values()) if (u.tx.equals(idOrTx) || String.valueOf(u.id).equals(idOrTx)) return u;
        return null;
    }

    User user(String idOrTx) {
        User u = findUser(idOrTx);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    /** A group by local id or IM id. */
    Group findGroup(String idOrTx) {
        if (idOrTx == null) return null;
        for (Group g : groups.values()) if (g.tx.equals(idOrTx) || String.valueOf(g.id).equals(idOrTx)) return g;
        return null;
    }

    Group group(String idOrTx) {
        Group g = findGroup(idOrTx);
        if (g == null) throw fail("群不存在");
        return g;
    }

    static Member member(Group g, User u) {
        Member m = g.members.get(u.id);
        if (m == null) throw fail("你不是该群成员");
        return m;
    }

    /** A member who is the owner or an admin. */
    static Member manager(Group g, User u) {
        Member m = member(g, u);
        if (m.role == ROLE_MEMBER) throw fail("只有群主或管理员可以操作");
        return m;
    }

    String newToken(User u) {
        tokens.values().removeIf(id -> id == u.id);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** Moves money into (cents > 0) or out of a wallet, with its bill line. */
    void book(User u, long cents, int type, String typeName, int otherId) {
        if (cents < 0 && u.cents + cents < 0) throw fail("余额不足");
        u.cents += cents;
        Bill b = new Bill();
        b.id = nextId();
        b.userId = u.id;
        b.cents = Math.abs(cents);
        b.positive = cents >= 0 ? 1 : 2;
        b.type = type;
        b.typeName = typeName;
        b.otherId = otherId;
        b.created = System.currentTimeMillis();
        bills.add(0, b);
    }

    /** What a QR code of /qr/{kind}/{id}.png holds (QRCodeContent keys); kind "download" gives the download page. */
    String qrContent(BackendServer s, String kind, int id) {
        if ("download".equals(kind)) return s.baseUrl() + "/page/xiazai.html";
        if ("group".equals(kind)) {
            Group g = groups.get(id);
            return g == null ? null : obj("leixing", 2, "qunid", g.id, "quncode", g.code, "tengxuncode", g.tx).toString();
        }
        User u = users.get(id);
        if (u == null) return null;
        return obj("leixing", "user".equals(kind) ? 1 : 3, "userid", u.id, "usercode", u.code,
                "userphone", u.phone, "tengxuncode", u.tx).toString();
    }

    // ---------------------------------------------------------------- JSON views

    /** LocalUserInfo / UserInfo keys; the wallet and real-name fields only for the user himself. */
    static JsonObject userJson(BackendServer s, User u, User viewer) {
        boolean self = viewer != null && viewer.id == u.id;
        JsonObject o = obj("id", String.valueOf(u.id), "usercode", u.code, "userphone", u.phone,
                "nicheng", u.nick, "touxiang", u.avatar, "tengxuncode", u.tx, "gexingqianming", u.sign,
                "erweima", s.baseUrl() + "/qr/user/" + u.id + ".png", "createdate", date(u.created),
                "beizhu", viewer == null ? "" : viewer.friends.getOrDefault(u.id, ""),
                "dongtaibeijing", u.dynamicBg);
        if (self) {
            o.addProperty("money", yuan(u.cents));
            o.addProperty("shoukuanma", s.baseUrl() + "/qr/pay/" + u.id + ".png");
            o.addProperty("shimingstate", u.authState);
            o.addProperty("xingming", u.realName);
            o.addProperty("shenfenzhenghao", u.idNumber);
            o.addProperty("xsphone", u.authPhone);
        }
        return o;
    }

    /** LocalGroupInfo / CreateGroupResult keys (the app's beans spell the IM id both ways). */
    static JsonObject groupJson(Group g) {
        return obj("id", String.valueOf(g.id), "qunid", String.valueOf(g.id), "quncode", g.code,
                "txquncode", g.tx, "quntxcode", g.tx, "qunming", g.name, "qunpic", g.pic, "gonggao", g.notice,
                "qunzhuid", String.valueOf(g.ownerId), "renshu", g.members.size(), "createdate", date(g.created),
                "jinyanstate", g.muteAll, "yaoqingstate", g.invite, "pingbistate", g.addFriend);
    }

    /** LocalMemberInfo keys. */
    JsonObject memberJson(Group g, Member m) {
        User u = users.get(m.userId);
        return obj("id", String.valueOf(m.id), "shenfen", m.role, "userid", String.valueOf(u.id),
                "usercode", u.code, "userphone", u.phone, "tengxuncode", u.tx, "touxiang", u.avatar,
                "nicheng", u.nick, "createdate", date(m.joined), "jinyan", String.valueOf(m.mute), "miandarao", "2",
                "qunid", String.valueOf(g.id), "quncode", g.code, "txquncode", g.tx, "qunming", g.name,
                "qunpic", g.pic, "qunmingpian", m.card.isEmpty() ? u.nick : m.card, "hongbaostate", m.packetState);
    }

    /** The custom info the IM cloud keeps for a user (LocalizeHelper's keys). */
    static Map<String, String> userCustomInfo(BackendServer s, User u) {
        Map<String, String> info = new HashMap<>();
        info.put("userid", String.valueOf(u.id));
        info.put("usercode", u.code);
        info.put("erweima", s.baseUrl() + "/qr/user/" + u.id + ".png");
        return info;
    }

    /** The custom info the IM cloud keeps for a group (LocalizeHelper's keys). */
    static Map<String, String> groupCustomInfo(BackendServer s, Group g) {
        Map<String, String> info = new HashMap<>();
        info.put("qunid", String.valueOf(g.id));
        info.put("quncode", g.code);
        info.put("qunerweima", s.baseUrl() + "/qr/group/" + g.id + ".png");
        info.put("jinyanstate", g.muteAll);
        info.put("yaoqingstate", g.invite);
        info.put("pingbistate", g.addFriend);
        return info;
    }
}
