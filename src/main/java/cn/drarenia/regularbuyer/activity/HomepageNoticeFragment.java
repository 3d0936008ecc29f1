/*
 * Shows a paged list of mail notices in a RecyclerView inside a pull-to-refresh XRefreshView, and
 * switches between that list, a no-record view and a no-network view. onCreate builds the views
 * through initview, then requests page 1 through DateTask 100 ms later. Pull-down resets page to
 * 1, pull-up raises it by one, and the retry button asks again for the current page. DateTask
 * posts page and limit to the mailIndex endpoint through NetVisitor. On a code of 1 it replaces
 * items with the returned list and notifies the adapter, which was handed that same items list.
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
import cn.drarenia.regularbuyer.adapter.NoctionAdapter;
import cn.drarenia.regularbuyer.bean.NocticeBean;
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

public class HomepageNoticeFragment extends BaseActivity2{

    public static String NEWS_id;
    private View rootView;
    private RecyclerView lv_main;
    private XRefreshView refreshView;
    /**
     * Handed to NoctionAdapter in initview; each change to it is followed by notifyDataSetChanged.
     */
    private List<NocticeBean> items = new ArrayList<>();
    private NoctionAdapter adapter;
    private JsonObject jo2;
    /**
     * Page last requested and sent as the page parameter; it starts at 1, is reset to 1 on
     * pull-down and goes up by one on each pull-up.
     */
    private int page = 1;
    private JsonArray array;
    private boolean flag = true;
    private View nonet;
    private View norecord;
    public static String COME;
    private boolean isReflesh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notice);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();

        // The first request runs 100 ms after onCreate, once initview has bound every view that
        // DateTask toggles.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DateTask(page + "");
            }
        }, 100);
    }

    /**
     * 加载页面数据
     * @param out 页码
     */
    private void DateTask(String out) {
        // Before the request, an empty list shows the no-record view. So a refresh or retry that
        // has just cleared items shows no-record while it waits.
        if (items.size()>0) {
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            nonet.setVisibility(View.GONE);
        } else {
            nonet.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            norecord.setVisibility(View.VISIBLE);
        }
        showLoadingDialog();
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("page",out);
        // Each page asks for up to 26 entries.
        map2.put("limit","26");
        NetVisitor.getInstance2(map2, HomepageNoticeFragment.this, getApplication(), "https://member-api.service.example/m1/mail/mailIndex", "m1", "mailIndex", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // getAsString accepts code as either the number 1 or the string "1". Any other
                // code, or a null response, only closes the dialog and leaves items and views as
                // they are.
                if (jsonObject != null&& jsonObject.get("code").getAsString().equals("1")) {
                    JsonObject jo= RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    array = jo.get("list").getAsJsonArray();
                    // A page beyond last_page stops here without clearing items, so the current
                    // list stays. For example, last_page 3 with page 4 returns here, and the toast
                    // appears only because page is above 1.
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
                // Each accepted page replaces the list instead of adding to it, so after a pull-up
                // only the newest page's entries are shown.
                items.clear();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject jo2 = array.get(i).getAsJsonObject();
                    NocticeBean bean = new NocticeBean();
                    bean.setId(RequestSender.getField(jo2, "id"));
                    // The title comes from the type field, and status is the id read through
                    // getField2; neither comes from a field named title or status.
                    bean.setTitle(RequestSender.getField(jo2, "type"));
                    bean.setInfo(RequestSender.getField(jo2, "content"));
                    bean.setPublishTime(RequestSender.getField(jo2, "publishTime"));
                    bean.setUrl(RequestSender.getField(jo2, "url"));
                    bean.setStatus(RequestSender.getField2(jo2,"id"));
                    bean.setNum(RequestSender.getField2(jo2, "unread_count"));
                    Log.i("itcast","路径"+RequestSender.getField(jo2, "url"));
                    items.add(bean);
                }

                    if (items.size()>0) {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                        nonet.setVisibility(View.GONE);
                    } else {
                        nonet.setVisibility(View.GONE);
                        refreshView.setVisibility(View.GONE);
                        norecord.setVisibility(View.VISIBLE);
                    }


                // An accepted page with an empty list also reaches this point and leaves the
                // no-record view showing.
                adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failed(IOException e) {
                // A failed request shows only the no-network view and leaves items and page
                // unchanged, so retry asks for the same page again.
                nonet.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                norecord.setVisibility(View.GONE);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 页面控件初始化
     */
    private void initview() {
        View headRoot = findViewById(R.id.in_project_head);
        LinearLayout iv_back = headRoot.findViewById(R.id.iv_head_back);
        LinearLayout llll = headRoot.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llll.getLayoutParams();
        // Offsets the header row from the top by PublicResources.TOPH.
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomepageNoticeFragment.this.finish();
                }
        });
        TextView tv_title = headRoot.findViewById(R.id.tv_head_title);
        tv_title.setText("消息");
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.lv_notice);

        lv_main.setHasFixedSize(true);
        adapter=new NoctionAdapter(items,this);
        lv_main.setAdapter(adapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        adapter.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.setAutoRefresh(false);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down clears the list first, so the adapter shows nothing while page 1
                // reloads.
                page=1;
                items.clear();
                adapter.notifyDataSetChanged();
                DateTask(page+"");
                // The refresh indicator stops after a fixed 200 ms, whether or not the response
                // has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }
            @Override
            public void onLoadMore(boolean isPullDown) {
                // Because DateTask replaces items, a pull-up swaps the page shown instead of
                // extending the list.
                page++;
                DateTask(page+"");
                // stopLoadMore is scheduled after 1000 ms, whatever the response.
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
                // Retry keeps the current page number, so a failed load-more is asked for again at
                // that page, not at page 1.
                items.clear();
                adapter.notifyDataSetChanged();
                DateTask(page+"");
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the first one right after onCreate, so white overrides
        // the status bar color set in onCreate.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

    }
}
