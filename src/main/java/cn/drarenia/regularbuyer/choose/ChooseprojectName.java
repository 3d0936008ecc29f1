/*
 * Lets the user pick a product name from PublicResources.PRODUCTLIST2 and either stores the choice
 * in shared statics or returns it to the caller. onCreate builds a SortModel with a pinyin
 * SortToken for each product, drops the first entry when there are at least two, and then shows
 * them through ChoosenameAdapter2. Typing filters that list, and a wrap of hot entries from
 * PublicResources.HOTLIST returns a title directly. What a list tap does depends on the "lastpage"
 * extra: it writes PNAME/PNAMEID or PNAME3/PNAMEID3, or returns "name" and "id" with result code
 * 13, opening a free-text dialog for the entry named 其他.
 */
package cn.drarenia.regularbuyer.choose;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.bean.SortToken;
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.WarpLinearLayout;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseprojectName extends BaseActivity2 {

    private ListView addbankcard;
    /**
     * Id of the product last tapped in the "supply" branch, sent back as "id" by the finish button
     * and the dialog; it stays null until such a tap.
     */
    private String bid;
    private WarpLinearLayout searchLast;
    private EditText etSearch;
    /**
     * Value of the "lastpage" extra, read at click time to choose the item-click branch; a missing
     * extra gives null, which falls to the last branch.
     */
    private String lastpag;
    ChoosenameAdapter2 bankAdapter;

    /**
     * Full unfiltered list built in onCreate; search reads it, and an empty or unmatched query
     * restores it.
     */
    List<SortModel> bankList = new ArrayList<>();//数据
    private CharacterParser characterParser;// 中文解析类
    /**
     * Matches one or more characters in the range U+4E00 to U+9FA5; parseSortKey uses it as a
     * split pattern, and parseSortKeyLollipop uses it as a whole-string test.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";// 汉字
    private AlertDialog dialog;
    /**
     * Text field inside the dialog built by show(); it is reassigned each time the dialog opens.
     */
    private EditText valiCodeEt;//其他内容

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_from4);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Must be set before the loop, because parseSortKeyLollipop and getSortLetter call it.
        characterParser = CharacterParser.getInstance();//CharacterParser类是把汉字转换成拼音
        for (int i = 0; i < PublicResources.PRODUCTLIST2.size(); i++) {
            // Only the name is filled; the other constructor arguments are empty strings and
            // false.
            SortModel sortModel = new SortModel(PublicResources.PRODUCTLIST2.get(i).getName(), "", "", false, "", "", "", "");
            // Below API 21 the token keeps the non-Chinese pieces as they are; from API 21 on,
            // every piece is converted through CharacterParser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // 汉字转换成拼音
                SortToken sortToken = parseSortKey(PublicResources.PRODUCTLIST2.get(i).getName());
                sortModel.sortToken = sortToken;
            } else {
                // 汉字转换成拼音
                SortToken sortToken = parseSortKeyLollipop(PublicResources.PRODUCTLIST2.get(i).getName());
                sortModel.sortToken = sortToken;
            }
            bankList.add(sortModel);
        }
        // A one-item list is kept whole; otherwise the first product is always left out of the
        // list.
        if(bankList.size()>1){
            bankList.remove(0);
        }
        lastpag = getIntent().getStringExtra("lastpage");
        initView();
    }

    /**
     * Removes spaces, then splits on runs of Chinese characters, so only the non-Chinese pieces
     * remain; each piece adds its first character to simpleSpell and the whole piece to
     * wholeSpell. Example: "AB中文cd" splits into "AB" and "cd", appending "Ac" and "ABcd". Null or
     * empty input returns a fresh token unchanged.
     */
    public SortToken parseSortKey(String inputStr) {
        SortToken token = new SortToken();
        if (inputStr != null && inputStr.length() > 0) {
            inputStr = inputStr.replace(" ", "");
            String[] strings = inputStr.split(chReg);
            for (String s : strings) {
                if (s.length() > 0) {
                    token.simpleSpell += s.charAt(0);
                    token.wholeSpell += s;
                }
            }
        }
        return token;
    }

    /**
     * Because \s* can match the empty string, the pattern matches at every position, so each
     * non-whitespace character becomes its own piece. Each piece adds getSortLetter of its first
     * character to simpleSpell and getSelling of the piece to wholeSpell. Example: "中A" yields "中"
     * and "A".
     */
    public SortToken parseSortKeyLollipop(String inputStr) {
        SortToken token = new SortToken();
        if (inputStr != null && inputStr.length() > 0) {
            String regex1 = "(?=[A-Z])|\\s*|	|\r|\n";
            String flagStr = "";
            // An all-Chinese name switches to the empty pattern, which also splits it into single
            // characters.
            if (inputStr.matches(chReg))
                regex1 = flagStr;
            String[] strings = inputStr.split(regex1);
            for (String s : strings) {
                if (s.length() > 0) {
                    token.simpleSpell += this.getSortLetter(String.valueOf(s
                            .charAt(0)));
                    token.wholeSpell += characterParser.getSelling(s);
                }
            }
        }
        return token;
    }

    /**
     * Takes the first character of getSelling's result and upper-cases it; it returns that letter
     * when it is A to Z and "#" otherwise, so digits and symbols sort under "#".
     */
    private String getSortLetter(String sortKey) {
        if (sortKey == null)
            return "#";
        String letter = "#";
        String pinyin = characterParser.getSelling(sortKey);
        String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
        String pattern = "[A-Z]";
        if (sortString.matches(pattern)) {
            letter = sortString;
        }
        return letter;
    }

    private void initView() {
        LinearLayout ll_head = findViewById(R.id.in_project_head);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_head.getLayoutParams();
        // Offsets the header from the top by PublicResources.TOPH.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_back = findViewById(R.id.iv_head_back);//返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addbankcard = findViewById(R.id.lv_addbankcard);
        bankAdapter = new ChoosenameAdapter2(bankList, this);
        addbankcard.setAdapter(bankAdapter);
        etSearch = findViewById(R.id.et_search);
        TextView tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launching intent is reused as the result; bid is null here unless a "supply"
                // tap set it.
                Intent intent = getIntent();
                intent.putExtra("name", etSearch.getText().toString());
                intent.putExtra("id", bid);
                setResult(13, intent);
                finish();
                InputTools.HideKeyboard(etSearch);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box shows the full list; a query with no matches also shows the full
                // list rather than an empty one.
                String trim = etSearch.getText().toString();
                if ("".equals(trim)) {//为空全显示
                    bankAdapter.updateListView(bankList);
                } else {
                    List<SortModel> searchlist = search(trim);
                    // The cast holds because search always builds an ArrayList.
                    ArrayList<SortModel> sortModelsarte = (ArrayList<SortModel>) searchlist;
                    if (sortModelsarte.size() > 0) {
                        bankAdapter.updateListView(sortModelsarte);
                    } else {
                        bankAdapter.updateListView(bankList);
                    }
                }
            }
        });
        addbankcard.setAdapter(bankAdapter);
        searchLast = findViewById(R.id.warp);
        ScrollViewLayout(ChooseprojectName.this, PublicResources.HOTLIST, searchLast);
        addbankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Kept on the listener, so it holds the name from the previous "supply" tap.
            private String name;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long longid) {
                // "findsome" records nothing; it only reaches the notify and finish below.
                if (lastpag != null && lastpag.equals("findsome")) {

                } else {
                    if (lastpag != null && lastpag.equals("coll")) {
                        PublicResources.PNAME3 = "" + ((SortModel) bankAdapter.getItem(position)).name;
                        // Scans every product and keeps the id of the last one whose name matches,
                        // so duplicate names resolve to the last id.
                        for (int i = 0; i < PublicResources.PRODUCTLIST2.size(); i++) {
                            if (PublicResources.PRODUCTLIST2.get(i).getName().equals(PublicResources.PNAME3)) {
                                PublicResources.PNAMEID3 = PublicResources.PRODUCTLIST2.get(i).getId();
                            }
                        }
                    } else {
                        if (lastpag != null && lastpag.equals("supply")) {
                             // The "supply" branch returns the choice to the caller instead of
                             // writing statics; bid gets the last matching id.
                             name = "" + ((SortModel) bankAdapter.getItem(position)).name;
                            for (int i = 0; i < PublicResources.PRODUCTLIST2.size(); i++) {
                                if (PublicResources.PRODUCTLIST2.get(i).getName().equals(name)) {
                                    bid = PublicResources.PRODUCTLIST2.get(i).getId();
                                }
                            }
                            // Opening the dialog returns before finish(), so the page stays open
                            // while the user types a custom value.
                            if(name.equals("其他")){
                                show();
                                return;
                            }else{

                                Intent intent = getIntent();
                                intent.putExtra("name", name);
                                intent.putExtra("id", bid);
                                setResult(13, intent);
                                finish();
                            }

                        } else {
                            // The default branch, also taken when lastpag is null, writes PNAME
                            // and PNAMEID.
                            PublicResources.PNAME = "" + ((SortModel) bankAdapter.getItem(position)).name;
                            for (int i = 0; i < PublicResources.PRODUCTLIST2.size(); i++) {
                                if (PublicResources.PRODUCTLIST2.get(i).getName().equals(PublicResources.PNAME)) {
                                    PublicResources.PNAMEID = PublicResources.PRODUCTLIST2.get(i).getId();
                                }
                            }
                        }
                    }
                }
                // Every branch except the 其他 dialog path reaches here, so the page closes after
                // the tap.
                bankAdapter.notifyDataSetChanged();
                finish();
            }
        });
    }

    /**
     * Clears the layout and inflates one tappable title per entry; null or empty lists leave it
     * empty. A tap copies the title into the search box and returns it as "name" with result 13,
     * but with no "id".
     */
    public void ScrollViewLayout(Context context, final List<RealTimeBean> list, WarpLinearLayout layout) {
        layout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                View item_view = inflater.inflate(R.layout.search_choose_item5, layout, false);
                TextView tv_real_time = item_view.findViewById(R.id.tv_real_title);
                tv_real_time.setText(list.get(i).getRealtimetitle());
                final int finalI = i;
                tv_real_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String realtimetitle = list.get(finalI).getRealtimetitle();
                        etSearch.setText(realtimetitle);
                        Intent intent = getIntent();
                        intent.putExtra("name", realtimetitle);
                        setResult(13, intent);
                        finish();

                        // Calls finish() a second time 300 ms later.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                finish();
                            }
                        }, 300);
                    }
                });

                layout.addView(item_view);

            }
        }
    }

    /**
     * Does nothing once the activity is finishing, because a dialog cannot be shown on a closing
     * window.
     */
    private void show() {
//        构建alertdialog
        if (isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(ChooseprojectName.this, R.style.Dialog_Fullscreen).create();
        dialog.show();
        //必须在show后面
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(true);//点击外部是否可以取消
        Window window = dialog.getWindow();
        //一定要写在 setContentView()方法前面(设置对话框的布局)
        window.setContentView(R.layout.alertdialog_other);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout lincance = window.findViewById(R.id.ll_cancer);
        valiCodeEt = window.findViewById(R.id.et_bindshort_msg);

        // Cancel closes only the dialog, and the activity stays open with no result set.
        lincance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                InputTools.HideKeyboard(valiCodeEt);
            }
        });
        Button quren = window.findViewById(R.id.btn_quren);
        quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a toast and leaves the dialog open.
                if(valiCodeEt.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入其他内容");
                }else{
                    Intent intent = getIntent();
                    intent.putExtra("name", valiCodeEt.getText().toString());
                    intent.putExtra("id", bid);
                    setResult(13, intent);
                    InputTools.HideKeyboard(valiCodeEt);
                    // The page closes 300 ms after the keyboard is hidden, and the dialog is
                    // dismissed just before it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            dialog.dismiss();
                            finish();
                        }
                    }, 300);
                }

            }
        });
    }

    /**
     * Returns a new list without duplicates, in the order of bankList. A query starting with a
     * digit, "/" or "+" is matched, with dashes and whitespace stripped, against simpleNumber, or
     * raw against name, and only entries with non-null number and name count. Any other query is
     * compared case-insensitively against name, sortKey without spaces, simpleSpell and
     * wholeSpell.
     */
    private List<SortModel> search(String str) {
        List<SortModel> filterList = new ArrayList<>();// 过滤后的list
        // Example: "+86" or "5a" takes this branch; "ab" takes the spelling branch.
        if (str.matches("^([0-9]|[/+]).*")) {
            String matcherStr = str.replaceAll("\\-|\\s", "");
            for (SortModel contact : bankList) {
                if (contact.number != null && contact.name != null) {
                    if ((contact.simpleNumber.contains(matcherStr) || contact.name.contains(str))
                            && !filterList.contains(contact)) {
                        filterList.add(contact);
                    }
                }
            }
        } else {
            for (SortModel contact : bankList) {
                boolean isNameContain = contact.name.toLowerCase(
                        Locale.CHINESE).contains(
                        str.toLowerCase(Locale.CHINESE));
                boolean isSortKeyContain = contact.sortKey.toLowerCase(
                        Locale.CHINESE).replace(" ", "").contains(
                        str.toLowerCase(Locale.CHINESE));
                boolean isSimpleSpellContain = contact.sortToken.simpleSpell
                        .toLowerCase(Locale.CHINESE).contains(
                                str.toLowerCase(Locale.CHINESE));
                boolean isWholeSpellContain = contact.sortToken.wholeSpell
                        .toLowerCase(Locale.CHINESE).contains(
                                str.toLowerCase(Locale.CHINESE));
                // One hit in any of the four fields is enough.
                if (isNameContain || isSortKeyContain || isSimpleSpellContain
                        || isWholeSpellContain) {
                    if (!filterList.contains(contact)) {
                        filterList.add(contact);
                    }
                }
            }
        }
        return filterList;
    }

}
