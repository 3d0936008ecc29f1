/*
 * Shows a paged, pull-to-refresh list of trade messages fetched from a member API. initview wires
 * the header, the RecyclerView with its adapter over the shared items list, the refresh listener
 * and the no-network retry button, and onCreate then posts the first DateTask after 200 ms.
 * DateTask sends the current page, parses the response's list into MessageBean entries appended to
 * items, and switches between the list, the empty-record view and the no-network view. Refresh and
 * retry reset page to 1 and clear items before fetching, while load-more advances page first, so
 * page names the page being requested.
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
import cn.drarenia.regularbuyer.adapter.MessageAdapter;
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

public class MyMessageFragment extends BaseActivity2 {

    private RecyclerView lv_main;
    private LinearLayout bottom;
    /**
     * Public and static, so it outlives the activity; each pull-down refresh copies the refresh
     * view's last refresh time into it.
     */
    public static long lastRefreshTime = 0;
    WebView projects = null;
    private MessageAdapter adapter;
    /**
     * Handed to the adapter at construction; every load changes this same list in place and then
     * calls notifyDataSetChanged, and the field is never reassigned after initview.
     */
    private List<MessageBean> items;
    /**
     * Next page to request, starting at 1; refresh and retry reset it, load-more increments it,
     * and a failed load-more steps it back.
     */
    private int page = 1;
    private int i = 1;
    private XRefreshView refreshView;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private View nonet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_message);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色
                .init();
        initview();
        // The first fetch is posted 200 ms later on the main thread rather than run inline, so it
        // starts after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DateTask(page);
            }
        }, 200);

    }

    View norecord;

    private void initview() {
        //头部
        View view = findViewById(R.id.in_project_head);
        // Pushes the header row down by PublicResources.TOPH through its top margin; the cast
        // requires ll_home's parent to be a LinearLayout.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ((LinearLayout) view.findViewById(R.id.ll_home)).getLayoutParams();
        ll.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout imageView = view.findViewById(R.id.iv_head_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = view.findViewById(R.id.tv_head_title);
        tv.setText("交易消息");
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.listview_my_message);
        lv_main.setHasFixedSize(true);
        items = new ArrayList<MessageBean>();
        adapter = new MessageAdapter(items, this);
        lv_main.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        // Auto-refresh is off, so the first load comes only from the delayed call in onCreate.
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
                // A refresh starts over: page goes back to 1 and the list is emptied before the
                // fetch, so the response replaces what was shown instead of extending it. The
                // spinner is stopped after 200 ms whether or not the response has arrived.
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DateTask(page);
                lastRefreshTime = refreshView.getLastRefreshTime();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // page is advanced before the call so DateTask and its last_page check see the new
                // value; for example, after page 2 has loaded this requests page 3. The footer is
                // stopped after a fixed 1000 ms, independent of the request.
                page = page + 1;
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
        Button btn = nonet.findViewById(R.id.btn_nonet);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry button: when offline it keeps the no-network view up and shows a toast;
                // when online it switches back to the list and reloads from page 1, the same reset
                // as a pull-down refresh.
                if (!isNetworkAvailable()) {
                    //没有网络
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    //有网络
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    //重新网络请求相关方法
                    items.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    DateTask(page);
                }
            }
        });
    }

    /**
     * Shows the no-network view when offline, otherwise the empty-record view if the list is empty,
     * and returns whether a network was found.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            norecord.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            return true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on each resume, so returning to the screen after connectivity changes
        // updates the no-network and empty views.
        hasnet();
    }


    /**
     * page1 is what gets sent, and what a failure steps back from. The last_page check in the
     * callback reads the field page, which every caller passes in here.
     */
    private void DateTask(final int page1) {
        // Both success and failed dismiss this dialog first, so every completed request clears it.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("page", page1+"");
        map.put("mode", "1");
        map.put("limit", "48");
        NetVisitor.MyNetCall2 cb = new NetVisitor.MyNetCall2() {
            private JsonArray array;

            @Override
            public void success(JsonObject jo) throws IOException {
                dismissLoadingDialog();
                // code is compared by its JSON text, so a numeric 1 matches; any other code, or a
                // null object, skips parsing and falls through to the visibility update at the
                // end.
                if (jo != null && jo.get("code").toString().equals("1")) {
                    // This choice uses items before anything from this response is appended, so on
                    // a first load it shows the empty view until the block after parsing settles
                    // the final state; the early return for an exhausted page leaves this choice
                    // in place.
                    if (items.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }else{
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                        // PublicResources.MYISREFRESH is set on every response with code 1,
                        // whether or not any rows follow.
                        PublicResources.MYISREFRESH = true;
                    JsonObject response = RequestSender.decodeJsonStr(jo.get("data").toString());
                        if (response != null) {
                            if (response.has("list")) {
                                if (response.get("list").isJsonArray()) {
                                    array = response.get("list").getAsJsonArray();
                                    if (response.has("last_page")) {
                                        // Items are appended only while last_page >= page, reading
                                        // the field page rather than page1. Example: last_page 3
                                        // and page 4 after a load-more append nothing, show the
                                        // toast only because page > 1, and return.
                                        if (RequestSender.getField2(response, "last_page") >= page) {
                                            int length = array.size();
                                            for (int i = 0; i < length; i++) {

                                                final JsonObject field = array.get(i).getAsJsonObject();
                                                MessageBean item = new MessageBean();
                                                // Each entry maps id, title, content and
                                                // publish_time into a new MessageBean; both branches
                                                // build items the same way.
                                                item.setId(RequestSender.getField(field, "id"));
                                                item.setTitle(RequestSender.getField(field, "title"));
                                                item.setContent(RequestSender.getField(field, "content"));
                                                item.setTime(RequestSender.getField(field, "publish_time"));
                                                items.add(item);

                                            }
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (page > 1) UIUtils.showToast("没有更多了");
                                                }
                                            });
                                            return;
                                        }
                                    } else {
                                        // Without last_page there is no upper bound: every entry
                                        // in list is appended as it is.
                                        int length = array.size();
                                        for (int i = 0; i < length; i++) {

                                            final JsonObject field = array.get(i).getAsJsonObject();
                                            MessageBean item = new MessageBean();
                                            item.setId(RequestSender.getField(field, "id"));
                                            item.setTitle(RequestSender.getField(field, "title"));
                                            item.setContent(RequestSender.getField(field, "content"));
                                            item.setTime(RequestSender.getField(field, "publish_time"));
                                            items.add(item);

                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                }
                // Final visibility after appending: the list when items has rows, otherwise the
                // empty-record view.
                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }else{
                    norecord.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failed(IOException e) {
                // A failure hides the dialog, steps a load-more page back and reports the error.
                // With nothing loaded yet the retry view is shown.
                dismissLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page == page1 guard keeps a refresh or retry that already reset page
                        // to 1 from being overwritten. Example: loading page 3 fails while page is
                        // still 3, so page becomes 2 and the next load-more asks for 3 again; page
                        // 1 is never stepped below 1.
                        if (page1 > 1 && page == page1) page = page1 - 1;
                        UIUtils.showToast("无法连接，请检查网络");
                        if (items.isEmpty()) {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.GONE);
                            nonet.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        String api2 = "https://member-api.example/m1/mail/getMessageList";
        // The callback reads page and items when it runs, not when the request was made, so a
        // reset in between is what it sees.
        NetVisitor.getInstance2(map, this, getApplication(), api2, "m1", "MESSAGE", cb);
    }
}
