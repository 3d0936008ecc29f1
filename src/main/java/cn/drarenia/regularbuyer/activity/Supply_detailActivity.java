/*
 * Shows the details of one supply listing. onCreate reads the listing id and a few display values
 * from the launching intent, and initUI puts them on screen. getinfo then fetches the full record
 * by that id, overwrites those texts, chooses the wood or furniture attribute panel and lays out
 * the images. The seller fields that getinfo stores are read later by the card link in initUI and
 * by show, which getlianxiinfo opens after a login check to present contact details and a dial
 * button. Each new instance finishes older running entries with the same activity name in
 * PublicResources.SUPPLYACTIVITYLIST, adds itself there, and removes itself in onDestroy.
 */
package cn.drarenia.regularbuyer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.image.PreviewDelActivity;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.FrescoUtils;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.Requester;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.AligbTextView;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView2;
import cn.drarenia.regularbuyer.view.WarpLinearLayout;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Supply_detailActivity extends BaseActivity2{


    private ImageView back;
    private TextView tv_title;
    private AligbTextView tv_description;
    private TextView tv_goutong;
    private TextView tv_liulan;
    private TextView tv_date;
    private TextView tv_adress;
    private VolleyRoundImageView2 image;
    private TextView tv_name,content_name,tv_money,tv_unit;
    private TextView tv_num;
    /**
     * Starts as the intent's "name" extra and is replaced by the server's "name" in getinfo. That
     * value is later sent to the card screen as its "title".
     */
    private String name;
    private String title;
    private String price;
    private String unit;
    private String info;
    private String city;
    private String count;
    private String storeType;
    private String shopId;
    /**
     * Supply quantity. The intent value is shown first and is then overwritten by the server's
     * "number" field in getinfo.
     */
    private String num;
    private RelativeLayout rl_root;
    private WarpLinearLayout searchLast;
    private AlertDialog dialog;
    /**
     * Replaced in getinfo by the server's "has_unit" field before it is ever read. "1" shows the
     * price with a "/unit" suffix and the is_money view; any other value hides both.
     */
    private String haspwd;
    private TextView is_money;
    /**
     * Screen width in pixels, measured in onCreate. ScrollViewLayout uses it to size each
     * thumbnail.
     */
    private int width;
//    图片
    ArrayList<String> realtimeitems = new ArrayList<>();
    /**
     * Copy of every image path, passed to the preview screen as a Serializable list. It is cleared
     * and refilled on each thumbnail click so it always matches realtimeitems.
     */
    List list2 = new ArrayList<>();

    private SimpleDraweeView user_icon;

    /**
     * Attribute panels: getinfo makes exactly one of them visible, depending on supply_type.
     */
    private LinearLayout mucai,jiaju;

    private TextView fanwei,zhuying,quyu,chandi,pingming,xingtai,dengji;

    private AligbTextView hangy,guige;

    private TextView leibie,caizhi,shenchandi,fengge,jiaju_guige;

    /**
     * Made visible by gethetong when the server answers with code 10169 or 10170.
     */
    private LinearLayout ll_dzhet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_supply_detail);

        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();

        // shopId is the listing id sent as "id" to both the detail endpoint and the consult
        // endpoint.
        shopId = getIntent().getStringExtra("shopId");

        num = getIntent().getStringExtra("num");

        haspwd = getIntent().getStringExtra("haspwd");

        title = getIntent().getStringExtra("title");

        name = getIntent().getStringExtra("name");

        price = getIntent().getStringExtra("price");

        unit = getIntent().getStringExtra("unit");

        info = getIntent().getStringExtra("info");

        city = getIntent().getStringExtra("city");

        count = getIntent().getStringExtra("count");

        storeType = getIntent().getStringExtra("storeType");

        // Reads the physical screen width once; thumbnails computed later depend on this value
        // being set before getinfo's callback runs.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        Window dialogWindow = getWindow();

        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One full-screen-styled dialog is created here and reused, by show for the contact popup
        // and by Requester.showDialog3 for the join prompt.
        dialog = new AlertDialog.Builder(Supply_detailActivity.this,R.style.Dialog_Fullscreen).create();

        // Views are bound before getinfo starts, so its asynchronous callback can write into them.
        initUI();

        getinfo();

        // Finishes any other live instance whose PublicResources.getActivityName result equals
        // this one's, so the same detail screen does not stack.
        if(PublicResources.SUPPLYACTIVITYLIST.size() > 0){
            int supply_size = PublicResources.SUPPLYACTIVITYLIST.size();
            for (int i = 0; i < supply_size; i++) {
                // Null entries and entries that are already finishing are skipped, so finish() is
                // not called twice.
                if (PublicResources.SUPPLYACTIVITYLIST.get(i) != null && PublicResources.SUPPLYACTIVITYLIST.get(i).isFinishing() == false) {
                    String a = PublicResources.getActivityName(Supply_detailActivity.this.toString());
                    String b = PublicResources.getActivityName(PublicResources.SUPPLYACTIVITYLIST.get(i).toString());
                    if (a.equals(b)) {
                        PublicResources.SUPPLYACTIVITYLIST.get(i).finish();
                    }
                }
            }
        }
        // Added only after the loop, so the loop can never finish this new instance itself.
        PublicResources.SUPPLYACTIVITYLIST.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removing itself keeps the shared static list from holding a destroyed activity.
        PublicResources.SUPPLYACTIVITYLIST.remove(this);
        super.onDestroy();
    }

    private void initUI() {
        View view = findViewById(R.id.in_project_head);

        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH pixels, since setMargins takes pixel
        // values.
        lp2.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);

        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_head_title = view.findViewById(R.id.tv_head_title);
        tv_head_title.setText("供应信息");


        View view1 = findViewById(R.id.view_base2);

        // An alpha of 25 out of 255 makes this background about ten percent opaque.
        view1.getBackground().setAlpha(25);

        TextView pay = findViewById(R.id.tv_pay);


