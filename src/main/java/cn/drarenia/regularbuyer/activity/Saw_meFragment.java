/*
 * Shows a paged list of visitors for the supply id passed in the launching Intent, fetched from a
 * visit-list endpoint and shown in a RecyclerView inside a pull-to-refresh container. onCreate
 * builds the views, reads the id, and requests page 1 after a short delay. Pull-down restarts at
 * page 1 and pull-up asks for the next page. Each response appends rows to the items list the
 * adapter shares, then switches between the list, the no-record view and the no-network view. The
 * page field is the cursor shared by the refresh listener, the retry button and the request
 * callback.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.Saw_meAdapter;
import cn.drarenia.regularbuyer.bean.MessageBean;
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

/**
 * @category 谁看过我消息
 */
public class Saw_meFragment extends BaseActivity2 {
    /**
     * Public and static; set from the refresh view each time a pull-down refresh runs.
     */
    public static long lastRefreshTime;
    WebView projects = null;
    private RecyclerView lv_main;
    private LinearLayoutManager layoutManager;
    private LinearLayout bottom;
    private XRefreshView refreshView;
    /**
     * One-based number of the page most recently requested; the response callback compares it with
     * the server's last_page.
     */
    private int page = 1;
    private int i = 1;
    /**
     * The same list instance is handed to the adapter, so rows are only cleared or appended in
     * place, followed by notifyDataSetChanged.
     */
    private List<MessageBean> items;
    private View rootView;
    private Saw_meAdapter adapter;
    View norecord;
    private View nonet;
    private String supply_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_saw_me);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();
        Intent intent = getIntent();
        // Read before the delayed first request below, which sends it as the id parameter.
        supply_id = intent.getStringExtra("supply_id");
        // The first load is posted to this thread's message queue and runs 200 ms later, not
        // inline.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DateTask(page);
            }
        }, 200);
    }



    private void initview() {
        View headView = findViewById(R.id.in_project_head);
        LinearLayout linearlayout = headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) linearlayout.getLayoutParams();
        // Only the top margin is set, to PublicResources.TOPH.
        layoutparams.setMargins(0, PublicResources.TOPH, 0, 0);//4个参数按顺序分别是左上右下
        LinearLayout back = headView.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Saw_meFragment.this.finish();
            }
        });

        TextView mTitleText = headView.findViewById(R.id.tv_head_title);
        mTitleText.setText("谁看过我");
        final Button btnchoose = headView.findViewById(R.id.btn_choose);
        btnchoose.setText("查看");
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.listview_my_message);


        lv_main.setHasFixedSize(true);
        items = new ArrayList<>();
        adapter = new Saw_meAdapter(items, this);
        lv_main.setAdapter(adapter);
        btnchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setchang("1");
            }
        });
        layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        // Pull-up loading is on and fires automatically, while pull-down refresh never starts on
        // its own; the smiley header and custom footer replace the defaults.
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setAutoRefresh(false);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        adapter.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        refreshView.setEmptyView(R.layout.layout_emptyview); // 自定义的empty需要在这里加入
        /**
         * listener
         */

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

                // A refresh restarts paging: reset to page 1 and empty the list before asking, so
                // the response fills it from scratch instead of appending to old rows.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DateTask(page);
                lastRefreshTime = refreshView.getLastRefreshTime();
                // The spinner is closed on a timer, 200 ms here and 1000 ms for load-more,
                // whenever the response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                // The field advances before the request; if the server reports fewer pages, the
                // callback shows a toast and leaves the field at the higher value.
                page++;
                DateTask(page);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }

        });

        //定义的没数据的时候就显示视图
        norecord = findViewById(R.id.message_no_record_view);
        //定义的没网络的时候就显示视图
        nonet = findViewById(R.id.ic_nonet);
        Button btnnonet = nonet.findViewById(R.id.btn_nonet);//再试一次
        btnnonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果能连接上网络，就显示listview,否则就提示并显示
                if (isNetworkAvailable()) {
                    // Same reset as a pull-down refresh, run only after the network check passes.
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    DateTask(page);
                } else {
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Online, this shows the list when items holds rows and the empty view otherwise.
     */
    private Boolean hasnet() {
        // Unlike the callback, this only toggles visibility and never requests data; onResume uses
        // it to reflect the current connection state.
        if (isNetworkAvailable() == false) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            if (items.isEmpty()) {
                norecord.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            } else {
                norecord.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasnet();
    }

    /**
     * The argument shadows the field, so the callback reads Saw_meFragment.this.page instead.
     * Sends page, id and a fixed limit of 40 rows per page.
     */
    private void DateTask(int page) {
        showLoadingDialog();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", page + "");
        paramMap.put("id", supply_id + "");
        paramMap.put("limit", "40");

        // Passes the endpoint and two fixed strings to NetVisitor; both success and failed close
        // the loading dialog opened above.
        NetVisitor.getInstance2(paramMap, this, getApplication(), "https://member-api.drarenia.com/m2/seek/visitList",
                "m2", "MESSAGE", new NetVisitor.MyNetCall2() {
            private JsonArray array;

            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                if (result != null) {
                    // toString gives the JSON text of the element, so a numeric 1 yields "1" and
                    // matches, while a string "1" yields the quoted text and does not.
                    String code = result.get("code").toString();
                    if (code.equals("1")) {
                        // Decided on the rows held before this page is added; the block after
                        // parsing repeats the check with the new rows.
                        if (items.isEmpty()) {
                            norecord.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                        PublicResources.MYISREFRESH = true;
                        // The outer data element is re-parsed from its text, and the row array is
                        // expected under a nested data key.
                        JsonObject json = RequestSender.decodeJsonStr(result.get("data").toString());
                        if (json != null && json.has("data") && json.get("data").isJsonArray()) {
                            array = json.get("data").getAsJsonArray();
                            // Past-the-end check: with last_page 3 and page 4, no rows are added
                            // and the method returns. The toast appears only beyond page 1, so an
                            // empty first page stays silent.
                            if (json.has("last_page") && (RequestSender.getField2(json,
                                    "last_page") < Saw_meFragment.this.page)) {

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (Saw_meFragment.this.page > 1) {
                                            UIUtils.showToast("没有更多了");
                                        }

                                    }
                                });
                                // Returning here skips the trailing visibility update, so the
                                // views keep the state set just above.
                                return;
                            }
                            int size = array.size();
                            for (int i = 0; i < size; i++) {
                                JsonObject jsonobject = array.get(i).getAsJsonObject();
                                MessageBean bean = new MessageBean();
                                // Maps server fields onto the bean: name goes to title, phone to
                                // content and contact_time to time.
                                bean.setId(RequestSender.getField(jsonobject, "id"));
                                bean.setTitle(RequestSender.getField(jsonobject, "name"));
                                bean.setContent(RequestSender.getField(jsonobject, "phone"));
                                bean.setTime(RequestSender.getField(jsonobject, "contact_time"));
                                items.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Reached for null results, non-1 codes and missing arrays too, so whenever it
                // runs an empty list shows the no-record view.
                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    norecord.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failed(IOException e) {
                // Only the dialog is closed; the page number and the views stay as they were.
                dismissLoadingDialog();
            }
        });

    }
}
