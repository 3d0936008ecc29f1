/*
 * Collects a contact number and a description of wanted goods, and posts them as a small purchase
 * request, closing the screen on success. Up to five recently submitted numbers are kept as a
 * serialized ArrayList in the private file phone.obj. init loads them on every onResume, and
 * Feedback moves the sent number to the front and rewrites the file. As the number is typed, a
 * text watcher may insert a "-" after an area code and shows a dropdown of stored numbers that
 * contain the input, built by initPopup. A counter under the description shows its length against
 * a limit of 150.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.LoginAdapter2;
import cn.drarenia.regularbuyer.adapter.feedbackAdapter;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.NumberUtil;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.NumberPickerView;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutHelpFindFragment extends BaseActivity2 {


    private EditText content;
    private EditText etlianxPhone;
    private Button send;
    private feedbackAdapter feedbackAdapter;
    private View question;
    private TextView questionvalue;

    private AlertDialog dialog;
    private Window window;
    private AlertDialog window1;
    private int y;
    private String money21;
    private NumberPickerView picker3;
    private String id;
    private String name;
    private boolean isAdd;

    private int type = 0;
    List<String> feedList = new ArrayList<>();
    private ListView mListView;
    private LinearLayout ll_saix;
    private View fl_my;
    /**
     * While true, the dropdown stays hidden after a number has been chosen from it; only the
     * delete key sets it back to false.
     */
    private boolean issearch = false;//用于判断是否是点击自动完成List而引发的数据改变。

    /**
     * Stored numbers, most recent first, read by init and rewritten by Feedback.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    private ArrayList<String> mList2 = new ArrayList<String>();//即保存自动完成List需要显示的数据 又记录点击item得到的数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_find);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true, 0.2f).init();

        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();

        initView();

    }


    private void initView() {

        content = findViewById(R.id.edt_content);
        send = findViewById(R.id.btn_send);

        send.setOnClickListener(typeOnclick);
        mListView = findViewById(R.id.lv_my);
        fl_my = findViewById(R.id.fl_my);
        ll_saix = findViewById(R.id.ll_saix);
        // fl_my acts as a backdrop: tapping it closes the dropdown.
        fl_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_saix.setVisibility(View.GONE);
                fl_my.setVisibility(View.GONE);
            }
        });
        RelativeLayout layout = findViewById(R.id.ll_head_back_text);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout mBack = findViewById(R.id.iv_head_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(send);
            }
        });

        etlianxPhone = findViewById(R.id.edt_phone);
        etlianxPhone.setOnKeyListener(new View.OnKeyListener() {

            // Delete re-enables suggestions; returning false lets the key still edit the text.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    issearch = false;
                }
                return false;
            }
        });
        etlianxPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int count, int after) {
                // Counts an edit as an addition only when exactly one character is inserted. A
                // whole-text setText passes the new length as after, which is over 7 when the dash
                // is inserted, so the formatter's own setText clears isAdd and does not format
                // again.
                if (after == 1) {
                    isAdd = true;
                } else {
                    isAdd = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isAdd && etlianxPhone != null) {
                    String phone = s.toString();
                    //判断被加 满足自己的要求
                    if ((!phone.endsWith(" ")) && s.length() > 7) {
                        //修改内容 区号后加个横线
                        NumberUtil.Number number = NumberUtil.checkNumber(phone);
                        // Inserts the dash only when NumberUtil reports an area code shorter than
                        // five characters, then places the caret at the end of the rebuilt text.
                        if (number.getCode() != null && number.getCode().length() < 5) {
                            String onlyNo = number.getNumber().substring(number.getCode().length(), phone.length());
                            StringBuilder sb = new StringBuilder();
                            sb.append(number.getCode());
                            sb.append("-");
                            sb.append(onlyNo);
                            etlianxPhone.setText(sb.toString());
                            etlianxPhone.setSelection(sb.toString().length());
                        }
                    }
                }

                // Shows suggestions while the field is non-empty, history exists and the text was
                // not set from a suggestion; otherwise the dropdown is hidden.
                if ((!issearch) && etlianxPhone != null && s.length() > 0) {
                    if (mList.size() > 0) {
                        initPopup(etlianxPhone.getText().toString());
                    }

                } else {
                    ll_saix.setVisibility(View.GONE);
                    fl_my.setVisibility(View.GONE);
                }
            }
        });


        TextView textNum = findViewById(R.id.tv_input_info);
        getTextchang(content, textNum, 150);
    }

    /**
     * Live counter: shows "length/num" after each change and toasts once length reaches num (at
     * 150 characters it reads "150/150"). It does not truncate the text itself.
     */
    private void getTextchang(EditText detail, TextView info_input, int num) {
        detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = detail.getText().toString();
                int len = text.length();
                info_input.setText(len + "/" + num);
                if (len >= num) {
                    UIUtils.showToast("最大输入字数为" + num + "字");
                }
            }
        });


    }

    @Override
    public void onResume() {
        // Reloads the stored numbers each time the screen becomes visible; a failed read keeps the
        // list already in memory.
        init();
        super.onResume();
    }

    private View.OnClickListener typeOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_send:
                    String text1 = content.getText().toString().trim();
                    String lianxPhone = etlianxPhone.getText().toString().trim();
                    // Checks run in order: contact first, then the description, which needs at
                    // least ten characters after trimming; both description failures show the same
                    // message.
                    if (lianxPhone.isEmpty()) {
                        UIUtils.showToast("请输入您的联系方式");
                        return;
                    }
                    if (text1.isEmpty()) {
                        UIUtils.showToast("请输入具体的货源要求，不少于10个字符");
                        return;
                    }
                    if (text1.length() < 10) {
                        UIUtils.showToast("请输入具体的货源要求，不少于10个字符");
                        return;
                    }
                    Feedback(text1, lianxPhone);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Sends note and mobile to the m2 endpoint; on failure the loading dialog is closed and no
     * message is shown.
     */
    protected void Feedback(String text1, String phone) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("note", text1);
        map.put("mobile", phone);
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop-service.example/m2/purchaseordersmall/add",
                "m2", "FEEDBACK", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                if (result != null) {
                    if (result.get("code").getAsString().equals("1")) {
                        JsonObject json = result;
                        if (!TextUtils.isEmpty(phone)) {
                            // Remove-then-insert keeps each number once and moves a resent one to
                            // the front. Example: [a,b,c,d,e] plus f becomes [f,a,b,c,d,e], and
                            // removing index 5 gives [f,a,b,c,d].
                            mList.remove(phone);
                            mList.add(0, phone);
                            if (mList.size() > 5) {
                                mList.remove(5);
                            }
                            ObjectOutputStream objOut = null;
                            try {
                                // Mode 0 is Context.MODE_PRIVATE, so the file is replaced by the
                                // whole list on each save.
                                FileOutputStream out = openFileOutput("phone.obj", 0);//这里0：覆盖  也可换成Context.MODE_APPEND：追加
                                if (out != null) {
                                    objOut = new ObjectOutputStream(out);
                                    objOut.writeObject(mList);
                                }
                            } catch (Exception e) {
                                // 保存失败时忽略，仅关闭流
                            } finally {
                                // Closing the object stream also closes the file stream it wraps.
                                if (objOut != null) {
                                    try {
                                        objOut.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // The history is saved before the server message is toasted and the screen
                        // closed; other codes do none of this.
                        UIUtils.showToast(json.get("msg").getAsString());
                        AboutHelpFindFragment.this.finish();
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Matching is by substring, not prefix: typing "23" suggests every stored number that contains
     * "23". Each call builds a new adapter and item listener.
     */
    private void initPopup(String kw) {
        mList2.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).contains(kw)) {
                mList2.add(mList.get(i));
            }
        }
        if (mList2.size() > 0) {
            ll_saix.setVisibility(View.VISIBLE);
            fl_my.setVisibility(View.VISIBLE);
        } else {
            ll_saix.setVisibility(View.GONE);
            fl_my.setVisibility(View.GONE);
        }
        LoginAdapter2 adapter = new LoginAdapter2(mList2, this, kw, etlianxPhone);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the watcher while issearch is still false, which reruns initPopup
                // and shows the dropdown again. The two hides that follow close it, and issearch
                // then keeps it closed on later edits until delete is pressed.
                etlianxPhone.setText(mList2.get(position));
                ll_saix.setVisibility(View.GONE);
                fl_my.setVisibility(View.GONE);
                issearch = true;
            }
        });
    }

    /**
     * Deserializes the list written by Feedback. When the file is absent, as on first use, the
     * exception is printed and mList keeps its previous contents, empty at start.
     */
    private void init() {
        ObjectInputStream objIn = null;
        try {
            FileInputStream inputStream = openFileInput("phone.obj");
            if (inputStream != null) {
                objIn = new ObjectInputStream(inputStream);
                mList = (ArrayList<String>) objIn.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objIn != null) {
                try {
                    objIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
