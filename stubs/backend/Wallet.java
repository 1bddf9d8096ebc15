/*
 * Keeps every amount in cents and changes balances only through d.book, giving each change a bill
 * type and, where there is one, the other user. A recharge takes two calls: the first stores an
 * order in rechargeOrders and sends an SMS, and the second checks the code, removes the order and
 * books the money. Sending a red packet takes the money at once and splits it into shares up
 * front. Each grab removes the front share, and settle returns whatever is left to the sender,
 * once, after PACKET_LIFE. The state method decides whether the caller may view or take a packet.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.Data.Card;
import backend.Data.Group;
import backend.Data.Packet;
import backend.Data.Transfer;
import backend.Data.User;

import static backend.BackendServer.date;
import static backend.BackendServer.fail;
import static backend.BackendServer.found;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.postCustom;
import static backend.BackendServer.yuan;

/**
 * Part of the backend stand-in ({@link BackendServer}): the wallet (bank cards confirmed by SMS,
 * for real-named users; recharge orders confirmed by SMS; withdrawal with its fee; bills),
 * transfers and red packets.
 * Paying needs the pay password; transfers and red packets after a login from another place also
 * an SMS code (answer 1008).
 * Transfers and red packets post their chat messages through the IM cloud.
 */
final class Wallet {
    static final long PACKET_LIFE = 24L * 60 * 60 * 1000;
    private static final int BILL_RECHARGE = 1, BILL_WITHDRAW = 2, BILL_TRANSFER = 3, BILL_PACKET = 4, BILL_REFUND = 5;
    private static final String[][] BANKS = { // card number prefix, code, name
            {"622202", "ICBC", "中国工商银行"}, {"621700", "CCB", "中国建设银行"}, {"622848", "ABC", "中国农业银行"},
            {"621661", "BOC", "中国银行"}, {"622588", "CMB", "招商银行"},
    };

    private Wallet() {
    }

