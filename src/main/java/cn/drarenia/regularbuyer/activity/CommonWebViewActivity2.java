package cn.drarenia.regularbuyer.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.drarenia.regularbuyer.BaseActivity2;

/**
 * In-app web page (help centre, agreements, notices, contracts) from the "url" extra under the
 * "title" extra, on BaseActivity2 like the screens that open it.
 */
public class CommonWebViewActivity2 extends BaseActivity2 {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = CommonWebViewActivity.showPage(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
