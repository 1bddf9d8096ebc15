package backend;

import com.dalnoza.rxhttp.model.BaseResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.v2.ImCloud;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST backend (the hosts that {@code ApiURL} names, which no run or test
 * calls). A JDK HttpServer on 127.0.0.1 with a free port, holding its data in memory ({@link Data}).
 * It answers the form POSTs (multipart for uploads) the app sends, in the shape the client reads:
 * {@code {"code":..,"msg":..,"<data name>":payload, "next":.., other keys}}, success being
 * {@link BaseResult#CODE_SUCCESS}. The endpoints live in {@link Accounts}, {@link Social},
 * {@link Wallet} and {@link Moments}; each area updates the IM stand-in's cloud ({@link ImCloud})
 * wherever the real server would. An "SMS" is a code kept for the phone number and printed to
 * stdout. Uploaded files, QR codes and pages are served back by GET at the URLs it returns.
 */
public final class BackendServer {
    static final int FAIL = 500;
    static final int NO_LOGIN = 401;
    static final int ALLOPATRY = 1008;
    static final int NEW_DEVICE = 1009;
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new Gson();

    private static volatile BackendServer current;

    final Data data = new Data();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Random random = new Random();

    /** Works out one endpoint's answer from its call; throws {@link Fail} for a refusal. */
    interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String dataName;
        final boolean auth;
        final Handler handler;

        Route(String dataName, boolean auth, Handler handler) {
            this.dataName = dataName;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** One uploaded file. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A refusal: answered with its code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer: payload (under the route's data name), "next" for pages, extra top-level keys. */
    static final class Reply {
        String msg = "成功";
        JsonElement payload;
        Integer next;
        final Map<String, String> extra = new LinkedHashMap<>();

        Reply put(String key, Object value) {
            extra.put(key, String.valueOf(value));
            return this;
        }

        Reply msg(String msg) {
            this.msg = msg;
            return this;
        }
    }

    /** One request: its form fields, files, and the user its token names. */
    static final class Call {
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<Upload>> files = new HashMap<>();
        String token;
        Data.User user;

        String opt(String key) {
            String v = params.get(key);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String str(String key) {
            String v = opt(key);
            if (v == null) throw fail("缺少参数: " + key);
            return v;
        }

        int num(String key) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                throw fail("参数错误: " + key);
            }
        }

        /** An amount in yuan, as cents. */
        long cents(String key) {
            try {
                return new BigDecimal(str(key)).movePointRight(2).longValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw fail("金额错误");
            }
        }

        int page() {
            String p = opt("pageNo");
            return p == null ? 1 : Math.max(1, Integer.parseInt(p));
        }
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One thread: every call sees and changes the data in turn.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        Accounts.register(this);
        Social.register(this);
        Wallet.register(this);
        Moments.register(this);
    }

    /** Starts a new server with empty data (and an empty IM cloud) and makes it the current one. */
    public static BackendServer start() {
        try {
            ImCloud.get().reset();
            BackendServer server = new BackendServer();
            server.http.start();
            current = server;
            System.out.println("[backend] listening at " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server last started and not stopped, or null. */
    public static BackendServer current() {
        return current;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (current == this) current = null;
    }

    /** The SMS code last sent to this phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        synchronized (smsCodes) {
            return smsCodes.get(phone);
        }
    }

    /** Publishes a new app version: mode 1 forces the update, 2 offers it. */
    public void publishVersion(int code, String name, int mode, String releaseNotes) {
        data.versionCode = code;
        data.versionName = name;
        data.updateMode = mode;
        data.releaseNotes = releaseNotes;
    }

    /** Publishes a shop classification; gives its id. */
    public int publishClass(String name) {
        data.classes.add(name);
        return data.classes.size();
    }

    /** Publishes a goods item of a classification, its price in yuan ("199.00"), stock and sold count; gives its id. */
    public int publishGoods(String name, int classId, String price, int stock, int sold) {
        data.goods.add(new String[]{name, String.valueOf(classId), price, String.valueOf(stock), String.valueOf(sold)});
        return data.goods.size();
    }

    /** Publishes a home banner that opens a goods item's page; gives its id. */
    public int publishBanner(int goodsId) {
        data.banners.add(goodsId);
        return data.banners.size();
    }

    /** Publishes a discovery navigation entry with its page; entries sort by order. Gives its id. */
    public int publishNavigation(String name, int order) {
        data.navis.add(new String[]{name, String.valueOf(order)});
        return data.navis.size();
    }

    /** Publishes a system message (its text shown as a paragraph); gives its id. */
    public int publishSystemMessage(String title, String summary, String text) {
        data.systemMessages.add(new String[]{title, summary, text, date(System.currentTimeMillis())});
        return data.systemMessages.size();
    }

    /** Publishes a help subject under a top subject (added if new), with its questions and answers in turn; gives its id. */
    public int publishHelpSubject(String topSubject, String subject, String... questionsAndAnswers) {
        int top = 0;
        for (int i = 0; i < data.helpSubjects.size() && top == 0; i++) {
            String[] h = data.helpSubjects.get(i);
            if ("0".equals(h[0]) && h[1].equals(topSubject)) top = i + 1;
        }
        if (top == 0) {
            data.helpSubjects.add(new String[]{"0", topSubject});
            top = data.helpSubjects.size();
        }
        data.helpSubjects.add(new String[]{String.valueOf(top), subject});
        int id = data.helpSubjects.size();
        for (int i = 0; i + 1 < questionsAndAnswers.length; i += 2) {
            data.questions.add(new String[]{String.valueOf(id), questionsAndAnswers[i], questionsAndAnswers[i + 1]});
        }
        return id;
    }

    /** Publishes a reason users can report a user for; gives its id. */
    public int publishReportReason(String name) {
        data.reportReasons.add(name);
        return data.reportReasons.size();
    }

    /** Publishes a recharge amount in yuan that the wallet offers; gives its id. */
    public int publishRechargeAmount(int yuan) {
        data.rechargeYuan.add(yuan);
        return data.rechargeYuan.size();
    }

    // ---------------------------------------------------------------- helpers for the areas

    void on(String path, String dataName, boolean auth, Handler handler) {
        routes.put(path, new Route(dataName, auth, handler));
    }

    static Fail fail(String msg) {
        return new Fail(FAIL, msg);
    }

    static Reply ok() {
        return new Reply();
    }

    static Reply ok(Object payload) {
        Reply r = new Reply();
        r.payload = payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload);
        return r;
    }

    /** One page (pageNo from 1) of a list; "next" is the following page or -1 on the last. */
    static Reply page(List<?> all, int pageNo) {
        int from = Math.min(all.size(), (pageNo - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JsonArray array = new JsonArray();
        for (Object o : all.subList(from, to)) array.add(o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o));
        Reply r = ok(array);
        r.next = to < all.size() ? pageNo + 1 : -1;
        return r;
    }

    /** A page of search results or choices; an empty one says that nothing was found. */
    static Reply found(List<?> all, int pageNo) {
        return all.isEmpty() ? page(all, pageNo).msg("没有找到相关结果") : page(all, pageNo);
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static double yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).doubleValue();
    }

    /** "Sends" an SMS code to the phone: keeps it for the phone and prints it. */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        synchronized (smsCodes) {
            smsCodes.put(phone, code);
        }
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return code;
    }

    /** Uses up the SMS code sent to the phone; refuses a missing or wrong one. */
    void checkSms(String phone, String code) {
        synchronized (smsCodes) {
            String sent = smsCodes.get(phone);
            if (sent == null || !sent.equals(code)) throw fail("验证码错误");
            smsCodes.remove(phone);
        }
    }

    Random random() {
        return random;
    }

    /** Posts a custom chat message (CustomMessageBean keys) through the IM cloud, to a user or a group. */
    static void postCustom(Data.User from, String toUserTx, String groupTx, JsonObject message) {
        ImCloud.get().postCustomMessage(from.tx, groupTx == null ? toUserTx : null, groupTx, message.toString());
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    String store(Upload upload) {
        String name = upload.fileName == null ? "" : upload.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 && name.length() - dot <= 6 ? name.substring(dot).toLowerCase() : "";
        String path = "/upload/" + data.nextId() + ext;
        uploads.put(path, upload);
        return baseUrl() + path;
    }

    /** Keeps every file uploaded under the field and gives their URLs. */
    List<String> storeAll(Call call, String field) {
        List<String> urls = new ArrayList<>();
        for (Upload u : call.files.getOrDefault(field, new ArrayList<>())) urls.add(store(u));
        return urls;
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call();
            readBody(ex, call);
            call.token = call.opt("token") != null ? call.opt("token") : ex.getRequestHeaders().getFirst("Token");
            call.user = data.userByToken(call.token);
            JsonObject answer;
            try {
                if (route.auth && call.user == null) throw new Fail(NO_LOGIN, "登录已过期，请重新登录");
                Reply r = route.handler.handle(call);
                answer = obj("code", BaseResult.CODE_SUCCESS, "msg", r.msg);
                if (!route.dataName.isEmpty() && r.payload != null) answer.add(route.dataName, r.payload);
                if (r.next != null) answer.addProperty("next", r.next);
                for (Map.Entry<String, String> e : r.extra.entrySet()) answer.addProperty(e.getKey(), e.getValue());
            } catch (Fail f) {
                answer = obj("code", f.code, "msg", f.getMessage());
            }
            send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        Upload up = uploads.get(path);
        if (up != null) {
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, up.bytes);
            return;
        }
        Matcher qr = Pattern.compile("/qr/(user|pay|group)/(\\d+)\\.png|/qr/(download)\\.png").matcher(path);
        if (qr.matches()) {
            String content = qr.group(3) != null ? data.qrContent(this, "download", 0)
                    : data.qrContent(this, qr.group(1), Integer.parseInt(qr.group(2)));
            if (content != null) {
                send(ex, 200, "image/png", qrPng(content));
                return;
            }
        }
        String page = Accounts.html(this, path);
        if (page != null) {
            send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", colourPng(path));
            return;
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readBody(HttpExchange ex, Call call) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, call.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, boundary.group(1), call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = name.matcher(head);
            Matcher f = file.matcher(head);
            if (n.find()) {
                if (f.find()) {
                    call.files.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(new Upload(f.group(1), part));
                } else {
                    call.params.put(n.group(1), new String(part, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] qrPng(String content) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 256, 256);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++)
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            return png(img);
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    /** The seeded pictures (banners, goods, icons): one colour per name. */
    private static byte[] colourPng(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = path.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, colour);
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** From now on the endpoint refuses every call with the message, as a server that fails it would. */
    public void failing(String path, String msg) {
        Route route = routes.get(path);
        routes.put(path, new Route(route.dataName, route.auth, call -> {
            throw fail(msg);
        }));
    }
}
