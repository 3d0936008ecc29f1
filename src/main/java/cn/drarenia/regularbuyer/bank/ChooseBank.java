/*
 * Shows a searchable list of the banks in PublicResources.BANKLIST and can collect a typed name
 * from a dialog and return it to the caller. onCreate wraps each bank name in a SortModel and
 * attaches a SortToken of spelling keys, built by one of two parsers depending on the platform
 * level. initView then binds the list to a CitybankAdapter that starts with this same bankList.
 * Each edit of the search box runs searchs over bankList and hands the result and the query to the
 * adapter, and clearing the box restores the full list.
 */
package cn.drarenia.regularbuyer.bank;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.bean.SortToken;
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseBank extends BaseActivity2 {
    private AlertDialog dialog;
    /**
     * Built once in onCreate and never reassigned; searchs always filters this list, not whatever
     * the adapter currently shows.
     */
    List<SortModel> bankList = new ArrayList<>();
    /**
     * Matches a run of one or more characters in the CJK Unified Ideographs range U+4E00 to
     * U+9FA5; parseSortKey splits on it, and parseSortKeyLollipop tests whole names against it.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";
    CitybankAdapter bankAdapter;
    private CharacterParser characterParser;
    private String bid;
    private EditText valiCodeEt;
    private ListView addbankcard;
    private EditText etSearch;
    private View view_no_date;
    private TextView tv_info;
    private String lastpag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        characterParser = CharacterParser.getInstance();
        for (int i = 0; i < PublicResources.BANKLIST.size(); i++){
            SortModel data= new SortModel(PublicResources.BANKLIST.get(i).getName(),"","",false,"","","","");
            // Below Lollipop the token keeps only the non-Chinese parts of the name; from Lollipop
            // on, every character goes through CharacterParser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                data.sortToken = parseSortKey(PublicResources.BANKLIST.get(i).getName());
            } else {
                data.sortToken = parseSortKeyLollipop(PublicResources.BANKLIST.get(i).getName());
            }
            bankList.add(data);
        }
        lastpag = getIntent().getStringExtra("lastpage");
        initView();
    }
    /**
     * 获取解析结果的SortToken
     */
    public SortToken parseSortKey(String sortKey) {
        // Drops spaces, splits on runs of Chinese characters and keeps the other pieces:
        // simpleSpell gets the first character of each piece, and wholeSpell gets the pieces
        // joined. For "ABC银行 XY" the pieces are "ABC" and "XY", so "AX" and "ABCXY" are appended.
        // A null or empty key returns the new token untouched.
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {
            sortKey = sortKey.replace(" ", "");
            String[] strs = sortKey.split(chReg);
            for (String str : strs) {
                if (str.length() > 0) {
                    token.simpleSpell += str.charAt(0);
                    token.wholeSpell += str;
                }
            }
        }
        return token;
    }

    /**
     * A name made only of Chinese characters is split with an empty pattern. Any other name uses a
     * pattern whose \s* branch also matches the empty string, so it too splits between every
     * character and drops whitespace. Each single-character piece adds its getSortLetter initial
     * to simpleSpell and its getSelling result to wholeSpell.
     */
    public SortToken parseSortKeyLollipop(String sortKey) {
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {
            String[] strs = sortKey.split(sortKey.matches(chReg) ? "" : "(?=[A-Z])|\\s*|\\t|\\r|\\n");
            for (String str : strs) {
                if (str.length() > 0) {
                    token.simpleSpell += getSortLetter(String.valueOf(str.charAt(0)));
                    token.wholeSpell += characterParser.getSelling(str);
                }
            }
        }
        return token;
    }

    /**
     * Returns the upper-cased first character of getSelling's result when it is a letter A to Z.
     * Null input, or any other first character such as a digit, gives "#".
     */
    private String getSortLetter(String selling) {
        if (selling == null){
            return "#";
        }
        String pinyin = characterParser.getSelling(selling);
        String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
        if (sortString.matches("[A-Z]")) {
            return sortString;
        }
        return "#";
    }

    private void initView() {
        View llHead = findViewById(R.id.in_project_head);
        LinearLayout ll_home = llHead.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        params.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout iv_head_back = llHead.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = llHead.findViewById(R.id.tv_head_title);
        tvTitle.setText("支持银行");
        view_no_date = findViewById(R.id.view_no_date);
        addbankcard = findViewById(R.id.lv_addbankcard);

        tv_info = findViewById(R.id.tv_info);
        // The info text shows only with the full, unfiltered list; an empty bankList shows the
        // empty view instead.
        if (bankList.size() > 0){
            tv_info.setVisibility(View.VISIBLE);
            addbankcard.setVisibility(View.VISIBLE);
            view_no_date.setVisibility(View.GONE);
        }else {
            tv_info.setVisibility(View.GONE);
            addbankcard.setVisibility(View.GONE);
            view_no_date.setVisibility(View.VISIBLE);
        }
        etSearch = findViewById(R.id.et_search);
        // The adapter begins on bankList itself; updateListView later swaps in a filtered list or
        // bankList again.
        bankAdapter = new CitybankAdapter(bankList, ChooseBank.this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String searchs = etSearch.getText().toString();
                // A non-empty query filters, and the info text stays hidden while filtering
                // whether or not anything matched.
                if (searchs.length() > 0){
                    List<SortModel> searchs1 = searchs(searchs);
                    ArrayList list = (ArrayList) searchs1;
                    if (list.size() > 0){
                        tv_info.setVisibility(View.GONE);
                        addbankcard.setVisibility(View.VISIBLE);
                        view_no_date.setVisibility(View.GONE);
                    }else {
                        tv_info.setVisibility(View.GONE);
                        addbankcard.setVisibility(View.GONE);
                        view_no_date.setVisibility(View.VISIBLE);
                    }
                    // Passing the query lets the adapter highlight it in each name; the empty
                    // string passed below turns highlighting off.
                    bankAdapter.updateListView(searchs1,searchs);
                }else {
                    if (bankList.size() > 0){
                        tv_info.setVisibility(View.VISIBLE);
                        addbankcard.setVisibility(View.VISIBLE);
                        view_no_date.setVisibility(View.GONE);
                    }else {
                        tv_info.setVisibility(View.GONE);
                        addbankcard.setVisibility(View.GONE);
                        view_no_date.setVisibility(View.VISIBLE);
                    }
                    bankAdapter.updateListView(bankList,"");
                }
            }
        });
        addbankcard.setAdapter(bankAdapter);
    }

    /**
     * Returns at once if the activity is finishing, so no dialog is attached to an activity that
     * is going away.
     */
    private void show() {
        if (isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        dialog.show();
        // The layout is set on the window only after show; clearing this flag lets the soft
        // keyboard open for the text field in that layout.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_other);
        // 窗口宽度充满全屏，高度自适应
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout ll_cancer = window.findViewById(R.id.ll_cancer);
        valiCodeEt = window.findViewById(R.id.et_bindshort_msg);
        ll_cancer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                InputTools.HideKeyboard(valiCodeEt);
            }
        });
        Button btn_ok = window.findViewById(R.id.btn_quren);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!valiCodeEt.getText().toString().isEmpty()) {
                    // The typed text and bid go back, under result code 12, in the intent that
                    // started this activity.
                    Intent intent = getIntent();
                    intent.putExtra("name",valiCodeEt.getText().toString());
                    intent.putExtra("id",bid);
                    setResult(12,intent);
                    InputTools.HideKeyboard(valiCodeEt);
                    //延迟
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 300);
                } else {
                    UIUtils.showToast("请输入其他内容");
                }
            }
        });
    }

    /**
     * A query starting with a digit, "/" or "+" is treated as a number. Hyphens and whitespace are
     * removed, and a model matches when its simpleNumber contains the rest or its name contains
     * the raw query; a model with a null number or name is skipped. Any other query matches
     * case-insensitively against name, sortKey without spaces, simpleSpell and wholeSpell, so "ax"
     * finds a model whose simpleSpell is "AX". Results keep bankList order.
     */
    private List<SortModel> searchs(String keywords) {
        List<SortModel> filterList = new ArrayList<>();
        if (keywords.matches("^([0-9]|[/+]).*")) {
            // For "+86-1 2" this gives "+8612".
            String simpleData = keywords.replaceAll("\\-|\\s", "");
            for (SortModel contact : bankList) {
                if (contact.number != null && contact.name != null
                        && (contact.simpleNumber.contains(simpleData)
                        || contact.name.contains(keywords))
                        && !filterList.contains(contact)) {
                    filterList.add(contact);
                }
            }
        } else {
            for (SortModel contact : bankList) {
                // Both sides are lower-cased with Locale.CHINESE, so letter case never affects a
                // match.
                boolean isNameContains = contact.name.toLowerCase(Locale.CHINESE)
                        .contains(keywords.toLowerCase(Locale.CHINESE));
                boolean isSortKeyContains = contact.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "")
                        .contains(keywords.toLowerCase(Locale.CHINESE));
                boolean isSimpleSpellContains = contact.sortToken.simpleSpell.toLowerCase(Locale.CHINESE)
                        .contains(keywords.toLowerCase(Locale.CHINESE));
                boolean isWholeSpellContains = contact.sortToken.wholeSpell.toLowerCase(Locale.CHINESE)
                        .contains(keywords.toLowerCase(Locale.CHINESE));
                if ((isNameContains
                        || isSortKeyContains
                        || isSimpleSpellContains
                        || isWholeSpellContains) && !filterList.contains(contact)) {
                    filterList.add(contact);
                }
            }
        }
        return filterList;
    }
}
