/*
 * Shows the purchase records for the activity's current item as a list, with an empty-state view
 * as the fallback. investList is shared by the adapter and the network callback, and the adapter
 * reads that same list object. Each onResume clears the list, refreshes the adapter and then
 * requests page 1, up to 100 records, for main.shopId. A successful reply rebuilds the list and
 * switches between the list and the empty view, while a failure shows the empty view only if no
 * rows are held.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AdvancedPlayActivity;
import cn.drarenia.regularbuyer.adapter.ProjectDetailInvestAdapter;
import cn.drarenia.regularbuyer.bean.ProjectInvestRepayBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentItem4 extends Fragment {

    private View rootView,norecord;
    private LinearLayout top;
    private ListView repay_record;
    private ProjectDetailInvestAdapter investAdapter;
    List<ProjectInvestRepayBean> investList = new ArrayList<>();
    private AdvancedPlayActivity main;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached. On later calls the cached view is detached from
        // any previous parent so that the container can add it again without
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.xq_investment_record, container, false);
            // The cast ties this fragment to AdvancedPlayActivity as its host. main is also used
            // in onResume, so onCreateView must run before it.
            main = (AdvancedPlayActivity) getActivity();
            initiew(rootView);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initiew(View rootView) {
        norecord = rootView.findViewById(R.id.invest_list_no_record_view);
        norecord.setBackgroundColor(ContextCompat.getColor(main, R.color.background));
        TextView emptyTv = norecord.findViewById(R.id.tv_notext);
        // The empty-state text reads "no purchase records yet".
        emptyTv.setText("暂无购买记录");
        top = rootView.findViewById(R.id.ll_top);

        repay_record = rootView.findViewById(R.id.lv_invest_repay_record);
        // The adapter receives this exact list object. Rows change only by mutating investList and
        // then calling notifyDataSetChanged, so investList must never be reassigned.
        investAdapter = new ProjectDetailInvestAdapter(investList, getActivity());
        repay_record.setAdapter(investAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before the request stops rows from an earlier visit from showing while the new
        // reply is pending.
        investList.clear();
        investAdapter.notifyDataSetChanged();
        getdate(main.shopId);
    }

    private void getdate(String id) {
        Map<String, String> params = new HashMap<>();
        // Only the first page of at most 100 records is requested, so any records beyond that are
        // never loaded.
        params.put("borrowid", id);
        params.put("limit","100");
        params.put("page","1");
        NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.shop.example/m1/special/getInvestList", "m1",
                "BDINVEST", new NetVisitor.MyNetCall2() {
                    private JsonArray mallarray;

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if (jsonObject != null) {
                            String code = jsonObject.get("code").getAsString();
                            // Success on this endpoint is code "1". Any other code leaves both the
                            // list and the visibility states unchanged.
                            if (code.equals("1")) {
                                String params;
                                JsonObject body ;
                                // The "data" element is serialized back to JSON text with toString
                                // so that decodeJsonStr can parse it into an object holding
                                // "list".
                                params = jsonObject.get("data").toString();
                                body = RequestSender.decodeJsonStr(params);
                                mallarray = body.get("list").getAsJsonArray();
                                // The list is cleared again just before refilling, so it holds
                                // only the rows of this reply.
                                investList.clear();

                                ProjectInvestRepayBean item;
                                int size = mallarray.size();
                                for (int i = 0; i < size; i++) {
                                    // The callback parameter is reused to hold each row object in
                                    // turn.
                                    jsonObject = mallarray.get(i).getAsJsonObject();
                                    item = new ProjectInvestRepayBean();
                                    item.setInvester(RequestSender.getField(jsonObject, "mobilePhone_convert"));
                                    item.setInvestAmount(RequestSender.getField(jsonObject, "investAmount"));
                                    item.setInvestTime(RequestSender.getField(jsonObject, "investTime"));
                                    investList.add(item);
                                }
                                investAdapter.notifyDataSetChanged();
                                // The visibility switch follows the row count: three rows show the
                                // list and hide norecord, while zero rows do the reverse.
                                if (investList.size() > 0) {
                                    repay_record.setVisibility(View.VISIBLE);
                                    norecord.setVisibility(View.GONE);
                                } else {
                                    repay_record.setVisibility(View.GONE);
                                    norecord.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        // Any rows already listed stay visible; the empty view appears only when
                        // the list holds nothing.
                        if (investList.isEmpty()) {
                            repay_record.setVisibility(View.GONE);
                            norecord.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
