/*
 * Runs the two-round unlock-pattern setup screen and then opens MainTabActivity2. onCreate reads
 * the intent extras, and init wires the views, the cancel and reset buttons, and patternListener.
 * Each finished drawing goes through onPatternComplete, which picks a Status and hands it to
 * updateStatus. updateStatus sets the message, the button label and the view mode, and on a
 * matching second drawing it saves the pattern hash and schedules navigation. The first drawing is
 * held in mChosenPattern, the reset button's label doubles as the mode flag, and updateStatus
 * needs the animator that onResume builds.
 */
package cn.drarenia.regularbuyer.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.lock.ACache;
import cn.drarenia.regularbuyer.lock.LockPatternIndicator;
import cn.drarenia.regularbuyer.lock.LockPatternUtil;
import cn.drarenia.regularbuyer.lock.LockPatternView;
import cn.drarenia.regularbuyer.lock.LockPatternView.DisplayMode;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势设置界面
 *
 */
public class CreateGestureActivity extends BaseActivity2 {
    private LockPatternIndicator lockPatternIndicator;//手势面板上面小的九宫格
    private LockPatternView lockPatternView;//手势面板
    private ImageView lock_icon;
    private Button resetBtn;
    private TextView messageTv, title;//错误提示
    /**
     * Only animator is ever assigned; it shakes messageTv on the two error statuses.
     */
    private ObjectAnimator animator, animator2;//错误提示动画
    /**
     * This is null until a first drawing of at least 4 cells is accepted, and it is null again
     * after a reset. Its state decides whether a drawing counts as the first round or the
     * confirmation round.
     */
    private List<LockPatternView.Cell> mChosenPattern = null;
    /**
     * This is the delay in milliseconds before an error pattern is cleared from the view.
     */
    private static final long DELAYTIME = 600l;
    public static final int TIME_HOUR = 60 * 60;
    /**
     * This works out to 14 × 24 × 3600 = 1,209,600, which is fourteen days counted in seconds
     * since TIME_HOUR is 3600. It is passed to aCache.put with the pattern hash.
     */
    public static final int TIME_DAY = 14 * 24 * TIME_HOUR;
    private ACache aCache;
    /**
     * This comes from the "id" extra and picks the tab id sent on to MainTabActivity2: "shop"
     * gives 2, "real" or "token" gives 4, and anything else or null gives 6.
     */
    private String pagefrom;
    /**
     * These are read from the intent extras. Only their null state is used: any non-null one makes
     * cancel or back simply finish. phone2 forces tab id 6 after setup or skip, and phone3 changes
     * the title.
     */
    private String phone;
    private String phone2;
    private String phone3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gesture);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        pagefrom = getIntent().getStringExtra("id");
        phone = getIntent().getStringExtra("phone");
        phone2 = getIntent().getStringExtra("phone2");
        phone3 = getIntent().getStringExtra("phone3");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animator is rebuilt on every resume. updateStatus calls isRunning and start on it,
        // so it must exist before any error status is shown.
        animator = CreateGestureActivity.nope(messageTv);
        // A repeat count of -1 repeats forever, so each error case in updateStatus stops it itself
        // with end() 300 ms later.
        animator.setRepeatCount(-1);

    }

    /**
     * This throttles clicks per listener instance. A click is passed on to onMultiClick only if at
     * least 800 ms have passed since the last accepted click.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于800毫秒
        private static final int MIN_CLICK_DELAY_TIME = 800;
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click always passes. With clicks at t, t+500
            // and t+900, the second is rejected with a toast and does not move lastClickTime, so
            // the third passes (900 ≥ 800).
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            } else {
                UIUtils.showToast("请不要过快点击");
            }
        }

        public abstract void onMultiClick(View v);
    }

    // 初始化控件和绑定事件
    private void init() {
        lockPatternIndicator = findViewById(R.id.lockPatterIndicator);
        lockPatternView = findViewById(R.id.lockPatternView);//手势面板
        resetBtn = findViewById(R.id.resetBtn);//重绘按钮
        messageTv = findViewById(R.id.messageTv);//手势密码设置过程中的提示文字
        title = findViewById(R.id.tv_head_midle_title);
        // A non-null phone3 selects the "new pattern" title; otherwise the plain setup title is
        // used.
        if (phone3 != null) {
            title.setText("设置新手势密码");
        } else {
            title.setText("设置手势密码");
        }
        LinearLayout layout_title = findViewById(R.id.iv_login_top);
        ViewGroup.LayoutParams rlparams = layout_title.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rlparams;
        // The title bar's top margin is pushed down by PublicResources.TOPH pixels. The cast
        // assumes the bar's parent gives it LinearLayout.LayoutParams.
        layoutParams1.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout ll_cancer = findViewById(R.id.ll_cancer);
        ll_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On cancel, the screen just closes if any of phone2, phone3 or phone is non-null.
                // Otherwise it opens MainTabActivity2 with the login status and the tab id taken
                // from pagefrom, then closes.
                PublicResources.ACOUNT_INFO_VISITED = false;
                if (phone2 != null) {
                    finish();
                } else {
                    if (phone3 != null) {
                        finish();
                    } else {
                        if (phone != null) {
                            finish();
                        } else {
                            PublicResources.ISEXIT_HOME = true;
                            Intent intent = new Intent(CreateGestureActivity.this, MainTabActivity2.class);
                            intent.putExtra("login", PublicResources.LOGIN_STATUS);
                            Bundle bundle = new Bundle();
                            // Across both chains below, the final id is 2 for "shop", 4 for "real"
                            // or "token", and 6 otherwise.
                            if (pagefrom != null && pagefrom.equals("shop")) {
                                bundle.putInt("id", 2);
                            } else {
                                if (pagefrom != null && pagefrom.equals("real")) {
                                    bundle.putInt("id", 4);
                                }
                            }
                            if (pagefrom != null && pagefrom.equals("shop")) {
                                bundle.putInt("id", 2);
                            } else {
                                if (pagefrom != null && pagefrom.equals("real")) {
                                    bundle.putInt("id", 4);
                                } else {
                                    if (pagefrom != null && pagefrom.equals("token")) {
                                        bundle.putInt("id", 4);
                                    } else {
                                        bundle.putInt("id", 6);
                                    }
                                }
                            }
                            intent.putExtras(bundle);
                            PublicResources.ISEXIT_HOME = true;
                            startActivity(intent);
                            finish();
                        }
                    }
                }

            }
        });
        lock_icon = findViewById(R.id.lock_icon);
        resetBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The button label is the mode flag. Only the redraw label resets. The success
                // label does nothing; any other label takes the skip path.
                if (resetBtn.getText().equals("重新绘制")) {
                    resetLockPattern();
                } else if (!resetBtn.getText().equals("绘制成功")) {
                    //跳过：关闭手势锁，直接进入主页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PublicResources.CLOSELOCK = false;
                            PublicResources.ACOUNT_INFO_VISITED = false;
                            PublicResources.UPLODESUCCESS = true;

                            SharedPreferences preferences2 = getSharedPreferences("Gestlock", 0);
                            SharedPreferences.Editor editor2 = preferences2.edit();
                            // commit() writes synchronously, so the gesture-lock flag is false
                            // before MainTabActivity2 is started.
                            editor2.putBoolean("gestlock", false);
                            editor2.commit();

                            SharedPreferences preferences3 = getSharedPreferences("mima", 0);
                            SharedPreferences.Editor editor3 = preferences3.edit();
                            // Passing null to putString removes the "mimas" key, which drops any
                            // stored pattern JSON.
                            editor3.putString("mimas", null);
                            editor3.commit();

                            Intent intent = new Intent(CreateGestureActivity.this, MainTabActivity2.class);
                            intent.putExtra("login", PublicResources.LOGIN_STATUS);
                            Bundle bundle = new Bundle();
                            // When phone2 is set, tab 6 is used whatever pagefrom says, and
                            // ISEXIT_HOME is left untouched.
                            if (phone2 != null) {
                                bundle.putInt("id", 6);
                                intent.putExtras(bundle);
                                intent.putExtra("login", PublicResources.LOGIN_STATUS);
                                startActivity(intent);
                                finish();
                            } else {
                                if (pagefrom != null && pagefrom.equals("shop")) {
                                    bundle.putInt("id", 2);
                                } else {
                                    if (pagefrom != null && pagefrom.equals("real")) {
                                        bundle.putInt("id", 4);
                                    } else {
                                        if (pagefrom != null && pagefrom.equals("token")) {
                                            bundle.putInt("id", 4);
                                        } else {
                                            bundle.putInt("id", 6);
                                        }
                                    }
                                }
                                intent.putExtras(bundle);
                                PublicResources.ISEXIT_HOME = true;
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, 200);

                }
            }
        });

        aCache = ACache.get(this);
        // Drawings reach patternListener only from here on, so every view it touches has already
        // been found above.
        lockPatternView.setOnPatternListener(patternListener);
    }

    // 创建手势密码的监听器
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {              // 手势开始
            // Starting a new drawing cancels any pending clear from an earlier error and returns
            // the view to normal mode.
            lockPatternView.removePostClearPatternRunnable();
            lockPatternView.setPattern(DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {   // 手势完成
            // Example: a first drawing of 3 cells gives LESSERROR and stores nothing. A first
            // drawing of 5 cells is stored and gives CORRECT. After that, any drawing is checked
            // as the confirmation whatever its length.
            if (mChosenPattern == null && pattern.size() >= 4) {  // 第一次设置手势密码
                // The first drawing is stored as its own copy, separate from the list the view
                // handed in.
                mChosenPattern = new ArrayList<>(pattern);
                updateStatus(Status.CORRECT, pattern);
            } else if (mChosenPattern == null && pattern.size() < 4) {    // 手势长度小于4
                updateStatus(Status.LESSERROR, pattern);
            } else if (mChosenPattern != null) { // 已经确认了第一次的手势密码后，进行判断
                // List.equals compares size and each cell pair in order, so the same cells traced
                // in a different order do not match.
                if (mChosenPattern.equals(pattern)) {   // 两次手势密码一致
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                } else {                    // 两次手势密码不一致
                    updateStatus(Status.CONFIRMERROR, pattern);
                }
            }
        }
    };

    /**
     * 创建手势密码的情况：默认、至少需要4个点、第一次输入完成、第二次输入正确、第二次输入错误
     */
    private enum Status {
        //默认的状态，刚开始的时候（初始化状态）
        DEFAULT(R.string.create_gesture_default, R.color.black),
        CORRECT(R.string.create_gesture_correct, R.color.black),        // 第一次输入完成
        LESSERROR(R.string.create_gesture_less_error, R.color.home_red),    // 手势密码至少4个点
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.home_red),  // 确认（第二次）输入错误
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.home_green);  // 确认（第二次）输入正确

        /**
         * These hold the message string resource and the text color resource that updateStatus
         * applies for each status.
         */
        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * 更新当前手势密码的状态的方法
     *
     * @param status 手势密码的状态
     * @param chosenPattern 本次绘制的手势，确认成功时保存
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> chosenPattern) {
        // Every status sets the message color and text first; the switch then handles the button
        // label and the view mode.
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);
        switch (status) {
            //默认的状态，刚开始的时候（初始化状态）
            case DEFAULT:
                resetBtn.setText("跳过");
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                break;
            //第一次输入少于4个点时转为错误状态
            case LESSERROR:
                // The label becomes "重新绘制" so that the reset button clears the state instead of
                // skipping.
                resetBtn.setText("重新绘制");
                lockPatternView.setPattern(DisplayMode.ERROR);
                // The red error pattern stays for DELAYTIME, which is 600 ms, and is then cleared.
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                // The isRunning check stops a second shake from restarting while one is still in
                // progress. The forced end() after 300 ms stops the endlessly repeating animator
                // after one 300 ms cycle.
                if (!animator.isRunning()) {
                    animator.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animator.end();
                        }
                    }, 300);
                }

                break;
            //第一次输入完成的情况（此时还没开始第二次输入）
            case CORRECT:
                // The small indicator shows the accepted first drawing from mChosenPattern, not
                // the chosenPattern argument.
                updateLockPatternIndicator();
                resetBtn.setText("重新绘制");
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                break;
            //已经确认了第一次的手势密码后，进行判断（这里是第二次输入错误的情况）
            case CONFIRMERROR:
                resetBtn.setText("重新绘制");

                lockPatternView.setPattern(DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                if (!animator.isRunning()) {
                    animator.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animator.end();
                        }
                    }, 300);
                }
                break;
            //已经确认了第一次的手势密码后，进行判断（这里是第二次输入正确的情况）
            case CONFIRMCORRECT:
                // The "绘制成功" label makes later reset-button clicks do nothing while the delayed
                // navigation is pending.
                resetBtn.setText("绘制成功");
                lock_icon.setVisibility(View.VISIBLE);
                // The hash must be saved before setLockPatternSuccess schedules leaving the
                // screen.
                saveChosenPattern(chosenPattern);
                lockPatternView.setPattern(DisplayMode.DEFAULT);
                setLockPatternSuccess();
                break;
        }
    }

    /**
     * 更新上面小的手势密码图案
     */
    private void updateLockPatternIndicator() {
        // This guard covers calls made before any first drawing has been accepted.
        if (mChosenPattern == null) return;
        lockPatternIndicator.setIndicator(mChosenPattern);
    }

    /**
     * 清除已选的手势，重新开始绘制
     */
    void resetLockPattern() {
        // Clearing mChosenPattern makes the next drawing count as a first round again. DEFAULT
        // ignores the pattern argument, so passing null here is accepted.
        mChosenPattern = null;
        lockPatternIndicator.setDefaultIndicator();
        updateStatus(Status.DEFAULT, null);
        lockPatternView.setPattern(DisplayMode.DEFAULT);
    }


    private void setLockPatternSuccess() {
        SharedPreferences preferences2 = getSharedPreferences("Gestlock", 0);
        SharedPreferences.Editor editor2 = preferences2.edit();
        // The gesture-lock flag is committed as true at once; navigation follows 800 ms later.
        editor2.putBoolean("gestlock", true);
        editor2.commit();

        //设置成功后延迟进入主页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PublicResources.ACOUNT_INFO_VISITED = false;
                PublicResources.UPLODESUCCESS = true;
                PublicResources.MYISREFRESH = true;
                PublicResources.FINDISREFRESH = true;
                Intent intent = new Intent(CreateGestureActivity.this, MainTabActivity2.class);
                Bundle bundle = new Bundle();
                // The tab choice is the same as on skip: 6 when phone2 is set, else from pagefrom.
                // Unlike cancel and skip, this path does not set ISEXIT_HOME.
                if (phone2 != null) {
                    bundle.putInt("id", 6);
                    intent.putExtras(bundle);
                    intent.putExtra("login", PublicResources.LOGIN_STATUS);
                    startActivity(intent);
                    finish();
                } else {
                    if (pagefrom != null && pagefrom.equals("shop")) {
                        bundle.putInt("id", 2);
                    } else if (pagefrom != null && pagefrom.equals("real")) {
                        bundle.putInt("id", 4);
                    } else {
                        if (pagefrom != null && pagefrom.equals("token")) {
                            bundle.putInt("id", 4);
                        } else {
                            bundle.putInt("id", 6);
                        }
                    }
                    intent.putExtras(bundle);
                    intent.putExtra("login", PublicResources.LOGIN_STATUS);
                    startActivity(intent);
                    finish();
                }
            }
        }, 800);

    }

    /**
     * 保存选中的手势密码
     *
     * @param chosenPattern 选中的手势密码
     */
    private void saveChosenPattern(List<LockPatternView.Cell> chosenPattern) {
        // CLOSELOCK is set true, and the same hash bytes go both to aCache under "GesturePassword"
        // and as JSON to the "mima" preferences.
        PublicResources.CLOSELOCK = true;
        byte[] HashCode = LockPatternUtil.patternToHash(chosenPattern);   // 得到手势密码密文
        aCache.put("GesturePassword", HashCode, TIME_DAY);   // 缓存到本地文件
        setDataList2("mimas", HashCode);
    }

    public void setDataList2(String tag, byte[] datas) {
        SharedPreferences preferences = getSharedPreferences("mima", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Gson writes the byte array as a JSON array of numbers. That same string is also kept in
        // PublicResources.LOCKPWD.
        String strJson = new Gson().toJson(datas);
        // clear() wipes every key in the "mima" preferences, so afterwards only the given tag
        // remains.
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();
        Log.i("itcast", "mimas");
        PublicResources.LOCKPWD = strJson;
    }

    /**
     *  将手势密码集合以JSON形式保存
     *
     * @param tag 密码标识
     * @param datas 手势密码集合
     */
    public void setDataList(String tag, List<LockPatternView.Cell> datas) {

        // A null or empty list returns before anything is touched, so the stored preferences stay
        // as they were.
        if (null == datas || datas.size() <= 0)
            return;
        SharedPreferences preferences = getSharedPreferences("mima", 0);
        SharedPreferences.Editor editor = preferences.edit();
        String strJson = new Gson().toJson(datas);
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();
        Log.i("itcast", "mimas");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled here. As on cancel, any non-null phone extra just
        // closes the screen; otherwise MainTabActivity2 opens with the pagefrom tab id. Every
        // other key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            PublicResources.ACOUNT_INFO_VISITED = false;

            if (phone2 != null) {
                finish();
                return true;
            } else {
                if (phone3 != null) {
                    finish();
                    return true;
                } else {
                    if (phone != null) {
                        finish();
                        return true;
                    }
                    PublicResources.ISEXIT_HOME = true;
                    Intent intent = new Intent(this, MainTabActivity2.class);
                    intent.putExtra("login", PublicResources.LOGIN_STATUS);
                    Bundle bundle = new Bundle();
                    if (pagefrom != null && pagefrom.equals("shop")) {
                        bundle.putInt("id", 2);
                    } else {
                        if (pagefrom != null && pagefrom.equals("real")) {
                            bundle.putInt("id", 4);
                        }
                    }

                    if (pagefrom != null && pagefrom.equals("shop")) {
                        bundle.putInt("id", 2);
                    } else {
                        if (pagefrom != null && pagefrom.equals("real")) {
                            bundle.putInt("id", 4);
                        } else {
                            if (pagefrom != null && pagefrom.equals("token")) {
                                bundle.putInt("id", 4);
                            } else {
                                bundle.putInt("id", 6);
                            }
                        }

                    }

                    intent.putExtras(bundle);
                    PublicResources.ISEXIT_HOME = true;
                    startActivity(intent);
                    finish();
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This builds a 300 ms horizontal shake of the view. If delta were 10 px, the view reaches -10
     * at 150 ms and +10 at about 258 ms (0.86 × 300), then returns to 0 at 300 ms.
     */
    public static ObjectAnimator nope(View view) {
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.padding_right);

        PropertyValuesHolder pvhn = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.5f, -delta),
                Keyframe.ofFloat(.86f, delta),
                Keyframe.ofFloat(1f, 0)
        );

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhn).setDuration(300);
    }
}
