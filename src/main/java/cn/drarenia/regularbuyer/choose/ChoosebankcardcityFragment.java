/*
 * Shows a searchable list of area names from PublicResources.bankList2 as the first step of a
 * two-screen choice. onCreate wraps each name in a SortModel with a spelling token, and initView
 * binds the rows to CitybankAdapter2; the search box refilters them through search() on every
 * edit. A tap records this activity in PublicResources.ACTIVITYLIST2, stores the name in the
 * PublicResources field tied to the "lastpage" extra, clears the paired city field and opens
 * ChoosebankcardproviswFragment with the same tag. For an unknown or missing tag it only stores
 * the name in BANKPROVINCE and stays open.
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
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChoosebankcardcityFragment extends BaseActivity2 {
    List<String> bankList2 = new ArrayList<String>();
    /**
     * Rows built once in onCreate from PublicResources.bankList2, in the same order; search()
     * scans this list, and clearing the search box restores it.
     */
    List<SortModel> bankList = new ArrayList<SortModel>();
    private EditText etSearch;
    private ListView addbankcard;

    /**
     * One or more characters in the CJK range U+4E00 to U+9FA5, used to split names below API 21
     * and to detect all-CJK names from API 21 on.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";
    /**
     * The "lastpage" extra; it only decides what a tap does, so reading it after the rows are
     * built is harmless. A null value falls through to the default branch.
     */
    private String lastpag;
    CitybankAdapter2 bankAdapter;
    private CharacterParser characterParser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_from2);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();
        characterParser = CharacterParser.getInstance();

        for (int i = 0; i < PublicResources.bankList2.size(); i++) {
            String name = PublicResources.bankList2.get(i);
            // Only the name is supplied, because the source holds plain strings; the rows carry no
            // id.
            SortModel sortModel = new SortModel(name, "", "", false, "", "", "", "");
            // The API level picks the tokenizer: below 21 the token keeps raw non-CJK text, from
            // 21 on it holds CharacterParser output per piece.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                sortModel.sortToken = parseSortKey(name);
            } else {
                sortModel.sortToken = parseSortKeyLollipop(name);
            }
            bankList.add(sortModel);

        }
        lastpag = getIntent().getStringExtra("lastpage");
        // Must follow the loop, because the adapter is created over bankList.
        initView();
    }


    /**
     * Drops spaces, splits on CJK runs and keeps only what lies between them: "k1 中 mn" becomes
     * "k1中mn", then the pieces "k1" and "mn", giving simpleSpell "km" and wholeSpell "k1mn". A
     * name made only of CJK characters leaves both fields as SortToken created them.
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
    public SortToken parseSortKeyLollipop(String sortKey){
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {
            // All-CJK names are split per character by the empty pattern. Mixed names are split
            // before capitals and, since \s* also matches nothing, between almost every pair of
            // characters, with whitespace consumed; empty pieces are skipped below.
            String regex = sortKey.matches(chReg) ? "" : "(?=[A-Z])|\\s*|\t|\r|\n";
            String[] str = sortKey.split(regex);
            for (String s : str) {
                if (s.length() > 0) {
                    String s0 = String.valueOf(s.charAt(0));
                    // So simpleSpell gains one initial per piece and wholeSpell gains the whole
                    // converted piece.
                    token.simpleSpell += getSortLetter(s0);
                    token.wholeSpell += characterParser.getSelling(s);
                }
            }
        }

        return token;
    }

    /**
     * Returns "#" for null. Otherwise it converts the text with getSelling, upper-cases the first
     * character of the result and keeps it only if it lies in A to Z; a result starting with "q"
     * gives "Q", one starting with "-" gives "#".
     */
    private String getSortLetter(String sortKey)
    {
        if(sortKey == null) {
            return "#";
        }

        String letter = "#";


        String string = characterParser.getSelling(sortKey);
        String key = string.substring(0, 1).toUpperCase(Locale.CHINESE);

        if(key.matches("[A-Z]"))
        {
            letter = key.toUpperCase();
        }
        return letter;
    }
    /**
     * 初始化页面信息的方法
     */
    private void initView() {
        // The header's ll_home row is pushed down by PublicResources.TOPH, which requires
        // ll_home's layout params to be LinearLayout.LayoutParams.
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
        tv_head_title.setText("选择地区");


        addbankcard = findViewById(R.id.lv_addbankcard);
        bankAdapter = new CitybankAdapter2(bankList, this);
        addbankcard.setAdapter(bankAdapter);
        etSearch = findViewById(R.id.et_search);
        // Filtering happens only in afterTextChanged: non-empty text shows search() results, and
        // empty text puts the full bankList back.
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
                if(key.length() > 0) {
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
                // The shared list is emptied and given only this activity before any next screen
                // starts, so after a tap it holds just this instance.
                PublicResources.ACTIVITYLIST2.clear();
                PublicResources.ACTIVITYLIST2.add(ChoosebankcardcityFragment.this);
                // Called before the branch runs; a tap does not change the rows themselves.
                bankAdapter.notifyDataSetChanged();
                // Each known tag writes the picked name to its own province field in
                // PublicResources and nulls the matching city field. It then passes the name as
                // "pro" and the tag as "lastpage" to the next screen. The tags differ only in
                // which pair of fields they touch.
                if(lastpag != null && lastpag.equals("findsome")){
                    // Taken from the adapter because the tapped position indexes the rows it is
                    // showing, which may be a filtered subset.
                    SortModel name3 = (SortModel) bankAdapter.getItem(position);
                    PublicResources.ROVINCE = ""+name3.name;
                    // Cleared together with setting the new province, so the pair never keeps a
                    // CITY value from an earlier pick.
                    PublicResources.CITY = null;
                    // This activity is not finished, so it stays on the back stack while the next
                    // screen runs.
                    Intent yuyin = new Intent(ChoosebankcardcityFragment.this, ChoosebankcardproviswFragment.class);
                    yuyin.putExtra("pro","" + name3.name);
                    yuyin.putExtra("lastpage","findsome");
                    startActivity(yuyin);
                }  else if(lastpag != null && lastpag.equals("company")){
                    SortModel name3 = (SortModel) bankAdapter.getItem(position);
                    PublicResources.ROVINCECOM = ""+name3.name;
                    PublicResources.CITYCOM = null;
                    Intent yuyin = new Intent(ChoosebankcardcityFragment.this, ChoosebankcardproviswFragment.class);
                    yuyin.putExtra("pro","" + name3.name);
                    yuyin.putExtra("lastpage","company");
                    startActivity(yuyin);
                }   else if(lastpag != null && lastpag.equals("coll")){
                    SortModel name3 = (SortModel) bankAdapter.getItem(position);
                    PublicResources.ROVINCE3 = ""+name3.name;
                    PublicResources.CITY2 = null;
                    Intent yuyin = new Intent(ChoosebankcardcityFragment.this, ChoosebankcardproviswFragment.class);
                    yuyin.putExtra("pro","" + name3.name);
                    yuyin.putExtra("lastpage","coll");
                    startActivity(yuyin);
                }else if(lastpag != null && lastpag.equals("add")){
                    PublicResources.CITY4 = null;
                    SortModel name3 = (SortModel) bankAdapter.getItem(position);
                    PublicResources.ROVINCE4 = ""+name3.name;
                    Intent yuyin = new Intent(ChoosebankcardcityFragment.this, ChoosebankcardproviswFragment.class);
                    yuyin.putExtra("pro","" + name3.name);
                    yuyin.putExtra("lastpage","add");
                    startActivity(yuyin);
                }  else if(lastpag != null && lastpag.equals("supply")){
                    PublicResources.CITY_SUPPLY = null;
                    SortModel name3 = (SortModel) bankAdapter.getItem(position);
                    PublicResources.ROVINCE_SUPPLY = ""+name3.name;
                    Intent yuyin = new Intent(ChoosebankcardcityFragment.this, ChoosebankcardproviswFragment.class);
                    yuyin.putExtra("pro","" + name3.name);
                    yuyin.putExtra("lastpage","supply");
                    startActivity(yuyin);
                } else if(lastpag != null && lastpag.equals("supply_shenc")){
                    PublicResources.CITY_SHENGCHAN = null;
                    SortModel name3 = (SortModel) bankAdapter.getItem(position);
                    PublicResources.ROVINCE_SHENGCHAN = ""+name3.name;
                    Intent yuyin = new Intent(ChoosebankcardcityFragment.this, ChoosebankcardproviswFragment.class);
                    yuyin.putExtra("pro","" + name3.name);
                    yuyin.putExtra("lastpage","supply_shenc");
                    startActivity(yuyin);
                }
                else {
                    // Unknown or missing tag: only BANKPROVINCE is set, no screen is opened, and
                    // this one stays visible.
                    SortModel name3 = (SortModel) bankAdapter.getItem(position);
                    PublicResources.BANKPROVINCE = ""+name3.name;
                }

            }
        });
    }

    /**
     * Returns a fresh list of matches from bankList. A query beginning with a digit, '/' or '+'
     * takes the numeric path: the query minus dashes and whitespace is looked for in simpleNumber
     * and the raw query in the name, skipping rows whose number or name is null. Any other query
     * matches when its lower-cased form occurs in the lower-cased name, the space-stripped
     * sortKey, simpleSpell or wholeSpell.
     */
    private List<SortModel> search(String str) {
        List<SortModel> filterList = new ArrayList<SortModel>();// 过滤后的list
        if (str.matches("^([0-9]|[/+]).*")) {
            // For example, "+1 2-3" becomes "+123".
            String number = str.replaceAll("\\-|\\s", "");
            for (SortModel bank : bankList) {
                if (bank.number != null && bank.name != null) {
                    if (bank.simpleNumber.contains(number) ||
                            bank.name.contains(str)) {
                        if (!filterList.contains(bank)) {
                            filterList.add(bank);
                        }
                    }
                }
            }
        } else {
            for (SortModel bank : bankList) {
                boolean isBankName = bank.name.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE));
                boolean isSortKey = bank.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(str.toLowerCase(Locale.CHINESE));
                boolean isSimpleSpell = bank.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE));
                // Example: typing "K1" lowercases to "k1", which occurs in a wholeSpell of "k1mn".
                boolean isWholeSpell = bank.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE));
                if (isBankName || isSortKey || isSimpleSpell || isWholeSpell) {
                    // Guards against adding the same row twice when bankList holds equal entries.
                    if (!filterList.contains(bank)) {
                        filterList.add(bank);

                    }
                }

            }
        }
        return filterList;
    }

}
