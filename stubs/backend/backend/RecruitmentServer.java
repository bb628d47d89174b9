/*
 * Stand-in for the app's /recruitment HTTP backend, which can't be had: a small in-memory server
 * (JDK HttpServer + Gson) answering the calls of service/RequestService.kt. Channels, hidden ids,
 * banners, jobs and the start balance come from backend/recruitment.json; users, tokens, SMS codes,
 * Alipay bindings, balances and withdrawals live in memory. No SMS is sent: each code is logged as
 * "SMS code for <phone>: <code>". Listens on 127.0.0.1 only.
 */
package backend;

import com.google.gson.*;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

public final class RecruitmentServer {
    private static final String[] JOB_FIELDS = {"id", "title", "repay", "place", "settletype", "popular",
            "tasktype", "claim", "description", "tip", "authenticate", "number", "open_status"};
    private static final String[] LIST_FIELDS = Arrays.copyOf(JOB_FIELDS, 6);

    /** A reply with a non-zero status; -99 makes the app clear its data and open login. */
    private static final class Fail extends Exception {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    private static final class User {
        String id, phone, password, alipay = "";
        BigDecimal balance;
        final List<Map<String, Object>> cashLog = new ArrayList<>(); // newest first
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private final List<String> log = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject data; // the data file, read-only
    private final List<JsonObject> banners = new ArrayList<>(), jobs = new ArrayList<>();

    // Mutable state, guarded by lock.
    private String review = "1";
    private int nextUserId = 10001;
    private final Map<String, User> byPhone = new HashMap<>(), byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // phone -> latest SMS code

