/*
 * Shows a store detail screen with a header and back button, a dismissible notice whose countdown
 * number is styled with a span, and three credit-level images filled by a helper from a fixed
 * level value. onCreate sets the layout and the status bar, then calls initview, which looks up
 * views and so needs the layout set first. A static helper loads an image through Glide and shows
 * it as a rounded drawable; it does not use the activity's fields beyond the shared radius.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gyf.immersionbar.ImmersionBar;

public class StoreDetial_Activity extends BaseActivity2 {

    boolean flag = false;


    /**
     * Shared by every call to displayRoundImage: it is recomputed before each load starts and read
     * later, when a bitmap arrives in the callback.
     */
    private static int mCircleRadius;
    private LinearLayout ll_notice;
    private StoreDetial_Activity main;
    /**
     * Fixed level handed to RequestSender.getleavl together with the three credit image views it
     * fills.
     */
    int xingyong_leavel=131;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_details);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .keyboardEnable(true)   //解决软键盘与底部输入框冲突问题
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
       main=this;
        initview();

    }

    /**
     * Loads path as a center-cropped bitmap, showing the head drawable both while loading and on
     * error, then wraps the result in a RoundedBitmapDrawable instead of setting the bitmap
     * directly.
     */
    public static void displayRoundImage(String path, ImageView imageView) {
        final Context context = imageView.getContext();
        // Three scaled pixels converted to pixels and truncated by the int cast, e.g. a
        // scaledDensity of 2.75 gives 8.25, stored as 8.
        mCircleRadius = (int) (3 * context.getResources().getDisplayMetrics().scaledDensity);
        Glide.with(context).asBitmap().load(path)
                .placeholder(R.drawable.my_head_buy)
                .centerCrop()
                .error(R.drawable.my_head_buy)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(),
                                        resource);
                        circularBitmapDrawable.setCircular(true);
                        circularBitmapDrawable.setCornerRadius(mCircleRadius);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    private void initview() {
        //公共头部
        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Offsets the header row from the top by PublicResources.TOPH; the cast requires the row's
        // parent to be a LinearLayout.
        ll.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv = view.findViewById(R.id.iv_head_back);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = view.findViewById(R.id.tv_head_title);
        tv.setText("店铺详情");


        ImageView user_icon = findViewById(R.id.iv_account_info_user_icon);

        TextView tv_bank_name = findViewById(R.id.tv_bank_name);
        ll_notice = findViewById(R.id.ll_notice);//提示框
        TextView tv_tishi = findViewById(R.id.tv_tishi);
        String content = "此店铺已提交了注销申请，将在" + "20" + "天后注销，公示期间，不影响您的正常交易";
        SpannableStringBuilder style = new SpannableStringBuilder(content);

        // indexOf finds the first "20", so the span covers exactly its two characters; the
        // contains check below keeps setSpan from being given a start of -1 when the number is
        // absent.
        int intClick = content.indexOf("20");//需要点击的位置
        int endClick = intClick + 2;//需要点击的位数
        if (content.contains("20")) {
            // The span's onClick is empty, so the number is only styled with reve_red2 and tapping
            // it runs no code here.
            style.setSpan(new NoLineCllikcSpan(StoreDetial_Activity.this, R.color.reve_red2) {
                @Override
                public void onClick(View widget) {

                }
            }, intClick, endClick, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets the clickable span receive taps; the white highlight
        // color sets what is drawn behind a span while it is pressed.
        tv_tishi.setHighlightColor(ContextCompat.getColor(StoreDetial_Activity.this, R.color.white));
        tv_tishi.setText(style);
        tv_tishi.setMovementMethod(LinkMovementMethod.getInstance());


        //提示框关闭按钮
        RelativeLayout rl_dele = findViewById(R.id.rl_dele);
        rl_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the notice in this activity instance; nothing records that it was
                // dismissed.
                ll_notice.setVisibility(View.GONE);
            }
        });


        //信用等级
        ImageView image1 = findViewById(R.id.iv_xingyong1);
        ImageView image2 = findViewById(R.id.iv_xingyong2);
        ImageView image3 = findViewById(R.id.iv_xingyong3);
        RequestSender.getleavl(xingyong_leavel, image1, image2, image3, this);


    }

    @Override
    public void onResume() {
        super.onResume();


    }


}
