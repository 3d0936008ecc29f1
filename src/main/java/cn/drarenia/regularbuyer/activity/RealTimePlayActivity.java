/*
 * Polls the wallet-info service and shows one two-line row per wallet, plus a summed total and the
 * time of the last good reply. One Runnable drives the loop: onResume posts it at once, each run
 * starts getdate and re-posts itself PERIOD ms later, and onPause removes it, so polling stops
 * while the screen is hidden. The rows list is shared with the SimpleAdapter, so it is refilled in
 * place and the adapter is notified instead of being replaced.
 */
package cn.drarenia.regularbuyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static cn.drarenia.regularbuyer.utils.RequestSender.getField;

/**
 * 实时监控: total assets and each wallet's usable, in-transit, due and occupied money from
 * /m2/wallet/getInfo, reloaded every 30 seconds while the screen is shown. "统计" opens the
 * statistics (HomepageDataFragment) through RequestSender.gettjdate.
 */
public class RealTimePlayActivity extends BaseActivity2 {

    /**
     * Delay between reloads in milliseconds; 30000 gives one request every 30 seconds while the
     * screen is resumed.
     */
    private static final long PERIOD = 30000;
    private final List<Map<String, String>> rows = new ArrayList<>();
    private final Handler refresh = new Handler();
    /**
     * Re-posts itself whether or not the request succeeds, because getdate only starts an
     * asynchronous call; removing this one instance in onPause ends the chain.
     */
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            getdate();
            refresh.postDelayed(this, PERIOD);
        }
    };
    private SimpleAdapter adapter;
    private TextView total, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_real_time);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        TextView stats = CommonWebViewActivity.initHead(this, "实时监控");
        stats.setText("统计");
        stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestSender.gettjdate(RealTimePlayActivity.this);
            }
        });
        total = findViewById(R.id.screen_rt_total);
        time = findViewById(R.id.screen_rt_time);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "line2"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.screen_rt_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted without delay, so every return to the screen loads at once; onPause has already
        // removed any pending copy, so a second chain never starts.
        refresh.post(reload);
    }

    @Override
    protected void onPause() {
        super.onPause();
        refresh.removeCallbacks(reload);
    }

    private void getdate() {
        Map<String, String> params = new HashMap<>();
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.app.example/m2/wallet/getInfo", "m2", "getInfo",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        // A null body or any code other than "1" leaves the previous rows, total
                        // and time on screen.
                        if (jsonObject == null || !jsonObject.get("code").getAsString().equals("1")) {
                            return;
                        }
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (!data.has("wallet") || !data.get("wallet").isJsonArray()) {
                            return;
                        }
                        JsonArray wallets = data.getAsJsonArray("wallet");
                        double sum = 0;
                        // Cleared only after the reply has a wallet array, so a malformed reply
                        // never blanks the list.
                        rows.clear();
                        for (int i = 0; i < wallets.size(); i++) {
                            JsonObject wallet = wallets.get(i).getAsJsonObject();
                            // The header total is the sum of each wallet's own total: wallets of
                            // 1200.5 and 300 give "总资产 ¥1500.50" after the %.2f format below.
                            sum += RequestSender.getField3(wallet, "total");
                            Map<String, String> row = new HashMap<>();
                            row.put("name", getField(wallet, "wallet_name") + "    总资产 " + getField(wallet, "total"));
                            row.put("line2", "可用 " + getField(wallet, "usable_money") + "   在途 " + getField(wallet, "intransit_money")
                                    + "   待收 " + getField(wallet, "duein_capital") + "   占用 " + getField(wallet, "lock_usable_money"));
                            rows.add(row);
                        }
                        // Needed because the adapter holds this same list; without the notify the
                        // ListView keeps drawing the old rows.
                        adapter.notifyDataSetChanged();
                        total.setText(String.format(Locale.CHINA, "总资产 ¥%.2f", sum));
                        time.setText("更新于 " + new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
                    }

                    @Override
                    public void failed(IOException e) {
                    }
                });
    }
}
