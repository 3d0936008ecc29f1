/*
 * Keeps the app's process-wide state as plain static fields that any screen may read or write, and
 * gates actions on login and on account verification. Login is judged only by
 * GlobalApplication.TOKEN being non-empty. validateLoginStatus opens the login screen,
 * validateLoginStatus3 first asks in a dialog, and validateAccountLoginStatus only answers.
 * getnext2 runs the login gate first and then branches on user_type. getprovice and the
 * RequestSender loaders fill the lists here from NetVisitor callbacks, which run on the main
 * thread; the fields themselves have no locking.
 */
package cn.drarenia.regularbuyer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.LoginActivity;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.AreaBean;
import cn.drarenia.regularbuyer.bean.BankBean;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.bean.InfoBean;
import cn.drarenia.regularbuyer.bean.PlaceBean;
import cn.drarenia.regularbuyer.bean.ProductBean;
import cn.drarenia.regularbuyer.bean.PurchaseBean;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.bean.unitBean;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.realname.RealnameChooseActivity;
import cn.drarenia.regularbuyer.realname.RealnameResultActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's shared in-memory state: session and account values, picker selections, refresh flags
 * and the dictionary lists that screens fill and read, plus the login and verification gates.
 * Lists and maps are created here and only ever cleared and refilled. Strings that callers
 * dereference start as "", while picker selections and the values callers test for null start
 * as null.
 */
public class PublicResources {
    // 状态栏高度（px）
    public static int TOPH = 0;
    public static int COUNT = 0;
    public static int CURRENTITEM = 0;
    public static double filesize = 0;
    public static int time_diff = 0;

    // 刷新、退出、变更标记
    public static boolean MYISREFRESH = false;
    public static boolean MYISREFRESH2 = false;
    public static boolean MYISREFRESH4 = false;
    public static boolean FINDISREFRESH = false;
    public static boolean ISEXIT = false;
    public static boolean ISEXIT2 = false;
    public static boolean ISEXIT3 = false;
    public static boolean ISEXIT4 = false;
    public static boolean ISEXIT5 = false;
    public static boolean ISEXIT6 = false;
    public static boolean ISEXIT10 = false;
    public static boolean ISEXIT_HOME = false;
    public static boolean ISEXIT_PROJECT = false;
    public static boolean ISEXIT_PROJECT2 = false;
    public static boolean ISEXIT_QIUGOU = false;
    public static boolean LOGIN_SUCCESS = false;
    public static boolean LOGIN_SUCCESS2 = false;
    public static boolean ACOUNT_INFO_VISITED = false;
    public static boolean ACOUNT_INFO_SHOUSHI = false;
    public static boolean ACOUNT_INFO_REPAY = false;
    public static boolean VERSIONUP = false;
    public static boolean VERSIONCLOSED = false;
    public static boolean CHANG_MONRY = false;
    public static boolean CHANG_MONRY2 = false;
    public static boolean CHANG_RB = false;
    public static boolean CHANG_YST = false;
    public static boolean CLOSELOCK = false;
    public static boolean UPLODESUCCESS = false;
    public static boolean SHOPCHANG = false;
    public static boolean SET_HOME_GREY = false;
    public static boolean PWD = false;
    public static boolean Rechargechang = false;
    public static boolean Withdrawchang = false;
    public static boolean isopen = false;
    public static boolean MINGPIAN_CHANG = false;
    public static boolean CLEARMONEY = false;
    public static boolean ISVIP = false;

