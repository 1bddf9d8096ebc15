/*
 * Registers the account, config, version, system message, help and feedback endpoints on the given
 * server, and every handler reads and changes the one in-memory Data that server holds. register
 * must run once per server before any call: it first creates the three phone-less service accounts
 * whose IM ids the config reply hands out, then binds each path to a handler that reads form
 * fields from the Call and answers with ok or page, or throws a Fail. Every login route ends in
 * login, which records the device and place, takes a token from Data and builds the reply with an
 * IM signature from ImCloud. A password-only login is refused with code 1009 until that device has
 * logged in once through an SMS-code route.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.ImCloud;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.Data.User;

import static backend.BackendServer.date;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;

/**
 * Part of the backend stand-in ({@link BackendServer}): accounts (SMS codes, register, the logins
 * with the new-device check 1009, token and IM signature, user info, login and pay passwords,
 * language), config, versions, system messages, help and feedback, and the pages they link to.
 */
final class Accounts {
    /** The official accounts the config names for chats: buying agent, prepaid recharge, transfers. */
    private static final String[] SERVICE_ACCOUNTS = {"网点代购客服", "话费充值客服", "资金转账客服"};

    private Accounts() {
    }

    /** A new account, known to the IM cloud too. An empty phone never logs in (service accounts). */
    private static User newUser(BackendServer s, String phone, String password, String nick) {
        Data d = s.data;
        User u = new User();
        u.id = d.nextId();
        u.phone = phone;
        u.password = password;
        u.nick = nick;
        u.code = String.valueOf(800000 + u.id);
        u.tx = "tx" + u.id;
        u.created = System.currentTimeMillis();
        d.users.put(u.id, u);
        ImCloud.get().createUser(u.tx, u.nick, u.avatar, Data.userCustomInfo(s, u));
        return u;
    }

