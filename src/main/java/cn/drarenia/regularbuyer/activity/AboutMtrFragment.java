/*
 * Shows a screen of tool entries under a custom title bar, and opens a different screen for each
 * entry tapped. Every entry shares one click listener that ignores taps closer than 500 ms to the
 * last accepted one. Most entries start their target activity directly. The ll_huilv entry instead
 * shows a loading dialog and requests data through NetVisitor; on success it turns the returned
 * list into ActBean objects and passes them to Math_huilvActivity. onResume writes "工具" into the
 * static MainTabActivity2.currFragTag each time the screen comes to the front.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.xiaogongju.HuilvActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.Math_huilvActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.Math_longActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.Math_mianjiActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.Math_qiegeActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.Math_tijiActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.WuliuFragment;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutMtrFragment extends BaseActivity2  {

    /**
     * Reused by every exchange-rate fetch: it is cleared before each response is copied in, and
     * this same list object is what gets put into the Math_huilvActivity intent.
     */
    List<ActBean> listBean = new ArrayList<>();
    private View rootView;
    private ScrollView scrollView;
    View capital;View iwantBorrow;
    View myInvest;
    View recived;View reward;
    View myRecommend;
    View myMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_mtr);
        ImmersionBar.with(this)      //不传此参数则为默认状态栏，即透明色，且为浅色模式。
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色哦
                .init();
        // Must follow setContentView, because initview looks up views that only exist once the
        // about_mtr layout is inflated.
        initview();
    }

    public boolean isTopLevelFragment() {
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Static field shared with MainTabActivity2, so it holds the tag of whichever screen that
        // sets it was resumed most recently.
        MainTabActivity2.currFragTag = "工具";
    }

    private void initview() {
        View titleRootView = findViewById(R.id.ll_root);//获取根布局，目的为获取header布局
        LinearLayout ll_home = titleRootView.findViewById(R.id.ll_home);//获取LinearLayout

        LinearLayout iv_head_back = titleRootView.findViewById(R.id.iv_head_back);//获取返回按钮，设置点击事件

        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //设置间距来实现沉浸式标题栏
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH so it sits below the status bar that
        // ImmersionBar lets the content draw under. The cast assumes ll_home's parent is a
        // LinearLayout. The params are changed in place during onCreate, before the first layout
        // pass, so setLayoutParams is not called.
        lp.setMargins(0, PublicResources.TOPH,0,0);
        TextView tv = titleRootView.findViewById(R.id.tv_head_title);
        tv.setText("小工具");
        LinearLayout ll_chichun = findViewById(R.id.ll_chichun);
        // All seven rows share the single typeOnclick instance, so they also share one debounce
        // window: tapping a second row within 500 ms of the first is ignored.
        ll_chichun.setOnClickListener(typeOnclick);
        LinearLayout ll_changdu = findViewById(R.id.ll_changdu);
        ll_changdu.setOnClickListener(typeOnclick);
        LinearLayout ll_qiege = findViewById(R.id.ll_qiege);
        ll_qiege.setOnClickListener(typeOnclick);
        LinearLayout ll_mianji = findViewById(R.id.ll_mianji);
        ll_mianji.setOnClickListener(typeOnclick);
        LinearLayout ll_huilv = findViewById(R.id.ll_huilv);
        ll_huilv.setOnClickListener(typeOnclick);
        LinearLayout ll_tody_hui = findViewById(R.id.ll_tody_hui);
        ll_tody_hui.setOnClickListener(typeOnclick);
        LinearLayout ll_wuliu = findViewById(R.id.ll_wuliu);
        ll_wuliu.setOnClickListener(typeOnclick);

    }
    /**
     * Field initializers run when the object is constructed, before onCreate, so this listener
     * already exists when initview attaches it even though it is declared further down.
     */
    private final OnMultiClickListener typeOnclick = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Dispatches on the clicked view's id; an id with no case does nothing. ll_huilv
            // starts nothing here, because getdata opens its screen only after the response
            // arrives.
            switch (v.getId()){
                case R.id.ll_chichun:
                    Intent intent = new Intent(AboutMtrFragment.this, Math_longActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_changdu:
                    Intent intent2 = new Intent(AboutMtrFragment.this, Math_tijiActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.ll_qiege:
                    Intent intent3 = new Intent(AboutMtrFragment.this, Math_qiegeActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.ll_mianji:
                    Intent intent4 = new Intent(AboutMtrFragment.this, Math_mianjiActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.ll_huilv:
                    getdata();
                    break;
                case R.id.ll_tody_hui:
                    Intent intent5 = new Intent(AboutMtrFragment.this, HuilvActivity.class);
                    startActivity(intent5);
                    break;
                case R.id.ll_wuliu:
                    Intent intent6 = new Intent(AboutMtrFragment.this, WuliuFragment.class);
                    startActivity(intent6);
                    break;

            }
        }
    };
    public abstract class OnMultiClickListener implements View.OnClickListener {

        // 两次点击按钮之间的点击间隔不能少于500毫秒
        private static final int MIN_CLICK_DELAY_TIME = 500;
        /**
         * Starts at 0, so the first click always passes: the current time in milliseconds is far
         * more than 500 above 0.
         */
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // Example: a click at t=1000 is accepted and sets lastClickTime to 1000. A click at
            // 1300 (difference 300) is dropped without touching lastClickTime. A click at 1500
            // (difference 500) is accepted, so dropped clicks never extend the window.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        public abstract void onMultiClick(View v);
    }

    /**
     * Sends an empty parameter map. The loading dialog is dismissed either in the non-null success
     * branch or in failed().
     */
    private void getdata() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        NetVisitor.getInstance2(params, this, this.getApplication(), "https://member-api.drarenia.com/m1/tools/getTodayExchangeRate", "m1", "GETTODAYEXCHANGERATE",new NetVisitor.MyNetCall2() {
            @Override
            public void success(final JsonObject result) throws IOException {
                if (result != null) {
                    dismissLoadingDialog();
                    // Only a "code" of "1" goes further; any other code leaves the screen
                    // unchanged and shows no message.
                    if (result.get("code").getAsString().equals("1")) {
                        // Parsing, changing listBean and starting the activity all run on the main
                        // thread, whichever thread NetVisitor uses to call success.
                        AboutMtrFragment.this.runOnUiThread(new Runnable() {
                            private ShopBean cabean;
                            private String path;
                            @Override
                            public void run() {
                                // If the decoded data has no "list" array, nothing is opened.
                                JsonObject dataObj = RequestSender.decodeJsonStr(result.get("data").toString());//转换后消息内容
                                if (dataObj.has("list") && dataObj.get("list").isJsonArray()) {
                                    JsonArray array = dataObj.get("list").getAsJsonArray();
                                    int size = array.size();
                                    // Clearing first keeps repeated taps from piling earlier
                                    // responses' entries onto the list.
                                    listBean.clear();
                                    for (int i = 0; i < size; i++) {
                                        JsonObject jsonObject = null;
                                        ActBean bean = new ActBean();
                                        jsonObject = array.get(i).getAsJsonObject();
                                        // Maps "name" to title, "hui_in" to status and "code" to
                                        // ctype.
                                        bean.setTitle(RequestSender.getField(jsonObject, "name"));
                                        bean.setStatus(RequestSender.getField(jsonObject, "hui_in"));
                                        bean.setCtype(RequestSender.getField(jsonObject, "code"));
                                        listBean.add(bean);
                                    }
                                    Intent intent = new Intent(AboutMtrFragment.this, Math_huilvActivity.class);
                                    Bundle args = new Bundle();
                                    // listBean is an ArrayList, which implements Serializable; its
                                    // ActBean elements are written into the bundle along with it.
                                    args.putSerializable("data",(Serializable) listBean);
                                    intent.putExtras(args);
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // On a network failure the dialog is closed and nothing else is shown.
                dismissLoadingDialog();
            }
        });
    }

}
