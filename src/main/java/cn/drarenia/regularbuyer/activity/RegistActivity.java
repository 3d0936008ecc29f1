/*
 * Hosts fragments in fl_container, starting with OnePageFragment under the tag "one". The back key
 * pops the fragment back stack before letting the activity close. initview reuses a fragment the
 * FragmentManager already holds under that tag, as after recreation, instead of adding a second
 * copy. onNewFragemnt is this class's side of OnePageFragment.OnNewFragemntListener.
 */
package cn.drarenia.regularbuyer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.fragment.OnePageFragment;

import com.gyf.immersionbar.ImmersionBar;

public class RegistActivity extends BaseActivity2 implements OnePageFragment.OnNewFragemntListener {

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;
    private LinearLayout regist, cancer;
    private OnePageFragment oneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        /*
         *  沉浸式状态栏
         */
        ImmersionBar.with(this).keyboardEnable(true).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable
                (true, 0.2f).init();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initview();
    }

    private void initview() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        //获取Fragment实例（转换为成员变量）
        oneFragment = (OnePageFragment) supportFragmentManager.findFragmentByTag("one");
        // A new fragment is made only when none is registered under "one"; replace then swaps
        // whatever fl_container holds for it.
        if (oneFragment == null) {
            oneFragment = new OnePageFragment();
            Log.i("ShopApp", "new OneFragment");
        }
        // The "one" tag is what findFragmentByTag looks up on the next call, so both must stay the
        // same.
        beginTransaction.replace(R.id.fl_container, oneFragment, "one");
        beginTransaction.commit();
    }
    @Override
    public void onNewFragemnt() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        //建立fragment跳转动画
        beginTransaction.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out,R.anim.back_left_in, R.anim.back_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The count is read before the key check. With zero entries the back key falls through to
        // default handling; otherwise one entry is popped and the key is consumed.
        int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backStackEntryCount <= 0) {
                return super.onKeyDown(keyCode, event);
            } else {// 退栈返回上一级
                supportFragmentManager.popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
