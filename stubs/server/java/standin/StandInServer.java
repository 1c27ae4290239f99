// Stands in for the app's backend server, which can't be had: HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443, state in memory seeded from data.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Answers the app's two APIs by path, whatever the host: E1 {code,message,data} for /a/... and E2
 * {result_code,err_msg,result_info} for .../index/&lt;op&gt;, always with HTTP 200. Fields whose names start
 * with '_' are the server's own and never sent.
 */
public class StandInServer {
    private static final long DAY = 86400000L;
    private static final char[] STORE_PASS = "changeit".toCharArray();
    /** The app's 3DES key (utils.SecretUtil), with which the screens send passwords. */
    private static final byte[] DES_KEY = "YOUR_3DES_SECRET_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);

    /** The stand-in SMS gateway; a test or the start example reads the codes it "sent" here. */
    public final SmsGateway sms = new SmsGateway();

    private final JsonObject db;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Phone numbers whose SMS code passed the check, until a register or a mobile change uses them. */
    private final Set<String> verified = new HashSet<>();
    /** A day before the server started: homework was handed out then, and campaign days count from a day later. */
    private final long handedOut = System.currentTimeMillis() - DAY;
    private int nextId = 1000;

    /**
     * Starts the server (ports 80 and 443 of 127.0.0.1) with fresh state from data.json and returns it. It takes
     * the ports over from the one started before, also from another Robolectric sandbox, so each test begins anew.
     */
    public static synchronized StandInServer start() throws Exception {
        stop();
        StandInServer s = new StandInServer();
        new Ports(s.listen()).start();
        return s;
    }

