/*
 * Shows a paged list of messages in a RecyclerView inside a pull-to-refresh XRefreshView. The
 * header title and the mode sent to the server come from the title and status intent extras.
 * onCreate reads the extras, builds views in initview and requests page 1 through DateTask 100 ms
 * later. Pull-down clears items and resets page to 1, pull-up raises page by one, and the
 * no-network retry restarts at page 1 when a network is present. DateTask appends each accepted
 * page to the items list the adapter was given, and lowers page again when a load-more fails or is
 * refused.
 */
package cn.drarenia.regularbuyer.activity;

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
import cn.drarenia.regularbuyer.adapter.ActivityAdapter;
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
 * 消息界面
 */
public class MyActivityActivity extends BaseActivity2 {
    private View rootView;
    private LinearLayout bottom;
    private RecyclerView lv_main;
    /**
     * Created in initview and handed to ActivityAdapter; DateTask appends to it, and refresh or
     * retry clears it.
     */
    private List<MessageBean> items;
    private ActivityAdapter adapter;
    private XRefreshView refreshView;
    private LinearLayoutManager layoutManager;

    /**
     * Page last requested, sent as p; DateTask may lower it by one when a load-more page fails or
     * is refused.
     */
    private int page = 1;
    private int i =1;
    private String title;
    private String status;
    private View nonet;
    View norecord;

    /**
     * Static, so every instance shares it; each pull-down writes the XRefreshView's last refresh
     * time into it.
     */
    public static long lastRefreshTime;


    public MyActivityActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_activity);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Read before initview, which puts title in the header, and before any DateTask, which
        // sends status as mode.
        title = getIntent().getStringExtra("title");
        status = getIntent().getStringExtra("status");
        initview();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DateTask(page);
            }
        }, 100);
    }

    WebView projects = null;

    /**
     * 初始化控件
     */
    private void initview() {
        View headRoot = findViewById(R.id.in_project_head);
        LinearLayout llll = headRoot.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llll.getLayoutParams();
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_back = headRoot.findViewById(R.id.iv_head_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyActivityActivity.this.finish();
            }
        });
        TextView tv_title = headRoot.findViewById(R.id.tv_head_title);
        tv_title.setText(title);
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.listview_my_message);

        lv_main.setHasFixedSize(true);
        // items must exist before the adapter is built on it and before any DateTask runs, since
        // both use it.
        items = new ArrayList<>();
        adapter=new ActivityAdapter(items,this);
        lv_main.setAdapter(adapter);
        layoutManager=new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setAutoRefresh(false);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        adapter.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down restarts from page 1 with an empty list, because DateTask appends
                // instead of replacing.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DateTask(page);
                lastRefreshTime = refreshView.getLastRefreshTime();
                // stopRefresh fires after a fixed 200 ms, independent of the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                // If this next-page request fails or is refused, DateTask lowers page again.
                page++;
                DateTask(page);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });

        norecord = findViewById(R.id.message_no_record_view);

        nonet = findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, retry stays on the no-network view and sends nothing.
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    // With a network, retry restarts at page 1 on an empty list, the same way a
                    // pull-down does.
                    page = 1;
                    adapter.notifyDataSetChanged();
                    DateTask(page);
                }

            }
        });
    }
    /**
     * Without a network, shows the no-network view and returns false. With one, it shows the
     * no-record view when items is empty, otherwise the list.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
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
        // Runs on every resume, so returning to the screen re-checks connectivity and picks the
        // visible view again from the current items; the returned value is not used.
        hasnet();
    }

    /**
     * 请求网络数据
     *
     * @param out 页码
     */
    private void DateTask(final int out) {
        showLoadingDialog();
        Map map = new HashMap<>();
        // A null status extra is sent as the text "null", because it is joined with an empty
        // string.
        map.put("p", out + "");
        map.put("mode", status + "");
        map.put("limit", "48");
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.service.example/m1/mail/getMessageList", "m1", "MESSAGE", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // toString gives the JSON text of code, so this matches a numeric 1. A string "1"
                // becomes text with quotes and does not match.
                if (jsonObject != null && jsonObject.get("code").toString().equals("1")) {
                    // The view is chosen from items before parsing, then chosen again at the end
                    // once new entries have been added.
                    if (items.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                    // Every accepted response sets the shared PublicResources.MYISREFRESH flag,
                    // even when the list is empty or absent.
                    PublicResources.MYISREFRESH = true;
                    JsonObject jo = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    // A missing or non-array list adds nothing and falls through to the final view
                    // choice.
                    if (jo != null && jo.has("list") && jo.get("list").isJsonArray()) {
                        array = jo.get("list").getAsJsonArray();
                        // A page past last_page returns early, skipping the final view choice and
                        // leaving page as it is. For example, last_page 2 with page 3 stops here,
                        // and the toast appears only because page is above 1.
                        if (jo.has("last_page")&& RequestSender.getField2(jo,"last_page")<page){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (page>1){
                                        UIUtils.showToast("没有更多了");
                                    }
                                }
                            });
                            return;
                        }
                        // Entries are appended, so items holds every page loaded since the last
                        // refresh; each bean's type is the status extra.
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject jo2 = array.get(i).getAsJsonObject();
                            MessageBean bean = new MessageBean();
                            bean.setId(RequestSender.getField(jo2, "id"));
                            bean.setTitle(RequestSender.getField(jo2, "title"));
                            bean.setContent(RequestSender.getField(jo2, "content"));
                            bean.setTime(RequestSender.getField(jo2, "publish_time"));
                            bean.setUrl(RequestSender.getField(jo2, "url"));
                            bean.setType(status);
                            items.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (out > 1 && page == out) {
                    // A load-more page that the server refused is stepped back, as on a failure.
                    page = out - 1;
                }
                // Reached for every response except the early last_page return, so a refused code
                // also settles which view is visible.
                if (items.isEmpty()){
                    norecord.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }else{
                    norecord.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }
                }


            // Each DateTask call creates a new callback object, so each request has its own array.
            private JsonArray array;
            @Override
            public void failed(IOException e) {
                // On failure the loading dialog is closed and a load-more page is stepped back.
                // The views and items are unchanged.
                dismissLoadingDialog();
                // The page == out check lowers page only if nothing has moved it since this
                // request. For example, out 3 with page still 3 sets page to 2, so the next
                // pull-up asks for page 3 again; a pull-down that has meanwhile reset page to 1 is
                // left alone.
                if (out > 1 && page == out) page = out - 1;
            }
        });
    }
}