    // 用户、会话
    public static String PHONE = "";
    public static String rb_mobile = "";
    public static String yst_mobile = "";
    public static String REAL_NAME = "";
    public static String REAL_ID = "";
    public static String REALNAMEID = "";
    public static String LOGIN_STATUS = "";
    public static String LOGIN = "";
    /**
     * Read by getnext2 with equals: "1" and "2" pass, "3" and "4" lead to the waiting page, and
     * any other value, the initial "" included, gets the verification dialog. Starting at ""
     * rather than null keeps those equals calls from throwing while nothing has set it.
     */
    public static String user_type = "";
    public static String shop_type = "";
    public static String ROLES = "";
    public static String MAPURL = "";
    public static String MAPURL2 = null;
    public static String CALL_PHONE = null;
    public static String LOCKPWD = "";
    public static String DEVICE_ID = "";
    public static String MODEL = "";
    public static String pagefrom = "";
    public static String REGIST_FIRST = "";
    public static String mobileid = "";
    public static String business_status = "";
    public static String globalUid = null;
    public static String bank_type = "";
    public static String BANK_NAME = "";
    public static String BANK_NAME2 = null;
    public static String IDCARD = "";
    public static String IDCARD2 = "";
    public static String CARDTYPETEXT = "";
    public static String CARDIMG = "";
    public static String DIANPUIMG = "";
    public static String wallet_rb_is_open = "";
    public static String wallet_yst_is_open = "";
    public static String wallet_rb_usable_money = "";
    public static String wallet_yst_usable_money = "";

    // 配置
    public static String isversion = "";
    public static String ISOPEN = "";
    public static String color1 = "";
    public static String color2 = "";
    public static String word1 = "";
    public static String word2 = "";
    public static String word3 = "";

    // 选择器的名称和id
    public static String City = null;
    public static String CITY = null;
    public static String CITY2 = null;
    public static String CITY4 = null;
    public static String CITYCOM = null;
    public static String CITYCOMID = null;
    public static String CITYID = null;
    public static String CITYID2 = null;
    public static String CITYID4 = null;
    public static String CITY_SUPPLY = null;
    public static String CITYID_SUPPLY = null;
    public static String CITY_SHENGCHAN = null;
    public static String CITYID_SHENGCHAN = null;
    public static String ROVINCE = null;
    public static String ROVINCE3 = null;
    public static String ROVINCE4 = null;
    public static String ROVINCECOM = null;
    public static String ROVINCE_SUPPLY = null;
    public static String ROVINCE_SHENGCHAN = null;
    public static String BANKPROVINCE = null;
    public static String BANKCITY = null;
    public static String BANKNAME = null;
    public static String BANKNAME2 = null;
    public static String PNAME = null;
    public static String PNAME3 = null;
    public static String PNAMEID = null;
    public static String PNAMEID3 = null;
    public static String PAREA = null;
    public static String PAREA3 = null;
    public static String PAREAID = null;
    public static String PAREAID3 = null;
    public static String PUNIT = null;
    public static String PUNIT3 = null;
    public static String PUNITID = null;
    public static String PUNITID3 = null;
    public static String PLEAVE = null;
    public static String STATUS = null;
    public static String STATUS2 = null;
    public static String STATUS3 = null;
    public static String STATUSID = null;
    public static String STATUSID2 = null;
    public static String STATUSID3 = null;
    public static String CATEGOR = null;
    public static String CATEGOR2 = null;
    public static String CATEGOR3 = null;
    public static String CATEGOR_SUPPLY = null;
    public static String PNAME_SUPPLY = null;
    public static String PAREA_SUPPLY = null;
    public static String PLEAVE_SUPPLY = null;
    public static String PUNIT_SUPPLY = null;
    public static String quyu_name = "";
    public static String quyu_id = "";
    public static String putong_input = "";
    public static String gongyin_input = "";
    public static String jingxuan_input = "";

    // 身份证识别结果
    public static String id_card_name = null;
    public static String id_card_number = null;
    public static String id_card_adress = null;
    public static String id_card_end_date = null;
    public static String start_date = null;
    public static String end_date = null;

    // 上一个页面（滑动返回动画）
    public static Activity LAST = null;
    /**
     * Starts as an empty InfoBean rather than null, so its getters can be called before anything
     * replaces it.
     */
    public static InfoBean INOFDATE = new InfoBean();
    public static List<AccountInfoBean> ACOUNT_INFO = new ArrayList<>();

