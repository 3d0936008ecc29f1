/*
 * Builds the account tab of the host activity: it inflates the layout once, wires its tappable
 * rows to click handlers, and loads the signed-in user's profile from the member API. Three things
 * trigger that same profile request (getdate): first creation, pull-to-refresh, and onResume when
 * the shared refresh flags in PublicResources are raised. The response callback fills many static
 * fields in PublicResources and several fields of this fragment, such as bank type, balances and
 * role. Later taps read those values when they build intents for other screens, so what they carry
 * depends on the last successful response. After a successful load for any role except REGISTER,
 * savePhone merges the current account into a JSON list kept in SharedPreferences and mirrors a
 * newest-first copy into PublicResources.ACOUNT_INFO.
 */
package cn.drarenia.regularbuyer.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.ChoosecardFragment;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.activity.LineActivity;
import cn.drarenia.regularbuyer.activity.MyChoiceFragment;
import cn.drarenia.regularbuyer.activity.MyRecivedFragment;
import cn.drarenia.regularbuyer.activity.MyShopsActivity;
import cn.drarenia.regularbuyer.activity.MyWantBuyActivity;
import cn.drarenia.regularbuyer.activity.RealTimePlayActivity;
import cn.drarenia.regularbuyer.activity.SavePwdFragment;
import cn.drarenia.regularbuyer.activity.SettingFragment;
import cn.drarenia.regularbuyer.activity.SupplyDetialActivity;
import cn.drarenia.regularbuyer.activity.SupplyShopActivity;
import cn.drarenia.regularbuyer.activity.meansFragment;
import cn.drarenia.regularbuyer.bank.MoreMoreActivity;
import cn.drarenia.regularbuyer.bank.MoreMoreWebViewFragment;
import cn.drarenia.regularbuyer.bank.ZijinChoose_BeforeActivity;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.realname.RealnamDateActivity;
import cn.drarenia.regularbuyer.realname.RealnameChooseActivity;
import cn.drarenia.regularbuyer.realname.RealnameResultActivity;
import cn.drarenia.regularbuyer.utils.DisplayUtil;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * isTopLevelFragment reports this fragment as a top-level tab. It implements OnRefreshListener so
 * the SwipeRefreshLayout found in initview calls onRefresh on it.
 */
