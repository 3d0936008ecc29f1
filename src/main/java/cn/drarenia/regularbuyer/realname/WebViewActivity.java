/*
 * Hosts RealNameFragment full screen and ties the Back key to its web history. initview reuses the
 * fragment already registered under tag "one", as after recreation, or creates a new one, then
 * places it in fl_container. onKeyDown reads the fragment's static webView, stepping back through
 * history while possible and closing the activity otherwise.
 */
package cn.drarenia.regularbuyer.realname;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;

import com.gyf.immersionbar.ImmersionBar;

public class WebViewActivity extends BaseActivity2 {
    private RealNameFragment oneFragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paymore);
        ImmersionBar.with(this).statusBarColor(R.color.background).keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);

        initview();
    }

    private void initview() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        oneFragment = (RealNameFragment) fm.findFragmentByTag("one");
        if (oneFragment == null) {
            oneFragment = new RealNameFragment();
            Log.i("ExampleApp", "new OneFragment");
        }
        transaction.replace(R.id.fl_container, oneFragment, "one");
        transaction.commit();

    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            // Depends on the fragment having assigned the static webView before the first Back
            // press.
            if (RealNameFragment.webView.canGoBack()) {
                RealNameFragment.webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
