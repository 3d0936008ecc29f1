/*
 * Fills a shop details screen from fields that the hosting AdvancedPlayActivity already holds. The
 * layout is inflated once and cached, and later onCreateView calls reuse that cached view.
 * initview reads the activity's fields directly, so they must be set before this fragment first
 * creates its view. httpreq posts an id to a detail endpoint and, when the response code is "0",
 * decodes the "params" string with RequestSender. gettype turns a card-type string into a Chinese
 * label.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AdvancedPlayActivity;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FragmentItem3 extends Fragment {

    private View rootView;
    private TextView quyu,name,adress,style,leave,specs,unit,workCity2,hasshui,hastime,tv_open,comname,comTrade,comScale,comphone,comyyzz,fuzai,farname
            ,farId,farIdtype,phone, personid, job, shouru, workCity, hascar, hashome, idType, yongtu;
    private ImageView iv_open;
    private LinearLayout see_more;
    private LinearLayout ll_more;
    private LinearLayout jianjie,commeny,person;
    private TextView tv_info1,age,marry,xingz,sax,zhenxin,hangye,qita;
    boolean flag=false;
    private AdvancedPlayActivity main;
    private String shopcategory,vaule;
    private WebView webView;
    private ListView repay_record;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call and is kept in rootView. On later calls the
        // cached view is detached from its old parent first, because an Android View can have only
        // one parent and adding it again would throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.xq_borrower_details, container, false);
            // The cast requires the host to be AdvancedPlayActivity; any other host throws
            // ClassCastException here.
            main = (AdvancedPlayActivity) getActivity();
            initview(rootView);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initview(View rootview) {
        jianjie = rootview.findViewById(R.id.ll_jianjie);
        tv_info1 = rootview.findViewById(R.id.tv_info1);
        quyu = rootview.findViewById(R.id.tv_quyu);
        name = rootview.findViewById(R.id.tv_name);
        adress = rootview.findViewById(R.id.tv_adress);
        style = rootview.findViewById(R.id.tv_xingtai);
        leave = rootview.findViewById(R.id.tv_leavel);
        specs = rootview.findViewById(R.id.tv_idType);
        unit = rootview.findViewById(R.id.tv_unit);
        workCity2 = rootview.findViewById(R.id.tv_workCity);
        hasshui = rootview.findViewById(R.id.tv_hasshui);
        hastime = rootview.findViewById(R.id.tv_hastime);
        tv_open = rootview.findViewById(R.id.tv_open);
        see_more=rootview.findViewById(R.id.ll_see_more);
        // The see-more row starts hidden and nothing in this class shows it again.
        see_more.setVisibility(View.GONE);
        ll_more=rootview.findViewById(R.id.ll_more);
        quyu.setText(main.shoparea);
        name.setText(main.shopname);
        specs.setText(main.specs);
        leave.setText(main.level);
        unit.setText(main.shopunit);
        adress.setText(main.shopplace);
        style.setText(main.shopstate);
        workCity2.setText(main.shophouse);
        // details must be non-null. An empty string hides the whole intro block instead of showing
        // a blank text.
        if(main.details.isEmpty()) {
            jianjie.setVisibility(View.GONE);
        }else{
            jianjie.setVisibility(View.VISIBLE);
            tv_info1.setText(main.details);
        }
        hastime.setText(main.shoptime);
        // The string "0" shows 否 (no) and any other value, including an empty string, shows 是
        // (yes). A null is_revenue would throw NullPointerException.
        if(main.is_revenue.equals("0")){
            hasshui.setText("否");
        }else{
            hasshui.setText("是");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void httpreq(String shopcategory) {//详情接口
        Map<String, String> params = new HashMap<>();
        // The id is sent under the key "id" as the only request parameter.
        params.put("id",shopcategory);
        NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.shop.example/apps/mallview", "m1",
                "MALLVIEW", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if (jsonObject != null) {
                            // get("code") returns null when the field is absent, so a response
                            // without "code" throws here.
                            String code = jsonObject.get("code").getAsString();
                            if (code.equals("0")) {
                                String params;
                                JsonObject body;
                                // "params" carries JSON as a string, which decodeJsonStr parses
                                // back into an object before "product" is read from it.
                                params = jsonObject.get("params").getAsString();
                                body = RequestSender.decodeJsonStr(params);
                                body.get("product").getAsJsonObject();
                            }

                        }
                    }

                    // A network failure leaves the screen as initview filled it.
                    @Override
                    public void failed(IOException e) {
                    }
                });
    }
    /**
     * The checks use contains in a fixed order and the first match wins, so "PRC_ID" gives 身份证. An
     * unmatched type returns an empty string, and the result is also kept in the vaule field.
     */
    public  String gettype(String cardType){
        vaule="";
        if(cardType.contains("PRC_ID")){
            vaule="身份证";
        }else if(cardType.contains("PASSPORT")){
            vaule="护照";
        }else if(cardType.contains("COMPATRIOTS_CARD")){
            vaule="港澳通行证";
        }else if(cardType.contains("PERMANENT_RESIDENCE")){//外国人永久居住证
            vaule="外国人永久居住证";
        }
        return vaule;
    }

}