    static void register(BackendServer s) {
        Data d = s.data;
        for (int i = 0; i < SERVICE_ACCOUNTS.length; i++) {
            d.serviceTx[i] = newUser(s, "", UUID.randomUUID().toString(), SERVICE_ACCOUNTS[i]).tx;
        }
        s.on("/appregister/sendRegisterSMS", "data", false, c -> {
            String phone = c.str("loginname");
            if (d.userByPhone(phone) != null) throw fail("该手机号已注册");
            // No text message leaves the process here: sendSms only keeps a six-digit code for the
            // phone in memory and prints it to stdout, unlike a real SMS service, which would
            // deliver it to the phone.
            s.sendSms(phone);
            return ok().msg("验证码已发送");
        });
        s.on("/appregister/register", "data", false, c -> {
            String phone = c.str("loginname");
            if (d.userByPhone(phone) != null) throw fail("该手机号已注册");
            String password = c.str("password");
            s.checkSms(phone, c.str("code"));
            newUser(s, phone, password, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            return ok().msg("注册成功");
        });
        s.on("/applogin/login", "data", false, c -> {
            User u = byPassword(d, c);
            if (c.opt("phonecode") == null || !u.devices.contains(c.opt("phonecode"))) {
                throw new Fail(BackendServer.NEW_DEVICE, "新设备登录，请进行短信验证");
            }
            return login(s, u, c);
        });
        s.on("/applogin/sendLoginSMS", "data", false, c -> sms(s, existing(d, c.str("loginname"))));
        s.on("/applogin/scsendLoginSMS", "data", false, c -> sms(s, existing(d, c.str("loginname"))));
        s.on("/applogin/loginYzm", "data", false, c -> {
            User u = byPassword(d, c);
            s.checkSms(u.phone, c.str("code"));
            return login(s, u, c);
        });
        s.on("/applogin/scloginYzm", "data", false, c -> {
            User u = existing(d, c.str("loginname"));
            s.checkSms(u.phone, c.str("code"));
            return login(s, u, c);
        });
        s.on("/appuser/getUserSig", "data", true, c -> ok(loginJson(c.token, c.user)));
        s.on("/appuser/info", "data", true, c -> ok(Data.userJson(s, c.user, c.user)));
        s.on("/appuser/jiaoyistate", "jiaoyistate", true, c -> ok(c.user.payPass == null ? 0 : 1));
        s.on("/appuser/updateShiMing", "", true, c -> {
            User u = c.user;
            u.realName = c.str("xingming");
            u.idNumber = c.str("shenfenzhenghao");
            u.authPhone = c.str("phone");
            u.authState = 1;
            return ok().msg("认证成功");
        });
        s.on("/appuser/updateMessage", "data", true, c -> {
            String nick = c.opt("nicheng");
            String sign = c.params.get("gexingqianming");
            if (nick == null && sign == null) throw fail("没有要修改的内容");
            if (nick != null) c.user.nick = nick;
            if (sign != null) c.user.sign = sign;
            ImCloud.get().updateUser(c.user.tx, nick, null, sign);
            return ok().msg("修改成功");
        });
        s.on("/appuser/updatetouxiang", "url", true, c -> {
            String url = upload(s, c, "touxiang");
            c.user.avatar = url;
            ImCloud.get().updateUser(c.user.tx, null, url, null);
            return ok(url);
        });
        s.on("/appuser/updateDongTaiBeiJing", "url", true, c -> {
            c.user.dynamicBg = upload(s, c, "beijingtu");
            return ok(c.user.dynamicBg);
        });
        s.on("/appuser/updateyuyan", "data", true, c -> {
            c.user.language = c.str("state");
            return ok().msg("设置成功");
        });
        s.on("/appuserpass/zhaoHuiSendSMS", "data", false, c -> sms(s, existing(d, c.str("loginname"))));
        s.on("/appuserpass/zhaoHuiPass", "data", false, c -> {
            User u = existing(d, c.str("loginname"));
            String pass = c.str("newpass");
            s.checkSms(u.phone, c.str("code"));
            u.password = pass;
            return ok().msg("密码已修改");
        });
        s.on("/appjiaoyipass/sheZhiJiaoPassSendSMS", "data", true, c -> sms(s, existing(d, c.str("loginname"))));
        s.on("/appjiaoyipass/jiaoYiPassJiaoYan", "tokenpass", true, c -> {
            User u = existing(d, c.str("loginname"));
            s.checkSms(u.phone, c.str("code"));
            u.payToken = UUID.randomUUID().toString();
            return ok(u.payToken);
        });
        s.on("/appjiaoyipass/updateJiaoYiPass", "data", true, c -> {
            User u = existing(d, c.str("loginname"));
            String pass = c.str("newpass");
            if (u.payToken == null || !u.payToken.equals(c.opt("tokenpass"))) throw fail("验证已失效，请重新获取验证码");
            if (!pass.matches("\\d{6}")) throw fail("支付密码须为6位数字");
            u.payPass = pass;
            u.payToken = null;
            return ok().msg("支付密码设置成功");
        });
        s.on("/appjiaoyipass/sendYDYZMSMS", "data", true, c -> sms(s, c.user));

        s.on("/apppeizhi/info", "peizhi", false, c -> ok(config(s)));
        s.on("/apppeizhi/kefuzongkongzhizhuangtai", "iszongkongzhi", false, c -> ok(d.masterSwitch));
        // The app reads the release notes as URL-safe Base64.
        s.on("/appversion/list", "versions", false, c -> ok(obj("verint", d.versionCode, "vername", d.versionName,
                "updatestate", d.updateMode, "url", s.baseUrl() + "/page/xiazai.html", "content",
                Base64.getUrlEncoder().encodeToString(d.releaseNotes.getBytes(StandardCharsets.UTF_8)))));
        s.on("/appxitongxiaoxi/list", "data", false, c -> page(systemMessages(d), c.page()));
        s.on("/appxitongxiaoxi/get", "xiTongXiaoXi", false, c -> {
            int i = c.num("id") - 1;
            if (i < 0 || i >= d.systemMessages.size()) throw fail("消息不存在");
            return ok(systemMessages(d).get(i));
        });
        s.on("/appbangzhufankui/leixinglist", "data", false, c -> page(helpSubjects(d), 1));
        s.on("/appbangzhufankui/list", "data", false, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < d.questions.size(); i++) {
                String[] q = d.questions.get(i);
                if (!q[0].equals(c.str("leixingid"))) continue;
                list.add(obj("id", i + 1, "leixingid", Integer.parseInt(q[0]), "bangzhu", q[1], "fankui", q[2]));
            }
            return page(list, c.page());
        });
        s.on("/appfankui/uploadImgDuo", "urllist", true, c -> page(s.storeAll(c, "image"), 1));
        s.on("/appfankui/save", "data", true, c -> {
            d.feedbacks.add(obj("id", d.nextId(), "userid", c.user.id, "message", c.str("message"),
                    "image", c.opt("image"), "createdate", date(System.currentTimeMillis())));
            return ok().msg("感谢你的反馈");
        });
    }

    private static User existing(Data d, String phone) {
        User u = d.userByPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        return u;
    }

    private static User byPassword(Data d, Call c) {
        User u = d.userByPhone(c.str("loginname"));
        if (u == null || !u.password.equals(c.str("password"))) throw fail("账号或密码错误");
        return u;
    }

    private static Reply sms(BackendServer s, User u) {
        s.sendSms(u.phone);
        return ok().msg("验证码已发送");
    }

    /** Logs the user in from the call's device and place; a new place marks the account for 1008. */
    private static Reply login(BackendServer s, User u, Call c) {
        String device = c.opt("phonecode");
        if (device != null) u.devices.add(device);
        String site = c.opt("loginsite");
        if (site != null) {
            if (!u.site.isEmpty() && !u.site.equals(site)) u.allopatry = true;
            u.site = site;
        }
        u.longitude = c.opt("longitude");
        u.latitude = c.opt("latitude");
        return ok(loginJson(s.data.newToken(u), u)).msg("登录成功");
    }

    /** LoginResult keys. */
    private static JsonObject loginJson(String token, User u) {
        return obj("token", token, "tengxuncode", u.tx, "usersig", ImCloud.get().issueUserSig(u.tx),
                "userid", String.valueOf(u.id), "usercode", u.code);
    }

    private static String upload(BackendServer s, Call c, String field) {
        List<String> urls = s.storeAll(c, field);
        if (urls.isEmpty()) throw fail("请选择图片");
        return urls.get(0);
    }

    /**
     * ConfigInfo keys: the agreements are URLs of pages served here, the download link is the URL
     * of a QR code image, the instructions and service texts are HTML, and the three official
     * accounts are IM user ids to chat with.
     */
    private static JsonObject config(BackendServer s) {
        String page = s.baseUrl() + "/page/";
        return obj("yonghuxieyi", page + "yonghuxieyi.html", "yinsixieyi", page + "yinsixieyi.html",
                "changjianwenti", page + "changjianwenti.html", "xiazailianjie", s.baseUrl() + "/qr/download.png",
                "guanfangkefu", "官方客服：工作日 9:00-18:00<br>客服电话：400-000-0000<br>",
                "chongzhishuoming", "<p>充值即时到账，需绑定银行卡并输入短信验证码。</p>",
                "tixianshuoming", "<p>提现按金额的0.5%收取手续费，最低1元。</p>",
                "wangdiandaigou", s.data.serviceTx[0], "huafeichongzhi", s.data.serviceTx[1],
                "zijinzhuanzhang", s.data.serviceTx[2]);
    }

    private static List<JsonObject> systemMessages(Data d) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < d.systemMessages.size(); i++) {
            String[] m = d.systemMessages.get(i);
            list.add(obj("id", i + 1, "biaoti", m[0], "jianjie", m[1], "message", "<p>" + m[2] + "</p>",
                    "createdate", m[3]));
        }
        return list;
    }

    /** HelpListData: top subjects, each with its sub-subjects under "leiXingList". */
    private static List<JsonObject> helpSubjects(Data d) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < d.helpSubjects.size(); i++) {
            String[] top = d.helpSubjects.get(i);
            if (!"0".equals(top[0])) continue;
            JsonArray subs = new JsonArray();
            for (int j = 0; j < d.helpSubjects.size(); j++) {
                String[] sub = d.helpSubjects.get(j);
                if (!sub[0].equals(String.valueOf(i + 1))) continue;
                subs.add(obj("id", j + 1, "name", sub[1], "title", sub[1], "fuid", i + 1, "createdate", 1767225600000L));
            }
            list.add(obj("id", i + 1, "name", top[1], "title", top[1], "leiXingList", subs));
        }
        return list;
    }

    /** The pages the config links to, and the shop's pages; null for an unknown path. */
    static String html(BackendServer s, String path) {
        if (path.startsWith("/shop/") || path.startsWith("/page/daohang/")) return Moments.shopPage(s, path);
        String body;
        switch (path) {
            case "/page/yonghuxieyi.html":
                body = "<h3>用户协议</h3><p>使用本应用即表示你同意遵守本协议。</p>";
                break;
            case "/page/yinsixieyi.html":
                body = "<h3>隐私政策</h3><p>我们只为提供服务收集必要的信息。</p>";
                break;
            case "/page/changjianwenti.html":
                StringBuilder b = new StringBuilder("<h3>常见问题</h3>");
                for (String[] f : s.data.questions) b.append("<h4>").append(f[1]).append("</h4><p>").append(f[2]).append("</p>");
                body = b.toString();
                break;
            case "/page/xiazai.html":
                body = "<h3>下载</h3><p>当前版本 " + s.data.versionName + "</p>";
                break;
            default:
                return null;
        }
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }
}
