/*
 * Fills a shop-details screen from the seller JSON object given at construction: logo, name,
 * description, id, opening time, main business, address, score with star icons, facade and license
 * images, and a notice banner chosen by logoff_status. onCreateView inflates and fills the layout
 * once, then hands back the same cached root view on later calls after detaching it from its old
 * parent. A separate helper sets up a WebView, widens classed img tags through Jsoup, and loads
 * the result as HTML. After each page finishes, it sends the page markup to a JavaScript bridge
 * that toasts the value of a hidden Message input. initview casts the host to
 * Normal_ShopDetailActivity and uses it as the Context for drawables, colors, spans and star
 * rendering.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.Normal_ShopDetailActivity;
import cn.drarenia.regularbuyer.activity.StoreDetial_Activity;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.LogUtils;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 店铺详情
 */

@SuppressLint("ValidFragment")

public class FragmentItem7 extends Fragment {
    /**
     * Cached inflated layout, kept while this fragment instance lives, so initview runs only on
     * the first onCreateView.
     */
    private View rootView;
    private Normal_ShopDetailActivity main;
    private String notice;      //店铺标签
    String imgStyle = "<html><body topmargin=0px leftmargin=0px rightmargin=0px bottommargin=20px><style>* {font-size:13px;line-height:15px;}p {color:#404040;} img{ width:100%; height:auto;}</style>";
    private final JsonObject sellerobj;
    /**
     * Static, so every displayRoundImage call shares it; each call recomputes it as 33
     * scaled-density units, e.g. 99 px when scaledDensity is 3.
     */
    private static int mCircleRadius;
    /**
     * Day count read from logoff_diff_days; it is both inserted into the notice text and used to
     * locate the span that colors it.
     */
    private String date;

