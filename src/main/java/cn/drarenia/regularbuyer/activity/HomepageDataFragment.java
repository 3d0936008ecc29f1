/*
 * Shows a breakdown screen: a total amount taken from the launching intent, then one swipeable
 * page per entry in PublicResources.realtimeitems, each page with a pie chart, a right-hand list
 * and a bottom list, plus one more list fed from PublicResources.realtimeitems2. onCreate reads
 * the extras and calls initview, which inflates every page up front, works out each page's pie
 * shares and pixel heights, and then attaches the pages to the ViewPager. The grid tabs and the
 * indicator dots both move the pager to a page. The page-change listener then resizes the pager
 * and every page container from the stored heights and moves the selected dot. The list3, list4
 * and list5 fields are shared between the page-building loop and that listener, indexed by page
 * position.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.ImageAdapter;
import cn.drarenia.regularbuyer.adapter.TongjiAdapter2;
import cn.drarenia.regularbuyer.adapter.TongjiButtomAdapter;
import cn.drarenia.regularbuyer.adapter.TongjiButtomAdapter2;
import cn.drarenia.regularbuyer.adapter.TongjiRightAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.view.MyChatView;
import cn.drarenia.regularbuyer.view.MyGridView2;
import cn.drarenia.regularbuyer.view.MyViewpager;
import cn.drarenia.regularbuyer.view.PieView2;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * An Activity (it extends BaseActivity2) that reads the optional string extras "total" and
 * "total_url".
 */
public class HomepageDataFragment extends BaseActivity2 {
    private ListView lv_right;
    private ListView lv_buttom;
    private LinearLayout container;
    private MyChatView chatView;
    private TextView total_money;
    private LinearLayout norecord;
    private LinearLayout lvDatas;
    private TextView yi;
    private TextView yi2;
    private double yu = 0;
    private double hui = 0;
    private double dong = 0;
    private double ben = 0;
    private String yuer;
    private String type = "0";
    /**
     * Percent shares of the five level values for the page being built; each loop pass overwrites
     * them, so after initview they hold the last page's values.
     */
    private float dlf = 0;
    private float dfdj = 0;
    private float yu_zhanyong = 0;
    private float yu_zait = 0;
    private float yu_e = 0;
    /**
     * All five shares in the fixed order yu_e, yu_zait, yu_zhanyong, dfdj, dlf, rebuilt for each
     * page and passed to the pie chart next to the filtered list.
     */
    private float[] datas;

    /**
     * Raw level values parsed from a page's list, by index: d_yu from 0, c_yu from 1, z_yu from 2,
     * b_dj from 3, a_dlf from 4; an index past the list's end gives 0.
     */
    float a_dlf = 0;
    float b_dj = 0;
    float c_yu = 0;
    float d_yu = 0;
    float z_yu = 0;
    private TextView text;
    private TextView amout;
    /**
     * Per-page pixel heights where index p matches page p: list3 holds the page total, list4 the
     * right-list height and list5 the bottom-list height; onPageSelected reads list3 later.
     */
    List<Integer> list3 = new ArrayList<>();
    List<Integer> list4 = new ArrayList<>();
    List<Integer> list5 = new ArrayList<>();
    private MyViewpager viewpager;
    private List<ImageView> indicatorImages;//轮播图标数组，根据轮播照片数量而设置
    private int mIndicatorSelectedResId = R.drawable.ovl_golen;    // 选中图标
    private int mIndicatorUnselectedResId = R.drawable.icon_point_gray;    // 未选中图标
    /**
     * Filtered pie input for one page: only shares above zero, each paired by position with its
     * hex colour; both lists are cleared at the start of every page.
     */
    List<String> colorList = new ArrayList<>();
    List<Float> datas2 = new ArrayList<>();

    /**
     * One inflated layout_supply view per realtimeitems entry, in the same order; handed to
     * ImageAdapter and read again by onPageSelected.
     */
    List<View> viewList;//viewpager适配器数据
    /**
     * Created once in onCreate and reused by showDialog2 on every call.
     */
    private AlertDialog dialog;
    private String contract_status;
    private View nonet;
    /**
     * Holds only the most recently inflated page; the pages themselves are kept in viewList.
     */
    private View view;
    private int width;

