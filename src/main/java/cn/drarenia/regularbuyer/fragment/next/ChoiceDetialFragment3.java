/*
 * Drives a staged contract flow for one item id against the server: status query, register, apply
 * CA, send, sign, then open the contract URL. onResume either only greys the button for
 * repaystatus "2" or "3", or runs the status query. The query sets the step icons, colors, label
 * and progress bar, then installs a click listener that picks the next request from the current
 * progress. Progress acts as shared state (0, 25, 50, 75, 100): each successful step raises it and
 * chains to the next request. A reply code other than "1" re-runs the status query.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.MyChoiceDetailActivity;
import cn.drarenia.regularbuyer.activity.SSQWebViewActivity;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChoiceDetialFragment3 extends Fragment {
    private   View rootView;
    private MyChoiceDetailActivity main;
    private Button begin;
    private ProgressBar pb;
    private TextView tvView1, tvView2, tvView3;
    private ImageView imageView1, imageView2, imageView3;
    /**
     * Item id, sent as the "id" parameter by the query, send, sign and URL requests.
     */
    private String id;
    /**
     * Passed in by the constructor and read only in onResume to decide whether the server is
     * queried at all.
     */
    private String repaystatus;


    public ChoiceDetialFragment3(String id,  String repaystatus) {
        this.id =id;
        this.repaystatus =repaystatus;

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.choice_layout3, container,
                    false);
            main = (MyChoiceDetailActivity) getActivity();
            initview(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * These views are kept in fields because the network callbacks below update them after each
     * reply arrives.
     */
    private void initview(View rootView) {
        pb = rootView.findViewById(R.id.pb_replace_rate);
        tvView1 = rootView.findViewById(R.id.tvView1);
        tvView2 = rootView.findViewById(R.id.tvView2);
        tvView3 = rootView.findViewById(R.id.tvView3);
        begin = rootView.findViewById(R.id.btn_begin);
        imageView1 = rootView.findViewById(R.id.imageView1);
        imageView2 = rootView.findViewById(R.id.imageView2);
        imageView3 = rootView.findViewById(R.id.imageView3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null repaystatus throws here. For "2" and "3" no query runs, so no click listener is
        // ever installed and the button does nothing.
        if (repaystatus.equals("2")) {
            int color = GlobalApplication.getContext().getResources().getColor(R.color.redfontgray);
            begin.setBackgroundColor(color);
        } else if (repaystatus.equals("3")) {
            int color = GlobalApplication.getContext().getResources().getColor(R.color.redfontgray);
            begin.setBackgroundColor(color);
        } else {
            // This runs on every resume, so the status is re-read each time the fragment comes
            // back, including after the activity opened by httpreq5 closes.
            httpreq(id);
        }
    }

    /**
     * Each show of the loading dialog is matched by a dismiss in both success and failed.
     */
    private void httpreq(String idSr) {
        main.showLoadingDialog();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", idSr);
        NetVisitor.getInstance2(paramsMap, main,main.getApplication(),"https://member-api.app.example/m1/contract/ssqQuery","m1","SSQQUERY",new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject data) throws IOException {
                main.dismissLoadingDialog();
                // Only code "1" changes the UI. A null reply or any other code leaves the views
                // and the old listener as they were.
                if (null != data){
                    if(data.get("code").getAsString().equals("1")){
                        // The status is read from the decoded "data" payload. This local
                        // repaystatus shadows the field, and the field is not changed.
                        JsonObject jsonObject = RequestSender.decodeJsonStr(data.get("data").toString());
                        String repaystatus = jsonObject.get("status").getAsString();
                        // All three steps are reset to grey icons and dark text first, so each
                        // case only lights the steps that are done.
                        imageView1.setImageDrawable(main.getResources().
                                getDrawable(R.drawable.ssqicongray1));
                        imageView2.setImageDrawable(main.getResources().
                                getDrawable(R.drawable.ssqicongray2));
                        imageView3.setImageDrawable(main.getResources().
                                getDrawable(R.drawable.ssqicongray3));
                        tvView1.setTextColor(main.getResources().getColor(R.color.home_black090));
                        tvView2.setTextColor(main.getResources().getColor(R.color.home_black090));
                        tvView3.setTextColor(main.getResources().getColor(R.color.home_black090));
                        // Status maps to progress as "0"→0, "1"→25, "2"→50, "4"→100 and "5"→100.
                        // Any other value leaves progress and label unchanged. For example, "2"
                        // lights steps 1 and 2 and sets 50, so a click then sends the contract.
                        switch (repaystatus) {
                            case "0":
                                pb.setProgress(0);
                                begin.setText("生成合同");
                                break;
                            case "1":
                                imageView1.setImageDrawable(main.getResources().getDrawable(R.drawable.ssqicon1));
                                tvView1.setTextColor(main.getResources().getColor(R.color.home_green));
                                pb.setProgress(25);
                                break;
                            case "2":
                                begin.setText("签署合同");
                                pb.setProgress(50);
                                tvView1.setTextColor(main.getResources().getColor(R.color.home_green));
                                tvView2.setTextColor(main.getResources().getColor(R.color.home_green));
                                imageView1.setImageDrawable(main.getResources().getDrawable(R.drawable.ssqicon1));
                                imageView2.setImageDrawable(main.getResources().getDrawable(R.drawable.ssqicon2));
                                break;
                            case "4":
                                begin.setText("合同查看");
                                pb.setProgress(100);
                                tvView1.setTextColor(main.getResources().getColor(R.color.home_green));
                                tvView2.setTextColor(main.getResources().getColor(R.color.home_green));
                                tvView3.setTextColor(main.getResources().getColor(R.color.home_green));
                                imageView1.setImageDrawable(main.getResources().getDrawable((R.drawable.ssqicon1)));
                                imageView2.setImageDrawable(main.getResources().getDrawable((R.drawable.ssqicon2)));
                                imageView3.setImageDrawable(main.getResources().getDrawable((R.drawable.ssqicon3)));

                                break;
                            // Progress 100 here means a click still calls httpreq5, even though
                            // the button is greyed.
                            case "5":
                                pb.setProgress(100);
                                begin.setText("合同失效");
                                begin.setBackgroundColor(GlobalApplication.getContext().getResources().getColor(R.color.redfontgray));
                                tvView1.setTextColor(main.getResources().getColor(R.color.home_green));
                                tvView2.setTextColor(main.getResources().getColor(R.color.home_green));
                                tvView3.setTextColor(main.getResources().getColor(R.color.home_green));
                            default:
                                break;


                        }
                        // Progress marks the next step: 0 register, 25 CA, 50 send, 75 sign, 100 view contract
                        begin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int progress = pb.getProgress();
                                switch (progress) {
                                    case 0:
                                        httpreq1();

                                        break;
                                    case 25:
                                        httpreq2();

                                        break;
                                    case 50:
                                        httpreq3(idSr);
                                        break;
                                    case 75:
                                        httpreq4(idSr);
                                        break;
                                    case 100:
                                        httpreq5(idSr);
                                        break;
                                    // Any progress value not listed makes the click a no-op.
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }

            }
            @Override
            public void failed(IOException e) {
                // On failure only the dialog closes; the views and the listener keep their
                // previous state.
                main.dismissLoadingDialog();
            }
        });
    }



    /**
     * Sends no parameters. On code "1" it sets progress to 25, starts httpreq2 and lights step 1.
     * Any other code re-runs the status query with the field id.
     */
    private void httpreq1() {
        main.showLoadingDialog();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        NetVisitor.getInstance2(paramsMap, main,main.getApplication(),"https://member-api.app.example/m1/contract/ssqregister","m1","SSQREGISTER",new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                main.dismissLoadingDialog();
                Log.i("data",data+"注册上上签用户");
                if (null != data){
                    if(data.get("code").toString().equals("1")){
                        pb.setProgress(25);
                        // httpreq2 reopens the loading dialog at once, right after this handler
                        // closed it; the step-1 views are updated while that request is in flight.
                        httpreq2();
                        imageView1.setImageDrawable(main.getResources().
                                getDrawable(R.drawable.ssqicon1));
                        tvView1.setTextColor(main.getResources().getColor(R.color.home_green));
                    }else {
                        httpreq(id);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }


    /**
     * Sends no parameters. On code "1" it moves to 50, lights step 2 and chains to httpreq3 with
     * the field id.
     */
    private void httpreq2() {
        main.showLoadingDialog();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        NetVisitor.getInstance2(paramsMap,main,main.getApplication(),"https://member-api.app.example/m1/contract/ssqapplyCA","m1","SSQCA",new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                Log.i("data",data+"ssqca状态查询");
                main.dismissLoadingDialog();
                if (null != data){
                    JsonElement code = data.get("code");
                    if(code.toString().equals("1")){
                        pb.setProgress(50);
                        imageView2.setImageDrawable(main.getResources().
                                getDrawable(R.drawable.ssqicon2));
                        tvView2.setTextColor(main.getResources().getColor((R.color.home_green)));
                        httpreq3(id);
                    }else {
                        // The query runs asynchronously. The retry label set next is overwritten
                        // when the reply carries status "0", "2", "4" or "5".
                        httpreq(id);
                        begin.setText("点击重试");
                    }
                }
            }
            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }


    /**
     * Uses the second loading dialog pair, unlike query, register and CA. On code "1" it sets 75
     * and chains to httpreq4 with the same id. Step 75 has no icon of its own.
     */
    private void httpreq3(String sId) {
        main.showLoadingDialog2();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id",sId);
        NetVisitor.getInstance2(paramsMap, main,main.getApplication(),"https://member-api.app.example/m1/contract/ssqsend","m1","SSQSEND",new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                Log.i("data",data+"send状态查询");
                main.dismissLoadingDialog2();
                if (null != data){
                    if(data.get("code").toString().equals("1")){
                        pb.setProgress(75);
                        httpreq4(sId);
                    }else {
                        // Re-queries with the id passed in, which equals the field id when reached
                        // from httpreq2 or the click listener.
                        httpreq(sId);
                        begin.setText("点击重试");
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog2();
            }
        });
    }



    /**
     * On code "1" it lights step 3, sets 100 and changes the label, so the next click calls
     * httpreq5. The parameter id shadows the field id and is also used for the re-query on a
     * failing code.
     */
    private void httpreq4(String id) {
        main.showLoadingDialog2();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id",id);
        Log.i("data",id+"id查询");
        NetVisitor.getInstance2(paramsMap, main,main.getApplication(),"https://member-api.app.example/m1/contract/ssqsign","m1","SSQSIGN",new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                main.dismissLoadingDialog2();
                Log.i("data",data+"ssqsign状态查询");
                if (null != data){
                    if(data.get("code").toString().equals("1")){
                        imageView3.setImageDrawable(main.getResources().
                                getDrawable(R.drawable.ssqicon3));
                        tvView3.setTextColor(main.getResources().getColor(R.color.home_green));
                        pb.setProgress(100);
                        begin.setText("合同查看");
                    }else {
                        httpreq(id);
                        begin.setText("点击重试");
                    }
                }

            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog2();
            }
        });
    }

    /**
     * Reads "hturl" from the decoded data and opens SSQWebViewActivity with it as the "url" extra.
     * A code other than "1" only closes the dialog.
     */
    private void httpreq5(String id) {
        main.showLoadingDialog();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", id);
        NetVisitor.getInstance2(paramsMap, main,main.getApplication(),"https://member-api.app.example/m1/contract/ssqhturl","m1","SSQHTURL",new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                main.dismissLoadingDialog();
                if (null != data){
                    if(data.get("code").toString().equals("1")){
                        JsonObject jsonObject = RequestSender.decodeJsonStr(data.get("data").toString());
                        String hturl = RequestSender.getField(jsonObject, "hturl");
                        Intent i = new Intent(main, SSQWebViewActivity.class);
                        i.putExtra("url", hturl);
                        main.startActivity(i);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }
}