    /**
     * The seller object is the only data source for the screen; initview reads every shown value
     * from it through RequestSender.
     */
    public FragmentItem7(JsonObject sellerobj) {
        this.sellerobj = sellerobj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and populates the view; later calls reuse it and must remove it
        // from its previous parent, because a View with a parent cannot be added to another
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.xq_shop_details, container, false);
            // A host of any other type makes this cast throw ClassCastException.
            main = (Normal_ShopDetailActivity) getActivity();
            initview(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);

        }
        return rootView;
    }


    /**
     * Loads imgUrl as a center-cropped bitmap with Glide, showing my_head_buy while loading and on
     * error, and replaces the plain bitmap with a circular drawable in setResource.
     */
    public static void displayRoundImage(String imgUrl, final ImageView imageView) {
        final Context context = imageView.getContext();
        mCircleRadius = (int) (33 * context.getResources().getDisplayMetrics().scaledDensity);
        Glide.with(context)
                .asBitmap().load(imgUrl)
                .placeholder(R.drawable.my_head_buy)
                .centerCrop()
                .error(R.drawable.my_head_buy)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setResource receives the decoded bitmap; overriding it sets the rounded
                        // drawable in place of the default bitmap.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        circularBitmapDrawable.setCornerRadius(mCircleRadius);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    /**
     * @param inflate 初始化组件
     */
    private void initview(View inflate) {

        ImageView iv_store_logo = inflate.findViewById(R.id.iv_account_info_user_icon);
        TextView tv_store_headera = inflate.findViewById(R.id.tv_bank_name);

        //店铺logo
        displayRoundImage(RequestSender.getField(sellerobj, "logo_url"), iv_store_logo);
        //店铺名称
        tv_store_headera.setText(RequestSender.getField(sellerobj, "shop_name"));
        //店铺介绍
        TextView tv_jieshao = inflate.findViewById(R.id.tv_bank_info);
        tv_jieshao.setText(RequestSender.getField(sellerobj, "seller_details"));


        //店铺基本信息
        TextView reback_bianhao = inflate.findViewById(R.id.reback_bianhao);
        TextView reback_kaitong = inflate.findViewById(R.id.reback_kaitong);
        TextView reback_zhuying = inflate.findViewById(R.id.reback_zhuying);
        TextView reback_dizhi = inflate.findViewById(R.id.reback_dizhi);
        TextView tv_date = inflate.findViewById(R.id.tv_date);


        reback_bianhao.setText(RequestSender.getField(sellerobj, "id"));
        reback_kaitong.setText(RequestSender.getField(sellerobj, "create_time"));
        reback_zhuying.setText(RequestSender.getField(sellerobj, "major"));
        reback_dizhi.setText(RequestSender.getField(sellerobj, "address"));


        ImageView iv_menmian = inflate.findViewById(R.id.iv_menmian);
        ImageView iv_zhizhi = inflate.findViewById(R.id.iv_zhizhi);
        ImageView iv_xingyong1 = inflate.findViewById(R.id.iv_xingyong1);
        ImageView iv_xingyong2 = inflate.findViewById(R.id.iv_xingyong2);
        ImageView iv_xingyong3 = inflate.findViewById(R.id.iv_xingyong3);
        // The same integer score feeds the label, e.g. 4 shows "4分", and the star icons passed to
        // getleavl further down.
        int score = RequestSender.getField2(sellerobj, "score");
        tv_date.setText(score + "分");

        //店铺状态标签
        final ImageView iv = inflate.findViewById(R.id.iv_store_type);
        final LinearLayout ll_notice = inflate.findViewById(R.id.ll_notice);

        // The close button only hides the banner; logoff_status and the badge icon are left
        // unchanged.
        RelativeLayout rl_dele = inflate.findViewById(R.id.rl_dele);  //店铺公示的标签的删除按钮
        rl_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_notice.setVisibility(View.GONE);
            }
        });

        //"公示时间相关"
        NoLineCllikcSpan myClickSpan;
        SpannableStringBuilder style;
        int start;
        int end;

        final TextView tv_tishi = inflate.findViewById(R.id.tv_tishi);

        // 1 hides both the banner and the badge, 2 and 3 show the pending-logoff badge with a day
        // count, and 4 shows the closed badge with a fixed message; any other value matches no
        // case and leaves the layout's default visibility.
        int logoff_status = RequestSender.getField2(sellerobj, "logoff_status");
        switch (logoff_status) {
            case 1:
                //正常营业
                ll_notice.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                //注销公示
                iv.setBackground(ContextCompat.getDrawable(main, R.drawable.store_gongshi));
                iv.setVisibility(View.VISIBLE);
                ll_notice.setVisibility(View.VISIBLE);
                date = RequestSender.getField(sellerobj, "logoff_diff_days");
                notice = "此店铺已提交了注销申请，将在" + date + "天后注销，公示期间，不影响您的正常交易";
                style = new SpannableStringBuilder(notice);
                // With date "7", start is the index of the first "7" in notice. The prefix holds
                // no digits, so that match is the inserted count, and end is start + 1.
                start = notice.indexOf(date);
                end = start + date.length();
                // setSpan throws for a negative start, so the span is applied only when indexOf
                // found the date.
                if (notice.contains(date)) {
                    // The span only recolors the day count with reve_red2; its onClick is empty.
                    myClickSpan = new NoLineCllikcSpan(main, R.color.reve_red2) {
                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    style.setSpan(myClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // A white highlight color keeps the touched span from showing a visible press
                // highlight.
                tv_tishi.setHighlightColor(ContextCompat.getColor(main, R.color.white));

                tv_tishi.setText(style);
                // Without a movement method, the TextView does not pass touches on to clickable
                // spans.
                tv_tishi.setMovementMethod(LinkMovementMethod.getInstance());

                break;
            case 4:
                //店铺注销
                iv.setBackground(ContextCompat.getDrawable(main, R.drawable.store_zhuxiao));
                iv.setVisibility(View.VISIBLE);
                ll_notice.setVisibility(View.VISIBLE);
                notice = "此店铺已注销，如有问题，请联系客服";
                tv_tishi.setText(notice);

                break;
        }


        RequestSender.getleavl(score, iv_xingyong1, iv_xingyong2, iv_xingyong3, main);                //星级的处理


        DownImage.displayRoundImage4(RequestSender.getField(sellerobj, "facade_img_url"), iv_menmian, main, 5, R.drawable.shangjia_quesheng);
        DownImage.displayRoundImage4(RequestSender.getField(sellerobj, "license_img_url"), iv_zhizhi, main, 5, R.drawable.shangjia_quesheng);


        LinearLayout ll_dianpu = inflate.findViewById(R.id.ll_dianpu);
        ll_dianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens StoreDetial_Activity with no extras, so nothing about this seller is
                // passed to it.
                startActivity(new Intent(main, StoreDetial_Activity.class));
            }
        });

    }


    boolean flag = false;

    @Override
    public void onResume() {
        super.onResume();

    }


    @SuppressLint("SetJavaScriptEnabled")
    public void showWebView(final Context activityContext, final WebView webView, String url) throws UnsupportedEncodingException {
        // The cache is cleared on every call before the settings below are applied.
        webView.clearCache(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 滚动条覆盖在内容上
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setAllowFileAccess(true);// 允许访问文件
        webView.getSettings().setAppCacheEnabled(true);// 应用可以有缓存
        webView.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webView.getSettings().setDatabaseEnabled(true);

        webView.getSettings().setBuiltInZoomControls(false);// 不可缩放
        webView.getSettings().setSaveFormData(false);// 不保存表单数据
        // Exposes the bridge as window.local_obj; the onPageFinished script calls its showSource.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);

        webView.setClickable(true);


        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings settings = webView.getSettings();
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //加载需要显示的网页
        String newContent = getNewContent(url);
        // The url parameter holds HTML markup, not an address: getNewContent rewrites it, and it
        // is loaded as data with no base URL.
        webView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each load, the inner HTML of the html element is wrapped in a head tag and
                // handed to showSource through the bridge.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView; returning true tells WebView
                // that the app handled the navigation.
                view.loadUrl(url);
                return true;// 返回true
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                //提交表单
                super.onFormResubmission(view, dontResend, resend);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% progress, it runs a jQuery snippet hiding the header, the footer and two
                // elements by id; this only works if the page itself defines $.
                if (newProgress == 100) {
                    webView.loadUrl("javascript:" + "$('div[data-role=footer]').hide();$('div[data-role=header]').hide();$('#downloadAppAndPC').hide();$('#mutourencopyright').hide();");
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                view.getSettings().getJavaScriptCanOpenWindowsAutomatically();
                // Returning false declines the request, so window.open calls create no new window.
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // This and the three handlers below confirm at once and return true, so alerts,
                // confirms, beforeunload and prompts never show UI and always resolve as accepted.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.confirm();
                return true;
            }
        });
    }

    /**
     * Bridge object whose public annotated method page JavaScript can call as
     * window.local_obj.showSource.
     */
    final class InJavaScriptLocalObj {
        /**
         * From API 17, only methods with this annotation can be reached from JavaScript.
         */
        @JavascriptInterface
        public void showSource(String html) {
            // Text is extracted only when the hidden-input marker appears after index 0 and the
            // closing type="hidden" appears after it.
            if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0 && html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0 && html.indexOf("\" type=\"hidden\"", html.indexOf("input id=\"Message\" name=\"Message\" value=\"")) > 0) {
                // Trace: for markup containing input id="Message" name="Message" value="Paid"
                // type="hidden", it keeps the text from the marker onward and strips the marker.
                // Cutting at the closing quote then leaves "Paid", which is logged and toasted.
                String stri = html.substring(html.indexOf("input id=\"Message\" name=\"Message\" value=\""));
                stri = stri.replace("input id=\"Message\" name=\"Message\" value=\"", "");
                stri = stri.substring(0, stri.indexOf("\" type=\"hidden\""));
                LogUtils.LOGE("mutouren", stri);
                UIUtils.showToast(stri);
            }
        }
    }

    //带class的图片宽度自适应
    private String getNewContent(String htmltext) {
        // Jsoup.parse wraps a fragment in html, head and body, so doc.toString() returns a
        // complete document.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Only img tags with a non-empty class get width 100% and height auto; images without
            // a class keep their own size.
            if (element.className() != null && (element.className().length() > 0)) {
                String attr = "width";
                element.attr(attr, "100%").attr("height", "auto");
            }
        }
        return doc.toString();
    }


}