    private TextView balance;
    private TextView wan1;
    private TextView wan2;
    private TextView wan3;
    private TextView wan4;
    private TextView tix;
    private TextView chongz;
    private TextView dongjie;
    private TextView lei_huibao;
    private WebView abount;
    private String total;
    private String total_url;
    private TextView touz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_layoutdate);

        /**
         * 设置状态栏（根据自己的项目需求设置）
         */
        ImmersionBar.with(this)
                .statusBarColor(R.color.background) // 状态栏背景色
                .autoStatusBarDarkModeEnable(true, 0.2f) // 自动状态栏深色模式
                .init();

        // Screen width in pixels, read from the default display and stored in width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Built here because showDialog2 only shows this instance and never creates one.
        dialog = new AlertDialog.Builder(this).create();

        // Either extra may be null; initview checks total for null and total_url for null or
        // empty.
        total =getIntent().getStringExtra("total");
        total_url =getIntent().getStringExtra("total_url");

        initview();
    }

    //初始化控件
    private void initview() {

        LinearLayout rootView=findViewById(R.id.rootview);

        // Pushes the content down by PublicResources.TOPH pixels; the cast assumes rootview's
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) rootView.getLayoutParams();
        params.setMargins(0,PublicResources.TOPH,0,0);

        LinearLayout iv_head_back=findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rv_shuoming=findViewById(R.id.rv_shuoming);

        // Without a total_url the explanation button is INVISIBLE, which keeps its space in the
        // layout; the click handler repeats the same check before it launches the web page.
        if (total_url!=null && !total_url.isEmpty()){
            rv_shuoming.setVisibility(View.VISIBLE);
        }else {
            rv_shuoming.setVisibility(View.INVISIBLE);
        }

        rv_shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total_url!=null && !total_url.isEmpty()){
                    //进入资产页面说明
                    Intent et_zhiyi = new Intent(HomepageDataFragment.this, CommonWebViewActivity2.class);
                    et_zhiyi.putExtra("url", total_url);
                    et_zhiyi.putExtra("title", "资产说明");
                    startActivity(et_zhiyi);
                }
            }
        });


        total_money =findViewById(R.id.tv_zong_money);
        // Without a total extra the view keeps whatever text the layout gives it.
        if (total!=null){
            total_money.setText(total);
        }

        new ActBean();

        // The tab grid is set up only when there is at least one entry. Its listener reads the
        // viewpager field at click time, so assigning viewpager a few lines below is early enough.
        if (PublicResources.realtimeitems.size() > 0) {
            MyGridView2 tab = findViewById(R.id.gv_shop);
            tab.setAdapter(new TongjiAdapter2(PublicResources.realtimeitems,this));
            tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    viewpager.setCurrentItem(i);
                }
            });
        }

        viewpager = findViewById(R.id.supply_viewpager);
        LayoutInflater inflater = LayoutInflater.from(this);
        indicatorImages = new ArrayList<>();
        LinearLayout circleIndicator = findViewById(R.id.circleIndicator);
        indicatorImages.clear();
        circleIndicator.removeAllViews();

        // Dots are made only for two or more pages; with one or none the indicator row is set to
        // GONE and takes no space.
        if (PublicResources.realtimeitems.size() > 1) {
            for (int i = 0; i < PublicResources.realtimeitems.size(); i++) {   //向线性布局器中添加指示点

                ImageView indicator = new ImageView(this);
                indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Each dot is 7dp square, while the 7 side margins are raw pixels, not dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 7), DensityUtil.dip2px(this, 7));
                lp.leftMargin = 7;

                lp.rightMargin = 7;

                if (i == 0) //第一个点默认选中
                    indicator.setImageResource(mIndicatorSelectedResId);//设置点的背景为选择状态
                else
                    indicator.setImageResource(mIndicatorUnselectedResId);//设置点的背景为没选择时状态

                indicatorImages.add(indicator);

                circleIndicator.addView(indicator, lp);       //添加到指示器布局

                //点击指示点切换到对应页面
                final int p = i;
                indicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(p);
                    }
                });
            }

        } else {
            circleIndicator.setVisibility(View.GONE);
        }


        //生成动态数组，加入数据
        viewList = new ArrayList<>();//数据集合

        int j;

        new ArrayList<>();

        new ArrayList<>();

        // One page view per entry, inflated with no parent; the viewList index equals the entry
        // index used in the loop below.
        if (PublicResources.realtimeitems.size()>0) {
            for (j = 0; j < PublicResources.realtimeitems.size(); j++) {
                //识别contentview
                view = inflater.inflate(R.layout.layout_supply, null);
                //识别控件
                viewList.add(view);

            }
        }
        list3.clear();
        list4.clear();
        list5.clear();

        // Builds each page in turn: labels, explanation link, pie shares, list adapters and
        // heights.
        if (PublicResources.realtimeitems.size()>0) {
            for (int p = 0; p < PublicResources.realtimeitems.size(); p++) {
                //识别contentview
                View slice = viewList.get(p);
                //识别控件
                lv_right = slice.findViewById(R.id.lv_right);
                container = slice.findViewById(R.id.sc_container);
                TextView name = slice.findViewById(R.id.tv_name);
                TextView total_amout = slice.findViewById(R.id.total_amout);
                RelativeLayout rv_item_shuoming = slice.findViewById(R.id.rv_shuoming);
                PieView2 pieView = slice.findViewById(R.id.ch_chat);

                final ActBean dataList = PublicResources.realtimeitems.get(p);

                datas=null;

                name.setText(dataList.getTitle());

                total_amout.setText(dataList.getMoney());

                    // getUrl() is called with isEmpty() directly, so every ActBean needs a
                    // non-null url here; an empty url hides the page's explanation button.
                    final String actBeanUrl = dataList.getUrl();
                    if (actBeanUrl.isEmpty()){
                        rv_item_shuoming.setVisibility(View.INVISIBLE);
                    }else {
                        rv_item_shuoming.setVisibility(View.VISIBLE);
                    }

                    rv_item_shuoming.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!actBeanUrl.isEmpty()){
                                //进入资产页面说明
                                Intent et_zhiyi = new Intent(HomepageDataFragment.this, CommonWebViewActivity2.class);
                                et_zhiyi.putExtra("url", actBeanUrl);
                                et_zhiyi.putExtra("title", "资产说明");
                                startActivity(et_zhiyi);
                            }

                        }
                    });

                // list2 (dataList.list) feeds the pie and the right list. The local list5
                // (dataList.list2) shadows the field, which is why the height list is reached as
                // this.list5 further down.
                List<ShopBean> list2 = dataList.list;
                List<ShopBean> list5 = dataList.list2;

                colorList.clear();
                datas2.clear();

                // Levels go through Float.parseFloat, so each present entry's level must be
                // numeric text; indices past the list's size count as 0.
                if (list2.size()>4&&list2.get(4)!=null){
                    a_dlf= Float.parseFloat(list2.get(4).getLevel());
                }else {
                    a_dlf= 0;
                }
                if (list2.size()>3&&list2.get(3)!=null){
                    b_dj= Float.parseFloat(list2.get(3).getLevel());
                }else {
                    b_dj= 0;
                }
                if (list2.size()>2&&list2.get(2)!=null){
                    z_yu= Float.parseFloat(list2.get(2).getLevel());
                }else {
                    z_yu= 0;
                }
                if (list2.size()>1&&list2.get(1)!=null){
                    c_yu= Float.parseFloat(list2.get(1).getLevel());
                }else {
                    c_yu= 0;
                }
                if (list2.size()>0&&list2.get(0)!=null){
                    d_yu= Float.parseFloat(list2.get(0).getLevel());
                }else {
                    d_yu= 0;
                }

                    // Each share is its value over the sum of all five, times 100. Example: two
                    // entries with levels "10" and "30" give a sum of 40, so yu_e = 25 and yu_zait
                    // = 75, and the rest are 0. A sum of 0 makes every share 0/0, which is NaN.
                    dlf=(a_dlf/(a_dlf+b_dj+c_yu+d_yu+z_yu))*100;
                    dfdj=(b_dj/(a_dlf+b_dj+c_yu+d_yu+z_yu))*100;
                    yu_zhanyong=(z_yu/(a_dlf+b_dj+c_yu+d_yu+z_yu))*100;
                    yu_zait=(c_yu/(a_dlf+b_dj+c_yu+d_yu+z_yu))*100;
                    yu_e=(d_yu/(a_dlf+b_dj+c_yu+d_yu+z_yu))*100;
                    //比例有异常的均分
                    if (list2.size()==4){
                        if (Float.isNaN(dlf)){
                            dlf=0;
                        }
                        if (Float.isNaN(dfdj)){
                            dfdj=25;
                        }
                        if (Float.isNaN(yu_zhanyong)){
                            yu_zhanyong=25;
                        }
                        if (Float.isNaN(yu_zait)){
                            yu_zait=25;
                        }
                        if (Float.isNaN(yu_e)){
                            yu_e=25;
                        }
                    }else if (list2.size()==1){
                        if (Float.isNaN(dlf)){
                            dlf=0;
                        }
                        if (Float.isNaN(dfdj)){
                            dfdj=0;
                        }
                        if (Float.isNaN(yu_zhanyong)){
                            yu_zhanyong=0;
                        }
                        if (Float.isNaN(yu_zait)){
                            yu_zait=0;
                        }
                        if (Float.isNaN(yu_e)){
                            yu_e=50;
                        }
                    }else if (list2.size()==2){
                        if (Float.isNaN(dlf)){
                            dlf=0;
                        }
                        if (Float.isNaN(dfdj)){
                            dfdj=0;
                        }
                        if (Float.isNaN(yu_zhanyong)){
                            yu_zhanyong=0;
                        }
                        if (Float.isNaN(yu_zait)){
                            yu_zait=50;
                        }
                        if (Float.isNaN(yu_e)){
                            yu_e=50;
                        }
                    }else if (list2.size()==3){
                        if (Float.isNaN(dlf)){
                            dlf=0;
                        }
                        if (Float.isNaN(dfdj)){
                            dfdj=0;
                        }
                        if (Float.isNaN(yu_zhanyong)){
                            yu_zhanyong=33.33f;
                        }
                        if (Float.isNaN(yu_zait)){
                            yu_zait=33.33f;
                        }
                        if (Float.isNaN(yu_e)){
                            yu_e=33.33f;
                        }
                    }else if (list2.size()==5){
                        if (Float.isNaN(dlf)){
                            dlf=20;
                        }
                        if (Float.isNaN(dfdj)){
                            dfdj=20;
                        }
                        if (Float.isNaN(yu_zhanyong)){
                            yu_zhanyong=20;
                        }
                        if (Float.isNaN(yu_zait)){
                            yu_zait=20;
                        }
                        if (Float.isNaN(yu_e)){
                            yu_e=20;
                        }
                    }
                // Only shares above zero reach datas2, so NaN and zero shares are dropped. The
                // order yu_e, yu_zait, yu_zhanyong, dfdj, dlf matches datas, but datas2 can be
                // shorter.
                if (yu_e>0){
                    datas2.add(yu_e);
                    colorList.add("#37998A");
                }
                if (yu_zait>0){
                    datas2.add(yu_zait);
                    colorList.add("#435CDA");
                }
                if (yu_zhanyong>0){
                    datas2.add(yu_zhanyong);
                    colorList.add("#DA5543");
                }
                if (dfdj>0){
                    datas2.add(dfdj);
                    colorList.add("#C9A96E");
                }
                if (dlf>0){
                    datas2.add(dlf);
                    colorList.add("#666666");
                }
                Log.i("icast", dlf+" "+dfdj+" "+yu_zhanyong+" "+yu_zait+" "+yu_e);
                datas = new float[]{yu_e,yu_zait,yu_zhanyong,dfdj,dlf};

                // The chart update is skipped once the activity is finishing.
                if (!HomepageDataFragment.this.isFinishing())
                    pieView.updateDate(datas2,datas,colorList,false);

                        TongjiRightAdapter adapter1 = new TongjiRightAdapter(list2,this);
                lv_right.setAdapter(adapter1);

                //中单表单设置数据
                lv_buttom = slice.findViewById(R.id.lv_buttom);
                TongjiButtomAdapter adapter2 = new TongjiButtomAdapter(dataList.list2, this);
                lv_buttom.setAdapter(adapter2);

                int height1;
                int height2;
                int height3;

                // Right list height is a 40dp header plus 51dp per row, at least 215dp. Example: 3
                // rows give 40 + 153 = 193dp, which is raised to 215dp; 5 rows give 295dp.
                height1 = DensityUtil.dip2px(this,40)+(DensityUtil.dip2px(this,51))*list2.size();
                if (height1<DensityUtil.dip2px(this,215)){
                    height1=DensityUtil.dip2px(this,215);
                }

                // Bottom list height is 38dp per row of dataList.list2, at least 85dp, so an empty
                // list still gets 85dp.
                height2 = (DensityUtil.dip2px(this,38))*dataList.list2.size();
                if (height2<DensityUtil.dip2px(this,85)){
                    height2=DensityUtil.dip2px(this,85);
                }
                height3=height1+height2;

                // Appended in loop order, so list3.get(p), list4.get(p) and list5.get(p) all
                // belong to page p.
                list3.add(height3);
                list4.add(height1);
                this.list5.add(height2);
                // The two list heights are written into their existing params objects without a
                // setLayoutParams call. On every pass the pager and this page's container are
                // sized to list3.get(0), the first page's total, so the page shown first fits.
                LinearLayout.LayoutParams sc_container = (LinearLayout.LayoutParams) viewpager.getLayoutParams();
                LinearLayout.LayoutParams lv_rightparams = (LinearLayout.LayoutParams) lv_right.getLayoutParams();
                LinearLayout.LayoutParams lv_buttomParams = (LinearLayout.LayoutParams) lv_buttom.getLayoutParams();
                sc_container.height = list3.get(0);
                lv_rightparams.height =list4.get(p);
                lv_buttomParams.height =this.list5.get(p);
                viewpager.setLayoutParams(sc_container);
                ViewGroup.LayoutParams sc_containerP = container.getLayoutParams();
                sc_containerP.height = list3.get(0);
                container.setLayoutParams(sc_containerP);


            }
            }