    /**
     * Closes the running server's ports, as a network failure would look to the app. The server started before,
     * also from another Robolectric sandbox (each loads this class anew), is found by its Ports thread's name.
     */
    public static synchronized void stop() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof AutoCloseable && Ports.NAME.equals(t.getName())) {
                ((AutoCloseable) t).close();
            }
        }
    }

    /**
     * Marks an order paid, as the payment provider would report it, and gives what it bought. The app's
     * payment stand-ins never pay: only a test's own call does.
     */
    public synchronized void pay(String orderNo) {
        JsonObject o = byKey("orders", "orderNo", orderNo);
        need(o != null, -1, "订单不存在");
        if (!o.get("_paid").getAsBoolean()) {
            o.addProperty("_paid", true);
            JsonObject u = byId("users", s(o, "_uid")), v = byId("vouchers", s(o, "_voucher"));
            if (v != null) {
                v.addProperty("status", "1");
            }
            if ("6".equals(s(o, "_type"))) {
                addMember(u, i(byId("memberOptions", s(o, "_target")), "period"), 0);
            } else {
                buy(u, s(o, "_target"));
            }
        }
    }

    /** Adds a VIP activation card (no valid one is seeded); only a test's own call does this. */
    public synchronized void addCard(String number, String pwd, int days) {
        list("cards").add(json("number", number, "pwd", pwd, "days", days, "_used", false));
    }

    /** The records the server keeps under a name (feedback, pageStatistics), as JSON, for a test to read. */
    public synchronized String kept(String name) {
        return list(name).toString();
    }

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : list("users")) {
            fillUser(e.getAsJsonObject());
            nextId = Math.max(nextId, i(e.getAsJsonObject(), "id"));
        }
    }

    /** Keeps the open ports until the next start() closes them. */
    private static class Ports extends Thread implements AutoCloseable {
        static final String NAME = "standin-ports";
        private AutoCloseable ports;

        Ports(AutoCloseable ports) {
            super(NAME);
            setDaemon(true);
            this.ports = ports;
        }

        @Override
        public void run() {
            // lives until close(), also when something else interrupts it, so that the next start() finds it
            while (isOpen()) {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    // closed, or woken by another
                }
            }
        }

        private synchronized boolean isOpen() {
            return ports != null;
        }

        @Override
        public synchronized void close() throws Exception {
            interrupt();
            if (ports != null) {
                ports.close();
                ports = null;
            }
        }
    }

    /** Opens the ports; what it returns closes them. */
    private AutoCloseable listen() throws Exception {
        Executor pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        HttpServer inner = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        inner.createContext("/", this::handle);
        inner.setExecutor(pool);
        inner.start();
        // build/cert.sh makes the server's key store beside the trust store that the JVM is given
        File store = new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "server.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, STORE_PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ServerSocket[] fronts = {new ServerSocket(), ssl.getServerSocketFactory().createServerSocket()};
        // the clients' kept-alive connections, closed with the server so that none reaches a stopped one
        Set<Socket> clients = java.util.Collections.synchronizedSet(new HashSet<>());
        for (ServerSocket front : fronts) {
            front.setReuseAddress(true);
            front.bind(new InetSocketAddress("127.0.0.1", front == fronts[0] ? 80 : 443), 50);
            pool.execute(() -> {
                while (true) {
                    try {
                        Socket c = front.accept();
                        clients.add(c);
                        pool.execute(() -> {
                            relay(c, inner.getAddress().getPort());
                            clients.remove(c);
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
        return () -> {
            for (ServerSocket front : fronts) {
                front.close();
            }
            synchronized (clients) {
                for (Socket c : clients) {
                    c.close();
                }
            }
            inner.stop(0);
        };
    }

    /**
     * Ports 80 and 443 pass each request on to the inner HttpServer. The JVM's HttpURLConnection sends a URL's
     * raw JSON values ({"..."} and [..]) as they are, which the JDK server refuses as no URI: they are quoted here.
     */
    private static void relay(Socket client, int port) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                int a = line.indexOf(' '), z = Math.max(a, line.lastIndexOf(' '));
                StringBuilder head = new StringBuilder(line.substring(0, a + 1));
                for (char ch : line.substring(a + 1, z).toCharArray()) {
                    boolean bad = ch <= ' ' || ch > '~' || "\"<>\\^`{|}[]".indexOf(ch) >= 0;
                    head.append(bad ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
                }
                head.append(line.substring(z)).append("\r\n");
                int length = 0;
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    String name = h.toLowerCase(Locale.ROOT);
                    if (name.startsWith("content-length:")) {
                        length = Integer.parseInt(h.substring(15).trim());
                    }
                    if (!name.startsWith("connection:")) {
                        head.append(h).append("\r\n");
                    }
                }
                head.append("Connection: close\r\n\r\n");
                try (Socket s = new Socket("127.0.0.1", port)) {
                    OutputStream to = s.getOutputStream();
                    to.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                    for (int i = 0, b; i < length && (b = in.read()) >= 0; i++) {
                        to.write(b);
                    }
                    to.flush();
                    InputStream back = s.getInputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = back.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch; (ch = in.read()) != '\n'; ) {
            if (ch < 0) {
                return b.length() == 0 ? null : b.toString();
            }
            if (ch != '\r') {
                b.append((char) ch);
            }
        }
        return b.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/v/")) {
            media(ex);
            return;
        }
        JsonObject reply;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                reply = answer(r);
            }
        } catch (Exception e) {
            reply = json("code", -1, "message", "服务器错误: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A task's video (its _video URL): a small stand-in file, the same bytes for the same path. */
    private static void media(HttpExchange ex) throws IOException {
        byte[] line = ("stand-in video " + ex.getRequestURI().getPath() + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[32 * 1024];
        for (int i = 0; i < out.length; i++) {
            out[i] = line[i % line.length];
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(Req r) {
        try {
            if (r.op != null) {
                JsonObject info = op(r);
                return json("result_code", "0", "err_msg", "成功", "result_info", info);
            }
            JsonElement data = api(r);
            JsonObject o = json("code", 0, "message", "成功");
            if (data != null) {
                o.add("data", data);
            }
            for (Map.Entry<String, JsonElement> e : r.top.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            return o;
        } catch (Fail f) {
            return r.op != null ? json("result_code", String.valueOf(f.code), "err_msg", f.getMessage(), "result_info", new JsonObject())
                    : json("code", f.code, "message", f.getMessage());
        }
    }

    // ---------------------------------------------------------------- the .../index/<op> API (E2)

    private JsonObject op(Req r) {
        JsonObject info = new JsonObject();
        switch (r.op) {
            // A. account
            case "send_sms_code":
                need(isMobile(r.p("mobile")), -2015, "手机号格式不正确");
                need(sms.send(r.p("mobile")), -2008, "今日短信发送次数已达上限");
                return info;
            case "sys/do_user_register":
                need(sms.matches(r.p("mobile"), r.p("verify_code")), -2005, "验证码错误");
                verified.add(r.p("mobile"));
                return info;
            case "do_user_register": {
                String mobile = r.p("mobile");
                need(isMobile(mobile), -2001, "手机号格式不正确");
                need(find("mobile", mobile) == null, -2003, "该手机号已注册");
                need(sms.matches(mobile, r.p("verify_code")) || verified.contains(mobile), -2005, "验证码错误");
                need(!r.p("pwd").isEmpty(), -2001, "请输入密码");
                String pwd = md5(plain(r.p("pwd")));
                verified.remove(mobile);
                sms.use(mobile);
                JsonObject u = put(newUser(mobile), "_pwd", pwd, "_openid", r.p("openid"));
                return json("uid", i(u, "id"), "token", login(u));
            }
            case "do_normal_login": {
                JsonObject u;
                if ("weixin".equals(r.p("type"))) {
                    u = find("_openid", r.p("openid"));
                    need(u != null, -2034, "没有绑定微信");
                } else {
                    u = account(r.p("account"));
                    need(u != null, -2002, "账号不存在");
                    need(md5(plain(r.p("pwd"))).equals(s(u, "_pwd")), -2006, "密码错误");
                    if (!r.p("openid").isEmpty()) {
                        u.addProperty("_openid", r.p("openid"));
                    }
                }
                String token = login(u);
                return json("token", token, "user", put(userView(u), "app_token", token));
            }
            case "login": {
                // one-key login: the carrier verified the number before the app sends it
                String mobile = r.p("login_name");
                need(isMobile(mobile), -2001, "手机号格式不正确");
                JsonObject u = find("mobile", mobile);
                u = u != null ? u : newUser(mobile);
                return put(userView(u), "token", login(u), "pwd", s(u, "_pwd").isEmpty() ? "" : "1");
            }
            case "forget_user_pwd": {
                JsonObject u = find("mobile", r.p("mobile"));
                need(u != null, -2002, "该手机号未注册");
                need(sms.matches(r.p("mobile"), r.p("verify_code")), -2005, "验证码错误");
                need(!r.p("new_pwd").isEmpty(), -2001, "请输入新密码");
                String pwd = md5(plain(r.p("new_pwd")));
                sms.use(r.p("mobile"));
                u.addProperty("_pwd", pwd);
                return info;
            }
            case "first_set_pwd": {
                JsonObject u = user(r);
                need(s(u, "_pwd").isEmpty(), -1, "密码已设置过");
                need(!r.p("pwd").isEmpty(), -1, "请输入密码");
                // SetPasswd sends the md5 itself
                u.addProperty("_pwd", r.p("pwd").trim());
                return info;
            }
            case "bind_user_mobile":
            case "update_user_mobile": {
                JsonObject u = user(r);
                boolean bind = r.op.startsWith("bind");
                String mobile = r.p(bind ? "mobile" : "new_mobile");
                need(isMobile(mobile), -2001, "手机号格式不正确");
                need(find("mobile", mobile) == null, -2003, "该手机号已绑定其他账号");
                if (bind) {
                    need(sms.matches(mobile, r.p("verify_code")), -2005, "验证码错误");
                    sms.use(mobile);
                } else {
                    need(r.p("old_mobile").equals(s(u, "mobile")) && verified.remove(r.p("old_mobile")), -2005, "请先验证原手机号");
                }
                u.addProperty("mobile", mobile);
                return info;
            }
            // B. profile
            case "update_user_grade_info": {
                JsonObject u = user(r);
                int grade = num(r.p("grade")), dept = num(r.p("grade_dept"));
                need(grade >= 1 && grade <= 14 && dept >= 1 && dept <= 4, -1, "请选择年级");
                put(u, "grade", String.valueOf(grade), "gradeDept", String.valueOf(dept));
                return info;
            }
            // E. campaigns and invitations
            case "get_active_info":
                for (JsonObject p : where("parties", "active_type", r.p("active_type"))) {
                    if (current(s(p, "time_begin"), s(p, "time_end"))) {
                        // the page fields also sit at the top, for the okhttp caller
                        return put(p.deepCopy(), "active_info", p);
                    }
                }
                throw new Fail(-1, "暂无活动");
            case "get_invite_reward": {
                JsonObject u = user(r), friend = byId("users", r.p("invite_user_id"));
                List<String> friends = new ArrayList<>();
                if ("-1".equals(r.p("invite_user_id"))) {
                    // -1: every reward not yet claimed
                    for (JsonObject x : where("users", "_inviter", s(u, "id"))) {
                        if (!readSet(u, "_rewarded").contains(s(x, "id"))) {
                            friends.add(s(x, "id"));
                        }
                    }
                } else {
                    need(friend != null && i(friend, "_inviter") == i(u, "id"), -1, "该用户不是您邀请的");
                    need(!readSet(u, "_rewarded").contains(r.p("invite_user_id")), -1, "该奖励已领取");
                    friends.add(r.p("invite_user_id"));
                }
                int days = i(db.getAsJsonObject("constant"), "huiyuantianshu") * friends.size();
                for (String f : friends) {
                    arr(u, "_rewarded").add(f);
                }
                addMember(u, 0, days);
                return json("memberDays", days);
            }
            // F. VIP and orders
            case "get_mem_conf_list":
                user(r);
                return json("mem_conf_list", list("memberConfs"));
            case "create_order_info":
                return pub(order(user(r), r.p("type"), r.p("target_id"), r.p("voucher_order_id")));
            case "app_pay_by_ali":
                return json("response_body", s(myOrder(user(r), r.p("pay_id")), "orderStr"));
            case "qrcode_pay_by_ali":
                return json("qr_code", "https://qr.alipay.example/" + s(myOrder(user(r), r.p("pay_id")), "orderNo"));
            case "qrcode_pay_by_weixin":
                return json("code_url", s(myOrder(user(r), r.p("pay_id")), "codeUrl"));
            case "app_pay_by_weixin": {
                String no = s(myOrder(user(r), r.p("pay_id")), "orderNo");
                String nonce = UUID.nameUUIDFromBytes(no.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                return json("appid", s(db, "wxAppId"), "partnerid", "1900000001", "prepayid", "wx" + no, "noncestr", nonce,
                        "timestamp", time, "packages", "Sign=WXPay", "signType", "MD5",
                        "sign", Integer.toHexString((nonce + time + no).hashCode()).toUpperCase(Locale.ROOT));
            }
            case "do_use_voucher": {
                JsonObject u = user(r), v = byId("vouchers", r.p("voucher_order_id"));
                need(v != null && i(v, "_uid") == i(u, "id") && usable(v, r.p("target_type")), -1, "该卡券不可用");
                if ("6".equals(r.p("target_type"))) {
                    addMember(u, 0, i(v, "experience_period"));
                } else {
                    JsonObject t = byId("tasks", r.p("target_id"));
                    need(t != null, -1, "任务不存在");
                    buy(u, s(taskView(t, u), "lessonId"));
                }
                put(v, "status", "1", "used_at", String.valueOf(System.currentTimeMillis()));
                return json("result_code", "0");
            }
            case "do_use_coupon": {
                JsonObject u = user(r), card = null;
                for (JsonObject c : where("cards", "number", r.p("card_number").trim())) {
                    card = s(c, "pwd").equals(r.p("card_pwd").trim()) ? c : card;
                }
                need(card != null, -1, "卡号或密码错误");
                need(!card.get("_used").getAsBoolean(), -1, "该卡已被使用");
                card.addProperty("_used", true);
                addMember(u, 0, i(card, "days"));
                return json("result_code", "0");
            }
            // G. messages
            case "get_msg_count": {
                JsonObject u = user(r);
                int n = 0;
                for (JsonElement m : list("messages")) {
                    n += read(u, m) ? 0 : 1;
                }
                return json("msg_count", n);
            }
            case "get_msg_list": {
                JsonObject u = user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement m : list("messages")) {
                    all.add(0, put(pub(m.getAsJsonObject()), "state_read", read(u, m) ? 1 : 0));
                }
                r.params.put("page", r.p("page_index"));
                r.params.put("size", r.p("page_size"));
                return json("msg_list", page(all, r, 10));
            }
            case "update_msg_read":
            case "replay_msg_state": {
                JsonObject u = user(r);
                JsonArray done = arr(u, "_readMsgs");
                if (r.op.startsWith("update")) {
                    for (JsonElement m : list("messages")) {
                        if (!read(u, m)) {
                            done.add(s(m.getAsJsonObject(), "msg_id"));
                        }
                    }
                } else {
                    need(byKey("messages", "msg_id", r.p("msg_id")) != null, -1, "消息不存在");
                    done.remove(new JsonPrimitive(r.p("msg_id")));
                    if ("1".equals(r.p("state"))) {
                        done.add(r.p("msg_id"));
                    }
                }
                return info;
            }
            // H. vouchers
            case "get_canuse_voucher_list": {
                JsonArray valid = new JsonArray();
                for (JsonObject v : where("vouchers", "_uid", s(user(r), "id"))) {
                    if (usable(v, r.p("targetType"))) {
                        valid.add(cardView(v));
                    }
                }
                return json("total", valid.size(), "voucher_num", valid.size(), "voucherValidMap", valid);
            }
            default:
                throw new Fail(-1, "未知操作: " + r.op);
        }
    }

    // ---------------------------------------------------------------- the /a/... API (E1)

    private JsonElement api(Req r) {
        JsonObject data = new JsonObject();
        switch (r.method + " " + r.path) {
            case "GET /a/app/available":
                // the app's use-time check: its use time is over, so it never answers available
                return json("available", 0, "notice", s(db.getAsJsonObject("app"), "notice"));
            // A. account
            case "POST /a/mail/code/send":
                need(r.p("mail").contains("@"), -1, "邮箱格式不正确");
                need(find("mail", r.p("mail")) == null, -2019, "该邮箱已被注册");
                need(sms.send(r.p("mail")), -2008, "今日验证码发送次数已达上限");
                return null;
            case "PUT /a/u/bind": {
                JsonObject u = user(r);
                String to = r.p("openid"), field = to.contains("@") ? "mail" : "mobile";
                need(sms.matches(to, r.p("verify")), -2005, "验证码错误");
                JsonObject other = find(field, to);
                need(other == null || other == u, field.equals("mail") ? -2019 : -2003, "该账号已被绑定");
                sms.use(to);
                u.addProperty(field, to);
                return null;
            }
            case "PUT /a/u/pwd": {
                JsonObject u = user(r);
                // this screen URL-encodes each password before the 3DES
                need(md5(URLDecoder.decode(plain(r.p("oldPwd")), StandardCharsets.UTF_8)).equals(s(u, "_pwd")), -2006, "原密码错误");
                u.addProperty("_pwd", md5(URLDecoder.decode(plain(r.p("newPwd")), StandardCharsets.UTF_8)));
                return null;
            }
            // B. profile
            case "GET /a/u/user/detail":
                return userView(user(r));
            case "PUT /a/u/user/detail": {
                JsonObject u = user(r);
                for (String k : new String[]{"alias", "grade", "img", "location"}) {
                    if (!r.p(k).isEmpty()) {
                        u.addProperty(k, r.p(k));
                    }
                }
                return null;
            }
            case "POST /a/u/img/user":
            case "POST /a/u/file/user_audio": {
                JsonObject u = user(r);
                need(r.body.length > 0, -1, "请选择文件");
                return json("url", "https://www.learnapp.example/upload/" + i(u, "id") + "-" + r.body.length + (r.path.endsWith("user") ? ".jpg" : ".amr"));
            }
            case "GET /a/u/user/clerk":
                return json("clerkId", s(byId("classes", s(user(r), "clazzId")), "clerkId"));
            case "PUT /a/u/user/sign": {
                JsonObject u = user(r);
                String today = LocalDate.now().toString();
                need(!readSet(u, "_signDays").contains(today), -2017, "今天已经签到过了");
                arr(u, "_signDays").add(today);
                // one bean a day of the run, at most signScore
                int add = Math.min(run(readSet(u, "_signDays"), LocalDate.now()), i(db, "signScore"));
                u.addProperty("score", i(u, "score") + add);
                return json("addScore", add);
            }
            case "GET /a/u/user/sign/list": {
                Set<String> days = readSet(user(r), "_signDays");
                JsonArray list = new JsonArray();
                String month = String.format("%04d-%02d-", num(r.p("year")), num(r.p("month")));
                for (String d : days) {
                    if (d.startsWith(month)) {
                        list.add(json("day", String.valueOf(Integer.parseInt(d.substring(8)))));
                    }
                }
                LocalDate today = LocalDate.now();
                return json("continueDay", run(days, days.contains(today.toString()) ? today : today.minusDays(1)), "androidDayList", list);
            }
            case "PUT /a/u/page/visit":
                user(r).addProperty("isVisit", "2");
                return null;
            case "PUT /a/u/mypage/visit":
                user(r).addProperty("2".equals(r.p("pageId")) ? "isVoucherCheck" : "isGoodsCheck", "2");
                return null;
            case "POST /a/u/invitationCode": {
                JsonObject u = user(r), inviter = find("invitationCode", r.p("invitationCode"));
                need(!"1".equals(s(u, "invitationCodeUsed")), -1, "您已经填写过邀请码");
                need(inviter != null && inviter != u, -1, "邀请码不存在");
                put(u, "invitationCodeUsed", "1", "_inviter", i(inviter, "id"));
                r.top.addProperty("message", "邀请码填写成功");
                return null;
            }
            case "PUT /a/u/window/*/status/*":
                need(byId("windows", r.id(0)) != null, -1, "没有这个提醒");
                obj(user(r), "_windows").addProperty(r.id(0), r.id(1));
                return null;
            // C. courses, topics, tasks
            case "GET /a/subject/list/*": {
                JsonObject u = token(r);
                JsonArray out = new JsonArray();
                for (JsonObject sub : where("subjects", "gradeDept", r.id(0))) {
                    if (out.size() < Math.max(1, num(r.p("size")))) {
                        JsonArray lessons = new JsonArray();
                        for (JsonObject l : where("lessons", "subjectId", s(sub, "id"))) {
                            lessons.add(lessonView(l, u));
                        }
                        out.add(put(pub(sub), "lessonList", lessons));
                    }
                }
                return out;
            }
            case "GET /a/lesson/period/list/*": {
                JsonObject u = token(r), l = byId("lessons", r.id(0));
                need(l != null, -1, "专题不存在");
                l.addProperty("viewCount", String.valueOf(i(l, "viewCount") + 1));
                JsonArray periods = new JsonArray(), others = new JsonArray();
                for (JsonObject p : where("periods", "lessonId", r.id(0))) {
                    JsonArray tasks = new JsonArray();
                    for (JsonObject t : where("tasks", "periodId", s(p, "id"))) {
                        tasks.add(put(taskView(t, u), "unitList", units(t)));
                    }
                    periods.add(put(pub(p), "periodId", s(p, "id"), "periodTasks", tasks));
                }
                for (JsonObject o : where("lessons", "subjectId", s(l, "subjectId"))) {
                    if (o != l) {
                        others.add(lessonView(o, u));
                    }
                }
                put(r.top, "datas", others, "periodList", periods, "introduction", arr(l, "_intro"));
                return lessonView(l, u);
            }
            case "GET /a/task/list/*": {
                JsonArray out = new JsonArray();
                for (JsonObject t : where("tasks", "periodId", r.id(0))) {
                    out.add(taskView(t, token(r)));
                }
                return out;
            }
            case "GET /a/task/*":
            case "GET /a/u/task/exercise/*": {
                JsonObject u = token(r), t = byId("tasks", r.id(0));
                need(t != null, -1, "任务不存在");
                JsonObject info = taskView(t, u);
                boolean open = !"1".equals(s(info, "isLock"));
                if (u != null && open) {
                    learn(u, r.id(0), 0);
                }
                int persons = 0;
                for (JsonElement e : list("users")) {
                    persons += learnt(e.getAsJsonObject()).containsKey(r.id(0)) ? 1 : 0;
                }
                put(info, "persons", persons, "days", u == null ? 0 : learnDays(u).size());
                JsonArray rcmd = new JsonArray();
                for (JsonObject other : tasksOf(s(info, "lessonId"))) {
                    if (other != t && rcmd.size() < 3) {
                        JsonObject v = taskView(other, u);
                        JsonObject o = json("targetId", i(other, "id"), "targetType", 3, "targetName", s(v, "taskName"),
                                "targetCoverURL", s(v, "videoCoverURL"), "isLock", "1".equals(s(v, "isLock")) ? 1 : 0);
                        for (String k : new String[]{"taskType", "subjectId", "lessonId", "periodId", "taskId", "exemption", "specificType", "frontCoverURL"}) {
                            o.add(k, v.get(k));
                        }
                        rcmd.add(o);
                    }
                }
                // a locked task shows its first unit (the preview) but not the answers
                put(r.top, "unitList", units(t), "answerList", open ? answers(t) : new JsonArray(), "wrongList", new JsonArray(), "rcmdContentList", rcmd);
                return info;
            }
            case "PUT /a/u/collection/*": {
                JsonArray favs = arr(user(r), "_favs");
                need(byId("tasks", r.id(0)) != null, -1, "任务不存在");
                favs.remove(new JsonPrimitive(r.id(0)));
                if ("1".equals(r.p("status"))) {
                    favs.add(r.id(0));
                }
                return null;
            }
            case "GET /a/u/task/collection/list": {
                JsonObject u = user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement id : arr(u, "_favs")) {
                    all.add(0, taskView(byId("tasks", id.getAsString()), u));
                }
                return page(all, r, 10);
            }
            case "DELETE /a/u/multi/collection": {
                JsonArray favs = arr(user(r), "_favs");
                for (String id : r.p("targetIdStr").split("\\D+")) {
                    favs.remove(new JsonPrimitive(id));
                }
                return null;
            }
            case "GET /a/u/lesson/list/bought": {
                JsonObject u = user(r);
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonElement> e : obj(u, "_bought").entrySet()) {
                    JsonObject l = lessonView(byId("lessons", e.getKey()), u), sub = byId("subjects", s(l, "subjectId"));
                    long until = e.getValue().getAsLong();
                    // this list gives the colour with its '#', as the purchased-list screen parses it
                    out.add(put(l, "fontColor", "#" + s(l, "fontColor"), "status", until > System.currentTimeMillis() ? "1" : "0", "gradeDept", s(sub, "gradeDept"),
                            "sort", s(sub, "sort"), "validUntil", until));
                }
                return out;
            }
            case "POST /a/u/task/*/share/*": {
                JsonObject u = user(r);
                need(byId("tasks", r.id(0)) != null, -1, "任务不存在");
                if ("1".equals(r.id(1)) && !readSet(u, "_shared").contains(r.id(0))) {
                    arr(u, "_shared").add(r.id(0));
                }
                return null;
            }
            case "PUT /a/u/video/visit":
                learn(user(r), r.p("targetId"), num(r.p("viewingLength")));
                return null;
            case "GET /a/advert/latest":
                for (JsonObject a : where("adverts", "_type", r.p("type"))) {
                    if (s(a, "_gradeDept").isEmpty() || s(a, "_gradeDept").equals(r.p("gradeDept"))) {
                        return pub(a);
                    }
                }
                return json("androidUrl", "", "androidVideoUrl", "");
            case "GET /a/search": {
                JsonObject u = token(r);
                String word = r.p("searchWords").trim();
                need(!word.isEmpty(), -1, "请输入搜索内容");
                int type = num(r.p("searchType"));
                String[] kinds = {"lesson", "period", "task", "document"}, names = {"lessonName", "periodName", "taskName", "title"};
                for (int k = 0; k < 4; k++) {
                    List<JsonElement> found = new ArrayList<>();
                    for (JsonElement e : list(kinds[k] + "s")) {
                        if (s(e.getAsJsonObject(), names[k]).contains(word)) {
                            found.add(searchItem(k, e.getAsJsonObject(), u));
                        }
                    }
                    r.top.addProperty(kinds[k] + "ListLength", String.valueOf(found.size()));
                    data.add(kinds[k] + "List", type == 0 || type == k + 1 ? page(found, r, type == 0 ? 3 : 10) : new JsonArray());
                }
                r.top.remove("totalPage");
                return data;
            }
            case "GET /a/u/lesson/learn/stat": {
                JsonObject u = user(r);
                int today = 0;
                for (JsonElement e : arr(u, "_learn")) {
                    today += s(e.getAsJsonObject(), "day").equals(LocalDate.now().toString()) ? i(e.getAsJsonObject(), "seconds") : 0;
                }
                Set<String> days = learnDays(u);
                return json("lessonInfo", json("todayTotalVideoWatchTime", today, "continuedLearnDayCount", run(days, LocalDate.now()),
                        "accumulateLearnDayCount", days.size()));
            }
            case "GET /a/u/lesson/learn/rate": {
                Map<String, Integer> done = learnt(user(r));
                List<JsonElement> rates = new ArrayList<>();
                JsonObject names = new JsonObject();
                for (JsonElement e : list("lessons")) {
                    String id = s(e.getAsJsonObject(), "id");
                    List<JsonObject> tasks = tasksOf(id);
                    int count = 0;
                    for (JsonObject t : tasks) {
                        count += done.containsKey(s(t, "id")) ? 1 : 0;
                    }
                    if (count > 0) {
                        rates.add(json("lessonId", id, "taskCount", tasks.size(), "learnCount", count));
                        names.add(id, json("name", s(e.getAsJsonObject(), "lessonName")));
                    }
                }
                return json("lessonId2Rate", page(rates, r, 10), "lessons", names);
            }
            case "PUT /a/u/lesson/learn/rate/*": {
                JsonObject u = user(r);
                Set<String> drop = new HashSet<>();
                for (JsonObject t : tasksOf(r.id(0))) {
                    drop.add(s(t, "id"));
                }
                JsonArray kept = new JsonArray();
                for (JsonElement e : arr(u, "_learn")) {
                    if (!drop.contains(s(e.getAsJsonObject(), "taskId"))) {
                        kept.add(e);
                    }
                }
                u.add("_learn", kept);
                return null;
            }
            // D. homework, exercises, quiz stages
            case "GET /a/u/s/homework/statistic":
                return workInfo(user(r));
            case "GET /a/u/s/homework/list": {
                JsonObject u = user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonObject hw : homework(u)) {
                    all.add(homeworkView(hw, u));
                }
                return json("sysTime", String.valueOf(System.currentTimeMillis()), "homeworkList", page(all, r, 10));
            }
            case "GET /a/u/s/video/list": {
                JsonObject u = user(r), hw = byId("homework", r.p("homeworkId"));
                need(hw != null, -1, "作业不存在");
                Set<String> seen = readSet(state(u, hw), "videos");
                JsonArray tasks = new JsonArray();
                for (JsonElement id : arr(hw, "_videos")) {
                    tasks.add(put(taskView(byId("tasks", id.getAsString()), u), "taskStatus", seen.contains(id.getAsString()) ? "1" : "0"));
                }
                return json("tasks", tasks);
            }
            case "GET /a/u/s/exercise/list": {
                JsonObject u = user(r);
                JsonArray tasks = new JsonArray(), units = new JsonArray(), answers = new JsonArray();
                for (JsonObject t : exercises(u, r)) {
                    tasks.add(taskView(t, u));
                    units.addAll(units(t));
                    answers.addAll(answers(t));
                }
                return json("tasks", tasks, "units", units, "answers", answers);
            }
            case "PUT /a/u/s/homeworkResult/video": {
                JsonObject u = user(r), hw = homeworkOf(u, r.p("studentHomeworkRelId"));
                need(hw != null && readSet(hw, "_videos").contains(r.p("taskId")), -1, "作业不存在");
                JsonObject st = state(u, hw);
                if ("1".equals(r.p("isFinish")) && !readSet(st, "videos").contains(r.p("taskId"))) {
                    arr(st, "videos").add(r.p("taskId"));
                }
                st.addProperty("useTime", i(st, "useTime") + num(r.p("useTime")));
                learn(u, r.p("taskId"), num(r.p("useTime")));
                return null;
            }
            case "PUT /a/u/s/homeworkResult/syn":
            case "PUT /a/u/s/homeworkResult/compre": {
                JsonObject u = user(r);
                JsonObject hw = r.p("studentHomeworkRelId").isEmpty() ? null : homeworkOf(u, r.p("studentHomeworkRelId"));
                if (hw == null && r.p("type").isEmpty()) {
                    hw = byId("homework", r.p("homeworkId"));
                }
                JsonObject st = hw == null ? null : state(u, hw);
                int right = 0, wrong = 0, flaws = arr(u, "_flaws").size();
                for (JsonElement e : new JsonParser().parse(r.p("homeworkJson")).getAsJsonArray()) {
                    JsonObject t = byId("tasks", s(e.getAsJsonObject(), "exerciseId"));
                    need(t != null, -1, "题目不存在");
                    boolean ok = correct(t, arr(e.getAsJsonObject(), "userAnswer"));
                    right += ok ? 1 : 0;
                    wrong += ok ? 0 : 1;
                    if (st != null) {
                        obj(st, "done").addProperty(s(t, "id"), ok);
                    }
                    flaw(u, t, ok, "2".equals(r.p("type")));
                }
                if (st != null) {
                    st.addProperty("useTime", i(st, "useTime") + num(r.p("useTime")));
                }
                return json("correctCount", right, "wrongCount", wrong, "flawCount", Math.max(0, arr(u, "_flaws").size() - flaws));
            }
            case "GET /a/u/exercise/flaw/subject":
            case "GET /a/u/exercise/flaw/lesson/subject/*": {
                boolean bySubject = r.ids.isEmpty();
                String key = bySubject ? "subjectId" : "lessonId";
                Map<String, Integer> counts = new LinkedHashMap<>();
                JsonObject names = new JsonObject();
                int today = 0, total = 0;
                for (JsonElement e : arr(user(r), "_flaws")) {
                    JsonObject t = taskView(byId("tasks", s(e.getAsJsonObject(), "exerciseId")), null);
                    if (bySubject || s(t, "subjectId").equals(r.id(0))) {
                        counts.merge(s(t, key), 1, Integer::sum);
                        names.add(s(t, key), json("name", s(t, bySubject ? "subjectName" : "lessonName")));
                        total++;
                        today += s(e.getAsJsonObject(), "day").equals(LocalDate.now().toString()) ? 1 : 0;
                    }
                }
                JsonArray rows = new JsonArray();
                for (Map.Entry<String, Integer> c : counts.entrySet()) {
                    rows.add(json(key, c.getKey(), "flawCounts", c.getValue()));
                }
                return bySubject ? json("subjectId2FlawCounts", rows, "subjects", names)
                        : json("lessonStatInfo", json("todayNew", today, "total", total, "studentHomeworkRelId", "-1"),
                        "lessonId2FlawCounts", rows, "lessons", names);
            }
            case "DELETE /a/u/exercise/flaw/*":
                need(dropFlaw(user(r), r.id(0)), -1, "错题不存在");
                return null;
            case "GET /a/u/process/*": {
                JsonObject u = user(r), p = process(r.id(0));
                return put(processView(p, u), "remainAttempts", attemptsLeft(p, u));
            }
            case "GET /a/u/process/start/*": {
                JsonObject u = user(r), p = process(r.id(0));
                need("1".equals(s(processView(p, u), "status")), -1, "当前阶段未开放");
                need(enrolled(u, s(p, "_campaignId")), -1, "未获得活动资格");
                need(attemptsLeft(p, u) > 0, -1, "答题次数已用完");
                JsonArray tasks = new JsonArray(), units = new JsonArray(), answers = new JsonArray();
                for (JsonElement id : arr(p, "_tasks")) {
                    JsonObject t = byId("tasks", id.getAsString());
                    tasks.add(json("taskId", i(t, "id"), "taskName", s(t, "taskName"), "specificType", i(t, "specificType")));
                    for (JsonElement e : units(t)) {
                        units.add(put(e.getAsJsonObject(), "taskId", i(t, "id"), "mediaType", i(e.getAsJsonObject(), "mediaType")));
                    }
                    for (JsonElement e : answers(t)) {
                        answers.add(put(e.getAsJsonObject(), "taskId", i(t, "id")));
                    }
                }
                return json("title", s(p, "title"), "multiChoiceTimeLimit", s(p, "multiChoiceTimeLimit"), "tfTimeLimit", s(p, "tfTimeLimit"),
                        "tasks", tasks, "answers", answers, "units", units);
            }
            case "POST /a/u/process/*/submit": {
                JsonObject u = user(r), p = process(r.id(0));
                need(enrolled(u, s(p, "_campaignId")), -1, "未获得活动资格");
                need(attemptsLeft(p, u) > 0, -1, "答题次数已用完");
                int right = 0, score = 0;
                if ("2".equals(r.p("responseType"))) {
                    need(!r.p("audioUrl").isEmpty(), -1, "请先录音");
                    obj(u, "_audio").addProperty(r.id(0), r.p("audioUrl"));
                } else {
                    for (JsonElement e : new JsonParser().parse(r.p("submitInfo")).getAsJsonArray()) {
                        JsonObject t = byId("tasks", s(e.getAsJsonObject(), "taskId"));
                        right += t != null && readSet(p, "_tasks").contains(s(t, "id")) && correct(t, arr(e.getAsJsonObject(), "userAnswer")) ? 1 : 0;
                    }
                    score = right * 100 / Math.max(1, arr(p, "_tasks").size());
                }
                JsonObject used = obj(u, "_attemptsUsed"), best = obj(u, "_scores");
                used.addProperty(r.id(0), i(used, r.id(0)) + 1);
                if (!best.has(r.id(0)) || i(best, r.id(0)) < score) {
                    best.addProperty(r.id(0), score);
                }
                return json("correctCount", right, "totalScores", score, "remainAttempts", attemptsLeft(p, u));
            }
            case "POST /a/u/process/*/share": {
                JsonObject u = user(r), p = process(r.id(0)), shared = obj(u, "_sharedOn"), extra = obj(u, "_extraAttempts");
                need("1".equals(s(p, "_share")), -1, "本阶段不支持分享");
                need(!LocalDate.now().toString().equals(s(shared, r.id(0))), -1, "今天已经分享过了");
                shared.addProperty(r.id(0), LocalDate.now().toString());
                extra.addProperty(r.id(0), i(extra, r.id(0)) + 1);
                return null;
            }
            case "GET /a/u/score/*": {
                JsonObject best = obj(user(r), "_scores");
                process(r.id(0));
                return json("score", best.has(r.id(0)) ? s(best, r.id(0)) : "0");
            }
            case "GET /a/u/process/*/rank": {
                JsonObject u = user(r), p = process(r.id(0));
                List<JsonObject> ranked = new ArrayList<>();
                for (JsonElement e : list("users")) {
                    if (obj(e.getAsJsonObject(), "_scores").has(r.id(0))) {
                        ranked.add(e.getAsJsonObject());
                    }
                }
                ranked.sort((a, b) -> i(obj(b, "_scores"), r.id(0)) - i(obj(a, "_scores"), r.id(0)));
                List<JsonElement> rows = new ArrayList<>();
                for (JsonObject x : ranked) {
                    rows.add(rankRow(x, r.id(0), ranked.indexOf(x) + 1));
                }
                data = put(rankRow(u, r.id(0), ranked.indexOf(u) + 1), "processTitle", s(p, "title"), "userProcessRanks", page(rows, r, 10));
                r.top.remove("totalPage");
                return ranked.contains(u) ? data : put(data, "rank", "-1");
            }
            // E. campaigns and invitations
            case "GET /a/campaign/info/*": {
                JsonObject u = token(r), c = byId("campaigns", r.id(0));
                need(c != null, -1, "活动不存在");
                JsonArray steps = new JsonArray();
                for (JsonObject p : where("processes", "_campaignId", r.id(0))) {
                    steps.add(processView(p, u));
                }
                return put(dates(c, pub(c)), "enrollStatus", u != null && enrolled(u, r.id(0)) ? "1" : "0",
                        "content", paragraphs(arr(c, "_rules")), "process", steps);
            }
            case "GET /a/u/campaign/*/user/*/signinfo": {
                JsonObject u = user(r);
                need(s(u, "id").equals(r.id(1)) && enrolled(u, r.id(0)), -1, "尚未报名");
                return obj(u, "_enrolled").get(r.id(0));
            }
            case "POST /a/u/campaign/*/sign": {
                JsonObject u = user(r), c = byId("campaigns", r.id(0));
                need(c != null, -1, "活动不存在");
                need("1".equals(s(dates(c, new JsonObject()), "status")), -1, "不在报名时间内");
                need(!enrolled(u, r.id(0)), -1, "您已经报过名了");
                need(!r.p("name").trim().isEmpty() && isMobile(r.p("mobile")), -1, "请填写姓名和正确的手机号");
                JsonObject f = json("userName", r.p("name")), school = byId("schools", r.p("schoolId"));
                for (String k : new String[]{"mobile", "province", "city", "county", "schoolName", "gradeDept"}) {
                    f.addProperty(k, r.p(k));
                }
                if (school != null) {
                    f.addProperty("schoolName", s(school, "name"));
                }
                obj(u, "_enrolled").add(r.id(0), f);
                return null;
            }
            case "GET /a/school/list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : list("schools")) {
                    boolean in = true;
                    for (String k : new String[]{"province", "city", "county"}) {
                        in &= s(e.getAsJsonObject(), "_" + k).isEmpty() || s(e.getAsJsonObject(), "_" + k).equals(r.p(k));
                    }
                    if (in) {
                        out.add(pub(e.getAsJsonObject()));
                    }
                }
                return out;
            }
            case "GET /a/u/recommend/search": {
                JsonObject u = user(r);
                JsonArray out = new JsonArray();
                for (JsonObject x : where("users", "_inviter", s(u, "id"))) {
                    out.add(json("id", i(x, "id"), "alias", s(x, "alias"), "mobile", s(x, "mobile"),
                            "hasCollect", readSet(u, "_rewarded").contains(s(x, "id")) ? "1" : "0"));
                }
                return out;
            }
            // F. VIP and orders
            case "GET /a/u/member/search": {
                long days = memberDays(user(r));
                JsonArray out = new JsonArray();
                for (JsonElement e : list("memberOptions")) {
                    out.add(put(pub(e.getAsJsonObject()), "pay_id", s(e.getAsJsonObject(), "id"), "hasOpen", days > 0 ? "1" : "0",
                            "openEndAt", days > 0 ? LocalDate.now().plusDays(days).toString() : "", "diffDays", String.valueOf(days)));
                }
                r.top.add("gradeDepts", list("gradeDepts"));
                return out;
            }
            case "GET /a/order/alipay/*": {
                // the payment provider's answer: unpaid until a test pays the order
                String state = orderById(r.id(0)).get("_paid").getAsBoolean() ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY";
                return json("trade_state", state, "tradeState", state);
            }
            // H. mall and card pack
            case "GET /a/zone/list":
                return list("zones");
            case "GET /a/u/goods/search": {
                user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : list("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    if ((num(r.p("zoneId")) <= 0 || s(g, "_zoneId").equals(r.p("zoneId"))) && (!"1".equals(r.p("isSelect")) || "1".equals(s(g, "_select")))) {
                        all.add(goodsView(g));
                    }
                }
                return page(all, r, 10);
            }
            case "GET /a/u/goods/*":
                user(r);
                return goodsView(goods(r.id(0)));
            case "PUT /a/u/goods/*/exchange": {
                JsonObject u = user(r), g = goods(r.id(0));
                need(i(g, "_stock") > 0, -1, "该商品已兑完");
                need(i(u, "score") >= i(g, "score"), -1, "逆袭豆不足");
                u.addProperty("score", i(u, "score") - i(g, "score"));
                g.addProperty("_stock", i(g, "_stock") - 1);
                JsonObject o = json("orderId", list("exchanges").size() + 1, "goodsName", s(g, "name"), "imgHome", s(g, "imgHome"), "score", s(g, "score"),
                        "content", s(goodsView(g), "content"), "createAt", String.valueOf(System.currentTimeMillis()), "_uid", i(u, "id"));
                list("exchanges").add(o);
                if (g.has("_voucher")) {
                    voucher(u, g, s(o, "orderId"));
                }
                return pub(o);
            }
            case "GET /a/u/exchange/record/*": {
                JsonObject u = user(r), o = byKey("exchanges", "orderId", r.id(0));
                need(o != null && i(o, "_uid") == i(u, "id"), -1, "兑换记录不存在");
                return pub(o);
            }
            case "GET /a/u/goods/exchange/record": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonObject o : where("exchanges", "_uid", s(user(r), "id"))) {
                    all.add(0, pub(o));
                }
                return page(all, r, 10);
            }
            case "GET /a/u/voucher/list": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonObject v : where("vouchers", "_uid", s(user(r), "id"))) {
                    if (r.p("status").isEmpty() || cardState(v).equals(r.p("status"))) {
                        all.add(0, cardView(v));
                    }
                }
                return page(all, r, 10);
            }
            case "GET /a/u/voucher/stat": {
                int n = 0;
                for (JsonObject v : where("vouchers", "_uid", s(user(r), "id"))) {
                    n += usable(v, "3".equals(r.p("type")) ? "1" : "") ? 1 : 0;
                }
                return json("voucherCount", n);
            }
            // I. content
            case "GET /a/article/list": {
                String place = r.p("type").isEmpty() ? "1" : r.p("type");
                int size = r.p("size").isEmpty() ? 100 : num(r.p("size"));
                JsonArray out = new JsonArray();
                for (JsonObject a : where("articles", "_place", place)) {
                    if ((s(a, "_grade").isEmpty() || s(a, "_grade").equals(r.p("grade"))) && s(a, "_position").equals(r.p("position")) && out.size() < size) {
                        out.add(pub(a));
                    }
                }
                return json("articleList", out);
            }
            case "GET /a/notice/latest": {
                JsonObject n = notice(r.p("gradeDept")), u = byId("users", r.p("userId"));
                need(n != null, -1, "暂无公告");
                if (u != null) {
                    arr(u, "_readNotices").add(s(n, "id"));
                }
                return pub(n);
            }
            case "GET /a/constant":
                return db.get("constant");
            case "GET /a/version":
                return json("androidVersion", db.get("androidVersion"));
            case "GET /a/apppage/index":
                return db.get("appPage");
            case "GET /a/u/document/list": {
                user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : list("documents")) {
                    if (r.p("type").isEmpty() || s(e.getAsJsonObject(), "type").equals(r.p("type"))) {
                        JsonObject d = pub(e.getAsJsonObject());
                        all.add(0, put(d, "name", s(d, "title"), "url", "", "bannerType", "4", "content", "{}"));
                    }
                }
                return page(all, r, 10);
            }
            case "GET /a/u/document/*": {
                user(r);
                JsonObject d = byId("documents", r.id(0));
                need(d != null, -1, "文章不存在");
                d.addProperty("read_count", i(d, "read_count") + 1);
                return put(pub(d), "days", String.valueOf(ChronoUnit.DAYS.between(Instant.ofEpochMilli(Long.parseLong(s(d, "publishAt"))).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate(), LocalDate.now())),
                        "data", s(d, "_html"));
            }
            case "GET /a/help/list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : list("helps")) {
                    out.add(json("id", s(e.getAsJsonObject(), "id"), "title", s(e.getAsJsonObject(), "title")));
                }
                return json("helpList", out);
            }
            case "GET /a/help/*": {
                JsonObject h = byId("helps", r.id(0));
                need(h != null, -1, "帮助不存在");
                return h;
            }
            case "POST /a/u/opinion": {
                JsonObject u = user(r);
                String text = r.p("contents").trim();
                need(!text.isEmpty() && text.length() <= 150, -1, "请输入 1 到 150 字的意见");
                // the screen sends the contact it asks for as "os"
                list("feedback").add(json("uid", i(u, "id"), "contents", text, "contact", r.p("os")));
                r.top.addProperty("message", "感谢您的反馈");
                return null;
            }
            case "POST /a/pageStatistic": {
                JsonObject st = new JsonObject();
                for (String k : new String[]{"userId", "targetId", "fromTargetId", "fromTargetType", "targetType", "subTargetType"}) {
                    st.addProperty(k, r.p(k));
                }
                list("pageStatistics").add(st);
                return null;
            }
            default:
                throw new Fail(-1, "未知接口: " + r.method + " " + r.path);
        }
    }

    // ---------------------------------------------------------------- users

    private JsonObject newUser(String mobile) {
        JsonObject u = json("id", ++nextId, "mobile", mobile);
        fillUser(u);
        list("users").add(u);
        return u;
    }

    private void fillUser(JsonObject u) {
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("newUser").entrySet()) {
            if (!u.has(e.getKey())) {
                u.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (s(u, "invitationCode").isEmpty()) {
            u.addProperty("invitationCode", "HL" + i(u, "id"));
        }
    }

    private String login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    /** The user of the request's token (query, body or header), else code -4. */
    private JsonObject user(Req r) {
        JsonObject u = token(r);
        need(u != null, -4, "登录已失效，请重新登录");
        return u;
    }

    private JsonObject token(Req r) {
        JsonObject u = tokens.get(r.p("token"));
        return u != null ? u : tokens.get(r.headers.getFirst("token"));
    }

    private JsonObject account(String account) {
        JsonObject u = find("mobile", account);
        return u != null ? u : find(account.contains("@") ? "mail" : "account", account);
    }

    private JsonObject find(String key, String value) {
        return value.isEmpty() ? null : byKey("users", key, value);
    }

    /** The profile as the app reads it (UserInfoJson), its counts worked out from the state. */
    private JsonObject userView(JsonObject u) {
        long left = memberDays(u);
        int vouchers = 0;
        for (JsonObject v : where("vouchers", "_uid", s(u, "id"))) {
            vouchers += usable(v, "") ? 1 : 0;
        }
        JsonObject v = put(pub(u), "uid", i(u, "id"), "isMember", left > 0 ? "1" : "0", "memberName", left > 0 ? s(db, "memberName") : "",
                "period", String.valueOf(left), "tianshu", String.valueOf(left),
                "sign", readSet(u, "_signDays").contains(LocalDate.now().toString()) ? "1" : "0",
                "courseCount", String.valueOf(bought(u).size()), "favoriteCount", String.valueOf(arr(u, "_favs").size()),
                "voucherCount", String.valueOf(vouchers), "renshu", String.valueOf(where("users", "_inviter", s(u, "id")).size()),
                "wrongCount", String.valueOf(arr(u, "_flaws").size()), "androidVideoUrl", s(db, "androidVideoUrl"),
                "isJuniorRead", unread(u, "1"), "isHighRead", unread(u, "2"), "isStudyAbroadRead", unread(u, "3"), "isRead", unread(u, "4"));
        for (Map.Entry<String, JsonElement> e : workInfo(u).entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        return v;
    }

    /** "1" while the division has a notice the user has not fetched yet. */
    private String unread(JsonObject u, String dept) {
        JsonObject n = notice(dept);
        return n != null && !readSet(u, "_readNotices").contains(s(n, "id")) ? "1" : "0";
    }

    private JsonObject notice(String dept) {
        List<JsonObject> all = where("notices", "_gradeDept", dept);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static long memberDays(JsonObject u) {
        long end = u.has("_memberEnd") ? u.get("_memberEnd").getAsLong() : 0;
        return Math.max(0, (end - System.currentTimeMillis() + DAY - 1) / DAY);
    }

    /** Adds months (a VIP package's period) and days to the VIP time, counted from its end or from now. */
    private static void addMember(JsonObject u, int months, int days) {
        long end = Math.max(System.currentTimeMillis(), u.has("_memberEnd") ? u.get("_memberEnd").getAsLong() : 0);
        u.addProperty("_memberEnd", Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).plusMonths(months).plusDays(days).toInstant().toEpochMilli());
    }

    /**
     * The plain password of one sent 3DES-encrypted (the app's SecretUtil: its key, ECB, Base64). Passwords are
     * kept as the md5 of the plain one, the form SetPasswd sends.
     */
    private static String plain(String sent) {
        try {
            Cipher c = Cipher.getInstance("desede/ecb/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(DES_KEY)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Fail(-2006, "密码错误");
        }
    }

    private static String md5(String plain) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lessons the user bought that are still valid ("_bought": lesson id to valid-until time). */
    private static Set<String> bought(JsonObject u) {
        Set<String> ids = new HashSet<>();
        for (Map.Entry<String, JsonElement> e : obj(u, "_bought").entrySet()) {
            if (e.getValue().getAsLong() > System.currentTimeMillis()) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    private void buy(JsonObject u, String lessonId) {
        obj(u, "_bought").addProperty(lessonId, System.currentTimeMillis() + i(db, "lessonValidDays") * DAY);
    }

    private static boolean read(JsonObject u, JsonElement message) {
        return readSet(u, "_readMsgs").contains(s(message.getAsJsonObject(), "msg_id"));
    }

    // ---------------------------------------------------------------- courses

    private JsonObject lessonView(JsonObject l, JsonObject u) {
        return put(pub(l), "lessonId", s(l, "id"), "subjectName", s(byId("subjects", s(l, "subjectId")), "subjectName"),
                "isLock", locked(l, u) ? "1" : "0");
    }

    /** A paid lesson stays locked unless the user bought it or is a member. */
    private boolean locked(JsonObject lesson, JsonObject u) {
        return num(s(lesson, "price")) > 0 && (u == null || memberDays(u) == 0 && !bought(u).contains(s(lesson, "id")));
    }

    /**
     * A task as TaskInfo, with its period, lesson and subject. isLock: 0 free, 1 locked, 2 open to a member,
     * 3 unlocked by sharing, 4 bought.
     */
    private JsonObject taskView(JsonObject t, JsonObject u) {
        JsonObject period = byId("periods", s(t, "periodId")), lesson = byId("lessons", s(period, "lessonId"));
        JsonObject sub = byId("subjects", s(lesson, "subjectId"));
        String id = s(t, "id"), lock = "0";
        if (!"1".equals(s(t, "_free")) && num(s(lesson, "price")) > 0) {
            lock = u == null ? "1" : memberDays(u) > 0 ? "2" : bought(u).contains(s(lesson, "id")) ? "4" : readSet(u, "_shared").contains(id) ? "3" : "1";
        }
        JsonObject o = put(pub(t), "taskId", id, "periodName", s(period, "periodName"), "lessonId", s(lesson, "id"),
                "lessonName", s(lesson, "lessonName"), "subjectId", s(sub, "id"), "subjectID", s(sub, "id"), "subjectName", s(sub, "subjectName"),
                "fontColor", s(lesson, "fontColor"), "frontCoverURL", s(lesson, "frontCoverURL"), "taskCoverURL", s(lesson, "appCoverURL"),
                "videoCoverURL", s(lesson, "appCoverURL"), "isLock", lock, "lessonIsLock", locked(lesson, u) ? "1" : "0",
                "nativeTaskLock", "0", "exemption", "0", "userIsMember", u != null && memberDays(u) > 0 ? "1" : "0",
                "isFavorite", u != null && readSet(u, "_favs").contains(id) ? "1" : "0",
                "learningProcess", u != null && learnt(u).containsKey(id) ? "1" : "0", "isAnalysis", "1", "showLevel", "1",
                "exerciseId", id, "firstExerciseId", id, "exerciseCount", String.valueOf(t.has("_q") ? 1 : arr(t, "_exercises").size()),
                "pauseTime", "0");
        if (!o.has("taskMode")) {
            o.addProperty("taskMode", "2".equals(s(t, "taskType")) ? "1" : "");
        }
        return o;
    }

    /** The task's one unit: its video, or the question of its exercise (text as the app's JSON). */
    private static JsonArray units(JsonObject t) {
        JsonArray a = new JsonArray();
        boolean video = t.has("_video");
        a.add(json("id", s(t, "id"), "taskId", s(t, "id"), "exerciseId", s(t, "id"), "mediaType", video ? "5" : "2", "resourceLink", s(t, "_video"),
                "textContent", video ? "" : text(s(t, "_q"), "32px")));
        return a;
    }

    /** One answer per option of the task's exercise; standardAnswer says whether it is right. */
    private static JsonArray answers(JsonObject t) {
        JsonArray a = new JsonArray();
        Set<String> right = readSet(t, "_right");
        int n = 0;
        for (JsonElement option : arr(t, "_options")) {
            a.add(json("id", s(t, "id") + n, "taskId", s(t, "id"), "exerciseId", s(t, "id"), "numberPattern", "1",
                    "exerciseType", s(t, "specificType"), "standardAnswer", right.contains(String.valueOf(n++)) ? "true" : "false",
                    "mediaType", "1", "resourceLink", "", "paragraph", "", "introduce", text(option.getAsString(), "28px")));
        }
        return a;
    }

    /** Whether the chosen options (1-based positions or letters) are exactly the exercise's right ones. */
    private static boolean correct(JsonObject t, JsonArray chosen) {
        Set<String> picked = new HashSet<>();
        for (JsonElement c : chosen) {
            String v = c.getAsString().trim().toUpperCase(Locale.ROOT);
            picked.add(String.valueOf(v.matches("[A-Z]") ? v.charAt(0) - 'A' : num(v) - 1));
        }
        return picked.equals(readSet(t, "_right"));
    }

    /** Text as the app's JSON {textContent, fontColor, appFontSize}. */
    private static String text(String text, String size) {
        return json("textContent", text, "fontColor", "#333333", "appFontSize", size).toString();
    }

    /** Paragraphs as the app's content JSON: [{type:1, content:"{textContent,...}"}]. */
    private static String paragraphs(JsonArray texts) {
        JsonArray out = new JsonArray();
        for (JsonElement t : texts) {
            out.add(json("type", 1, "content", text(t.getAsString(), "16px")));
        }
        return out.toString();
    }

    private static void learn(JsonObject u, String taskId, int seconds) {
        arr(u, "_learn").add(json("taskId", taskId, "day", LocalDate.now().toString(), "seconds", seconds));
    }

    /** Task id to seconds watched ("_learn": [{taskId, day, seconds}]). */
    private static Map<String, Integer> learnt(JsonObject u) {
        Map<String, Integer> m = new HashMap<>();
        for (JsonElement e : arr(u, "_learn")) {
            m.merge(s(e.getAsJsonObject(), "taskId"), i(e.getAsJsonObject(), "seconds"), Integer::sum);
        }
        return m;
    }

    private static Set<String> learnDays(JsonObject u) {
        Set<String> days = new HashSet<>();
        for (JsonElement e : arr(u, "_learn")) {
            days.add(s(e.getAsJsonObject(), "day"));
        }
        return days;
    }

    /** The days in a row up to the given one. */
    private static int run(Set<String> days, LocalDate last) {
        int n = 0;
        for (LocalDate d = last; days.contains(d.toString()); d = d.minusDays(1)) {
            n++;
        }
        return n;
    }

    private List<JsonObject> tasksOf(String lessonId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : where("periods", "lessonId", lessonId)) {
            out.addAll(where("tasks", "periodId", s(p, "id")));
        }
        return out;
    }

    /** A search hit (SearchDataBean) of kind 0 lesson, 1 period, 2 task, 3 document. */
    private JsonObject searchItem(int kind, JsonObject o, JsonObject u) {
        JsonObject v = kind == 0 ? lessonView(o, u) : kind == 2 ? taskView(o, u) : pub(o);
        JsonObject lesson = kind == 0 ? o : byId("lessons", s(kind == 1 ? o : v, "lessonId")), sub = byId("subjects", s(lesson, "subjectId"));
        put(v, "name", s(o, new String[]{"lessonName", "periodName", "taskName", "title"}[kind]), "lessonName", s(lesson, "lessonName"),
                "subjectName", s(sub, "subjectName"), "subjectFontColour", s(sub, "fontColour"), "gradeDept", s(sub, "gradeDept"),
                "coverUrl", kind == 3 ? s(o, "img") : s(lesson, "appCoverURL"));
        if (kind == 1) {
            List<JsonObject> tasks = where("tasks", "periodId", s(o, "id"));
            put(v, "periodId", s(o, "id"), "firstTaskId", tasks.isEmpty() ? "" : s(tasks.get(0), "id"));
        }
        return kind == 2 ? put(v, "taskIsLock", s(v, "isLock")) : v;
    }

    // ---------------------------------------------------------------- homework

    private List<JsonObject> homework(JsonObject u) {
        return s(u, "clazzId").isEmpty() ? new ArrayList<>() : where("homework", "_clazzId", s(u, "clazzId"));
    }

    /** The user's work on a homework: videos watched, exercises done (id to right), time used. */
    private static JsonObject state(JsonObject u, JsonObject hw) {
        return obj(obj(u, "_hw"), s(hw, "id"));
    }

    private static String relId(JsonObject hw, JsonObject u) {
        return String.valueOf(i(hw, "id") * 100000L + i(u, "id"));
    }

    private JsonObject homeworkOf(JsonObject u, String relId) {
        for (JsonObject hw : homework(u)) {
            if (relId(hw, u).equals(relId)) {
                return hw;
            }
        }
        return null;
    }

    private static boolean finished(JsonObject hw, JsonObject u) {
        JsonObject st = state(u, hw);
        boolean done = readSet(st, "videos").containsAll(readSet(hw, "_videos"));
        for (JsonElement g : arr(hw, "_groups")) {
            done &= obj(st, "done").keySet().containsAll(readSet(g.getAsJsonObject(), "_exercises"));
        }
        return done;
    }

    private JsonObject homeworkView(JsonObject hw, JsonObject u) {
        JsonObject st = state(u, hw);
        Set<String> seen = readSet(st, "videos");
        seen.retainAll(readSet(hw, "_videos"));
        JsonArray groups = new JsonArray();
        for (JsonElement e : arr(hw, "_groups")) {
            Set<String> done = readSet(e.getAsJsonObject(), "_exercises");
            int total = done.size();
            done.retainAll(obj(st, "done").keySet());
            groups.add(put(pub(e.getAsJsonObject()), "totalExercise", String.valueOf(total), "finishExercise", String.valueOf(done.size()),
                    "studentHomeworkRelId", relId(hw, u)));
        }
        return put(pub(hw), "studentHomeworkRelId", relId(hw, u), "subjectName", s(byId("subjects", s(hw, "subjectId")), "subjectName"),
                "createAt", String.valueOf(handedOut), "deadTime", String.valueOf(handedOut + i(hw, "_days") * DAY),
                "totalVideo", String.valueOf(arr(hw, "_videos").size()), "finishVideo", String.valueOf(seen.size()),
                "hasSubmit", finished(hw, u) ? 1 : 0, "taskList", groups);
    }

    private JsonObject workInfo(JsonObject u) {
        int finished = 0, answered = 0, right = 0, time = 0;
        JsonObject last = null;
        for (JsonObject hw : homework(u)) {
            JsonObject st = state(u, hw);
            finished += finished(hw, u) ? 1 : 0;
            for (Map.Entry<String, JsonElement> e : obj(st, "done").entrySet()) {
                answered++;
                right += e.getValue().getAsBoolean() ? 1 : 0;
            }
            time += i(st, "useTime");
            last = hw;
        }
        return json("totalHomeworkCount", String.valueOf(homework(u).size()), "finishHomeworkCount", String.valueOf(finished),
                "correctRation", String.valueOf(answered == 0 ? 0 : right * 100 / answered), "useTime", String.valueOf(time),
                "lastHasFinish", last != null && finished(last, u) ? "1" : "0",
                "lastDeadTime", last == null ? "" : String.valueOf(handedOut + i(last, "_days") * DAY),
                "unCorrectCount", String.valueOf(answered - right));
    }

    /**
     * The exercises a work screen asks for: the user's wrong ones in a subject, a homework's group, or the
     * tasks named (a task with "_exercises" stands for those).
     */
    private List<JsonObject> exercises(JsonObject u, Req r) {
        List<JsonObject> out = new ArrayList<>();
        if (!r.p("subjectId").isEmpty()) {
            for (JsonElement e : arr(u, "_flaws")) {
                JsonObject t = byId("tasks", s(e.getAsJsonObject(), "exerciseId"));
                if (s(taskView(t, null), "subjectId").equals(r.p("subjectId"))) {
                    out.add(t);
                }
            }
            return out;
        }
        JsonObject hw = homeworkOf(u, r.p("studentHomeworkRelId"));
        for (String id : r.p("taskId").split("\\D+")) {
            JsonObject t = byId("tasks", id);
            JsonArray group = t != null && t.has("_exercises") ? arr(t, "_exercises") : null;
            for (JsonElement g : hw == null ? new JsonArray() : arr(hw, "_groups")) {
                group = s(g.getAsJsonObject(), "id").equals(id) ? arr(g.getAsJsonObject(), "_exercises") : group;
            }
            if (group != null) {
                for (JsonElement e : group) {
                    out.add(byId("tasks", e.getAsString()));
                }
            } else if (t != null && t.has("_q")) {
                out.add(t);
            }
        }
        return out;
    }

    /** A wrong answer goes into the wrong-question book; redoing it right from there takes it out. */
    private static void flaw(JsonObject u, JsonObject t, boolean right, boolean redo) {
        if (right) {
            if (redo) {
                dropFlaw(u, s(t, "id"));
            }
            return;
        }
        for (JsonElement e : arr(u, "_flaws")) {
            if (s(e.getAsJsonObject(), "exerciseId").equals(s(t, "id"))) {
                return;
            }
        }
        arr(u, "_flaws").add(json("exerciseId", s(t, "id"), "day", LocalDate.now().toString()));
    }

    private static boolean dropFlaw(JsonObject u, String exerciseId) {
        JsonArray flaws = arr(u, "_flaws");
        for (JsonElement e : flaws) {
            if (s(e.getAsJsonObject(), "exerciseId").equals(exerciseId)) {
                return flaws.remove(e);
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- campaigns

    /** startAt, endAt and the status they give, from the seed's days ("_from", "_to") counted from the server's start. */
    private JsonObject dates(JsonObject seed, JsonObject o) {
        long start = handedOut + (1 + i(seed, "_from")) * DAY, end = handedOut + (1 + i(seed, "_to")) * DAY, now = System.currentTimeMillis();
        return put(o, "startAt", String.valueOf(start), "endAt", String.valueOf(end), "status", now < start ? "2" : now > end ? "4" : "1");
    }

    private JsonObject process(String id) {
        JsonObject p = byId("processes", id);
        need(p != null, -1, "活动阶段不存在");
        return p;
    }

    private JsonObject processView(JsonObject p, JsonObject u) {
        // hasShare "1": no share is offered, the stage has none or the user shared on it today
        boolean shared = !"1".equals(s(p, "_share")) || u != null && LocalDate.now().toString().equals(s(obj(u, "_sharedOn"), s(p, "id")));
        JsonObject v = put(dates(p, pub(p)), "quailfied", u != null && enrolled(u, s(p, "_campaignId")) ? "1" : "0", "hasShare", shared ? "1" : "0");
        for (String k : new String[]{"content", "audioContent"}) {
            JsonArray text = new JsonArray();
            if (!s(p, k).isEmpty()) {
                text.add(s(p, k));
            }
            v.addProperty(k, paragraphs(text));
        }
        return v;
    }

    private static boolean enrolled(JsonObject u, String campaignId) {
        return obj(u, "_enrolled").has(campaignId);
    }

    private static int attemptsLeft(JsonObject p, JsonObject u) {
        String id = s(p, "id");
        return Math.max(0, i(p, "_attempts") + i(obj(u, "_extraAttempts"), id) - i(obj(u, "_attemptsUsed"), id));
    }

    private static JsonObject rankRow(JsonObject u, String processId, int rank) {
        return json("rank", String.valueOf(rank), "score", s(obj(u, "_scores"), processId), "userName", s(u, s(u, "alias").isEmpty() ? "name" : "alias"),
                "mobile", s(u, "mobile"), "img", s(u, "img"));
    }

    private static boolean current(String begin, String end) {
        String now = LocalDate.now().toString();
        return (begin.isEmpty() || begin.compareTo(now) <= 0) && (end.isEmpty() || end.compareTo(now) >= 0);
    }

    // ---------------------------------------------------------------- orders, mall, vouchers

    /** A new unpaid order: type 6 a member option, else a lesson; a voucher takes its value off the price. */
    private JsonObject order(JsonObject u, String type, String target, String voucherId) {
        boolean vip = "6".equals(type);
        JsonObject thing = byId(vip ? "memberOptions" : "lessons", target);
        need(thing != null, -1, vip ? "会员套餐不存在" : "专题不存在");
        need(vip || num(s(thing, "price")) > 0, -1, "该专题免费");
        need(vip || !bought(u).contains(target), -4015, "您已购买过该专题");
        double price = Double.parseDouble(s(thing, vip ? "discountPrice" : "price"));
        // the app's buy screens send "null" until a voucher is chosen
        voucherId = "null".equals(voucherId) ? "" : voucherId;
        JsonObject v = voucherId.isEmpty() ? null : byId("vouchers", voucherId);
        need(voucherId.isEmpty() || v != null && i(v, "_uid") == i(u, "id") && usable(v, vip ? "6" : "1"), -1, "该卡券不可用");
        price = Math.max(0, price - (v == null ? 0 : num(s(v, "volume"))));
        int oid = list("orders").size() + 1;
        String no = "HL" + LocalDate.now().toString().replace("-", "") + String.format("%06d", oid), amount = String.format("%.2f", price);
        JsonObject sub = vip ? thing : byId("subjects", s(thing, "subjectId"));
        long days = memberDays(u);
        // orderStr carries only out_trade_no, subject and total_amount, with no signature, whereas
        // an Alipay app-pay order string also holds app_id, method, biz_content and a sign.
        JsonObject o = json("oid", oid, "id", String.valueOf(oid), "orderNo", no, "pay_id", String.valueOf(oid), "price", amount,
                "orderStr", "out_trade_no=" + no + "&subject=" + s(thing, vip ? "name" : "lessonName") + "&total_amount=" + amount,
                "codeUrl", "weixin://wxpay/bizpayurl?pr=" + no, "subjectId", s(sub, vip ? "subjectId" : "id"), "subjectName", s(sub, "subjectName"),
                "androidImg", s(thing, vip ? "androidImg" : "appCoverURL"), "hasOpen", vip && days > 0 ? "1" : "0",
                "openEndAt", vip && days > 0 ? LocalDate.now().plusDays(days).toString() : "",
                "_uid", i(u, "id"), "_type", vip ? "6" : type, "_target", target, "_paid", false, "_voucher", voucherId);
        list("orders").add(o);
        return o;
    }

    private JsonObject orderById(String oid) {
        JsonObject o = byId("orders", oid);
        need(o != null, -1, "订单不存在");
        return o;
    }

    private JsonObject myOrder(JsonObject u, String oid) {
        JsonObject o = orderById(oid);
        need(i(o, "_uid") == i(u, "id"), -1, "订单不存在");
        return o;
    }

    private JsonObject goods(String id) {
        JsonObject g = byId("goods", id);
        need(g != null, -1, "商品不存在");
        return g;
    }

    private static JsonObject goodsView(JsonObject g) {
        return put(pub(g), "content", paragraphs(arr(g, "_text")));
    }

    /** A voucher won in the mall: a lesson voucher or a VIP experience card, valid for its days. */
    private void voucher(JsonObject u, JsonObject g, String orderId) {
        JsonObject v = g.getAsJsonObject("_voucher").deepCopy();
        int id = list("vouchers").size() + 1, days = i(v, "days");
        v.remove("days");
        list("vouchers").add(put(v, "id", id, "voucher_order_id", String.valueOf(id), "user_id", s(u, "id"), "status", "0",
                "goods_id", s(g, "id"), "goods_name", s(g, "name"), "img_home", s(g, "imgHome"), "content", s(g, "name"), "score", s(g, "score"),
                "order_id", orderId, "start_at", LocalDate.now().toString(), "end_at", LocalDate.now().plusDays(days).toString(),
                "createAt", System.currentTimeMillis(), "endAt", System.currentTimeMillis() + days * DAY, "_uid", i(u, "id")));
    }

    /** Unused and in date, and made for the target: 6 VIP, 27 or none anything, else a lesson. */
    private static boolean usable(JsonObject v, String targetType) {
        boolean fits = targetType.isEmpty() || "27".equals(targetType) || "1".equals(s(v, "6".equals(targetType) ? "for_vip" : "for_lesson"));
        return fits && "1".equals(cardState(v));
    }

    /** 1 usable, 2 used, 3 expired: the card pack's tabs. */
    private static String cardState(JsonObject v) {
        return "1".equals(s(v, "status")) ? "2" : v.get("endAt").getAsLong() < System.currentTimeMillis() ? "3" : "1";
    }

    /** A voucher as the card pack reads it (CardInfo), beside its own fields. */
    private static JsonObject cardView(JsonObject v) {
        return put(pub(v), "forLesson", s(v, "for_lesson"), "forVip", s(v, "for_vip"), "imgHome", s(v, "img_home"),
                "goodsName", s(v, "goods_name"), "experiencePeriod", s(v, "experience_period"), "orderId", s(v, "order_id"),
                "canUse", "1".equals(cardState(v)) ? "1" : "0");
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject json(Object... pairs) {
        return put(new JsonObject(), pairs);
    }

    /** Sets name/value pairs on the object and returns it. */
    private static JsonObject put(JsonObject o, Object... pairs) {
        for (int k = 0; k < pairs.length; k += 2) {
            Object v = pairs[k + 1];
            o.add((String) pairs[k], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** One page of a list (page from 1, size from the request), the page count beside it as totalPage. */
    private static JsonArray page(List<JsonElement> all, Req r, int size) {
        size = r.p("size").isEmpty() ? size : Math.max(1, num(r.p("size")));
        int from = (Math.max(1, num(r.p("page"))) - 1) * size;
        JsonArray out = new JsonArray();
        for (int k = from; k < Math.min(all.size(), from + size); k++) {
            out.add(all.get(k));
        }
        r.top.addProperty("totalPage", (all.size() + size - 1) / size);
        return out;
    }

    private JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> where(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject byKey(String list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject byId(String list, String id) {
        return byKey(list, "id", id);
    }

    /** A copy without the server's own fields. */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                c.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return c;
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private static Set<String> readSet(JsonObject o, String key) {
        Set<String> set = new HashSet<>();
        for (JsonElement e : arr(o, key)) {
            set.add(e.getAsString());
        }
        return set;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String key) {
        return num(s(o, key));
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isMobile(String v) {
        return v.matches("1\\d{10}");
    }

    private static void need(boolean ok, int code, String message) {
        if (!ok) {
            throw new Fail(code, message);
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its route (numeric path segments become '*'), the query and form fields, the headers. */
    private static class Req {
        final String method;
        final String path;
        final String op;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new HashMap<>();
        final List<String> ids = new ArrayList<>();
        /** Fields that go beside code and message in an E1 reply. */
        final JsonObject top = new JsonObject();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            headers = ex.getRequestHeaders();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            body = b.toByteArray();
            form(ex.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (type == null || !type.startsWith("multipart")) {
                form(new String(body, StandardCharsets.UTF_8));
            }
            StringBuilder t = new StringBuilder();
            for (String seg : ex.getRequestURI().getRawPath().split("/")) {
                if (seg.matches("-?\\d+")) {
                    ids.add(seg);
                    seg = "*";
                }
                if (!seg.isEmpty()) {
                    t.append('/').append(seg);
                }
            }
            path = t.toString();
            int at = path.lastIndexOf("/index/");
            String name = at >= 0 ? path.substring(at + 7) : p("operation_type").isEmpty() ? null : p("operation_type");
            op = name == null ? null : path.startsWith("/sys/") ? "sys/" + name : name;
        }

        /** Query or form fields; bodies may start with '&' or '?', and values may be left unencoded. */
        private void form(String s) {
            if (s != null) {
                for (String kv : s.replaceFirst("^[?&]+", "").split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) {
                        String v = kv.substring(eq + 1);
                        try {
                            v = URLDecoder.decode(v, "UTF-8");
                        } catch (Exception e) {
                            // an unencoded value stays as it came
                        }
                        params.put(kv.substring(0, eq), v);
                    }
                }
            }
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String id(int index) {
            return ids.get(index);
        }
    }
}
