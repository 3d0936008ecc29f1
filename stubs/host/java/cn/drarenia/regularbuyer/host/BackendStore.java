/*
 * Stand-in for the app's server (see BackendServer): its in-memory store, seeded from backend-seed.json.
 */
package cn.drarenia.regularbuyer.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The in-memory store behind {@link BackendServer}: the seed (backend-seed.json on the class path, or the file named by
 * the system property backend.seed), accounts, tokens, SMS codes, money moves and the list/detail helpers that the
 * handlers share. Every instance loads its own copy of the seed, so no state is static.
 */
public class BackendStore {

    /** The whole store: the parsed seed, changed in place by the handlers. */
    protected final JsonObject db;
    /** Last SMS code sent to each phone. */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Phone that each account last asked a code for (for checks whose request names no phone). */
    private final Map<String, String> smsPhoneOfUser = new HashMap<String, String>();
    /** Issued tokens: token -> account id. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    protected BackendStore() {
        db = loadSeed();
    }

    private static JsonObject loadSeed() {
        try {
            String file = System.getProperty("backend.seed");
            InputStream in = file != null ? new java.io.FileInputStream(file)
                    : BackendStore.class.getResourceAsStream("/backend-seed.json");
            if (in == null) {
                throw new IllegalStateException("backend-seed.json not on the class path");
            }
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            try {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read the seed", e);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Builds an object from key/value pairs; values may be JsonElement, String, Number, Boolean or null. */
    static JsonObject o(Object... kv) {
        JsonObject obj = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            obj.add((String) kv[i], el(kv[i + 1]));
        }
        return obj;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    /** A field as text ("" when missing or null). */
    static String s(JsonObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = obj.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            out.addProperty(k, s(src, k));
        }
        return out;
    }

    /** Copies fields under new names: pairs of (new name, source name). */
    static JsonObject rename(JsonObject src, String... pairs) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            out.addProperty(pairs[i], s(src, pairs[i + 1]));
        }
        return out;
    }

    static String p(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.replace("+", "").replace(",", "").trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String fmt(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    protected synchronized String newId() {
        return String.valueOf(++nextId);
    }

    protected JsonArray coll(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    protected JsonArray dict(String name) {
        JsonObject d = obj(db, "dict");
        return d.has(name) ? d.getAsJsonArray(name) : new JsonArray();
    }

    /** The item of a collection (or array) whose field equals the value, or null. */
    static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (e.isJsonObject() && s(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    protected JsonObject byId(String coll, String id) {
        return find(coll(coll), "id", id);
    }

    static String nameOf(JsonArray items, String id) {
        JsonObject item = find(items, "id", id);
        return item == null ? "" : s(item, "name");
    }

    // ---------------------------------------------------------------- lists

    /** Values of a filter parameter that mean "all". */
    private static boolean isAll(String v) {
        return v.isEmpty() || v.equals("0") || v.equals("-1") || v.equalsIgnoreCase("all") || v.equals("null");
    }

    /**
     * Items of a collection that match the request. Each named parameter filters on the field of the same name,
     * except: "key"/"search" match a substring of title, name, borrowTitle or description; "year" (with "month")
     * matches the start of create_time. A userId other than null keeps only the items with that user_id.
     */
    protected JsonArray select(JsonArray items, Map<String, String> params, String userId, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (userId != null && !s(item, "user_id").equals(userId)) {
                continue;
            }
            boolean keep = true;
            for (String k : keys) {
                String v = p(params, k);
                if (k.equals("key") || k.equals("search")) {
                    String text = s(item, "title") + s(item, "name") + s(item, "borrowTitle") + s(item, "description");
                    keep = v.isEmpty() || text.contains(v);
                } else if (k.equals("year")) {
                    int month = num(p(params, "month"), 0);
                    String prefix = month > 0 ? v + "-" + (month < 10 ? "0" : "") + month : v;
                    keep = isAll(v) || s(item, "create_time").startsWith(prefix);
                } else if (!isAll(v) && item.has(k)) {
                    keep = s(item, k).equals(v);
                }
                if (!keep) {
                    break;
                }
            }
            if (keep) {
                out.add(item);
            }
        }
        return out;
    }

    /** One page of items: {last_page, current_page, total, per_page, listKey:[...]}; page from page or p. */
    static JsonObject page(JsonArray items, Map<String, String> params, String listKey, int defaultLimit) {
        int page = Math.max(1, num(params.containsKey("page") ? p(params, "page") : p(params, "p"), 1));
        int limit = Math.max(1, num(p(params, "limit"), defaultLimit));
        int total = items.size();
        int last = Math.max(1, (total + limit - 1) / limit);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(total, page * limit); i++) {
            list.add(items.get(i));
        }
        return o("last_page", last, "current_page", page, "per_page", limit, "total", total, listKey, list);
    }

    // ---------------------------------------------------------------- accounts, tokens, SMS

    protected JsonObject account(String id) {
        return id == null ? null : find(coll("accounts"), "id", id);
    }

    protected JsonObject accountByPhone(String phone) {
        return find(coll("accounts"), "mobile", phone);
    }

    /** The account of an Authorization header (quotes and a "Bearer " prefix stripped), or null. */
    protected synchronized JsonObject accountOfToken(String header) {
        if (header == null) {
            return null;
        }
        String t = header.trim();
        if (t.startsWith("\"") && t.endsWith("\"") && t.length() > 1) {
            t = t.substring(1, t.length() - 1);
        }
        if (t.startsWith("Bearer ")) {
            t = t.substring(7).trim();
        }
        return account(tokens.get(t));
    }

    protected synchronized String issueToken(JsonObject account) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, s(account, "id"));
        return t;
    }

    /** Ends every session of an account (after a password or phone change, or closing it). */
    protected synchronized void dropTokens(JsonObject account) {
        tokens.values().removeAll(java.util.Collections.singleton(s(account, "id")));
    }

    /** A new account for a phone, with empty wallets and no verification. */
    protected JsonObject newAccount(String phone, String password) {
        JsonObject a = o("id", newId(), "mobile", phone, "password", password, "pay_password", "", "realname", "",
                "card_type", "", "card_num", "", "auth_status", "0", "roles", "BUYER", "role", "BUYER", "headImg", "",
                "ssq_status", "0", "email", "", "upgrade_company_auth", "");
        JsonArray wallets = new JsonArray();
        wallets.add(o("wallet_type", "ORDINARY", "wallet_name", "普通钱包", "usable_money", "0.00", "intransit_money", "0.00",
                "duein_premium", "0.00", "duein_capital", "0.00", "lock_usable_money", "0.00"));
        wallets.add(o("wallet_type", "SPECIAL", "wallet_name", "精选钱包", "usable_money", "0.00", "intransit_money", "0.00",
                "duein_premium", "0.00", "duein_capital", "0.00", "lock_usable_money", "0.00"));
        a.add("wallets", wallets);
        a.add("bankcards", new JsonArray());
        coll("accounts").add(a);
        return a;
    }

    /** Makes, records and logs a 6-digit code for a phone. */
    protected synchronized String sendSms(String phone, JsonObject user) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        if (user != null) {
            smsPhoneOfUser.put(s(user, "id"), phone);
        }
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to a phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True if the code is the last one sent to the phone (it stays valid until the next one, as flows check twice). */
    protected synchronized boolean checkSms(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** Code check for requests that name no phone: the phone the user last asked a code for, else the login phone. */
    protected synchronized boolean checkUserSms(JsonObject user, String code) {
        String phone = smsPhoneOfUser.get(s(user, "id"));
        return checkSms(phone != null ? phone : s(user, "mobile"), code) || checkSms(s(user, "mobile"), code);
    }

    // ---------------------------------------------------------------- money

    protected static JsonObject wallet(JsonObject user, String type) {
        JsonArray wallets = user.getAsJsonArray("wallets");
        JsonObject w = find(wallets, "wallet_type", type);
        return w != null ? w : wallets.get(0).getAsJsonObject();
    }

    /** Adds (or with a negative amount takes) money from a wallet and writes a flow record; false if too little. */
    protected boolean move(JsonObject user, String walletType, BigDecimal amount, String mode, String operate, String remarks) {
        JsonObject w = wallet(user, walletType);
        BigDecimal usable = money(s(w, "usable_money")).add(amount);
        if (usable.signum() < 0) {
            return false;
        }
        w.addProperty("usable_money", fmt(usable));
        BigDecimal sum = usable.add(money(s(w, "lock_usable_money")));
        coll("flows").add(o("id", newId(), "user_id", s(user, "id"), "type", amount.signum() >= 0 ? "1" : "2",
                "channelType", walletType, "fund_mode", mode, "operate_type", operate, "create_time", now(),
                "handle_money", (amount.signum() >= 0 ? "+" : "") + fmt(amount), "usableMoney", fmt(usable),
                "usableSum", fmt(sum), "remarks", remarks));
        return true;
    }
}
