/*
 * Lets the user pick a payment method from a bottom dialog and attach photos through an image
 * grid. initUI fills the shared list with two ShopBean options before any dialog is built.
 * showDialog1 hands that list, the dialog and the current label to a fresh Choose_payAdapter and
 * registers this activity as its DateListener, so the choice arrives in onClick, which rewrites
 * the label and toggles line_on. Tapping the first grid cell opens ImagesGridActivity, or first
 * asks for storage and camera permission. onActivityResult then appends the picker's selected
 * paths to imageList, the same list adapter2 draws from. Two request helpers post an empty map
 * through NetVisitor and route on the returned code string.
 */
package cn.drarenia.regularbuyer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.Choose_payAdapter;
import cn.drarenia.regularbuyer.adapter.RealTimeAdapter;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.image.AndroidImagePicker;
import cn.drarenia.regularbuyer.image.ImageItem;
import cn.drarenia.regularbuyer.image.ImagesGridActivity;
import cn.drarenia.regularbuyer.utils.ActivityTaskManager;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.MyGridView;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Pay_ChooseActivity extends BaseActivity2 implements Choose_payAdapter.DateListener {
    private RealTimeAdapter adapter2;
    private ImageView back;
    private TextView chang;
    private LinearLayout ll_dzhet, line_on;
    private TextView pay_name;
    /**
     * Value of the "last" intent extra; getStringExtra leaves it null when the launcher sent none.
     */
    private  String last;
    private ImageView iv_head_back;
    TextView personalTV, companyTV, forignTV;
    EditText nameEt, idEt;
    LinearLayout personalLL, companyLL, forignLL;
    Button bindBankBtn;
    TextView looklook;
    private int accountType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_layout2);
        ImmersionBar.with(this).statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        last=getIntent().getStringExtra("last");
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        //头部
        View headView = findViewById(R.id.in_project_head);
        LinearLayout llhome = headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) llhome.getLayoutParams();
        // Mutates the header's existing layout params in place, pushing it down by the shared
        // PublicResources.TOPH offset that the other screens with this header also apply.
        headParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout head_back = headView.findViewById(R.id.iv_head_back);
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pay_ChooseActivity.this.finish();
            }
        });
        TextView tv_head_title = headView.findViewById(R.id.tv_head_title);
        tv_head_title.setText("签署合同");
        Button next = findViewById(R.id.btn_begin);
        // Clearing first keeps the option list at exactly two entries. The field is created at
        // construction, so it is non-null here even though it is declared further down.
        list.clear();
        list.add(new ShopBean("线上支付", "0.00"));
        list.add(new ShopBean("线下支付", ""));
        //查看合同
        TextView watch_hetong = findViewById(R.id.tv_watch_hetong);
        //支付方式
        pay_name = findViewById(R.id.tv_pay_name);
        LinearLayout pay_choose = findViewById(R.id.ll_pay_choose);
        line_on =  findViewById(R.id.ll_line_on);
        pay_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the label currently displayed, so the dialog is built knowing the present
                // selection.
                showDialog1(pay_name.getText().toString());
            }
        });
        //合同照片
        MyGridView gridView2 = findViewById(R.id.ril_gv2);
        // adapter2 reads imageList directly, so paths added later appear after
        // notifyDataSetChanged without building a new adapter.
        adapter2 = new RealTimeAdapter(imageList, Pay_ChooseActivity.this, "");
        gridView2.setAdapter(adapter2);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first cell opens the image picker
                if (position == 0) {
                    // Both storage and camera must be held; if either is missing, permission
                    // request code 3 is issued and the picker is not opened on this tap.
                    if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        Intent intent = new Intent(Pay_ChooseActivity.this, ImagesGridActivity.class);
                        // onActivityResult never compares against request code 1001; it only looks
                        // at resultCode.
                        startActivityForResult(intent, 1001);
                    } else {
                        requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    }
                }
            }
        });
    }
    //支付方式的弹窗
    private void showDialog1(String name){
        // The dialog is created before the isFinishing check, but it is shown only while the
        // activity is still alive, so no window is attached to a finishing activity.
        final AlertDialog dialog = new AlertDialog.Builder(Pay_ChooseActivity.this, R.style.Dialog_Fullscreen)
                .create();
        if (isFinishing())
            return;
        dialog.show();
        // Back presses and outside touches no longer close it; rl_cancer cancels it, and the
        // dialog reference is also handed to the adapter.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // The custom layout is installed after show(), because AlertDialog builds its default
        // content during show and would otherwise overwrite it.
        window.setContentView(R.layout.alertdialog_list_chang);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        final TextView title = window.findViewById(R.id.tv_info);
        final TextView ok = window.findViewById(R.id.tv_text);
        ok.setText("选择支付方式");
        ListView lv_city = window.findViewById(R.id.dialog_list);
        RelativeLayout cancer = window.findViewById(R.id.rl_cancer);
        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // A new adapter is made each time the dialog opens, over the same list, so both options
        // appear in the order initUI added them.
        Choose_payAdapter adapter = new Choose_payAdapter(list, Pay_ChooseActivity.this, dialog,name);
        adapter.setDateListener(this);
        lv_city.setAdapter(adapter);
    }

    /**
     * Shows the loading dialog before the call and dismisses it on both success and failure. Code
     * "1" opens HeTongFinishActivity and finishes this screen, while "10169" and "10170" only
     * reveal ll_dzhet. Any other code, or a null object, leaves the screen unchanged apart from
     * the dismissed loading dialog.
     */
    private void gethetong() {
        HashMap<String, String> map = new HashMap<>();
        showLoadingDialog();
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m1/contract/register", "m1",
                "MYHEADIMGEDIT", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject object) throws IOException {
                        dismissLoadingDialog();
                        if (object != null && object.get("code").getAsString().equals("1")) {
                            Intent intent = new Intent(Pay_ChooseActivity.this, HeTongFinishActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (object != null && object.get("code").getAsString().equals("10169")) {
                            ll_dzhet.setVisibility(View.VISIBLE);
                        }else if (object != null && object.get("code").getAsString().equals("10170")) {
                            ll_dzhet.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches finish and consume the key. A non-null PublicResources.LAST only adds the
        // reverse slide animation, which overridePendingTransition must set right after finish to
        // take effect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PublicResources.LAST==null){
                finish();
                return true;
            }else{
                finish();
                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                return true;
            }


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK appends the picker's current selection to what imageList already holds, so
        // picks of 2 and then 3 images leave 5 paths; a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            List<ImageItem> images = AndroidImagePicker.getInstance().getSelectedImages();
            for (int i = 0; i < images.size(); i++) {
                imageList.add(images.get(i).path);
            }
            // The toast shows the running total, "5" in the case above, not only the newly added
            // count.
            UIUtils.showToast(imageList.size() + "");
            adapter2.notifyDataSetChanged();
        }
    }

    //提交开户信息

    private void getinfo() {
        // Same request shape as gethetong, under the creatinginfo tag, but its success branch does
        // more.
        HashMap<String, String> map = new HashMap<>();
        showLoadingDialog();
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m1/Userbank/signContract", "m1",
                "creatinginfo", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject object) throws IOException {
                        // This runs before the code is checked, so every response that reaches
                        // success raises PublicResources.VERSIONUP, including a null object.
                        PublicResources.VERSIONUP=true;
                        dismissLoadingDialog();
                        if (object != null && object.get("code").getAsString().equals("1")) {
                            // Clears the activities tracked by ActivityTaskManager before
                            // launching the result screen with type "wait". It then finishes this
                            // one and resets PublicResources.LAST, so later back handlers take the
                            // branch without the slide animation.
                            ActivityTaskManager.popAllActivityFromStack();
                            Intent intent = new Intent(Pay_ChooseActivity.this, OpenShopResultActivity.class);
                            intent.putExtra("type", "wait");
                            startActivity(intent);
                            finish();
                            PublicResources.LAST=null;
                            ll_dzhet.setVisibility(View.INVISIBLE);
                        } else if (object != null && object.get("code").getAsString().equals("10169")) {
                            ll_dzhet.setVisibility(View.VISIBLE);
                        }else if (object != null && object.get("code").getAsString().equals("10170")) {
                            ll_dzhet.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });

    }


    List<RealTimeBean> realtimeitems2 = new ArrayList<>();
    /**
     * Payment options shown in the dialog; only initUI fills it.
     */
    List<ShopBean> list = new ArrayList<>();
    /**
     * Selected image paths shared with adapter2; onActivityResult only appends to it.
     */
    List<String> imageList = new ArrayList<>();

    @Override
    public void onClick(String bean, String index, String title, int id, ShopBean shopBean) {
        pay_name.setText(index);
        if (index.contains("线上")){
            line_on.setVisibility(View.GONE);
        }else {
             line_on.setVisibility(View.VISIBLE);
        }
    }
}
