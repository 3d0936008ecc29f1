/*
 * Shows a month calendar of amounts to collect: for the selected month it requests the days that
 * have records plus the pending and collected totals, and for the selected day it requests that
 * day's records and lists them. onCreate wires the header, calendar, list and buttons, then sends
 * the month request and, 300 ms later, the day request. The month callback marks days on
 * MonthDateView and fills the two totals, while the day callback appends rows to items, the list
 * backing the adapter. Each path that sends a request clears items first, because the day callback
 * only appends. Date taps and the two arrow buttons share one 500 ms throttle kept in
 * lastClickTime.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.ReciviedAdapter;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.MonthDateView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyRecivedFragment extends BaseActivity2 {
    private LinearLayout iv_left;
    private LinearLayout iv_right;
    private MonthDateView monthDateView;
    private TextView norepaid;//待收
    private TextView repaid;//已收

    private View nonet;
    private LinearLayout rootv;

    private ListView mList;
    private TextView tv_week;
    private TextView tv_date;
    private TextView tv_today;
    /**
     * Day numbers that have records, rebuilt from each successful month response and handed to
     * MonthDateView for marking.
     */
    private List<Integer> list2 = null;
    private ReciviedAdapter adapter;
    /**
     * Backing list of adapter and never reassigned, so the adapter keeps this same reference; day
     * responses append to it, so it must be cleared before each new day request or old rows would
     * mix with new ones.
     */
    private List<CaptilBean> items = new ArrayList<CaptilBean>();
    private LinearLayout norecord;//什么都没有

    private View view_line;

    private View head;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> lists = new ArrayList<String>();

        setContentView(R.layout.fragment_mynew_capital);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();//状态栏的创建

        head = findViewById(R.id.in_project_head);//抬头
        LinearLayout home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams homePara = (LinearLayout.LayoutParams) home.getLayoutParams();
        // Pushes the header row down by PublicResources.TOPH pixels by editing its existing layout
        // params in place.
        homePara.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout head_back = head.findViewById(R.id.iv_head_back);
        LinearLayout iv_head_back2 = head.findViewById(R.id.iv_head_back2);
        iv_head_back2.setVisibility(View.INVISIBLE);

        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button onTodayBtn = findViewById(R.id.btn_choose);
        onTodayBtn.setText("当月");
        onTodayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar selection to today, so the getters below read today's year,
                // month and day.
                monthDateView.setTodayToView();
                if (items != null) {
                    items.clear();
                    HttpMonth(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "");
                    // Only a 300 ms delay separates the day request from the month request;
                    // nothing here waits for the month response, so either response may arrive
                    // first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Dayhttp(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "", monthDateView.getmSelDay() + "");
                        }
                    }, 300);
                    monthDateView.invalidate();
                    mList.invalidate();
                }

                // items was just cleared and the delayed day request has not run yet, so the empty
                // view shows at once; the day callback swaps it for the list if rows arrive.
                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                }
            }
        });
        rootv = findViewById(R.id.rootv);
        nonet = findViewById(R.id.ic_nonet);
        Button btn_setnet = nonet.findViewById(R.id.btn_nonet);
        btn_setnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks the network on each retry tap and keeps the no-network view up until it
                // is reachable.
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    rootv.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    rootv.setVisibility(View.VISIBLE);
                    // Both requests go out back to back, without the 300 ms delay used elsewhere;
                    // items is cleared between them so the day response fills an empty list.
                    HttpMonth(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "");
                    items.clear();
                    adapter.notifyDataSetChanged();//刷新ListView
                    Dayhttp(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "", monthDateView.getmSelDay() + "");
                }
            }
        });

        TextView head_title = head.findViewById(R.id.tv_head_title);
        head_title.setText("收回服务");

        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        monthDateView = findViewById(R.id.monthDateView);
        tv_date = findViewById(R.id.date_text);
        mList = findViewById(R.id.lv_recived);
        tv_week = findViewById(R.id.week_text);
        tv_today = findViewById(R.id.tv_today);
        norepaid = findViewById(R.id.tv_no_repaid);
        repaid = findViewById(R.id.tv_repaid);
        norecord = findViewById(R.id.message_no_record_view);
        view_line = findViewById(R.id.view_line);
        monthDateView.setTextView2(tv_date);

        adapter = new ReciviedAdapter(items, this);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // position indexes the adapter, which is backed by items, and the tapped row's
                // fields travel to the detail screen as extras under the keys below.
                Intent intent = new Intent(MyRecivedFragment.this, MyRepayPlanDetailFragment2.class);

                CaptilBean captilBean = (CaptilBean) adapter.getItem(position);
                intent.putExtra("title", captilBean.getTitle());
                intent.putExtra("count", captilBean.getRepayPeriod());
                intent.putExtra("ctype", captilBean.getCtype());
                intent.putExtra("pwd", captilBean.getHaspwd());
                intent.putExtra("money", captilBean.getReciveMoney());
                intent.putExtra("status", captilBean.getRepayStatus());
                intent.putExtra("id", captilBean.getId());
                startActivity(intent);
            }
        });
        items.clear();
        adapter.notifyDataSetChanged();//刷新ListView

        HttpMonth(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Dayhttp(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "", monthDateView.getmSelDay() + "");

            }
        }, 300);

        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                long curClickTime = System.currentTimeMillis();
                // Uses the same lastClickTime as OnMultiClickListener, so a date tap too soon
                // after an arrow click is also refused; for example an arrow click at 1000 ms and
                // a tap at 1300 ms differ by 300, below 500, so the toast shows.
                if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {

                    lastClickTime = curClickTime;

                    // A selected day of 0 or less sends no request and leaves the list as it was.
                    if (monthDateView.getmSelDay() > 0) {
                        // The empty view is shown only when a day request is sent, and stays
                        // until the day response.
                        norecord.setVisibility(View.VISIBLE);//没有记录了
                        mList.setVisibility(View.GONE);
                        items.clear();
                        adapter.notifyDataSetChanged();//刷新ListView
                        Dayhttp(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "", monthDateView.getmSelDay() + "");
                    }

                } else {
                    UIUtils.showToast("不要过快点击");
                }

            }
        });
        setOnlistener();
    }

    /**
     * Returns whether the network is reachable, showing the no-network view when it is not; both
     * branches hide rootv and the empty view.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            rootv.setVisibility(View.GONE);//根视图
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            rootv.setVisibility(View.GONE);//根视图
            nonet.setVisibility(View.GONE);
            norecord.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Splits a JSON array string into the JSON text of each element; for example a two-object
     * array gives a list of two strings, one per object, and an element that is not an object
     * throws from getJSONObject.
     */
    public static List<String> getList(String jsonArrayData) {
        JSONArray jsonArray;
        List<String> arrayList = null;
        try {
            jsonArray = new JSONArray(jsonArrayData);
            arrayList = new ArrayList<String>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                arrayList.add(jsonArray.getJSONObject(i).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Time in milliseconds of the last accepted click, shared by the date callback and every
     * OnMultiClickListener; it starts at 0, so the first click passes.
     */
    private long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * 设置监听器
     */
    private void setOnlistener() {

        // After onLeftClick changes the calendar's selection, reloads the month it now reports;
        // the delayed day request asks for day 1, not the selected day.
        iv_left.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                monthDateView.onLeftClick();
                if (items != null) {
                    items.clear();
                    HttpMonth(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Dayhttp(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "", "1");
                        }
                    }, 300);
                    monthDateView.invalidate();
                    mList.invalidate();
                }
                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                }

            }
        });

        // Mirrors the left arrow after onRightClick, again loading day 1 of the reported month.
        iv_right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                monthDateView.onRightClick();
                if (items != null) {
                    items.clear();
                    HttpMonth(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Dayhttp(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "", "1");
                        }
                    }, 300);
                    monthDateView.invalidate();
                    mList.invalidate();
                }
                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                }
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the 当月 button, this reloads only the month; no day request follows, so
                // the list stays empty until a date is tapped.
                monthDateView.setTodayToView();
                if (items != null) {
                    items.clear();//点击当天

                    HttpMonth(monthDateView.getmSelYear() + "", monthDateView.getmSelMonth() + "");
                    monthDateView.invalidate();
                    mList.invalidate();
                }

                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Being an inner, non-static class, it reads and writes the activity's lastClickTime;
     * subclasses put their action in onMultiClick, which runs only when at least
     * MIN_CLICK_DELAY_TIME ms have passed since the last accepted click.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                lastClickTime = curClickTime;
                onMultiClick(v);
            } else {
                UIUtils.showToast("不要过快点击哟");
            }
        }

        public abstract void onMultiClick(View v);
    }


    /**
     * Requests the records of one date and appends them to items, so callers clear items first;
     * the loading dialog opened here is closed by failed or by a non-null success response.
     */
    private void Dayhttp(String Y, String M, String D) {
        showLoadingDialog();

        Map<String, String> m = new HashMap<String, String>();
        m.put("year", Y);//年
        m.put("month", M);//月
        m.put("day", D);//日

        NetVisitor.getInstance2(m, this, this.getApplication(),
                "https://member-api.example/m1/special/repaymentByDate", "m1", "REPAYMENTBYDATE", new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject response) throws IOException {
                        if (response != null) {
                            dismissLoadingDialog();
                            // Rows are added only when code is "1"; any other code leaves items
                            // unchanged, and the block below then picks the list or the empty view
                            // by whether items holds anything.
                            if (response.get("code").getAsString().equals("1")) {
                                Map<String, Object> data;
                                data = RequestSender.decodeGetLoanResp(response);
                                List<CaptilBean> list = new ArrayList<>();
                                // The cast expects RequestSender.decodeGetLoanResp to store a List
                                // of CaptilBean under "daymessage"; it is unchecked, so another
                                // type would fail only when rows are read.
                                list.addAll((List<CaptilBean>) data.get("daymessage"));
                                items.addAll(list);
                                adapter.notifyDataSetChanged();//刷新ListView
                            }
                            if (items.isEmpty()) {
                                view_line.setVisibility(View.VISIBLE);
                                norecord.setVisibility(View.VISIBLE);//没有记录了
                                mList.setVisibility(View.GONE);
                            } else {
                                view_line.setVisibility(View.GONE);
                                norecord.setVisibility(View.GONE);
                                mList.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        // Swaps the empty view and list for the no-network view, whose retry
                        // button sends both requests again.
                        norecord.setVisibility(View.GONE);
                        nonet.setVisibility(View.VISIBLE);
                        mList.setVisibility(View.GONE);
                        dismissLoadingDialog();
                    }

                });
    }

    //按条件查询日期借款数据统计List<CaptilBean>
    protected Map<String, Object> decodeGetLoanResp(String response) {
        // Parses a raw response string into a map: "total" and "current" as strings when both
        // exist, and "invest" holding one CaptilBean per entry of "items" with title, period,
        // status and amount; a null string gives an empty map. For example total "3" and current
        // "5" gives 3 < 5, so "invest" is an empty list and "items" is never read.
        Map<String, Object> map = new LinkedHashMap<>();
        if (response == null) {
            return map;
        }
        JsonObject object = RequestSender.decodeJsonStr(response);

        String result = object.get("code").getAsString();
        JsonArray items = null;
        try {
            List<CaptilBean> mList = new ArrayList<>();
            if (object.has("total") && object.has("current")) {
                int total = Integer.parseInt(RequestSender.getField(object, "total"));
                int current = Integer.parseInt(RequestSender.getField(object, "current"));

                map.put("total", RequestSender.getField(object, "total"));
                map.put("current", RequestSender.getField(object, "current"));

                //如果大于总数就返回为空
                if (total < current) {
                    map.put("invest", mList);
                    return map;
                }
            }
            // The local items and mList shadow the fields of the same names; this method touches
            // neither field.
            items = object.get("items").getAsJsonArray();

            int itemsSize = items.size();

            for (int i = 0; i < itemsSize; i++) {
                JsonObject info = items.get(i).getAsJsonObject();

                CaptilBean tz = new CaptilBean();
                tz.setTitle(RequestSender.getField(info, "borrowTitle"));
                tz.setRepayPeriod(RequestSender.getField(info, "repayPeriod"));
                tz.setRepayStatus(RequestSender.getField(info, "repayStatus"));
                tz.setReciveMoney(RequestSender.getField(info, "reciveMoney"));

                mList.add(tz);
            }
            map.put("invest", mList);

        } catch (Exception e) {

        }
        // Any exception inside the try, such as a missing "items" array or a non-numeric total, is
        // swallowed, and the map holds only what was put before it, possibly with no "invest"
        // entry.
        return map;
    }

    /**
     * Requests the month summary and updates the calendar marks and the two totals; it neither
     * touches items nor shows a loading dialog.
     */
    private void HttpMonth(String Y, String M) {

        Map<String, String> m = new HashMap<String, String>();
        m.put("year", Y);//年
        m.put("month", M);//月
        NetVisitor.getInstance2(m, this, this.getApplication(),
                "https://member-api.example/m1/special/repaymentByMonth", "m1", "REPAYMENTBYMONTH", new NetVisitor.MyNetCall2() {
                    private JsonArray day;
                    private List<CaptilBean> lists = new ArrayList<CaptilBean>();

                    @Override
                    public void success(JsonObject response) throws IOException {
                        if (response != null) {
                            if (response.get("code").getAsString().equals("1")) {
                                if (response.get("code").getAsString().equals("1")) {
                                    JsonObject object = RequestSender.decodeJsonStr(response.get("data").toString());

                                    if (object.get("days") != null) {

                                        day = (JsonArray) object.get("days");
                                        list2 = new ArrayList<Integer>();
                                        for (int i = 0; i < day.size(); i++) {

                                            JsonElement DayObject = day.get(i);
                                            // Each day is turned back into text with toString and
                                            // parsed as an int, so a day sent as the JSON number 5
                                            // becomes 5 in list2.
                                            list2.add(Integer.parseInt(DayObject.toString()));

                                        }

                                        monthDateView.setDaysHasThingList(list2);
                                        monthDateView.invalidate();
                                    } else {
                                        // Without a "days" field the marks are cleared rather than
                                        // left over from the previous month.
                                        monthDateView.setDaysHasThingList(null);
                                        monthDateView.invalidate();
                                    }

                                    // A missing total is shown as "0", and the same holds for the
                                    // collected total below.
                                    if (object.get("nonrepaid") == null) {
                                        norepaid.setText("0");
                                    } else {
                                        norepaid.setText(object.get("nonrepaid").getAsString());
                                    }
                                    if (object.get("repaid") == null) {
                                        repaid.setText("0");
                                    } else {
                                        repaid.setText(object.get("repaid").getAsString());
                                    }

                                }
                                // lists is set when the callback is created and never replaced, so
                                // this depends only on items; when the month response beats the
                                // delayed day request, items is still empty and the empty view
                                // shows until the day callback hides it.
                                if (lists != null) {
                                    if (items.isEmpty()) {
                                        norecord.setVisibility(View.VISIBLE);//没有记录了
                                    }
                                }

                            }

                        } else {
                            // A null response clears the marks and zeroes both totals, so nothing
                            // from the previous month stays on screen.
                            monthDateView.setDaysHasThingList(null);
                            monthDateView.invalidate();//失败了，不处理

                            norecord.setVisibility(View.VISIBLE);//没有记录了
                            repaid.setText("0");
                            norepaid.setText("0");
                        }
                    }

                    // A month failure changes nothing, so the marks and totals already on screen
                    // stay as they were.
                    @Override
                    public void failed(IOException e) {

                    }

                });
    }


}
