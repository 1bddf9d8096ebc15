package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.Call;
import backend.Data.Comment;
import backend.Data.Moment;
import backend.Data.User;

import static backend.BackendServer.date;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;

/**
 * Part of the backend stand-in ({@link BackendServer}): moments (list, details, likes, comments,
 * comment likes, replies, delete), the shop lists (banners, classifications, goods), the
 * navigation list, and the shop and navigation pages they link to.
 */
final class Moments {
    private static final int LIKE = 1;

    private Moments() {
    }

    static void register(BackendServer s) {
        Data d = s.data;
        s.on("/appdongtai/list", "data", false, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Moment m : d.moments) list.add(momentJson(d, m, c.user));
            return page(list, c.page());
        });
        s.on("/appdongtai/taList", "data", false, c -> {
            User u = d.user(c.str("userid"));
            List<JsonObject> list = new ArrayList<>();
            for (Moment m : d.moments) if (m.userId == u.id) list.add(momentJson(d, m, c.user));
            return page(list, c.page());
        });
        s.on("/appdongtai/saveDongTai", "data", true, c -> {
            Moment m = new Moment();
            m.id = d.nextId();
            m.userId = c.user.id;
            m.message = c.params.getOrDefault("message", "").trim();
            if (c.opt("pic") != null) for (String url : c.str("pic").split(",")) m.pics.add(url.trim());
            m.pics.addAll(s.storeAll(c, "image"));
            if (m.message.isEmpty() && m.pics.isEmpty()) throw fail("动态内容不能为空");
            m.city = c.params.getOrDefault("city", "");
            m.lat = c.params.getOrDefault("lat", "");
            m.lon = c.params.getOrDefault("lon", "");
            m.created = System.currentTimeMillis();
            d.moments.add(0, m);
            return ok().msg("发布成功");
        });
        s.on("/appdongtai/getDongtaiDetail", "data", true, c -> ok(momentJson(d, moment(d, c, "dongtaiId"), c.user)));
        s.on("/appdongtai/del", "data", true, c -> {
            Moment m = moment(d, c, "dongtaiid");
            if (m.userId != c.user.id) throw fail("只能删除自己的动态");
            d.moments.remove(m);
            return ok().msg("已删除");
        });
        s.on("/appdongtai/UpdateDongTaiDianZan", "data", true, c -> {
            Moment m = moment(d, c, "dongtaiId");
            like(m.likes, c);
            return ok().msg("操作成功");
        });
        s.on("/appdongtai/getDongtaiPingLun", "data", true, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Comment x : moment(d, c, "dongtaiId").comments) list.add(commentJson(d, x, c.user));
            return page(list, c.page());
        });
        s.on("/appdongtai/UpdateDongTaiPingLun", "data", true, c -> {
            moment(d, c, "dongtaiId").comments.add(0, comment(d, c, "neirong"));
            return ok().msg("评论成功");
        });
        s.on("/appdongtai/UpdateDongTaiPingLunDianZan", "data", true, c -> {
            like(comment(moment(d, c, "dongtaiId"), c.num("pinglunid")).likes, c);
            return ok().msg("操作成功");
        });
        s.on("/appdongtai/pingLunHuiFu", "data", true, c -> {
            int id = c.num("pinglunid");
            for (Moment m : d.moments) {
                for (Comment x : m.comments) {
                    if (x.id != id) continue;
                    x.replies.add(comment(d, c, "message"));
                    return ok().msg("回复成功");
                }
            }
            throw fail("评论不存在");
        });
        s.on("/appdongtai/getDongtaiPingLunHuiFu", "data", true, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Comment x : comment(moment(d, c, "dongtaiId"), c.num("pinglunid")).replies) list.add(commentJson(d, x, c.user));
            return page(list, c.page());
        });
        // ------------------------------------------------ shop and navigation
        s.on("/shop/applunbotu/list", "data", false, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < d.banners.size(); i++) {
                int goods = d.banners.get(i);
                list.add(obj("id", i + 1, "leixing", 1, "imgpath", s.baseUrl() + "/img/banner" + (i + 1) + ".png",
                        "url", s.baseUrl() + "/shop/index.html#/pages/my/spxiangqing/spxiangqing?id=" + goods,
                        "content", d.goods.get(goods - 1)[0]));
            }
            return page(list, 1);
        });
        s.on("/shop/appshangpin/leixinglist", "data", false, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < d.classes.size(); i++) {
                list.add(obj("id", i + 1, "name", d.classes.get(i), "pic", s.baseUrl() + "/img/class" + (i + 1) + ".png"));
            }
            return page(list, 1);
        });
        s.on("/shop/appshangpin/list", "data", false, c -> {
            String type = c.opt("leixing");
            String name = c.params.getOrDefault("name", "").trim();
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < d.goods.size(); i++) {
                String[] g = d.goods.get(i);
                if ((type != null && !type.equals(g[1])) || !g[0].contains(name)) continue;
                String pic = s.baseUrl() + "/img/goods" + (i + 1) + ".png";
                JsonArray pics = new JsonArray();
                pics.add(pic);
                list.add(obj("id", i + 1, "name", g[0], "leixing", Integer.parseInt(g[1]), "money", Float.parseFloat(g[2]),
                        "kucun", Integer.parseInt(g[3]), "yishou", Integer.parseInt(g[4]), "zhupic", pic,
                        "lunbopic", pic, "lunboList", pics, "message", g[0]));
            }
            return page(list, c.page());
        });
        s.on("/appdaohanglan/list", "data", false, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < d.navis.size(); i++) {
                String[] n = d.navis.get(i);
                list.add(obj("id", i + 1, "name", n[0], "paixu", Integer.parseInt(n[1]), "pic", s.baseUrl() + "/img/navi" + (i + 1) + ".png",
                        "url", s.baseUrl() + "/page/daohang/" + (i + 1) + ".html"));
            }
            return page(list, 1);
        });
    }

    private static Moment moment(Data d, Call c, String key) {
        int id = c.num(key);
        for (Moment m : d.moments) if (m.id == id) return m;
        throw fail("动态不存在");
    }

    private static Comment comment(Moment m, int id) {
        for (Comment x : m.comments) {
            if (x.id == id) return x;
            for (Comment r : x.replies) if (r.id == id) return r;
        }
        throw fail("评论不存在");
    }

    private static Comment comment(Data d, Call c, String key) {
        Comment x = new Comment();
        x.id = d.nextId();
        x.userId = c.user.id;
        x.text = c.str(key);
        x.created = System.currentTimeMillis();
        return x;
    }

    /** type 1 likes, 2 takes the like back. */
    private static void like(java.util.Set<Integer> likes, Call c) {
        int type = c.num("type");
        if (type == LIKE) likes.add(c.user.id);
        else likes.remove(c.user.id);
    }

    /** Dynamic keys. */
    private static JsonObject momentJson(Data d, Moment m, User viewer) {
        User u = d.users.get(m.userId);
        JsonArray images = new JsonArray();
        for (String p : m.pics) images.add(p);
        return obj("id", m.id, "userid", String.valueOf(u.id), "tengxuncode", u.tx, "nick", u.nick, "phone", u.phone,
                "pic", u.avatar, "message", m.message, "imageList", images, "city", m.city, "lat", m.lat, "lon", m.lon,
                "createdate", date(m.created), "fubutime", date(m.created), "dianzannum", m.likes.size(),
                "pinglunnum", m.comments.size(), "shifoudianzan", viewer != null && m.likes.contains(viewer.id) ? 1 : 2);
    }

    /** Comment keys, with the replies under "huiFuList". */
    private static JsonObject commentJson(Data d, Comment x, User viewer) {
        User u = d.users.get(x.userId);
        JsonArray replies = new JsonArray();
        for (Comment r : x.replies) replies.add(commentJson(d, r, viewer));
        return obj("id", x.id, "pinglunneirong", x.text, "nick", u.nick, "pic", u.avatar, "pingluntime", date(x.created),
                "dianzannum", x.likes.size(), "huifunum", x.replies.size(), "huiFuList", replies,
                "shifoudianzan", viewer != null && x.likes.contains(viewer.id) ? 1 : 2);
    }

    /**
     * The shop's H5 page and the navigation pages. The shop's route comes after '#', which the browser keeps to
     * itself: the page carries the classifications and goods and its script shows the one the route asks for
     * (classify, a classification's goods, a goods' details, search, address, orders) under that title, with a
     * back link that the app's "www.back.com" rule closes; without a route it lists the goods.
     */
    static String shopPage(BackendServer s, String path) {
        Data d = s.data;
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\">");
        Matcher navi = Pattern.compile("/page/daohang/([1-9]\\d*)\\.html").matcher(path);
        if (path.equals("/shop/index.html")) {
            JsonArray goods = new JsonArray();
            for (int i = 0; i < d.goods.size(); i++) {
                String[] g = d.goods.get(i);
                goods.add(obj("id", i + 1, "name", g[0], "leixing", Integer.parseInt(g[1]),
                        "money", g[2], "yishou", Integer.parseInt(g[4])));
            }
            JsonArray classes = new JsonArray();
            for (String c : d.classes) classes.add(c);
            b.append("<title>商城</title></head><body><h3 id=\"t\">商城</h3><ul id=\"l\">");
            for (String[] g : d.goods) b.append("<li>").append(g[0]).append(" ￥").append(g[2]).append("</li>");
            b.append("</ul><script>var G=").append(goods).append(",C=").append(classes).append(";").append(SHOP_SCRIPT)
                    .append("</script>");
        } else if (navi.matches() && Integer.parseInt(navi.group(1)) - 1 < d.navis.size()) {
            String name = d.navis.get(Integer.parseInt(navi.group(1)) - 1)[0];
            b.append("<title>").append(name).append("</title></head><body><h3>").append(name).append("</h3>");
        } else {
            return null;
        }
        return b.append("</body></html>").toString();
    }

    /** Shows the shop route after '#' (path?query) from G (goods) and C (classification names). */
    private static final String SHOP_SCRIPT = "(function(){var h=location.hash.slice(1),i=h.indexOf('?'),"
            + "r=i<0?h:h.slice(0,i),q={};(i<0?'':h.slice(i+1)).split('&').forEach(function(p){var k=p.split('=');"
            + "if(k[0])q[k[0]]=decodeURIComponent(k[1]||'');});function li(g){return '<li>'+g.name+' ￥'+g.money+"
            + "' 已售'+g.yishou+'</li>';}function of(c){return G.filter(function(g){return g.leixing==c;}).map(li)"
            + ".join('');}var t,l;if(r.indexOf('/pages/tabbar/fenlei/fenlei')==0){t='分类';l=C.map(function(c,k){"
            + "return '<li>'+c+'<ul>'+of(k+1)+'</ul></li>';}).join('');}else if(r.indexOf('/pages/my/type/type')==0){"
            + "t=q.name||C[q.id-1];l=of(+q.id);}else if(r.indexOf('/pages/my/spxiangqing/spxiangqing')==0){"
            + "var g=G[q.id-1];t=g?g.name:'商品不存在';l=g?li(g):'';}else if(r.indexOf('/pages/my/sousuo/sousuo')==0)"
            + "{t='搜索';l=G.map(li).join('');}else if(r.indexOf('/pages/my/dizhi/dizhi')==0){t='收货地址';"
            + "l='<li>暂无地址</li>';}else if(r.indexOf('/pages/my/dingdan/dingdan')==0){t='我的订单';"
            + "l='<li>暂无订单</li>';}else return;document.title=t;document.getElementById('t').textContent=t;"
            + "document.getElementById('l').innerHTML=l+'<li><a href=\"http://www.back.com\" onclick=\"if(window.android)"
            + "{android.invoke(\\'{&quot;url&quot;:&quot;http://www.back.com&quot;}\\');return false;}\">返回</a></li>';})();";
}