// viewpager内容页面 end

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Gives every page's container, not only the selected one, the selected page's
                // total height from list3, then resizes the pager to match. This needs list3 to
                // hold one entry per page, in viewList order.
                int k;

                if (PublicResources.realtimeitems.size()>0) {
                for (k = 0; k < PublicResources.realtimeitems.size(); k++) {
                    //识别contentview
                    View  slice = viewList.get(k);
                    //识别控件
                    container = slice.findViewById(R.id.sc_container);

                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    lp.height = list3.get(i);
                    container.setLayoutParams(lp);
                }

            }
                //改变高度
                LinearLayout.LayoutParams sc_containerP = (LinearLayout.LayoutParams) viewpager.getLayoutParams();
                sc_containerP.height = list3.get(i);
                viewpager.setLayoutParams(sc_containerP);

                // Dots exist only for more than one entry, the same check that created them, so
                // indicatorImages is never indexed when it is empty.
                if (PublicResources.realtimeitems.size() > 1) {
                    for (int j = 0; j < indicatorImages.size(); j++) {
                        if (j == i)//当前页对应的点
                            indicatorImages.get(j).setImageResource(mIndicatorSelectedResId);//设置点的背景为选择状态
                        else
                            indicatorImages.get(j).setImageResource(mIndicatorUnselectedResId);//设置点的背景为没选择时状态
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //init pagerview
        //PagerView
        ImageAdapter viewpageAdapter = new ImageAdapter(viewList);
        // The page-change listener is registered before the adapter is set; ImageAdapter pages
        // through viewList.
        viewpager.setAdapter(viewpageAdapter);


        // Extra list over PublicResources.realtimeitems2, found with the activity's findViewById
        // rather than through a page slice.
        TongjiButtomAdapter2 tj=new TongjiButtomAdapter2(PublicResources.realtimeitems2, this);
        ListView lv=findViewById(R.id.lv_buttom);
        lv.setAdapter(tj);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 弹出的对话框,用于显示通知内容
     */
    private void showDialog2(String title) {
        // Returns early when the activity is finishing, so no dialog is shown for a closing
        // screen.
        if (HomepageDataFragment.this.isFinishing()) {
            return;
        }
        // show() runs before the window content is replaced, so AlertDialog has already put in its
        // own layout and alertdialog9 is not overwritten afterwards.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog9);//使新的View与dialog相关联
        //设置对话框大小
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//自适应大小
        //弹出框居中显示
        window.setGravity(Gravity.CENTER);
        TextView tv_title = window.findViewById(R.id.dia_tv);
        Button ok_btn = window.findViewById(R.id.btn_know);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // cancel() only closes the dialog; the same instance stays in the dialog field for
                // the next showDialog2 call.
                dialog.cancel();
            }
        });
    }


}
