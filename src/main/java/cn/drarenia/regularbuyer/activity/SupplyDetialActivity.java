/*
 * Shows the details of one purchase request identified by the "sid" extra and lets the user close
 * it. onCreate reads the extras, then findView binds every view and ends by calling getinfo, which
 * fetches the record and fills the fields. getclosed posts the close request and, on success, sets
 * refresh flags in PublicResources and calls getinfo again so the status text and close button
 * follow the server's new state. Both requests show the loading dialog and dismiss it in both the
 * success and the failure callback.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.view.AligbTextView;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SupplyDetialActivity extends BaseActivity2 {

    /**
     * Back button, also the view passed to InputTools.HideKeyboard in onPause and onResume; it is
     * assigned in findView, which runs from onCreate before either of them.
     */
    private   LinearLayout headback;
    private TextView qiugou_info,qiugou_type;
    private TextView pingming;//品名
    private TextView shuliang;//数量
    private TextView diqu;//所在地区
    private TextView chandi;//产地
    private TextView xingtai;//形态
    private AligbTextView guige;//规格要求
    private TextView danjia;//期望单价
    private TextView beizhu;//备注
    private TextView tijiao_time;//提交时间
    private LinearLayout ll_join;//关闭求购
    private String phone,name;
    private int black;
    private String sid,stuts,title,info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.want_buy_detial);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)     //状态栏颜色
                .keyboardEnable(true)   //解决软键盘与底部输入框冲突问题
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Extras are read before findView because it shows title and info and both requests send
        // sid; the "type" extra is stored in stuts.
        sid=getIntent().getStringExtra("sid");
        stuts=getIntent().getStringExtra("type");
        title=getIntent().getStringExtra("title");
        info=getIntent().getStringExtra("info");
        findView();

    }

    @Override
    protected void onPause() {
        super.onPause();
        InputTools.HideKeyboard(headback);
    }

    private void findView() {
        //公共头部
        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams ll_message_two = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        ll_message_two.setMargins(0, PublicResources.TOPH, 0, 0);
        headback = view.findViewById(R.id.iv_head_back);
        headback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = view.findViewById(R.id.tv_head_title);
        tv.setText("求购详情");
        TextView message_title = findViewById(R.id.tv_message_title);
        // Title and info come from the intent so the screen has text before the request returns;
        // getinfo later replaces the description with the server's details field.
        message_title.setText(title);
        qiugou_type= findViewById(R.id.tv_qiugou_type);//状态
        qiugou_info=findViewById(R.id.tv_qiugou_info);//描述
        qiugou_info.setText(info);
        pingming=findViewById(R.id.tv_pingming);
        shuliang=findViewById(R.id.tv_shuliang);
        diqu=findViewById(R.id.tv_diqu);
        chandi=findViewById(R.id.tv_chandi);
        xingtai=findViewById(R.id.tv_xingtai);
        guige = findViewById(R.id.tv_guige);
        // Right alignment is set before any spec text arrives from getinfo.
        guige.setAlign(AligbTextView.Align.ALIGN_RIGHT);
        danjia=findViewById(R.id.tv_danjia);
        beizhu=findViewById(R.id.tv_beizhu);
        tijiao_time=findViewById(R.id.tv_tijiao_time);
        ll_join=findViewById(R.id.ll_join);
        // Closing always goes through getclosed, which reloads the record on success instead of
        // changing the status locally.
        ll_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getclosed();
            }
        });
        LinearLayout ll_saw=findViewById(R.id.ll_saw);
        ll_saw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the request id as "supply_id" to the Saw_meFragment screen.
                Intent intent=new Intent(SupplyDetialActivity.this, Saw_meFragment.class);
                intent.putExtra("supply_id",sid);
                startActivity(intent);
            }
        });
        // Called last, after every field is assigned, because the response callback writes into
        // those views.
        getinfo();
    }


    @Override
    public void onResume() {
        super.onResume();
        InputTools.HideKeyboard(headback);

    }




    /**
     * Sends the request id to the close endpoint. On a response whose code is "1" it raises
     * PublicResources.VERSIONCLOSED and MYISREFRESH for other screens to read, then reloads the
     * record; a null result or any other code only dismisses the dialog.
     */
    private void getclosed() {
        Map<String, String> map = new HashMap<>();
        showLoadingDialog();

        map.put("id", sid);
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.shop.example/m2/seek/close", "m2", "detail", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                if(result!=null) {
                    if (result.get("code").getAsString().equals("1")) {
                       PublicResources. VERSIONCLOSED=true;
                       PublicResources. MYISREFRESH=true;
                        getinfo();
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
     * Fetches the record for sid and fills every detail view. VERSIONUP is set on any delivered
     * response, even one whose code is not "1", while a failed call only dismisses the dialog and
     * leaves the earlier text in place.
     */
    private void getinfo() {
        Map<String, String> map = new HashMap<>();
        showLoadingDialog();

        map.put("id", sid);
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.shop.example/m2/seek/detail", "m2", "detail", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                PublicResources. VERSIONUP=true;
                dismissLoadingDialog();
                if(result!=null) {
                    if (result.get("code").getAsString().equals("1")) {
                        // The data element is serialized back to a string and parsed again by
                        // RequestSender.decodeJsonStr before its fields are read through
                        // RequestSender.getField.
                        String data = result.get("data").toString();
                        JsonObject datas = RequestSender.decodeJsonStr(data);
                        pingming.setText(RequestSender.getField(datas, "attr_woodname"));
                        // Quantity and unit are joined with no separator, e.g. "12" and "m3" give
                        // "12m3"; the region below joins province and city with one space.
                        shuliang.setText(RequestSender.getField(datas, "number")+RequestSender.getField(datas, "attr_unit"));
                        chandi.setText(RequestSender.getField(datas, "attr_place"));
                        xingtai.setText(RequestSender.getField(datas, "attr_state"));
                        guige.setText(RequestSender.getField(datas, "specs"));
                        danjia.setText(RequestSender.getField(datas, "price_type"));
                        tijiao_time.setText(RequestSender.getField(datas, "create_time"));
                        diqu.setText(RequestSender.getField(datas, "province")+" "+RequestSender.getField(datas, "city"));
                        qiugou_info.setText(RequestSender.getField(datas, "details"));
                        qiugou_type.setText(RequestSender.getField(datas, "chinese_status"));
                        // chinese_status chooses the close button's visibility and the status
                        // color: "异常" hides the button and uses org, "已关闭" hides it and uses red,
                        // any other status shows it in buy_bule455. After a successful close, the
                        // reload therefore hides the button once the server reports the closed
                        // status.
                        if(RequestSender.getField(datas, "chinese_status").equals("异常")){
                            ll_join.setVisibility(View.GONE);
                            qiugou_type.setTextColor(ContextCompat.getColor(SupplyDetialActivity.this, R.color.org));
                        }else if(RequestSender.getField(datas, "chinese_status").equals("已关闭")){
                            ll_join.setVisibility(View.GONE);
                            qiugou_type.setTextColor(ContextCompat.getColor(SupplyDetialActivity.this, R.color.red));
                        }else{
                            ll_join.setVisibility(View.VISIBLE);
                            qiugou_type.setTextColor(ContextCompat.getColor(SupplyDetialActivity.this, R.color.buy_bule455));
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



}
