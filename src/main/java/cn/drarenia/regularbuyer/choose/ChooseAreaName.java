/*
 * Shows a searchable list of place names taken from PublicResources.PLACELIST2 and hands the
 * picked one back. onCreate turns each place into a SortModel carrying a SortToken (initials and
 * full spelling), built by parseSortKey or parseSortKeyLollipop depending on the Android version.
 * initView then wires the list, a search box that filters through search(), and a click handler.
 * The "lastpage" extra read in onCreate decides what a click does: write the choice into shared
 * PublicResources fields, return it as a result with code 12 or 24, or just close the screen.
 * Picking "其他" in "supply" mode opens show(), a dialog for typing a place by hand.
 */
package cn.drarenia.regularbuyer.choose;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

/**
 * 选择产地
 */

public class ChooseAreaName extends BaseActivity2 {
    private ListView addbankcard;
    private EditText etSearch;
    /**
     * Full, unfiltered list built once in onCreate; the adapter gets it at start and again
     * whenever the search box is cleared.
     */
    List<SortModel> bankList = new ArrayList<>();
    CitybankAdapter2 bankAdapter;
    private CharacterParser characterParser;
    /**
     * Matches a run of one or more characters in the range U+4E00 to U+9FA5; parseSortKey splits
     * names on it and parseSortKeyLollipop tests whole names against it.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";
    private AlertDialog dialog;
    private EditText valiCodeEt;
    /**
     * Value of the "lastpage" extra; null or an unknown value falls to the last branch of the
     * click handler, which writes PublicResources.PAREA and PAREAID.
     */
    private String lastpag;
    /**
     * Id found by the last "supply" or "supply2" lookup; the "其他" dialog returns it, so it holds
     * whatever the lookup for the "其他" entry found just before the dialog opened.
     */
    private String bid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_from2);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();
        characterParser = CharacterParser.getInstance();
        for (int i = 0; i < PublicResources.PLACELIST2.size(); i++) {
            // Only the name is filled; the other text fields are empty strings and the flag is
            // false.
            SortModel sb = new SortModel(PublicResources.PLACELIST2.get(i).getName(),
                    "", "", false, "", "", "", "");
            // Below API 21 the token comes from parseSortKey, which keeps only non-Chinese text;
            // from API 21 on, parseSortKeyLollipop spells every character through characterParser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                sb.sortToken = parseSortKey(PublicResources.PLACELIST2.get(i).getName());
            } else {
                sb.sortToken = parseSortKeyLollipop(PublicResources.PLACELIST2.get(i).getName());
            }
            bankList.add(sb);
        }
        // With more than one place, the first is left out of the list; a single place is kept.
        if (bankList.size() > 1) {
            bankList.remove(0);
        }
        // Read after bankList is built but before initView, whose click handler branches on it.
        lastpag = getIntent().getStringExtra("lastpage");
        initView();
    }

    /**
     * 解析名称，得到首字母及全部拼音形式
     *
     * @param name 名称
     * @return 排序标记
     */
    public SortToken parseSortKey(String name) {
        SortToken st = new SortToken();
        // Null or empty names return a token whose fields keep their SortToken defaults.
        if (name != null && name.length() > 0) {
            name = name.replace(" ", "");
            // Splitting on runs of Chinese characters drops them and keeps only the text between
            // them; "ab中cd" gives pieces "ab" and "cd", so simpleSpell becomes "ac" and wholeSpell
            // "abcd".
            for (String str : name.split(chReg)) {
                if (str.length() > 0) {
                    st.simpleSpell += str.charAt(0);
                    st.wholeSpell += str;
                }
            }
        }
        return st;
    }

    /**
     * 解析名称，得到首字母及全部拼音形式
     *
     * @param name 名称
     * @return 排序标记
     */
    public SortToken parseSortKeyLollipop(String name) {
        SortToken st = new SortToken();
        if (name != null && name.length() > 0) {
            // A name made only of Chinese characters is split on the empty pattern, one piece per
            // character; any other name uses a pattern whose \s* branch also matches the empty
            // string, so it too splits between every character, e.g. "ab" gives "a" and "b". The
            // length check below skips empty pieces.
            String reg = name.matches(chReg) ? "" : "(?=[A-Z])|\\s*|\t|\r|\n";
            for (String str : name.split(reg)) {
                if (str.length() > 0) {
                    // Each piece adds its sort letter to simpleSpell and its characterParser
                    // spelling to wholeSpell.
                    st.simpleSpell += getSortLetter(String.valueOf(str.charAt(0)));
                    st.wholeSpell += characterParser.getSelling(str);
                }
            }
        }
        return st;
    }

    /**
     * 获取分组首字母
     *
     * @param sortKey 排序KEY
     * @return 首字母
     */
    private String getSortLetter(String sortKey) {
        if (sortKey == null) {
            return "#";
        }
        // Only the first character of the spelling is kept, upper-cased; anything outside A–Z is
        // grouped under "#".
        String letter = characterParser.getSelling(sortKey).substring(0, 1).toUpperCase(Locale.CHINESE);
        if (!letter.matches("[A-Z]")) {
            letter = "#";
        }
        return letter;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View rl_head = findViewById(R.id.in_project_head);
        LinearLayout ll_home = rl_head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // setMargins takes pixels, so the header row is pushed down by PublicResources.TOPH
        // pixels.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = rl_head.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes without setting a result.
                finish();
            }
        });
        TextView tv_head_title = rl_head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("请选择产地");
        addbankcard = findViewById(R.id.lv_addbankcard);
        bankAdapter = new CitybankAdapter2(bankList, this);
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text is filtered through search(); clearing the box hands the full
                // bankList back to the adapter.
                String trim = etSearch.getText().toString();
                String s = trim;
                if ("".equals(s)) {
                }
                if (s.length() > 0) {
                    List<SortModel> searchResult = search(s);
                    // search() always builds an ArrayList, so this cast holds.
                    ArrayList temp = (ArrayList) searchResult;
                    bankAdapter.updateListView(temp);
                } else {
                    bankAdapter.updateListView(bankList);
                }
            }
        });
        addbankcard.setAdapter(bankAdapter);
        addbankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name;
                // "findsome" records nothing; the shared notify-and-finish at the end still closes
                // the screen.
                if (lastpag != null && lastpag.equals("findsome")) {
                } else if (lastpag != null && lastpag.equals("coll")) {
                    // The item is read from the adapter, so position refers to the currently
                    // filtered list, not bankList.
                    name = "" + ((SortModel) bankAdapter.getItem(position)).name;
                    PublicResources.PAREA3 = name;
                    // The loop has no break, so if names repeat the last id wins; if none matches,
                    // PAREAID3 keeps its earlier value.
                    for (int i = 0; i < PublicResources.PLACELIST2.size(); i++) {
                        if (PublicResources.PLACELIST2.get(i).getName().equals(PublicResources.PAREA3)) {
                            PublicResources.PAREAID3 = PublicResources.PLACELIST2.get(i).getId();
                        }
                    }
                } else if (lastpag != null && lastpag.equals("supply")) {
                    name = "" + ((SortModel) bankAdapter.getItem(position)).name;
                    for (int i = 0; i < PublicResources.PLACELIST2.size(); i++) {
                        if (PublicResources.PLACELIST2.get(i).getName().equals(name)) {
                            bid = PublicResources.PLACELIST2.get(i).getId();
                        }
                    }
                    // "其他" opens the free-text dialog and returns early, so this screen stays open
                    // under it.
                    if (name.equals("其他")) {
                        show();
                        return;
                    } else {
                        Intent intent = getIntent();
                        intent.putExtra("name", name);
                        intent.putExtra("id", bid);
                        // Result code 12 carries the name and id as extras on the intent that
                        // started this activity.
                        ChooseAreaName.this.setResult(12, intent);
                        finish();
                    }
                } else if (lastpag != null && lastpag.equals("supply2")) {
                    name = "" + ((SortModel) bankAdapter.getItem(position)).name;
                    for (int i = 0; i < PublicResources.PLACELIST2.size(); i++) {
                        if (PublicResources.PLACELIST2.get(i).getName().equals(name)) {
                            bid = PublicResources.PLACELIST2.get(i).getId();
                        }
                    }
                    Intent intent = getIntent();
                    intent.putExtra("name", name);
                    intent.putExtra("id", bid);
                    // Unlike "supply", this branch sets result 24 and leaves closing to the finish
                    // call below.
                    ChooseAreaName.this.setResult(24, intent);
                } else {
                    // Any other or missing "lastpage" writes the pick into PAREA and its id into
                    // PAREAID.
                    PublicResources.PAREA = "" + ((SortModel) bankAdapter.getItem(position)).name;
                    for (int i = 0; i < PublicResources.PLACELIST2.size(); i++) {
                        if (PublicResources.PLACELIST2.get(i).getName().equals(PublicResources.PAREA)) {
                            PublicResources.PAREAID = PublicResources.PLACELIST2.get(i).getId();
                        }
                    }
                }
                bankAdapter.notifyDataSetChanged();
                finish();
            }
        });
    }

    private void show() {
        // Skips building a dialog once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        dialog.show();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field, which
        // would keep the soft keyboard away from the EditText in the custom layout; clearing it
        // after show() lets the keyboard appear.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_other);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout close = window.findViewById(R.id.ll_cancer);
        valiCodeEt = window.findViewById(R.id.et_bindshort_msg);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                InputTools.HideKeyboard(valiCodeEt);
            }
        });

        Button btn_quren = window.findViewById(R.id.btn_quren);
        btn_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and leaves the dialog open.
                if (valiCodeEt.getText().toString().isEmpty()) {
                    UIUtils.showToast("请输入其他内容");
                } else {
                    // Same result code 12 as a normal "supply" pick, but the name is the typed
                    // text and the id is bid.
                    Intent intent = getIntent();
                    intent.putExtra("name", valiCodeEt.getText().toString());
                    intent.putExtra("id", bid);
                    ChooseAreaName.this.setResult(12, intent);
                    InputTools.HideKeyboard(valiCodeEt);
                    //延迟关闭页面
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            finish();
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * 根据输入的值过滤数据
     *
     * @param str 输入内容
     * @return 过滤后的list
     */
    private List<SortModel> search(String str) {
        List<SortModel> filterList = new ArrayList<>();// 过滤后的list
        // Input starting with a digit, "/" or "+" is matched as a number: q drops "-" and
        // whitespace, so "+1 23-4" becomes "+1234", and is compared with simpleNumber, while the
        // name is compared with the raw input. Entries with a null number or name are skipped.
        if (str.matches("^([0-9]|[/+]).*")) {// 正则表达式 匹配以数字、/ 或 + 开头的字符串
            String q = str.replaceAll("\\-|\\s", "");
            for (SortModel s : bankList) {
                if (s.number == null || s.name == null) {

                } else {
                    if ((s.simpleNumber.contains(q) || s.name.contains(str))
                            && !filterList.contains(s)) {
                        filterList.add(s);
                    }
                }
            }
        } else {
            // Other input is matched case-insensitively as a substring of the name, of sortKey
            // with spaces removed, or of the token's spellings; an entry whose simpleSpell is "ac"
            // matches the input "AC".
            for (SortModel s : bankList) {
                // 名称全匹配,首字母简拼匹配,全局拼音匹配
                boolean isNameContains = s.name.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE));
                // 去掉空格
                boolean isSortkeyContains = s.sortKey.toLowerCase(Locale.CHINESE)
                        .replace(" ", "").contains(str.toLowerCase(Locale.CHINESE));
                // 简拼
                boolean isSimpleSpellContains = s.sortToken.simpleSpell.toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));
                // 全拼
                boolean isWholeSpellContains = s.sortToken.wholeSpell.toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));
                // The contains check uses SortModel equality, so an entry already added is not
                // added twice.
                if ((isNameContains || isSortkeyContains || isSimpleSpellContains || isWholeSpellContains)
                        && !filterList.contains(s)) {
                    filterList.add(s);
                }
            }
        }
        return filterList;
    }

}
