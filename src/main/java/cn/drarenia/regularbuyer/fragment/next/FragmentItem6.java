/*
 * Shows a seller's shop page inside a fragment, filling every view from the JsonObject handed to
 * the constructor: avatar and name, id, opening time, main business, address, score with three
 * credit icons, a logoff notice chosen by status, and facade and license photos that open a
 * full-screen preview when tapped. The inflated view is cached in rootView, so initview and its
 * listeners run once per fragment instance and later onCreateView calls only detach and return it.
 * Separately, showWebView configures a caller's WebView, loads HTML whose classed img tags
 * getNewContent widens, and after each page load sends the page markup back through the local_obj
 * bridge to InJavaScriptLocalObj.showSource, which pulls out a hidden Message value and shows it
 * as a toast.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.image.PreviewDelActivity;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import static cn.drarenia.regularbuyer.utils.LogUtils.LOGE;
import static cn.drarenia.regularbuyer.utils.RequestSender.getField;
import static cn.drarenia.regularbuyer.utils.RequestSender.getField2;
import static cn.drarenia.regularbuyer.utils.RequestSender.getleavl;
import static cn.drarenia.regularbuyer.utils.UIUtils.showToast;

public class FragmentItem6 extends Fragment {


    /**
     * HTML prefix with zero side margins, a 20px bottom margin, 13px text with 15px line height,
     * grey paragraphs and images stretched to full width.
     */
    String imgStyle = "<html><body topmargin=0px leftmargin=0px rightmargin=0px bottommargin=20px>" + "<style>* {font-size:13px;line-height:15px;}p {color:#404040;} img{ width:100%; height:auto;}</style>";
    boolean flag = false;
    /**
     * Day count text for the logoff notice, read from logoff_diff_days only when the status is 2
     * or 3.
     */
    private String date;
    /**
     * Shared by both image click listeners; each click clears it and adds one URL, so the preview
     * always receives a single-image list.
     */
    private List<String> url = new ArrayList<>();
    /**
     * Only data source for initview; every label, image URL, score and status is read from it.
     */
    private final JsonObject sellerobj;
    /**
     * Text shown in the notice bar, built only for statuses 2, 3 and 4.
     */
    private String str;

    /**
     * Only stores the seller object; nothing is read from it until onCreateView calls initview.
     */
    public FragmentItem6(JsonObject sellerobj) {
        super();
        this.sellerobj = sellerobj;
    }

    /**
     * Inflated once and reused, so view state and click listeners survive the fragment's view
     * being recreated.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.xq_shop_details, container, false);
            // The host activity must be a BaseActivity2, otherwise this cast throws; it is
            // captured only on the first pass and reused by initview's listeners and drawable
            // lookups.
            main = (BaseActivity2) getActivity();
            initview(rootView);
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * Static, so every call to displayRoundImage overwrites the same value before its load
     * finishes.
     */
    private static int mCircleRadius;

    /**
     * Loads the URL as a bitmap with Glide, center-crops it and shows my_head_buy while loading or
     * on error; when the bitmap arrives it is wrapped in a RoundedBitmapDrawable rather than set
     * directly.
     */
    public static void displayRoundImage(String url, final ImageView imageView) {
        final Context context = imageView.getContext();
        // Radius is 33 scaled pixels, e.g. 33 × 3.0 scaledDensity gives 99 px.
        mCircleRadius = (int) (33 * context.getResources().getDisplayMetrics().scaledDensity);
        Glide.with(context).asBitmap().load(url)
                .placeholder(R.drawable.my_head_buy)// 默认的占位符：
                .centerCrop().error(R.drawable.my_head_buy)
                // 加载错误的占位符
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap res) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
                                .create(context.getResources(), res);
                        circularBitmapDrawable.setCircular(true);
                        circularBitmapDrawable.setCornerRadius(mCircleRadius);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    private BaseActivity2 main;


    /**
     * Binds every shop field to its view, then picks the logoff badge and notice by status, loads
     * the two photos and wires their preview clicks.
     */
    private void initview(View shop_details) {
        ImageView shop_iv_icon =
                shop_details.findViewById(R.id.iv_account_info_user_icon);// 添加头像
        TextView shop_tv_name = shop_details.findViewById(R.id.tv_bank_name);
        displayRoundImage(getField(sellerobj, "logo_url"), shop_iv_icon);
        shop_tv_name.setText(getField(sellerobj, "shop_name"));
        TextView tv_account_info_user_name = shop_details.findViewById(R.id.tv_bank_info);
        tv_account_info_user_name.setText(getField(sellerobj, "seller_details"));
        //编号
        TextView bianhao = shop_details.findViewById(R.id.reback_bianhao);
        TextView kaitong_tv = shop_details.findViewById(R.id.reback_kaitong);
        TextView zhuying_tv = shop_details.findViewById(R.id.reback_zhuying);
        TextView dizhi_tv = shop_details.findViewById(R.id.reback_dizhi);
        TextView datetime = shop_details.findViewById(R.id.tv_date);
        bianhao.setText(getField(sellerobj, "id"));
        kaitong_tv.setText(getField(sellerobj, "create_time"));
        // An empty major or address falls back to the same placeholder sentence instead of leaving
        // the label blank.
        if (!getField(sellerobj, "major").isEmpty()) {
            zhuying_tv.setText(getField(sellerobj, "major"));
        } else {
            zhuying_tv.setText("这个主人比较懒，还没有填写哦");
        }
        if (!getField(sellerobj, "address").isEmpty()) {
            dizhi_tv.setText(getField(sellerobj, "address"));
        } else {
            dizhi_tv.setText("这个主人比较懒，还没有填写哦");
        }
        ImageView iv_menmian = shop_details.findViewById(R.id.iv_menmian);
        ImageView iv_zhizhi = shop_details.findViewById(R.id.iv_zhizhi);
        ImageView xingyong1 = shop_details.findViewById(R.id.iv_xingyong1);
        ImageView xingyong2 = shop_details.findViewById(R.id.iv_xingyong2);
        ImageView xingyong3 = shop_details.findViewById(R.id.iv_xingyong3);
        // The integer score is shown with the 分 suffix and later passed, with the three xingyong
        // image views and the activity, to getleavl.
        int score = getField2(sellerobj, "score");
        datetime.setText(score + "分");
        ImageView store_type = shop_details.findViewById(R.id.iv_store_type);
        LinearLayout ll_notice = shop_details.findViewById(R.id.ll_notice);
        /*公示删除条目*/
        RelativeLayout rl_dele = shop_details.findViewById(R.id.rl_dele);
        // Hides only the notice bar; the store_type badge stays visible.
        rl_dele.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ll_notice.setVisibility(View.GONE);
            }
        });
        /*公示*/
        TextView tv_notice = shop_details.findViewById(R.id.tv_tishi);
        /*1正常，2公示，3公示，4注销*/
        int logoff_status = getField2(sellerobj, "logoff_status");
        // Any status other than 1 to 4 changes nothing, leaving the badge and notice as the layout
        // defines them.
        switch (logoff_status) {
            case 1:
                ll_notice.setVisibility(View.GONE);
                store_type.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                store_type.setBackground(ContextCompat.getDrawable(main, R.drawable.store_gongshi));
                store_type.setVisibility(View.VISIBLE);
                ll_notice.setVisibility(View.VISIBLE);
                date = getField(sellerobj, "logoff_diff_days");
                str = "此店铺已提交了注销申请，将在" + date + "天后注销，公示期间，不影响您的正常交易";
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                // Locates the day count so it can be styled: for date "15" the prefix before it is
                // 14 characters, so start is 14 and over is 16; the prefix holds no digits, so the
                // first match is the inserted number.
                final int start = str.indexOf(date);//起始点
                final int over = start + date.length();//终点
                if (str.contains(date)) {
                    // The overridden onClick does nothing, and the span covers only the day count.
                    ClickableSpan clickableSpan4 = new NoLineCllikcSpan(main, R.color.reve_red2) {
                        @Override
                        public void onClick(View v) {
                        }
                    };
                    builder.setSpan(clickableSpan4, start, over, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // LinkMovementMethod is what lets a ClickableSpan receive taps; the white
                // highlight colour is what the tapped span is drawn with.
                tv_notice.setHighlightColor(ContextCompat.getColor(main, R.color.white));
                tv_notice.setText(builder);
                tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case 4:
                store_type.setBackground(ContextCompat.getDrawable(main, R.drawable.store_zhuxiao));
                store_type.setVisibility(View.VISIBLE);
                ll_notice.setVisibility(View.VISIBLE);
                // Status 4 gets plain text with no span, since there is no day count to mark.
                str = "此店铺已注销，如有问题，请联系客服";
                tv_notice.setText(str);
                break;
        }
        getleavl(score, xingyong1, xingyong2, xingyong3, main);
        // Both photos go through DownImage.displayRoundImage4 with the same 5 and
        // shangjia_quesheng arguments.
        DownImage.displayRoundImage4(getField(sellerobj, "facade_img_url"), iv_menmian, main,
                5, R.drawable.shangjia_quesheng);
        DownImage.displayRoundImage4(getField(sellerobj, "license_img_url"), iv_zhizhi, main,
                5, R.drawable.shangjia_quesheng);
        final String facade_img_url = getField(sellerobj, "facade_img_url");
        final String license_img_url = getField(sellerobj, "license_img_url");
        LinearLayout mll_dianpu = shop_details.findViewById(R.id.ll_dianpu);
        LinearLayout mll_memmian = shop_details.findViewById(R.id.ll_memmian);

        // A photo's container is shown only when its URL is non-null and non-empty; mll_memmian
        // holds the facade, mll_dianpu the license.
        if (facade_img_url != null && !facade_img_url.isEmpty()) {
            mll_memmian.setVisibility(View.VISIBLE);
        } else {
            mll_memmian.setVisibility(View.GONE);
        }
        if (license_img_url != null && !license_img_url.isEmpty()) {
            mll_dianpu.setVisibility(View.VISIBLE);
        } else {
            mll_dianpu.setVisibility(View.GONE);
        }
        // Opens PreviewDelActivity on the facade photo with a shared-element transition named
        // nextimg, started for a result with request code 10005.
        iv_menmian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing first keeps earlier clicks from piling up extra URLs in the shared
                // list.
                url.clear();
                if (facade_img_url != null && !facade_img_url.isEmpty()) {

                    url.add(facade_img_url);
                    Intent intent = new Intent(main, PreviewDelActivity.class);
                    // The cast is valid because url is an ArrayList, which is Serializable.
                    intent.putExtra("images", (Serializable) url);
                    intent.putExtra("position", 0);
                    intent.putExtra("come", "shoux");
                    startActivityForResult(intent, 10005,
                            ActivityOptions
                                    .makeSceneTransitionAnimation((Activity) iv_menmian.getContext(),
                                            iv_menmian, "nextimg").toBundle());
                }
            }
        });
        // Same preview launch as the facade photo, except it uses startActivity, so no result
        // comes back.
        iv_zhizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url.clear();
                if (license_img_url != null && !license_img_url.isEmpty()) {

                    url.add(license_img_url);
                    Intent intent = new Intent(main, PreviewDelActivity.class);
                    intent.putExtra("images", (Serializable) url);
                    intent.putExtra("position", 0);
                    intent.putExtra("come", "shoux");
                    startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation((Activity) iv_zhizhi.getContext(),
                                    iv_zhizhi, "nextimg").toBundle());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * 配置传入的webView，并把HTML内容载入其中
     */
    public void showWebView(Context mWithActivityHelpSelectFtl, WebView webViewMain, String webViewList) throws UnsupportedEncodingException {

        // Clearing the cache first keeps earlier content from being shown for this load.
        webViewMain.clearCache(true);

        webViewMain.getSettings().setAllowFileAccess(true);
        webViewMain.getSettings().setJavaScriptEnabled(true);
        webViewMain.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webViewMain.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webViewMain.getSettings().setAllowFileAccess(true);
        WebSettings web = webViewMain.getSettings();
        web.setAppCacheEnabled(true);
        web.setDomStorageEnabled(true);
        web.setDatabaseEnabled(true);
        web.setBuiltInZoomControls(false);
        web.setSaveFormData(false);

        // Registers the bridge under local_obj, the name the injected script in onPageFinished
        // calls.
        webViewMain.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        webViewMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewMain.getSettings().setSupportMultipleWindows(true);

        webViewMain.setClickable(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webViewMain.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The HTML is first passed through getNewContent and loaded with a null base URL as UTF-8
        // text/html.
        webViewMain.loadDataWithBaseURL(null, getNewContent(webViewList), "text/html",
                "utf-8", null);

        webViewMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only http and https links load in this same view; any other scheme, or a null
                // URL, is swallowed because true is always returned.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Wraps the document's inner HTML in head tags and passes it to showSource, so the
                // bridge sees the page each time a load finishes.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'" +
                        "+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }
        });
        webViewMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress it runs jQuery to hide the page's header, footer and two named
                // blocks; it relies on the page defining $.
                if (newProgress == 100) {

                    webViewMain.loadUrl("javascript:$('div[data-role=footer]').hide();" +
                            "$('div[data-role=header]').hide();$('#downloadAppAndPC').hide();" +
                            "$('#mutourencopyright').hide();");
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
                                          Message resultMsg) {
                view.getSettings().getJavaScriptCanOpenWindowsAutomatically();
                // Returning false reports that no new window was created.
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Alert, beforeunload, confirm and prompt dialogs are all accepted at once with
                // nothing shown, so page scripts never block on them.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message,
                                            final JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                result.confirm();
                return true;
            }
        });
    }

    /**
     * 给带class的img设置宽度100%、高度自适应
     */
    private String getNewContent(String html) {
        // Jsoup parses the string as a full document; only img tags with a non-empty class get
        // width="100%" and height="auto", so <img class="a"> changes and a class-less <img> is
        // left as is.
        Document doc = Jsoup.parse(html);
        Elements elementList = doc.getElementsByTag("img");
        for (Element element : elementList) {
            String classValue = element.className();
            if (classValue != null && classValue.length() > 0) {
                element.attr("width", "100%").attr("height", "auto");
            }
        }
        // Returns the whole serialized document, including the html, head and body wrappers Jsoup
        // adds.
        return doc.toString();
    }

    /**
     * 定义 JavaScript回调的方法对象
     */
    final class InJavaScriptLocalObj {

        /**
         * Receives the markup sent by onPageFinished; the annotation is what exposes it to page
         * JavaScript.
         */
        @JavascriptInterface
        public void showSource(String html) {
            // A result above 0 is required, and the injected string starts with <head>, so the
            // marker is never at index 0.
            if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0) {
                if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0) {
                    // The closing quote followed by type="hidden" is searched only after the
                    // marker, so an earlier hidden input cannot end the value.
                    if (html.indexOf("\" type=\"hidden\"", html.indexOf("input id=\"Message\" name=\"Message\" value=\"")) > 0) {
                        // Cuts from the marker, removes the marker text, then keeps everything up
                        // to the first closing quote-type pair, so value="Saved" type="hidden"
                        // yields Saved.
                        String mutourenmessage = html.substring
                                (html.indexOf("input id=\"Message\" name=\"Message\" value=\""));
                        mutourenmessage = mutourenmessage.replace
                                ("input id=\"Message\" name=\"Message\" value=\"", "");
                        mutourenmessage = mutourenmessage.substring
                                (0, mutourenmessage.indexOf("\" type=\"hidden\""));
                        // The extracted value is logged under the mutouren tag and shown to the
                        // user as a toast.
                        LOGE("mutouren", mutourenmessage);
                        showToast(mutourenmessage);
                    }
                }
            }
        }
    }
}
