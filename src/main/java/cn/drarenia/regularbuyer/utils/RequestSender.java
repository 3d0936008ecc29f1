/*
 * Turns Gson response objects into plain values and runs the shared requests whose results several
 * screens use. The getField family reads one key and falls back to "" or 0 instead of throwing,
 * and decodeJsonStr never returns null, so callers can read any key of a partial response. Each
 * request posts through NetVisitor with a NetCall callback whose success runs on the main thread;
 * okData accepts only code "1" and unwraps "data". Where a PublicResources list is the target it
 * is cleared and refilled, and a screen that follows is started only afterwards, so it finds the
 * list filled.
 */
package cn.drarenia.regularbuyer.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.drarenia.regularbuyer.activity.AboutTuijianFragment;
import cn.drarenia.regularbuyer.activity.FunddetialActivity;
import cn.drarenia.regularbuyer.activity.HomepageDataFragment;
import cn.drarenia.regularbuyer.activity.MycapitalNowActivity;
import cn.drarenia.regularbuyer.activity.Tansfer_InActivity;
import cn.drarenia.regularbuyer.bank.ChooseBank;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.BankBean;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.bean.PurchaseBean;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.bean.unitBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON field access for responses, and the shared requests that fill the dictionary lists in
 * PublicResources or open a screen once its data has arrived. All requests go through NetVisitor.
 */
public class RequestSender {
    private static final String TAG = "RequestSender";

