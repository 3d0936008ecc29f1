/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 answering the paths the app
 * calls, used by the start and the tests.
 */
package cn.drarenia.regularbuyer.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (the member-api hosts, the Java "member-api-j" API, the legacy /apps/* API and the
 * maintenance file), which can't be had: a small HTTP server on 127.0.0.1 that answers every path the app calls
 * with the envelope {"code":1,"msg":"...","data":{...}} and the fields the callers read,
 * working on the in-memory store of {@link BackendStore}. It routes on the path only, case-insensitively, whatever
 * the host; takes GET or POST with query, form or JSON-object parameters; reads the token from the Authorization
 * header. Image paths (.png/.jpg/...) get a generated solid-colour PNG, other non-API paths a tiny HTML page.
 */
public final class BackendServer extends BackendStore {

    private final HttpServer server;
    private final KeyPair keys;
    private final String base;
    private final Map<Integer, byte[]> pngs = new HashMap<Integer, byte[]>();

    private BackendServer(int port) throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new Handler());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Starts a fresh server with its own copy of the seed; port 0 picks a free port. Its dispatcher thread keeps the
     * JVM alive until {@link #stop()}. A port that can't be bound gives an IllegalStateException.
     */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the prefix of every image and page URL in the answers. */
    public String base() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server on the port given as the first argument (default 0) and prints its base URL. */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.base());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] body;
            try {
                String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
                String lp = path.toLowerCase(Locale.ROOT);
                if (lp.length() > 1 && lp.endsWith("/")) {
                    lp = lp.substring(0, lp.length() - 1);
                }
                Map<String, String> params = params(ex);
                if (lp.matches(".*\\.(png|jpe?g|gif|webp|bmp)")) {
                    type = "image/png";
                    body = png(lp);
                } else {
                    JsonElement out;
                    synchronized (BackendServer.this) {
                        JsonObject user = accountOfToken(ex.getRequestHeaders().getFirst("Authorization"));
                        out = lp.endsWith("/maintain-buyer.json") ? db.get("maintain") : route(lp, params, user);
                    }
                    if (out != null) {
                        body = absolute(out).toString().getBytes("UTF-8");
                    } else if (lp.matches("/(m\\d|v\\d|api|apps)/.*")) {
                        status = 404;
                        body = o("code", 404, "msg", "no such path: " + path, "data", null).toString().getBytes("UTF-8");
                    } else {
                        type = "text/html; charset=utf-8";
                        body = ("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + path
                                + "</h3><p>" + params + "</p></body></html>").getBytes("UTF-8");
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body = o("code", 500, "msg", String.valueOf(e), "data", null).toString().getBytes("UTF-8");
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    /** Query string, form body and JSON-object body merged into one map; "t" (a cache buster) dropped. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        form(ex.getRequestURI().getRawQuery(), map);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        String body = new String(bytes.toByteArray(), "UTF-8").trim();
        if (body.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    map.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException e) {
                form(body, map);
            }
        } else {
            form(body, map);
        }
        map.remove("t");
        return map;
    }

    private static void form(String text, Map<String, String> map) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** A copy of the answer with every relative "img/..." or "web/..." string made absolute on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                out.add(m.getKey(), absolute(m.getValue()));
            }
            return out;
        } else if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(absolute(item));
            }
            return out;
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.startsWith("img/") || v.startsWith("web/")) {
                return new JsonPrimitive(base + "/" + v);
            }
        }
        return e;
    }

    /** A 64x48 PNG of one colour picked from the path. */
    private synchronized byte[] png(String path) throws IOException {
        int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
        byte[] data = pngs.get(rgb);
        if (data == null) {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            data = out.toByteArray();
            pngs.put(rgb, data);
        }
        return data;
    }

    // ---------------------------------------------------------------- envelopes

    static JsonObject ok(Object data) {
        return o("code", 1, "msg", "ok", "data", data);
    }

    static JsonObject ok() {
        return ok(new JsonObject());
    }

    static JsonObject msg(String msg) {
        return o("code", 1, "msg", msg, "data", new JsonObject());
    }

    static JsonObject fail(int code, String msg) {
        return o("code", code, "msg", msg, "data", new JsonObject());
    }

    static JsonObject login() {
        return fail(120010, "请先登录");
    }

    static JsonObject badCode() {
        return fail(10001, "验证码错误");
    }

    /** Legacy /apps/* answer: code 0 and the payload as a JSON string in "params". */
    private JsonObject legacy(JsonObject payload) {
        return o("code", 0, "msg", "ok", "message", "ok", "params", absolute(payload).toString());
    }

    // ---------------------------------------------------------------- routing

    /** The answer for a lower-case path, or null if the path is not an API path. */
    private JsonObject route(String path, Map<String, String> p, JsonObject u) {
        int cut = path.indexOf('/', 1);
        String module = cut > 0 ? path.substring(0, cut) : path;
        if (module.equals("/api")) {
            return javaApi(path, p, u);
        } else if (module.equals("/apps")) {
            return apps(path, p, u);
        }
        JsonObject r = account(path, p, u);
        if (r == null) {
            r = goods(path, p, u);
        }
        if (r == null) {
            r = money(path, p, u);
        }
        if (r == null) {
            r = fund(path, p, u);
        }
        return r;
    }

    // ---------------------------------------------------------------- /api/v1 (Java API) and /apps (legacy)

    private JsonObject javaApi(String path, Map<String, String> p, JsonObject u) {
        if (path.equals("/api/v1/user/getkey")) {
            String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
            return ok(Base64.getEncoder().encodeToString(key.getBytes()));
        } else if (path.equals("/api/v1/user/login")) {
            JsonObject cred;
            try {
                cred = JsonParser.parseString(rsaDecrypt(p(p, "params"))).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail(10002, "参数解密失败");
            }
            JsonObject a = accountByPhone(s(cred, "mobile"));
            if (a == null || s(a, "password").isEmpty() || !s(a, "password").equals(s(cred, "password"))) {
                return fail(10003, "账号或密码错误");
            }
            JsonObject r = o("code", 1, "msg", "登录成功", "data", o("mobile", s(a, "mobile")));
            r.addProperty("authorization", issueToken(a));
            return r;
        } else if (path.startsWith("/api/v1/baseword/")) {
            JsonObject words = obj(db, "basewords");
            return ok(o("list", words.has(p(p, "key")) ? words.get(p(p, "key")) : new JsonArray()));
        } else if (path.equals("/api/v1/walletflow/types")) {
            return ok(o("list", dict("flow_type")));
        }
        if (u == null) {
            return login();
        }
        if (path.equals("/api/v1/walletflow/list")) {
            if (!p(p, "channelType").isEmpty()) {
                p.put("channelType", walletType(p(p, "channelType"), ""));
            }
            JsonArray flows = newestFirst(select(coll("flows"), p, s(u, "id"), "type", "channelType", "year"));
            JsonObject pg = page(flows, p, "dataList", 48);
            boolean old = select(coll("old_funds"), p, s(u, "id")).size() > 0;
            return ok(o("has_old_fund", old ? "1" : "0", "totalPage", pg.get("last_page"), "dataList", pg.get("dataList")));
        } else if (path.equals("/api/v1/walletflow/detail")) {
            JsonObject f = byId("flows", p(p, "id"));
            if (f == null) {
                return fail(10004, "记录不存在");
            }
            return ok(rename(f, "handleMoney", "handle_money", "fundMode", "fund_mode", "createTime", "create_time",
                    "usableMoney", "usableMoney", "recordTime", "create_time", "usableSum", "usableSum", "remarks", "remarks",
                    "operate_type", "operate_type"));
        }
        return null;
    }

    private String rsaDecrypt(String b64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 256) {
                out.write(cipher.doFinal(data, i, Math.min(256, data.length - i)));
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JsonObject apps(String path, Map<String, String> p, JsonObject u) {
        JsonObject v = obj(db, "version");
        if (path.equals("/apps/appversion")) {
            if (num(p(p, "versioncode"), 0) >= num(s(v, "versioncode"), 0)) {
                return fail(20104, "当前是最新版本");
            }
            return legacy(copy(v, "versioncode", "versionname", "update_switch", "url", "des"));
        } else if (path.equals("/apps/mallview")) {
            JsonObject g = byId("goods", p(p, "id"));
            return g == null ? o("code", 10000, "msg", "商品不存在") : legacy(o("product", g));
        } else if (path.equals("/apps/buyquery") || path.equals("/apps/cashquery")) {
            JsonObject order = find(coll("pay_orders"), "id", p(p, "recharge_id"));
            if (order == null) {
                return o("code", 10000, "msg", "订单不存在", "message", "订单不存在");
            }
            String m = path.endsWith("buyquery") ? "充值成功" : "提现申请已提交";
            if (!s(order, "status").equals("SUCCESS")) {
                return o("code", 2, "msg", "处理中", "message", "正在处理中...");
            }
            return o("code", 0, "msg", m, "message", m + "，金额" + s(order, "money") + "元");
        } else if (path.equals("/apps/center")) {
            if (u == null) {
                return login();
            }
            return legacy(o("auth_data", o("contract_status", def(obj(u, "yst"), "contract_status", "0"))));
        }
        return null;
    }

    // ---------------------------------------------------------------- A. user, auth, account; messages; startup; tools

    private JsonObject account(String path, Map<String, String> p, JsonObject u) {
        String phone = p(p, "phone");
        if (path.equals("/m1/common/sendsms")) {
            String action = p(p, "action");
            if (!phone.matches("1\\d{10}")) {
                return fail(10005, "请输入正确的手机号");
            }
            JsonObject a = accountByPhone(phone);
            if (action.equals("register") && a != null) {
                return fail(10006, "该手机号已注册");
            }
            if (action.equals("forgetpwd") && a == null) {
                return fail(10007, "该手机号未注册");
            }
            sendSms(phone, u);
            return msg("发送成功");
        } else if (path.equals("/m1/common/checksmscode")) {
            return checkSms(phone, p(p, "code")) ? ok() : badCode();
        } else if (path.equals("/m1/auth/login")) {
            String mobile = p(p, "mobile");
            JsonObject a = accountByPhone(mobile);
            if (!p(p, "code").isEmpty()) {
                if (!checkSms(mobile, p(p, "code"))) {
                    return badCode();
                }
                if (a == null) {
                    a = newAccount(mobile, "");
                }
            } else if (a == null || s(a, "password").isEmpty() || !s(a, "password").equals(p(p, "password"))) {
                return fail(10003, "账号或密码错误");
            }
            JsonObject r = o("code", 1, "msg", "登录成功", "data", o("mobile", mobile));
            r.addProperty("token", issueToken(a));
            return r;
        } else if (path.equals("/m1/auth/wxlogin")) {
            // There is no WeChat here: any non-empty code stands for the one WeChat user, bound to the first account.
            if (p(p, "code").isEmpty() || coll("accounts").size() == 0) {
                return fail(10033, "微信授权失败");
            }
            JsonObject a = coll("accounts").get(0).getAsJsonObject();
            JsonObject r = o("code", 1, "msg", "登录成功", "data", o("mobile", s(a, "mobile")));
            r.addProperty("token", issueToken(a));
            return r;
        } else if (path.equals("/m1/auth/register")) {
            String mobile = p(p, "mobile");
            if (accountByPhone(mobile) != null) {
                return fail(10006, "该手机号已注册");
            }
            if (!checkSms(mobile, p(p, "code"))) {
                return badCode();
            }
            JsonObject a = newAccount(mobile, "");
            a.addProperty("refferee", p(p, "refferee"));
            JsonObject r = o("code", 1, "msg", "注册成功", "data", o("mobile", mobile));
            r.addProperty("token", issueToken(a));
            return r;
        } else if (path.equals("/m1/account/forgetpassword")) {
            JsonObject a = accountByPhone(phone);
            if (a == null) {
                return fail(10007, "该手机号未注册");
            }
            if (!checkSms(phone, p(p, "code"))) {
                return badCode();
            }
            JsonObject bad = checkPassword(p(p, "password"), p(p, "confirm_password"));
            if (bad != null) {
                return bad;
            }
            a.addProperty("password", p(p, "password"));
            dropTokens(a);
            return msg("密码重置成功");
        } else if (path.equals("/m1/account/checknewphone")) {
            String np = p(p, "new_phone");
            if (!np.matches("1\\d{10}")) {
                return fail(10005, "请输入正确的手机号");
            }
            if (p(p, "type").equals("0") && accountByPhone(np) != null) {
                return fail(10008, "该手机号已被使用");
            }
            sendSms(np, u);
            return msg("发送成功");
        } else if (path.equals("/m1/index/publishfeedback")) {
            if (p(p, "content").isEmpty()) {
                return fail(10009, "请填写反馈内容");
            }
            coll("feedback").add(o("id", newId(), "user_id", u == null ? "" : s(u, "id"), "type_id", p(p, "type_id"),
                    "content", p(p, "content"), "create_time", now()));
            return msg("感谢您的反馈");
        } else if (path.equals("/m1/mail/getmessagelist")) {
            JsonArray mine = new JsonArray();
            for (JsonElement e : select(coll("messages"), p, null, "mode")) {
                String owner = s(e.getAsJsonObject(), "user_id");
                if (owner.isEmpty() || (u != null && owner.equals(s(u, "id")))) {
                    mine.add(e);
                }
            }
            JsonObject pg = page(newestFirst(mine), p, "list", 48);
            for (JsonElement e : pg.getAsJsonArray("list")) {
                e.getAsJsonObject().addProperty("read", "1");
            }
            return ok(pg);
        } else if (path.equals("/m1/mail/mailindex")) {
            JsonArray types = new JsonArray();
            for (JsonElement e : coll("mail_types")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("unread_count", unread(u, s(t, "id")));
                types.add(t);
            }
            return ok(page(types, p, "list", 26));
        } else if (path.equals("/m1/mediareport/media")) {
            JsonObject news = obj(db, "news");
            JsonObject pg = page(news.getAsJsonArray("list"), p, "list", 40);
            pg.add("img_path", news.get("img_path"));
            return ok(pg);
        } else if (path.equals("/m2/index/timediff")) {
            long diff = 0;
            String t = p(p, "time");
            if (t.matches("\\d{9,13}")) {
                long sec = t.length() > 10 ? Long.parseLong(t) / 1000 : Long.parseLong(t);
                diff = System.currentTimeMillis() / 1000 - sec;
            }
            return ok(o("time_diff", diff, "time", System.currentTimeMillis() / 1000));
        } else if (path.equals("/m2/index/posterlist")) {
            JsonArray posters = coll("posters");
            return ok(o("has_poster", posters.size() > 0 ? "1" : "0", "list", posters));
        } else if (path.equals("/m1/index/checkversion")) {
            JsonObject v = obj(db, "version");
            if (num(p(p, "localCode"), 0) >= num(s(v, "versioncode"), 0)) {
                return fail(20104, "当前是最新版本");
            }
            return ok(v);
        } else if (path.equals("/m1/tools/gettodayexchangerate")) {
            return ok(o("list", coll("rates")));
        } else if (path.equals("/m1/tools/getwuliuinfo")) {
            return ok(o("list", coll("wuliu")));
        } else if (path.equals("/m1/index/dictionary")) {
            return ok(o("feedback_type", dict("feedback_type"), "attr_state", dict("attr_state"), "attr_unit", dict("unit"),
                    "furniture_unit", dict("furniture_unit"), "price_range", dict("expect_price"), "hot_search", dict("hot_search")));
        } else if (path.equals("/m1/index/tradetype")) {
            return ok(o("list", dict("trade_type")));
        } else if (path.equals("/m1/index/getarea")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : coll("areas")) {
                JsonObject prov = e.getAsJsonObject();
                list.add(o("id", s(prov, "id"), "name", s(prov, "name"), "pid", "0"));
                for (JsonElement c : prov.getAsJsonArray("cities")) {
                    list.add(o("id", s(c.getAsJsonObject(), "id"), "name", s(c.getAsJsonObject(), "name"), "pid", s(prov, "id")));
                }
            }
            return ok(o("list", list));
        } else if (path.equals("/m1/common/getcardtypes")) {
            return ok(o("list", dict("card_type")));
        } else if (path.equals("/m2/purchaseordersmall/add")) {
            if (p(p, "note").isEmpty()) {
                return fail(10009, "请填写您要找的货品");
            }
            JsonObject owner = u != null ? u : accountByPhone(p(p, "mobile"));
            String note = p(p, "note");
            JsonObject seek = o("id", newId(), "user_id", owner == null ? "" : s(owner, "id"),
                    "title", note.length() > 20 ? note.substring(0, 20) : note, "details", note, "mobile", p(p, "mobile"),
                    "specs", "", "price", "", "price_type", "面议", "attr_unit", "", "number", "", "select_type", "1",
                    "chinese_status", "进行中", "publish_time", now(), "create_time", now(), "seller_contract_count", "0",
                    "attr_woodname", "", "attr_place", "", "attr_state", "", "province", "", "city", "");
            coll("seeks").add(seek);
            return msg("提交成功，我们会尽快为您找货");
        }
        if (u == null) {
            return path.equals("/m3/account/getuserinfo") || path.equals("/m3/account/changeloginpwdbycode")
                    || path.equals("/m1/account/changephone") || path.equals("/m2/account/applyoff")
                    || path.equals("/m1/logoff/againapply") ? login() : null;
        }
        if (path.equals("/m3/account/getuserinfo")) {
            return ok(userInfo(u));
        } else if (path.equals("/m3/account/changeloginpwdbycode")) {
            if (!checkUserSms(u, p(p, "code"))) {
                return badCode();
            }
            JsonObject bad = checkPassword(p(p, "new_password"), p(p, "con_password"));
            if (bad != null) {
                return bad;
            }
            u.addProperty("password", p(p, "new_password"));
            return msg("设置成功");
        } else if (path.equals("/m1/account/changephone")) {
            String np = p(p, "new_phone");
            if (!checkSms(np, p(p, "code"))) {
                return badCode();
            }
            if (p(p, "type").equals("1")) {
                obj(u, "yst").addProperty("mobilephone", np);
                return msg("修改成功");
            }
            JsonObject other = accountByPhone(np);
            if (other != null && other != u) {
                return fail(10008, "该手机号已被使用");
            }
            u.addProperty("mobile", np);
            dropTokens(u);
            return msg("修改成功，请重新登录");
        } else if (path.equals("/m2/account/applyoff")) {
            if (!checkUserSms(u, p(p, "code"))) {
                return badCode();
            }
            u.addProperty("logoff", "AUDIT");
            u.addProperty("logoff_time", now());
            return msg("注销申请已提交");
        } else if (path.equals("/m1/logoff/againapply")) {
            u.addProperty("logoff", "");
            return ok();
        }
        return null;
    }

    private static JsonObject checkPassword(String pwd, String confirm) {
        if (pwd.length() < 6 || pwd.length() > 20) {
            return fail(10010, "密码长度为6-20位");
        }
        return pwd.equals(confirm) ? null : fail(10011, "两次输入密码不一致");
    }

    private int unread(JsonObject u, String mode) {
        int n = 0;
        for (JsonElement e : coll("messages")) {
            JsonObject m = e.getAsJsonObject();
            String owner = s(m, "user_id");
            if ((mode == null || s(m, "mode").equals(mode)) && !s(m, "read").equals("1")
                    && (owner.isEmpty() || (u != null && owner.equals(s(u, "id"))))) {
                n++;
            }
        }
        return n;
    }

    private static String def(JsonObject o, String key, String dflt) {
        String v = s(o, key);
        return v.isEmpty() ? dflt : v;
    }

    /** The items by price, up for the sort code priceUp, down for priceDown; other codes keep them as they are. */
    private static JsonArray bySort(JsonArray items, String sort, String priceUp, String priceDown) {
        if (!sort.equals(priceUp) && !sort.equals(priceDown)) {
            return items;
        }
        JsonArray rest = new JsonArray();
        rest.addAll(items);
        JsonArray out = new JsonArray();
        while (rest.size() > 0) {
            int pick = 0;
            for (int i = 1; i < rest.size(); i++) {
                int c = money(s(rest.get(i).getAsJsonObject(), "price")).compareTo(money(s(rest.get(pick).getAsJsonObject(), "price")));
                pick = (sort.equals(priceUp) ? c < 0 : c > 0) ? i : pick;
            }
            out.add(rest.remove(pick));
        }
        return out;
    }

    private static JsonArray newestFirst(JsonArray items) {
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            out.add(items.get(i));
        }
        return out;
    }

    /** The profile that getUserInfo answers; wallet_yst is the ORDINARY wallet, wallet_rb the SPECIAL one. */
    private JsonObject userInfo(JsonObject u) {
        JsonObject ord = wallet(u, "ORDINARY");
        JsonObject spe = wallet(u, "SPECIAL");
        JsonObject yst = obj(u, "yst");
        JsonObject rb = obj(u, "rb");
        JsonObject company = obj(u, "company");
        BigDecimal capital = money(s(ord, "duein_capital")).add(money(s(spe, "duein_capital")));
        BigDecimal premium = money(s(ord, "duein_premium")).add(money(s(spe, "duein_premium")));
        JsonObject d = o("id", s(u, "id"), "code", s(u, "id"), "mobilePhone", s(u, "mobile"), "realname", s(u, "realname"),
                "idcard", s(u, "card_num"), "legal_person_name", def(company, "legal_person", s(u, "realname")),
                "headImg_gain", s(u, "headImg"), "auth_status", def(u, "auth_status", "0"), "roles", s(u, "roles"),
                "role", s(u, "role"), "ordinary_usable_money", s(ord, "usable_money"),
                "special_usable_money", s(spe, "usable_money"), "user_bank_type", s(yst, "bank_type").isEmpty() ? "0" : s(yst, "bank_type").equals("YST_COMPANY") ? "2" : "1",
                "user_bank_status", def(yst, "is_open", "0"), "ssq_status", def(u, "ssq_status", "0"),
                "is_password", s(u, "pay_password").isEmpty() ? "0" : "1",
                "upgrade_company_auth", s(u, "upgrade_company_auth"),
                "wallets", o("duein_capital", fmt(capital), "duein_premium", fmt(premium)),
                "user_bank", o("card_num", s(u, "card_num"), "cardType", nameOf(dict("card_type"), s(u, "card_type")),
                        "name", s(u, "realname"), "bank_type", s(yst, "bank_type"),
                        "contract_status", def(yst, "contract_status", "0")),
                "rb_bank_info", o("bank_type", s(rb, "bank_type")),
                "wallet_Info", o("wallet_rb", o("usable_money", s(spe, "usable_money"), "is_open", def(rb, "is_open", "0"),
                        "mobilephone", s(rb, "mobilephone")),
                        "wallet_yst", o("usable_money", s(ord, "usable_money"), "is_open", def(yst, "is_open", "0"),
                                "mobilephone", s(yst, "mobilephone"))));
        if (u.has("business_card")) {
            d.add("business_card", u.get("business_card"));
        }
        JsonArray open = select(coll("seeks"), new HashMap<String, String>(), s(u, "id"));
        for (int i = open.size() - 1; i >= 0; i--) {
            JsonObject seek = open.get(i).getAsJsonObject();
            if (s(seek, "select_type").equals("1")) {
                d.add("seek", copy(seek, "id", "title", "chinese_status"));
                break;
            }
        }
        return d;
    }

    // ---------------------------------------------------------------- B, C, D. shops, goods, special, supplies, seeks

    private JsonObject goods(String path, Map<String, String> p, JsonObject u) {
        String id = p(p, "id");
        if (path.equals("/m2/index/top")) {
            JsonArray stars = new JsonArray();
            for (JsonElement e : coll("special")) {
                JsonObject sp = e.getAsJsonObject().deepCopy();
                sp.addProperty("title", s(sp, "borrowTitle"));
                sp.addProperty("type", s(sp, "item_type"));
                stars.add(sp);
            }
            return ok(o("banner", coll("banners"), "new", coll("notices"), "noread_count", u == null ? 0 : unread(u, null),
                    "role", u == null ? "" : s(u, "roles"), "recommend_attr_area", dict("attrArea"), "help_list", coll("help"),
                    "star_products", stars));
        } else if (path.equals("/m2/index/searchlist")) {
            return ok(o("list", searchPanels(p(p, "type"), p.containsKey("product_type") ? p(p, "product_type")
                    : p(p, "supply_type"))));
        } else if (path.equals("/m1/index/dictionaryattr")) {
            return ok(o("attrWoodname", dict("attrWoodname"), "attrPlace", dict("attrPlace"), "attr_state", dict("attr_state"),
                    "attrArea", dict("attrArea")));
        } else if (path.equals("/m2/ordinaraymall/index")) {
            JsonArray on = select(coll("goods"), o1("status", "UPWARD"), null, "status");
            JsonArray found = select(on, p, null, "product_type", "attr_area_id", "attr_place_id", "attr_woodname_id",
                    "attr_state_id", "house_id", "attr_furniturecategory_id", "attr_material_id", "attr_style_id", "key");
            // sort: 1/2 price up/down, 3/4 time up/down
            return ok(page(bySort(p(p, "sort").equals("4") ? newestFirst(found) : found, p(p, "sort"), "1", "2"), p, "list", 48));
        } else if (path.equals("/m2/ordinaraymall/detail")) {
            JsonObject g = byId("goods", id);
            if (g == null) {
                return fail(10034, "商品不存在");
            }
            JsonObject d = rename(g, "id", "id", "title", "title", "price", "price", "attr_unit", "attr_unit", "product_type",
                    "product_type", "attr_woodname", "woodname", "attr_area", "area_name", "attr_place", "place_name",
                    "attr_level", "level_name", "specs", "specs", "stock", "stock", "details", "description");
            d.addProperty("attr_state", nameOf(dict("attr_state"), s(g, "attr_state_id")));
            d.add("imgs", s(g, "img_path").isEmpty() ? new JsonArray() : arr(o("img_path", s(g, "img_path"))));
            JsonObject shop = byId("shops", s(g, "card_id"));
            JsonObject seller = rename(shop, "id", "id", "shop_name", "shop_name", "logo_url", "logo_img", "seller_details",
                    "business_range", "create_time", "create_time", "major", "major", "address", "address", "score", "score",
                    "facade_img_url", "facade_img_url", "license_img_url", "license_img_url", "logoff_diff_days", "logoff_diff_days");
            seller.addProperty("logoff_status", def(shop, "logoff_status", "1"));
            d.add("seller", seller);
            return ok(d);
        } else if (path.equals("/m3/product/getgoodscommentlist")) {
            JsonArray list = select(coll("comments"), p, null, "product_id");
            int good = 0;
            int general = 0;
            for (JsonElement e : list) {
                String t = s(e.getAsJsonObject(), "appraise_type");
                good += t.endsWith("GOOD") ? 1 : 0;
                general += t.equals("GENERAL") ? 1 : 0;
            }
            int rate = list.size() == 0 ? 100 : good * 100 / list.size();
            return ok(o("good_num", good, "general_num", general, "bad_num", list.size() - good - general,
                    "comment_rate", rate, "itme", list));
        } else if (path.equals("/m2/shop/recommendlist")) {
            JsonArray cards = new JsonArray();
            for (JsonElement e : select(coll("shops"), p, null, "trade_type")) {
                JsonObject shop = e.getAsJsonObject();
                JsonObject c = copy(shop, "id", "name", "logo_img", "major", "trade_type_cn", "province", "city", "score");
                c.addProperty("shop_facade_img_url", s(shop, "facade_img_url"));
                JsonArray products = new JsonArray();
                for (JsonElement g : select(coll("goods"), o1("card_id", s(shop, "id")), null, "card_id")) {
                    if (products.size() < 3) {
                        products.add(copy(g.getAsJsonObject(), "id", "title", "img_path", "price", "attr_unit", "has_unit"));
                    }
                }
                c.add("products", products);
                cards.add(c);
            }
            return ok(page(cards, p, "business_cards", 10));
        } else if (path.equals("/m2/shop/supplylist")) {
            return ok(page(select(coll("goods"), p, null, "card_id", "search"), p, "data", 10));
        } else if (path.equals("/m3/shop/getdetailbycardid")) {
            JsonObject shop = byId("shops", p(p, "card_id"));
            return shop == null ? fail(10012, "店铺不存在") : ok(rename(shop, "shop_name", "shop_name", "logo_url", "logo_img",
                    "facade_img_url", "facade_img_url", "province_name", "province", "city_name", "city", "score", "score",
                    "major", "major", "name", "name"));
        } else if (path.equals("/m3/supply/getlistbycardid")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : select(coll("supplies"), p, null, "card_id")) {
                JsonObject sp = e.getAsJsonObject().deepCopy();
                sp.addProperty("supply_img", firstImg(sp));
                list.add(sp);
            }
            return ok(page(list, p, "data", 12));
        } else if (path.equals("/m1/businesscard/getcardlabel")) {
            return ok(o("list", coll("labels")));
        } else if (path.equals("/m1/businesscard/addcardlabel")) {
            String name = p(p, "name");
            if (name.isEmpty()) {
                return fail(10013, "请输入标签名称");
            }
            if (find(coll("labels"), "name", name) == null) {
                coll("labels").add(o("id", newId(), "name", name));
            }
            return ok();
        } else if (path.equals("/m2/supply/index")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : select(coll("supplies"), p, null, "supply_type", "expect_price", "province_id",
                    "attr_woodname_id", "attr_furniturecategory_id", "key")) {
                list.add(withShop(e.getAsJsonObject()));
            }
            // sort: 1/2 time up/down (down by default), 3/4 price up/down
            return ok(page(bySort(p(p, "sort").equals("1") ? list : newestFirst(list), p(p, "sort"), "3", "4"), p, "list", 18));
        } else if (path.equals("/m2/supply/detail")) {
            JsonObject sp = byId("supplies", id);
            if (sp == null) {
                return fail(10014, "供应信息不存在");
            }
            sp.addProperty("browse_records_count", num(s(sp, "browse_records_count"), 0) + 1);
            return ok(withShop(sp));
        } else if (path.equals("/m2/supply/consult")) {
            JsonObject sp = byId("supplies", id);
            JsonObject shop = sp == null ? null : byId("shops", s(sp, "card_id"));
            if (shop == null) {
                return fail(10014, "供应信息不存在");
            }
            return ok(rename(shop, "business_name", "name", "business_phone", "phone", "business_address", "address"));
        } else if (path.equals("/v1/supply/getsupplylist")) {
            return ok(page(select(coll("spot"), p, null, "category_id", "name_id", "place_id", "level_id", "city_id"),
                    p, "list", 48));
        } else if (path.equals("/m2/seek/detail")) {
            JsonObject seek = byId("seeks", id);
            return seek == null ? fail(10015, "求购信息不存在") : ok(seek);
        } else if (path.equals("/m1/special/getinvestlist")) {
            JsonArray list = select(coll("invests"), o1("borrow_id", p(p, "borrowid")), null, "borrow_id");
            return ok(page(list, p, "list", 100));
        } else if (path.equals("/m1/special/fullbuy")) {
            JsonObject sp = byId("special", id);
            int amount = num(p(p, "amount"), -1);
            if (sp == null || amount <= 0) {
                return fail(100002, "采购数量不正确");
            }
            return amount > num(s(sp, "stock"), 0) ? fail(100001, "库存不足") : msg("库存充足");
        }
        if (u == null) {
            return path.matches("/m3/businesscard/getinfo|/m1/businesscard/(showphone|add|edit)|/v1/store.*|/m2/productregulate/.*"
                    + "|/m1/order/.*|/m1/special/.*|/m2/seek/.*|/m1/contract/.*|/v1/ssq/.*") ? login() : null;
        }
        String uid = s(u, "id");
        JsonObject myShop = find(coll("shops"), "user_id", uid);
        if (path.equals("/m3/businesscard/getinfo")) {
            if (myShop == null) {
                return ok(JsonNull.INSTANCE);
            }
            JsonObject c = copy(myShop, "id", "name", "contact_name", "phone", "is_show_phoe", "trade_type_cn",
                    "business_range", "address", "logo_img", "facade_img_url");
            c.addProperty("trade_type_id", s(myShop, "trade_type"));
            c.addProperty("is_allow_edit", "1");
            c.addProperty("business_card_img_url", absolute(arr(s(myShop, "logo_img"), s(myShop, "facade_img_url"))).toString());
            c.add("card_apply_info", o("audit_status", def(myShop, "audit_status", "PASSED")));
            return ok(c);
        } else if (path.equals("/m1/businesscard/showphone")) {
            if (myShop == null) {
                return fail(10016, "请先创建名片");
            }
            myShop.addProperty("is_show_phoe", p(p, "is_show_phoe").equals("1") ? "1" : "0");
            return ok();
        } else if (path.equals("/m1/businesscard/add") || path.equals("/m1/businesscard/edit")) {
            boolean add = path.endsWith("add");
            if (add ? myShop != null : myShop == null || !s(myShop, "id").equals(id)) {
                return fail(10016, add ? "您已创建过名片" : "请先创建名片");
            }
            if (p(p, "name").isEmpty() || p(p, "contact_name").isEmpty() || !p(p, "phone").matches("1\\d{10}")) {
                return fail(10035, "请填写名片名称、联系人和正确的手机号");
            }
            if (add) {
                myShop = o("id", newId(), "user_id", uid, "logo_img", "", "facade_img_url", "", "is_show_phoe", "0",
                        "score", "0", "card_collect_count", "0", "create_time", now().substring(0, 10), "province", "", "city", "");
                coll("shops").add(myShop);
            }
            for (String k : new String[] {"name", "contact_name", "phone", "business_range", "address"}) {
                myShop.addProperty(k, p(p, k));
            }
            myShop.addProperty("shop_name", p(p, "name"));
            myShop.addProperty("major", p(p, "business_range"));
            myShop.addProperty("trade_type", p(p, "trade_type_id"));
            myShop.addProperty("trade_type_cn", nameOf(dict("trade_type"), p(p, "trade_type_id")));
            // The screen sends back getInfo's two images (logo, facade) as "[a,b]", unquoted and made absolute here.
            String[] imgs = p(p, "business_card_img_url").replaceAll("[\\[\\]\"]", "").split(",", -1);
            if (imgs.length == 2) {
                myShop.addProperty("logo_img", imgs[0].trim().replace(base + "/", ""));
                myShop.addProperty("facade_img_url", imgs[1].trim().replace(base + "/", ""));
            }
            return msg(add ? "名片创建成功" : "名片修改成功");
        } else if (path.equals("/v1/store/storecontractview")) {
            return ok(o("redirectUrl", "web/contract/store?user=" + uid));
        } else if (path.equals("/v1/storeattest/index")) {
            u.addProperty("store_attest", "");
            return ok();
        } else if (path.equals("/v1/storeattest/signcontract")) {
            if (!s(u, "ssq_status").equals("1")) {
                return fail(10169, "请先注册电子合同账户");
            }
            u.addProperty("store_attest", "AUDIT");
            return msg("合同已签署，等待审核");
        } else if (path.equals("/m2/productregulate/myproductlist")) {
            // a row opens its order: it carries the order's id (the product's own id as product_id)
            JsonArray rows = new JsonArray();
            for (JsonElement e : select(coll("goods"), p, uid, "status", "product_type")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("product_id", s(row, "id"));
                for (JsonElement order : select(coll("orders"), o1("product_id", s(row, "id")), uid, "product_id")) {
                    row.addProperty("id", s(order.getAsJsonObject(), "id"));
                }
                rows.add(row);
            }
            return ok(page(rows, p, "list", 16));
        } else if (path.equals("/m1/order/ordorderinfo")) {
            JsonObject order = byId("orders", id);
            return order == null || !s(order, "user_id").equals(uid) ? fail(10017, "订单不存在") : ok(order);
        } else if (path.equals("/m1/special/getspeciallist")) {
            return ok(page(select(coll("special"), p, null, "is_set_pwd", "item_type", "attr_area_id", "attr_woodname_id",
                    "attr_place_id", "attr_state_id", "key"), p, "list", 30));
        } else if (path.equals("/m1/special/getspecialdetail")) {
            JsonObject sp = byId("special", id);
            if (sp == null) {
                return fail(10036, "商品不存在");
            }
            JsonObject shop = byId("shops", s(sp, "card_id"));
            JsonObject d = rename(sp, "id", "id", "title", "borrowTitle", "specs", "specs", "attr_level", "attr_level",
                    "attr_unit", "attr_unit", "warehouse", "house_name", "delivery_time", "delivery_time", "details", "details",
                    "is_revenue", "is_revenue", "price", "price", "stock", "stock");
            d.addProperty("attr_woodname", nameOf(dict("attrWoodname"), s(sp, "attr_woodname_id")));
            d.addProperty("attr_area", nameOf(dict("attrArea"), s(sp, "attr_area_id")));
            d.addProperty("attr_place", nameOf(dict("attrPlace"), s(sp, "attr_place_id")));
            d.addProperty("attr_state", nameOf(dict("attr_state"), s(sp, "attr_state_id")));
            for (Map.Entry<String, JsonElement> e : rename(shop, "company_name", "name", "company_main", "major", "business_type",
                    "trade_type_cn", "register_province", "province", "register_city", "city", "company_scale", "company_scale",
                    "register_capital", "register_capital").entrySet()) {
                d.add(e.getKey(), e.getValue());
            }
            return ok(d);
        } else if (path.equals("/m1/special/investlist")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : select(coll("invests"), p, uid)) {
                list.add(invest(e.getAsJsonObject()));
            }
            return ok(page(select(newestFirst(list), p, null, "borrowStatus"), p, "list", 12));
        } else if (path.equals("/m1/special/investdetail")) {
            JsonObject inv = byId("invests", id);
            if (inv == null || !s(inv, "user_id").equals(uid)) {
                return fail(10018, "记录不存在");
            }
            JsonObject item = invest(inv);
            item.remove("buybackdata");
            return ok(o("invest_item", item, "buybackdata", inv.has("buybackdata") ? inv.get("buybackdata") : new JsonArray()));
        } else if (path.equals("/m1/special/repaymentbymonth")) {
            String prefix = p(p, "year") + "-" + two(p(p, "month"));
            JsonArray days = new JsonArray();
            BigDecimal repaid = BigDecimal.ZERO;
            BigDecimal nonrepaid = BigDecimal.ZERO;
            for (JsonElement e : select(coll("repayments"), p, uid)) {
                JsonObject r = e.getAsJsonObject();
                if (s(r, "repayDate").startsWith(prefix)) {
                    JsonPrimitive day = new JsonPrimitive(num(s(r, "repayDate").substring(8, 10), 0));
                    if (!days.contains(day)) {
                        days.add(day);
                    }
                    if (s(r, "realRepayDate").isEmpty()) {
                        nonrepaid = nonrepaid.add(money(s(r, "reciveMoney")));
                    } else {
                        repaid = repaid.add(money(s(r, "reciveMoney")));
                    }
                }
            }
            return ok(o("days", days, "nonrepaid", fmt(nonrepaid), "repaid", fmt(repaid)));
        } else if (path.equals("/m1/special/repaymentbydate")) {
            String date = p(p, "year") + "-" + two(p(p, "month")) + "-" + two(p(p, "day"));
            JsonArray items = new JsonArray();
            for (JsonElement e : select(coll("repayments"), p, uid)) {
                JsonObject r = e.getAsJsonObject();
                if (s(r, "repayDate").equals(date)) {
                    JsonObject inv = byId("invests", s(r, "invest_id"));
                    JsonObject sp = byId("special", inv == null ? "" : s(inv, "borrow_id"));
                    JsonObject item = r.deepCopy();
                    item.addProperty("title", s(r, "borrowTitle"));
                    item.addProperty("repayStatus", s(r, "realRepayDate").isEmpty() ? "1" : "2");
                    item.addProperty("ctype", sp == null ? "" : s(sp, "item_type"));
                    item.addProperty("haspwd", sp == null || s(sp, "investPWD").equals("0") ? "" : "定向");
                    items.add(item);
                }
            }
            return ok(o("list", items, "total", items.size(), "current", 1));
        } else if (path.equals("/m1/special/repaymentdetails")) {
            JsonObject r = byId("repayments", id);
            return r == null || !s(r, "user_id").equals(uid) ? fail(10018, "记录不存在") : ok(r);
        } else if (path.equals("/m2/seek/list")) {
            return ok(page(newestFirst(select(coll("seeks"), p, uid, "status", "select_type")), p, "data", 16));
        } else if (path.equals("/m2/seek/add")) {
            if (p(p, "title").isEmpty() || money(p(p, "number")).signum() <= 0) {
                return fail(10037, "请填写品名和求购数量");
            }
            JsonObject seek = o("id", newId(), "user_id", uid, "mobile", s(u, "mobile"), "price", "", "select_type", "1",
                    "chinese_status", "进行中", "publish_time", now(), "create_time", now(), "seller_contract_count", "0");
            for (String k : new String[] {"attr_woodname", "attr_place", "attr_state", "attr_unit", "price_type"}) {
                seek.addProperty(k, p(p, k));
                seek.addProperty(k + "_id", p(p, k + "_id"));
            }
            for (String k : new String[] {"title", "number", "specs", "province", "city", "city_id", "details"}) {
                seek.addProperty(k, p(p, k));
            }
            coll("seeks").add(seek);
            return ok(o("id", s(seek, "id")));
        } else if (path.equals("/m2/seek/close")) {
            JsonObject seek = byId("seeks", id);
            if (seek == null || !s(seek, "user_id").equals(uid)) {
                return fail(10015, "求购信息不存在");
            }
            seek.addProperty("select_type", "2");
            seek.addProperty("chinese_status", "已关闭");
            return msg("已关闭");
        } else if (path.equals("/m2/seek/visitlist")) {
            return ok(page(select(coll("visits"), o1("seek_id", id), null, "seek_id"), p, "data", 40));
        } else if (path.startsWith("/m1/contract/") || path.equals("/v1/ssq/ssqquery")) {
            return contract(path, p, u);
        }
        return null;
    }

    private static Map<String, String> o1(String k, String v) {
        Map<String, String> m = new HashMap<String, String>();
        m.put(k, v);
        return m;
    }

    private static String two(String v) {
        return v.length() == 1 ? "0" + v : v;
    }

    private static String firstImg(JsonObject item) {
        JsonArray imgs = item.has("imgs") ? item.getAsJsonArray("imgs") : new JsonArray();
        return imgs.size() == 0 ? "" : s(imgs.get(0).getAsJsonObject(), "img_path");
    }

    /** A supply with the fields of its shop that the list and detail screens show. */
    private JsonObject withShop(JsonObject supply) {
        JsonObject d = supply.deepCopy();
        JsonObject shop = byId("shops", s(supply, "card_id"));
        if (shop == null) {
            shop = new JsonObject();
        }
        d.addProperty("name", s(shop, "name"));
        d.addProperty("city", s(shop, "city"));
        d.addProperty("logo_img", s(shop, "logo_img"));
        d.addProperty("createTime", s(supply, "create_time"));
        d.addProperty("business_card_id", s(supply, "card_id"));
        d.addProperty("card_province", s(shop, "province"));
        d.addProperty("card_city", s(shop, "city"));
        d.add("trade_type_cn", new JsonPrimitive(s(shop, "trade_type_cn")));
        for (String k : new String[] {"business_range", "contact_name", "phone", "facade_img_url", "is_show_phoe",
            "card_collect_count", "address"}) {
            d.addProperty(k, s(shop, k));
        }
        return d;
    }

    /** A purchase of a special offer, with the offer's fields under it. */
    private JsonObject invest(JsonObject inv) {
        JsonObject sp = byId("special", s(inv, "borrow_id"));
        JsonObject d = sp == null ? new JsonObject() : sp.deepCopy();
        for (Map.Entry<String, JsonElement> e : inv.entrySet()) {
            d.add(e.getKey(), e.getValue());
        }
        return d;
    }

    private JsonArray searchPanels(String type, String productType) {
        JsonArray list = new JsonArray();
        if (type.equals("supply")) {
            list.add(panel("供应类型", "supply_type", dict("supply_type")));
            if (productType.equals("1")) {
                list.add(panel("树种", "attr_woodname_id", dict("attrWoodname")));
            } else if (productType.equals("2")) {
                list.add(panel("品类", "attr_furniturecategory_id", dict("furniturecategory")));
            }
            list.add(panel("期望价格", "expect_price", dict("expect_price")));
            list.add(panel("所在省份", "province_id", coll("areas")));
        } else if (type.equals("special")) {
            list.add(panel("采购方式", "is_set_pwd", dict("is_set_pwd")));
            list.add(panel("类型", "item_type", dict("item_type")));
            list.add(panel("区域", "attr_area_id", dict("attrArea")));
            list.add(panel("产地", "attr_place_id", dict("attrPlace")));
            list.add(panel("树种", "attr_woodname_id", dict("attrWoodname")));
            list.add(panel("状态", "attr_state_id", dict("attr_state")));
        } else {
            list.add(panel("产品类型", "product_type", dict("product_type")));
            if (productType.equals("2")) {
                list.add(panel("品类", "attr_furniturecategory_id", dict("furniturecategory")));
                list.add(panel("材质", "attr_material_id", dict("material")));
                list.add(panel("风格", "attr_style_id", dict("style")));
            } else {
                list.add(panel("区域", "attr_area_id", dict("attrArea")));
                list.add(panel("产地", "attr_place_id", dict("attrPlace")));
                list.add(panel("树种", "attr_woodname_id", dict("attrWoodname")));
                list.add(panel("状态", "attr_state_id", dict("attr_state")));
                list.add(panel("仓库", "house_id", dict("house")));
            }
        }
        return list;
    }

    private static JsonObject panel(String title, String name, JsonArray options) {
        JsonArray sub = arr(o("id", "0", "name", "全部"));
        for (JsonElement e : options) {
            sub.add(copy(e.getAsJsonObject(), "id", "name"));
        }
        return o("title", title, "name", name, "sublist", sub);
    }

    /** E-contract (上上签) signing steps: the account's 0 none, 1 registered, 2 CA; a purchase's 3 sent, 4 signed. */
    private JsonObject contract(String path, Map<String, String> p, JsonObject u) {
        if (path.equals("/m1/contract/register")) {
            if (!s(u, "auth_status").equals("1") && !s(u, "auth_status").equals("2")) {
                return fail(10170, "请先完成实名认证");
            }
            u.addProperty("ssq_status", "1");
            return msg("电子合同账户已注册");
        } else if (path.equals("/m1/contract/getstatus")) {
            return ok(o("info", o("realname", s(u, "realname"), "idcard", s(u, "card_num"), "phone", s(u, "mobile"),
                    "sign_number", "SSQ" + s(u, "id"), "email", s(u, "email"), "end_time", "2029-12-31"),
                    "status", s(u, "ssq_status")));
        }
        // register and CA act on the logged-in account (no id); send and sign on one purchase of it
        int account = num(def(u, "ssq_step", "0"), 0);
        String[] order = {"/m1/contract/ssqregister", "/m1/contract/ssqapplyca", "/m1/contract/ssqsend", "/m1/contract/ssqsign"};
        for (int i = 0; i < 2; i++) {
            if (path.equals(order[i])) {
                if (account < i) {
                    return fail(10019, "请按步骤操作");
                }
                u.addProperty("ssq_step", String.valueOf(Math.max(account, i + 1)));
                return ok(o("status", String.valueOf(i + 1)));
            }
        }
        JsonObject inv = byId("invests", p(p, "id"));
        if (inv == null || !s(inv, "user_id").equals(s(u, "id"))) {
            return fail(10018, "记录不存在");
        }
        int step = Math.max(num(def(inv, "ssq_step", "0"), 0), account);
        for (int i = 2; i < order.length; i++) {
            if (path.equals(order[i])) {
                if (step != i) {
                    return fail(10019, "请按步骤操作");
                }
                inv.addProperty("ssq_step", String.valueOf(i + 1));
                return ok(o("status", i + 1 == 3 ? "2" : String.valueOf(Math.min(i + 1, 4))));
            }
        }
        if (path.equals("/m1/contract/ssqhturl")) {
            return step < 4 ? fail(10020, "合同尚未签署") : ok(o("hturl", "web/contract/" + s(inv, "id")));
        }
        // ssqquery: the screen knows 0, 1, 2 and 4; "sent" shows as 2 (the sign step comes next)
        return ok(o("status", step == 3 ? "2" : String.valueOf(step)));
    }

    // ---------------------------------------------------------------- E. wallets, bank cards, recharge, withdraw

    private JsonObject money(String path, Map<String, String> p, JsonObject u) {
        if (path.equals("/m1/userbank/getbanknames")) {
            return ok(o("data", dict("bank"), "list", dict("bank")));
        } else if (path.equals("/m1/userbank/getsubbanknames")) {
            return ok(o("data", select(dict("subbank"), p, null, "bank_id")));
        }
        if (u == null) {
            if (path.equals("/m2/bankcard/getbankcardlist")) {
                return fail(20103, "请先登录");
            }
            return path.matches("/m\\d/(wallet|bankcard|rechargewithdrawal|fund)/.*|/m1/userbank/unbindbankcard") ? login() : null;
        }
        JsonArray cards = u.getAsJsonArray("bankcards");
        BigDecimal amount = money(p(p, "money"));
        if (path.equals("/m2/wallet/getinfo")) {
            JsonArray wallets = new JsonArray();
            for (JsonElement e : u.getAsJsonArray("wallets")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("total", fmt(money(s(w, "usable_money")).add(money(s(w, "lock_usable_money")))
                        .add(money(s(w, "intransit_money")))));
                wallets.add(w);
            }
            return ok(o("wallet", wallets));
        } else if (path.equals("/m2/wallet/gettransferinfo")) {
            JsonObject mine = wallet(u, walletType(p(p, "wallet_type"), "ORDINARY"));
            JsonArray others = new JsonArray();
            for (JsonElement e : u.getAsJsonArray("wallets")) {
                if (e != mine) {
                    JsonObject w = copy(e.getAsJsonObject(), "wallet_name", "usable_money", "wallet_type");
                    for (String k : new String[] {"in_", ""}) {
                        w.addProperty(k + "count_way", "1");
                        w.addProperty(k + "count_way_rate", "0");
                        w.addProperty(k + "calculate", 0);
                        w.addProperty(k + "fee", "0.00");
                        w.addProperty(k + "limit", "1");
                    }
                    // A transfer in costs 0.6 %, at least 2.00, from 10.00 up; a transfer out is free.
                    w.addProperty("in_count_way", "2");
                    w.addProperty("in_count_way_rate", IN_RATE.toPlainString());
                    w.addProperty("in_calculate", IN_RATE.doubleValue());
                    w.addProperty("in_fee", fmt(IN_MIN_FEE));
                    w.addProperty("in_limit", "10");
                    w.addProperty("in_hasfee", "1");
                    w.addProperty("pay_hasfee", "0");
                    others.add(w);
                }
            }
            JsonObject d = copy(mine, "wallet_name", "usable_money", "wallet_type");
            d.add("wallets", others);
            return ok(d);
        } else if (path.equals("/m2/wallet/statistics")) {
            JsonArray wallets = new JsonArray();
            BigDecimal all = BigDecimal.ZERO;
            BigDecimal usable = BigDecimal.ZERO;
            for (JsonElement e : u.getAsJsonArray("wallets")) {
                JsonObject w = e.getAsJsonObject();
                BigDecimal total = money(s(w, "usable_money")).add(money(s(w, "lock_usable_money"))).add(money(s(w, "intransit_money")));
                all = all.add(total);
                usable = usable.add(money(s(w, "usable_money")));
                wallets.add(o("wallet_name", s(w, "wallet_name"), "total", fmt(total), "url", "web/wallet/" + s(w, "wallet_type"),
                        "assets", arr(o("name", "可用", "money", s(w, "usable_money")), o("name", "在途", "money", s(w, "intransit_money")),
                                o("name", "占用", "money", s(w, "lock_usable_money")), o("name", "待付定金", "money", "0.00"),
                                o("name", "待付尾款", "money", "0.00")),
                        "details", arr(o("name", "待收本金", "money", s(w, "duein_capital")),
                                o("name", "待收收益", "money", s(w, "duein_premium")))));
            }
            return ok(o("total", fmt(all), "total_url", "web/wallet/total", "wallets", wallets,
                    "summary", arr(o("name", "总资产", "money", fmt(all)), o("name", "可用余额", "money", fmt(usable)))));
        } else if (path.equals("/m3/wallet/lockmoneytype")) {
            return ok(o("trade_type", dict("lock_trade_type"), "status", dict("lock_status")));
        } else if (path.equals("/m1/wallet/applybuyertransfer")) {
            if (amount.signum() <= 0) {
                return fail(10021, "请输入正确的金额");
            }
            String no = "TR" + newId();
            coll("pay_orders").add(o("id", no, "user_id", s(u, "id"), "kind", "TRANSFER", "money", fmt(amount),
                    "type", p(p, "type"), "wallet", p(p, "wallet"), "fixed_wallet", p(p, "fixed_wallet"), "status", "WAIT"));
            sendSms(s(u, "mobile"), u);
            return ok(o("param", o("bizUserId", s(u, "id"), "bizOrderNo", no)));
        } else if (path.equals("/m1/wallet/applytransferconfirm")) {
            JsonObject order = find(coll("pay_orders"), "id", p(p, "bizOrderNo"));
            if (order == null || !s(order, "status").equals("WAIT")) {
                return fail(10022, "订单不存在");
            }
            if (!checkUserSms(u, p(p, "code"))) {
                return badCode();
            }
            JsonObject r = transfer(u, money(s(order, "money")), s(order, "type"), s(order, "wallet"), s(order, "fixed_wallet"));
            if (r.get("code").getAsInt() == 1) {
                order.addProperty("status", "SUCCESS");
            }
            return r;
        } else if (path.equals("/m1/wallet/exchange")) {
            return transfer(u, amount, p(p, "type"), p(p, "wallet"), p(p, "fixed_wallet"));
        } else if (path.equals("/m3/wallet/lockusablemoneylist")) {
            return ok(page(select(coll("locks"), p, s(u, "id"), "trade_type", "status"), p, "data", 20));
        } else if (path.equals("/m3/wallet/cancellockusablemoney")) {
            JsonObject lock = find(coll("locks"), "source_order_number", p(p, "source_order_number"));
            if (lock == null || !s(lock, "user_id").equals(s(u, "id")) || !s(lock, "status").equals("1")) {
                return fail(10023, "记录不存在");
            }
            lock.addProperty("status", "2");
            lock.addProperty("status_cn", "已取消");
            String type = walletType(s(lock, "wallet_type"), "ORDINARY");
            JsonObject w = wallet(u, type);
            BigDecimal m = money(s(lock, "amount"));
            w.addProperty("lock_usable_money", fmt(money(s(w, "lock_usable_money")).subtract(m).max(BigDecimal.ZERO)));
            move(u, type, m, "解除占用", "RECHARGE_BACK", s(lock, "order_title"));
            return msg("已取消");
        } else if (path.equals("/m1/fund/getoldfundlist")) {
            return ok(page(select(coll("old_funds"), p, s(u, "id"), "type", "year"), p, "data", 20));
        } else if (path.equals("/m2/bankcard/getbankcardlist")) {
            return ok(o("bankcards", cards, "total", cards.size(), "apply_warn", 0,
                    "recharge_card", defaultCard(cards, "is_recharge_default"),
                    "withdraw_card", defaultCard(cards, "is_withdraw_default")));
        } else if (path.equals("/m2/bankcard/add")) {
            String cardNo = p(p, "card_no");
            if (!cardNo.matches("\\d{12,19}") || !p(p, "phone").matches("1\\d{10}")) {
                return fail(10027, "请输入正确的银行卡号和手机号");
            }
            if (find(cards, "cardNo", cardNo) != null) {
                return fail(10038, "该银行卡已添加");
            }
            // addCard names the bank after the card's first digits; the bank the user typed wins, with its logo if known.
            JsonObject card = addCard(u, cardNo, p(p, "phone"));
            JsonObject bank = find(dict("bank"), "bankName", p(p, "bank_name"));
            if (bank != null) {
                card.addProperty("bankCode", s(bank, "code"));
                card.addProperty("logo_url", "img/bank/" + s(bank, "code").toLowerCase(Locale.ROOT) + ".png");
            }
            card.addProperty("bankName", p(p, "bank_name").isEmpty() ? s(card, "bankName") : p(p, "bank_name"));
            for (String k : new String[] {"province", "city", "city_id"}) {
                card.addProperty(k, p(p, k));
            }
            return msg("添加成功");
        } else if (path.equals("/m2/bankcard/detail")) {
            JsonObject card = find(cards, "id", p(p, "id"));
            return card == null ? fail(10024, "银行卡不存在") : ok(card);
        } else if (path.equals("/m2/bankcard/setdefaultcard")) {
            JsonObject card = find(cards, "id", p(p, "card_id"));
            if (card == null) {
                return fail(10024, "银行卡不存在");
            }
            String field = p(p, "type").equals("2") ? "is_withdraw_default" : "is_recharge_default";
            for (JsonElement e : cards) {
                e.getAsJsonObject().addProperty(field, e == card ? "1" : "0");
            }
            return msg("设置成功");
        } else if (path.equals("/m1/userbank/unbindbankcard")) {
            JsonObject card = find(cards, "id", p(p, "bankid"));
            if (card == null) {
                return fail(10024, "银行卡不存在");
            }
            if (!checkUserSms(u, p(p, "code"))) {
                return badCode();
            }
            cards.remove(card);
            if (cards.size() > 0) {
                for (String f : new String[] {"is_recharge_default", "is_withdraw_default"}) {
                    if (s(card, f).equals("1")) {
                        cards.get(0).getAsJsonObject().addProperty(f, "1");
                    }
                }
            }
            return msg("解绑成功");
        } else if (path.equals("/m3/rechargewithdrawal/quickrecharge")) {
            JsonObject card = find(cards, "id", p(p, "card_id"));
            if (amount.signum() <= 0) {
                return fail(10021, "请输入正确的金额");
            }
            if (card == null) {
                return fail(10024, "请选择银行卡");
            }
            String no = "RC" + newId();
            coll("pay_orders").add(o("id", no, "user_id", s(u, "id"), "kind", "RECHARGE", "money", fmt(amount),
                    "card_id", s(card, "id"), "status", "WAIT"));
            sendSms(def(card, "phone", s(u, "mobile")), u);
            return ok(o("recharge_id", no));
        } else if (path.equals("/m3/rechargewithdrawal/confirmrecharge")) {
            JsonObject order = find(coll("pay_orders"), "id", p(p, "recharge_id"));
            if (order == null || !s(order, "status").equals("WAIT") || !s(order, "user_id").equals(s(u, "id"))) {
                return fail(10022, "订单不存在");
            }
            if (!checkUserSms(u, p(p, "code"))) {
                return badCode();
            }
            move(u, "ORDINARY", money(s(order, "money")), "充值", "RECHARGE", "快捷充值 " + s(order, "id"));
            order.addProperty("status", "SUCCESS");
            return ok(o("recharge_id", s(order, "id"), "money", s(order, "money")));
        } else if (path.equals("/m3/rechargewithdrawal/getwithdrawalinfo")) {
            boolean rb = p(p, "wallet_type").equalsIgnoreCase("RB");
            JsonObject w = wallet(u, rb ? "SPECIAL" : "ORDINARY");
            JsonObject acc = obj(u, rb ? "rb" : "yst");
            return ok(o("withdraw_quota", fmt(money(def(u, "withdraw_quota", "50000")).min(money(s(w, "usable_money")))),
                    "usable_money", s(w, "usable_money"), "bank", s(acc, "bank"), "bankaccount", s(acc, "bankaccount")));
        } else if (path.equals("/m3/rechargewithdrawal/personalwithdrawal")
                || path.equals("/m3/rechargewithdrawal/withdrawalbypwd")) {
            boolean rb = path.endsWith("withdrawalbypwd");
            if (rb && s(u, "pay_password").isEmpty()) {
                return fail(12008, "请先设置交易密码");
            }
            if (amount.signum() <= 0) {
                return fail(10021, "请输入正确的金额");
            }
            JsonObject card = rb ? null : find(cards, "id", p(p, "card_id"));
            if (!rb && card == null) {
                return fail(10024, "请选择银行卡");
            }
            String no = "WD" + newId();
            if (!move(u, rb ? "SPECIAL" : "ORDINARY", amount.negate(), "提现", "WITHDRAW", "提现 " + no)) {
                return fail(10025, "可用余额不足");
            }
            coll("pay_orders").add(o("id", no, "user_id", s(u, "id"), "kind", "WITHDRAW", "money", fmt(amount),
                    "card_id", card == null ? "" : s(card, "id"), "status", "SUCCESS"));
            JsonObject form = o("order_no", no, "money", fmt(amount), "platform", "APP");
            String url = "web/withdraw/result?order_no=" + no + "&platform=APP&status=1";
            return ok(rb ? o("jump_url", url, "data", form) : o("url", url, "data", form));
        } else if (path.equals("/m3/fundaccount/sendsetpaypwdcode")) {
            // without a phone the code goes to the account's Suning phone, which the screen names
            sendSms(p(p, "phone").isEmpty() ? def(obj(u, "rb"), "mobilephone", s(u, "mobile")) : p(p, "phone"), u);
            return msg("发送成功");
        } else if (path.equals("/m3/fundaccount/setpaypwd")) {
            String pwd = p(p, "password");
            if (!checkUserSms(u, p(p, "code"))) {
                return badCode();
            }
            if (!pwd.matches("\\d{6}")) {
                return fail(10026, "交易密码为6位数字");
            }
            if (!pwd.equals(p(p, "confirm_password"))) {
                return fail(10011, "两次输入密码不一致");
            }
            u.addProperty("pay_password", pwd);
            obj(u, "yst").addProperty("bind_paywd", "1");
            return msg(p(p, "set_type").equals("RESET") ? "交易密码已重置" : "交易密码设置成功");
        } else if (path.equals("/m3/fundaccount/sendupdateaccountcode")) {
            String phone = p(p, "phone");
            if (!phone.matches("1\\d{10}")) {
                return fail(10005, "请输入正确的手机号");
            }
            sendSms(phone, u);
            return msg("发送成功");
        } else if (path.equals("/m3/fundaccount/updatephone")) {
            if (!checkUserSms(u, p(p, "code"))) {
                return badCode();
            }
            obj(u, "yst").addProperty("mobilephone", p(p, "phone"));
            return msg("修改成功");
        } else if (path.equals("/m3/fundaccount/updateaccount")) {
            if (!checkSms(p(p, "phone"), p(p, "code")) && !checkUserSms(u, p(p, "code"))) {
                return badCode();
            }
            if (!p(p, "bank_card").matches("\\d{12,19}")) {
                return fail(10027, "请输入正确的银行卡号");
            }
            JsonObject card = addCard(u, p(p, "bank_card"), p(p, "phone"));
            for (JsonElement e : cards) {
                e.getAsJsonObject().addProperty("is_recharge_default", e == card ? "1" : "0");
                e.getAsJsonObject().addProperty("is_withdraw_default", e == card ? "1" : "0");
            }
            obj(u, "yst").addProperty("bankaccount", p(p, "bank_card"));
            return msg("银行卡已更换");
        } else if (path.equals("/m3/account/checkbankcard")) {
            boolean card = find(cards, "cardNo", p(p, "bankcard")) != null;
            return card && p(p, "idcard").equalsIgnoreCase(s(u, "card_num")) ? ok() : fail(10028, "银行卡或证件号不匹配");
        }
        return null;
    }

    private static JsonElement defaultCard(JsonArray cards, String field) {
        JsonObject card = find(cards, field, "1");
        if (card == null && cards.size() > 0) {
            card = cards.get(0).getAsJsonObject();
        }
        return card == null ? o("id", "", "cardNo", "", "bankName", "", "logo_url", "") : card;
    }

    /** The fee of a transfer in: IN_RATE of the amount, at least IN_MIN_FEE (a transfer out is free). */
    private static final BigDecimal IN_RATE = new BigDecimal("0.006");
    private static final BigDecimal IN_MIN_FEE = new BigDecimal("2.00");

    /** Moves money between the ORDINARY and SPECIAL wallets; TRANSFER_IN brings it into fixed_wallet. */
    private JsonObject transfer(JsonObject u, BigDecimal amount, String type, String wallet, String fixed) {
        if (amount.signum() <= 0) {
            return fail(10021, "请输入正确的金额");
        }
        String mine = walletType(fixed, "ORDINARY");
        String other = walletType(wallet, mine.equals("ORDINARY") ? "SPECIAL" : "ORDINARY");
        if (other.equals(mine)) {
            other = mine.equals("ORDINARY") ? "SPECIAL" : "ORDINARY";
        }
        boolean in = !type.toUpperCase(Locale.ROOT).endsWith("TRANSFER_OUT");
        String from = in ? other : mine;
        String to = in ? mine : other;
        if (!move(u, from, amount.negate(), "转出", "TRANSFER_OUT", "转至" + to)) {
            return fail(10025, "可用余额不足");
        }
        BigDecimal fee = in ? amount.multiply(IN_RATE).setScale(2, BigDecimal.ROUND_HALF_UP).max(IN_MIN_FEE) : BigDecimal.ZERO;
        move(u, to, amount.subtract(fee), "转入", "TRANSFER_IN", "来自" + from);
        return msg(in ? "转入成功" : "转出成功");
    }

    private static String walletType(String v, String dflt) {
        String x = v.toUpperCase(Locale.ROOT);
        if (x.contains("SPECIAL") || x.equals("RB") || x.contains("精选")) {
            return "SPECIAL";
        }
        return x.contains("ORDINARY") || x.equals("YST") || x.contains("普通") ? "ORDINARY" : dflt;
    }

    /** Adds a card (or finds it), named after the bank of its first digits. */
    private JsonObject addCard(JsonObject u, String cardNo, String phone) {
        JsonArray cards = u.getAsJsonArray("bankcards");
        JsonObject card = find(cards, "cardNo", cardNo);
        if (card != null) {
            return card;
        }
        JsonObject bank = dict("bank").get(cardNo.startsWith("622202") ? 0 : cardNo.startsWith("6217") ? 1 : 2).getAsJsonObject();
        String first = cards.size() == 0 ? "1" : "0";
        card = o("id", newId(), "cardNo", cardNo, "bankName", s(bank, "bankName"), "bankCode", s(bank, "code"),
                "logo_url", "img/bank/" + s(bank, "code").toLowerCase(Locale.ROOT) + ".png", "owner_name", s(u, "realname"),
                "phone", phone.isEmpty() ? s(u, "mobile") : phone, "is_recharge_default", first, "is_withdraw_default", first);
        cards.add(card);
        return card;
    }

    // ---------------------------------------------------------------- F. real name, fund accounts, e-contract

    private JsonObject fund(String path, Map<String, String> p, JsonObject u) {
        if (u == null) {
            return path.matches("/m\\d/(certify|userbank|fundaccount|user)/.*|/v5/.*|/m3/account/checkbankcard") ? login() : null;
        }
        JsonObject yst = obj(u, "yst");
        JsonObject rb = obj(u, "rb");
        JsonObject company = obj(u, "company");
        String type = p(p, "type");
        if (path.equals("/m1/certify/getapplyinfo")) {
            if (type.equals("COMPANY")) {
                if (s(company, "company_name").isEmpty()) {
                    return ok(JsonNull.INSTANCE);
                }
                JsonObject d = company.deepCopy();
                d.addProperty("legal_person_card_type_name", nameOf(dict("card_type"), s(company, "legal_person_card_type")));
                d.addProperty("card_type_name", nameOf(dict("card_type"), s(company, "legal_person_card_type")));
                return ok(d);
            }
            if (s(u, "card_num").isEmpty()) {
                return ok(JsonNull.INSTANCE);
            }
            return ok(o("realname", s(u, "realname"), "card_type", s(u, "card_type"), "card_num", s(u, "card_num"),
                    "card_type_name", nameOf(dict("card_type"), s(u, "card_type")), "phone", s(u, "mobile")));
        } else if (path.equals("/m1/certify/person")) {
            String cardNum = p(p, "card_num");
            if (p(p, "realname").isEmpty() || cardNum.length() < 6) {
                return fail(10029, "请填写真实姓名和证件号码");
            }
            JsonObject other = find(coll("accounts"), "card_num", cardNum);
            if (other != null && other != u) {
                String m = s(other, "mobile");
                JsonObject r = fail(20116, "该证件已被其他账号认证");
                r.add("data", o("id", s(other, "id"), "checkMobile", m.substring(0, 3) + "****" + m.substring(m.length() - 4)));
                return r;
            }
            u.addProperty("realname", p(p, "realname"));
            u.addProperty("card_type", p(p, "card_type").isEmpty() ? "1" : p(p, "card_type"));
            u.addProperty("card_num", cardNum);
            u.addProperty("auth_status", "1");
            return ok(o("status", "PASSED"));
        } else if (path.equals("/m1/certify/enterprise") || path.equals("/m1/userbank/createenterprisefirst")) {
            if (p(p, "company_name").isEmpty() || p(p, "unified_credit_code").isEmpty()) {
                return fail(10030, "请填写企业名称和统一社会信用代码");
            }
            for (String k : new String[] {"trade_type_id", "company_name", "company_address", "company_phone",
                "unified_credit_code", "legal_person", "legal_person_card_type", "legal_person_card_num", "legal_phone"}) {
                if (p.containsKey(k)) {
                    company.addProperty(k, p(p, k));
                }
            }
            company.addProperty("is_upgrade", p(p, "is_upgrade"));
            return ok();
        } else if (path.equals("/m1/certify/enterpriselegalperson")) {
            if (p(p, "legal_person").isEmpty() || p(p, "legal_person_card_num").isEmpty()) {
                return fail(10030, "请填写法人姓名和证件号码");
            }
            for (String k : new String[] {"legal_person", "legal_person_card_type", "legal_person_card_num", "phone"}) {
                company.addProperty(k, p(p, k));
            }
            if (p(p, "is_upgrade").equals("1")) {
                u.addProperty("upgrade_company_auth", "AUDIT");
            } else {
                u.addProperty("auth_status", "3");
            }
            return ok(o("status", "AUDIT"));
        } else if (path.equals("/m1/userbank/createpersonbybankcard")) {
            String phone = p(p, "phone");
            if (!phone.matches("1\\d{10}") || !p(p, "bankcard").matches("\\d{12,19}")) {
                return fail(10027, "请输入正确的手机号和银行卡号");
            }
            String applyId = "AP" + newId();
            coll("applies").add(o("id", applyId, "user_id", s(u, "id"), "phone", phone, "bankcard", p(p, "bankcard")));
            sendSms(phone, u);
            return ok(o("apply_id", applyId));
        } else if (path.equals("/m1/userbank/createperson")) {
            JsonObject apply = find(coll("applies"), "id", p(p, "apply_id"));
            // an ID card needs only name and number (the app sends no bank card or code for it)
            boolean idCard = nameOf(dict("card_type"), p(p, "card_type")).contains("身份证");
            if (apply == null && (!idCard || p(p, "name").isEmpty() || p(p, "card_num").isEmpty())) {
                return fail(10031, "请先获取验证码");
            }
            if (apply != null && !checkSms(s(apply, "phone"), p(p, "code"))) {
                return badCode();
            }
            u.addProperty("realname", p(p, "name"));
            u.addProperty("card_type", p(p, "card_type"));
            u.addProperty("card_num", p(p, "card_num"));
            if (s(u, "auth_status").equals("0") || s(u, "auth_status").isEmpty()) {
                u.addProperty("auth_status", "1");
            }
            if (apply != null) {
                addCard(u, s(apply, "bankcard"), s(apply, "phone"));
            }
            openYst(yst, "YST_PERSON", apply == null ? "" : s(apply, "phone"), apply == null ? "" : s(apply, "bankcard"), u);
            return ok(o("status", "SUCCESS"));
        } else if (path.equals("/m1/userbank/createenterprisesecond")) {
            company.addProperty("bank_id", p(p, "bank_id"));
            company.addProperty("account_no", p(p, "account_no"));
            JsonObject sub = find(dict("subbank"), "id", p(p, "bank_id"));
            company.addProperty("bank_name", sub == null ? "" : s(sub, "name"));
            company.addProperty("parent_bank_name", sub == null ? "" : nameOf(dict("bank"), s(sub, "bank_id")));
            company.addProperty("parentBankArea", sub == null ? "" : nameOf(coll("areas"), s(sub, "province")));
            openYst(yst, "YST_COMPANY", s(company, "legal_phone"), p(p, "account_no"), u);
            yst.addProperty("bank_status", "AUDIT");
            return ok(o("status", "AUDIT"));
        } else if (path.equals("/m1/user/binduserinfo")) {
            if (s(company, "company_name").isEmpty()) {
                return fail(10032, "请先填写企业信息");
            }
            u.addProperty("auth_status", "2");
            yst.addProperty("bank_status", "SUCCESS");
            return ok();
        } else if (path.equals("/m1/userbank/getverifycode") || path.equals("/v5/userbank/bindphonecode")) {
            String phone = p.containsKey("mobile") ? p(p, "mobile") : p(p, "phone");
            if (!phone.matches("1\\d{10}")) {
                return fail(10005, "请输入正确的手机号");
            }
            sendSms(phone, u);
            return msg("发送成功");
        } else if (path.equals("/m1/userbank/bindphone") || path.equals("/v5/userbank/bindphone")) {
            if (!checkSms(p(p, "phone"), p(p, "code"))) {
                return badCode();
            }
            yst.addProperty("bind_phone", "1");
            yst.addProperty("mobilephone", p(p, "phone"));
            return msg("验证成功");
        } else if (path.equals("/v5/auth/getuserstatus")) {
            boolean done = s(yst, "is_open").equals("1") && s(yst, "contract_status").equals("1");
            return ok(o("authStatus", def(u, "auth_status", "0"), "status", done ? "1" : "0"));
        } else if (path.equals("/m3/userbank/getuserstatus")) {
            boolean finished = s(yst, "bank_status").equals("SUCCESS") && s(yst, "bind_phone").equals("1")
                    && s(yst, "bind_paywd").equals("1") && s(yst, "contract_status").equals("1");
            return ok(o("rb_user_bank", o("account_status", def(rb, "account_status", "0"), "step", def(rb, "step", "0"),
                    "bind_phone", def(rb, "bind_phone", "0")),
                    "yst_user_bank", o("bank_status", def(yst, "bank_status", "INIT"), "bind_phone", def(yst, "bind_phone", "0"),
                            "bind_paywd", s(u, "pay_password").isEmpty() ? "0" : "1", "is_finish_status", finished ? "1" : "0")));
        } else if (path.equals("/m3/userbank/getuserbankinfo")) {
            JsonObject rbData = rb.deepCopy();
            rbData.addProperty("accountname", def(rb, "wallet_accountname", s(u, "realname")));
            rbData.addProperty("customercerttype", s(u, "card_type"));
            rbData.addProperty("idcardno", s(u, "card_num"));
            rbData.addProperty("bind_paypwd", s(u, "pay_password").isEmpty() ? "0" : "1");
            JsonObject ystData = company.deepCopy();
            ystData.addProperty("yst_mobile", s(yst, "mobilephone"));
            ystData.addProperty("name", s(u, "realname"));
            ystData.addProperty("card_type", s(u, "card_type"));
            ystData.addProperty("card_num", s(u, "card_num"));
            return ok(o("bank_rb_data", o("bank_type", s(rb, "bank_type"), "bank_data", rbData),
                    "bank_yst_data", o("bank_type", s(yst, "bank_type"), "bind_paypwd", s(u, "pay_password").isEmpty() ? "0" : "1",
                            "contract_status", def(yst, "contract_status", "0"), "bank_data", ystData)));
        } else if (path.equals("/m3/fundaccount/createrbpersonaccount")) {
            String phone = p(p, "phone");
            if (!phone.matches("1\\d{10}") || !p(p, "bankcard").matches("\\d{12,19}")) {
                return fail(10027, "请输入正确的手机号和银行卡号");
            }
            for (String k : new String[] {"id_card_name", "id_card_num", "id_card_address", "id_card_start_date",
                "id_card_end_date", "images"}) {
                rb.addProperty(k, p(p, k));
            }
            rb.addProperty("mobilephone", phone);
            rb.addProperty("bankaccount", p(p, "bankcard"));
            rb.addProperty("account_status", "2");
            rb.addProperty("step", "1");
            rb.addProperty("bank_type", "RB_PERSON");
            sendSms(phone, u);
            return ok(o("account_status", "2"));
        } else if (path.equals("/m3/fundaccount/resendrbpersonverifycode")) {
            if (s(rb, "mobilephone").isEmpty()) {
                return fail(10031, "请先提交开户资料");
            }
            sendSms(s(rb, "mobilephone"), u);
            return msg("发送成功");
        } else if (path.equals("/m3/fundaccount/confirmpersonapplybyverifycode")) {
            if (!checkSms(s(rb, "mobilephone"), p(p, "code"))) {
                return badCode();
            }
            rb.addProperty("account_status", "1");
            rb.addProperty("is_open", "1");
            rb.addProperty("bind_phone", "1");
            rb.addProperty("bank", nameOf(dict("bank"), "1"));
            rb.addProperty("wallet_accountname", def(rb, "id_card_name", s(u, "realname")));
            return msg("开户成功");
        } else if (path.equals("/m3/fundaccount/querywalletresult")) {
            String status = def(rb, "account_status", "0");
            return ok(o("account_status", status, "rb_respmsg", status.equals("1") ? "开户成功" : status.equals("4") ? "开户失败" : "处理中",
                    "data", o("mobilephone", s(rb, "mobilephone"))));
        } else if (path.equals("/m1/userbank/setpassword") || path.equals("/m1/userbank/updatepassword")) {
            String action = path.endsWith("setpassword") ? "set" : "reset";
            return ok(o("url", "web/paypwd/" + action, "data", o("user_id", s(u, "id"), "action", action)));
        } else if (path.equals("/m1/userbank/signcontract")) {
            if (!s(u, "ssq_status").equals("1")) {
                return fail(10169, "请先注册电子合同账户");
            }
            yst.addProperty("contract_status", "1");
            return ok(o("url", "web/contract/sign", "data", o("user_id", s(u, "id"), "sign_time", now())));
        }
        return null;
    }

    private static void openYst(JsonObject yst, String bankType, String phone, String account, JsonObject u) {
        yst.addProperty("bank_type", bankType);
        yst.addProperty("bank_status", "SUCCESS");
        yst.addProperty("is_open", "1");
        yst.addProperty("bind_phone", "0");
        yst.addProperty("bind_paywd", s(u, "pay_password").isEmpty() ? "0" : "1");
        yst.addProperty("contract_status", def(yst, "contract_status", "0"));
        yst.addProperty("mobilephone", phone);
        yst.addProperty("bankaccount", account);
    }
}
