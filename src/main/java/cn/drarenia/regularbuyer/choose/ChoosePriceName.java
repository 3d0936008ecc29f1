/*
 * Shows a searchable list of unit titles copied from PublicResources.PRICELIST and, in "supply"
 * mode, returns the chosen one. onCreate refills the static UNITLIST from PRICELIST and turns each
 * title into a SortModel with a SortToken from parseSortKey or parseSortKeyLollipop, depending on
 * the Android version. initView then wires the list, the search box filtered through search(), and
 * the click handler. A "supply" click looks the title up in UNITLIST and sets result code 17 with
 * its title and name id; any other "lastpage" value just closes the screen.
 */
package cn.drarenia.regularbuyer.choose;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.bean.SortToken;
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择单位
 */

public class ChoosePriceName extends BaseActivity2 {
    /**
     * Static, so shared by every instance and kept after the activity closes; onCreate clears and
     * refills it, and the click handler looks ids up in it.
     */
    public static List<RealTimeBean> UNITLIST = new ArrayList<>();
    private ListView addbankcard;
    private EditText etSearch;
    /**
     * Full list built in onCreate; the adapter gets it at start and whenever the search box is
     * cleared.
     */
    List<SortModel> bankList = new ArrayList<>();
    CitybankAdapter2 bankAdapter;
    private CharacterParser characterParser;
    /**
     * Matches runs of characters in the range U+4E00 to U+9FA5.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";
    /**
     * Value of the "lastpage" extra; only "supply" returns a result.
     */
    private String lastpag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_from2);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();
        characterParser = CharacterParser.getInstance();
        lastpag = getIntent().getStringExtra("lastpage");
        // Clearing first stops entries from an earlier visit piling up in the static list.
        UNITLIST.clear();
        UNITLIST.addAll(PublicResources.PRICELIST);
        // Unlike the place picker, every unit is kept, including the first.
        for (int i = 0; i < UNITLIST.size(); i++) {
            SortModel sb = new SortModel(UNITLIST.get(i).getRealtimetitle(),
                    "", "", false, "", "", "", "");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                sb.sortToken = parseSortKey(UNITLIST.get(i).getRealtimetitle());
            } else {
                sb.sortToken = parseSortKeyLollipop(UNITLIST.get(i).getRealtimetitle());
            }
            bankList.add(sb);
        }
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
        if (name != null && name.length() > 0) {
            name = name.replace(" ", "");
            // Chinese runs are dropped; "ab中cd" gives simpleSpell "ac" and wholeSpell "abcd".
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
            // Either pattern splits between characters, since \s* matches the empty string; "ab"
            // gives "a" and "b", and empty pieces are skipped below.
            String reg = name.matches(chReg) ? "" : "(?=[A-Z])|\\s*|\t|\r|\n";
            for (String str : name.split(reg)) {
                if (str.length() > 0) {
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
        // Spellings whose first character is outside A–Z are grouped under "#".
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
        // Pushes the header row down by PublicResources.TOPH pixels.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = rl_head.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = rl_head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("请选择单位");
        addbankcard = findViewById(R.id.lv_addbankcard);
        bankAdapter = new CitybankAdapter2(bankList, this);
        addbankcard.setAdapter(bankAdapter);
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
                // Non-empty text shows the search() result; empty text restores bankList.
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
        addbankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // These live on the listener, so values from an earlier click persist into the next
            // lookup.
            private String name;
            private String bid;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "findsome" records nothing; the code below still closes the screen.
                if (lastpag != null && lastpag.equals("findsome")) {
                } else if (lastpag != null && lastpag.equals("supply")) {
                    // The adapter's item is used, so position follows the filtered list.
                    name = "" + ((SortModel) bankAdapter.getItem(position)).name;
                    // No break: the last matching title wins, and with no match bid keeps the
                    // previous click's value, null at first.
                    for (int i = 0; i < UNITLIST.size(); i++) {
                        if (UNITLIST.get(i).getRealtimetitle().equals(name)) {
                            bid = UNITLIST.get(i).getName_id();
                        }
                    }
                    Intent intent = getIntent();
                    intent.putExtra("name", name);
                    intent.putExtra("id", bid);
                    // Result code 17 carries the title and its name id on the starting intent.
                    ChoosePriceName.this.setResult(17, intent);
                }
                bankAdapter.notifyDataSetChanged();
                finish();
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
        // Number-like input drops "-" and whitespace ("1 2-3" becomes "123") and skips entries
        // with a null number or name.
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
            // Other input matches case-insensitively on name, space-free sortKey, simpleSpell or
            // wholeSpell.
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
                // SortModel equality keeps an entry from being added twice.
                if ((isNameContains || isSortkeyContains || isSimpleSpellContains || isWholeSpellContains)
                        && !filterList.contains(s)) {
                    filterList.add(s);
                }
            }
        }
        return filterList;
    }

}