    /**
     * The value as text: "" for a missing key or JSON null, the plain value for a primitive and the
     * JSON text for an object or array.
     */
    public static String getField(JsonObject obj, String key) {
        // Examples: {"a":"x"} gives x without quotes, {"a":1.5} gives "1.5", {"a":true} gives
        // "true", {"a":[1,2]} gives "[1,2]", and {"a":null} or a missing key gives "". A null
        // object or key also gives "".
        if (obj == null || key == null || !obj.has(key) || obj.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = obj.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * Like getField, with surrounding blanks removed, as stored in the form data.
     */
    public static String getField1(JsonObject obj, String key) {
        // E.g. " 12 " becomes "12"; a missing key still gives "".
        return getField(obj, key).trim();
    }

    /**
     * The value as an int (decimals cut off), 0 when missing, null or not a number.
     */
    public static int getField2(JsonObject obj, String key) {
        // Goes through getField3, so the cast cuts toward zero: "3.9" gives 3 and "-2.7" gives -2.
        // A value beyond the int range becomes Integer.MAX_VALUE or MIN_VALUE by Java's narrowing
        // rule.
        return (int) getField3(obj, key);
    }

    /**
     * The value as a double, 0 when missing, null or not a number.
     */
    public static double getField3(JsonObject obj, String key) {
        try {
            // A missing key gives "" from getField, which Double.parseDouble rejects, so it ends
            // as 0 like any other non-number such as "abc".
            return Double.parseDouble(getField(obj, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The value as a long (e.g. a timestamp), 0 when missing, null or not a number.
     */
    public static long getField4(JsonObject obj, String key) {
        // Long.parseLong is tried first so a large whole number keeps every digit, which a double
        // could round.
        String value = getField(obj, key).trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            try {
                // Only text that is no plain integer gets here: "12.7" gives 12 and "1.5e3" gives
                // 1500; anything still unreadable gives 0.
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Parses JSON text to an object. Text holding a JSON string is unwrapped once; anything that
     * is not an object gives an empty object.
     */
    public static JsonObject decodeJsonStr(String json) {
        // Never returns null: parse errors are caught and logged, and text that is not an object,
        // including the "" that callers pass when "data" is missing, yields a new empty object.
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                // Unwraps exactly one level: a JSON string whose content is object text, as some
                // responses send "data", is parsed a second time.
                element = JsonParser.parseString(element.getAsString());
            }
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // Logs the whole text that failed to parse, then falls through to the empty object.
            Log.e(TAG, "not JSON: " + json);
        }
        return new JsonObject();
    }

    /**
     * Returns null for unreadable text.
     */
    public static JSONArray decodeJsonStr3(String json) {
        // Uses org.json rather than Gson; callers must check for null, which covers both null
        // input and text that is not an array.
        if (json == null) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * One String entry per key of a JSON object (form fields to post into a web page).
     */
    public static Bundle decodeRespAsBundle(String json) {
        Bundle bundle = new Bundle();
        JsonObject obj = decodeJsonStr(json);
        // Only top-level keys are copied: nested objects and arrays are stored as their JSON text
        // and JSON nulls as "", e.g. {"a":1,"b":null} gives a="1" and b="".
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            bundle.putString(entry.getKey(), getField(obj, entry.getKey()));
        }
        return bundle;
    }

    /**
     * Reads a repaymentByDate response: "daymessage" holds the day's entries as CaptilBean (an
     * empty list when data has none).
     */
    public static Map<String, Object> decodeGetLoanResp(JsonObject response) {
        Map<String, Object> map = new LinkedHashMap<>();
        List<CaptilBean> list = new ArrayList<>();
        // The result always holds "daymessage", empty when "data" or its "list" is missing.
        // response itself must not be null.
        JsonObject data = decodeJsonStr(response.has("data") ? response.get("data").toString() : "");
        for (JsonObject item : getArray(data, "list")) {
            CaptilBean bean = new CaptilBean();
            bean.setId(getField(item, "id"));
            bean.setTitle(getField(item, "title"));
            bean.setReciveMoney(getField(item, "reciveMoney"));
            bean.setRepayPeriod(getField(item, "repayPeriod"));
            bean.setRepayStatus(getField(item, "repayStatus"));
            bean.setCtype(getField(item, "ctype"));
            bean.setHaspwd(getField(item, "haspwd"));
            list.add(bean);
        }
        map.put("daymessage", list);
        return map;
    }

    /**
     * Credit level as the number of the three icons shown: none up to 0 points, one below 80, two
     * below 120, three from 120.
     */
    public static void getleavl(int score, ImageView star1, ImageView star2, ImageView star3, Activity activity) {
        // Thresholds traced: -5 or 0 gives none, 79 gives one, 80 and 119 give two, 120 and above
        // give three. GONE rather than INVISIBLE, so hidden icons take no space.
        int stars = score <= 0 ? 0 : score < 80 ? 1 : score < 120 ? 2 : 3;
        star1.setVisibility(stars >= 1 ? View.VISIBLE : View.GONE);
        star2.setVisibility(stars >= 2 ? View.VISIBLE : View.GONE);
        star3.setVisibility(stars >= 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * The objects of the array under key; empty when there is none.
     */
    private static List<JsonObject> getArray(JsonObject obj, String key) {
        // Elements that are not objects, such as numbers, strings or nulls, are skipped. Each call
        // builds a new list that the caller may change.
        List<JsonObject> list = new ArrayList<>();
        if (obj != null && obj.has(key) && obj.get(key).isJsonArray()) {
            for (JsonElement element : obj.get(key).getAsJsonArray()) {
                if (element.isJsonObject()) {
                    list.add(element.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /**
     * The "data" object of a response with code 1, or null.
     */
    private static JsonObject okData(JsonObject result) {
        // NetVisitor hands null to success when the body is no JSON object, hence the null test.
        // Any code but "1" gives null; a code-1 response without "data" gives an empty object,
        // which callers then read as empty lists.
        if (result == null || !getField(result, "code").equals("1")) {
            return null;
        }
        return decodeJsonStr(result.has("data") ? result.get("data").toString() : "");
    }

    /**
     * The id is stored in both name_id and realtimestock. Returning ArrayList lets
     * http_lockmoneytype put the result into an Intent as a Serializable extra, which then
     * requires RealTimeBean to be Serializable as well.
     */
    private static ArrayList<RealTimeBean> toRealTime(List<JsonObject> items) {
        ArrayList<RealTimeBean> list = new ArrayList<>();
        for (JsonObject item : items) {
            RealTimeBean bean = new RealTimeBean();
            bean.setName_id(getField(item, "id"));
            bean.setRealtimetitle(getField(item, "name"));
            bean.setRealtimestock(getField(item, "id"));
            list.add(bean);
        }
        return list;
    }

    /**
     * One unitBean per object, with id and name taken as text.
     */
    private static List<unitBean> toUnit(List<JsonObject> items) {
        List<unitBean> list = new ArrayList<>();
        for (JsonObject item : items) {
            unitBean bean = new unitBean();
            bean.setId(getField(item, "id"));
            bean.setName(getField(item, "name"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Does nothing but log a transport error.
     */
    private abstract static class NetCall implements NetVisitor.MyNetCall2 {
        /**
         * Subclasses implement only success. On a transport or HTTP error nothing but this log
         * happens, so lists keep their earlier contents and no screen opens.
         */
        @Override
        public void failed(IOException e) {
            Log.e(TAG, "request failed", e);
        }
    }

    /**
     * Loads the public RSA key for password login into RsaKey.PARAMS_PUBLIC_KEY, stored decoded
     * once as LoginActivity expects.
     */
    public static void get_key(Activity activity) {
        // Goes through getInstance_java2, so a body that is no JSON object still reaches success
        // as null and is dropped by the test below.
        NetVisitor.getInstance_java2(new HashMap<String, String>(), activity, activity.getApplication(),
                "https://member-api-j.acmetrade.example/api/v1/user/getkey", "m1", "GETKEY", new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        // Also needs a non-empty "data"; an ok response without a key leaves
                        // PARAMS_PUBLIC_KEY unchanged.
                        if (result == null || !getField(result, "code").equals("1") || getField(result, "data").isEmpty()) {
                            return;
                        }
                        // Base64-decodes "data"; text that is not valid Base64 makes Base64.decode
                        // throw IllegalArgumentException.
                        byte[] bytes = android.util.Base64.decode(getField(result, "data"), android.util.Base64.DEFAULT);
                        try {
                            // Kept as text; building the PublicKey from it is left to the reader.
                            // UTF-8 is a charset every Java platform must support, so the catch is
                            // not expected to run.
                            RsaKey.PARAMS_PUBLIC_KEY = new String(bytes, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, "key", e);
                        }
                    }
                });
    }

    /**
     * Reloads the shared dictionaries: feedback types, goods states (after a "全部" entry with id
     * 0), units, furniture units, price ranges and hot search words. A list whose key is missing
     * keeps its contents.
     */
    public static void httpdata(Activity activity) {
        // Every dictionary comes from one response, and each present key replaces only its own
        // list.
        NetVisitor.getInstance2(new HashMap<String, String>(), activity, activity.getApplication(),
                "https://member-api.shop.example/m1/index/dictionary", "m1", "DICTIONARY", new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        JsonObject data = okData(result);
                        if (data == null) {
                            return;
                        }
                        if (data.has("feedback_type")) {
                            PublicResources.FEEDBACKLIST.clear();
                            for (JsonObject item : getArray(data, "feedback_type")) {
                                PurchaseBean bean = new PurchaseBean();
                                bean.setId(getField(item, "id"));
                                bean.setName(getField(item, "name"));
                                PublicResources.FEEDBACKLIST.add(bean);
                            }
                        }
                        if (data.has("attr_state")) {
                            PublicResources.CATEGORYLIST2.clear();
                            // The all-entry comes first, so index 0 of CATEGORYLIST2 always means
                            // all states after a load.
                            CategoryBean all = new CategoryBean();
                            all.setName("全部");
                            all.setId("0");
                            PublicResources.CATEGORYLIST2.add(all);
                            for (JsonObject item : getArray(data, "attr_state")) {
                                CategoryBean bean = new CategoryBean();
                                bean.setId(getField(item, "id"));
                                // The state's name is read from the item's "attr_state" field, not
                                // from "name".
                                bean.setName(getField(item, "attr_state"));
                                PublicResources.CATEGORYLIST2.add(bean);
                            }
                        }
                        if (data.has("attr_unit")) {
                            PublicResources.UNITLIST.clear();
                            PublicResources.UNITLIST.addAll(toUnit(getArray(data, "attr_unit")));
                        }
                        if (data.has("furniture_unit")) {
                            PublicResources.FUUNITLIST.clear();
                            PublicResources.FUUNITLIST.addAll(toUnit(getArray(data, "furniture_unit")));
                        }
                        // Price ranges and hot words go through toRealTime, so their ids also land
                        // in realtimestock.
                        if (data.has("price_range")) {
                            PublicResources.PRICELIST.clear();
                            PublicResources.PRICELIST.addAll(toRealTime(getArray(data, "price_range")));
                        }
                        if (data.has("hot_search")) {
                            PublicResources.HOTLIST.clear();
                            PublicResources.HOTLIST.addAll(toRealTime(getArray(data, "hot_search")));
                        }
                    }
                });
    }

    /**
     * Loads the trade types into COMTYPELIST; afterwards open is started when there are any.
     */
    private static void loadTradeTypes(final Activity activity, final Class<?> open) {
        // Shared by httpdata2 (no screen) and wikimenu (open screen); the target class is null for
        // the first.
        NetVisitor.getInstance2(new HashMap<String, String>(), activity, activity.getApplication(),
                "https://member-api.shop.example/m1/index/tradeType", "m1", "TRADETYPE", new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        JsonObject data = okData(result);
                        if (data == null) {
                            return;
                        }
                        // Cleared on every code-1 response, even one without "list", unlike
                        // httpdata, which keeps a list whose key is missing.
                        PublicResources.COMTYPELIST.clear();
                        PublicResources.COMTYPELIST.addAll(toRealTime(getArray(data, "list")));
                        // The list is still refreshed when the screen is not opened because it is
                        // empty or the activity is finishing.
                        if (open != null && PublicResources.COMTYPELIST.size() > 0 && !activity.isFinishing()) {
                            activity.startActivity(new Intent(activity, open));
                        }
                    }
                });
    }

    /**
     * Loads the industry types (COMTYPELIST) for the company forms.
     */
    public static void httpdata2(Activity activity) {
        // Passes no screen, so only COMTYPELIST is refreshed.
        loadTradeTypes(activity, null);
    }

    /**
     * 推荐商家: loads the trade types, one tab each, and opens the recommended shops.
     */
    public static void wikimenu(Activity activity) {
        // The recommended-shops screen is opened only after COMTYPELIST has entries.
        loadTradeTypes(activity, AboutTuijianFragment.class);
    }

    /**
     * Loads the supported banks into BANKLIST and opens their list.
     */
    public static void getbank(final Activity activity) {
        // The bank list must be in BANKLIST before ChooseBank starts, so it is filled first and
        // the screen opened last.
        NetVisitor.getInstance2(new HashMap<String, String>(), activity, activity.getApplication(),
                "https://member-api.example/m1/userbank/getBankNames", "m1", "BANK", new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        JsonObject data = okData(result);
                        if (data == null) {
                            return;
                        }
                        // The banks may sit under data.data or data.list; "data" wins when both
                        // exist, e.g. {"code":1,"data":{"data":[...]}}.
                        List<JsonObject> items = getArray(data, data.has("data") ? "data" : "list");
                        PublicResources.BANKLIST.clear();
                        for (JsonObject item : items) {
                            BankBean bean = new BankBean();
                            bean.setId(getField(item, "id"));
                            bean.setName(getField(item, "bankName"));
                            PublicResources.BANKLIST.add(bean);
                        }
                        // Even an empty bank list opens the chooser, unless the activity is
                        // finishing.
                        if (!activity.isFinishing()) {
                            Intent intent = new Intent(activity, ChooseBank.class);
                            intent.putExtra("lastpage", "0");
                            activity.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 互转: loads the wallets one can transfer with, and their fees, into qianbaoitems, then opens
     * the transfer screen for the given wallet.
     */
    public static void getqbaodate(final Activity activity, final String walletType) {
        // A null walletType is not sent at all, since NetVisitor skips null values.
        Map<String, String> params = new HashMap<>();
        params.put("wallet_type", walletType);
        NetVisitor.getInstance2(params, activity, activity.getApplication(),
                "https://member-api.app.example/m2/wallet/getTransferInfo", "m2", "TRANSFER", new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        JsonObject data = okData(result);
                        if (data == null) {
                            return;
                        }
                        PublicResources.qianbaoitems.clear();
                        for (JsonObject item : getArray(data, "wallets")) {
                            ShopBean bean = new ShopBean();
                            bean.setName(getField(item, "wallet_name"));
                            bean.setLevel(getField(item, "usable_money"));
                            bean.setCtype(getField(item, "wallet_type"));
                            // Fee flags are turned into booleans by isTrue; calculate values are
                            // parsed as doubles and become 0 when missing. The remaining values
                            // stay as text.
                            bean.setIn_hasfee(isTrue(getField(item, "in_hasfee")));
                            bean.setIn_count_way(getField(item, "in_count_way"));
                            bean.setIn_count_way_rate(getField(item, "in_count_way_rate"));
                            bean.setIn_calculate(getField3(item, "in_calculate"));
                            bean.setIn_fee(getField(item, "in_fee"));
                            bean.setIn_limit(getField(item, "in_limit"));
                            bean.setPay_hasfee(isTrue(getField(item, "pay_hasfee")));
                            bean.setCount_way(getField(item, "count_way"));
                            bean.setCount_way_rate(getField(item, "count_way_rate"));
                            bean.setCalculate(getField3(item, "calculate"));
                            bean.setFee(getField(item, "fee"));
                            bean.setLimit(getField(item, "limit"));
                            PublicResources.qianbaoitems.add(bean);
                        }
                        // The screen gets the source wallet's money and name from the top-level
                        // data and the list of targets from qianbaoitems.
                        Intent intent = new Intent(activity, Tansfer_InActivity.class);
                        intent.putExtra("user_money", getField(data, "usable_money"));
                        intent.putExtra("wallet_name", getField(data, "wallet_name"));
                        intent.putExtra("wallet_type", walletType);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * "1", "true" and "TRUE" give true; "0", "" and "yes" give false. getField never hands null
     * here.
     */
    private static boolean isTrue(String flag) {
        return flag.equals("1") || flag.equalsIgnoreCase("true");
    }

    /**
     * The amount goes into ShopBean's level field, as in qianbaoitems.
     */
    private static List<ShopBean> toAmounts(List<JsonObject> items) {
        List<ShopBean> list = new ArrayList<>();
        for (JsonObject item : items) {
            ShopBean bean = new ShopBean();
            bean.setName(getField(item, "name"));
            bean.setLevel(getField(item, "money"));
            list.add(bean);
        }
        return list;
    }

    /**
     * 统计: loads each wallet's assets and the overall summary, then opens the statistics screen.
     */
    public static void gettjdate(final Activity activity) {
        // Per-wallet beans go to realtimeitems and the overall summary to realtimeitems2, both
        // rebuilt before the statistics screen opens.
        NetVisitor.getInstance2(new HashMap<String, String>(), activity, activity.getApplication(),
                "https://member-api.app.example/m2/wallet/statistics", "m2", "STATISTICS", new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        JsonObject data = okData(result);
                        if (data == null) {
                            return;
                        }
                        PublicResources.realtimeitems.clear();
                        for (JsonObject item : getArray(data, "wallets")) {
                            ActBean bean = new ActBean();
                            bean.setTitle(getField(item, "wallet_name"));
                            bean.setMoney(getField(item, "total"));
                            bean.setUrl(getField(item, "url"));
                            // list gets the wallet's assets and list2 its details; both are filled
                            // on a new bean, so nothing from earlier loads is carried over.
                            bean.list.addAll(toAmounts(getArray(item, "assets")));
                            bean.list2.addAll(toAmounts(getArray(item, "details")));
                            PublicResources.realtimeitems.add(bean);
                        }
                        PublicResources.realtimeitems2.clear();
                        PublicResources.realtimeitems2.addAll(toAmounts(getArray(data, "summary")));
                        Intent intent = new Intent(activity, HomepageDataFragment.class);
                        intent.putExtra("total", getField(data, "total"));
                        intent.putExtra("total_url", getField(data, "total_url"));
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 占用: loads the trade types and states of locked funds and opens their list.
     */
    public static void http_lockmoneytype(final Activity activity, final String walletType) {
        // Unlike the other loaders, the lists travel in the Intent and no PublicResources field is
        // touched.
        Map<String, String> params = new HashMap<>();
        params.put("wallet_type", walletType);
        NetVisitor.getInstance2(params, activity, activity.getApplication(),
                "https://member-api.fundapp.example/m3/wallet/lockMoneyType", "m3", "LOCKMONEYTYPE", new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        JsonObject data = okData(result);
                        if (data == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, FunddetialActivity.class);
                        // Trade types and states both go through toRealTime, so each carries its
                        // id twice and its name.
                        intent.putExtra("trade_list", toRealTime(getArray(data, "trade_type")));
                        intent.putExtra("status_list", toRealTime(getArray(data, "status")));
                        intent.putExtra("wallet_type", walletType);
                        intent.putExtra("come", "wallet");
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 资金明细: loads the flow types of the wallet into ZIJING_ITEMS (after "全部") and opens the
     * wallet flow.
     */
    public static void getList(final Activity activity, final String walletType) {
        // Requests through getInstance_java2 and fills ZIJING_ITEMS before MycapitalNowActivity
        // opens.
        Map<String, String> params = new HashMap<>();
        params.put("wallet_type", walletType);
        NetVisitor.getInstance_java2(params, activity, activity.getApplication(),
                "https://member-api-j.shop.example/api/v1/walletFlow/types", "m1", "FLOWTYPE", new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        JsonObject data = okData(result);
                        if (data == null) {
                            return;
                        }
                        PublicResources.ZIJING_ITEMS.clear();
                        CategoryBean all = new CategoryBean();
                        all.setName("全部");
                        // The all-entry has id "" here, while CATEGORYLIST2 uses "0".
                        all.setId("");
                        PublicResources.ZIJING_ITEMS.add(all);
                        for (JsonObject item : getArray(data, "list")) {
                            CategoryBean bean = new CategoryBean();
                            bean.setId(getField(item, "id"));
                            bean.setName(getField(item, "name"));
                            PublicResources.ZIJING_ITEMS.add(bean);
                        }
                        Intent intent = new Intent(activity, MycapitalNowActivity.class);
                        intent.putExtra("wallet_type", walletType);
                        // The same wallet type goes in as both wallet_type and channelType.
                        intent.putExtra("channelType", walletType);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * Loads the explanation lines for a recharge or withdraw screen into the list named by key.
     */
    public static void check_baseword(Activity activity, String wallet, String app, String path, final String key) {
        // key is sent as a parameter, labels the request in the log, and picks the target list in
        // the callback; path is appended to the base of the request address.
        Map<String, String> params = new HashMap<>();
        params.put("wallet_type", wallet);
        params.put("app", app);
        params.put("key", key);
        NetVisitor.getInstance_java2(params, activity, activity.getApplication(),
                "https://member-api-j.shop.example" + path, "m1", key, new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        JsonObject data = okData(result);
                        if (data == null || !data.has("list") || !data.get("list").isJsonArray()) {
                            return;
                        }
                        List<String> words;
                        // Only these four keys have a list; any other key ends the callback
                        // without clearing anything.
                        if (key.equals("YST_RECHARGE")) {
                            words = PublicResources.RECHARGE_WORD;
                        } else if (key.equals("RB_RECHARGE")) {
                            words = PublicResources.RB_RECHARGE_WORD;
                        } else if (key.equals("YST_WITHDRAW")) {
                            words = PublicResources.WITHDRAW_WORD;
                        } else if (key.equals("RB_WITHDRAW")) {
                            words = PublicResources.RB_WITHDRAW_WORD;
                        } else {
                            return;
                        }
                        words.clear();
                        JsonArray array = data.get("list").getAsJsonArray();
                        // Object entries give their "content" text, other non-null entries their
                        // string value, and JSON nulls are skipped.
                        for (JsonElement element : array) {
                            if (element.isJsonObject()) {
                                words.add(getField(element.getAsJsonObject(), "content"));
                            } else if (!element.isJsonNull()) {
                                words.add(element.getAsString());
                            }
                        }
                    }
                });
    }

    /**
     * Shows the locked-funds row when there are locked funds, hides it otherwise. Tapping the row
     * opens the locked funds.
     */
    public static void check_zhanyong(final Activity activity, final LinearLayout row, String tradeType,
                                      String channelType, String status) {
        // Page 1 with limit 1 only asks whether at least one locked entry exists.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "1");
        params.put("trade_type", tradeType);
        params.put("channel_type", channelType);
        params.put("status", status);
        NetVisitor.getInstance2(params, activity, activity.getApplication(),
                "https://member-api.fundapp.example/m3/wallet/lockUsableMoneyList", "m3", "ZHANYONG", new NetCall() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        JsonObject data = okData(result);
                        // A null row only skips the update; the request has been sent all the
                        // same.
                        if (data == null || row == null) {
                            return;
                        }
                        // The entries may sit under data.data or data.list, as in getbank.
                        boolean locked = getArray(data, data.has("data") ? "data" : "list").size() > 0;
                        row.setVisibility(locked ? View.VISIBLE : View.GONE);
                        // The listener is set even when the row is hidden. It opens the locked
                        // funds with an empty wallet type, not the channelType of this check.
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                http_lockmoneytype(activity, "");
                            }
                        });
                    }
                });
    }
}
