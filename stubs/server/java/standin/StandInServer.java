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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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
 * Answers the app's two APIs by path, whatever the host: E1 {code,message,data} for the /a/... API and
 * E2 {result_code,err_msg,result_info} for the .../index/&lt;op&gt; API, always with HTTP 200.
 */
public class StandInServer {
    private static final char[] STORE_PASS = "changeit".toCharArray();
    private static StandInServer running;

    /** The stand-in SMS gateway; a test or the start example reads the codes it "sent" here. */
    public final SmsGateway sms = new SmsGateway();

    private final JsonObject db;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Phone numbers whose SMS code passed the check, until a register or mobile change uses them. */
    private final Set<String> verified = new HashSet<>();
    private int nextId = 1000;
    /** Homework is handed out the day before the server starts. */
    private final long handedOut = System.currentTimeMillis() - 86400000L;

    /** Starts the server once in this JVM (ports 80 and 443 of 127.0.0.1) and returns it. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer s = new StandInServer();
            s.listen();
            running = s;
        }
        return running;
    }

    /**
     * Marks an order paid, as the payment provider would report it, and gives what it bought. The app's
     * payment stand-ins never pay: only a test's own call does.
     */
    public synchronized void pay(String orderNo) {
        JsonObject o = null;
        for (JsonElement e : list("orders")) {
            o = s(e.getAsJsonObject(), "orderNo").equals(orderNo) ? e.getAsJsonObject() : o;
        }
        need(o != null, -1, "订单不存在");
        if (o.get("_paid").getAsBoolean()) {
            return;
        }
        o.addProperty("_paid", true);
        JsonObject u = byId("users", s(o, "_uid")), v = byId("vouchers", s(o, "_voucher"));
        if (v != null) {
            v.addProperty("status", "1");
        }
        if ("6".equals(s(o, "_type"))) {
            addMember(u, i(byId("memberOptions", s(o, "_target")), "period"));
        } else {
            obj(u, "_bought").addProperty(s(o, "_target"), System.currentTimeMillis() + i(db, "lessonValidDays") * 86400000L);
        }
    }

