/*
 * Shows a searchable list of units and lets the user pick one. onCreate copies one of two shared
 * unit lists from PublicResources into the static UNITLIST, choosing by the "lastpage" extra. It
 * wraps each name in a SortModel with a spelling token and hands the rows to initView, which binds
 * them to CitybankAdapter2. Typing in the search box refilters the rows through search(). A tap
 * looks up the unit's id in UNITLIST by name, then either stores name and id in PublicResources
 * fields or returns them as an activity result, depending on the same extra, and closes the
 * screen.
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
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.bean.SortToken;
import cn.drarenia.regularbuyer.bean.unitBean;
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseUnitName extends BaseActivity2 {
    /**
     * Full, unfiltered rows built once in onCreate; search() always scans this list, and clearing
     * the search box restores it.
     */
    List<SortModel> bankList = new ArrayList<SortModel>();
    private EditText etSearch;
    private ListView addbankcard;

    /**
     * Matches a run of one or more CJK unified ideographs (U+4E00 to U+9FA5); parseSortKey splits
     * on such runs and parseSortKeyLollipop checks whether a name consists only of them.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";
    /**
     * Value of the "lastpage" extra; it picks the source list in onCreate and decides how a tap is
     * delivered. It may be null, which the click handler treats like an unknown tag.
     */
    private String lastpag;
    CitybankAdapter2 bankAdapter;
    private CharacterParser characterParser;

    /**
     * Public and static, so its contents are shared across instances; it is cleared and refilled
     * on every onCreate, and the click handler looks ids up here, so it must still hold the list
     * loaded at creation when a row is tapped.
     */
    public static List<unitBean> UNITLIST = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_from2);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();
        characterParser = CharacterParser.getInstance();


        lastpag = getIntent().getStringExtra("lastpage");

        // Cleared first so that opening the screen again does not append the same units a second
        // time.
        UNITLIST.clear();

        // Only the "supply2" caller gets FUUNITLIST as the source; every other tag, including a
        // missing one, gets UNITLIST.
        if ("supply2".equals(lastpag)) {
            UNITLIST.addAll(PublicResources.FUUNITLIST);
        } else {
            UNITLIST.addAll(PublicResources.UNITLIST);
        }


        for (int i = 0; i < UNITLIST.size(); i++) {
            // The row is built from the unit's name only and does not keep its id, which is why
            // the click handler has to find the id again in UNITLIST by name.
            SortModel sortModel = new SortModel(UNITLIST.get(i).getName(), "", "", false, "", "", "", "");
            // Below API 21 the token keeps the raw non-CJK text; from API 21 on it is built piece
            // by piece through CharacterParser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                sortModel.sortToken = parseSortKey(UNITLIST.get(i).getName());
            } else {
                sortModel.sortToken = parseSortKeyLollipop(UNITLIST.get(i).getName());
            }
            bankList.add(sortModel);

        }

        // initView must run after bankList is filled, because the adapter is created over that
        // list.
        initView();


    }




    /**
     * Pre-Lollipop tokenizer: spaces are removed and the name is split on CJK runs, so only the
     * non-CJK pieces contribute. For "ab中cd" the pieces are "ab" and "cd", adding "ac" to
     * simpleSpell and "abcd" to wholeSpell; an all-CJK name adds nothing. Null or empty input
     * returns the token untouched.
     */
    public SortToken parseSortKey(String sortKey) {
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {
            String[] str = sortKey.replace(" ", "").split(chReg);
            for (String s : str) {
                if (s.length() > 0) {
                    token.simpleSpell += s.charAt(0);
                    token.wholeSpell += s;
                }
            }
        }

        return token;
    }

    public SortToken parseSortKeyLollipop(String sortKey) {
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {
            // An all-CJK name is split with the empty pattern, one piece per character. Otherwise
            // the pattern breaks before every capital letter and, because \s* can match the empty
            // string, at nearly every other position too, consuming whitespace; the pieces are
            // therefore mostly single characters, and the length check below drops empty ones.
            String regex = sortKey.matches(chReg) ? "" : "(?=[A-Z])|\\s*|\t|\r|\n";
            String[] str = sortKey.split(regex);
            for (String s : str) {
                if (s.length() > 0) {
                    String s0 = String.valueOf(s.charAt(0));
                    // Each piece adds one initial letter, or "#", through getSortLetter, and adds
                    // its full getSelling output to wholeSpell.
                    token.simpleSpell += getSortLetter(s0);
                    token.wholeSpell += characterParser.getSelling(s);
                }
            }
        }

        return token;
    }

    /**
     * Null input gives "#". Otherwise the first character of getSelling's output is upper-cased
     * and used only if it lies in A to Z, so output starting with "m" gives "M" and output
     * starting with "7" gives "#".
     */
    private String getSortLetter(String sortKey) {
        if (sortKey == null) {
            return "#";
        }

        String letter = "#";


        String string = characterParser.getSelling(sortKey);
        String key = string.substring(0, 1).toUpperCase(Locale.CHINESE);
        if (key.matches("[A-Z]")) {
            letter = key.toUpperCase();
        }
        return letter;
    }



    /**
     * 初始化页面信息的方法
     */
    private void initView() {

        // The included header's ll_home row gets a top margin of PublicResources.TOPH; the cast
        // requires ll_home's layout params to be LinearLayout.LayoutParams.
        View decorView = findViewById(R.id.in_project_head);
        LinearLayout ll_home = decorView.findViewById(R.id.ll_home);
        ((LinearLayout.LayoutParams) ll_home.getLayoutParams()).setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout iv_head_back = decorView.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = decorView.findViewById(R.id.tv_head_title);
        tv_head_title.setText("请选择单位");


        addbankcard = findViewById(R.id.lv_addbankcard);
        bankAdapter = new CitybankAdapter2(bankList, this);
        addbankcard.setAdapter(bankAdapter);
        etSearch = findViewById(R.id.et_search);
        // Only afterTextChanged does work: a non-empty query replaces the adapter's rows with
        // search() results, and an empty one restores the full bankList.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = etSearch.getText().toString();
                if (key.length() > 0) {
                    List<SortModel> filterList = search(key);
                    bankAdapter.updateListView(filterList);
                } else {
                    bankAdapter.updateListView(bankList);
                }
            }
        });


        addbankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A "findsome" caller gets nothing stored or returned; the tap only closes the
                // screen.
                if (lastpag == null || !lastpag.equals("findsome")) {
                    if (lastpag != null && lastpag.equals("coll")) {
                        // The row is read from the adapter because the tapped position indexes the
                        // rows it currently shows, which may be a filtered subset.
                        PublicResources.PUNIT3 = "" + ((SortModel) bankAdapter.getItem(position)).name;
                        // The loop does not stop at the first hit, so if two units share a name
                        // the id of the last one wins; with no match the previous PUNITID3 is left
                        // as it was.
                        for (int i = 0; i < UNITLIST.size(); i++) {
                            if (UNITLIST.get(i).getName().equals(PublicResources.PUNIT3)) {
                                PublicResources.PUNITID3 = UNITLIST.get(i).getId();
                            }
                        }
                    } else if (lastpag != null && lastpag.equals("supply")) {
                        String name = "" + ((SortModel) bankAdapter.getItem(position)).name;
                        String bid = null;
                        for (int i = 0; i < UNITLIST.size(); i++) {
                            if (UNITLIST.get(i).getName().equals(name)) {
                                bid = UNITLIST.get(i).getId();
                            }
                        }
                        // The launching intent is reused as the result, so the extras set here
                        // travel back together with the ones it was started with. The id is null
                        // when no unit carries this name.
                        Intent intent = getIntent();
                        intent.putExtra("name", name);
                        intent.putExtra("id", bid);
                        // The "supply" caller receives result code 16, and "supply2" below
                        // receives 34; the payload is otherwise the same.
                        setResult(16, intent);
                    } else if (lastpag != null && lastpag.equals("supply2")) {
                        String name = "" + ((SortModel) bankAdapter.getItem(position)).name;
                        String bid = null;
                        for (int i = 0; i < UNITLIST.size(); i++) {
                            if (UNITLIST.get(i).getName().equals(name)) {
                                bid = UNITLIST.get(i).getId();
                            }
                        }
                        Intent intent = getIntent();
                        intent.putExtra("name", name);
                        intent.putExtra("id", bid);
                        setResult(34, intent);


                    }  else {
                        // Any other tag, including null, stores the pick in PUNIT and PUNITID.
                        PublicResources.PUNIT = "" + ((SortModel) bankAdapter.getItem(position)).name;
                        for (int i = 0; i < UNITLIST.size(); i++) {
                            if (UNITLIST.get(i).getName().equals(PublicResources.PUNIT)) {
                                PublicResources.PUNITID = UNITLIST.get(i).getId();
                            }
                        }
                    }
                }
                // Reached by every branch before the screen closes; branches that write to
                // PublicResources set no result.
                bankAdapter.notifyDataSetChanged();
                finish();
            }
        });

    }

    /**
     * Builds a new list and leaves bankList untouched. A query starting with a digit, '/' or '+'
     * is treated as a number: dashes and whitespace are stripped before it is matched against
     * simpleNumber, the raw query is matched against the name, and rows with a null number or name
     * are skipped. Any other query is matched case-insensitively against the name, the
     * space-stripped sortKey and both spelling tokens, and a hit on any one of them includes the
     * row.
     */
    private List<SortModel> search(String str) {
        List<SortModel> filterList = new ArrayList<SortModel>(); // 过滤后的list
        if (str.matches("^([0-9]|[/+]).*")) {
            String number = str.replaceAll("\\-|\\s", "");
            for (SortModel bank : bankList) {
                if (bank.number != null && bank.name != null) {
                    if (bank.simpleNumber.contains(number) || bank.name.contains(str)) {
                        if (!filterList.contains(bank)) {
                            filterList.add(bank);
                        }
                    }
                }
            }
        } else {
            for (SortModel bank : bankList) {
                boolean isBankName = bank.name.toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));
                boolean isSortKey = bank.sortKey.toLowerCase(Locale.CHINESE)
                        .replace(" ", "").contains(str.toLowerCase(Locale.CHINESE));
                // Example: the query "Ab" lowercases to "ab" and so matches a row whose
                // simpleSpell is "AB".
                boolean isSimpleSpell = bank.sortToken.simpleSpell.toLowerCase(
                        Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE));
                boolean isWholeSpell = bank.sortToken.wholeSpell.toLowerCase(
                        Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE));
                if (isBankName || isSortKey || isSimpleSpell || isWholeSpell) {
                    // The contains check keeps a row from being added twice when bankList holds
                    // equal entries.
                    if (!filterList.contains(bank)) {
                        filterList.add(bank);

                    }
                }

            }
        }
        return filterList;
    }

}