    private RecruitmentServer(int port) throws IOException {
        try (InputStream in = RecruitmentServer.class.getResourceAsStream("recruitment.json")) {
            if (in == null) throw new IOException("resource backend/recruitment.json not found");
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement b : data.getAsJsonArray("banners")) banners.add(b.getAsJsonObject());
        banners.sort(Comparator.comparingInt(b -> b.get("sort").getAsInt()));
        for (JsonElement j : data.getAsJsonArray("jobs")) jobs.add(j.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
    }

    public static RecruitmentServer start(int port) throws IOException {
        RecruitmentServer s = new RecruitmentServer(port);
        s.server.start();
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public void setReview(String isReview) { synchronized (lock) { review = isReview; } }

    public List<String> log() { synchronized (lock) { return new ArrayList<>(log); } }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void addLog(String line) {
        log.add(line);
        System.out.println(line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) raw.write(buf, 0, n);
            byte[] out;
            synchronized (lock) {
                addLog(method + " " + path);
                int status = 0;
                String msg = "success";
                Object result = null;
                try {
                    if (!"POST".equals(method)) throw new Fail(1, "只支持POST请求");
                    JsonObject body = parseBody(raw.toString("UTF-8"));
                    String token = str(body, "token");
                    if (token == null || token.isEmpty()) token = ex.getRequestHeaders().getFirst("apptoken");
                    result = dispatch(path.replaceFirst("^/recruitment/", ""), body, token);
                } catch (Fail f) {
                    status = f.status;
                    msg = f.getMessage();
                } catch (RuntimeException e) {
                    status = 1;
                    msg = "服务器内部错误: " + e;
                }
                out = gson.toJson(path.equals("/recruitment/changedPhone")
                        ? map("status", status, "msg", msg, "phone", result == null ? "" : result)
                        : map("status", status, "msg", msg, "data", result)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private Object dispatch(String path, JsonObject b, String token) throws Fail {
        switch (path) {
            case "voice": return voice(b);
            case "register": return register(b);
            case "login": return login(b);
            case "hiddenFunc": return hiddenFunc(b);
            case "banner": return banners;
            case "joblist": return jobList(b);
            case "job": return job(b);
            case "refresh": return commonBean(user(token));
            case "paytype": return payType(user(token), b);
            case "cash_out": return cashOut(user(token), b);
            case "cashlog": return new ArrayList<>(user(token).cashLog);
            case "changedPhone": return changedPhone(user(token), b);
            case "changedPwd": return changedPwd(user(token), b);
            default: throw new Fail(1, "接口不存在: " + path);
        }
    }

    private Object voice(JsonObject b) throws Fail {
        String phone = required(b, "phone", "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        addLog("SMS code for " + phone + ": " + code);
        return null;
    }

    private Object register(JsonObject b) throws Fail {
        String phone = required(b, "phone", "手机号不能为空");
        String password = required(b, "password", "密码不能为空");
        if (byPhone.containsKey(phone)) throw new Fail(1, "该手机号已注册");
        checkCode(phone, str(b, "vcode"));
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.password = password;
        u.balance = new BigDecimal(data.get("startBalance").getAsString());
        byPhone.put(phone, u);
        return loginBean(u);
    }

    private Object login(JsonObject b) throws Fail {
        String phone = required(b, "phone", "手机号不能为空");
        String type = str(b, "loginType");
        if (!"1".equals(type) && !"2".equals(type)) throw new Fail(1, "不支持的登录方式");
        String pwd = "1".equals(type) ? required(b, "pwd", "密码不能为空") : null;
        User u = byPhone.get(phone);
        if (u == null) throw new Fail(1, "该手机号未注册");
        if (pwd != null && !u.password.equals(pwd)) throw new Fail(1, "密码错误");
        if (pwd == null) checkCode(phone, str(b, "vcode"));
        return loginBean(u);
    }

    private Object hiddenFunc(JsonObject b) throws Fail {
        String channel = str(b, "channel");
        if (channel == null || !data.getAsJsonArray("channels").contains(new JsonPrimitive(channel)))
            throw new Fail(1, "channel not exist");
        return map("list", data.get("hidden"), "isReview", review);
    }

    private Object jobList(JsonObject b) throws Fail {
        long page = number(b, "page", 1), count = number(b, "count", 10);
        List<Map<String, String>> list = new ArrayList<>();
        for (long i = (page - 1) * count; i < Math.min(jobs.size(), page * count); i++)
            list.add(pick(jobs.get((int) i), LIST_FIELDS));
        return list;
    }

    private Object job(JsonObject b) throws Fail {
        String id = required(b, "id", "职位id不能为空");
        for (JsonObject j : jobs) if (id.equals(j.get("id").getAsString())) return pick(j, JOB_FIELDS);
        throw new Fail(1, "职位不存在");
    }

    private Object payType(User u, JsonObject b) throws Fail {
        if (!"1".equals(str(b, "type"))) throw new Fail(1, "暂只支持绑定支付宝");
        required(b, "name", "请输入支付宝实名");
        u.alipay = required(b, "account", "请输入支付宝账号");
        return commonBean(u);
    }

    private Object cashOut(User u, JsonObject b) throws Fail {
        if (u.alipay.isEmpty()) throw new Fail(1, "请先绑定支付宝账号");
        BigDecimal amount;
        try {
            amount = new BigDecimal(required(b, "number", "请选择提现金额"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) throw new Fail(1, "提现金额不正确");
        if (amount.compareTo(u.balance) > 0) throw new Fail(1, "余额不足");
        u.balance = u.balance.subtract(amount);
        u.cashLog.add(0, map("userId", u.id, "money", money(amount), "payment", "alipay",
                "status", 1 /* under review */, "create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return commonBean(u);
    }

    private Object changedPhone(User u, JsonObject b) throws Fail {
        String phone = required(b, "phone", "手机号不能为空");
        User other = byPhone.get(phone);
        if (other != null && other != u) throw new Fail(1, "该手机号已被其他账号使用");
        checkCode(phone, str(b, "vcode"));
        byPhone.remove(u.phone);
        u.phone = phone;
        byPhone.put(phone, u);
        return phone;
    }

    private Object changedPwd(User u, JsonObject b) throws Fail {
        String phone = required(b, "phone", "手机号不能为空");
        if (!phone.equals(u.phone)) throw new Fail(1, "手机号与当前账号不一致");
        String password = required(b, "password", "新密码不能为空");
        checkCode(phone, str(b, "vcode"));
        u.password = password;
        return commonBean(u);
    }

    private User user(String token) throws Fail {
        User u = token == null ? null : byToken.get(token);
        if (u == null) throw new Fail(-99, "请先登录");
        return u;
    }

    /** Checks the latest code sent to phone; a matching code is consumed. */
    private void checkCode(String phone, String vcode) throws Fail {
        if (vcode == null || vcode.isEmpty()) throw new Fail(1, "请输入验证码");
        String sent = codes.get(phone);
        if (sent == null) throw new Fail(1, "请先获取验证码");
        if (!sent.equals(vcode)) throw new Fail(1, "验证码错误");
        codes.remove(phone);
    }

    private Map<String, Object> loginBean(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, u);
        return map("userId", u.id, "phone", u.phone, "token", token);
    }

    private static Map<String, Object> commonBean(User u) {
        return map("money", money(u.balance), "account", u.alipay, "alipay", u.alipay, "wxpay", "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static Map<String, String> pick(JsonObject o, String[] fields) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String f : fields) m.put(f, o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "");
        return m;
    }

    /** A body field as a string; null when absent or JSON null. */
    private static String str(JsonObject b, String key) throws Fail {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Fail(1, "参数格式错误: " + key);
        return e.getAsString();
    }

    private static String required(JsonObject b, String key, String msg) throws Fail {
        String v = str(b, key);
        if (v == null || v.trim().isEmpty()) throw new Fail(1, msg);
        return v.trim();
    }

    /** A positive integer field; def when absent or empty. */
    private static long number(JsonObject b, String key, long def) throws Fail {
        String v = str(b, key);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            long n = Long.parseLong(v.trim());
            if (n >= 1 && n <= Integer.MAX_VALUE) return n;
        } catch (NumberFormatException ignored) { }
        throw new Fail(1, "参数错误: " + key);
    }

    /** An empty body counts as {}; anything else must be one strict JSON object. */
    private JsonObject parseBody(String s) throws Fail {
        if (s.trim().isEmpty()) return new JsonObject();
        try {
            JsonReader reader = new JsonReader(new StringReader(s));
            JsonElement e = gson.getAdapter(JsonElement.class).read(reader);
            if (reader.peek() == JsonToken.END_DOCUMENT && e.isJsonObject()) return e.getAsJsonObject();
        } catch (IOException | RuntimeException ignored) { }
        throw new Fail(1, "请求参数不是有效的JSON");
    }
}