    /** Adds a VIP activation card (none valid is seeded); only a test's own call does this. */
    public synchronized void addCard(String number, String pwd, int days) {
        JsonObject c = new JsonObject();
        c.addProperty("number", number);
        c.addProperty("pwd", pwd);
        c.addProperty("days", days);
        c.addProperty("_used", false);
        list("cards").add(c);
    }

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            fillUser(u);
            nextId = Math.max(nextId, i(u, "id"));
        }
    }

    private void listen() throws Exception {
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
        InetAddress local = InetAddress.getByName("127.0.0.1");
        for (ServerSocket front : new ServerSocket[]{new ServerSocket(80, 50, local),
                ssl.getServerSocketFactory().createServerSocket(443, 50, local)}) {
            pool.execute(() -> {
                while (true) {
                    try {
                        Socket c = front.accept();
                        pool.execute(() -> relay(c, inner.getAddress().getPort()));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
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
        JsonObject reply;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                reply = answer(r);
            }
        } catch (Exception e) {
            reply = e1(-1, "服务器错误: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(Req r) {
        boolean ttf = r.op != null;
        try {
            if (ttf) {
                JsonObject info = op(r);
                JsonObject o = new JsonObject();
                o.addProperty("result_code", "0");
                o.addProperty("err_msg", "成功");
                o.add("result_info", info == null ? new JsonObject() : info);
                return o;
            }
            JsonElement data = api(r);
            JsonObject o = e1(0, "成功");
            if (data != null) {
                o.add("data", data);
            }
            for (Map.Entry<String, JsonElement> e : r.top.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            return o;
        } catch (Fail f) {
            if (!ttf) {
                return e1(f.code, f.getMessage());
            }
            JsonObject o = new JsonObject();
            o.addProperty("result_code", String.valueOf(f.code));
            o.addProperty("err_msg", f.getMessage());
            o.add("result_info", new JsonObject());
            return o;
        }
    }

    private static JsonObject e1(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------- the .../index/<op> API (E2)

    private JsonObject op(Req r) {
        JsonObject info = new JsonObject();
        switch (r.op) {
            // A. account
            case "send_sms_code": {
                String to = r.p("mobile").isEmpty() ? r.p("phone") : r.p("mobile");
                need(isMobile(to), -2015, "手机号格式不正确");
                need(sms.send(to), -2008, "今日短信发送次数已达上限");
                return info;
            }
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
                verified.remove(mobile);
                sms.use(mobile);
                JsonObject u = newUser(mobile);
                u.addProperty("_pwd", r.p("pwd").trim());
                if (!r.p("openid").isEmpty()) {
                    u.addProperty("_openid", r.p("openid"));
                }
                info.addProperty("uid", i(u, "id"));
                info.addProperty("token", login(u));
                return info;
            }
            case "do_normal_login": {
                JsonObject u;
                if ("weixin".equals(r.p("type"))) {
                    u = find("_openid", r.p("openid").isEmpty() ? r.p("account") : r.p("openid"));
                    need(u != null, -2034, "没有绑定微信");
                } else {
                    u = account(r.p("account"));
                    need(u != null, -2002, "账号不存在");
                    need(r.p("pwd").trim().equals(s(u, "_pwd")), -2006, "密码错误");
                    if (!r.p("openid").isEmpty()) {
                        u.addProperty("_openid", r.p("openid"));
                    }
                }
                String token = login(u);
                JsonObject user = userView(u);
                user.addProperty("app_token", token);
                info.addProperty("token", token);
                info.add("user", user);
                return info;
            }
            case "login": {
                // one-key login: the phone number was verified by the carrier before the app sends it
                String mobile = r.p("login_name");
                need(isMobile(mobile), -2001, "手机号格式不正确");
                JsonObject u = find("mobile", mobile);
                if (u == null) {
                    u = newUser(mobile);
                }
                info = userView(u);
                info.addProperty("token", login(u));
                info.addProperty("pwd", s(u, "_pwd").isEmpty() ? "" : "1");
                return info;
            }
            case "forget_user_pwd": {
                String mobile = r.p("mobile");
                JsonObject u = find("mobile", mobile);
                need(u != null, -2002, "该手机号未注册");
                need(sms.matches(mobile, r.p("verify_code")), -2005, "验证码错误");
                need(!r.p("new_pwd").isEmpty(), -2001, "请输入新密码");
                sms.use(mobile);
                u.addProperty("_pwd", r.p("new_pwd").trim());
                return info;
            }
            case "first_set_pwd": {
                JsonObject u = user(r);
                need(s(u, "_pwd").isEmpty(), -1, "密码已设置过");
                need(!r.p("pwd").isEmpty(), -1, "请输入密码");
                u.addProperty("_pwd", r.p("pwd").trim());
                return info;
            }
            case "bind_user_mobile": {
                JsonObject u = user(r);
                String mobile = r.p("mobile");
                need(isMobile(mobile), -2001, "手机号格式不正确");
                need(find("mobile", mobile) == null, -2003, "该手机号已绑定其他账号");
                need(sms.matches(mobile, r.p("verify_code")), -2005, "验证码错误");
                sms.use(mobile);
                u.addProperty("mobile", mobile);
                return info;
            }
            case "update_user_mobile": {
                JsonObject u = user(r);
                String old = r.p("old_mobile"), mobile = r.p("new_mobile");
                need(old.equals(s(u, "mobile")) && verified.contains(old), -2005, "请先验证原手机号");
                need(isMobile(mobile), -2001, "手机号格式不正确");
                need(find("mobile", mobile) == null, -2003, "该手机号已绑定其他账号");
                verified.remove(old);
                u.addProperty("mobile", mobile);
                return info;
            }
            // B. profile
            case "update_user_grade_info": {
                JsonObject u = user(r);
                int grade = num(r.p("grade")), dept = num(r.p("grade_dept"));
                need(grade >= 1 && grade <= 14 && dept >= 1 && dept <= 4, -1, "请选择年级");
                u.addProperty("grade", String.valueOf(grade));
                u.addProperty("gradeDept", String.valueOf(dept));
                return info;
            }
            // E. campaigns
            case "get_active_info": {
                JsonObject party = null;
                for (JsonElement e : list("parties")) {
                    JsonObject p = e.getAsJsonObject();
                    if (s(p, "active_type").equals(r.p("active_type")) && current(s(p, "time_begin"), s(p, "time_end"))) {
                        party = p;
                    }
                }
                need(party != null, -1, "暂无活动");
                info.add("active_info", party);
                // the page fields also sit at the top for the okhttp caller
                for (Map.Entry<String, JsonElement> e : party.entrySet()) {
                    info.add(e.getKey(), e.getValue());
                }
                return info;
            }
            case "get_invite_reward": {
                JsonObject u = user(r), friend = byId("users", r.p("invite_user_id"));
                need(friend != null && i(friend, "_inviter") == i(u, "id"), -1, "该用户不是您邀请的");
                need(!readSet(u, "_rewarded").contains(r.p("invite_user_id")), -1, "该奖励已领取");
                arr(u, "_rewarded").add(r.p("invite_user_id"));
                int days = i(db.getAsJsonObject("constant"), "huiyuantianshu");
                addMember(u, days);
                info.addProperty("memberDays", days);
                return info;
            }
            case "get_newuser_voucher_list": {
                JsonObject u = user(r);
                JsonArray out = new JsonArray();
                for (JsonElement e : list("vouchers")) {
                    if (i(e.getAsJsonObject(), "_uid") == i(u, "id") && usable(e.getAsJsonObject(), "")) {
                        out.add(pub(e.getAsJsonObject()));
                    }
                }
                info.add("voucher_list", out);
                return info;
            }
            // F. VIP and orders
            case "get_mem_conf_list":
                user(r);
                info.add("mem_conf_list", list("memberConfs"));
                return info;
            case "create_order_info":
                return pub(order(user(r), r.p("type"), r.p("target_id"), r.p("voucher_order_id")));
            case "app_pay_by_ali":
            case "app_pay_by_weixin":
            case "qrcode_pay_by_ali":
            case "qrcode_pay_by_weixin": {
                JsonObject o = myOrder(user(r), r.p("pay_id"));
                if (r.op.equals("app_pay_by_ali")) {
                    info.addProperty("response_body", s(o, "orderStr"));
                } else if (r.op.equals("qrcode_pay_by_ali")) {
                    info.addProperty("qr_code", "https://qr.alipay.example/" + s(o, "orderNo"));
                } else if (r.op.equals("qrcode_pay_by_weixin")) {
                    info.addProperty("code_url", s(o, "codeUrl"));
                } else {
                    JsonObject w = wxPay(o);
                    info.addProperty("appid", s(db, "wxAppId"));
                    info.addProperty("partnerid", "1900000001");
                    info.addProperty("prepayid", s(w, "prepayId"));
                    info.addProperty("noncestr", s(w, "nonceStr"));
                    info.addProperty("timestamp", s(w, "timeStamp"));
                    info.addProperty("packages", "Sign=WXPay");
                    info.addProperty("signType", "MD5");
                    info.addProperty("sign", s(w, "paySign"));
                }
                return info;
            }
            case "do_use_voucher": {
                JsonObject u = user(r), v = byId("vouchers", r.p("voucher_order_id"));
                boolean vip = "6".equals(r.p("target_type"));
                need(v != null && i(v, "_uid") == i(u, "id") && usable(v, r.p("target_type")), -1, "该卡券不可用");
                if (vip) {
                    addMember(u, i(v, "experience_period"));
                } else {
                    JsonObject t = byId("tasks", r.p("target_id"));
                    need(t != null, -1, "任务不存在");
                    obj(u, "_bought").addProperty(s(taskView(t, u), "lessonId"), System.currentTimeMillis() + i(db, "lessonValidDays") * 86400000L);
                }
                v.addProperty("status", "1");
                v.addProperty("used_at", String.valueOf(System.currentTimeMillis()));
                info.addProperty("result_code", "0");
                return info;
            }
            case "do_use_coupon": {
                JsonObject u = user(r), card = null;
                for (JsonElement e : list("cards")) {
                    JsonObject c = e.getAsJsonObject();
                    card = s(c, "number").equals(r.p("card_number").trim()) && s(c, "pwd").equals(r.p("card_pwd").trim()) ? c : card;
                }
                need(card != null, -1, "卡号或密码错误");
                need(!card.get("_used").getAsBoolean(), -1, "该卡已被使用");
                card.addProperty("_used", true);
                addMember(u, i(card, "days"));
                info.addProperty("result_code", "0");
                return info;
            }
            // G. messages
            case "get_msg_count":
                info.addProperty("msg_count", String.valueOf(unreadMessages(user(r))));
                return info;
            case "get_msg_list": {
                JsonObject u = user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : list("messages")) {
                    JsonObject m = pub(e.getAsJsonObject());
                    m.addProperty("state_read", readSet(u, "_readMsgs").contains(s(m, "msg_id")) ? 1 : 0);
                    all.add(0, m);
                }
                r.params.put("page", r.p("page_index"));
                r.params.put("size", r.p("page_size"));
                info.add("msg_list", page(all, r, 10));
                return info;
            }
            case "update_msg_read": {
                JsonObject u = user(r);
                for (JsonElement e : list("messages")) {
                    readMessage(u, s(e.getAsJsonObject(), "msg_id"));
                }
                return info;
            }
            case "replay_msg_state": {
                JsonObject u = user(r);
                need(byKey("messages", "msg_id", r.p("msg_id")) != null, -1, "消息不存在");
                if ("1".equals(r.p("state"))) {
                    readMessage(u, r.p("msg_id"));
                } else {
                    arr(u, "_readMsgs").remove(new JsonPrimitive(r.p("msg_id")));
                }
                return info;
            }
            // H. vouchers
            case "get_canuse_voucher_list": {
                JsonObject u = user(r);
                JsonArray valid = new JsonArray();
                for (JsonElement e : list("vouchers")) {
                    JsonObject v = e.getAsJsonObject();
                    if (i(v, "_uid") == i(u, "id") && usable(v, r.p("targetType"))) {
                        valid.add(cardView(v));
                    }
                }
                info.addProperty("total", String.valueOf(valid.size()));
                info.addProperty("voucher_num", String.valueOf(valid.size()));
                info.add("voucherValidMap", valid);
                return info;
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
                data.addProperty("available", 0);
                data.addProperty("notice", s(db.getAsJsonObject("app"), "notice"));
                return data;
            // A. account (the older screens)
            case "POST /a/code/send":
            case "POST /a/code/voice":
                need(isMobile(r.p("mobile")), -2015, "手机号格式不正确");
                need(sms.send(r.p("mobile")), -2008, "今日短信发送次数已达上限");
                return null;
            case "POST /a/mail/code/send":
                need(r.p("mail").contains("@"), -1, "邮箱格式不正确");
                need(find("mail", r.p("mail")) == null, -2019, "该邮箱已被注册");
                need(sms.send(r.p("mail")), -2008, "今日验证码发送次数已达上限");
                return null;
            case "GET /a/verify/istrue":
                r.top.addProperty("verify", sms.matches(r.p("openid"), r.p("verify")));
                return null;
            case "GET /a/verify/openid":
                r.top.addProperty("register", account(r.p("openid")) != null);
                return null;
            case "POST /a/register": {
                String acc = r.p("account");
                need(account(acc) == null, acc.contains("@") ? -2019 : -2003, "该账号已注册");
                need(sms.matches(acc, r.p("verify")), -2005, "验证码错误");
                sms.use(acc);
                JsonObject u = newUser(acc.contains("@") ? "" : acc);
                if (acc.contains("@")) {
                    u.addProperty("mail", acc);
                }
                u.addProperty("_pwd", r.p("pwd").trim());
                if (!r.p("openid").isEmpty()) {
                    u.addProperty("_openid", r.p("openid"));
                }
                r.top.addProperty("uid", i(u, "id"));
                r.top.addProperty("token", login(u));
                return null;
            }
            case "POST /a/login": {
                JsonObject u = account(r.p("account"));
                need(u != null, -2002, "账号不存在");
                need(r.p("pwd").trim().equals(s(u, "_pwd")), -2006, "密码错误");
                for (Map.Entry<String, JsonElement> e : userView(u).entrySet()) {
                    r.top.add(e.getKey(), e.getValue());
                }
                r.top.addProperty("token", login(u));
                return null;
            }
            case "PUT /a/password/forget": {
                JsonObject u = account(r.p("account"));
                need(u != null, -2002, "账号不存在");
                need(verified.remove(r.p("account")), -2005, "请先验证手机号");
                u.addProperty("_pwd", r.p("newpwd").trim());
                return null;
            }
            case "PUT /a/u/bind": {
                JsonObject u = user(r);
                String to = r.p("openid");
                need(sms.matches(to, r.p("verify")), -2005, "验证码错误");
                String field = to.contains("@") ? "mail" : "mobile";
                JsonObject other = find(field, to);
                need(other == null || other == u, field.equals("mail") ? -2019 : -2003, "该账号已被绑定");
                sms.use(to);
                u.addProperty(field, to);
                return null;
            }
            case "PUT /a/u/pwd": {
                JsonObject u = user(r);
                need(r.p("oldPwd").trim().equals(s(u, "_pwd")), -2006, "原密码错误");
                u.addProperty("_pwd", r.p("newPwd").trim());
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
            case "POST /a/u/img/user": {
                JsonObject u = user(r);
                need(r.body.length > 0, -1, "请选择图片");
                String url = "https://www.learnapp.example/upload/" + i(u, "id") + "-" + r.body.length + ".jpg";
                data.addProperty("url", url);
                return data;
            }
            case "GET /a/u/user/clerk": {
                JsonObject c = byId("classes", s(user(r), "clazzId"));
                data.addProperty("clerkId", c == null ? "" : s(c, "clerkId"));
                return data;
            }
            case "PUT /a/u/user/sign": {
                JsonObject u = user(r);
                JsonArray days = arr(u, "_signDays");
                String today = LocalDate.now().toString();
                need(!readSet(u, "_signDays").contains(today), -1, "今天已经签到过了");
                days.add(today);
                int add = i(db, "signScore");
                u.addProperty("score", i(u, "score") + add);
                data.addProperty("addScore", add);
                return data;
            }
            case "GET /a/u/user/sign/list": {
                JsonObject u = user(r);
                Set<String> days = readSet(u, "_signDays");
                JsonArray list = new JsonArray();
                String month = String.format("%04d-%02d-", num(r.p("year")), num(r.p("month")));
                for (String d : days) {
                    if (d.startsWith(month)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("day", String.valueOf(Integer.parseInt(d.substring(8))));
                        list.add(o);
                    }
                }
                int run = 0;
                LocalDate d = LocalDate.now();
                if (!days.contains(d.toString())) {
                    d = d.minusDays(1);
                }
                for (; days.contains(d.toString()); d = d.minusDays(1)) {
                    run++;
                }
                data.addProperty("continueDay", run);
                data.add("androidDayList", list);
                return data;
            }
            case "PUT /a/u/page/visit":
                user(r).addProperty("isVisit", "2");
                return null;
            case "POST /a/u/invitationCode": {
                JsonObject u = user(r);
                need(!"1".equals(s(u, "invitationCodeUsed")), -1, "您已经填写过邀请码");
                JsonObject inviter = find("invitationCode", r.p("invitationCode"));
                need(inviter != null && inviter != u, -1, "邀请码不存在");
                u.addProperty("invitationCodeUsed", "1");
                u.addProperty("_inviter", i(inviter, "id"));
                r.top.addProperty("message", "邀请码填写成功");
                return null;
            }
            case "PUT /a/u/window/*/status/*": {
                JsonObject w = byId("windows", r.id(0));
                need(w != null, -1, "没有这个提醒");
                obj(user(r), "_windows").addProperty(r.id(0), r.id(1));
                return null;
            }
            case "GET /a/u/window/list": {
                JsonObject u = user(r);
                JsonArray list = new JsonArray();
                for (JsonElement e : list("windows")) {
                    JsonObject w = e.getAsJsonObject().deepCopy();
                    JsonElement st = obj(u, "_windows").get(s(w, "id"));
                    if (st != null) {
                        w.add("status", st);
                    }
                    list.add(w);
                }
                data.add("windows", list);
                return data;
            }
            // C. subjects
            case "GET /a/subject/list/*": {
                JsonObject u = token(r);
                JsonArray out = new JsonArray();
                for (JsonElement e : list("subjects")) {
                    JsonObject sub = e.getAsJsonObject();
                    if (s(sub, "gradeDept").equals(r.id(0)) && out.size() < Math.max(1, num(r.p("size")))) {
                        JsonObject o = pub(sub);
                        JsonArray lessons = new JsonArray();
                        for (JsonElement l : list("lessons")) {
                            if (s(l.getAsJsonObject(), "subjectId").equals(s(sub, "id"))) {
                                lessons.add(lessonView(l.getAsJsonObject(), u));
                            }
                        }
                        o.add("lessonList", lessons);
                        out.add(o);
                    }
                }
                return out;
            }
            case "GET /a/lesson/period/list/*": {
                JsonObject u = token(r);
                JsonObject l = byId("lessons", r.id(0));
                need(l != null, -1, "专题不存在");
                l.addProperty("viewCount", String.valueOf(i(l, "viewCount") + 1));
                JsonArray periods = new JsonArray(), others = new JsonArray();
                for (JsonElement e : list("periods")) {
                    if (s(e.getAsJsonObject(), "lessonId").equals(r.id(0))) {
                        periods.add(periodView(e.getAsJsonObject(), u));
                    }
                }
                for (JsonElement e : list("lessons")) {
                    if (s(e.getAsJsonObject(), "subjectId").equals(s(l, "subjectId")) && e != l) {
                        others.add(lessonView(e.getAsJsonObject(), u));
                    }
                }
                r.top.add("datas", others);
                r.top.add("periodList", periods);
                r.top.add("introduction", arr(l, "_intro"));
                return lessonView(l, u);
            }
            case "GET /a/lesson/introduction/*": {
                JsonObject l = byId("lessons", r.id(0));
                need(l != null, -1, "专题不存在");
                r.top.add("introduction", arr(l, "_intro"));
                return lessonView(l, token(r));
            }
            case "GET /a/task/list/*": {
                JsonArray out = new JsonArray();
                for (JsonElement e : list("tasks")) {
                    if (s(e.getAsJsonObject(), "periodId").equals(r.id(0))) {
                        out.add(taskView(e.getAsJsonObject(), token(r)));
                    }
                }
                return out;
            }
            case "GET /a/task/*":
            case "GET /a/u/task/exercise/*": {
                JsonObject u = token(r);
                JsonObject t = byId("tasks", r.id(0));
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
                info.addProperty("persons", String.valueOf(persons));
                info.addProperty("days", String.valueOf(u == null ? 0 : learnDays(u).size()));
                // a locked task shows its first unit (the preview) but not the answers
                r.top.add("unitList", units(t));
                r.top.add("answerList", open ? answers(t) : new JsonArray());
                r.top.add("wrongList", new JsonArray());
                JsonArray rcmd = new JsonArray();
                for (JsonObject other : tasksOf(s(info, "lessonId"))) {
                    if (other != t && rcmd.size() < 3) {
                        JsonObject v = taskView(other, u), o = new JsonObject();
                        o.addProperty("targetId", i(other, "id"));
                        o.addProperty("targetType", 3);
                        for (String k : new String[]{"taskType", "subjectId", "lessonId", "periodId", "taskId", "tag", "exemption", "specificType", "frontCoverURL"}) {
                            o.add(k, v.get(k));
                        }
                        o.addProperty("targetName", s(v, "taskName"));
                        o.addProperty("targetCoverURL", s(v, "videoCoverURL"));
                        o.addProperty("isLock", "1".equals(s(v, "isLock")) ? 1 : 0);
                        rcmd.add(o);
                    }
                }
                r.top.add("rcmdContentList", rcmd);
                return info;
            }
            case "PUT /a/u/collection/*": {
                JsonObject u = user(r);
                need(byId("tasks", r.id(0)) != null, -1, "任务不存在");
                JsonArray favs = arr(u, "_favs");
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
            case "GET /a/u/document/collection/list": {
                JsonObject u = user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement id : arr(u, "_docFavs")) {
                    all.add(0, pub(byId("documents", id.getAsString())));
                }
                return page(all, r, 10);
            }
            case "DELETE /a/u/multi/collection":
            case "PUT /a/u/document/bulkcancelcollection": {
                JsonArray favs = arr(user(r), r.method.equals("PUT") ? "_docFavs" : "_favs");
                String ids = r.method.equals("PUT") ? r.p("idsOfDocumentStr") : r.p("targetIdStr");
                for (String id : ids.split("\\D+")) {
                    favs.remove(new JsonPrimitive(id));
                }
                return null;
            }
            case "GET /a/u/lesson/list/bought": {
                JsonObject u = user(r);
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonElement> e : obj(u, "_bought").entrySet()) {
                    JsonObject l = lessonView(byId("lessons", e.getKey()), u);
                    JsonObject sub = byId("subjects", s(l, "subjectId"));
                    l.addProperty("status", e.getValue().getAsLong() > System.currentTimeMillis() ? "1" : "0");
                    l.addProperty("gradeDept", s(sub, "gradeDept"));
                    l.addProperty("sort", s(sub, "sort"));
                    l.addProperty("validUntil", e.getValue().getAsLong());
                    out.add(l);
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
            case "GET /a/advert/latest": {
                for (JsonElement e : list("adverts")) {
                    JsonObject a = e.getAsJsonObject();
                    if (s(a, "_type").equals(r.p("type")) && (s(a, "_gradeDept").isEmpty() || s(a, "_gradeDept").equals(r.p("gradeDept")))) {
                        return pub(a);
                    }
                }
                data.addProperty("androidUrl", "");
                data.addProperty("androidVideoUrl", "");
                return data;
            }
            case "GET /a/search": {
                JsonObject u = token(r);
                String word = r.p("searchWords").trim();
                need(!word.isEmpty(), -1, "请输入搜索内容");
                int type = num(r.p("searchType"));
                String[] kinds = {"lessonList", "periodList", "taskList", "documentList"};
                String[] lists = {"lessons", "periods", "tasks", "documents"};
                String[] names = {"lessonName", "periodName", "taskName", "title"};
                for (int k = 0; k < 4; k++) {
                    List<JsonElement> found = new ArrayList<>();
                    for (JsonElement e : list(lists[k])) {
                        JsonObject o = e.getAsJsonObject();
                        if (s(o, names[k]).contains(word)) {
                            found.add(searchItem(k, o, u));
                        }
                    }
                    r.top.addProperty(kinds[k] + "Length", String.valueOf(found.size()));
                    data.add(kinds[k], type == 0 || type == k + 1 ? page(found, r, type == 0 ? 3 : 10) : new JsonArray());
                }
                r.top.remove("totalPage");
                return data;
            }
            case "GET /a/u/lesson/learn/stat": {
                JsonObject u = user(r);
                Set<String> days = learnDays(u);
                int today = 0;
                for (JsonElement e : arr(u, "_learn")) {
                    today += s(e.getAsJsonObject(), "day").equals(LocalDate.now().toString()) ? i(e.getAsJsonObject(), "seconds") : 0;
                }
                int run = 0;
                for (LocalDate d = LocalDate.now(); days.contains(d.toString()); d = d.minusDays(1)) {
                    run++;
                }
                JsonObject info = new JsonObject();
                info.addProperty("todayTotalVideoWatchTime", today);
                info.addProperty("continuedLearnDayCount", run);
                info.addProperty("accumulateLearnDayCount", days.size());
                data.add("lessonInfo", info);
                return data;
            }
            case "GET /a/u/lesson/learn/rate": {
                JsonObject u = user(r);
                Map<String, Integer> done = learnt(u);
                List<JsonElement> rates = new ArrayList<>();
                JsonObject names = new JsonObject();
                for (JsonElement e : list("lessons")) {
                    JsonObject l = e.getAsJsonObject();
                    int count = 0;
                    List<JsonObject> tasks = tasksOf(s(l, "id"));
                    for (JsonObject t : tasks) {
                        count += done.containsKey(s(t, "id")) ? 1 : 0;
                    }
                    if (count > 0) {
                        JsonObject o = new JsonObject();
                        o.addProperty("lessonId", s(l, "id"));
                        o.addProperty("taskCount", String.valueOf(tasks.size()));
                        o.addProperty("learnCount", String.valueOf(count));
                        rates.add(o);
                        JsonObject n = new JsonObject();
                        n.addProperty("name", s(l, "lessonName"));
                        names.add(s(l, "id"), n);
                    }
                }
                data.add("lessonId2Rate", page(rates, r, 10));
                data.add("lessons", names);
                return data;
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
            // D. homework and exercises
            case "GET /a/u/s/homework/statistic":
                return workInfo(user(r));
            case "GET /a/u/s/homework/list": {
                JsonObject u = user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonObject hw : homework(u)) {
                    all.add(homeworkView(hw, u));
                }
                data.addProperty("sysTime", String.valueOf(System.currentTimeMillis()));
                data.add("homeworkList", page(all, r, 10));
                return data;
            }
            case "GET /a/u/s/video/list": {
                JsonObject u = user(r);
                JsonObject hw = byId("homework", r.p("homeworkId"));
                need(hw != null, -1, "作业不存在");
                Set<String> seen = readSet(state(u, hw), "videos");
                JsonArray tasks = new JsonArray();
                for (JsonElement id : arr(hw, "_videos")) {
                    JsonObject v = taskView(byId("tasks", id.getAsString()), u);
                    v.addProperty("taskStatus", seen.contains(id.getAsString()) ? "1" : "0");
                    tasks.add(v);
                }
                data.add("tasks", tasks);
                return data;
            }
            case "GET /a/u/s/exercise/list": {
                JsonObject u = user(r);
                JsonArray tasks = new JsonArray(), units = new JsonArray(), answers = new JsonArray();
                for (JsonObject t : exercises(u, r)) {
                    tasks.add(taskView(t, u));
                    units.addAll(units(t));
                    answers.addAll(answers(t));
                }
                data.add("tasks", tasks);
                data.add("units", units);
                data.add("answers", answers);
                return data;
            }
            case "PUT /a/u/s/homeworkResult/video": {
                JsonObject u = user(r);
                JsonObject hw = homeworkOf(u, r.p("studentHomeworkRelId"));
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
                    JsonObject a = e.getAsJsonObject();
                    JsonObject t = byId("tasks", s(a, "exerciseId"));
                    need(t != null, -1, "题目不存在");
                    boolean ok = correct(t, arr(a, "userAnswer"));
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
                data.addProperty("correctCount", String.valueOf(right));
                data.addProperty("wrongCount", String.valueOf(wrong));
                data.addProperty("flawCount", String.valueOf(Math.max(0, arr(u, "_flaws").size() - flaws)));
                return data;
            }
            case "GET /a/u/exercise/flaw/subject":
            case "GET /a/u/exercise/flaw/lesson/subject/*": {
                boolean bySubject = r.ids.isEmpty();
                Map<String, Integer> counts = new LinkedHashMap<>();
                JsonObject names = new JsonObject();
                int today = 0, total = 0;
                for (JsonElement e : arr(user(r), "_flaws")) {
                    JsonObject t = taskView(byId("tasks", s(e.getAsJsonObject(), "exerciseId")), null);
                    if (bySubject || s(t, "subjectId").equals(r.id(0))) {
                        String key = s(t, bySubject ? "subjectId" : "lessonId");
                        counts.merge(key, 1, Integer::sum);
                        JsonObject n = new JsonObject();
                        n.addProperty("name", s(t, bySubject ? "subjectName" : "lessonName"));
                        names.add(key, n);
                        total++;
                        today += s(e.getAsJsonObject(), "day").equals(LocalDate.now().toString()) ? 1 : 0;
                    }
                }
                List<JsonElement> rows = new ArrayList<>();
                for (Map.Entry<String, Integer> c : counts.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty(bySubject ? "subjectId" : "lessonId", c.getKey());
                    o.addProperty("flawCounts", String.valueOf(c.getValue()));
                    rows.add(o);
                }
                if (bySubject) {
                    data.add("subjectId2FlawCounts", page(rows, r, 100));
                    data.add("subjects", names);
                } else {
                    JsonObject stat = new JsonObject();
                    stat.addProperty("todayNew", String.valueOf(today));
                    stat.addProperty("total", String.valueOf(total));
                    stat.addProperty("studentHomeworkRelId", "-1");
                    data.add("lessonStatInfo", stat);
                    data.add("lessonId2FlawCounts", page(rows, r, 1000));
                    data.add("lessons", names);
                }
                r.top.remove("totalPage");
                return data;
            }
            case "DELETE /a/u/exercise/flaw/*":
                need(dropFlaw(user(r), r.id(0)), -1, "错题不存在");
                return null;
            case "GET /a/u/process/*": {
                JsonObject u = user(r), p = process(r.id(0));
                JsonObject o = processView(p, u);
                o.addProperty("remainAttempts", attemptsLeft(p, u));
                return o;
            }
            case "GET /a/u/process/start/*": {
                JsonObject u = user(r), p = process(r.id(0));
                need("1".equals(s(processView(p, u), "status")), -1, "当前阶段未开放");
                need(enrolled(u, s(p, "_campaignId")), -1, "未获得活动资格");
                need(attemptsLeft(p, u) > 0, -1, "答题次数已用完");
                JsonArray tasks = new JsonArray(), units = new JsonArray(), answers = new JsonArray();
                for (JsonElement id : arr(p, "_tasks")) {
                    JsonObject t = byId("tasks", id.getAsString()), o = new JsonObject();
                    o.addProperty("taskId", i(t, "id"));
                    o.addProperty("taskName", s(t, "taskName"));
                    o.addProperty("specificType", i(t, "specificType"));
                    tasks.add(o);
                    for (JsonElement e : units(t)) {
                        e.getAsJsonObject().addProperty("taskId", i(t, "id"));
                        e.getAsJsonObject().addProperty("mediaType", i(e.getAsJsonObject(), "mediaType"));
                        units.add(e);
                    }
                    for (JsonElement e : answers(t)) {
                        e.getAsJsonObject().addProperty("taskId", i(t, "id"));
                        answers.add(e);
                    }
                }
                data.addProperty("title", s(p, "title"));
                data.addProperty("multiChoiceTimeLimit", s(p, "multiChoiceTimeLimit"));
                data.addProperty("tfTimeLimit", s(p, "tfTimeLimit"));
                data.add("tasks", tasks);
                data.add("answers", answers);
                data.add("units", units);
                return data;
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
                    JsonArray given = new JsonParser().parse(r.p("submitInfo")).getAsJsonArray();
                    for (JsonElement e : given) {
                        JsonObject t = byId("tasks", s(e.getAsJsonObject(), "taskId"));
                        right += t != null && readSet(p, "_tasks").contains(s(t, "id")) && correct(t, arr(e.getAsJsonObject(), "userAnswer")) ? 1 : 0;
                    }
                    score = right * 100 / Math.max(1, arr(p, "_tasks").size());
                }
                JsonObject used = obj(u, "_attemptsUsed");
                used.addProperty(r.id(0), i(used, r.id(0)) + 1);
                JsonObject best = obj(u, "_scores");
                if (!best.has(r.id(0)) || i(best, r.id(0)) < score) {
                    best.addProperty(r.id(0), score);
                }
                data.addProperty("correctCount", right);
                data.addProperty("totalScores", score);
                data.addProperty("remainAttempts", attemptsLeft(p, u));
                return data;
            }
            case "POST /a/u/process/*/share": {
                JsonObject u = user(r), p = process(r.id(0));
                need("1".equals(s(p, "hasShare")), -1, "本阶段不支持分享");
                JsonObject shared = obj(u, "_sharedOn");
                need(!LocalDate.now().toString().equals(s(shared, r.id(0))), -1, "今天已经分享过了");
                shared.addProperty(r.id(0), LocalDate.now().toString());
                JsonObject extra = obj(u, "_extraAttempts");
                extra.addProperty(r.id(0), i(extra, r.id(0)) + 1);
                return null;
            }
            case "GET /a/u/score/*": {
                JsonObject u = user(r);
                process(r.id(0));
                data.addProperty("score", obj(u, "_scores").has(r.id(0)) ? s(obj(u, "_scores"), r.id(0)) : "0");
                return data;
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
                data = rankRow(u, r.id(0), ranked.indexOf(u) + 1);
                if (!ranked.contains(u)) {
                    data.addProperty("rank", "-1");
                }
                data.addProperty("processTitle", s(p, "title"));
                data.add("userProcessRanks", page(rows, r, 10));
                r.top.remove("totalPage");
                return data;
            }
            case "POST /a/u/file/user_audio": {
                JsonObject u = user(r);
                need(r.body.length > 0, -1, "请先录音");
                data.addProperty("url", "https://www.learnapp.example/upload/audio-" + i(u, "id") + "-" + r.body.length + ".amr");
                return data;
            }
            // E. campaigns
            case "GET /a/campaign/info/*": {
                JsonObject u = token(r), c = byId("campaigns", r.id(0));
                need(c != null, -1, "活动不存在");
                JsonObject o = pub(c);
                dates(c, o);
                o.addProperty("enrollStatus", u != null && enrolled(u, r.id(0)) ? "1" : "0");
                JsonArray steps = new JsonArray();
                o.addProperty("content", paragraphs(arr(c, "_rules")));
                for (JsonElement e : list("processes")) {
                    if (s(e.getAsJsonObject(), "_campaignId").equals(r.id(0))) {
                        steps.add(processView(e.getAsJsonObject(), u));
                    }
                }
                o.add("process", steps);
                return o;
            }
            case "GET /a/u/campaign/*/user/*/signinfo": {
                JsonObject u = user(r);
                need(s(u, "id").equals(r.id(1)) && enrolled(u, r.id(0)), -1, "尚未报名");
                return obj(u, "_enrolled").get(r.id(0));
            }
            case "POST /a/u/campaign/*/sign": {
                JsonObject u = user(r), c = byId("campaigns", r.id(0));
                need(c != null, -1, "活动不存在");
                JsonObject o = new JsonObject();
                dates(c, o);
                need("1".equals(s(o, "status")), -1, "不在报名时间内");
                need(!enrolled(u, r.id(0)), -1, "您已经报过名了");
                need(!r.p("name").trim().isEmpty() && isMobile(r.p("mobile")), -1, "请填写姓名和正确的手机号");
                JsonObject f = new JsonObject();
                f.addProperty("userName", r.p("name"));
                for (String k : new String[]{"mobile", "province", "city", "county", "schoolName", "gradeDept"}) {
                    f.addProperty(k, r.p(k));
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
                for (JsonElement e : list("users")) {
                    JsonObject x = e.getAsJsonObject(), o = new JsonObject();
                    if (i(x, "_inviter") == i(u, "id")) {
                        o.addProperty("id", i(x, "id"));
                        o.addProperty("alias", s(x, "alias"));
                        o.addProperty("mobile", s(x, "mobile"));
                        o.addProperty("hasCollect", readSet(u, "_rewarded").contains(s(x, "id")) ? "1" : "0");
                        out.add(o);
                    }
                }
                return out;
            }
            // F. VIP and orders
            case "GET /a/u/member/search": {
                JsonObject u = user(r);
                JsonArray out = new JsonArray();
                long days = memberDays(u);
                for (JsonElement e : list("memberOptions")) {
                    JsonObject o = pub(e.getAsJsonObject());
                    o.addProperty("pay_id", s(o, "id"));
                    o.addProperty("hasOpen", days > 0 ? "1" : "0");
                    o.addProperty("openEndAt", days > 0 ? LocalDate.now().plusDays(days).toString() : "");
                    o.addProperty("diffDays", String.valueOf(days));
                    out.add(o);
                }
                r.top.add("gradeDepts", list("gradeDepts"));
                return out;
            }
            case "POST /a/u/order":
                return pub(order(user(r), r.p("type"), r.p("targetId"), r.p("voucherOrderId")));
            case "PUT /a/u/order/pay/*":
                myOrder(user(r), r.id(0)).addProperty("_payWay", r.p("payWay"));
                return null;
            case "GET /a/wx/app/pay/info/*":
            case "GET /a/wx/pay/info/*":
                return wxPay(orderById(r.id(0)));
            case "GET /pay/aliPay": {
                JsonObject o = null;
                for (JsonElement e : list("orders")) {
                    o = s(e.getAsJsonObject(), "orderNo").equals(r.p("indentCode")) ? e.getAsJsonObject() : o;
                }
                need(o != null, -1, "订单不存在");
                data.addProperty("orderSpec", s(o, "orderStr"));
                data.addProperty("sign", Integer.toHexString(s(o, "orderStr").hashCode()));
                data.addProperty("orderStr", s(o, "orderStr"));
                return data;
            }
            case "GET /a/order/alipay/precreate/*":
            case "GET /a/order/alipay/*":
            case "GET /a/wx/app/pay/result/*":
            case "GET /a/wx/pay/result/*": {
                JsonObject o = orderById(r.id(0));
                boolean paid = o.get("_paid").getAsBoolean(), ali = r.path.startsWith("/a/order/");
                String state = paid ? (ali ? "TRADE_SUCCESS" : "SUCCESS") : (ali ? "WAIT_BUYER_PAY" : "NOTPAY");
                data.addProperty("trade_state", state);
                data.addProperty("tradeState", state);
                data.addProperty("qrCode", ali ? "https://qr.alipay.example/" + s(o, "orderNo") : s(o, "codeUrl"));
                return data;
            }
            case "PUT /a/u/order/result/*":
                // the client's word is not proof of payment: only the provider's (here pay()) is
                need(myOrder(user(r), r.id(0)).get("_paid").getAsBoolean(), -1, "订单未支付");
                return null;
            // G. messages (the older list)
            case "GET /a/u/message/list": {
                JsonObject u = user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : list("messages")) {
                    all.add(0, news(e.getAsJsonObject(), u));
                }
                return page(all, r, 10);
            }
            case "GET /a/u/news/*": {
                JsonObject m = byKey("messages", "msg_id", r.id(0));
                need(m != null, -1, "消息不存在");
                readMessage(user(r), r.id(0));
                return news(m, null);
            }
            case "PUT /a/u/news/read": {
                need(byKey("messages", "msg_id", r.p("newsId")) != null, -1, "消息不存在");
                readMessage(user(r), r.p("newsId"));
                return null;
            }
            case "GET /a/u/unread/count":
                data.addProperty("unReadNewsCount", unreadMessages(user(r)));
                return data;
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
                JsonObject o = new JsonObject();
                o.addProperty("orderId", list("exchanges").size() + 1);
                o.addProperty("goodsName", s(g, "name"));
                o.addProperty("imgHome", s(g, "imgHome"));
                o.addProperty("score", s(g, "score"));
                o.addProperty("content", goodsView(g).get("content").getAsString());
                o.addProperty("createAt", String.valueOf(System.currentTimeMillis()));
                o.addProperty("_uid", i(u, "id"));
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
                JsonObject u = user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : list("exchanges")) {
                    if (i(e.getAsJsonObject(), "_uid") == i(u, "id")) {
                        all.add(0, pub(e.getAsJsonObject()));
                    }
                }
                return page(all, r, 10);
            }
            case "PUT /a/u/mypage/visit":
                user(r).addProperty("2".equals(r.p("pageId")) ? "isVoucherCheck" : "isGoodsCheck", "2");
                return null;
            case "GET /a/u/voucher/list":
            case "GET /a/u/choose/voucher/list": {
                JsonObject u = user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : list("vouchers")) {
                    JsonObject v = e.getAsJsonObject();
                    boolean in = r.path.contains("choose") ? usable(v, r.p("targetType").equals("6") ? "6" : "1") : r.p("status").isEmpty() || cardState(v).equals(r.p("status"));
                    if (i(v, "_uid") == i(u, "id") && in) {
                        all.add(0, cardView(v));
                    }
                }
                return page(all, r, 10);
            }
            case "GET /a/u/voucher/stat": {
                JsonObject u = user(r);
                int n = 0;
                for (JsonElement e : list("vouchers")) {
                    n += i(e.getAsJsonObject(), "_uid") == i(u, "id") && usable(e.getAsJsonObject(), "3".equals(r.p("type")) ? "1" : "") ? 1 : 0;
                }
                data.addProperty("voucherCount", n);
                return data;
            }
            // I. content
            case "GET /a/article/list": {
                String place = r.p("type").isEmpty() ? "1" : r.p("type");
                JsonArray out = new JsonArray();
                int size = r.p("size").isEmpty() ? 100 : num(r.p("size"));
                for (JsonElement e : list("articles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (s(a, "_place").equals(place) && (s(a, "_grade").isEmpty() || s(a, "_grade").equals(r.p("grade")))
                            && s(a, "_position").equals(r.p("position")) && out.size() < size) {
                        out.add(pub(a));
                    }
                }
                data.add("articleList", out);
                return data;
            }
            case "GET /a/notice/latest": {
                JsonObject n = notice(r.p("gradeDept"));
                need(n != null, -1, "暂无公告");
                JsonObject u = byId("users", r.p("userId"));
                if (u != null) {
                    arr(u, "_readNotices").add(s(n, "id"));
                }
                return pub(n);
            }
            case "GET /a/constant":
                return db.get("constant");
            case "GET /a/version":
                data.add("androidVersion", db.get("androidVersion"));
                return data;
            case "GET /a/apppage/index":
                return db.get("appPage");
            case "GET /a/u/document/list": {
                user(r);
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : list("documents")) {
                    if (r.p("type").isEmpty() || s(e.getAsJsonObject(), "type").equals(r.p("type"))) {
                        JsonObject d = pub(e.getAsJsonObject());
                        d.addProperty("name", s(d, "title"));
                        d.addProperty("url", "");
                        d.addProperty("bannerType", "4");
                        d.addProperty("content", "{}");
                        all.add(0, d);
                    }
                }
                return page(all, r, 10);
            }
            case "GET /a/u/document/*": {
                user(r);
                JsonObject d = byId("documents", r.id(0));
                need(d != null, -1, "文章不存在");
                d.addProperty("read_count", i(d, "read_count") + 1);
                JsonObject o = pub(d);
                o.addProperty("days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(s(d, "publishAt")), LocalDate.now())));
                o.addProperty("data", s(d, "_html"));
                return o;
            }
            case "GET /a/help/list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : list("helps")) {
                    JsonObject o = new JsonObject();
                    o.add("id", e.getAsJsonObject().get("id"));
                    o.add("title", e.getAsJsonObject().get("title"));
                    out.add(o);
                }
                data.add("helpList", out);
                return data;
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
                JsonObject f = new JsonObject();
                f.addProperty("uid", i(u, "id"));
                f.addProperty("contents", text);
                f.addProperty("contact", r.p("os"));
                list("feedback").add(f);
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
        JsonObject u = new JsonObject();
        u.addProperty("id", ++nextId);
        u.addProperty("mobile", mobile);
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
        if (u == null) {
            throw new Fail(-4, "登录已失效，请重新登录");
        }
        return u;
    }

    private JsonObject token(Req r) {
        JsonObject u = tokens.get(r.p("token"));
        return u != null ? u : tokens.get(r.headers.getFirst("token"));
    }

    private JsonObject account(String account) {
        for (String k : new String[]{"mobile", "mail", "account"}) {
            JsonObject u = find(k, account);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    private JsonObject find(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : list("users")) {
            if (value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The profile as the app reads it (UserInfoJson), its counts worked out from the state. */
    private JsonObject userView(JsonObject u) {
        JsonObject v = pub(u);
        v.addProperty("uid", i(u, "id"));
        long left = memberDays(u);
        v.addProperty("isMember", left > 0 ? "1" : "0");
        v.addProperty("memberName", left > 0 ? s(db, "memberName") : "");
        v.addProperty("period", String.valueOf(left));
        v.addProperty("tianshu", String.valueOf(left));
        v.addProperty("sign", readSet(u, "_signDays").contains(LocalDate.now().toString()) ? "1" : "0");
        v.addProperty("courseCount", String.valueOf(bought(u).size()));
        v.addProperty("favoriteCount", String.valueOf(arr(u, "_favs").size()));
        int vouchers = 0;
        for (JsonElement e : list("vouchers")) {
            vouchers += i(e.getAsJsonObject(), "_uid") == i(u, "id") && usable(e.getAsJsonObject(), "") ? 1 : 0;
        }
        v.addProperty("voucherCount", String.valueOf(vouchers));
        int invited = 0;
        for (JsonElement e : list("users")) {
            invited += i(e.getAsJsonObject(), "_inviter") == i(u, "id") ? 1 : 0;
        }
        v.addProperty("renshu", String.valueOf(invited));
        v.addProperty("wrongCount", String.valueOf(arr(u, "_flaws").size()));
        v.addProperty("isJuniorRead", unread(u, "1"));
        v.addProperty("isHighRead", unread(u, "2"));
        v.addProperty("isStudyAbroadRead", unread(u, "3"));
        v.addProperty("isRead", unread(u, "4"));
        v.addProperty("androidVideoUrl", s(db, "androidVideoUrl"));
        for (Map.Entry<String, JsonElement> e : workInfo(u).entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        return v;
    }

    private String unread(JsonObject u, String dept) {
        JsonObject n = notice(dept);
        return n != null && !readSet(u, "_readNotices").contains(s(n, "id")) ? "1" : "0";
    }

    private JsonObject notice(String dept) {
        JsonObject latest = null;
        for (JsonElement e : list("notices")) {
            if (s(e.getAsJsonObject(), "_gradeDept").equals(dept)) {
                latest = e.getAsJsonObject();
            }
        }
        return latest;
    }

    // ---------------------------------------------------------------- content

    private JsonObject lessonView(JsonObject l, JsonObject u) {
        JsonObject o = pub(l);
        o.addProperty("lessonId", s(l, "id"));
        JsonObject sub = byId("subjects", s(l, "subjectId"));
        o.addProperty("subjectName", sub == null ? "" : s(sub, "subjectName"));
        o.addProperty("isLock", locked(l, u) ? "1" : "0");
        return o;
    }

    /** A paid lesson stays locked unless the user bought it or is a member. */
    private boolean locked(JsonObject lesson, JsonObject u) {
        return num(s(lesson, "price")) > 0 && (u == null || memberDays(u) == 0 && !bought(u).contains(s(lesson, "id")));
    }

    private static long memberDays(JsonObject u) {
        long end = u.has("_memberEnd") ? u.get("_memberEnd").getAsLong() : 0;
        return Math.max(0, (end - System.currentTimeMillis() + 86399999L) / 86400000L);
    }

    /** The lessons the user bought that are still valid (lesson id to valid-until time in "_bought"). */
    private static Set<String> bought(JsonObject u) {
        Set<String> ids = new HashSet<>();
        for (Map.Entry<String, JsonElement> e : obj(u, "_bought").entrySet()) {
            if (e.getValue().getAsLong() > System.currentTimeMillis()) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    private JsonObject periodView(JsonObject p, JsonObject u) {
        JsonObject o = pub(p);
        o.addProperty("periodId", s(p, "id"));
        JsonArray tasks = new JsonArray();
        for (JsonElement t : list("tasks")) {
            if (s(t.getAsJsonObject(), "periodId").equals(s(p, "id"))) {
                tasks.add(taskView(t.getAsJsonObject(), u));
            }
        }
        o.add("periodTasks", tasks);
        return o;
    }

    /**
     * A task as TaskInfo, with its period, lesson and subject. isLock: 0 free, 1 locked, 2 open to a member,
     * 3 unlocked by sharing, 4 bought.
     */
    private JsonObject taskView(JsonObject t, JsonObject u) {
        JsonObject o = pub(t);
        JsonObject period = byId("periods", s(t, "periodId"));
        JsonObject lesson = byId("lessons", s(period, "lessonId"));
        JsonObject sub = byId("subjects", s(lesson, "subjectId"));
        String id = s(t, "id");
        o.addProperty("taskId", id);
        o.addProperty("periodName", s(period, "periodName"));
        o.addProperty("lessonId", s(lesson, "id"));
        o.addProperty("lessonName", s(lesson, "lessonName"));
        o.addProperty("subjectId", s(sub, "id"));
        o.addProperty("subjectID", s(sub, "id"));
        o.addProperty("subjectName", s(sub, "subjectName"));
        o.addProperty("fontColor", s(lesson, "fontColor"));
        o.addProperty("frontCoverURL", s(lesson, "frontCoverURL"));
        o.addProperty("taskCoverURL", s(lesson, "appCoverURL"));
        o.addProperty("videoCoverURL", s(lesson, "appCoverURL"));
        String lock = "0";
        if (!"1".equals(s(t, "_free")) && num(s(lesson, "price")) > 0) {
            lock = u == null ? "1" : memberDays(u) > 0 ? "2" : bought(u).contains(s(lesson, "id")) ? "4"
                    : readSet(u, "_shared").contains(id) ? "3" : "1";
        }
        o.addProperty("isLock", lock);
        o.addProperty("lessonIsLock", locked(lesson, u) ? "1" : "0");
        o.addProperty("nativeTaskLock", "0");
        o.addProperty("exemption", "0");
        o.addProperty("userIsMember", u != null && memberDays(u) > 0 ? "1" : "0");
        o.addProperty("isFavorite", u != null && readSet(u, "_favs").contains(id) ? "1" : "0");
        o.addProperty("learningProcess", u != null && learnt(u).containsKey(id) ? "1" : "0");
        o.addProperty("isAnalysis", "1");
        o.addProperty("showLevel", "1");
        o.addProperty("exerciseId", id);
        o.addProperty("firstExerciseId", id);
        o.addProperty("exerciseCount", String.valueOf(t.has("_q") ? 1 : arr(t, "_exercises").size()));
        if (!o.has("taskMode")) {
            o.addProperty("taskMode", "2".equals(s(t, "taskType")) ? "1" : "");
        }
        o.addProperty("pauseTime", "0");
        return o;
    }

    /** The task's units: its video, or the question of its exercise (text as the app's JSON). */
    private JsonArray units(JsonObject t) {
        JsonArray a = new JsonArray();
        JsonObject unit = new JsonObject();
        unit.addProperty("taskId", s(t, "id"));
        unit.addProperty("exerciseId", s(t, "id"));
        if (t.has("_video")) {
            unit.addProperty("mediaType", "5");
            unit.addProperty("resourceLink", s(t, "_video"));
            unit.addProperty("textContent", "");
        } else {
            unit.addProperty("mediaType", "2");
            unit.addProperty("resourceLink", "");
            unit.addProperty("textContent", text(s(t, "_q"), "32px"));
        }
        a.add(unit);
        return a;
    }

    /** One answer per option of the task's exercise; standardAnswer says whether it is right. */
    private JsonArray answers(JsonObject t) {
        JsonArray a = new JsonArray();
        Set<String> right = readSet(t, "_right");
        int n = 0;
        for (JsonElement option : arr(t, "_options")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(t, "id") + n);
            o.addProperty("taskId", s(t, "id"));
            o.addProperty("exerciseId", s(t, "id"));
            o.addProperty("numberPattern", "1");
            o.addProperty("exerciseType", s(t, "specificType"));
            o.addProperty("standardAnswer", right.contains(String.valueOf(n++)) ? "true" : "false");
            o.addProperty("mediaType", "1");
            o.addProperty("resourceLink", "");
            o.addProperty("paragraph", "");
            o.addProperty("introduce", text(option.getAsString(), "28px"));
            a.add(o);
        }
        return a;
    }

    /** Paragraphs as the app's content JSON: [{type:1, content:"{textContent,...}"}]. */
    private static String paragraphs(JsonArray texts) {
        JsonArray out = new JsonArray();
        for (JsonElement t : texts) {
            JsonObject item = new JsonObject();
            item.addProperty("type", 1);
            item.addProperty("content", text(t.getAsString(), "16px"));
            out.add(item);
        }
        return out.toString();
    }

    private static String text(String text, String size) {
        JsonObject o = new JsonObject();
        o.addProperty("textContent", text);
        o.addProperty("fontColor", "#333333");
        o.addProperty("appFontSize", size);
        return o.toString();
    }

    /** Task id to seconds watched, and to the day it was studied ("_learn": [{taskId, day, seconds}]). */
    private static Map<String, Integer> learnt(JsonObject u) {
        Map<String, Integer> m = new HashMap<>();
        for (JsonElement e : arr(u, "_learn")) {
            m.merge(s(e.getAsJsonObject(), "taskId"), i(e.getAsJsonObject(), "seconds"), Integer::sum);
        }
        return m;
    }

    private static void learn(JsonObject u, String taskId, int seconds) {
        JsonObject o = new JsonObject();
        o.addProperty("taskId", taskId);
        o.addProperty("day", LocalDate.now().toString());
        o.addProperty("seconds", seconds);
        arr(u, "_learn").add(o);
    }

    private static Set<String> learnDays(JsonObject u) {
        Set<String> days = new HashSet<>();
        for (JsonElement e : arr(u, "_learn")) {
            days.add(s(e.getAsJsonObject(), "day"));
        }
        return days;
    }

    /** A search hit (SearchDataBean) of kind 0 lesson, 1 period, 2 task, 3 document. */
    private JsonObject searchItem(int kind, JsonObject o, JsonObject u) {
        JsonObject v = kind == 0 ? lessonView(o, u) : kind == 1 ? pub(o) : kind == 2 ? taskView(o, u) : pub(o);
        JsonObject lesson = kind == 0 ? o : kind == 1 ? byId("lessons", s(o, "lessonId")) : byId("lessons", s(v, "lessonId"));
        JsonObject sub = byId("subjects", s(lesson, "subjectId"));
        v.addProperty("name", s(o, new String[]{"lessonName", "periodName", "taskName", "title"}[kind]));
        v.addProperty("lessonName", s(lesson, "lessonName"));
        v.addProperty("subjectName", s(sub, "subjectName"));
        v.addProperty("subjectFontColour", s(sub, "fontColour"));
        v.addProperty("gradeDept", s(sub, "gradeDept"));
        v.addProperty("coverUrl", kind == 3 ? s(o, "img") : s(lesson, "appCoverURL"));
        if (kind == 1) {
            v.addProperty("periodId", s(o, "id"));
            List<JsonObject> first = new ArrayList<>();
            for (JsonElement t : list("tasks")) {
                if (s(t.getAsJsonObject(), "periodId").equals(s(o, "id"))) {
                    first.add(t.getAsJsonObject());
                }
            }
            v.addProperty("firstTaskId", first.isEmpty() ? "" : s(first.get(0), "id"));
        }
        if (kind == 2) {
            v.addProperty("taskIsLock", s(v, "isLock"));
        }
        return v;
    }

    private List<JsonObject> tasksOf(String lessonId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("tasks")) {
            if (s(byId("periods", s(e.getAsJsonObject(), "periodId")), "lessonId").equals(lessonId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** One page of a list (page from 1, size from the request), the page count beside it as totalPage. */
    private static JsonArray page(List<JsonElement> all, Req r, int size) {
        size = r.p("size").isEmpty() ? size : Math.max(1, num(r.p("size")));
        int from = (Math.max(1, num(r.p("page"))) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        r.top.addProperty("totalPage", (all.size() + size - 1) / size);
        return out;
    }

    private boolean usable(JsonObject voucher, String targetType) {
        boolean fits = targetType.isEmpty() || "27".equals(targetType)
                || ("6".equals(targetType) ? "1".equals(s(voucher, "for_vip")) : "1".equals(s(voucher, "for_lesson")));
        return fits && "0".equals(s(voucher, "status")) && voucher.get("endAt").getAsLong() > System.currentTimeMillis();
    }

    private static boolean current(String begin, String end) {
        String now = LocalDate.now().toString();
        return (begin.isEmpty() || begin.compareTo(now) <= 0) && (end.isEmpty() || end.compareTo(now) >= 0);
    }

    // ---------------------------------------------------------------- messages

    private int unreadMessages(JsonObject u) {
        int n = 0;
        for (JsonElement e : list("messages")) {
            n += readSet(u, "_readMsgs").contains(s(e.getAsJsonObject(), "msg_id")) ? 0 : 1;
        }
        return n;
    }

    private static void readMessage(JsonObject u, String id) {
        if (!readSet(u, "_readMsgs").contains(id)) {
            arr(u, "_readMsgs").add(id);
        }
    }

    /** A message as the older message screens read it. */
    private static JsonObject news(JsonObject m, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(m, "msg_id"));
        o.addProperty("type", s(m, "relate_id_type"));
        o.addProperty("title", s(m, "msg_title"));
        o.addProperty("content", s(m, "msg_content"));
        o.addProperty("img", s(m, "msg_imag_url"));
        o.addProperty("createAt", s(m, "create_time"));
        o.addProperty("taskId", s(m, "relate_id_value"));
        o.addProperty("periodId", s(m, "periodId"));
        if (u != null) {
            o.addProperty("isRead", readSet(u, "_readMsgs").contains(s(m, "msg_id")) ? "1" : "0");
        }
        return o;
    }

    // ---------------------------------------------------------------- campaigns

    /** startAt/endAt from the seed's days ("_from", "_to") around the server's start, and the status they give. */
    private void dates(JsonObject seed, JsonObject o) {
        long start = handedOut + 86400000L + i(seed, "_from") * 86400000L, end = handedOut + 86400000L + i(seed, "_to") * 86400000L;
        long now = System.currentTimeMillis();
        o.addProperty("startAt", String.valueOf(start));
        o.addProperty("endAt", String.valueOf(end));
        o.addProperty("status", now < start ? "2" : now > end ? "4" : "1");
    }

    private JsonObject process(String id) {
        JsonObject p = byId("processes", id);
        need(p != null, -1, "活动阶段不存在");
        return p;
    }

    private JsonObject processView(JsonObject p, JsonObject u) {
        JsonObject o = pub(p);
        dates(p, o);
        o.addProperty("quailfied", u != null && enrolled(u, s(p, "_campaignId")) ? "1" : "0");
        return o;
    }

    private static boolean enrolled(JsonObject u, String campaignId) {
        return obj(u, "_enrolled").has(campaignId);
    }

    private static int attemptsLeft(JsonObject p, JsonObject u) {
        String id = s(p, "id");
        return Math.max(0, i(p, "_attempts") + i(obj(u, "_extraAttempts"), id) - i(obj(u, "_attemptsUsed"), id));
    }

    private static JsonObject rankRow(JsonObject u, String processId, int rank) {
        JsonObject o = new JsonObject();
        o.addProperty("rank", String.valueOf(rank));
        o.addProperty("score", s(obj(u, "_scores"), processId));
        o.addProperty("userName", s(u, "alias").isEmpty() ? s(u, "name") : s(u, "alias"));
        o.addProperty("mobile", s(u, "mobile"));
        o.addProperty("img", s(u, "img"));
        return o;
    }

    private static void addMember(JsonObject u, int days) {
        long end = Math.max(System.currentTimeMillis(), u.has("_memberEnd") ? u.get("_memberEnd").getAsLong() : 0);
        u.addProperty("_memberEnd", end + days * 86400000L);
    }

    // ---------------------------------------------------------------- mall

    private JsonObject goods(String id) {
        JsonObject g = byId("goods", id);
        need(g != null, -1, "商品不存在");
        return g;
    }

    private static JsonObject goodsView(JsonObject g) {
        JsonObject o = pub(g);
        o.addProperty("content", paragraphs(arr(g, "_text")));
        return o;
    }

    /** A voucher won in the mall: a lesson voucher or a VIP experience card, valid for its days. */
    private void voucher(JsonObject u, JsonObject g, String orderId) {
        JsonObject v = g.getAsJsonObject("_voucher").deepCopy();
        long now = System.currentTimeMillis(), end = now + i(v, "days") * 86400000L;
        int id = list("vouchers").size() + 1;
        v.remove("days");
        v.addProperty("id", id);
        v.addProperty("voucher_order_id", String.valueOf(id));
        v.addProperty("user_id", s(u, "id"));
        v.addProperty("status", "0");
        v.addProperty("goods_id", s(g, "id"));
        v.addProperty("goods_name", s(g, "name"));
        v.addProperty("img_home", s(g, "imgHome"));
        v.addProperty("content", s(g, "name"));
        v.addProperty("score", s(g, "score"));
        v.addProperty("order_id", orderId);
        v.addProperty("start_at", LocalDate.now().toString());
        v.addProperty("end_at", LocalDate.now().plusDays(i(g.getAsJsonObject("_voucher"), "days")).toString());
        v.addProperty("createAt", now);
        v.addProperty("endAt", end);
        v.addProperty("_uid", i(u, "id"));
        list("vouchers").add(v);
    }

    /** 1 usable, 2 used, 3 expired: the card pack's tabs. */
    private static String cardState(JsonObject v) {
        return "1".equals(s(v, "status")) ? "2" : v.get("endAt").getAsLong() < System.currentTimeMillis() ? "3" : "1";
    }

    /** A voucher as the card pack reads it (CardInfo), beside its own fields. */
    private static JsonObject cardView(JsonObject v) {
        JsonObject o = pub(v);
        o.addProperty("forLesson", s(v, "for_lesson"));
        o.addProperty("forVip", s(v, "for_vip"));
        o.addProperty("imgHome", s(v, "img_home"));
        o.addProperty("goodsName", s(v, "goods_name"));
        o.addProperty("experiencePeriod", s(v, "experience_period"));
        o.addProperty("orderId", s(v, "order_id"));
        o.addProperty("canUse", "1".equals(cardState(v)) ? "1" : "0");
        return o;
    }

    // ---------------------------------------------------------------- orders

    /** A new unpaid order: type 6 a member option, else a lesson; a voucher takes its value off the price. */
    private JsonObject order(JsonObject u, String type, String target, String voucherId) {
        boolean vip = "6".equals(type);
        JsonObject thing = byId(vip ? "memberOptions" : "lessons", target);
        need(thing != null, -1, vip ? "会员套餐不存在" : "专题不存在");
        need(vip || num(s(thing, "price")) > 0, -1, "该专题免费");
        need(vip || !bought(u).contains(target), -4015, "您已购买过该专题");
        double price = Double.parseDouble(s(thing, vip ? "discountPrice" : "price"));
        JsonObject o = new JsonObject();
        if (!voucherId.isEmpty()) {
            JsonObject v = byId("vouchers", voucherId);
            need(v != null && i(v, "_uid") == i(u, "id") && usable(v, vip ? "6" : "1"), -1, "该卡券不可用");
            price = Math.max(0, price - num(s(v, "volume")));
            o.addProperty("_voucher", voucherId);
        }
        int oid = list("orders").size() + 1;
        String no = "HL" + LocalDate.now().toString().replace("-", "") + String.format("%06d", oid);
        JsonObject sub = vip ? null : byId("subjects", s(thing, "subjectId"));
        String name = s(thing, vip ? "name" : "lessonName");
        o.addProperty("oid", oid);
        o.addProperty("id", String.valueOf(oid));
        o.addProperty("orderNo", no);
        o.addProperty("pay_id", String.valueOf(oid));
        o.addProperty("price", String.format("%.2f", price));
        o.addProperty("orderStr", "out_trade_no=" + no + "&subject=" + name + "&total_amount=" + String.format("%.2f", price));
        o.addProperty("codeUrl", "weixin://wxpay/bizpayurl?pr=" + no);
        o.addProperty("subjectId", vip ? s(thing, "subjectId") : s(sub, "id"));
        o.addProperty("subjectName", vip ? s(thing, "subjectName") : s(sub, "subjectName"));
        o.addProperty("androidImg", s(thing, vip ? "androidImg" : "appCoverURL"));
        long days = memberDays(u);
        o.addProperty("hasOpen", vip && days > 0 ? "1" : "0");
        o.addProperty("openEndAt", vip && days > 0 ? LocalDate.now().plusDays(days).toString() : "");
        o.addProperty("_uid", i(u, "id"));
        o.addProperty("_type", vip ? "6" : type);
        o.addProperty("_target", target);
        o.addProperty("_paid", false);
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

    /** The WeChat payment parameters of an order (what the app hands to the WeChat SDK). */
    private JsonObject wxPay(JsonObject o) {
        JsonObject w = new JsonObject();
        String nonce = UUID.nameUUIDFromBytes(s(o, "orderNo").getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        w.addProperty("oid", i(o, "oid"));
        w.addProperty("orderNo", s(o, "orderNo"));
        w.addProperty("prepayId", "wx" + s(o, "orderNo"));
        w.addProperty("nonceStr", nonce);
        w.addProperty("timeStamp", time);
        w.addProperty("paySign", Integer.toHexString((nonce + time + s(o, "orderNo")).hashCode()).toUpperCase(Locale.ROOT));
        w.addProperty("codeUrl", s(o, "codeUrl"));
        w.addProperty("orderStr", s(o, "orderStr"));
        return w;
    }

    // ---------------------------------------------------------------- homework

    private List<JsonObject> homework(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("homework")) {
            if (!s(u, "clazzId").isEmpty() && s(e.getAsJsonObject(), "_clazzId").equals(s(u, "clazzId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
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

    private boolean finished(JsonObject hw, JsonObject u) {
        JsonObject st = state(u, hw);
        boolean done = readSet(st, "videos").containsAll(readSet(hw, "_videos"));
        for (JsonElement g : arr(hw, "_groups")) {
            done &= obj(st, "done").keySet().containsAll(readSet(g.getAsJsonObject(), "_exercises"));
        }
        return done;
    }

    private JsonObject homeworkView(JsonObject hw, JsonObject u) {
        JsonObject o = pub(hw), st = state(u, hw);
        long dead = handedOut + i(hw, "_days") * 86400000L;
        o.addProperty("studentHomeworkRelId", relId(hw, u));
        o.addProperty("subjectName", s(byId("subjects", s(hw, "subjectId")), "subjectName"));
        o.addProperty("createAt", String.valueOf(handedOut));
        o.addProperty("deadTime", String.valueOf(dead));
        o.addProperty("totalVideo", String.valueOf(arr(hw, "_videos").size()));
        Set<String> seen = readSet(st, "videos");
        seen.retainAll(readSet(hw, "_videos"));
        o.addProperty("finishVideo", String.valueOf(seen.size()));
        o.addProperty("hasSubmit", finished(hw, u) ? 1 : 0);
        JsonArray groups = new JsonArray();
        for (JsonElement e : arr(hw, "_groups")) {
            JsonObject g = pub(e.getAsJsonObject());
            Set<String> done = readSet(e.getAsJsonObject(), "_exercises");
            g.addProperty("totalExercise", String.valueOf(done.size()));
            done.retainAll(obj(st, "done").keySet());
            g.addProperty("finishExercise", String.valueOf(done.size()));
            g.addProperty("studentHomeworkRelId", relId(hw, u));
            groups.add(g);
        }
        o.add("taskList", groups);
        return o;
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
        JsonObject o = new JsonObject();
        o.addProperty("totalHomeworkCount", String.valueOf(homework(u).size()));
        o.addProperty("finishHomeworkCount", String.valueOf(finished));
        o.addProperty("correctRation", String.valueOf(answered == 0 ? 0 : right * 100 / answered));
        o.addProperty("useTime", String.valueOf(time));
        o.addProperty("lastHasFinish", last != null && finished(last, u) ? "1" : "0");
        o.addProperty("lastDeadTime", last == null ? "" : String.valueOf(handedOut + i(last, "_days") * 86400000L));
        o.addProperty("unCorrectCount", String.valueOf(answered - right));
        return o;
    }

    /**
     * The exercises a work screen asks for: the user's wrong ones in a subject, a homework's group,
     * or the tasks named (a task with "_exercises" stands for those).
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
            JsonArray group = null;
            for (JsonElement g : hw == null ? new JsonArray() : arr(hw, "_groups")) {
                group = s(g.getAsJsonObject(), "id").equals(id) ? arr(g.getAsJsonObject(), "_exercises") : group;
            }
            if (t != null && t.has("_exercises")) {
                group = arr(t, "_exercises");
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

    /** Whether the chosen options (1-based positions or letters) are exactly the exercise's right ones. */
    private static boolean correct(JsonObject t, JsonArray chosen) {
        Set<String> picked = new HashSet<>();
        for (JsonElement c : chosen) {
            String v = c.getAsString().trim().toUpperCase(Locale.ROOT);
            picked.add(String.valueOf(v.matches("[A-Z]") ? v.charAt(0) - 'A' : num(v) - 1));
        }
        return picked.equals(readSet(t, "_right"));
    }

    /** A wrong answer goes into the wrong-question book; redoing it right there takes it out. */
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
        JsonObject f = new JsonObject();
        f.addProperty("exerciseId", s(t, "id"));
        f.addProperty("day", LocalDate.now().toString());
        arr(u, "_flaws").add(f);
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

    // ---------------------------------------------------------------- JSON helpers

    private JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private JsonObject byId(String list, String id) {
        return byKey(list, "id", id);
    }

    private JsonObject byKey(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy without the server's own fields (those whose names start with '_'). */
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

    /** One request: its route (numeric path segments become '*'), the query and form fields, the token header. */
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
            String name = at < 0 ? null : path.substring(at + 7);
            if (name == null && !p("operation_type").isEmpty()) {
                name = p("operation_type");
            }
            op = name == null ? null : path.startsWith("/sys/") ? "sys/" + name : name;
        }

        private void form(String s) {
            if (s == null) {
                return;
            }
            for (String kv : s.replaceFirst("^[?&]+", "").split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    params.put(kv.substring(0, eq), decode(kv.substring(eq + 1)));
                }
            }
        }

        private static String decode(String v) {
            try {
                return URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                return v;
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