    static void register(BackendServer s) {
        Data d = s.data;
        // ------------------------------------------------ bank cards
        s.on("/appyinhangka/bangDingYinHang", "", true, c -> {
            if (c.user.authState != 1) throw fail("请先完成实名认证");
            String number = c.str("yinhangkahao").replace(" ", "");
            if (!number.matches("\\d{12,19}")) throw fail("银行卡号格式错误");
            Card card = new Card();
            card.id = d.nextId();
            card.userId = c.user.id;
            card.number = number;
            card.idNumber = c.str("shenfenzhenghao");
            card.phone = c.str("phone");
            card.holder = c.str("xingming");
            card.bankCode = "BANK";
            card.bankName = "银行卡";
            for (String[] b : BANKS) {
                if (!number.startsWith(b[0])) continue;
                card.bankCode = b[1];
                card.bankName = b[2];
            }
            d.cards.put(card.id, card);
            s.sendSms(card.phone);
            return ok().msg("验证码已发送到银行预留手机").put("yinhangkaid", card.id);
        });
        s.on("/appyinhangka/queRenBangDing", "", true, c -> {
            Card card = card(d, c, false);
            s.checkSms(card.phone, c.str("yzmcode"));
            card.confirmed = true;
            return ok().msg("绑定成功");
        });
        s.on("/appyinhangka/list", "data", true, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Card card : d.cards.values()) if (card.userId == c.user.id && card.confirmed) list.add(cardJson(card));
            return page(list, c.page());
        });
        s.on("/appyinhangka/get", "yinhangka", true, c -> ok(cardJson(card(d, c, true))));
        s.on("/appyinhangka/del", "", true, c -> {
            d.cards.remove(card(d, c, false).id);
            return ok().msg("已解除绑定");
        });
        // ------------------------------------------------ recharge, withdrawal, bills
        s.on("/appchongzhi/canshu", "data", false, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < d.rechargeYuan.size(); i++) {
                list.add(obj("id", i + 1, "money", d.rechargeYuan.get(i), "name", d.rechargeYuan.get(i) + "元"));
            }
            return found(list, 1);
        });
        s.on("/appchongzhi/chongzhione", "", true, c -> {
            String phone = payingPhone(d, c);
            int option = c.num("chongzhiid");
            if (option < 1 || option > d.rechargeYuan.size()) throw fail("充值金额不存在");
            int order = d.nextId();
            d.rechargeOrders.put(order, new long[]{c.user.id, c.num("yinhangkaid"), d.rechargeYuan.get(option - 1) * 100L});
            s.sendSms(phone);
            return ok().msg("验证码已发送").put("orderid", order);
        });
        s.on("/appchongzhi/chongzhitwo", "", true, c -> {
            long[] order = d.rechargeOrders.get(c.num("orderid"));
            if (order == null || order[0] != c.user.id) throw fail("订单不存在");
            Card card = d.cards.get((int) order[1]);
            s.checkSms(card != null ? card.phone : c.user.phone, c.str("yzmcode"));
            d.rechargeOrders.remove(c.num("orderid"));
            d.book(c.user, order[2], BILL_RECHARGE, "充值", 0);
            return ok().msg("充值成功");
        });
        s.on("/apptixian/shouxvfei", "data", true, c -> {
            long cents = c.cents("money");
            return ok(obj("money", yuan(cents), "shouxvfei", yuan(fee(cents)), "daozhang", yuan(cents - fee(cents)),
                    "feilv", "0.5%"));
        });
        s.on("/apptixian/shenQing", "", true, c -> {
            payingPhone(d, c);
            long cents = c.cents("money");
            if (cents <= fee(cents)) throw fail("提现金额需大于手续费");
            payPassword(c);
            d.book(c.user, -cents, BILL_WITHDRAW, "提现", 0);
            return ok().msg("提现申请已提交，手续费" + yuan(fee(cents)) + "元");
        });
        s.on("/appshourumingxi/list", "data", true, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Data.Bill b : d.bills) {
                if (b.userId != c.user.id) continue;
                User other = d.users.get(b.otherId);
                list.add(obj("orderid", b.id, "createdate", date(b.created), "leixing", b.type, "leixingname", b.typeName,
                        "money", String.format("%.2f", yuan(b.cents)), "nicheng", other == null ? "" : other.nick,
                        "touxiang", other == null ? "" : other.avatar, "state", 1, "zhengfustate", b.positive));
            }
            return page(list, c.page());
        });
        // ------------------------------------------------ transfers
        s.on("/appzhuanzhang/zhuanzhang", "", true, c -> {
            User to = d.user(c.str("haoyouid"));
            if (!c.user.friends.containsKey(to.id)) throw fail("对方不是你的好友");
            long cents = c.cents("money");
            if (cents <= 0) throw fail("金额错误");
            pay(s, c);
            d.book(c.user, -cents, BILL_TRANSFER, "转账", to.id);
            d.book(to, cents, BILL_TRANSFER, "转账", c.user.id);
            Transfer t = new Transfer();
            t.id = d.nextId();
            t.fromId = c.user.id;
            t.toId = to.id;
            t.cents = cents;
            t.created = System.currentTimeMillis();
            d.transfers.put(t.id, t);
            postCustom(c.user, to.tx, null, obj("xiaoxileixing", "6", "nicheng", c.user.nick, "touxiang", c.user.avatar,
                    "money", yuan(cents), "zhuanzhangid", t.id, "content", "转账", "datetime", t.created));
            return ok().msg("转账成功");
        });
        s.on("/appzhuanzhang/get", "zhuanzhang", true, c -> {
            Transfer t = d.transfers.get(c.num("zhuanzhangid"));
            if (t == null || (t.fromId != c.user.id && t.toId != c.user.id)) throw fail("转账不存在");
            User from = d.users.get(t.fromId);
            User to = d.users.get(t.toId);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return ok(obj("id", t.id, "createdate", iso.format(new Date(t.created)), "money", yuan(t.cents),
                    "userid", from.id, "usercode", from.code, "userphone", from.phone, "nicheng", from.nick,
                    "touxiang", from.avatar, "tengxuncode", from.tx, "jieshouid", to.id, "jieshoucode", to.code,
                    "jieshouphone", to.phone, "jieshounicheng", to.nick, "jieshoutouxiang", to.avatar, "jieshoutxcode", to.tx));
        });
        // ------------------------------------------------ red packets
        s.on("/apphongbao/faGeRenHongBao", "", true, c -> {
            User to = d.user(c.str("jieshouid"));
            if (!c.user.friends.containsKey(to.id)) throw fail("对方不是你的好友");
            Packet p = send(s, c, 1, 1);
            p.receiverId = to.id;
            postCustom(c.user, to.tx, null, packetMessage(p, c.user, "1"));
            return ok().msg("红包已发送");
        });
        s.on("/apphongbao/fahongbaoQun", "", true, c -> {
            Group g = d.group(c.str("qunid"));
            Data.member(g, c.user);
            Packet p = send(s, c, 2, c.num("shuliang"));
            p.groupId = g.id;
            JsonObject msg = packetMessage(p, c.user, "1");
            msg.addProperty("jishouid", g.id);
            postCustom(c.user, null, g.tx, msg);
            return ok().msg("红包已发送");
        });
        s.on("/apphongbao/fazhuanshuHongBao", "", true, c -> {
            Group g = d.group(c.str("qunid"));
            Data.member(g, c.user);
            User to = d.user(c.str("jieshouid"));
            Data.member(g, to);
            if (to.id == c.user.id) throw fail("不能发给自己");
            Packet p = send(s, c, 3, 1);
            p.groupId = g.id;
            p.receiverId = to.id;
            JsonObject msg = packetMessage(p, c.user, "8");
            msg.addProperty("jishouid", g.id);
            msg.addProperty("jishoutxcode", to.tx);
            msg.addProperty("jishounihceng", to.nick);
            msg.addProperty("money", yuan(p.cents));
            postCustom(c.user, null, g.tx, msg);
            return ok().msg("红包已发送");
        });
        s.on("/apphongbao/hongBaoState", "", true, c -> {
            int state = state(d, packet(d, c), c.user);
            return ok().put("state", state).put("zsstate", state);
        });
        s.on("/apphongbao/lingQuGeRen", "data", true, c -> {
            Packet p = packet(d, c);
            if (p.type != 1) throw fail("红包类型错误");
            return grab(s, p, c.user);
        });
        s.on("/apphongbao/lingquQun", "data", true, c -> {
            Packet p = packet(d, c);
            if (p.type != 2 || p.groupId != d.group(c.str("qunid")).id) throw fail("红包类型错误");
            return grab(s, p, c.user);
        });
        s.on("/apphongbao/lingQuZhuanShu", "data", true, c -> {
            Packet p = packet(d, c);
            if (p.type != 3) throw fail("红包类型错误");
            return grab(s, p, c.user);
        });
        s.on("/apphongbao/lingqulist", "data", true, c -> {
            Packet p = packet(d, c);
            User u = c.user;
            boolean mine = p.senderId == u.id || p.receiverId == u.id;
            if (!mine && (p.groupId == 0 || d.groups.get(p.groupId) == null || !d.groups.get(p.groupId).members.containsKey(u.id))) {
                throw fail("无权查看该红包");
            }
            settle(d, p);
            User sender = d.users.get(p.senderId);
            JsonArray list = new JsonArray();
            long taken = 0, myTake = 0, best = -1;
            for (long[] g : p.grabs) best = Math.max(best, g[1]);
            for (long[] g : p.grabs) {
                taken += g[1];
                if (g[0] == u.id) myTake = g[1];
                list.add(grabJson(d, p, g, p.shares.isEmpty() && !p.refunded && g[1] == best));
            }
            return ok(obj("touxiang", sender.avatar, "nicheng", sender.nick, "hongbaoname", p.title,
                    "yilingqu", p.grabs.size(), "zong", p.count, "yilingmoney", yuan(taken), "money", yuan(p.cents),
                    "lingqumoney", yuan(myTake), "list", list));
        });
        s.on("/apphongbaojiLu/list", "data", true, c -> {
            boolean received = c.num("leixing") == 1;
            List<JsonObject> list = new ArrayList<>();
            long total = 0;
            List<Packet> all = new ArrayList<>(d.packets.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Packet p = all.get(i);
                settle(d, p);
                if (received) {
                    for (long[] g : p.grabs) {
                        if (g[0] != c.user.id) continue;
                        total += g[1];
                        list.add(grabJson(d, p, g, false));
                    }
                } else if (p.senderId == c.user.id) {
                    total += p.cents;
                    JsonObject o = grabJson(d, p, new long[]{0, p.cents, p.created}, false);
                    o.addProperty("state", p.shares.isEmpty() ? (p.refunded ? 2 : 1) : 0);
                    list.add(o);
                }
            }
            return page(list, c.page()).put("shuliang", list.size()).put("money", String.format("%.2f", yuan(total)));
        });
    }

    /** Withdrawal fee: 0.5%, at least one yuan. */
    static long fee(long cents) {
        return Math.max(100, (cents * 5 + 999) / 1000);
    }

    private static Card card(Data d, Call c, boolean confirmed) {
        Card card = d.cards.get(c.num("yinhangkaid"));
        if (card == null || card.userId != c.user.id || (confirmed && !card.confirmed)) throw fail("银行卡不存在");
        return card;
    }

    /**
     * Where money comes from or goes to ("yinhangkaid"): a bound card of the user, or the channel
     * 1 Alipay / 2 WeChat that the recharge and withdrawal screens send; the phone its SMS goes to.
     */
    private static String payingPhone(Data d, Call c) {
        int id = c.num("yinhangkaid");
        if (id == 1 || id == 2) return c.user.phone;
        return card(d, c, true).phone;
    }

    /** CardInfo keys. */
    private static JsonObject cardJson(Card card) {
        return obj("id", card.id, "userid", card.userId, "bankcode", card.bankCode, "bankname", card.bankName,
                "yinhangkahao", card.number, "housiwei", card.number.substring(card.number.length() - 4),
                "shenfenzhenghao", card.idNumber, "yhphone", card.phone, "yhxingming", card.holder);
    }

    private static void payPassword(Call c) {
        if (c.user.payPass == null) throw fail("请先设置支付密码");
        if (!c.user.payPass.equals(c.opt("zhifumima"))) throw fail("支付密码错误");
    }

    /** For transfers and red packets: the pay password, then the different-place check (1008 until the SMS code is given). */
    private static void pay(BackendServer s, Call c) {
        User u = c.user;
        payPassword(c);
        if (!u.allopatry) return;
        if (c.opt("code") == null) throw new Fail(BackendServer.ALLOPATRY, "检测到异地登录，请输入短信验证码");
        try {
            s.checkSms(u.phone, c.opt("code"));
        } catch (Fail f) {
            throw new Fail(BackendServer.ALLOPATRY, f.getMessage());
        }
        u.allopatry = false;
    }

    /** Pays for a new packet of money over count shares (random split for a group packet). */
    private static Packet send(BackendServer s, Call c, int type, int count) {
        Data d = s.data;
        long cents = c.cents("money");
        if (count < 1) throw fail("红包个数至少为1");
        if (cents < count) throw fail("每个红包至少0.01元");
        pay(s, c);
        Packet p = new Packet();
        p.id = d.nextId();
        p.type = type;
        p.senderId = c.user.id;
        p.title = c.params.getOrDefault("name", "").trim().isEmpty() ? "恭喜发财，大吉大利" : c.str("name");
        p.cents = cents;
        p.count = count;
        p.created = System.currentTimeMillis();
        p.expires = p.created + PACKET_LIFE;
        long left = cents;
        for (int i = count; i > 1; i--) {
            long cap = Math.min(left - (i - 1), Math.max(1, 2 * left / i));
            long v = 1 + (cap > 1 ? (long) (s.random().nextDouble() * cap) : 0);
            v = Math.min(v, cap);
            p.shares.add(v);
            left -= v;
        }
        p.shares.add(left);
        d.book(c.user, -cents, BILL_PACKET, "发红包", 0);
        d.packets.put(p.id, p);
        return p;
    }

    private static JsonObject packetMessage(Packet p, User sender, String type) {
        return obj("xiaoxileixing", type, "hongbaoid", p.id, "name", p.title, "msg", p.title,
                "datetime", p.expires, "nicheng", sender.nick, "touxiang", sender.avatar);
    }

    private static Packet packet(Data d, Call c) {
        Packet p = d.packets.get(c.num("hongbaoid"));
        if (p == null) throw fail("红包不存在");
        return p;
    }

    /** An expired packet gives what is left back to its sender, once. */
    private static void settle(Data d, Packet p) {
        if (p.refunded || p.shares.isEmpty() || System.currentTimeMillis() <= p.expires) return;
        long left = 0;
        for (long v : p.shares) left += v;
        p.shares.clear();
        p.refunded = true;
        d.book(d.users.get(p.senderId), left, BILL_REFUND, "红包退回", 0);
    }

    /**
     * 1 can be opened by this user, 2 already opened by him, 3 none left for him (all taken, or the
     * sender's own personal packet, or someone else's exclusive one), 4 expired. Refuses a packet
     * that is not his to see or take.
     */
    private static int state(Data d, Packet p, User u) {
        settle(d, p);
        for (long[] g : p.grabs) if (g[0] == u.id) return 2;
        if (p.groupId != 0) {
            Group g = d.groups.get(p.groupId);
            Data.Member m = g == null ? null : g.members.get(u.id);
            if (m == null) throw fail("你不是该群成员");
            if (p.type == 2 && m.packetState != 1) throw fail("你已被禁止领取红包");
        } else if (p.senderId != u.id && p.receiverId != u.id) {
            throw fail("这不是发给你的红包");
        }
        if ((p.type == 1 && p.senderId == u.id) || (p.type == 3 && p.receiverId != u.id)) return 3;
        if (p.refunded) return 4;
        return p.shares.isEmpty() ? 3 : 1;
    }

    private static BackendServer.Reply grab(BackendServer s, Packet p, User u) {
        Data d = s.data;
        int state = state(d, p, u);
        if (state == 2) throw fail("你已经领过这个红包了");
        if (state == 3) throw fail(p.shares.isEmpty() ? "红包已被领完" : "不能领取这个红包");
        if (state == 4) throw fail("红包已过期");
        long v = p.shares.remove(0);
        long now = System.currentTimeMillis();
        p.grabs.add(new long[]{u.id, v, now});
        User sender = d.users.get(p.senderId);
        d.book(u, v, BILL_PACKET, "领取红包", sender.id);
        JsonObject notice = obj("xiaoxileixing", p.groupId == 0 ? "7" : "2", "tengxuncode", p.groupId == 0 ? sender.tx : u.tx,
                "nicheng", u.nick,
                "jishouid", u.id, "jishounihceng", u.nick, "jishoutxcode", u.tx, "hongbaoid", p.id,
                "content", u.nick + "领取了" + sender.nick + "的红包", "datetime", p.expires);
        if (p.groupId == 0) {
            postCustom(u, sender.tx, null, notice);
        } else {
            String groupTx = d.groups.get(p.groupId).tx;
            postCustom(u, null, groupTx, notice);
            if (p.type == 2 && p.shares.isEmpty()) {
                postCustom(u, null, groupTx, obj("xiaoxileixing", "4", "hongbaoid", p.id, "datetime", p.expires,
                        "name", sender.nick, "content", sender.nick + "的红包已被领完"));
            }
        }
        return ok(String.format("%.2f", yuan(v))).msg("领取成功");
    }

    /** RedPackData keys, for one take (userId, cents, time) of a packet. */
    private static JsonObject grabJson(Data d, Packet p, long[] g, boolean best) {
        User sender = d.users.get(p.senderId);
        User taker = d.users.get((int) g[0]);
        JsonObject o = obj("id", p.grabs.indexOf(g) + 1, "hongbaoid", p.id, "hongbaoname", p.title, "createdate", date(p.created),
                "jieshudate", date(g[2]), "leixing", p.type, "onemoney", yuan(g[1]), "zongmoney", yuan(p.cents),
                "shuliang", p.count, "shifouzuijia", best ? 1 : 0, "state", 1, "jieshouid", p.receiverId,
                "userid", sender.id, "usercode", sender.code, "usernicheng", sender.nick, "userphone", sender.phone,
                "usertouxiang", sender.avatar);
        if (taker != null) {
            o.addProperty("lingquid", taker.id);
            o.addProperty("lingqucode", taker.code);
            o.addProperty("lingqunicheng", taker.nick);
            o.addProperty("lingquphone", taker.phone);
            o.addProperty("lingqutouxiang", taker.avatar);
        }
        return o;
    }
}
