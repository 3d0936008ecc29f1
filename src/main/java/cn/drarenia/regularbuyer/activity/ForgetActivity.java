/*
 * Runs a two-step forgot-password flow inside the single fl_container view. onCreate shows the
 * step-one fragment, and step one moves forward by calling onNewFragemnt, which swaps in step two
 * on the back stack. The back key returns from step two to step one, or closes the screen when
 * there is no back stack. The activity also keeps a phone number and a code with getters and
 * setters, so the values are stored on the activity rather than in either fragment.
 */
package cn.drarenia.regularbuyer.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.fragment.next.OneForFragment;
import cn.drarenia.regularbuyer.fragment.next.TwoForFragment;

import com.gyf.immersionbar.ImmersionBar;

//忘记密码界面
public class ForgetActivity extends BaseActivity2 implements OneForFragment.OnNewFragemntListener {
    private LinearLayout cancer;
    private LinearLayout regist;
    private OneForFragment oneFragment;
    private String mphone;
    private String code;


    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        Window window = this.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initview();
    }

    private void initview() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // fragment存在时，直接使用；不存在时，重新new Fragment()。
        oneFragment = (OneForFragment) fm.findFragmentByTag("one");
        if (oneFragment == null) {
            oneFragment = new OneForFragment();
        }

        // The tag "one" is what lets findFragmentByTag return this fragment on a later initview
        // call.
        transaction.replace(R.id.fl_container, oneFragment, "one");
        transaction.commit();
    }


    @Override
    public void onNewFragemnt() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The four animations are used in order for entering, exiting, pop-entering and
        // pop-exiting.
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.back_left_in, R.anim.back_right_out);
        TwoForFragment two = (TwoForFragment) fm.findFragmentByTag("two");
        two = two == null ? new TwoForFragment() : two;
        transaction.replace(R.id.fl_container, two, "two");
        // Because this step is on the back stack, the back key pops it and step one comes back.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        // The entry count is read before the key check; when it is 0, Back finishes the activity
        // instead.
        int backStackCount = fm.getBackStackEntryCount();
        //返回键：有回退栈时回到上一步，否则关闭界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backStackCount > 0) {
                fm.popBackStack();
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
