/*
 * An Android screen that lists the comments on one product. onCreate reads the product id from the
 * launching intent, builds the header, the empty and no-network views and the list, then calls
 * getdate 200 ms later. getdate posts the id through NetVisitor, and its success callback rebuilds
 * projectItems, the list the adapter also holds, from the reply's "itme" array. Pull-to-refresh,
 * load-more and the retry button all call initdata again, which runs the same request. onResume
 * shows only the no-network view when the device is offline.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.DetialAdapter;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetialFragment2 extends BaseActivity2 {

    /**
     * Reset to 1 on pull-to-refresh and raised by one on each load-more.
     */
    private int                      page           = 1;
    private RecyclerView             lv_main;
    /**
     * This one instance is handed to DetialAdapter and is never reassigned, so every change is
     * made in place and followed by notifyDataSetChanged.
     */
    private List<ShopBean>           projectItems   = new ArrayList<>();
    private String                   lastpage;
    private DetialAdapter            actAdapter;
    private XRefreshView             refreshView;
    private LinearLayout             ll_main;
    private ShopBean                 actBean;
    private int                      counter        = 0;
    private View                     nonet, norecord;
    /**
     * Refers to this activity, so the anonymous callbacks can reach it as a context and for the
     * loading dialog.
     */
    private DetialFragment2          main;
    private String                   is_deposit;
    /**
     * Keeps the most recently received "itme" array.
     */
    JsonArray array;
    private String  shopId;
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.layout_detial_view2);
        main = this;
        // If the extra is absent, getStringExtra returns null, and that null is later put into the
        // request map as product_id.
        shopId = getIntent().getStringExtra("shopId");
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();
        // Runs on the main thread after initview, so every view and the adapter already exist when
        // the reply arrives.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initdata();
            }
        }, 200);

    }

    private void initdata() {
        getdate();
    }

    private void getdate() {
        Map<String, String> map = new HashMap<String, String>();
        // The dialog is shown before the call, and both success and failed dismiss it.
        main.showLoadingDialog();
        map.put("product_id", shopId);
        NetVisitor.getInstance2(map, main, main.getApplication(), "https://member-api.shop.example/m3/product/getGoodsCommentList", "m9", "ORDORDERLIST", new NetVisitor.MyNetCall2() {
            public void success(JsonObject paramJsonObject) throws IOException {
                main.dismissLoadingDialog();
                // Only a non-null reply whose code is the string "1" is handled; any other reply
                // only closes the dialog and leaves the list and views as they were.
                if (paramJsonObject != null && paramJsonObject.get("code").getAsString().equals("1")) {
                    // The four summary values belong to the whole product, not to one comment, so
                    // they are read once, before the loop.
                    JsonObject decodeJsonStr = RequestSender.decodeJsonStr(paramJsonObject.get("data").toString());
                    String   good_num = RequestSender.getField(decodeJsonStr, "good_num");
                    String   general_num = RequestSender.getField(decodeJsonStr, "general_num");
                    String   bad_num = RequestSender.getField(decodeJsonStr, "bad_num");
                    String   comment_rate = RequestSender.getField(decodeJsonStr, "comment_rate");
                    // The list is rebuilt only when "itme" is present and is an array; otherwise
                    // the previous rows stay.
                    if (decodeJsonStr != null && decodeJsonStr.has("itme") && decodeJsonStr.get("itme").isJsonArray()) {
                        array = decodeJsonStr.get("itme").getAsJsonArray();
                        if (projectItems.isEmpty()) {
                            norecord.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                        int   size = array.size();
                        // The reply holds all comments of the product, so it replaces the list.
                        projectItems.clear();
                        for (int i = 0; i < size; i++) {
                            JsonObject item = array.get(i).getAsJsonObject();
                            Log.i("itcast", item + "详细信息");
                            // Each bean gets the same product-wide rate and good, general and bad
                            // counts. For example, a reply with three items yields three beans
                            // that all carry the same good_num, and differ only in id, time,
                            // message and appraise_type.
                            actBean = new ShopBean();
                            actBean.setRate(comment_rate);
                            actBean.setId(RequestSender.getField(item, "id"));
                            actBean.setTime(RequestSender.getField(item, "create_time"));
                            actBean.setFee(RequestSender.getField(item, "appraise_msg"));
                            actBean.setCtype(good_num);
                            actBean.setStatus(general_num);
                            actBean.setSpecs(bad_num);
                            actBean.setCount_way(RequestSender.getField(item, "appraise_type"));
                            // buyerinfo is optional; without it, name and image path stay at the
                            // bean's defaults.
                            if (item.has("buyerinfo") && item.get("buyerinfo").isJsonObject()) {
                                JsonObject from = item.get("buyerinfo").getAsJsonObject();
                                actBean.setName(RequestSender.getField(from, "realname"));
                                actBean.setImgpath(RequestSender.getField(from,"headImg"));
                            }
                            projectItems.add(actBean);
                        }
                        // Notified once, after the whole rebuild, so the adapter never draws a
                        // half-filled list.
                        actAdapter.notifyDataSetChanged();

                    }
                    // Decided again from the rebuilt list, and also when "itme" was missing. An
                    // empty result shows the "no comments" view and hides the list.
                    if (projectItems.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A failed request only closes the dialog; neither the no-network view nor the empty
            // view is changed.
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }

    private void initview() {
        View viewfw = findViewById(R.id.invest_project_head);
        LinearLayout llhome = viewfw.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llhome.getLayoutParams();
        // Moves the header down by PublicResources.TOPH by changing its top margin in place.
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout ll_head_back = viewfw.findViewById(R.id.iv_head_back);
        ll_head_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
        TextView tv_head_title = viewfw.findViewById(R.id.tv_head_title);
        tv_head_title.setText("商品评价");
        nonet = findViewById(R.id.ic_nonet);
        norecord = findViewById(R.id.caital_list_no_record_view);
        TextView noreocrd = norecord.findViewById(R.id.tv_message);
        noreocrd.setText("暂无评论");
        ((Button) nonet.findViewById(R.id.btn_nonet)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // Retry re-checks connectivity first. Offline, it leaves the no-network view up
                // and sends no request.
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("网络请求失败");
                    nonet.setVisibility(View.VISIBLE);
                    return;
                }
                nonet.setVisibility(View.GONE);
                initdata();
            }
        });
        ll_main = findViewById(R.id.linearLayout1);
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.listview_wantbuy1);
        lv_main.setHasFixedSize(true);
        actAdapter = new DetialAdapter(projectItems, main,"");
        lv_main.setAdapter(actAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(main);
        lv_main.setLayoutManager(layoutManager);
        refreshView.setMoveForHorizontal(true);
        // Load-more is on and starts by itself. Auto-refresh is off, so the first load comes only
        // from the delayed call in onCreate.
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setAutoRefresh(false);
        SmileyHeaderView headerView = new SmileyHeaderView(main);
        this.refreshView.setCustomHeaderView(headerView);
        CustomerFooter footer = new CustomerFooter(main);
        // The footer is attached to the adapter, not to the refresh view.
        actAdapter.setCustomLoadMoreView(footer);
        this.refreshView.enableReleaseToLoadMore(true);
        this.refreshView.enableRecyclerViewPullUp(true);
        this.refreshView.enablePullUpWhenLoadCompleted(true);
        this.refreshView.setEmptyView(R.layout.layout_emptyview);
        this.refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            public void onRefresh(boolean isPullDown) {
                // Clearing and notifying first removes the old rows while the new request is in
                // flight.
                projectItems.clear();
                actAdapter.notifyDataSetChanged();
                page = 1;
                initdata();
                // The refresh spinner stops after a fixed 200 ms, whether or not the reply has
                // arrived yet.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }

            public void onLoadMore(boolean isSilence) {
                // page is raised on every load-more. The shared success callback replaces the
                // list with the reply.
                page++;
                initdata();
                // The footer stops after a fixed 1000 ms, independent of when the request
                // completes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });
    }

    public void onResume() {
        super.onResume();
        // Only changes which views are visible; it does not cancel the delayed load posted in
        // onCreate.
        hasnet();
    }

    /**
     * Offline, it shows the no-network view, hides the list and the empty view, and returns false.
     * onResume ignores the returned flag.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        }
        return true;
    }
}