//        联系方式
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The contact request is sent only when PublicResources.validateLoginStatus3
                // returns true.
                if(!PublicResources.validateLoginStatus3(Supply_detailActivity.this)){

                    return;

                }else{

                    getlianxiinfo();

                }
            }
        });

        tv_title = findViewById(R.id.tv_title);

        tv_name = findViewById(R.id.tv_name);

        content_name = findViewById(R.id.tv_content_name);

        tv_money = findViewById(R.id.tv_money);

        is_money = findViewById(R.id.is_money);

        tv_unit = findViewById(R.id.tv_unit);

        tv_num = findViewById(R.id.tv_num);

        tv_description = findViewById(R.id.tv_size);

        tv_adress = findViewById(R.id.tv_adress);

        tv_goutong = findViewById(R.id.tv_goutong);

        tv_liulan = findViewById(R.id.tv_liulan);

        tv_date = findViewById(R.id.tv_date);


        fanwei = findViewById(R.id.reback_fanwei);

        zhuying = findViewById(R.id.reback_zhuying);

        hangy = findViewById(R.id.reback_hangye);

        // Industry and specification texts are right-aligned through the custom AligbTextView.
        hangy.setAlign(AligbTextView.Align.ALIGN_RIGHT);

        quyu = findViewById(R.id.reback_quyu);

        chandi = findViewById(R.id.reback_chandi);

        pingming = findViewById(R.id.reback_name);

        xingtai = findViewById(R.id.reback_xingtai);

        dengji = findViewById(R.id.reback_dengji);

        guige = findViewById(R.id.reback_guige);

        guige.setAlign(AligbTextView.Align.ALIGN_RIGHT);

        leibie = findViewById(R.id.reback_leibie);

        caizhi = findViewById(R.id.reback_caizhi);

        shenchandi = findViewById(R.id.reback_shenchandi);

        fengge = findViewById(R.id.reback_fengge);

        jiaju_guige = findViewById(R.id.reback_jiaju_guige);


        mucai = findViewById(R.id.ll_mucai);

        jiaju = findViewById(R.id.ll_jiaju);


        user_icon = findViewById(R.id.iv_account_info_user_icon);


        image = findViewById(R.id.iv_image);
        searchLast  = findViewById(R.id.warp);

        // Extras may be missing, so each text is set only when present. getinfo later overwrites
        // most of these with server values; for example, tv_name ends up holding the server's
        // name.
        if(title != null){
            tv_name.setText(title);
        }

        if(name != null){

            tv_title.setText(name);

        }

        if(city != null){

            // For a city extra "X", the text becomes "X交货".
            tv_adress.setText(city + "交货");

        }

        if(count != null){

            tv_goutong.setText("沟通" + count);

        }

        if(num != null){

            tv_num.setText("供应量: " + num);

        }

        if(info != null){


            tv_description.setText(info);

        }

        LinearLayout ll_join = findViewById(R.id.ll_join);

        ll_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the shared dialog so the join prompt reuses the same window as the
                // contact popup.
                Requester.showDialog3(Supply_detailActivity.this,dialog);

            }
        });

        RelativeLayout rl_tonext = findViewById(R.id.rl_tonext);

        rl_tonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These extras come from fields that getinfo fills. Before getinfo succeeds, the
                // ones joined with a become the text "null" through string concatenation, while
                // the others pass a real null.
                Intent intent = new Intent(Supply_detailActivity.this,AboutStoreCardAcitivty.class);
                String a ="";
                intent.putExtra("address",addressdetil);
                intent.putExtra("shopId",business_card_id);
                intent.putExtra("title", name);
                intent.putExtra("name",business_range);
                intent.putExtra("contact_name",contact_name);
                intent.putExtra("trade_type",trade_type);
                intent.putExtra("head",a+logo_img);
                intent.putExtra("is_show_phoe",a+is_show_phoe);
                intent.putExtra("phone",a+phone);
                intent.putExtra("records_count",a+records_count);
                intent.putExtra("collect_count",a+collect_count);
                startActivity(intent);

            }
        });

    }

