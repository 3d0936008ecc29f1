/*
 * Shows a merchant's card screen. It has contact details passed in the launching Intent, a
 * collapsible business description, call and save-to-contacts actions, and a two-column grid of
 * the merchant's supply listings loaded page by page. onCreate reads the extras, closes any other
 * live instance of this screen held in PublicResources.SUPPLYACTIVITYLIST, builds the views in
 * initView and requests page 1 through DateTask. Each load-more pull raises the page field and
 * calls DateTask again, which appends parsed ActBean items to bankList and uses last_page to
 * decide whether loading may continue. Saving a contact runs through show, testGetName and
 * insertConstacts.
 */
package cn.drarenia.regularbuyer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.BaseViewPageAdapter;
import cn.drarenia.regularbuyer.adapter.Saw_itemAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.version.VersionBean;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView3;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutStoreCardAcitivty extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {
    private String shopId;
    /**
     * The same list instance is handed to Saw_itemAdapter in initView, so DateTask only has to
     * append to it and notify the adapter of the inserted range.
     */
    List<ActBean> bankList = new ArrayList<>();
    private RecyclerView recyclerView;
    private Saw_itemAdapter adapter;
    private JsonArray array;
    private ActBean actBean;
    private VolleyRoundImageView user_icon;
    /**
     * All of these are filled from Intent extras in onCreate. is_show_phoe decides phone display:
     * "1" shows the full number, "0" blocks calling and saving, and any other value shows a masked
     * number.
     */
    private String title, head_img, phone, info, info2, storeType, facade, address, contact_name, is_show_phoe, collect_count, records_count;
    private String code, des, trade_type;
    private TextView tv_shop_name, tv_address, num, tv_zhuying, tv_zhuying_more;
    private LinearLayout no_record, ll_img, ll_notice;
    private RelativeLayout ll_title, rl_img;
    private static final int REQUESTCODE = 0x5a;
    private static final int UDPATE = 0x58;
    private static final int UDPATEE = 0x57;
    private static final int LOADINGMAIN = 0x59;
    private static final int ERROR = 0x5b;
    protected static final int UPDATE_TEXT = 110;
    private EditText tv_input;
    private TextView tv_search;
    private AppBarLayout barLayout;
    private int mid;
    private VersionBean versionBean;
    private String versionName;
    private LinearLayoutManager mLayoutManager;
    // 图片
    private VolleyRoundImageView3 vol_top;
    private RecyclerView.LayoutManager layoutManager;
    private BaseViewPageAdapter pageAdapter;
    private View info4,view_btn;
    private final int PAGE_COUNT = 20;
    private int lastVisibleItem = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AlertDialog dialog;
    private SmartRefreshLayout refreshLayout;
    /**
     * Starts as "1", but onCreate overwrites it with the "leavel" extra, which is null if the
     * caller did not supply it.
     */
    private String xingyong_leavel = "1";
    /**
     * Current page for the listing request, 1-based; load-more increments it before calling
     * DateTask and a failed request rolls it back.
     */
    int page = 1;
    boolean hasmore = false;
    private boolean isstate = true;
    String menu_id = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because initView writes them straight into the views and
        // handlers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_storecard);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        shopId = getIntent().getStringExtra("shopId");
        title = getIntent().getStringExtra("title");
        info = getIntent().getStringExtra("name");
        xingyong_leavel = getIntent().getStringExtra("leavel");
        trade_type = getIntent().getStringExtra("trade_type");
        head_img = getIntent().getStringExtra("head");
        phone = getIntent().getStringExtra("phone");
        storeType = getIntent().getStringExtra("storeType");
        facade = getIntent().getStringExtra("facade");
        address = getIntent().getStringExtra("address");
        contact_name = getIntent().getStringExtra("contact_name");
        is_show_phoe = getIntent().getStringExtra("is_show_phoe");
        collect_count = getIntent().getStringExtra("collect_count");
        records_count = getIntent().getStringExtra("records_count");
        // 关闭已打开的同类页面
        if (PublicResources.SUPPLYACTIVITYLIST.size() > 0) {
            int size = PublicResources.SUPPLYACTIVITYLIST.size();
            for (int i = 0; i < size; i++) {
                if (PublicResources.SUPPLYACTIVITYLIST.get(i) != null && !PublicResources.SUPPLYACTIVITYLIST.get(i).isFinishing()) {
                    String a = PublicResources.getActivityName(this.toString());
                    String b = PublicResources.getActivityName(PublicResources.SUPPLYACTIVITYLIST.get(i).toString());
                    if (a.equals(b)) {
                        PublicResources.SUPPLYACTIVITYLIST.get(i).finish();
                    }
                }
            }
        }
        // Registered here and removed in onDestroy, so the shared list only tracks instances that
        // have not been destroyed.
        PublicResources.SUPPLYACTIVITYLIST.add(this);
        initView();
        // The first request uses page 1; later pages come from the load-more listener.
        DateTask(page);
    }

    @Override
    protected void onDestroy() {
        PublicResources.SUPPLYACTIVITYLIST.remove(this);
        super.onDestroy();
    }

    /**
     * Binds the header, merchant details, call and save actions, the expandable description, and
     * the listing grid with its load-more footer. It must run after the extras are read, because
     * several branches dereference phone and is_show_phoe directly.
     */
    private void initView() {
        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header row down by PublicResources.TOPH from the top.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = view.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = view.findViewById(R.id.tv_head_title);
        tv_head_title.setText("商家名片");
        user_icon = findViewById(R.id.iv_account_info_user_icon);
        if (head_img != null) {
            DownImage.displayRoundImage5(head_img, user_icon, this, R.drawable.my_head_xiaolan2);
        }
        TextView tv_bank_phone = findViewById(R.id.tv_bank_phone);
        // A phone of "-" leaves the phone view as laid out. Otherwise the number is shown whole or
        // masked as first three digits, four stars and last four digits, for example "12345678901"
        // becomes "123****8901".
        if (!phone.equals("-")) {
            if (is_show_phoe.equals("1")) {
                tv_bank_phone.setText(phone);
            } else {
                String first = phone.substring(0, 3);
                String last = phone.substring(phone.length() - 4, phone.length());
                tv_bank_phone.setText(first + "****" + last);
            }
        }
        tv_shop_name = findViewById(R.id.tv_shop_name);
        TextView tv_card_name = findViewById(R.id.tv_card_name);
        if (title != null) {
            tv_card_name.setText(title + "·" + trade_type);
        }
        if (contact_name != null) {
            tv_shop_name.setText(contact_name);
        }
        tv_address = findViewById(R.id.tv_address);
        tv_address.setText(address);
        no_record = findViewById(R.id.ll_project_item);
        tv_zhuying = findViewById(R.id.tv_zhuying);
        view_btn = findViewById(R.id.view_btn);
        TextView tv_liulan = findViewById(R.id.tv_liulan);
        TextView tv_shouchang = findViewById(R.id.tv_shouchang);
        tv_liulan.setText(records_count);
        tv_shouchang.setText(collect_count);
        TextView tv_call = findViewById(R.id.tv_call);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hidden flag is checked before permissions. With CALL_PHONE granted, the
                // number is also stored in PublicResources.CALL_PHONE and the dialer opens
                // prefilled. Without it, the request goes to show3 with the "CALL" tag.
                if (is_show_phoe.equals("0")) {
                    UIUtils.showToast("商家已隐藏联系方式");
                } else {
                    if (hasPermission(Manifest.permission.CALL_PHONE)) {
                        PublicResources.CALL_PHONE = phone;
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        show3(AboutStoreCardAcitivty.this, "CALL");
                    }
                }
            }
        });
        // This local shadows the tv_input field, which is left unassigned; tapping it opens the
        // save-to-contacts dialog.
        TextView tv_input = findViewById(R.id.tv_input);
        tv_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        if (info != null) {
            tv_zhuying.setText(info);
        }
        tv_zhuying_more = findViewById(R.id.tv_zhuying_more);
        // Expanding lifts the one-line limit and appends "  收起" as a clickable span. start is that
        // suffix's index, and end = start + 4 covers its two spaces and two characters. Clicking
        // the span restores the plain text, a single line with an end ellipsis, and shows the
        // expand button again.
        tv_zhuying_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zhuying_more.setVisibility(View.GONE);
                tv_zhuying.setMaxLines(100);
                tv_zhuying.setSingleLine(false);
                tv_zhuying.setEllipsize(null);
                info2 = info + "  收起";
                if (info2 != null) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info2);
                    int start = info2.indexOf("  收起");
                    int end = start + 4;
                    NoLineCllikcSpan span = null;
                    if (info2.contains("  收起")) {
                        span = new NoLineCllikcSpan(AboutStoreCardAcitivty.this, R.color.buy_redF37) {
                            @Override
                            public void onClick(View widget) {
                                tv_zhuying_more.setVisibility(View.VISIBLE);
                                tv_zhuying.setText(info);
                                tv_zhuying.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                                tv_zhuying.setMaxLines(1);
                                tv_zhuying.setSingleLine(true);
                            }
                        };
                        spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //设置背景透明
                    tv_zhuying.setHighlightColor(ContextCompat.getColor(AboutStoreCardAcitivty.this, R.color.transparent_white));
                    //加载文本
                    tv_zhuying.setText(spannableStringBuilder);
                    //加载监听文本事件
                    tv_zhuying.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
        ViewTreeObserver viewTreeObserver = tv_zhuying.getViewTreeObserver();
        // Runs once, before the first draw, when the line count of the laid-out description is
        // known. The listener removes itself first so later redraws do not re-collapse text the
        // user expanded. Text longer than one line is cut to one line with an ellipsis and the
        // expand button is shown. Returning true lets the frame draw.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tv_zhuying.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tv_zhuying.getLineCount() > 1) {
                    tv_zhuying_more.setVisibility(View.VISIBLE);
                    tv_zhuying.setMaxLines(1);
                    tv_zhuying.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    tv_zhuying_more.setVisibility(View.GONE);
                    tv_zhuying.setMaxLines(100);
                }
                return true;
            }
        });
        recyclerView = findViewById(R.id.recy);
        recyclerView.setHasFixedSize(true);
        // 配置layoutManager
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new Saw_itemAdapter(bankList, AboutStoreCardAcitivty.this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Adds 14 px to the left, right and bottom of every cell.
        SpacesItemDecoration spaces = new SpacesItemDecoration(14);
        recyclerView.addItemDecoration(spaces);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //祛除StaggeredGridLayoutManager条目交换现象
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        // Pull-to-refresh is disabled and only load-more is active. The grid's own nested
        // scrolling is turned off so scrolling is driven by the enclosing layout.
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者内容
        refreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//去掉条目更新动画
        // Refresh is disabled above, so this only closes the header state if a refresh is ever
        // triggered.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });
        // Increments page before the request; DateTask's failure path rolls it back so a retry
        // asks for the same page again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                DateTask(page);
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Gives each grid cell the same left, right and bottom offset and no top offset, so vertical
     * gaps come only from the cell above.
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
            outRect.bottom = space;
        }
    }

    /**
     * Reuses the single fullscreen-styled dialog created in onCreate. The layout is set after
     * show() so it replaces the dialog's default content. The isFinishing check skips showing a
     * dialog on an activity that is closing.
     */
    private void show() {
        if (isFinishing()) {
            return;
        }
        dialog.show();
        dialog.setCancelable(true);               //用户可以点击后退键关闭Dialog
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in this dialog bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //①宽高
        window.setGravity(Gravity.CENTER);  //②位置
        TextView message = window.findViewById(R.id.message);
        TextView message1 = window.findViewById(R.id.message1);
        message1.setText("是否保存电话号码到手机通讯录");
        //取消按钮
        TextView btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //确定按钮
        TextView btn_ok = window.findViewById(R.id.btn_ok);
        // Confirming dismisses the dialog, then repeats the hidden-phone check used by the call
        // button. With WRITE_CONTACTS granted it inserts a contact only when testGetName finds no
        // existing entry for the number; any exception is printed and the save is dropped. Without
        // the permission it asks for read and write contacts with request code 3.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (is_show_phoe.equals("0")) {
                    UIUtils.showToast("商家已隐藏联系方式");
                } else {
                    if (hasPermission(Manifest.permission.WRITE_CONTACTS)) {
                        try {
                            if (!testGetName(phone)) {
                                insertConstacts(AboutStoreCardAcitivty.this, contact_name, phone);
                            } else {
                                UIUtils.showToast("通讯录已存在当前电话");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        requestPermission(3, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
                    }
                }
            }
        });
    }

    /**
     * Looks the number up through the contacts phone-filter URI and returns true at the first
     * matching row whose display name is non-null, closing the cursor on both return paths. It
     * uses the application context, not this activity.
     */
    public boolean testGetName(String testPhone) {
        String name;
        Cursor cursor = GlobalApplication.getContext().getContentResolver().query(Uri.parse("content://com.android.contacts/data/phones/filter/" + testPhone), new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
            if (name != null) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Requests one page of this merchant's listings (card_id = shopId, 12 per page), showing the
     * loading dialog until the callback fires. The method parameter shadows the page field; the
     * callbacks compare against the requested page.
     */
    private void DateTask(int page) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("card_id", shopId);
        map.put("limit", "12");
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m3/supply/getListByCardId", "m2", "MALLLIST", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject object) throws IOException {

                dismissLoadingDialog();
                refreshLayout.finishLoadMore();
                // Runs before any parsing, so it reflects the list as it was before this response;
                // the block after the append re-evaluates it.
                if (bankList.size() > 0) {
                    no_record.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    no_record.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                if (object != null) {
                    String code = object.get("code").getAsString();
                    if (code.equals("1")) {
                        JsonObject result = RequestSender.decodeJsonStr(object.get("data").toString());
                        // More pages remain only while last_page exceeds the requested page. For
                        // example, with last_page 3, page 2 keeps load-more on, and page 3 turns
                        // it off and reveals view_btn.
                        if (result.has("last_page")) {
                            int last_page = RequestSender.getField2(result, "last_page");
                            if (last_page > page) {
                                view_btn.setVisibility(View.GONE);
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                                view_btn.setVisibility(View.VISIBLE);
                            }
                        }
                        if (result != null) {
                            if (object.has("data") && (result.get("data").isJsonArray())) {
                                array = result.get("data").getAsJsonArray();
                                int size = array.size();
                                for (int i = 0; i < size; i++) {
                                    JsonObject tmpStr = array.get(i).getAsJsonObject();
                                    Log.i("itcast", tmpStr + "详细信息");
                                    String name = RequestSender.getField(tmpStr, "title");
                                    actBean = new ActBean();
                                    actBean.setTitle(name);
                                    actBean.setCtype("gongying");
                                    actBean.setId(RequestSender.getField2(tmpStr, "id"));
                                    // The image URL gets a resize query appended so the grid
                                    // requests a 300x300 rendition.
                                    actBean.setImgPath(RequestSender.getField(tmpStr, "supply_img") + "?x-oss-process=image/resize,h_300,w_300");
                                    actBean.setUnit(RequestSender.getField(tmpStr, "attr_unit"));
                                    actBean.setTime(RequestSender.getField(tmpStr, "create_time"));
                                    RequestSender.getField(tmpStr, "attr_level").equals("-");
                                    RequestSender.getField(tmpStr, "specs").equals("-");
                                    actBean.setPass(RequestSender.getField(tmpStr, "description"));
                                    actBean.setStatus(RequestSender.getField(tmpStr, "has_unit"));
                                    actBean.setMoney(RequestSender.getField(tmpStr, "price"));
                                    bankList.add(actBean);
                                }
                                // The new rows are the last size entries. For example, 12 items
                                // already shown and 12 received gives a list of 24 and notifies 12
                                // insertions starting at index 12.
                                adapter.notifyItemRangeInserted(bankList.size() - size, size);
                                if (bankList.size() > 0) {
                                    no_record.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    no_record.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                refreshLayout.finishLoadMore();
                // Rolls the page field back to one below the failed page so the next load-more
                // asks for it again; a failed first page leaves page at 1.
                if (page > 1) {
                    AboutStoreCardAcitivty.this.page = page - 1;
                }
            }
        });
    }

    /**
     * Reports whether any contact row matches the number through the phone-filter URI. Any
     * exception during the query yields false. The cursor is nulled after its normal close so the
     * finally block only closes it when an exception interrupted the try.
     */
    public static boolean isThePhoneExist(Context context, String num) {
        boolean result;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + num);
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
            if (!cursor.moveToFirst()) {
                result = false;
            } else {
                result = true;
            }
            cursor.close();
            cursor = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Creates a contact as a raw contact plus three data rows: name, photo and phone. The rows are
     * tied together by the id returned from the first insert, so that insert must come first. Any
     * exception is caught and logged, and the success toast is skipped.
     */
    public static void insertConstacts(Context context, String name, String phoneNumber) {
        ContentValues values;
        Uri insertUri;
        Uri phoneUri;
        try {
            values = new ContentValues();
            //首先向RawContacts.CONTENT_URI执行一个空值插入
            //目的是获取系统返回的rawContactId
            insertUri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = context.getContentResolver();
            Uri newContactUri = resolver.insert(insertUri, values);
            // parseId reads the trailing numeric segment of the returned URI, which is the new raw
            // contact's id.
            long rawContactId = ContentUris.parseId(newContactUri);

            //往data表入姓名数据
            Uri uri = Uri.parse("content://com.android.contacts/data");
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
            // The name goes in the data2 column of the name row; values still holds nothing else,
            // since the raw contact insert used it empty.
            values.put("data2", name);
            resolver.insert(uri, values);

            // Cleared so the name row's columns are not carried into the photo row.
            values.clear();

            Bitmap head = BitmapFactory
                    .decodeResource(
                            context.getResources(),
                            R.drawable.my_head_xiaolan2);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The default avatar drawable is PNG-encoded into memory and stored as the contact
            // photo; PNG ignores the quality argument of 100.
            head.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, baos.toByteArray());
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);//真实插入数据的方法
            values.clear();

            //向data表插入电话数据
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            // data1 holds the number and data2 the phone type value 2 for this phone row.
            values.put("data1", phoneNumber);
            values.put("data2", 2);
            phoneUri = Uri.parse("content://com.android.contacts/data");
            context.getContentResolver().insert(phoneUri, values);
            UIUtils.showToast("保存成功");
        } catch (Exception e) {
            Log.i("StoreCard", "insertConstacts:  e = " + e.getMessage());
            e.printStackTrace();
        }
    }
}
