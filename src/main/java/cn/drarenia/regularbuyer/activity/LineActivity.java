/*
 * Lists the footprints that addFootprint saves; Normal_ShopDetailActivity calls it for each detail
 * it shows. The entries are stored as one JSON array string per phone number. read parses that
 * string, load turns each entry into a two-line row, and onResume reloads so that a detail opened
 * from this list is at the top on return. Clearing removes the key and reloads the list.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 足迹: the goods details the signed-in account has opened, newest first (at most 50), kept in
 * the private preferences file "footprint" under the account's phone. A row opens the detail
 * again; "清空" empties the list.
 */
public class LineActivity extends BaseActivity2 {

    /**
     * Cap on stored entries, applied only when a new entry is added.
     */
    private static final int MAX = 50;
    /**
     * Backing list handed to the adapter once; load refills it in place so the adapter keeps
     * seeing the same list.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_line);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        TextView clear = CommonWebViewActivity.initHead(this, "我的足迹");
        clear.setText("清空");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the load that follows already reads the emptied
                // list.
                prefs(LineActivity.this).edit().remove(key()).commit();
                load();
            }
        });
        ListView list = findViewById(R.id.screen_line_list);
        // Each row shows "title" on the first line and "line2", which holds the price text and the
        // view time, on the second.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "line2"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reopens the detail with the stored id, ctype and title, which are the extras
                // Normal_ShopDetailActivity reads.
                Map<String, String> row = rows.get(position);
                Intent intent = new Intent(LineActivity.this, Normal_ShopDetailActivity.class);
                intent.putExtra("shopId", row.get("id"));
                intent.putExtra("ctype", row.get("ctype"));
                intent.putExtra("title", row.get("title"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so footprints added by a detail opened from here show up at
        // once.
        load();
    }

    private void load() {
        rows.clear();
        JSONArray array = read(this);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Map<String, String> row = new HashMap<>();
            // optString gives "" for a missing key, so an entry without ctype or price still
            // yields a row.
            row.put("id", item.optString("id"));
            row.put("ctype", item.optString("ctype"));
            row.put("title", item.optString("title"));
            row.put("line2", item.optString("price") + "    " + item.optString("time"));
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
        // The empty view and the list swap visibility, so exactly one of them shows.
        findViewById(R.id.screen_line_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.screen_line_list).setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts a viewed product at the top of the account's footprints, dropping an older entry for
     * the same id and anything past the 50 newest.
     */
    public static void addFootprint(Context ctx, String id, String ctype, String title, String price, String img) {
        // Builds a new array: the new entry first, then old entries in order, skipping the same id
        // and stopping at MAX. With 50 stored entries and this id at position 10, the other 49
        // follow it; if the id is not among them, the oldest entry is dropped.
        JSONArray old = read(ctx);
        JSONArray array = new JSONArray();
        try {
            // A null ctype is stored as ""; the view time is stamped to the minute as yyyy-MM-dd
            // HH:mm.
            array.put(new JSONObject().put("id", id).put("ctype", ctype == null ? "" : ctype).put("title", title)
                    .put("price", price).put("img", img)
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
            for (int i = 0; i < old.length() && array.length() < MAX; i++) {
                if (!old.getJSONObject(i).optString("id").equals(id)) {
                    array.put(old.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            // Whatever was built before the error is still saved and replaces the stored list.
            e.printStackTrace();
        }
        prefs(ctx).edit().putString(key(), array.toString()).commit();
    }

    private static JSONArray read(Context ctx) {
        try {
            // A missing key reads as "[]" and unparsable text as an empty array, so callers always
            // get an array.
            return new JSONArray(prefs(ctx).getString(key(), "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("footprint", Context.MODE_PRIVATE);
    }

    private static String key() {
        // The suffix is read on every call, so each phone number has its own list and a change of
        // account applies to the next read or write.
        return "list" + PublicResources.PHONE;
    }
}