//    获取联系方式
    private void show(String businessName,String business_phone,String businessAddress) {
        // The network callback can arrive after the user has left, so no dialog is shown on a
        // finishing activity.
        if(isFinishing()){
            return ;
        }

        // The custom layout is installed only after show(), so it replaces the content the
        // AlertDialog set up itself.
        dialog.show();
        dialog.setCancelable(false);

        Window window = dialog.getWindow();

        window.setContentView(R.layout.alertdialog22);

        // The popup spans the full width but takes only the height its content needs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER_VERTICAL);

        TextView btnOK = window.findViewById(R.id.tv_bank_card_no);

        TextView message2 = window.findViewById(R.id.message2);

        ImageView user_icon = window.findViewById(R.id.iv_account_info_user_icon);

        // logo_img is set by getinfo. If it is still null, the layout's default icon stays.
        if(logo_img != null){

            DownImage.displayRoundImage5(logo_img,user_icon,Supply_detailActivity.this,R.drawable.my_head_xiaolan2);

        }

        TextView message3 = window.findViewById(R.id.message3);

        TextView message4 = window.findViewById(R.id.message4);

        TextView tv_card_name = window.findViewById(R.id.tv_card_name);

        // trade_type comes from getinfo, so the title reads "<business name>·<trade type>".
        tv_card_name.setText(businessName + "·" + trade_type);

        if(contact_name != null){

            message2.setText(contact_name);

        }

//        手机号
        if(!business_phone.equals("-")){

            // "1" shows the full number. Any other value masks it to the first three and last four
            // characters, so the number must have at least four characters for the substring
            // calls.
            if("1".equals(is_show_phoe)){

                message3.setText(business_phone);

            }else {

                // Example: "13812345678" gives str_bofore "138" and str_after "5678", shown as
                // "138****5678".
                String str_after = business_phone.substring(business_phone.length()-4,business_phone.length());

                String str_bofore = business_phone.substring(0,3);

                String zhongjian = "****";

                message3.setText(str_bofore + zhongjian + str_after);

            }

        }

        message4.setText(businessAddress);

        // Despite its id, this text view shows the business range from getinfo, not a button
        // label.
        btnOK.setText(business_range);

        LinearLayout ll_qux = window.findViewById(R.id.iv_qux);

        ll_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button ok = window.findViewById(R.id.btn_ok);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "0" means the seller hid the contact, so only a toast appears and the dialog
                // stays open.
                if("0".equals(is_show_phoe)){

                    UIUtils.showToast("商家已隐藏联系方式");
                    return;

                }else {

                    if (hasPermission(Manifest.permission.CALL_PHONE)) {

                        // Stores the number in PublicResources.CALL_PHONE, then opens the dialer
                        // with the number filled in. ACTION_DIAL does not place the call itself.
                        PublicResources.CALL_PHONE = business_phone;
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + business_phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.cancel();

                    } else {

                        // Without the CALL_PHONE permission the popup is closed first, then show3
                        // is invoked with "CALL".
                        dialog.cancel();

                        show3(Supply_detailActivity.this, "CALL");

                    }
                }
            }
        });

    }
    /**
     * Posts an empty request to the contract register endpoint with a loading dialog. The answer
     * only matters for codes 10169 and 10170, which reveal ll_dzhet; code "1" changes nothing.
     */
    private void gethetong(){

        Map<String,String> taskInfo = new HashMap<>();

        final String tag = "MYHEADIMGEDIT";

        showLoadingDialog();

        NetVisitor.getInstance2(taskInfo,this,this.getApplication(),"https://member-api.supplier.example/m1/contract/register","m1", tag, new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObject) throws IOException {

                // The loading dialog is dismissed before the null check, so it also closes when
                // the response is empty.
                dismissLoadingDialog();

                if(jsonObject==null){

                    return;

                }

                if(jsonObject.get("code").getAsString().equals("1")){

                }else if(jsonObject.get("code").getAsString().equals("10169")){

                    ll_dzhet.setVisibility(View.VISIBLE);

                } else if(jsonObject.get("code").getAsString().equals("10170")){

                    ll_dzhet.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void failed(IOException e) {

                dismissLoadingDialog();

            }
        });

    }

    //    返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches finish the activity. The back-slide animation is added only when
        // PublicResources.LAST is not null.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(PublicResources.LAST== null){
                finish();
                return true;
            }
            finish();
            overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Seller and card fields filled by getinfo and read by show and the card click handler. Each
     * stays null until the first successful detail response.
     */
    private String facade_img_url,logo_img,is_show_phoe,records_count,collect_count,business_card_id,business_range,trade_type,phone,contact_name;
    private String addressdetil;
    /**
     * Built as province, two spaces, city; for example "A" and "B" give "A  B".
     */
    private String address;
