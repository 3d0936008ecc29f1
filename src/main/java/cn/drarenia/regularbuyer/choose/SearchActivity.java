/*
 * Runs a product search screen: text typed into the search field is sent to a remote list
 * endpoint, and each returned page of goods is appended to bankList and shown in a two-column
 * staggered grid through NormalSearchAdapter. A TextWatcher throttles requests to one per second.
 * DateTask5 is the single request path; new queries, pull-to-refresh and the sort buttons all
 * reset page to 1 and clear bankList before calling it, while load-more only increments page. Each
 * successful non-empty search moves its keyword to the front of a history list, saved as JSON in
 * the "search" preferences and redrawn both as a grid and as tappable chips.
 */
package cn.drarenia.regularbuyer.choose;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.NormalSearchAdapter;
import cn.drarenia.regularbuyer.adapter.SearchNewAdapter;
import cn.drarenia.regularbuyer.adapter.StaggeredGridAdapter;
import cn.drarenia.regularbuyer.adapter.searchchooseAdapter;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.bean.SortToken;
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.OnMultiClickListener;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.SmileyHeaderView;
import cn.drarenia.regularbuyer.view.WarpLinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity2 {
    /**
     * This activity itself, used as the Context for ContextCompat.getDrawable inside the sort
     * listener.
     */
    private SearchActivity main;
    private EditText etSearch;
    /**
     * Accumulated results across pages. NormalSearchAdapter is given this same list instance, so
     * every clear or append here must be followed by a notify call on adapter.
     */
    List<SortModel> bankList = new ArrayList<SortModel>();
    /**
     * Matches a run of CJK unified ideographs; parseSortKey splits on it so that only the
     * non-Chinese segments remain.
     */
    String chReg = "[\\u4E00-\\u9FA5]+";//是否是汉字
    private RecyclerView lv_main;
    private XRefreshView refreshView;
    private NormalSearchAdapter adapter;
    /**
     * 1-based page number sent as "page"; set to 1 for every fresh query or sort and incremented
     * by load-more.
     */
    private int page;

    private LinearLayout addbankcard;
    private View norecord;

    private ImageView buy2, iv_time, iv_normal;
    private LinearLayout normal;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    private CharacterParser characterParser;
    /**
     * Search history, newest first. It is loaded from preferences in initView, updated after
     * successful searches in DateTask5 and emptied by the delete button.
     */
    private List<CategoryBean> realtimeitems = new ArrayList<>();
    private WarpLinearLayout searchLast;
    /**
     * True while the search field holds text; decides whether DateTask5 hides the keyboard.
     */
    private boolean issearch = false;
    /**
     * 0综合，1价格升，2价格降，3时间升，4时间降
     */
    private String sort = "";
    private LinearLayout nodate2;
    private boolean isReflesh;
    /**
     * Time of the last request sent from the TextWatcher. Zero lets the next edit through at once.
     */
    private long mExitTime = 0;
    /**
     * Main-thread handler holding at most one pending deferred search; the watcher cancels any
     * earlier one before posting.
     */
    private Handler handler = new Handler();
    private StaggeredGridAdapter staggeredGridAdapter;
    private searchchooseAdapter adapter2;
    SearchNewAdapter bankAdapter;
    private String lastpag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this precedes the
        // layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_from3);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        main = this;
        // Set before initView because parseSortKeyLollipop and getSortLetter depend on it.
        characterParser = CharacterParser.getInstance();
        lastpag = getIntent().getStringExtra("lastpage");

        // Runs after setContentView because it looks up views from fragment_from3.
        initView();
    }

    public SortToken parseSortKey(String sortKey) {
        // Null or empty input returns the new token unchanged.
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {

            sortKey = sortKey.replace(" ", "");
            // Example: "ab 中文cd" loses its space, then splits into "ab" and "cd", which add "ac"
            // to simpleSpell and "abcd" to wholeSpell.
            String[] arr = sortKey.split(chReg);
            for (String str : arr) {
                if (str.length() > 0) {
                    // 简拼
                    token.simpleSpell += str.charAt(0);
                    // 全拼
                    token.wholeSpell += str;
                }
            }
        }
        return token;
    }

    /**
     * 为了得到一个 CharSequence 类型的汉字字符串的真实拼音，我们需要 CharacterParser 将汉字转化为拼音
     */
    public SortToken parseSortKeyLollipop(String content) {
        // Null or empty content returns the new token unchanged.
        SortToken token = new SortToken();
        if (content == null || content.length() <= 0)
            return token;

        // Because "\\s*" also matches the empty string, either pattern splits between every
        // character, with whitespace consumed. "ab c" therefore yields "a", "b", "c", and each
        // contributes its sort letter to simpleSpell and its spelling to wholeSpell.
        String[] tokens = content.split(content.matches(chReg) ? ""
                : "(?=[A-Z])|\\s*|\t|\r|\n");
        for (String s : tokens) {
            // Empty pieces that the split may leave are skipped, so they add nothing.
            if (s.length() <= 0)
                continue;
            token.simpleSpell += getSortLetter(String.valueOf(s.charAt(0)));
            token.wholeSpell += characterParser.getSelling(s);
        }

        return token;
    }

    /**
     * Maps one character to the uppercase first letter of its spelling from CharacterParser, or
     * "#" when the input is null or that letter falls outside A–Z.
     */
    private String getSortLetter(String str) {
        if (str == null)
            return "#";
        String sortString = characterParser.getSelling(str)
                .substring(0, 1).toUpperCase(Locale.CHINESE);

        if (!sortString.matches("[A-Z]"))
            return "#";
        return sortString;
    }

    //历史搜索记录
    public void ScrollViewLayout(Context context, final List<CategoryBean> list,
                                 WarpLinearLayout warpLinearLayout) {
        // Rebuilds the history chips from scratch so repeated calls do not stack duplicates in the
        // container.
        warpLinearLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With no history the container is simply left empty.
        if (list == null || list.size() == 0) // 如果list为空
            return;
        for (int i = 0; i < list.size(); i++) {
            View view = inflater.inflate(R.layout.search_choose_item3,
                    warpLinearLayout, false);
            // 赋值
            final TextView textView = (TextView) view
                    .findViewById(R.id.tv_real_title);
            final LinearLayout ll_root = view.findViewById(R.id.rl_root);
            textView.setText(list.get(i).getName());
            // Copied into a final local so that the anonymous click listener can capture this
            // chip's index.
            final int finalI = i;
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    potion = finalI;

                    // list2 holds chips from every rebuild, but potion equals finalI, so the text
                    // written is always this chip's own entry.
                    for (int j = 0; j < list2.size(); j++) {
                        View btn = (View) list2.get(j);
                        TextView tv_real_title = btn.findViewById(R.id.tv_real_title);
                        LinearLayout rl_root = btn.findViewById(R.id.rl_root);

                        if (j == potion) {
                            String text = list.get(finalI).getName();
                            // setText fires the search field's TextWatcher, so tapping a history
                            // chip starts a search through the same throttled path as typing.
                            etSearch.setText(text);
                            if (issearch) {

                            }
                        }
                    }
                }
            });
            // Chips are also kept in list2; that list is never cleared, so it grows with each
            // rebuild.
            list2.add(view);
            // 添加到布局中
            warpLinearLayout.addView(view);
        }
    }

    private void initView() {
        LinearLayout ll_find = findViewById(R.id.ll_find);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)ll_find.getLayoutParams();
        // Pushes the search bar down by PublicResources.TOPH pixels, since setMargins takes pixel
        // values.
        param.setMargins(0,PublicResources.TOPH,0,0);

        addbankcard = findViewById(R.id.lv_addbankcard);
        findViewById(R.id.ic_nonet);
        norecord = findViewById(R.id.caital_list_no_record_view);
        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.listview_buy);
        lv_main.setHasFixedSize(true);
        // spanCount is already 2 here because field initializers run before onCreate.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        lv_main.setLayoutManager(staggeredGridLayoutManager);
        //添加间距
        SpacesItemDecoration decoration = new SpacesItemDecoration(14);
        lv_main.addItemDecoration(decoration);

        lv_main.setHasFixedSize(true);
        lv_main.setFocusable(false);
        // The adapter shares bankList itself, so DateTask5's appends become visible after
        // notifyItemRangeInserted.
        adapter =new NormalSearchAdapter(bankList,SearchActivity.this,staggeredGridLayoutManager);
        lv_main.setAdapter(adapter);
        adapter.setOnItemClickListener(new NormalSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // With GAP_HANDLING_NONE the layout manager does not fill gaps on its own; the scroll
        // listener below reassigns columns instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((DefaultItemAnimator) (lv_main.getItemAnimator())).setSupportsChangeAnimations(false);//闪缩动画
        ((SimpleItemAnimator) (lv_main.getItemAnimator())).setSupportsChangeAnimations(false);//闪缩动画

        lv_main.getItemAnimator().setChangeDuration(0);
        lv_main.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sized by spanCount, but indexes 0 and 1 are read below, which needs at least two
                // columns.
                int[] first=new int[spanCount];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(first);

                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Only when scrolling has stopped and either column's first fully visible item
                    // is position 1 are span assignments recomputed.
                    if (first[0]==1 || first[1]==1) {
                        // 回到顶部时重新分配列，消除瀑布流顶部空隙
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }

            }
        });


        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        // No automatic first load happens; the first request comes from typing, a history chip or
        // a sort button.
        refreshView.setAutoRefresh(false);
        //刷新头
        SmileyHeaderView oldFooter = new SmileyHeaderView(this);
        refreshView.setCustomHeaderView(oldFooter);
        //加载尾
        CustomerFooter loadMoreFooterView = new CustomerFooter(this);

        // The load-more footer is attached to the adapter rather than to refreshView.
        adapter.setCustomLoadMoreView(loadMoreFooterView);
        // 开启释放到加载更多的功能
        refreshView.enableReleaseToLoadMore(true);
        // RecyclerView上拉加载开启
        refreshView.enableRecyclerViewPullUp(true);
        // 加载完成后仍允许上拉
        refreshView.enablePullUpWhenLoadCompleted(true);

        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down restarts from page 1 with the current sort and keyword. The spinner
                // stops on a fixed 500 ms timer, not when the response arrives.
                page=1;
                bankList.clear();
                adapter.notifyDataSetChanged();
                DateTask5(page,""+sort,content);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more asks for the next page with the same sort and keyword, and the new
                // items are appended to bankList.
                page++;
                DateTask5(page,""+sort,content);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 500);
            }
        });


        etSearch = findViewById(R.id.et_search);
        TextView tv_cacle = findViewById(R.id.tv_cancle);
        tv_cacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gv_jiank2 = findViewById(R.id.gv_jiank2);
        RecyclerView gv_jiank = findViewById(R.id.gv_jiank);
        //点击搜索后用同步存储关键词列表，来存储一定长度的
        SharedPreferences share = getSharedPreferences("search", Context.MODE_PRIVATE);
        // Null when nothing has been saved yet or after the delete button cleared the file.
        String list = share.getString("list", null);

        if (list != null) {
            // Expects the array form written by DateTask5. A null parse loads no history, and an
            // entry that throws JSONException is skipped while the rest still load.
            JSONArray allData = RequestSender.decodeJsonStr3(list);//[{"name":"123"},{"name":"1234"}]
            if (allData != null) {
                for (int i = 0; i < allData.length(); i++) {
                    try {
                        JSONObject arrayObj = allData.getJSONObject(i);
                        CategoryBean bean = new CategoryBean();
                        String name = arrayObj.get("name").toString();
                        bean.setName(name);
                        realtimeitems.add(bean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Second grid, two columns, that shows the same realtimeitems list as the chips.
        gv_jiank.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        gv_jiank.setHasFixedSize(true);
        staggeredGridAdapter = new StaggeredGridAdapter(SearchActivity.this, realtimeitems);
        gv_jiank.setAdapter(staggeredGridAdapter);
        LinearLayout ll_dele = findViewById(R.id.ll_dele);
        ll_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences share = getSharedPreferences("search", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();
                // clear() removes every key in the "search" file, not only "list"; commit writes
                // it synchronously before both history views are redrawn.
                editor.clear();
                realtimeitems.clear();
                editor.commit();

                staggeredGridAdapter.notifyDataSetChanged();
                ScrollViewLayout(SearchActivity.this,realtimeitems,searchLast);

            }
        });
        // Assigned before the ScrollViewLayout call that uses it on the next line.
        searchLast = findViewById(R.id.warp);
        ScrollViewLayout(SearchActivity.this,realtimeitems,searchLast);

        nodate2 = findViewById(R.id.ll_nodate);

        buy2 = findViewById(R.id.iv_buy2);
        iv_time = findViewById(R.id.iv_time);
        iv_normal = findViewById(R.id.iv_nomal);



        // All three sort headers share typeOnclick, which tells them apart by view id.
        normal = findViewById(R.id.ll_caital_to_normal);
        normal.setOnClickListener(typeOnclick);
        LinearLayout time = findViewById(R.id.ll_caital_to_time);
        time.setOnClickListener(typeOnclick);
        LinearLayout price = findViewById(R.id.ll_caital_to_price);
        price.setOnClickListener(typeOnclick);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 为空时隐藏搜索结果
                if (etSearch.getText().toString() == null || etSearch.getText().length() <=0)
                {
                    // Emptying the field hides the results and shows nodate2 without sending a
                    // request; bankList keeps its old items.
                    issearch = false;
                    addbankcard.setVisibility(View.GONE);
                    nodate2.setVisibility(View.VISIBLE);
                    InputTools.HideKeyboard(addbankcard);
                }
                else
                {
                    issearch = true;
                    //防止多次重复请求
                    if(issearch){
                        // At most one request per 1000 ms. Edits inside that window are searched
                        // once the window ends, using the text current at that time.
                        if (System.currentTimeMillis() - mExitTime > 1000) {
                            mExitTime = System.currentTimeMillis();

                            // A fresh query restarts at page 1 and stores the text in content,
                            // which refresh, load-more and the sort buttons reuse.
                            page= 1;
                            bankList.clear();
                            adapter.notifyDataSetChanged();
                            content = etSearch.getText().toString();
                            DateTask5(page,sort,content);
                        } else {
                            // Example: an edit at 0 ms sends at once. An edit at 300 ms schedules
                            // a re-run 700 ms later, and an edit at 600 ms replaces it with one
                            // 400 ms later, so one request goes out near 1000 ms.
                            handler.removeCallbacksAndMessages(null);
                            final TextWatcher watcher = this;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Zeroing the timestamp guarantees that the re-run passes the
                                    // one-second check.
                                    mExitTime = 0;
                                    // The re-run reads the field as it is now, so it is the latest
                                    // text that gets searched.
                                    watcher.afterTextChanged(etSearch.getText());
                                }
                            }, 1000 - (System.currentTimeMillis() - mExitTime));
                        }
                    }


                }
            }
        });
    }

    /**
     * Keyword of the last fresh query; it is null until the first search, so a sort clicked before
     * typing sends a null "key".
     */
    private String content;
    private List<SortModel> search(String str) {
        List<SortModel> filterList = new ArrayList<SortModel>();// 过滤后的list
        // A leading digit, "/" or "+" selects number matching. Example: "138-0 1" becomes "1380 1"
        // with the hyphen removed, then "13801" with the space removed, and is compared against
        // simpleNumber, while the raw text is compared against name.
        if (str.matches("^([0-9]|[/+]).*")) {// 如果首字符是数字、斜杠或者加号就用这个过滤

            // 去掉横线和空格
            String newStr = str.replaceAll("\\-|\\s", "");
            for (SortModel bank : bankList) {
                // Entries lacking a number or a name are skipped in number mode.
                if (bank.number != null && bank.name != null) {
                    if (bank.simpleNumber.contains(newStr)
                           || bank.name.contains(str)) {
                        if (!filterList.contains(bank)) {
                            filterList.add(bank);
                        }

                    }
                }
            }
        } else {// 其他过滤
            for (SortModel bank : bankList) {
                boolean isNameContains = false;
                boolean isSortKeyContains = false;
                boolean isSimpleNameContains = false;
                boolean isWholeNameContains = false;

                // Other input matches case-insensitively against the name, the space-free sortKey,
                // or either spelling in sortToken; any one hit is enough.
                isNameContains = bank.name.toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));
                isSortKeyContains = bank.sortKey.toLowerCase(Locale.CHINESE)
                        .replace(" ", "")
                        .contains(str.toLowerCase(Locale.CHINESE));
                isSimpleNameContains = bank.sortToken.simpleSpell.toLowerCase(
                        Locale.CHINESE).contains(
                        str.toLowerCase(Locale.CHINESE));
                isWholeNameContains = bank.sortToken.wholeSpell.toLowerCase(
                        Locale.CHINESE).contains(
                        str.toLowerCase(Locale.CHINESE));

                if (isNameContains || isSortKeyContains || isSimpleNameContains
                        || isWholeNameContains) {
                    // The contains check keeps an entry from being added twice, which matters only
                    // if bankList holds equal entries.
                    if (!filterList.contains(bank)) {
                        filterList.add(bank);
                    }

                }

            }
        }

        return filterList;
    }

    /**
     * Sends one page request. The content parameter shadows the field, so the keyword saved to
     * history is the one this request was sent with.
     */
    private void DateTask5(final int page, final String sort, String content) {
        showLoadingDialog();
        final Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("sort", sort);
        map.put("key", content);
        // The page size of 48 is fixed here.
        map.put("limit", "48");
        NetVisitor.getInstance2(map, SearchActivity.this, getApplication(), "https://member-api.shop.example/m2/Ordinaraymall/index"
                , "m2", "GETSPECIALLIST", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                // The loading dialog shown above is dismissed on both success and failure.
                dismissLoadingDialog();
                if (response != null) {
                    String the_code = response.get("code").getAsString();
                    if (the_code.equals("1")) {
                        JsonObject data11 = RequestSender.decodeJsonStr(response.get("data").toString());//里面的数据
                        if (data11 != null && data11.has("list") && data11.get("list").isJsonArray()) {
                            JsonArray goods = data11.get("list").getAsJsonArray();
                            // This check runs before the new page is appended, so on page 1 it
                            // shows the empty view until the second check below corrects it.
                            if (bankList.size() > 0) {
                                norecord.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            } else {
                                norecord.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }
                            if (data11.has("last_page")) {
                                // A requested page beyond the server's last_page only triggers the
                                // toast; any returned items are still appended.
                                if (RequestSender.getField2(data11, "last_page") < page) {
                                    UIUtils.showToast("没有查找到更多数据");
                                }
                            }
                            final int size = goods.size();
                            for (int i = 0; i < size; i++) {
                                JsonObject jsonObject = goods.get(i).getAsJsonObject();
                                Log.i("itcast", jsonObject + "详细信息");
                                // The last argument is img_height divided by img_width, passed as
                                // a string.
                                bankList.add(new SortModel(RequestSender.getField(jsonObject, "title"),
                                        RequestSender.getField(jsonObject, "price_range"),
                                        RequestSender.getField(jsonObject, "price_range"),
                                        false,
                                        RequestSender.getField(jsonObject, "id"),
                                        RequestSender.getField(jsonObject,"attr_unit"),
                                        RequestSender.getField(jsonObject,"img_path"),
                                        RequestSender.getField3(jsonObject,"img_height")/RequestSender.getField3(jsonObject,"img_width") +""));



                            }

                            // Notifies only the appended range; for example, with 48 items already
                            // shown and 48 received, positions 48 to 95.
                            adapter.notifyItemRangeInserted(bankList.size() - size, size);
                        }
                        //设置无记录
                        if (bankList.size() > 0) {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        } else {
                            norecord.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        }
                        //搜索
                        if (etSearch.getText().length() > 0) {
                            if (bankList.size() > 0) {
                                CategoryBean bean = new CategoryBean();
                                bean.setName(content);
                                if (realtimeitems.size() > 0) {
                                    for (int i = 0; i < realtimeitems.size(); i++) {
                                        String name = realtimeitems.get(i).getName();
                                        // Removes entries equal to this keyword so that it appears
                                        // once, at the front.
                                        if (name.equals(content)) {
                                            realtimeitems.remove(i);
                                        }
                                    }
                                    // The trim runs before the insert. A list of 11 drops one and
                                    // gains one, so the saved history stops growing at 11 entries.
                                    if (realtimeitems.size() > 10) {
                                        realtimeitems.remove(realtimeitems.size() - 1);
                                    }
                                    realtimeitems.add(0, bean);
                                } else {
                                    realtimeitems.add(0, bean);
                                }
                                // Saved in the array form that initView reads back under "name".
                                Gson gson = new Gson();
                                String s = gson.toJson(realtimeitems);
                                SharedPreferences share = getSharedPreferences("search", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = share.edit();
                                editor.putString("list", s);
                                editor.commit();
                                ScrollViewLayout(SearchActivity.this,realtimeitems,searchLast);

                                staggeredGridAdapter.notifyDataSetChanged();
                                addbankcard.setVisibility(View.VISIBLE);
                                nodate2.setVisibility(View.GONE);

                            } else {
                                nodate2.setVisibility(View.VISIBLE);
                                addbankcard.setVisibility(View.GONE);
                            }
                        } else {
                            nodate2.setVisibility(View.VISIBLE);
                            addbankcard.setVisibility(View.GONE);
                        }

                        // Hides the keyboard once the field has been emptied.
                        if (!issearch) {
                            InputTools.HideKeyboard(addbankcard);
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }




    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {
        // Price toggle state. The first price click flips it to true, giving sort "1" (price
        // ascending); the next click gives "2". Clicking the general or time header resets it, so
        // the price header starts again from ascending.
        private boolean isReflesh2 = false;
        private String title = "";
        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            int i1 = getResources().getColor(R.color.home_black4040);
            int black131 = getResources().getColor(R.color.home_black131);

            switch (id) {
                case R.id.ll_caital_to_normal:
                    isReflesh2 = false;
                    buy2.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_normal));
                    iv_time.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_normal));

                    // Sort "0" is the general order; both arrow icons return to neutral.
                    sort = "0";
                    page = 1;
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    DateTask5(page,sort + "",content);


                    break;

                case R.id.ll_caital_to_price:
                    // Resets the time icon but not isReflesh, so the time header carries on its
                    // own toggle afterwards.
                    iv_time.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_normal));

                    isReflesh2 = !isReflesh2;
                    if (!isReflesh2) {
                        buy2.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_down));
                        sort = "2";
                    } else {
                        buy2.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_up));
                        sort = "1";
                    }
                    page = 1;
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    DateTask5(page,sort + "",content);


                    break;

                case R.id.ll_caital_to_time:
                    isReflesh2 = false;
                    buy2.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_normal));
                    // Time toggle state lives on the activity. It starts false, so the first time
                    // click gives "3" (time ascending) with the up arrow, and the next gives "4".
                    isReflesh = !isReflesh;
                    if (!isReflesh) {
                        iv_time.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_down));
                        sort = "4";
                    } else {
                        iv_time.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_up));
                        sort = "3";
                    }
                    page = 1;
                    bankList.clear();
                    adapter.notifyDataSetChanged();
                    DateTask5(page,sort + "",content);


                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Index of the most recently tapped history chip; -1 until one is tapped.
     */
    int potion = -1;
    /**
     * Raw list of every history chip view inflated by ScrollViewLayout.
     */
    List list2 = new ArrayList();
    /**
     * Column count of the results grid; the scroll listener reads column indexes 0 and 1.
     */
    int spanCount=2;
    /**
     * Adds horizontal spacing only: left and right insets in pixels, with top and bottom left at
     * zero.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space){
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
