/*
 * Hosts the web view fragment in fl_container and maps the back key to the web view's history.
 * initview reuses the fragment tagged "one" if the FragmentManager already holds it, for example
 * after the activity is recreated, and otherwise creates a new one.
 */
package cn.drarenia.regularbuyer.bank;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class MoreMoreActivity extends BaseActivity2 {
    private MoreMoreWebViewFragment oneFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paymore);
        ImmersionBar.with(this).statusBarColor(R.color.background)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.MATCH_PARENT);
        initview();
    }

    private void initview() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        oneFragment = (MoreMoreWebViewFragment) fm.findFragmentByTag("one");
        if (oneFragment == null){
            oneFragment = new MoreMoreWebViewFragment();
            Log.i("BankApp", "new OneFragment");
        }
        transaction.replace(R.id.fl_container,oneFragment,"one");
        transaction.commit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Set on every key press that reaches this method, not only on back.
        PublicResources.MYISREFRESH = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reads the static webView of MoreMoreWebViewFragment; back first steps through the
            // page history and finishes the activity only when there is none.
            if (MoreMoreWebViewFragment.webView.canGoBack()) {
                MoreMoreWebViewFragment.webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
