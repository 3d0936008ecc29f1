/*
 * Checks a lock pattern drawn on LockPatternView against the pattern stored for one account in the
 * "acc_info" preferences, then routes the user according to the "base" intent extra. onCreate
 * binds the views through init, and each onResume rereads the extras, finds the account whose real
 * id equals the "phone" extra, shows its masked name and round avatar, loads the stored pattern
 * with getDataList3 and attaches patternListener. The listener feeds updateStatus, which on a
 * match calls loginGestureSuccess and on a miss counts down the static attempt counter. At zero
 * it, like the forgot-pattern dialog, wipes the stored pattern with clearpwd and the lock and
 * login flags with clearlock, then opens LoginActivity.
 */
package cn.drarenia.regularbuyer.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.lock.ACache;
import cn.drarenia.regularbuyer.lock.LockPatternUtil;
import cn.drarenia.regularbuyer.lock.LockPatternView;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class GestureLoginActivity extends BaseActivity2 {
    private static final String TAG = "LoginGestureActivity";
    private AlertDialog dialog2;

    /**
     * Milliseconds an error pattern stays drawn before postClearPatternRunnable wipes it.
     */
    private static final long DELAYTIME = 600l;

    /**
     * Remaining attempts, decremented before each ERROR update, so the first miss shows 4 and the
     * fifth miss reaches 0 and locks out. Being static, it is shared by every instance in the
     * process and survives finish(); it is reset to 5 only on success or lockout.
     */
    private static int time = 5;
    LockPatternView lockPatternView;
    TextView messageTv;
    TextView messagename;
    Button forgetGestureBtn;
    private ACache aCache;
    /**
     * Stored pattern decoded by getDataList3; null means the account has no pattern, which the
     * listener turns into the PASS state.
     */
    private byte[] gesturePassword;
    private List<LockPatternView.Cell> gesturePassword2;
    ArrayList<AccountInfoBean> arrayList2;
    private SharedPreferences.Editor editor;
    /**
     * Index in arrayList2 of the account matching "phone"; the loop in onResume does not break, so
     * the last match wins.
     */
    private int curr = 0;
    private List<AccountInfoBean> alterSamples;
    /**
     * Index in alterSamples of the last entry whose real id matches; with no match it keeps its
     * earlier value (0 at first), and getDataList3 reads that entry's lockpwd.
     */
    private int cURRENTITEM;
    /**
     * Time of the last tap counted toward the two-tap exit; a second tap within 2000 ms of it
     * exits.
     */
    private long mExitTime;
    private String name;
    private String headImg;

    private String base;

    /**
     * token is written to the "login" preferences on success in "chang" mode; lockpwd holds the
     * pattern as a JSON string; phone is the "phone" extra, compared with real ids.
     */
    private String token, lockpwd, phone, come;

    private RoundImageView usericon;

    /**
     * A non-null list lets onResume call size() even when no "accinfo" is stored.
     */
    public GestureLoginActivity() {
        arrayList2 = new ArrayList<AccountInfoBean>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoNavigationBarDarkModeEnable(true).autoStatusBarDarkModeEnable(true,0.2f).init();
        // Views must be bound here because onResume, which runs next, writes to them.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are reread on every resume, so name, avatar and pattern follow the current
        // intent.
        phone = getIntent().getStringExtra("phone");
        Gson gson = new Gson();
        AccountInfoBean accountInfoBean = new AccountInfoBean();
        SharedPreferences sp2 = getSharedPreferences("acc_info",
                MODE_PRIVATE);
        String acc = sp2.getString("accinfo", null);
        if (acc != null) {
            // When "accinfo" is absent the list from the constructor or an earlier call is kept.
            arrayList2 = gson.fromJson(acc,
                    new TypeToken<List<AccountInfoBean>>() {
                    }.getType());
        }
        if (arrayList2.size() > 0) {
            for (int i = 0; i < arrayList2.size(); i++) {
                // Matching uses the real id, not the phone number, so the "phone" extra must carry
                // a real id.
                if (arrayList2.get(i).getReal_id().equals(phone)) {
                    curr = i;
                    name = arrayList2.get(curr).getTitle();
                    headImg = arrayList2.get(curr).getHead();
                    Log.i("itcast", arrayList2.get(curr).getReal_id() + arrayList2.get(curr).getHead());
                    Log.i("XING", curr + "顶我");
                }
            }

        }
        base = getIntent().getStringExtra("base");
        token = getIntent().getStringExtra("token");

        // Names are masked to the first and last character: "ABCDE" gives "A**E", "ABC" gives
        // "A**C", "AB" gives "A*", and a single character is shown unchanged.
        // PublicResources.REAL_NAME is masked the same way when the account has no usable name.
        if (name != null && !name.isEmpty() && !name.equals("--")) {
            if (name.length()>3){
                messagename.setText(name.substring(0,1) + "**" + name.substring(name.length() -1));
            }else if (name.length() ==3){
                messagename.setText(name.substring(0,1) + "**" + name.substring(name.length() -1));
            } else if (name.length() == 2) {
                messagename.setText(name.substring(0,1) + "*");
            }  else {
                messagename.setText(name);
            }
        } else {
            if (PublicResources.REAL_NAME.length()>3){
                messagename.setText(PublicResources.REAL_NAME.substring(0,1) + "**" + PublicResources.REAL_NAME.substring(PublicResources.REAL_NAME.length() -1));
            }else if (PublicResources.REAL_NAME.length() ==3){
                messagename.setText(PublicResources.REAL_NAME.substring(0,1) + "**" + PublicResources.REAL_NAME.substring(PublicResources.REAL_NAME.length() -1));
            } else if (PublicResources.REAL_NAME.length() == 2) {
                messagename.setText(PublicResources.REAL_NAME.substring(0,1) + "*");
            }  else {
                messagename.setText(PublicResources.REAL_NAME);
            }

        }
        // An empty or missing avatar URL falls back to the local default drawable without a
        // network load.
        if (headImg != null && !headImg.isEmpty()) {
            displayRoundImage(headImg, usericon);
        } else
            usericon.setImageResource(R.drawable.userimage2);

        // Every mode loads the same stored pattern; "chang3" and "chang_pwd" also set the prompt,
        // which the later DEFAULT update leaves in place.
        if (base != null && base.equals("chang")) {
            gesturePassword = getDataList3(phone);
        } else if (base != null && base.equals("chang2")) {
            gesturePassword = getDataList3(phone);
        } else if (base != null && base.equals("chang3")) {
            messageTv.setText("请输入原手势密码");
            gesturePassword = getDataList3(phone);
        } else if (base != null && base.equals("chang_pwd")) {
            messageTv.setText("请输入原手势密码");
            gesturePassword = getDataList3(phone);
        } else if (base != null && base.equals("splash")) {
            gesturePassword = getDataList3(phone);
        } else {
            gesturePassword = getDataList3(phone);
        }


        lockPatternView.setOnPatternListener(patternListener);
        Log.i("itcast", gesturePassword + base + "base");
        // DEFAULT2 writes its own prompt text; DEFAULT only resets the view and the text color.
        if (base != null && base.equals("chang2")) {
            updateStatus(Status.DEFAULT2);
        } else {
            updateStatus(Status.DEFAULT);
        }
    }

    private void init() {
        // The top layout is pushed down by PublicResources.TOPH pixels through its margin.
        int h = PublicResources.TOPH;
        LinearLayout top = findViewById(R.id.iv_login_top);
        LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) top
                .getLayoutParams();
        rl.setMargins(0, h, 0, 0);
        LinearLayout ll_cancer = findViewById(R.id.ll_cancer);
        ll_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In "splash" mode the cancel row needs two taps within 2 s to exit the whole app;
                // in every other mode it just closes this screen.
                if (base != null && base.equals("splash")) {
                    if (System.currentTimeMillis() - mExitTime > 2000) {
                        UIUtils.showToast("再按一次退出云木屋");
                        mExitTime = System.currentTimeMillis();
                    } else {
                        GlobalApplication.getInstance().exit();
                    }
                } else if (base != null && base.equals("base")) {
                    finish();
                } else {
                    finish();
                }
            }
        });

        aCache = ACache.get(GestureLoginActivity.this);
        lockPatternView = findViewById(R.id.lockPatternView);
        messageTv = findViewById(R.id.messageTv);
        forgetGestureBtn = findViewById(R.id.forgetGestureBtn);
        usericon = findViewById(R.id.iv_account_info_user_icon);
        // One dialog is built here and reused by every call to show().
        dialog2 = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
                .create();

        forgetGestureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        messagename = findViewById(R.id.messagename);
    }

    /**
     * Opens the forgot-pattern dialog; it returns early while the activity is finishing so no
     * dialog attaches to a closing window.
     */
    protected void show() {
        if (isFinishing())
            return;
        // A dialog already showing is cancelled and reopened so the content below is installed
        // fresh.
        if (dialog2 != null && !dialog2.isShowing())
            dialog2.show();
        else {
            dialog2.cancel();
            dialog2.show();
        }

        dialog2.setCancelable(true);
        Window window = dialog2.getWindow();
        // The custom layout is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace one set earlier.
        window.setContentView(R.layout.alertdialog1);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);
        LinearLayout iv_qux = (LinearLayout) window
                .findViewById(R.id.iv_qux);
        iv_qux.setVisibility(View.INVISIBLE);
        TextView tv_title = window.findViewById(R.id.title);
        tv_title.setText("是否忘记当前手势密码");

        TextView tmv = window.findViewById(R.id.message1);
        tmv.setText("忘记手势密码后使用账号密码登录，登录后需重新绘制手势图案");
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account pattern is cleared by the "phone" extra, or by
                // PublicResources.REAL_ID when the screen was opened without one.
                if (phone != null) {
                    clearpwd(phone);
                } else {
                    clearpwd(PublicResources.REAL_ID);
                }
                // Flags are cleared before forgetGesturePasswrod because that call finishes the
                // activity.
                clearlock(GestureLoginActivity.this);
                forgetGesturePasswrod();
                dialog2.cancel();
            }
        });

        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.cancel();
            }
        });
    }

    /**
     * Looks up the account with the given real id in the stored JSON list and decodes its lockpwd
     * with Gson. A JSON array such as "[0,1,2]" becomes a byte[] of {0, 1, 2}, which
     * LockPatternUtil.checkPattern compares with the drawn cells. Returns null when no pattern is
     * stored.
     */
    public byte[] getDataList3(String phone) {
        SharedPreferences sp = getSharedPreferences("acc_info",
                MODE_PRIVATE);
        String acc = sp.getString("accinfo", null);
        byte[] gesturePassword = new byte[1024];

        if (acc != null) {

            Gson gson = new Gson();
            alterSamples = gson.fromJson(acc,
                    new TypeToken<List<AccountInfoBean>>() {
                    }.getType());
            if (alterSamples.size() > 0) {
                for (int i = 0; i < alterSamples.size(); i++) {
                    if (alterSamples.get(i).getReal_id().equals(phone)) {
                        Log.i("itcast", i + "");
                        cURRENTITEM = i;
                    }

                }
                // lockpwd is a field, so if "accinfo" is absent or empty it keeps the value from
                // an earlier call.
                lockpwd = alterSamples.get(cURRENTITEM).getLockpwd();
                Log.i("itcast", "HEHE" + phone);
            }
        }
        if (lockpwd == null)
            return null;


        TypeToken<byte[]> typeToken = new TypeToken<byte[]>() {
        };
        gesturePassword = new Gson().fromJson(lockpwd, typeToken.getType());
        return gesturePassword;
    }

    /**
     * Applies a status to the pattern view and message; every case ends by setting the message
     * color from the status.
     */
    private void updateStatus(Status status) {
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case DEFAULT2:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                messageTv.setText("请绘制原手势密码");
                break;
            case ERROR:
                // Counts 1 to 4 show the remaining tries and shake the message; 0 or below is the
                // lockout.
                if (time > 0 && time < 5) {
                    messageTv.setText("手势密码绘制错误,您还可以绘制" + time + "次");
                    final ObjectAnimator nope = nope(messageTv);
                    // Two repeats would take 900 ms, but the runnable ends the animation at 300
                    // ms, and end() snaps the view back to its final offset of 0.
                    nope.setRepeatCount(2);
                    nope.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nope.end();
                        }
                    }, 300);
                } else if (time < 1) {
                    // Lockout clears the stored pattern and the lock and login flags, then sends
                    // the user to LoginActivity before resetting the counter for the next screen.
                    if (phone != null) {
                        clearpwd(phone);
                    } else {
                        clearpwd(PublicResources.REAL_ID);
                    }
                    clearlock(this);
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("login", PublicResources.LOGIN_STATUS);
                    intent.putExtra("page", "off");
                    startActivity(intent);
                    finish();
                    time = 5;
                }
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The error pattern is wiped after DELAYTIME; onPatternStart cancels this so a new
                // drawing is not erased.
                lockPatternView.postClearPatternRunnable(DELAYTIME);

                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.NORMAL);
                messageTv.setText(status.strId);

                loginGestureSuccess();
                break;
            // No stored pattern: the message shakes without limit until stopped at 500 ms, and
            // after 3 s the user is sent to LoginActivity.
            case PASS:
                messageTv.setText(status.strId);
                final ObjectAnimator nope = nope(messageTv);
                nope.setRepeatCount(-1);
                nope.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nope.end();
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(GestureLoginActivity.this, LoginActivity.class);
                        intent.putExtra("login", PublicResources.LOGIN_STATUS);
                        intent.putExtra("page", "off");
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
                break;
        }
        messageTv.setTextColor(getResources().getColor(status.colorId));//字体颜色
    }

    /**
     * Pairs each screen state with its message string resource and message color resource.
     */
    private enum Status {
        //默认的颜色和状态
        DEFAULT(R.string.gesture_default, R.color.home_black090),
        DEFAULT2(R.string.gesture_default2, R.color.home_black090),
        //密码错误
        ERROR(R.string.gesture_error, R.color.bg_hotred),
        PASS(R.string.gesture_pass, R.color.bg_red),
        //密码正确
        CORRECT(R.string.gesture_correct, R.color.home_black090);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }

    /**
     * Resets the attempt counter, then acts on "base"; commit() writes synchronously, so the next
     * activity already sees the saved values.
     */
    private void loginGestureSuccess() {
        time = 5;
        Log.i("itcast", "gesturePassword2s" + base);
        // "chang" saves the token as "logintype", sets GlobalApplication.TOKEN, turns the
        // "gestlock" flag on and opens MainTabActivity2 with id 6.
        if (base != null && base.equals("chang")) {
            SharedPreferences preferences1 = getSharedPreferences("login", MODE_PRIVATE);
            SharedPreferences.Editor editor1 = preferences1.edit(); // 获取编辑器

            editor1.putString("logintype", token);
            editor1.commit(); // 保存数据信息
            GlobalApplication.TOKEN = token;

            PublicResources.UPLODESUCCESS=true;

            SharedPreferences preferences = getSharedPreferences("Gestlock", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit(); // 获取编辑器
            editor.putBoolean("gestlock", true);
            editor.commit(); // 保存数据信息

            Intent intent = new Intent(GestureLoginActivity.this,
                    MainTabActivity2.class);
            PublicResources.ACOUNT_INFO_VISITED = false;
            PublicResources.MYISREFRESH = true;
            intent.putExtra("login", PublicResources.LOGIN_STATUS);
            intent.putExtra("id", 6);
            startActivity(intent);
            finish();
        } else if (base != null && base.equals("chang2")) {
            Intent i = new Intent(GestureLoginActivity.this, CreateGestureActivity.class);
            i.putExtra("phone3", phone);
            startActivity(i);
            finish();
        } else if (base != null && base.equals("chang3")) {
            // "chang3" returns result code 1 to the activity that started this one for a result.
            Intent res = new Intent();
            setResult(1, res);
            finish();
        } else if (base != null && base.equals("chang_pwd")) {
            Intent i1 = new Intent(GestureLoginActivity.this, CreateGestureActivity.class);
            i1.putExtra("phone3", phone);
            startActivity(i1);
            finish();
        } else if (base != null && base.equals("base")) {

            finish();
        } else if (base != null && base.equals("splash")) {

            Intent intent = new Intent(GestureLoginActivity.this,
                    MainTabActivity2.class);
            intent.putExtra("login", PublicResources.LOGIN_STATUS);
            PublicResources.LOGIN = "精选";
            intent.putExtra("id", 5);
            PublicResources.LOGIN_SUCCESS = true;
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens LoginActivity in "token" mode; without a "phone" extra it falls back to
     * PublicResources.PHONE, unlike clearpwd's REAL_ID fallback.
     */
    void forgetGesturePasswrod() {
        Intent intent = new Intent(GestureLoginActivity.this, LoginActivity.class);
        intent.putExtra("page", "token");
        if (phone != null) {
            intent.putExtra("phone", phone);
        } else intent.putExtra("phone", PublicResources.PHONE);
        startActivity(intent);
        finish();
    }


    /**
     * Handles drawing on LockPatternView and turns each finished pattern into a status.
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // A missing stored pattern goes straight to PASS and does not use up an attempt.
            if (gesturePassword == null) {
                updateStatus(Status.PASS);
                return;
            }
            if (pattern != null) {
                if (LockPatternUtil.checkPattern(pattern, gesturePassword)) {
                    updateStatus(Status.CORRECT);
                } else if (gesturePassword != null && LockPatternUtil.checkPattern(pattern, gesturePassword)) {
                    updateStatus(Status.CORRECT);
                } else {
                    // The counter must drop before updateStatus, which reads it to pick the
                    // message or the lockout.
                    time--;
                    updateStatus(Status.ERROR);
                }
            }
        }
    };

    /**
     * Loads the avatar as a bitmap with Glide and shows it as a circle; nothing is loaded while
     * the activity is finishing, so no request starts for a closing screen.
     */
    public void displayRoundImage(String url, final ImageView imageView) {

        Context context = imageView.getContext();
        if (!isFinishing()) {
            Glide.with(context).asBitmap().load(url)
                    .centerCrop()
                    .placeholder(R.drawable.my_head_buy)
                    .error(R.drawable.my_head_buy)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * 左右晃动
     */
    public static ObjectAnimator nope(final View view) {
        // The swing width is the margin_top dimension in pixels; the keyframes alternate between
        // -delta and +delta and start and end at 0 so the view returns to place.
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.margin_top);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.5f, -delta),
                Keyframe.ofFloat(.86f, delta),
                Keyframe.ofFloat(.5f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(.5f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(.5f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0)
        );
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(300);
    }

    /**
     * Turns off the "gestlock" flag and blanks "logintype", the two values that "chang" mode sets
     * on success.
     */
    public static void clearlock(Activity a) {
        SharedPreferences preferences = a.getSharedPreferences("Gestlock", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit(); // 获取编辑器
        editor.putBoolean("gestlock", false);
        editor.commit(); // 保存数据信息

        SharedPreferences preferences1 = a.getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = preferences1.edit(); // 获取编辑器

        editor1.putString("logintype", "");
        editor1.commit(); // 保存数据信息
    }

    public void clearpwd(String phone) {
        SharedPreferences sp2 = getSharedPreferences("acc_info",
                MODE_PRIVATE);
        String acc = sp2.getString("accinfo", null);
        Gson gson = new Gson();
        if (acc != null) {
            arrayList2 = gson.fromJson(acc,
                    new TypeToken<List<AccountInfoBean>>() {
                    }.getType());
            // Every caller passes a real id (the "phone" extra or REAL_ID), matched on getReal_id()
            // as in onResume and getDataList3. Every entry with that id loses its pattern, lock flag
            // and login flag. If "accinfo" is absent, nothing is written.
            for (int i = 0; i < arrayList2.size(); i++) {
                if (phone != null && phone.equals(arrayList2.get(i).getReal_id())) {
                    Log.i("icast", "忘记密码" + phone + arrayList2.get(curr).getPhone());
                    arrayList2.get(i).setLockpwd(null);
                    arrayList2.get(i).setHaslock(false);
                    arrayList2.get(i).setIslogin(false);


                }
            }
            SharedPreferences preferences = getSharedPreferences("acc_info",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit(); // 获取编辑器
            String nativePlace = new Gson().toJson(arrayList2);
            // clear() drops every other key in "acc_info", so only the rewritten "accinfo" list
            // remains.
            editor.clear();
            editor.putString("accinfo", nativePlace);
            editor.commit(); // 保存数据信息
        }

    }

    /**
     * Back is consumed here: in "base" mode it needs two presses within 2 s to exit the app,
     * otherwise it closes this screen; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (base != null && base.equals("base")) {
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    UIUtils.showToast("再按一次退出");
                    mExitTime = System.currentTimeMillis();
                } else {
                    GlobalApplication.getInstance().exit();
                }
            } else if (base != null && base.equals("base")) {
                finish();
            } else {
                finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
