package cn.drarenia.regularbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.PublicResources;

/**
 * Web page from the "url" extra under the "title" extra. It sits on BaseActivity, not
 * BaseActivity2, because MainActivity opens it from the first-run agreement dialog, before the
 * app status is set; BaseActivity2 would send that start back to MainActivity. It also holds the
 * title-bar and tab helpers of the screen_* layouts.
 */
public class CommonWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = showPage(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets up the title bar of a screen_* layout: top padding for the status bar, back finishes
     * the activity, the given title. Returns the right-hand action view (empty until set).
     */
    public static TextView initHead(final Activity act, String title) {
        act.findViewById(R.id.screen_head).setPadding(0, PublicResources.TOPH, 0, 0);
        act.findViewById(R.id.screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });
        ((TextView) act.findViewById(R.id.screen_title)).setText(title);
        return (TextView) act.findViewById(R.id.screen_right);
    }

    /**
     * Colours the checked tab of a screen_* tab bar.
     */
    static void markTabs(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton tab = (RadioButton) group.getChildAt(i);
            tab.setTextColor(tab.isChecked() ? 0xff3a7ff2 : 0xff404040);
        }
    }

    /**
     * Shows screen_web in the activity and loads its "url" extra. Without a "title" extra the
     * page's own title is shown. Links stay in the view; other schemes (tel:, mailto:, app
     * links) go to the system.
     */
    static WebView showPage(final Activity act) {
        act.setContentView(R.layout.screen_web);
        final String title = act.getIntent().getStringExtra("title");
        final TextView titleView = act.findViewById(R.id.screen_title);
        initHead(act, title);
        final ProgressBar progress = act.findViewById(R.id.screen_progress);
        WebView web = act.findViewById(R.id.screen_web);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null || title.isEmpty()) {
                    titleView.setText(pageTitle);
                }
            }
        });
        String url = act.getIntent().getStringExtra("url");
        if (url != null) {
            web.loadUrl(url);
        }
        return web;
    }
}
