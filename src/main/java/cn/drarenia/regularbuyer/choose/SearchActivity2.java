/*
 * Shows label chips for a business card, fetched from a remote card-label endpoint, and lets the
 * user mark up to six of them and add custom ones. The selection is shared through
 * PublicResources.CARDITEMS. Chips whose name matches an entry there start checked, and every
 * toggle rebuilds CARDITEMS from the checked chips. onCreate runs initView before getdate, so
 * searchLast and etSearch exist when the response redraws the chips.
 */
package cn.drarenia.regularbuyer.choose;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.bean.SortToken;
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.ClearableEditText;
import cn.drarenia.regularbuyer.view.WarpLinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchActivity2 extends BaseActivity2 {

    private ClearableEditText etSearch;
    private LinearLayout nodate2;
    private WarpLinearLayout searchLast;
    private String lastpag;

    private CharacterParser characterParser;// 中文解析类
    /**
     * Never filled here; the pinyin helpers below mirror the product chooser.
     */
    List<SortModel> bankList = new ArrayList<>();//数据
    String chReg = "[\\u4E00-\\u9FA5]+";// 汉字
    /**
     * Server labels plus any custom labels added with the add button; each successful fetch clears
     * it first.
     */
    private List<CategoryBean> realtimeitems = new ArrayList<>();

    private boolean issearch = false;
    int a = 0;
    /**
     * String indexes of the checked chips in the current list, rebuilt on every toggle.
     */
    List list2 = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_from_yewu);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        characterParser = CharacterParser.getInstance();//CharacterParser类是把汉字转换成拼音
        lastpag = getIntent().getStringExtra("lastpage");
        initView();
        getdate();
    }

    /**
     * Sends an empty parameter map through NetVisitor.getInstance2. When the response code is "1",
     * it decodes "data", reads its "list" array and builds one CategoryBean per entry with name
     * and id.
     */
    private void getdate() {
        Map<String, String> params = new HashMap<>();
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.example/m1/Businesscard/getcardlabel", "m1", "BASICINFO", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                // Cleared before the code check, so a response without code "1" leaves an empty
                // list; locally added labels are also dropped on each refresh.
                realtimeitems.clear();
                if (response != null && response.get("code").getAsString().equals("1")) {
                    JsonObject jsonObject = RequestSender.decodeJsonStr(response.get("data").toString());
                    JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
                    for (int j = 0; j < jsonArray.size(); j++) {
                        CategoryBean categoryBean = new CategoryBean();
                        JsonObject job = jsonArray.get(j).getAsJsonObject();
                        categoryBean.setName(RequestSender.getField(job, "name"));
                        categoryBean.setId(RequestSender.getField(job, "id"));
                        realtimeitems.add(categoryBean);
                        // Redraws after each added label; the call after the loop also covers an
                        // empty list.
                        ScrollViewLayout(SearchActivity2.this, realtimeitems, searchLast);
                    }
                }
                ScrollViewLayout(SearchActivity2.this, realtimeitems, searchLast);
            }

            @Override
            public void failed(IOException e) {
            }
        });

    }

    /**
     * Same as the chooser's version: removes spaces, splits on Chinese runs and keeps the
     * non-Chinese pieces.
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
     * The pattern matches at every position, so each non-whitespace character is converted
     * separately; all-Chinese input uses the empty pattern with the same effect.
     */
    public SortToken parseSortKeyLollipop(String inputStr) {
        SortToken token = new SortToken();
        if (inputStr != null && inputStr.length() > 0) {
            String regex1 = "(?=[A-Z])|\\s*|	|\r|\n";
            String flagStr = "";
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
     * Returns the upper-cased first pinyin letter when it is A to Z, and "#" otherwise.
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

    /**
     * Clears the layout and inflates one chip per label. A chip is checked when its name equals
     * any CARDITEMS name, and checked chips get the golden text and background. Clicks toggle the
     * bean's flag and then rebuild CARDITEMS and list2.
     */
    public void ScrollViewLayout(Context context, final List<CategoryBean> list, WarpLinearLayout layout) {
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (PublicResources.CARDITEMS.size() > 0) {
            for (int i = 0; i < list.size(); i++) {


            }
        }
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                View item_view = inflater.inflate(R.layout.search_choose_item, layout, false);
                TextView tv_search_tag_name = item_view.findViewById(R.id.tv_real_title);
                LinearLayout rl_root = item_view.findViewById(R.id.rl_root);
                tv_search_tag_name.setText(list.get(i).getName());
                CategoryBean entity = list.get(i);
                // This loop only ever sets the flag to true, so a bean once checked stays checked
                // across redraws until a click clears it.
                for (int j = 0; j < PublicResources.CARDITEMS.size(); j++) {
                    Log.i("itest",list.get(i).getName()+" " + PublicResources.CARDITEMS.get(j).getName());
                    if(list.get(i).getName().equals( PublicResources.CARDITEMS.get(j).getName())){
                        list.get(i).setIscheck(true);
                    }
                }
                if(list.get(i).isIscheck()){
                    tv_search_tag_name.setTextColor(ContextCompat.getColor(this,R.color.buy_goldenCE8));
                    rl_root.setBackground(ContextCompat.getDrawable(this,R.drawable.commit_shapegolden_15));
                }else{
                    tv_search_tag_name.setTextColor(ContextCompat.getColor(this,R.color.home_black4040));
                    rl_root.setBackground(ContextCompat.getDrawable(this,R.drawable.commit_shapewhite_15));
                }
                final int finalI = i;
                tv_search_tag_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryBean entity = list.get(finalI);
                        // The flag after the tap: true means the user is trying to check the chip.
                        boolean ischeck = !list.get(finalI).isIscheck();
                        if (ischeck) {
                            // Above five means six are already selected. Example: with six in
                            // CARDITEMS a seventh is refused with a toast; with five it is
                            // allowed, and the rebuild brings the count to six.
                            if(PublicResources.CARDITEMS.size()>5){
                                UIUtils.showToast("最多添加6条");
                                return;
                            }else{
                                tv_search_tag_name.setTextColor(ContextCompat.getColor(SearchActivity2.this, R.color.buy_goldenCE8));
                                rl_root.setBackground(ContextCompat.getDrawable(SearchActivity2.this, R.drawable.commit_shapegolden_15));
                                list.get(finalI).setIscheck(ischeck);
                            }
                        } else {
                            tv_search_tag_name.setTextColor(ContextCompat.getColor(SearchActivity2.this, R.color.home_black4040));
                            rl_root.setBackground(ContextCompat.getDrawable(SearchActivity2.this, R.drawable.commit_shapewhite_15));
                            list.get(finalI).setIscheck(ischeck);
                        }
                        // CARDITEMS is rebuilt only from this list, so earlier entries whose names
                        // are not in it are dropped.
                        list2.clear();
                        PublicResources.CARDITEMS.clear();
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).isIscheck()) {
                                list2.add(j+"");
                                PublicResources.CARDITEMS.add(list.get(j));
                            }
                        }
                    }
                });
                layout.addView(item_view);
                // Clears the input box on every redraw of a non-empty list, which also empties it
                // after a custom label is added.
                etSearch.setText("");
            }
        }
    }

    private void initView() {
        View head = findViewById(R.id.in_project_head);
        TextView title = head.findViewById(R.id.tv_head_title);//标题
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        lp.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_back = head.findViewById(R.id.iv_head_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sets a fixed page title on the shared head layout.
        title.setText("创建名片");
        etSearch =  findViewById(R.id.et_search);

        TextView tv_cancle = findViewById(R.id.tv_cancle);
        // Acts as the add button: non-empty text becomes a CategoryBean with no id, appended
        // locally and redrawn without a server call.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(etSearch.getText().toString().isEmpty()){
                    UIUtils.showToast("请输入你的自定义标签");
                }else{
                    CategoryBean categoryBean = new CategoryBean();
                    categoryBean.setName(etSearch.getText().toString());
                    realtimeitems.add(categoryBean);
                    ScrollViewLayout(SearchActivity2.this, realtimeitems, searchLast);
                }

            }
        });
        // Assigned last, but before getdate runs in onCreate.
        searchLast = findViewById(R.id.warp);
        nodate2 = findViewById(R.id.ll_nodate);
    }

    /**
     * Sends the given name to the add-label endpoint; on code "1" it clears the box and refetches
     * every label through getdate.
     */
    private void adddate(String s) {
        Map<String, String> params = new HashMap<>();
        params.put("name", s);
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.example/m1/Businesscard/addcardlabel", "m1", "BASICINFO", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {

                if (response != null && response.get("code").getAsString().equals("1")) {
                    etSearch.setText("");
                    getdate();
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });

    }


    /**
     * Adds the same horizontal gap on both sides of every RecyclerView item, leaving top and
     * bottom at zero.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;

        }


    }

}
