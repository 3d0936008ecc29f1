/*
 * Lets the user pick a feedback category and type a message, then posts both to the feedback
 * endpoint and closes the screen on success. The category row opens a wheel-picker dialog filled
 * with the names from PublicResources.FEEDBACKLIST. Scrolling the wheel records the chosen name in
 * money21 through onValueChange, and the dialog's OK handler writes it to the row and looks up the
 * matching id. A text watcher on the message and the category label restyles the send button, and
 * the send handler checks the same two conditions before calling Feedback with the stored id.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.feedbackAdapter;
import cn.drarenia.regularbuyer.bean.PurchaseBean;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.NumberPickerView;
import cn.drarenia.regularbuyer.view.ShowUpdateDialog;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity registers itself as the picker's listeners; of the three callbacks, only the
 * value-change one does any work.
 */
public class AboutFeedBackFragment extends BaseActivity2 implements NumberPickerView.OnScrollListener,
        NumberPickerView.OnValueChangeListener,
        NumberPickerView.OnValueChangeListenerInScrolling {


    private EditText content;
    private Button send;
    private feedbackAdapter feedbackAdapter;
    private View question;
    private TextView questionvalue;

    private AlertDialog dialog;
    private Window window;
    private AlertDialog window1;
    private int y;
    /**
     * Name reached by scrolling the picker; reset to null each time the dialog opens, so null at
     * OK means the wheel was not moved.
     */
    private String money21;
    /**
     * Category names shown in the picker, in the same order as FEEDBACKLIST, so a picker index
     * maps into both; set to null once the dialog is confirmed or cancelled, which makes later
     * value callbacks do nothing.
     */
    private String[] zywValues;

    private NumberPickerView picker3;
    /**
     * Id of the selected category, sent as type_id; stays null until OK resolves a name against
     * the list.
     */
    private String id;
    private String name;

    private int type = 0;

    List<String> feedList = new ArrayList<>();
    private int choose = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_feedback);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();

        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();

        initView();

    }


    private void initView() {

        content = findViewById(R.id.edt_content);
        send = findViewById(R.id.btn_send);

        send.setOnClickListener(typeOnclick);
        View mHeadBar = findViewById(R.id.in_project_head);
        LinearLayout layout = mHeadBar.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView titleHead = mHeadBar.findViewById(R.id.tv_head_title);
        titleHead.setText("意见反馈");
        LinearLayout mBack = mHeadBar.findViewById(R.id.iv_head_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(send);
            }
        });
        question = findViewById(R.id.question_type);
        TextView type_question = question.findViewById(R.id.tv_item_text);
        type_question.setText("问题类型");
        questionvalue = question.findViewById(R.id.tv_code_text);
        questionvalue.setText("请选择");
        content.addTextChangedListener(new TextChange());
        questionvalue.addTextChangedListener(new TextChange());

        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty category list no dialog is shown, so the label keeps its
                // placeholder and the send checks keep failing.
                if (PublicResources.FEEDBACKLIST.size() > 0) {
                    zywValues = new String[PublicResources.FEEDBACKLIST.size()];
                    for (int i = 0; i < PublicResources.FEEDBACKLIST.size(); i++) {
                        zywValues[i] = PublicResources.FEEDBACKLIST.get(i).getName();
                    }
                    // Clearing the previous pick makes OK fall back to the current label or the
                    // first entry unless the wheel is scrolled this time.
                    money21 = null;
                    showDialog4(zywValues, questionvalue, PublicResources.FEEDBACKLIST);
                }
                InputTools.HideKeyboard(send);
            }
        });
    }

    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The placeholder "请选择" doubles as the "no category yet" flag; the button gets the
            // active-looking background only when it is gone and the message is non-empty. Only
            // the background changes, so the send handler repeats both checks.
            if (!questionvalue.getText().toString().contains("请选择") && !content.getText().toString().isEmpty()) {
                send.setBackground(ContextCompat.getDrawable(AboutFeedBackFragment.this, R.drawable.commit_shape11));
            } else {
                send.setBackground(ContextCompat.getDrawable(AboutFeedBackFragment.this, R.drawable.commit_shape_12));
            }

        }
    }

    protected void showDialog4(String[] str1, TextView text, List<PurchaseBean> list) {
        window1 = ShowUpdateDialog.dialog3(this);
        picker3 = window1.getWindow().findViewById(R.id.picker);
        picker3.setOnScrollListener(this);
        picker3.setOnValueChangedListener(this);
        picker3.setOnValueChangeListenerInScrolling(this);
        picker3.refreshByNewDisplayedValues(str1);
        picker3.setWrapSelectorWheel(false);
        // Preselects the entry whose name equals the current label; with no match (the
        // placeholder) it stays at 0, and with duplicate names the last match wins.
        y = 0;
        for (int i = 0; i < list.size(); i++) {
            if (text.getText().toString().equals(list.get(i).getName())) {
                y = i;
            }
        }
        picker3.setValue(y);
        Button ok = window1.getWindow().findViewById(R.id.btn_ok);
        Button qux = window1.getWindow().findViewById(R.id.btn_qux);
        qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zywValues = null;
                window1.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("itest", "money21" + money21
                );
                // money21 is non-null only if onValueChange fired after this dialog opened.
                if (money21 != null) {
                    text.setText(money21);
                    zywValues = null;
                } else {
                    // Unscrolled wheel with a label that already names a category: keep it and
                    // close without touching id, which was resolved when that name was first
                    // chosen.
                    for (int i = 0; i < list.size(); i++) {
                        if (text.getText().toString().equals(list.get(i).getName())) {
                            text.setText(text.getText().toString());
                            zywValues = null;
                            text.setTextColor(ContextCompat.getColor(AboutFeedBackFragment.this, R.color.home_black131));
                            window1.cancel();
                            return;
                        }
                    }
                    // Unscrolled wheel on a fresh row shows index 0, so the first name is taken.
                    // Example: list [A, B], label "请选择", OK pressed at once gives label A.
                    text.setText(zywValues[0]);
                    zywValues = null;
                }

                // Resolves the id by name; duplicate names resolve to the last one.
                for (int i = 0; i < list.size(); i++) {
                    if (text.getText().toString().equals(list.get(i).getName())) {
                        text.setText(text.getText().toString());
                        id = list.get(i).getId();
                    }
                }
                text.setTextColor(ContextCompat.getColor(AboutFeedBackFragment.this, R.color.home_black131));
                window1.cancel();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private View.OnClickListener typeOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_send:
                    String text1 = content.getText().toString().trim();
                    // Trimming makes whitespace-only input count as empty.
                    if (text1.isEmpty()) {
                        UIUtils.showToast("请输入反馈信息");
                        return;
                    }
                    if (questionvalue.getText().toString().contains("请选择")) {
                        UIUtils.showToast("请选择问题类型");
                        return;
                    }
                    Feedback(text1, id);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Shows the loading dialog, then posts content and type_id through NetVisitor; both callbacks
     * dismiss the dialog.
     */
    protected void Feedback(String text1, String id) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("content", text1);
        map.put("type_id", id);
        NetVisitor.getInstance2(map, this, getApplication(), "https://api.shop-service.example/m1/index/publishFeedback",
                "m1", "FEEDBACK", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                if (result != null) {

                    // Only code "1" counts as success: the server's msg is toasted and the screen
                    // closes. Any other code just removes the loader, leaving the input in place
                    // with no message.
                    if (result.get("code").getAsString().equals("1")) {
                        JsonObject json = result;
                        UIUtils.showToast(json.get("msg").getAsString());
                        AboutFeedBackFragment.this.finish();
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                UIUtils.showToast("网络异常，请稍后重试");
            }
        });

    }


    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

        if (zywValues != null) {
            // newVal indexes the values passed to refreshByNewDisplayedValues, which are
            // zywValues.
            money21 = zywValues[newVal];
        }

    }

    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }
}
