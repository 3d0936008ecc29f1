/*
 * Shows a paged industry-news list (行业资讯) in a RecyclerView wrapped by an XRefreshView. DateTask
 * requests one page of 40 reports through NetVisitor and appends each report as an ActBean to
 * projectItems. That same list instance backs ShopItemAdapter, so each append followed by
 * notifyDataSetChanged updates the screen. Pull-down clears the list and resets to page 1, and
 * load-more increments the page first; a failed request rolls the page counter back. onResume and
 * the callbacks switch between the list, an empty-record view and a no-network view.
 */
package cn.drarenia.regularbuyer.activity;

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
import cn.drarenia.regularbuyer.adapter.ShopItemAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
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

public class AboutZiXunActivity extends BaseActivity2 {
    private View nonet;
    private View rootView;
    private View norecord;
    private RecyclerView lv_main;
    private String img_path;
    /**
     * One-based index of the last requested page. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    private XRefreshView refreshView;
    private ShopItemAdapter actAdapter;
    /**
     * Owned here and handed to the adapter by reference. It must be changed only on the main
     * thread, followed by notifyDataSetChanged.
     */
    private List<ActBean> projectItems = new ArrayList<>();
    private int itemCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loanlayout1);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true,0.2f).init();
        initview();
    }

    /**
     * Always requests the current page with sort value "1".
     */
    private void initdata() {
        DateTask(page,"1");
    }
    /**
     * The page parameter shadows the field. The callbacks compare the requested page with the
     * field to detect whether a newer request has since changed the counter. sort_way is not put
     * into the request parameters.
     */
    private void DateTask(int page,String sort_way) {
        // Both callbacks dismiss this dialog, including on a null response.
        showLoadingDialog();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("limit", "40");
        NetVisitor.getInstance2(params, this, this.getApplication(),
                "https://member-api.service.example/m1/mediareport/media"
                ,"m1","DISCOVERLIST",new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject asJsonObject) throws IOException {
                        dismissLoadingDialog();
                        // A null response dismisses the dialog and returns without rolling back
                        // the page.
                        if (asJsonObject == null) {
                            return;
                        }
                        // Only code "1" counts as success. Any other code takes the rollback
                        // branch at the end.
                        if (asJsonObject.get("code").getAsString().equals("1")) {
                            JsonObject new_msgs = RequestSender.decodeJsonStr(asJsonObject.get("data").toString());
                            // img_path is read from the page-level data and later copied into
                            // every bean of this page.
                            img_path=RequestSender.getField(new_msgs, "img_path");
                            if (new_msgs != null && new_msgs.get("list").isJsonArray()) {
                                JsonArray reports = new_msgs.get("list").getAsJsonArray();
                                // If the server's last_page is below the requested page, a toast
                                // says there is no more and the method returns. For example, with
                                // last_page 3 and page 4, the list, the visibility and the counter
                                // are all left as they are.
                                if (new_msgs.has("last_page") && RequestSender.getField2(new_msgs, "last_page") < page) {
                                    UIUtils.showToast("没有更多了");
                                    return;
                                } else {
                                    for (int i = 0, size = reports.size(); i < size; i++) {
                                        JsonObject report = reports.get(i).getAsJsonObject();
                                        Log.i("itcast",report+"详细信息");
                                        // Field mapping: source becomes the unit, publishTime the
                                        // start time and detail_url the item URL.
                                        ActBean bean = new ActBean();
                                        bean.setTitle(RequestSender.getField(report, "title"));
                                        bean.setImgPath(img_path);
                                        bean.setUnit(RequestSender.getField(report, "source"));
                                        bean.setStartTime(RequestSender.getField(report, "publishTime"));
                                        bean.setUrl(RequestSender.getField(report, "detail_url"));
                                        // Items are appended, so pages build up; only onRefresh
                                        // clears the list.
                                        projectItems.add(bean);
                                    }
                                }
                                actAdapter.notifyDataSetChanged();
                            }
                            // Re-evaluated after every successful response, so the empty view
                            // shows only when no items have been loaded at all.
                            if(projectItems.isEmpty()){
                                norecord.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }
                            else{
                                norecord.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            }
                        } else if (page > 1 && AboutZiXunActivity.this.page == page) {
                            AboutZiXunActivity.this.page = page - 1;
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        if (page > 1 && AboutZiXunActivity.this.page == page) {
                            AboutZiXunActivity.this.page = page - 1;
                        }
                    }
                });
    }
    /**
     * Sets up the header, the no-network retry button and the list with its refresh behaviour,
     * then schedules the first load.
     */
    private void initview() {
        View inprojecthead = findViewById(R.id.in_project_head);
        LinearLayout ll_baxk = inprojecthead.findViewById(R.id.iv_head_back);
        ll_baxk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_project_title = inprojecthead.findViewById(R.id.tv_head_title);
        tv_project_title.setText("行业资讯");
        ((LinearLayout.LayoutParams) ((LinearLayout) inprojecthead.findViewById(R.id.ll_home)).getLayoutParams()).setMargins(0, PublicResources.TOPH, 0, 0);

        norecord=findViewById(R.id.caital_list_no_record_view);
        nonet = findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNetworkAvailable comes from BaseActivity2. On success the retry button
                // re-requests the current page rather than page 1.
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("网络请求失败");
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    DateTask(page,"1");
                }
            }
        });
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.listview_wantbuy1);
        lv_main.setHasFixedSize(true);
        actAdapter = new ShopItemAdapter(projectItems, this);
        lv_main.setAdapter(actAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        lv_main.setLayoutManager(llm);
        // Turns on pull-up loading with auto load-more, but no automatic refresh on start; the
        // first page comes from the delayed initdata below.
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setAutoRefresh(false);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        actAdapter.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        //设置监听器
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The list is cleared and the adapter notified before page is reset, so stale rows
                // disappear at once instead of waiting for the response.
                projectItems.clear();
                actAdapter.notifyDataSetChanged();
                page = 1;
                initdata();
                // The refresh indicator stops after a fixed 200 ms, whether or not the response
                // has arrived.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // The counter is raised before the request; the callbacks undo this on failure or
                // on a non-"1" code.
                page++;
                initdata();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });
        // The first load is posted to this thread's looper 200 ms after setup, with page still 1.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initdata();
            }
        }, 200);
    }

    /**
     * On the first resume the list is still empty, so the empty view shows until the delayed load
     * fills it. The boolean that hasnet returns is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(projectItems.isEmpty()){
            norecord.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
        else{
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        hasnet();
    }

    /**
     * When offline, hides both the list and the empty view and shows the no-network panel, then
     * returns false. When online it changes nothing and returns true.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }
}