    // 字典和列表
    public static List<CategoryBean> CATEGORYLIST = new ArrayList<>();
    /**
     * Rebuilt by RequestSender.httpdata when the dictionary holds "attr_state": after each load,
     * index 0 is a "全部" entry with id "0", followed by the states in response order.
     */
    public static List<CategoryBean> CATEGORYLIST2 = new ArrayList<>();
    public static List<CategoryBean> CARDITEMS = new ArrayList<>();
    /**
     * Rebuilt by RequestSender.getList: a "全部" entry with id "" first, then the wallet's flow
     * types. Unlike CATEGORYLIST2, the all-entry id here is empty.
     */
    public static List<CategoryBean> ZIJING_ITEMS = new ArrayList<>();
    public static List<ProductBean> PRODUCTLIST = new ArrayList<>();
    public static List<ProductBean> PRODUCTLIST2 = new ArrayList<>();
    public static List<PlaceBean> PLACELIST = new ArrayList<>();
    public static List<PlaceBean> PLACELIST2 = new ArrayList<>();
    public static List<unitBean> AREASTLIST = new ArrayList<>();
    /**
     * UNITLIST and FUUNITLIST are replaced by RequestSender.httpdata from "attr_unit" and
     * "furniture_unit"; each unitBean carries only id and name.
     */
    public static List<unitBean> UNITLIST = new ArrayList<>();
    public static List<unitBean> FUUNITLIST = new ArrayList<>();
    /**
     * Replaced by RequestSender.httpdata from "feedback_type", one PurchaseBean (id, name) per
     * entry.
     */
    public static List<PurchaseBean> FEEDBACKLIST = new ArrayList<>();
    /**
     * Filled by RequestSender's trade-type request. Any response with code "1" clears it, even one
     * without a "list", and the follow-up screen opens only when it is non-empty.
     */
    public static List<RealTimeBean> COMTYPELIST = new ArrayList<>();
    /**
     * PRICELIST and HOTLIST come from "price_range" and "hot_search"; each RealTimeBean carries
     * the id twice, as name_id and as realtimestock, and the name as realtimetitle.
     */
    public static List<RealTimeBean> PRICELIST = new ArrayList<>();
    public static List<RealTimeBean> HOTLIST = new ArrayList<>();
    /**
     * Filled by RequestSender.getqbaodate before the transfer screen opens; each ShopBean keeps
     * the wallet's usable money in its level field and its fee rules for both directions.
     */
    public static List<ShopBean> qianbaoitems = new ArrayList<>();
    /**
     * Filled by RequestSender.gettjdate, one ActBean per wallet with its asset and detail amounts
     * in list and list2; realtimeitems2 holds the overall summary amounts.
     */
    public static List<ActBean> realtimeitems = new ArrayList<>();
    public static List<ShopBean> realtimeitems2 = new ArrayList<>();
    public static List<ActBean> putong_projectItems = new ArrayList<>();
    /**
     * The four word lists are filled by RequestSender.check_baseword, chosen by the request key:
     * YST_RECHARGE, RB_RECHARGE, YST_WITHDRAW and RB_WITHDRAW in this field order.
     */
    public static List<String> RECHARGE_WORD = new ArrayList<>();
    public static List<String> RB_RECHARGE_WORD = new ArrayList<>();
    public static List<String> WITHDRAW_WORD = new ArrayList<>();
    public static List<String> RB_WITHDRAW_WORD = new ArrayList<>();
    /**
     * Province names in the order the area response lists them; getprovice clears and rebuilds it
     * together with AREA.
     */
    public static List<String> bankList2 = new ArrayList<>();
    /**
     * Provinces (pid "0") and cities in one flat list, searched by getAreaId. Once it holds
     * entries, getprovice sends no further request.
     */
    public static List<AreaBean> AREA = new ArrayList<>();
    /**
     * Replaced by RequestSender.getbank before the bank chooser opens; each BankBean carries id
     * and bankName.
     */
    public static List<BankBean> BANKLIST = new ArrayList<>();
    public static List<String> images = new ArrayList<>();
    public static List<String> mobileList = new ArrayList<>();
    public static List<String> investList = new ArrayList<>();
    public static List<Activity> ACTIVITYLIST = new ArrayList<>();
    public static List<Activity> ACTIVITYLIST2 = new ArrayList<>();
    public static List<Activity> SUPPLYACTIVITYLIST = new ArrayList<>();
    public static List<Activity> SHOPACTIVITYLIST = new ArrayList<>();
    public static Map<Integer, Boolean> sai_map = new HashMap<>();
    public static Map<Integer, String> sai_map2 = new HashMap<>();