//    获取供应详情
    private void getinfo(){

        // Requests the listing by shopId and, on code "1", fills every detail view, stores the
        // seller fields, and chooses among three image layouts. On failure it only dismisses the
        // loading dialog.
        Map<String,String> taskInfo = new HashMap<>();

        final String tag = "creatinginfo";

        showLoadingDialog();

        taskInfo.put("id",shopId);

        NetVisitor.getInstance2(taskInfo,this,this.getApplication(), "https://member-api.supplier.example/m2/supply/detail","m2", tag, new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                // Set to true on every successful response, before its content is checked.
                PublicResources.VERSIONUP = true;
                dismissLoadingDialog();

                if(jsonObject==null){

                    return;

                }

                if(jsonObject.get("code").getAsString().equals("1")){

                    // The "data" element is turned back into a string and decoded by
                    // RequestSender.decodeJsonStr before any field is read.
                    final JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());

                    final JsonArray company_info = data.get("imgs").getAsJsonArray();

                    tv_date.setText(RequestSender.getField(data,"createTime"));

                    // An empty business_range is replaced by a fixed placeholder sentence, and the
                    // same value feeds zhuying, the popup and the card screen.
                    if(!RequestSender.getField(data,"business_range").isEmpty()){

                        business_range = RequestSender.getField(data,"business_range");
                    }else {
                        business_range = "这个主人比较懒，还没有填写哦";
                    }

                    zhuying.setText(business_range);

                    haspwd = RequestSender.getField(data,"has_unit");

                    num = RequestSender.getField(data,"number");

                    business_card_id = RequestSender.getField(data,"business_card_id");

                    address = RequestSender.getField(data,"card_province")+"  " + RequestSender.getField(data,"card_city");

                    trade_type = RequestSender.getField(data,"trade_type_cn");

                    hangy.setText(trade_type);

                    if(num != null){

                        tv_num.setText("供应量: " + num);

                    }


                    name =  RequestSender.getField(data,"name");
                    contact_name = RequestSender.getField(data,"contact_name");
                    phone = RequestSender.getField(data,"phone");

                    if(name != null){

                        tv_name.setText(name);

                    }

                    city = RequestSender.getField(data,"city");

                    if(city != null){

                        tv_adress.setText(city + "交货");

                    }

                    count = RequestSender.getField(data,"count");

                    facade_img_url = RequestSender.getField(data,"facade_img_url");

                    if(count != null){

                        tv_goutong.setText("沟通" + count);

                    }

                    // The browse count is both shown and kept in records_count for the card
                    // screen.
                    String browse_records_count = RequestSender.getField(data,"browse_records_count");

                    tv_liulan.setText("浏览" + browse_records_count);

                    records_count = RequestSender.getField(data,"browse_records_count");

                    is_show_phoe = RequestSender.getField(data,"is_show_phoe");

                    if(contact_name != null){

                        content_name.setText(contact_name);

                    }


                    collect_count = RequestSender.getField(data,"card_collect_count");

                    if(!RequestSender.getField(data,"address").isEmpty()){

                        addressdetil =  RequestSender.getField(data,"address");
                    }else {
                        addressdetil = "这个主人比较懒，还没有填写哦";
                    }

                    fanwei.setText(addressdetil);

                    // price and unit come from the intent extras, not from the response. With
                    // has_unit "1", price "120" and unit "吨", the texts become "120" and "/吨" at
                    // 18dip; otherwise the unit is blank and the price is drawn at 17dip.
                    if(haspwd.equals("1")){

                        tv_unit.setText("/" + unit);

                        tv_money.setText(price);

                        is_money.setVisibility(View.VISIBLE);

                        tv_money.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

                    }else {

                        tv_unit.setText("");

                        tv_money.setText(price);

                        is_money.setVisibility(View.GONE);

                        tv_money.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);

                    }

                    tv_description.setText(RequestSender.getField(data,"description"));

                    // supply_type "1" shows the wood panel with area, place, wood name, state,
                    // level and specs. Any other value shows the furniture panel.
                    if(RequestSender.getField(data,"supply_type").equals("1")){

//                        木材

                        jiaju.setVisibility(View.GONE);

                        mucai.setVisibility(View.VISIBLE);


                        quyu.setText(RequestSender.getField(data,"attr_area"));

                        chandi.setText(RequestSender.getField(data,"attr_place"));

                        pingming.setText(RequestSender.getField(data,"attr_woodname"));

                        xingtai.setText(RequestSender.getField(data,"attr_state"));

                        dengji.setText(RequestSender.getField(data,"attr_level"));

                        guige.setText(RequestSender.getField(data,"specs"));

                    }else {

//                        家具
                        mucai.setVisibility(View.GONE);

                        jiaju.setVisibility(View.VISIBLE);

                        leibie.setText(RequestSender.getField(data,"attr_furniturecategory"));

                        caizhi.setText(RequestSender.getField(data,"attr_material"));

                        // The origin is shown as province and city separated by a single space.
                        shenchandi.setText(RequestSender.getField(data,"from_province")+" "+ RequestSender.getField(data,"from_city"));

                        fengge.setText(RequestSender.getField(data,"attr_style"));

                        jiaju_guige.setText(RequestSender.getField(data,"specs"));

                    }

                    // The logo view is given a hierarchy with an 80-pixel corner radius before its
                    // URI is set, so the image loads already rounded.
                    if(RequestSender.getField(data, "logo_img") != null){

                        logo_img = RequestSender.getField(data, "logo_img");

                        RoundingParams roundingParams = new RoundingParams();
                        roundingParams.setCornersRadius(80);
                        GenericDraweeHierarchyBuilder builder =
                                new GenericDraweeHierarchyBuilder(getResources());
                        GenericDraweeHierarchy hierarchy = builder
                                .build();
                        hierarchy.setRoundingParams(roundingParams);
                        user_icon.setHierarchy(hierarchy);

                        user_icon.setImageURI(RequestSender.getField(data, "logo_img"));
                    }


                    // Cleared first so that a repeated getinfo call does not append the same paths
                    // twice.
                    realtimeitems.clear();
                    int length5 = company_info.size();
                    for (int i = 0; i < length5; i++) {

                        ShopBean img = new ShopBean();

                        JsonObject _img = company_info.get(i).getAsJsonObject();

                        realtimeitems.add(RequestSender.getField(_img, "img_path"));

                    }


                    // Two or three images: all of them go into the grid. More than three: only the
                    // first three go in. Zero or one: the single large image view is used instead.
                    if(realtimeitems.size()>1&&realtimeitems.size()<4){

                        image.setVisibility(View.GONE);

                        searchLast.setVisibility(View.VISIBLE);

                        ScrollViewLayout(Supply_detailActivity.this, realtimeitems, searchLast);


                    }else if(realtimeitems.size() > 3){

                        // Example: with 5 paths only indexes 0–2 are laid out, and
                        // ScrollViewLayout adds a "+2" badge to the third tile.
                        ArrayList<String> list = new ArrayList<>();

                        for(int i = 0; i < 3; i++){
                            list.add(realtimeitems.get(i));
                        }

                        image.setVisibility(View.GONE);

                        searchLast.setVisibility(View.VISIBLE);

                        ScrollViewLayout(Supply_detailActivity.this, list, searchLast);

                    }else{

                        image.setVisibility(View.VISIBLE);

                        searchLast.setVisibility(View.GONE);

                        // With an empty list, realtimeitems.get(0) throws and the catch block
                        // absorbs it. The large view then stays visible with only its placeholder
                        // hierarchy.
                        try {

                            ProgressBarDrawable mBackgroundDrawable = new ProgressBarDrawable();
                            mBackgroundDrawable.setBarWidth(2);

                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                                    .setFadeDuration(100)
                                    .setPlaceholderImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                                    .setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                                    .build();

                            image.setHierarchy(hierarchy);

                            // Requests a 300×300 thumbnail of the first path through
                            // FrescoUtils.showThumb.
                            FrescoUtils.showThumb(Supply_detailActivity.this, image, realtimeitems.get(0), 300, 300);

                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(Supply_detailActivity.this, PreviewDelActivity.class);
                                    // The preview always receives the whole path list, opened at
                                    // index 0.
                                    intent.putExtra("images", realtimeitems);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("come", "supply");
                                    startActivity(intent);
                                }
                            });

                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {

                dismissLoadingDialog();

            }
        });
    }
    /**
     * Rebuilds the grid from the given paths: one inflated tile per path, sized from the screen
     * width, with its own click handler into the preview.
     */
    private void ScrollViewLayout(final Activity context, ArrayList<String> images, WarpLinearLayout lay_gallery) {
        // Old tiles are removed first, so calling this again replaces the grid instead of adding
        // to it.
        lay_gallery.removeAllViews();
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        if (images != null && images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {

                final int finalI = i;
                View view = mLayoutInflater.inflate(R.layout.search_choose_item6, lay_gallery, false);

                VolleyRoundImageView2 iv_real_title = view.findViewById(R.id.tv_real_title);

                TextView tv_more = view.findViewById(R.id.tv_more);

                // The badge counts images beyond the third from the full realtimeitems list, not
                // from images. Example: 7 paths show "+4" on tile index 2.
                if(i == 2&&realtimeitems.size() > 3){

                    tv_more.setVisibility(View.VISIBLE);

                    tv_more.setText("+" + (realtimeitems.size()-3));

                }else {

                    tv_more.setVisibility(View.GONE);

                }

                // rl_root is reassigned for every tile. The listener attached below binds to the
                // current tile's view, so each tile keeps its own handler.
                rl_root = view.findViewById(R.id.rl_root);

                lay_gallery.post(new Runnable() {
                    @Override
                    public void run() {
                        final int lastRowY = lay_gallery.getHeight();
                        final int width = lay_gallery.getWidth();
                    }
                });

                // 每个缩略图宽高均为（屏幕宽 - 90dp）的三分之一
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_root.getLayoutParams();
                // Three tiles share the width left after 90dp. For example, on a 1080-pixel screen
                // where 90dp comes to 270 pixels, each tile is (1080 − 270) / 3 = 270 pixels
                // square.
                linearParams.height = (width - DensityUtil.dip2px(Supply_detailActivity.this, 90)) / 3;
                linearParams.width = (width - DensityUtil.dip2px(Supply_detailActivity.this, 90)) / 3;

                rl_root.setLayoutParams(linearParams);

                ProgressBarDrawable mBackgroundDrawable = new ProgressBarDrawable();
                mBackgroundDrawable.setBarWidth(2);

                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setFadeDuration(100)
                        .setPlaceholderImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                        .setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                        .build();

                iv_real_title.setHierarchy(hierarchy);


                FrescoUtils.showThumb(Supply_detailActivity.this, iv_real_title, images.get(i), 300, 300);

                // Each click sends all image paths, not just the visible three, opened at the
                // tapped tile's index finalI.
                rl_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        list2.clear();

                        list2.addAll(realtimeitems);

                        Intent intent = new Intent(context, PreviewDelActivity.class);
                        intent.putExtra("images", (Serializable) list2);
                        intent.putExtra("position", finalI);
                        intent.putExtra("come","supply");
                        context.startActivity(intent);

                    }
                });

                lay_gallery.addView(view);
            }
        }
    }

    /**
     * Asks the consult endpoint about shopId and, on code "1", passes the business name, phone and
     * address to show. Contact details therefore depend on getinfo having already filled logo_img,
     * contact_name, trade_type and is_show_phoe.
     */
    private void getlianxiinfo(){

        Map<String,String> taskInfo = new HashMap<>();

        final String tag = "consult";

        showLoadingDialog();

        taskInfo.put("id",shopId);

        NetVisitor.getInstance2(taskInfo,this,this.getApplication(),"https://member-api.supplier.example/m2/supply/consult","m2", tag, new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                PublicResources.VERSIONUP = true;
                // The loading dialog is closed before the null check, so a null response still
                // clears it.
                dismissLoadingDialog();

                if(jsonObject==null){

                    return;

                }

                if(jsonObject.get("code").getAsString().equals("1")){

                    final JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());


                    String businessName = RequestSender.getField(data, "business_name");

                    String business_phone = RequestSender.getField(data, "business_phone");

                    String businessAddress = RequestSender.getField(data,"business_address");

                    // show runs inside the network callback, so the contact popup only appears
                    // after the response arrives.
                    show(businessName,business_phone,businessAddress);

                }
            }

            @Override
            public void failed(IOException e) {

                dismissLoadingDialog();

            }
        });
    }
}