public class MyPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private TextView iv_icon1;
    private Paint tp3, tp, tp2;
    private TextView supply_title, supply_type, huzhuan, tv_total, tv_benjin, tv_lixi, tv_recharge, tv_withdraw, tv_tansfer;
    private TextView qianbo_title;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1, mRadioButton2, mRadioButton3;
    /**
     * Holds the inflated view for the fragment's lifetime. onCreateView reuses it, so inflation,
     * initview and the first profile request run only once per fragment instance.
     */
    View rootView;
    View layout;
    private ImageView mImageView;
    private float mCurrentCheckedRadioLeft;
    private int width;
    private TextView phoneTv, nameTv;
    private ImageView usericon, shop_type;
    private String seekid, paypwd, lockpwd;
    private SwipeRefreshLayout swipeLayout;
    private int page = 1;    //默认第几页
    private Intent intent, intent1, intent2, intent3;
    private LinearLayout has_public, want_public, baojia_center, helpcenter, realname, about, ll_no_real;
    /**
     * The host activity, cast in onCreateView. Every launch, dialog, loading indicator and
     * preference lookup goes through it, so the fragment must be attached to a MainTabActivity2 or
     * the cast throws.
     */
    private MainTabActivity2 main;
    private Gson gson2;
    private XRefreshView refreshView;
    private RecyclerView lv_main;
    private List<ActBean> projectItems = new ArrayList<ActBean>();
    /**
     * bank_type and rb_bank_type start as empty strings, so intents built before the first
     * response carry "" for them. The other strings here stay null until getdate succeeds.
     */
    private String bank_type = "", user_bank_type, user_bank_status, contract_status, ordinary_usable_money, special_usable_money, user_role, is_supplier, has_store, real_id, myshop_type, wallet_type,rb_bank_type="";
    public TextView main_choose_city;
    /**
     * One full-screen AlertDialog reused for the contact dialog and handed to
     * PublicResources.getnext2 at every gated navigation.
     */
    private AlertDialog dialog;
    /**
     * Read only by getrole, which treats a null value as allowing the action.
     */
    private String my_role;

    private RadioButton jingxuan, putong;
    /**
     * The wallet tab in view, either 精选 or 普通. The radio listener sets it, and getdate re-applies
     * it so a refresh keeps the user's tab unless PublicResources.FINDISREFRESH resets it to 精选.
     */
    private String choose = "精选";
    private LinearLayout ll_choose, rootview6;
    private ImageView ll_shop_real;

    /**
     * The posted purchase request from the last profile response. The has_public click listener
     * reads it when tapped, so it always uses the newest loaded values.
     */
    private JsonObject seek_obj;
    private View rootview3, rootview4;

    /**
     * Role list from the profile. Only the exact value SPECIAL_BUYER unlocks the 精选 wallet switch.
     */
    private String roles;
    private View view1, view2, view3;
    private ViewPager viewPager;

    /**
     * 防抖动
     * 抽象类
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于500毫秒
        private static final int MIN_CLICK_DELAY_TIME = 500;
        /**
         * Starts at 0, so the first click always passes. Each listener instance keeps one time for
         * all the views it serves, so a tap on one row also blocks a tap on a different row within
         * the window.
         */
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            // Worked example: clicks at 1000 ms and 1300 ms give a gap of 300, so the second is
            // dropped. A click at 1600 ms gives a gap of 600, which is at least 500, so it passes.
            long currentTime = System.currentTimeMillis();
            long delayTime = 500L;
            if (currentTime - lastClickTime >= delayTime) {
                // The time is updated only for accepted clicks, so dropped clicks do not extend
                // the blocked window.
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        /**
         * Called only for clicks that pass the 500 ms gap check in onClick.
         */
        public abstract void onMultiClick(View v);
    }

    /**
     * The shared debounced handler for most rows on the page. It picks the target screen from the
     * clicked view's id and starts it through the host activity.
     */
    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {


            switch (v.getId()) {
                case R.id.rl_head2:
                    // When PublicResources.getnext2 returns false, the handler returns before
                    // building any intent. The label passed in names the action being attempted,
                    // and the shared dialog is handed over with it.
                    if (!PublicResources.getnext2(dialog, "查看资料", main)) {
                        return;
                    }
                    intent = new Intent(main, meansFragment.class);
                    main.startActivity(intent);
                    break;
                case R.id.my_financial_management:
                    intent = new Intent(main, RealTimePlayActivity.class);
                    main.startActivity(intent);
                    break;
                case R.id.my_choice_shop:
                    if (!PublicResources.getnext2(dialog, "查看精选交易", main)) {
                        return;
                    }
                    intent = new Intent(main, MyChoiceFragment.class);
                    main.startActivity(intent);
                    break;
                case R.id.my_shop_back:
                    if (!PublicResources.getnext2(dialog, "查看收回", main)) {
                        return;
                    }
                    intent = new Intent(main, MyRecivedFragment.class);
                    main.startActivity(intent);
                    break;
                case R.id.ll_my_bangzu:
                    intent = new Intent(main, CommonWebViewActivity2.class);
                    // The help centre opens in the generic web view screen, which receives its
                    // address and page title as the url and title extras.
                    intent.putExtra("url", "https://m.shop.example/mobile/information/help");
                    intent.putExtra("title", "帮助中心");
                    startActivity(intent);
                    break;
                case R.id.dianpu_baoj:
                    if (!PublicResources.getnext2(dialog, "查看足迹", main)) {
                        return;
                    }
                    intent = new Intent(main, LineActivity.class);
                    // Each list screen opened from this page gets lastpage set to 0.
                    intent.putExtra("lastpage", 0);
                    main.startActivity(intent);
                    break;
                case R.id.ll_my_shezhi:
                    intent = new Intent(main, SettingFragment.class);
                    main.startActivity(intent);
                    break;
                case R.id.ll_my_lianxi:
                    // Opens the contact dialog built in showDialog2. This path has no getnext2
                    // gate.
                    showDialog2();
                    break;
                case R.id.ll_bao_zijing:
                    if (!PublicResources.getnext2(dialog, "查看资金账户", main)) {
                        return;
                    }
                    intent = new Intent(main, ZijinChoose_BeforeActivity.class);
                    // These three extras hold whatever the last successful getdate stored.
                    // contract_status is still null before the first load.
                    intent.putExtra("contract_status", contract_status);
                    intent.putExtra("bank_type", bank_type);
                    intent.putExtra("rb_bank_type", rb_bank_type);
                    startActivity(intent);
                    break;
                case R.id.ll_bao_anquan:
                    intent = new Intent(main, SavePwdFragment.class);
                    // The security screen gets both bank type fields under names that differ from
                    // the field names: user_type carries bank_type and rb_user_type carries
                    // rb_bank_type.
                    intent.putExtra("user_bank_type", user_bank_type);
                    intent.putExtra("user_type", bank_type);
                    intent.putExtra("rb_user_type", rb_bank_type);
                    main.startActivity(intent);
                    break;
                case R.id.rl_bao_mp:
                    if (!PublicResources.getnext2(dialog, "查看名片", main)) {
                        return;
                    }
                    intent = new Intent(main, ChoosecardFragment.class);
                    intent.putExtra("lastpage", 0);
                    main.startActivity(intent);
                    break;
                case R.id.ll_realname:
                    // Routes on the auth_status copied into PublicResources.user_type by getdate.
                    // 0 opens the verification chooser, 3 opens the pending result page, and 4
                    // opens the failure result page. Other values, including the verified 1 and 2,
                    // start nothing from this row; the badge listener in initview covers those.
                    switch (PublicResources.user_type) {
                        case "0":
                            //进入选择实名
                            intent = new Intent(main, RealnameChooseActivity.class);
                            main.startActivity(intent);
                            break;

                        case "3":
                            //个人审核中
                            intent = new Intent(main, RealnameResultActivity.class);
                            // The come extra selects which state the result screen shows.
                            intent.putExtra("come", "real_person_wait");
                            main.startActivity(intent);
                            break;
                        case "4":
                            //认证失败
                            intent = new Intent(main, RealnameResultActivity.class);
                            intent.putExtra("come", "fail");
                            main.startActivity(intent);

                            break;
                    }
                    break;


                case R.id.btn_public:
                    // Posting a new purchase request is gated like the other protected actions.
                    if (!PublicResources.getnext2(dialog, "发布求购", main)) {
                        return;
                    }
                    intent = new Intent(main, SupplyShopActivity.class);
                    main.startActivity(intent);
                    break;
                case R.id.ll_dingdan:
                    if (!PublicResources.getnext2(dialog, "查看订单", main)) {
                        return;
                    }
                    intent = new Intent(main, MyShopsActivity.class);
                    intent.putExtra("lastpage", 0);
                    main.startActivity(intent);
                    break;
                case R.id.ll_myshop:
                    if (!PublicResources.getnext2(dialog, "查看求购", main)) {
                        return;
                    }
                    intent = new Intent(main, MyWantBuyActivity.class);
                    intent.putExtra("lastpage", 0);
                    main.startActivity(intent);
                    break;
                // Four rows share the orders path and are gated under the same orders label.
                case R.id.ll_dd_weifu:
                case R.id.ll_dd_yichu:
                case R.id.my_supply_shop:
                case R.id.my_supply_xianhuo:
                    if (!PublicResources.getnext2(dialog, "查看订单", main)) {
                        return;
                    }
                    // When the category list is already loaded, the static supply filters and
                    // selection lists are reset, so the orders screen opens without leftover
                    // choices from an earlier search.
                    if (PublicResources.CATEGORYLIST2.size() > 0) {
                        PublicResources.CITY_SUPPLY = null;
                        PublicResources.ROVINCE_SUPPLY = null;
                        PublicResources.CATEGOR_SUPPLY = null;
                        PublicResources.PNAME_SUPPLY = null;
                        PublicResources.PAREA_SUPPLY = null;
                        PublicResources.PLEAVE_SUPPLY = null;
                        PublicResources.PUNIT_SUPPLY = null;
                        PublicResources.mobileList.clear();
                        PublicResources.mobileid = "";
                        PublicResources.investList.clear();

                        intent = new Intent(main, MyShopsActivity.class);
                        intent.putExtra("lastpage", 0);
                        main.startActivity(intent);
                    } else {
                        // With no categories loaded yet, RequestSender.httpdata is called instead,
                        // and this tap starts no screen.
                        RequestSender.httpdata(main);
                    }
                    break;
                case R.id.iv_vip:
                    // getrole blocks this case for the role other and for suppliers whose
                    // has_store is 0.
                    if (!getrole("开通VIP")) {
                        return;
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = this.rootView;

        // A view can have only one parent, so the cached view is detached from its old container
        // before the framework adds it again. Otherwise addView would throw an
        // IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.mypage_layout, container, false);
            //生成布局
            main = (MainTabActivity2) this.getActivity();
            DisplayMetrics dm = new DisplayMetrics();
            main.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screen width in pixels is captured once, when the view is first inflated.
            width = dm.widthPixels;
            // Created once with the full-screen dialog style. showDialog2 and the getnext2 gates
            // reuse this same instance.
            dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
            initview(rootView);
            // When MYISREFRESH is already set, onResume, which runs right after this, calls
            // getdate anyway. Skipping the call here avoids sending two identical requests.
            if (!PublicResources.MYISREFRESH) {
                getdate();
            }
        }
        return rootView;
    }

    /**
     * Shows the loading dialog and posts an empty parameter map to the user-info endpoint through
     * NetVisitor, tagged with module m3 and action getUserInfo. Both callbacks dismiss the dialog
     * and stop the swipe spinner, so every path ends the loading state.
     */
    private void getdate() {
        main.showLoadingDialog();
        HashMap<String, String> param = new HashMap<>();
        NetVisitor.getInstance2(param, main, main.getApplication(),
                "https://member-api.shop.example/m3/account/getUserInfo", "m3", "getUserInfo",
                new NetVisitor.MyNetCall2() {

                    private String business_status;

                    @Override
                    public void success(JsonObject result) throws IOException {
                        main.dismissLoadingDialog();

                        // The spinner is stopped for every response, including error codes, before
                        // the code is examined.
                        swipeLayout.setRefreshing(false);
                        // Gson's toString of a JSON number 1 is "1", but a JSON string "1" prints
                        // with quotes. This check therefore matches only a numeric code, while the
                        // 120010 branch uses getAsString and matches either form.
                        if (result != null && result.get("code").toString().equals("1")) {
                            PublicResources.MYISREFRESH = false;

                            // Each nested object is turned back into JSON text and parsed again by
                            // RequestSender.decodeJsonStr. After that, RequestSender.getField
                            // reads the single values from them.
                            JsonObject userInfo = RequestSender.decodeJsonStr(result.get("data").toString());
                            Log.i("center", result.get("data").toString() + "");
                            JsonObject wallets = RequestSender.decodeJsonStr(userInfo.get("wallets").toString());//钱包
                            JsonObject user_bank = RequestSender.decodeJsonStr(userInfo.get("user_bank").toString());//获取银行卡信息
                            JsonObject rb_bank_info = RequestSender.decodeJsonStr(userInfo.get("rb_bank_info").toString());//获取瑞宝的银行卡信息
                            // Identity and card fields are copied into PublicResources statics so
                            // other screens can read them without another request.
                            PublicResources.BANK_NAME2 = RequestSender.getField(userInfo, "legal_person_name");
                            PublicResources.IDCARD2 = RequestSender.getField(userInfo, "idcard");
                            //获取各种账户信息
                            PublicResources.IDCARD = RequestSender.getField(user_bank, "card_num");
                            PublicResources.CARDTYPETEXT = RequestSender.getField(user_bank, "cardType");
                            PublicResources.BANK_NAME = RequestSender.getField(user_bank, "name");
                            // These two bank types feed the funds-account and security-settings
                            // intents built in typeOnclick.
                            rb_bank_type = RequestSender.getField(rb_bank_info, "bank_type");
                            bank_type = RequestSender.getField(user_bank, "bank_type");
                            PublicResources.bank_type = bank_type;
                            //营业信息
                            if (userInfo.has("business_card")) {
                                JsonObject business_card = RequestSender.decodeJsonStr(userInfo.get("business_card").toString());//营业执照信息
                                business_status = RequestSender.getField(business_card, "status");
                                PublicResources.business_status = business_status;
                            }
                            //遍历瑞宝和盈时通数据
                            if (userInfo.has("wallet_Info")) {
                                JsonObject wallet_Info = RequestSender.decodeJsonStr(userInfo.get("wallet_Info").toString());//钱包信息
                                if (wallet_Info.has("wallet_rb")) {
                                    JsonObject wallet_rb = RequestSender.decodeJsonStr(wallet_Info.get("wallet_rb").toString());//rb信息
                                    PublicResources.wallet_rb_usable_money = RequestSender.getField(wallet_rb, "usable_money");
                                    PublicResources.wallet_rb_is_open = RequestSender.getField(wallet_rb, "is_open");
                                    String mobilephone = RequestSender.getField(wallet_rb, "mobilephone");
                                    PublicResources.rb_mobile = RequestSender.getField(wallet_rb, "mobilephone");
                                }
                                if (wallet_Info.has("wallet_yst")) {
                                    JsonObject wallet_yst = RequestSender.decodeJsonStr(wallet_Info.get("wallet_yst").toString());//yst信息
                                    PublicResources.wallet_yst_usable_money = RequestSender.getField(wallet_yst, "usable_money");
                                    PublicResources.wallet_yst_is_open = RequestSender.getField(wallet_yst, "is_open");
                                    PublicResources.yst_mobile = RequestSender.getField(wallet_yst, "mobilephone");
                                }
                            }

                            // When a posted request exists, its summary card replaces the
                            // empty-state block. A new click listener is attached on each refresh,
                            // so the card always opens the latest seek id.
                            if (userInfo.has("seek")) {
                                String seek = userInfo.get("seek").toString();
                                seek_obj = RequestSender.decodeJsonStr(seek);
                                want_public.setVisibility(View.GONE);
                                has_public.setVisibility(View.VISIBLE);
                                seekid = RequestSender.getField(seek_obj, "id");
                                has_public.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(main, SupplyDetialActivity.class);
                                        intent.putExtra("sid", seekid);
                                        String chinese_status = RequestSender.getField(seek_obj, "chinese_status");
                                        intent.putExtra("type", chinese_status);
                                        intent.putExtra("title", RequestSender.getField(seek_obj, "title"));
                                        // The detail screen receives an empty info extra from this
                                        // entry point.
                                        intent.putExtra("info", "");
                                        main.startActivity(intent);
                                    }
                                });
                                supply_title.setText(RequestSender.getField(seek_obj, "title"));
                                supply_type.setText(RequestSender.getField(seek_obj, "chinese_status"));
                                // The status text is orange for 异常 and red for 已关闭. Every other
                                // status uses the buy_bule455 colour.
                                if (RequestSender.getField(seek_obj, "chinese_status").equals("异常")) {
                                    supply_type.setTextColor(ContextCompat.getColor(main, R.color.org));
                                } else if (RequestSender.getField(seek_obj, "chinese_status").equals("已关闭")) {
                                    supply_type.setTextColor(ContextCompat.getColor(main, R.color.red));
                                } else {
                                    supply_type.setTextColor(ContextCompat.getColor(main, R.color.buy_bule455));
                                }
                            } else {
                                has_public.setVisibility(View.GONE);
                                want_public.setVisibility(View.VISIBLE);
                            }
                            //待收本息
                            if (!RequestSender.getField(wallets, "duein_capital").equals("-")) {
                                tv_benjin.setText(RequestSender.getField(wallets, "duein_capital"));
                            }
                            if (!RequestSender.getField(wallets, "duein_premium").equals("-")) {
                                tv_lixi.setText(RequestSender.getField(wallets, "duein_premium"));
                            }
                            PublicResources.MAPURL = RequestSender.getField(userInfo, "headImg_gain");
                            PublicResources.PHONE = RequestSender.getField(userInfo, "mobilePhone");
                            // Both balances are kept in fields. The radio listener and the
                            // wallet-tab logic below choose which one tv_total shows.
                            contract_status = RequestSender.getField(user_bank, "contract_status");
                            ordinary_usable_money = RequestSender.getField(userInfo, "ordinary_usable_money");
                            special_usable_money = RequestSender.getField(userInfo, "special_usable_money");
                            real_id = RequestSender.getField(userInfo, "id");
                            user_bank_type = RequestSender.getField(userInfo, "user_bank_type");
                            user_bank_status = RequestSender.getField(userInfo, "user_bank_status");
                            PublicResources.REAL_ID = real_id;
                            PublicResources.REAL_NAME = RequestSender.getField(userInfo, "realname");
                            PublicResources.REALNAMEID = RequestSender.getField(userInfo, "code");
                            // auth_status drives both the stored user_type and the header. 2 shows
                            // the company badge, 1 shows the personal badge, and 0, 3 and 4 show
                            // the unverified notice with a masked phone. Any other value leaves
                            // the header as it was.
                            PublicResources.user_type = RequestSender.getField(userInfo, "auth_status");
                            switch (RequestSender.getField(userInfo, "auth_status")) {

                                case "2":
                                    //公司认证
                                    phoneTv.setText(PublicResources.REAL_NAME);
                                    //添加实名认证标航
                                    ll_no_real.setVisibility(View.GONE);
                                    ll_shop_real.setVisibility(View.VISIBLE);
                                    ll_shop_real.setBackground(ContextCompat.getDrawable(main, R.drawable.buy_comp));

                                    break;
                                case "1":
                                    //个人认证
                                    phoneTv.setText(PublicResources.REAL_NAME);
                                    //添加实名认证标航
                                    ll_no_real.setVisibility(View.GONE);
                                    ll_shop_real.setVisibility(View.VISIBLE);
                                    ll_shop_real.setBackground(ContextCompat.getDrawable(main, R.drawable.buy_person));
                                    break;

                                case "0":
                                    iv_icon1.setText("未认证");
                                    // The mask keeps the first three and last three characters
                                    // with " **** " between them. For example, an 11-character
                                    // value ABCDEFGHIJK becomes "ABC **** IJK". Numbers of 7
                                    // characters or fewer leave phoneTv unchanged.
                                    if (PublicResources.PHONE.length() > 7) {
                                        phoneTv.setText(PublicResources.PHONE.substring(0, 3) + " **** " + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 3, PublicResources.PHONE.length()));
                                    }
                                    //添加实名认证标航
                                    ll_shop_real.setVisibility(View.GONE);
                                    ll_no_real.setVisibility(View.VISIBLE);
                                    break;

                                case "3":
                                    iv_icon1.setText("未认证");
                                    if (PublicResources.PHONE.length() > 7) {
                                        phoneTv.setText(PublicResources.PHONE.substring(0, 3) + " **** " + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 3, PublicResources.PHONE.length()));
                                    }
                                    //添加实名认证标航
                                    ll_shop_real.setVisibility(View.GONE);
                                    ll_no_real.setVisibility(View.VISIBLE);
                                    break;

                                case "4":
                                    iv_icon1.setText("未认证");
                                    if (PublicResources.PHONE.length() > 7) {
                                        phoneTv.setText(PublicResources.PHONE.substring(0, 3) + " **** " + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 3, PublicResources.PHONE.length()));
                                    }
                                    //添加实名认证标航
                                    ll_shop_real.setVisibility(View.GONE);
                                    ll_no_real.setVisibility(View.VISIBLE);
                                    break;
                            }
                            roles = RequestSender.getField(userInfo, "roles");
                            PublicResources.ROLES = RequestSender.getField(userInfo, "roles");
                            // Special buyers get the wallet switch. A raised FINDISREFRESH flag
                            // forces the tab back to 精选 before the styling is applied.
                            if (roles.equals("SPECIAL_BUYER")) {
                                ll_choose.setVisibility(View.VISIBLE);
                                if (PublicResources.FINDISREFRESH) {
                                    choose = "精选";
                                }

                                if (choose.equals("精选")) {
                                    // setChecked also fires the radio group's listener when the
                                    // checked id changes, so that listener applies the same
                                    // styling a second time. The explicit styling below covers the
                                    // case where the id did not change.
                                    jingxuan.setChecked(true);
                                    jingxuan.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_half_myleft));
                                    putong.setBackground(null);
                                    jingxuan.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                                    putong.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
                                    jingxuan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 用黑体字来显示文本

                                    putong.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 用普通字来显示文本

                                    rootview6.setVisibility(View.VISIBLE);
                                    rootview3.setVisibility(View.GONE);
                                    rootview4.setVisibility(View.GONE);
                                    qianbo_title.setText("精选钱包");
                                    // The transfer button is shown only in 精选 mode, and only here.
                                    // The radio listener does not touch its visibility, so it
                                    // keeps whatever getdate last set.
                                    huzhuan.setVisibility(View.VISIBLE);
                                    tv_total.setText(special_usable_money);
                                } else {
                                    putong.setChecked(true);
                                    putong.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_half_myright));
                                    jingxuan.setBackground(null);
                                    putong.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                                    jingxuan.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
                                    putong.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 用黑体字来显示文本

                                    jingxuan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 用普通字来显示文本

                                    rootview3.setVisibility(View.VISIBLE);
                                    rootview4.setVisibility(View.VISIBLE);
                                    rootview6.setVisibility(View.GONE);
                                    qianbo_title.setText("普通钱包");
                                    huzhuan.setVisibility(View.GONE);
                                    tv_total.setText(ordinary_usable_money);
                                }
                            } else {
                                // Users without the special role are always put on the 普通 wallet,
                                // with the switch hidden and the ordinary balance shown.
                                putong.setChecked(true);
                                choose = "普通";
                                ll_choose.setVisibility(View.GONE);
                                rootview3.setVisibility(View.VISIBLE);
                                rootview4.setVisibility(View.VISIBLE);
                                rootview6.setVisibility(View.GONE);
                                qianbo_title.setText("普通钱包");
                                huzhuan.setVisibility(View.GONE);
                                tv_total.setText(ordinary_usable_money);
                                putong.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_half_myright));
                                jingxuan.setBackground(null);
                                putong.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                                jingxuan.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
                                putong.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 用黑体字来显示文本

                                jingxuan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 用普通字来显示文本

                            }


                            // Both flags are cleared so onResume does not reload again until
                            // another screen raises them.
                            PublicResources.MYISREFRESH = false;
                            PublicResources.FINDISREFRESH = false;
                            shop_type.setBackground(null);
                            DownImage.displayRoundImage(PublicResources.MAPURL, usericon, main);
                            // The single-valued role field, which is separate from roles, decides
                            // this. Accounts whose role is REGISTER are not written to the saved
                            // account list.
                            if (!RequestSender.getField(userInfo, "role").equals("REGISTER")) {
                                savePhone();
                            }
                        } else if (result!=null&&result.get("code").getAsString().equals("120010")) {
                            DownImage.displayRoundImage("", usericon, main);
                            nameTv.setText("");
                            shop_type.setVisibility(View.GONE);
                        }

                    }

                    // On network failure only the loading state is cleared. Fields and statics
                    // keep the values from the last success.
                    @Override
                    public void failed(IOException e) {
                        main.dismissLoadingDialog();

                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Looks up the views and attaches listeners. It must run before getdate, because the response
     * callback writes straight into the views stored here.
     */
    private void initview(View rootView) {

        swipeLayout = rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colours.
        swipeLayout.setColorScheme(R.color.home_golden2, R.color.home_goldenf7b,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        LinearLayout ll_head = rootView.findViewById(R.id.ll_head);

        RelativeLayout rl_head2 = rootView.findViewById(R.id.rl_head2);
        rl_head2.setOnClickListener(typeOnclick);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ll_head.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH pixels, so it starts below the
        // transparent status bar that onResume sets up.
        layoutParams2.setMargins(0, PublicResources.TOPH, 0, 0);

        RadioGroup rg_choose = rootView.findViewById(R.id.rg_choose);

        jingxuan = rootView.findViewById(R.id.tv_jingxuan);
        putong = rootView.findViewById(R.id.tv_putong);
        ll_choose = rootView.findViewById(R.id.ll_choose);

        // Switching the wallet tab updates choose, swaps the bold and colour styling between the
        // two buttons, and toggles the panels. rootview6 holds the 精选 funds, and rootview3 and
        // rootview4 hold the ordinary ones. The balances come from the last getdate; before that
        // they are null, and setText shows an empty total.
        rg_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.tv_jingxuan == checkedId) {
                    choose = "精选";

                    jingxuan.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_half_myleft));
                    putong.setBackground(null);
                    jingxuan.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                    putong.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
                    jingxuan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 用黑体字来显示文本

                    putong.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 用普通字来显示文本

                    rootview6.setVisibility(View.VISIBLE);
                    rootview3.setVisibility(View.GONE);
                    rootview4.setVisibility(View.GONE);
                    qianbo_title.setText("精选钱包");
                    tv_total.setText(special_usable_money);
                } else if (R.id.tv_putong == checkedId) {
                    choose = "普通";
                    putong.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shape_half_myright));
                    jingxuan.setBackground(null);
                    putong.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                    jingxuan.setTextColor(ContextCompat.getColor(main, R.color.home_black666));
                    putong.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 用黑体字来显示文本
                    jingxuan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 用普通字来显示文本
                    rootview3.setVisibility(View.VISIBLE);
                    rootview4.setVisibility(View.VISIBLE);
                    rootview6.setVisibility(View.GONE);
                    qianbo_title.setText("普通钱包");
                    tv_total.setText(ordinary_usable_money);
                }
            }
        });
        LinearLayout ll_toqianbao = rootView.findViewById(R.id.ll_toqianbao);
        ll_toqianbao.setOnClickListener(typeOnclick);
        LinearLayout my_supply_shop = rootView.findViewById(R.id.my_supply_shop);
        my_supply_shop.setOnClickListener(typeOnclick);
        LinearLayout my_supply_xianhuo = rootView.findViewById(R.id.my_supply_xianhuo);
        my_supply_xianhuo.setOnClickListener(typeOnclick);

        LinearLayout dianpu_baoj = rootView.findViewById(R.id.dianpu_baoj);
        dianpu_baoj.setOnClickListener(typeOnclick);
        LinearLayout ll_dingdan = rootView.findViewById(R.id.ll_dingdan);
        ll_dingdan.setOnClickListener(typeOnclick);
        TextView ll_myshop = rootView.findViewById(R.id.ll_myshop);
        ll_myshop.setOnClickListener(typeOnclick);
        LinearLayout ll_my_shezhi = rootView.findViewById(R.id.ll_my_shezhi);
        ll_my_shezhi.setOnClickListener(typeOnclick);
        baojia_center = rootView.findViewById(R.id.ll_baojia);
        baojia_center.setOnClickListener(typeOnclick);
        usericon = rootView.findViewById(R.id.iv_account_info_user_icon);
        phoneTv = rootView.findViewById(R.id.tv_account_info_phone);
        nameTv = rootView.findViewById(R.id.tv_account_info_username);
        shop_type = rootView.findViewById(R.id.iv_shop_type);
        supply_title = rootView.findViewById(R.id.tv_title);
        supply_type = rootView.findViewById(R.id.tv_type);
        // huzhuan and tv_tansfer are looked up from the same id, so both fields point to one view.
        huzhuan = rootView.findViewById(R.id.tv_tansfer);
        tv_total = rootView.findViewById(R.id.tv_money_total);
        tv_benjin = rootView.findViewById(R.id.tv_benjin);
        tv_lixi = rootView.findViewById(R.id.tv_lixi);
        tv_recharge = rootView.findViewById(R.id.tv_recharge);
        tv_recharge.setOnClickListener(typeOnclick);
        tv_withdraw = rootView.findViewById(R.id.tv_withdraw);
        tv_withdraw.setOnClickListener(typeOnclick);
        tv_tansfer = rootView.findViewById(R.id.tv_tansfer);
        tv_tansfer.setOnClickListener(typeOnclick);

        // rootview6 is the only 精选 panel. rootview3 and rootview4 are shown together for the 普通
        // wallet.
        rootview6 = rootView.findViewById(R.id.rootview6);//精选交易资金
        qianbo_title = rootView.findViewById(R.id.tv_qianbo_title);
        rootview3 = rootView.findViewById(R.id.rootview3);
        rootview4 = rootView.findViewById(R.id.rootview4);
        LinearLayout ll_bao_zijing = rootView.findViewById(R.id.ll_bao_zijing);//资金账户
        LinearLayout ll_bao_anquan = rootView.findViewById(R.id.ll_bao_anquan);//安全设置
        RelativeLayout rl_bao_mp = rootView.findViewById(R.id.rl_bao_mp);//名片
        ll_bao_zijing.setOnClickListener(typeOnclick);
        ll_bao_anquan.setOnClickListener(typeOnclick);
        rl_bao_mp.setOnClickListener(typeOnclick);
        LinearLayout ll_dd_weifu = rootView.findViewById(R.id.ll_dd_weifu);//我的订单
        LinearLayout ll_dd_yichu = rootView.findViewById(R.id.ll_dd_yichu);
        ll_dd_weifu.setOnClickListener(typeOnclick);
        ll_dd_yichu.setOnClickListener(typeOnclick);
        LinearLayout ll_my_lianxi = rootView.findViewById(R.id.ll_my_lianxi);//联系我们
        ll_my_lianxi.setOnClickListener(typeOnclick);
        LinearLayout ll_my_bangzu = rootView.findViewById(R.id.ll_my_bangzu);//帮助中心
        ll_my_bangzu.setOnClickListener(typeOnclick);
        LinearLayout tozijin = rootView.findViewById(R.id.ll_tozijin);//资金详情入口
        tozijin.setOnClickListener(typeOnclick);


        //添加会员标航
        ImageView iv_vip = rootView.findViewById(R.id.iv_vip);
        iv_vip.setOnClickListener(typeOnclick);
        iv_icon1 = rootView.findViewById(R.id.iv_icon1);
        realname = rootView.findViewById(R.id.ll_realname);
        ll_shop_real = rootView.findViewById(R.id.ll_shop_real);
        // The verification badge has its own listener, without the debounce. Unlike the
        // ll_realname row, it also handles the verified statuses 1 and 2, opening the verification
        // data screen with a matching user_type extra.
        ll_shop_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (PublicResources.user_type) {
                    case "0":
                        //进入选择实名
                        intent = new Intent(main, RealnameChooseActivity.class);
                        startActivity(intent);
                        break;
                    case "3":
                        //个人审核中
                        intent = new Intent(main, RealnameResultActivity.class);
                        intent.putExtra("come", "real_person_wait");
                        startActivity(intent);
                        break;
                    case "4":
                        //认证失败
                        intent = new Intent(main, RealnameResultActivity.class);
                        intent.putExtra("come", "real_company_wait");
                        startActivity(intent);
                        break;
                    case "1":

                        //进入个人实名
                        intent = new Intent(main, RealnamDateActivity.class);
                        intent.putExtra("come", "home");
                        intent.putExtra("user_type", "1");
                        startActivity(intent);
                        break;
                    case "2":
                        //进入企业实名
                        intent = new Intent(main, RealnamDateActivity.class);
                        intent.putExtra("come", "home");
                        intent.putExtra("user_type", "2");
                        startActivity(intent);
                        break;
                }


            }
        });
        ll_no_real = rootView.findViewById(R.id.ll_no_real);
        // The unverified-notice row goes through the debounced handler's ll_realname case.
        realname.setOnClickListener(typeOnclick);


        // getdate switches between these two blocks depending on whether the profile holds a
        // posted request.
        has_public = rootView.findViewById(R.id.my_has_public);
        want_public = rootView.findViewById(R.id.my_want_public);
        Button btn_public = rootView.findViewById(R.id.btn_public);
        btn_public.setOnClickListener(typeOnclick);
        // The three entry rows come from one item layout with shared child ids. That is why each
        // icon and label is looked up inside its own parent view.
        View financialView = rootView.findViewById(R.id.my_financial_management);//实时监控入口
        ImageView iv_item_img = financialView.findViewById(R.id.iv_item_img);
        TextView tv_item_text = financialView.findViewById(R.id.tv_item_text);
        iv_item_img.setImageResource(R.drawable.my_realtime_buy);
        tv_item_text.setText("实时监控");
        financialView.setOnClickListener(typeOnclick);
        View choiceView = rootView.findViewById(R.id.my_choice_shop);//精选交易入口
        ImageView iv_item_img1 = choiceView.findViewById(R.id.iv_item_img);
        TextView tv_item_text1 = choiceView.findViewById(R.id.tv_item_text);
        iv_item_img1.setImageResource(R.drawable.my_trade_buy);
        tv_item_text1.setText("精选交易");
        choiceView.setOnClickListener(typeOnclick);

        View backView = rootView.findViewById(R.id.my_shop_back);//收回服务入口
        ImageView iv_item_img3 = backView.findViewById(R.id.iv_item_img);
        TextView tv_item_text3 = backView.findViewById(R.id.tv_item_text);
        iv_item_img3.setImageResource(R.drawable.my_reback_buy);
        tv_item_text3.setText("收回服务");
        backView.setOnClickListener(typeOnclick);

    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped at once and no request is sent, so stored
        // values stay as they were.
        if (!MainTabActivity2.isNetworkAvailable()) {
            swipeLayout.setRefreshing(false);
            return;
        }
        getdate();
    }

    private void showDialog2() {
        // Nothing is shown while the host activity is finishing, because a dialog cannot be
        // attached to a window that is being torn down.
        if (main.isFinishing()) {
            return;
        }
        // The shared dialog may still be open from an earlier call. It is cancelled first and then
        // shown fresh.
        if (dialog.isShowing())
            dialog.cancel();
        dialog.show();
        // With cancelling disabled, back and outside taps do nothing. Only the close row or the
        // call button dismisses the dialog.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // The custom layout is set on the window after show(). AlertDialog installs its own layout
        // when first shown, so setting content afterwards makes this layout replace it.
        window.setContentView(R.layout.alertdialog23);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the phone permission granted, the dialer opens with the service number and
                // the dialog closes. Otherwise the dialog closes and MainTabActivity2.show3 is
                // called with CALL.
                if (main.hasPermission("android.permission.CALL_PHONE")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                    // The dialer intent also carries FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.cancel();
                } else {
                    dialog.cancel();
                    MainTabActivity2.show3(main, "CALL");
                }
            }
        });
    }


    /**
     * Returns false when my_role is other, or when it is SUPPLIER and has_store equals 0. It
     * returns true in every other case, including when either field is null.
     */
    private boolean getrole(String show) {

        if (my_role != null && my_role.equals("other")) {
            return false;
        } else if (my_role != null && my_role.equals("SUPPLIER")) {
            if (has_store != null && has_store.equals("0")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the immersive bar on each resume: a transparent white status bar, the
        // background-coloured navigation bar, and ImmersionBar's automatic dark status-bar icons
        // with 0.2f.
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .navigationBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Sets the fixed login label on each resume. savePhone later stores it in the account
        // record's status.
        PublicResources.LOGIN_STATUS = "普通卖家";
        // Reloads the profile when another screen raised either refresh flag. getdate clears both
        // flags after a successful load.
        if (PublicResources.FINDISREFRESH || PublicResources.MYISREFRESH) {
            getdate();
        }
        // When the grey-home flag is set, DisplayUtil.changcolor is applied to the activity with
        // 1.0f.
        if (PublicResources.SET_HOME_GREY) {
            DisplayUtil.changcolor(1.0f, main);
        }
    }


    /**
     * Requests the contract-signing form. On a numeric or string code of 1, it places the returned
     * url, the form data as a Bundle and the Signcontract origin tag in MoreMoreWebViewFragment's
     * static fields, then starts MoreMoreActivity.
     */
    protected void http() {
        HashMap<String, String> param = new HashMap<>();
        NetVisitor.getInstance2(param, main, main.getApplication(),
                "https://member-api.shop.example/m1/Userbank/signContract", "m1", "SIGNCONTRACT",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        if (result != null && result.get("code").getAsString().equals("1")) {
                            JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
                            // The statics are written before startActivity, so they are already in
                            // place when MoreMoreActivity starts.
                            MoreMoreWebViewFragment.URL = data.get("url").getAsString();
                            // Concatenating with "" turns the JSON element into its text form,
                            // which is what decodeRespAsBundle takes.
                            MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(data.get("data") + "");
                            MoreMoreWebViewFragment.comefrome = "Signcontract";
                            Intent intent = new Intent(main, MoreMoreActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });
    }

    /**
     * Working copy of the saved account list. savePhone replaces it with the parsed preference
     * value whenever one exists; when none does, it keeps its earlier in-memory contents.
     */
    ArrayList<AccountInfoBean> arrayList2 = new ArrayList<>();
    //当前用户下标
    private int curr = -1;
    private AccountInfoBean accountInfoBean;

    /**
     * Loads the saved account list and finds the current account by real id. It then chooses a
     * lock password, drops entries matching this account, and appends a fresh record. Finally it
     * writes the de-duplicated list to the acc_info file, and a flat profile of the current
     * account to person_info.
     */
    private void savePhone() {
        curr = -1;
        gson2 = new Gson();
        // acc_info holds the whole account list as JSON under accinfo. person_info holds key-value
        // fields for the current account only.
        SharedPreferences sp = main.getSharedPreferences("acc_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor headEditor = main.getSharedPreferences("person_info", Context.MODE_PRIVATE).edit();
        accountInfoBean = new AccountInfoBean();
        String ACCINFO = sp.getString("accinfo", null);
        //拿到已存数据的值
        if (ACCINFO != null) {
            // Gson needs a TypeToken to parse into a generic list of AccountInfoBean.
            java.lang.reflect.Type listType = new TypeToken<List<AccountInfoBean>>() {
            }.getType();
            arrayList2 = gson2.fromJson(ACCINFO, listType);
        }
        // 找到当前登录用户的下标
        if (arrayList2.size() > 0) {

            // The loop has no break, so when several entries share the real id, the last matching
            // index wins.
            for (int i = 0; i < arrayList2.size(); i++) {
                Log.i("itcast", arrayList2.get(i).getPhone() + arrayList2.get(i).getReal_id());
                if (arrayList2.get(i).getReal_id() != null && arrayList2.get(i).getReal_id().equals(PublicResources.REAL_ID)) {
                    curr = i;
                    Log.i("XING", curr + "顶我");
                }
            }
        }


        //取存过的锁屏密码，如果存过密码则写入，如果没有关闭的标记，如果没有关闭的标记则获取这个账户中的的密码，如果都没有则为空
        byte[] bytes = getDataList2("mimas");
        if (bytes != null) {
            if (PublicResources.CLOSELOCK) {
                // Gson writes a byte array as a JSON array of numbers; for example, bytes 1 and 2
                // become the text [1,2].
                lockpwd = gson2.toJson(getDataList2("mimas"));
                PublicResources.CLOSELOCK = false;
            } else {
                if (curr > -1 && arrayList2.get(curr).getLockpwd() != null) {
                    lockpwd = arrayList2.get(curr).getLockpwd();
                } else {
                    lockpwd = null;
                }

            }

        } else {
            if (curr > -1 && arrayList2.get(curr).getLockpwd() != null && !arrayList2.get(curr).getLockpwd().isEmpty()) {
                Log.i("XING", curr + "当前mimas");
                lockpwd = arrayList2.get(curr).getLockpwd();
            } else {
                lockpwd = null;
            }
        }

        Log.i("XING", "检查2" + (lockpwd != null));

        //如果这个帐号已经有存储的数据，则删除
        if (arrayList2.size() > 0) {
            for (int i = 0; i < arrayList2.size(); i++) {
                if (arrayList2.get(i).getReal_id().equals(PublicResources.REAL_ID) | arrayList2.get(i).getPhone().equals(PublicResources.PHONE)) {
                    arrayList2.remove(i);
                }

            }
        }

        //存header
        accountInfoBean.setReal_id(PublicResources.REAL_ID);
        accountInfoBean.setPhone(PublicResources.PHONE);
        accountInfoBean.setHead(PublicResources.MAPURL);
        accountInfoBean.setToken(GlobalApplication.TOKEN);
        accountInfoBean.setLockpwd(lockpwd);
        accountInfoBean.setIslogin(true);//存入登陆状态
        accountInfoBean.setStatus(PublicResources.LOGIN_STATUS);//存入什么帐号
        accountInfoBean.setTitle(PublicResources.REAL_NAME);
        // haslock is set only when a lock password was chosen. Otherwise the record keeps the
        // bean's default for that field.
        if (lockpwd != null) {
            accountInfoBean.setHaslock(true);//存入是否设置了锁屏密码
        }
        // The file is cleared before writing, so no keys from a previously signed-in account
        // remain. commit writes synchronously before the list is saved.
        headEditor.clear();
        headEditor.putString("head", PublicResources.MAPURL);
        headEditor.putString("name", PublicResources.REAL_NAME);
        headEditor.putString("real_id", PublicResources.REAL_ID);
        headEditor.putString("user_type", PublicResources.user_type);
        headEditor.putString("phone", PublicResources.PHONE);
        headEditor.putString("role", PublicResources.ROLES);

        headEditor.commit();
        arrayList2.add(accountInfoBean);//写入存储的数据
        // getSingle returns a new list, so reversing it leaves arrayList2 untouched. Example:
        // stored [A, B] plus new C gives ACOUNT_INFO [C, B, A], while preferences keep [A, B, C].
        PublicResources.ACOUNT_INFO = getSingle(arrayList2);//去掉重复的数据，并倒序

        Collections.reverse(PublicResources.ACOUNT_INFO);


        SharedPreferences.Editor editor = main.getSharedPreferences("acc_info", Context.MODE_PRIVATE).edit();


        editor.putString("accinfo", new Gson().toJson(getSingle(arrayList2)));

        editor.commit();
        //保存完后设为false
        PublicResources.CLOSELOCK = false;

        // Logs each saved entry that matches the current real id.
        for (int i = 0; i < arrayList2.size(); i++) {
            if (arrayList2.get(i).getReal_id().equals(PublicResources.REAL_ID)) {
                Log.i("XING", "储存" + arrayList2.get(i).getPhone() + " " + arrayList2.get(i).getReal_id() + " " + arrayList2.get(i).getTitle());
            }
        }

    }

    //获取 存的密码
    public byte[] getDataList2(String tag) {

        SharedPreferences mSp = main.getSharedPreferences("mima", Context.MODE_PRIVATE);
        String strJson = mSp.getString(tag, null);
        Log.i("itcast", (strJson != null) + "mimas");
        if (strJson == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(strJson, new TypeToken<byte[]>() {
        }.getType());
    }

    // 去重
    public static ArrayList<AccountInfoBean> getSingle(ArrayList<AccountInfoBean> list) {
        ArrayList<AccountInfoBean> tempList = new ArrayList<AccountInfoBean>();   //存放筛选结果
        ListIterator<AccountInfoBean> it = list.listIterator();
        while (it.hasNext()) {
            AccountInfoBean obj = it.next();
            if (!tempList.contains(obj)) {
                tempList.add(obj);
            }
        }
        return tempList;
    }

    /**
     * Always true, which marks this fragment as a top-level tab for whatever code in BaseFragment
     * or the host reads it.
     */
    @Override
    public boolean isTopLevelFragment() {
        return true;
    }
}