    /**
     * A token is held from the moment a login succeeds until a logout clears it to "".
     */
    private static boolean hasToken() {
        // Both null and "" count as logged out, so neither an unset token nor one cleared at
        // logout passes any of the gates below.
        return GlobalApplication.TOKEN != null && !GlobalApplication.TOKEN.isEmpty();
    }

    /**
     * Shared by validateLoginStatus and by the dialog button of validateLoginStatus3. The calling
     * activity is not finished, so it stays on the back stack under the login screen.
     */
    private static void toLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // 从首页标签进入时登录后回到首页，其余页面登录后返回原页面
        intent.putExtra("page", activity instanceof MainTabActivity2 ? "main" : "shop");
        activity.startActivity(intent);
    }

    /**
     * True when logged in. Otherwise the login screen is opened and false returned.
     */
    public static boolean validateLoginStatus(Activity activity) {
        // Logged in: no screen or dialog is opened and the caller may go on with its action.
        if (hasToken()) {
            return true;
        }
        // Starts the login screen at once; the false result tells the caller to stop its action.
        toLogin(activity);
        return false;
    }

    /**
     * True when logged in. Otherwise a dialog offers the login screen and false is returned.
     */
    public static boolean validateLoginStatus3(final Activity activity) {
        if (hasToken()) {
            return true;
        }
        // No dialog is shown on an activity that is already finishing, since its window is going
        // away; false is returned either way.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage("请先登录后再查看")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Tapping "去登录" leads to the same login screen as validateLoginStatus;
                            // "取消" has no listener and only closes the dialog.
                            toLogin(activity);
                        }
                    }).setNegativeButton("取消", null).show();
        }
        return false;
    }

    /**
     * True when logged in; nothing is shown otherwise.
     */
    public static boolean validateAccountLoginStatus(Activity activity) {
        // Unlike the two gates above, it starts no screen and shows no dialog, so it can be called
        // just to test the state.
        return hasToken();
    }

    /**
     * Gate before an action that needs a verified account. Not logged in opens the login screen.
     * A pending review (user_type "3" person, "4" company) opens the waiting page. An unverified
     * user gets the shared dialog, whose button leads to the real-name choice. Only "1" (person)
     * and "2" (company) pass.
     */
    public static boolean getnext2(final AlertDialog dialog, String name, final Activity activity) {
        // validateLoginStatus has already opened the login screen in this case, so no verification
        // dialog follows.
        if (!validateLoginStatus(activity)) {
            return false;
        }
        // user_type must not be null here, since equals is called on it.
        if (user_type.equals("1") || user_type.equals("2")) {
            return true;
        }
        if (user_type.equals("3") || user_type.equals("4")) {
            Intent intent = new Intent(activity, RealnameResultActivity.class);
            // Tells the waiting page which review is pending: "3" gives the person wait page, "4"
            // the company one.
            intent.putExtra("come", user_type.equals("3") ? "real_person_wait" : "real_company_wait");
            activity.startActivity(intent);
            return false;
        }
        // Only the unverified case reaches here. The pending-review branch above starts its page
        // without this check.
        if (activity.isFinishing()) {
            return false;
        }
        // dialog.show()要在window.setContentView前面
        dialog.show();
        // The caller owns the dialog and may pass the same one on every call; each call shows it
        // again and rebuilds its content.
        dialog.setCancelable(true);
        // Read after show(), then setContentView replaces the AlertDialog's own layout, so every
        // view below is looked up through this window.
        Window window = dialog.getWindow();
        // The layout must hold message1, message2, btn_ok, iv_qux as a LinearLayout and tv_chang;
        // a missing id gives a null view and a NullPointerException below, and another view type a
        // ClassCastException.
        window.setContentView(R.layout.alertdialog_realname);
        // Full screen width, height of the content, centred vertically.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) window.findViewById(R.id.message1)).setText("你尚未实名认证");
        ((TextView) window.findViewById(R.id.message2)).setText("请前往实名认证后再" + name);
        Button ensureBut = window.findViewById(R.id.btn_ok);
        ensureBut.setText("去认证");
        // Closes the dialog before starting the real-name choice, so it does not stay open behind
        // the new screen.
        ensureBut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                activity.startActivity(new Intent(activity, RealnameChooseActivity.class));
            }
        });
        // One listener serves both the close icon and the "暂不认证" text; both only cancel the dialog
        // and start nothing.
        View.OnClickListener cancel = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        };
        ((LinearLayout) window.findViewById(R.id.iv_qux)).setOnClickListener(cancel);
        TextView later = window.findViewById(R.id.tv_chang);
        later.setText("暂不认证");
        later.setOnClickListener(cancel);
        // False in this branch as well: the action may only go on after the user has completed
        // verification and the gate is passed again.
        return false;
    }

    /**
     * Class part of an Object.toString() value, e.g. "a.b.XActivity@1f2e" gives "a.b.XActivity".
     */
    public static String getActivityName(String name) {
        // Cuts at the first '@'; a name without one comes back whole. name must not be null.
        int at = name.indexOf('@');
        return at < 0 ? name : name.substring(0, at);
    }

    /**
     * Id of the province with that name, "" when AREA has none.
     */
    public static String getAreaId(String province) {
        // Linear scan in list order; only entries with pid "0" can match, so a city of the same
        // name is never returned, and the first matching province wins. Before getprovice has
        // filled AREA the result is "".
        for (int i = 0; i < AREA.size(); i++) {
            if (AREA.get(i).getPid().equals("0") && AREA.get(i).getName().equals(province)) {
                return AREA.get(i).getId();
            }
        }
        return "";
    }

    /**
     * Loads provinces and cities into AREA, and the province names into bankList2, once per
     * process: nothing is requested while AREA holds entries.
     */
    public static void getprovice() {
        // Only AREA is checked, so two calls made before the first response both send a request;
        // each response clears the lists before refilling, so no entries are doubled.
        if (AREA.size() > 0) {
            return;
        }
        // getInstance2 ignores the activity and application arguments, which is why null can be
        // passed for both here.
        NetVisitor.getInstance2(new HashMap<String, String>(), null, null,
                "https://member-api.shop.example/m1/index/getArea", "m1", "GETAREA", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        // getField turns a JSON number or string into text, so both 1 and "1" pass
                        // this test.
                        if (result == null || !RequestSender.getField(result, "code").equals("1")) {
                            return;
                        }
                        // "data" may hold an object or a string with JSON text; decodeJsonStr
                        // unwraps the string once, so both end as an object.
                        JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
                        // A response without a list leaves AREA as it was, so while it is still
                        // empty the next getprovice call tries again.
                        if (!data.has("list") || !data.get("list").isJsonArray()) {
                            return;
                        }
                        JsonArray array = data.get("list").getAsJsonArray();
                        // Cleared only after the list is known to be present, so a malformed
                        // response does not wipe earlier contents.
                        AREA.clear();
                        bankList2.clear();
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject object = array.get(i).getAsJsonObject();
                            AreaBean bean = new AreaBean();
                            bean.setId(RequestSender.getField(object, "id"));
                            bean.setName(RequestSender.getField(object, "name"));
                            bean.setPid(RequestSender.getField(object, "pid"));
                            AREA.add(bean);
                            // Provinces have pid "0"; their names go to bankList2 in the same
                            // order as in AREA.
                            if (bean.getPid().equals("0")) {
                                bankList2.add(bean.getName());
                            }
                        }
                    }

                    // A failed request changes nothing: AREA stays empty and the next getprovice
                    // call requests it again.
                    @Override
                    public void failed(IOException e) {
                    }
                });
    }
}
