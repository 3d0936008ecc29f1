/*
 * Drives a login screen with two modes, password and SMS code, plus a WeChat authorization entry,
 * and sends the user on after the server accepts a login. Password login fetches a public key once
 * into the shared RsaKey.PARAMS_PUBLIC_KEY, encrypts a JSON of mobile and password with it through
 * RSAUtils and posts the result. SMS login first requests a code through ValidateCodeTask, then
 * posts mobile, password, code and type as plain form fields. Both success handlers store the
 * token in GlobalApplication.TOKEN, keep the three most recent account names in the private file
 * account.obj that init reads back, raise PublicResources refresh flags, and pick the next screen
 * from the page extra and from whether a gesture password is stored. Text watchers, the mode
 * toggle and onResume keep the login button gold only while the fields the current mode needs are
 * filled.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.LoginAdapter;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.Base64;
import cn.drarenia.regularbuyer.utils.CountTimerUtil;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.MD5;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RSAUtils;
import cn.drarenia.regularbuyer.utils.Requester;
import cn.drarenia.regularbuyer.utils.RsaKey;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.version.PackageUtlis;
import cn.drarenia.regularbuyer.view.NewsListView;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;
import cn.drarenia.regularbuyer.wxapi.WXEntryActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Handles its own taps only for the saved-account arrow row, plus list item picks and popup
 * dismissal; every other control is routed through clickHandler.
 */
public class LoginActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener {
	private String APP_ID = "YOUR_QQ_APP_ID";
	private IWXAPI api;
	private View view1;
	private View view2;

	private TextView head_info;
	private TextView tv_mid;
	private Button qqlogin;
	/**
	 * Refers to the live instance from onCreate until that same instance is destroyed.
	 */
	public static LoginActivity ActivityB;
	private static String openId;
	View header_view = null;
	private TextView registTv;
	TextView forgetTv;
	private Button showPSD;
	private EditText userNameEt, pwdEt,valiCodeEt;
	private Intent intent;
	Button loginBtn;
	Button btn;
	private Button btnVerifyCode;
	private LinearLayout ll_login_pwd, login_pwd, short_msg,layout_short_msg;
	EditText name, pwd;
	ImageView valiCodeImg;
	private String sdk,brand2;
	private Button one;
	private ImageView headlogo;
	private SharedPreferences sharedPreferences;
	private NewsListView mListView;
	private ImageView imageView;
	private Animation operatingAnim, operatingAnim2;
	private TextView midle_title, login_name;
	String serverUrl = "/LoginTest/Login";
	LinearLayout shoewPSD;
	/**
	 * Time of the last back or cancel press in token mode; it starts at 0, so the first press
	 * always falls outside the 2000 ms window and only shows the toast.
	 */
	private long mExitTime; // 退出时间
	private LinearLayout login_other, agree, clear, clear2,shortclear,cancer;
	private LinearLayout mImageView;
	private final static String MD5_KEY = "YOUR_MD5_KEY";
	/**
	 * Computed once when the class loads, from the fixed key above, and shared by every instance.
	 */
	public static final String MD5_CODE = MD5
			.encodeByMD5(MD5_KEY);
	private List<AccountInfoBean> alterSamples;
	private String id;
	private ScrollView scv;
	private ImageView login_other1,agree_rules;
	private String pagefrom;
	private String brand;
	private String product;
	private static String token;// token
    private static String expires;
	private View line, viewLL;
	private AlertDialog dialog;
	private String release;
	private String model;
	private String phone;// 手机号码
	private static String strResult;
	private LoginAdapter mAdapter;
	/**
	 * Becomes true once initPopup has attached the adapter, so the adapter is built only on the
	 * first arrow tap made while the list has names.
	 */
	private boolean mInit;
	/**
	 * Whether the saved-account list is expanded; onClick toggles it, while onItemClick and
	 * onDismiss set it back to false.
	 */
	private boolean mShowing;
	/**
	 * Names ordered most recent first, cut to three on each save; init replaces this object with
	 * the list deserialized from account.obj.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
	protected boolean connecting = false;
	private String dEVICE_ID;
	/**
	 * Go by the branches: islogin_pwd true selects SMS-code mode and false the password mode.
	 * flag2 starts true and blocks both the login button and the WeChat entry until the user taps
	 * the agreement row. flag mirrors the show-password button's selected state.
	 */
	private boolean islogin_pwd = false, // 登陆方式 默认是密码登陆
			flag2 = true,flag = false;// 是否同意用户协议
	private static boolean isServerSideLogin = false;
	private RequestBody formBody;
	private OkHttpClient okHttpClient;

	/**
	 * Single dispatcher for the controls wired in initview, keyed by view id, so a new control
	 * needs both its listener set there and a case here.
	 */
	private final View.OnClickListener clickHandler = new View.OnClickListener() {
		private String userName;
		private String userPwd;
		private String valiCode;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Cancel follows the same exit rule as onKeyDown: in token mode a double press
				// quits the app, for off or main it opens MainTabActivity2 with id 1, and
				// otherwise it just closes this screen.
				case R.id.ll_cancer:
					InputTools.HideKeyboard(loginBtn);

					if (pagefrom != null && pagefrom.equals("token")) {
						// Example: a press at 10000 ms sets mExitTime; a second press at 11500 ms
						// gives a difference of 1500, not over 2000, so the app exits; a press at
						// 12500 ms instead gives 2500, which shows the toast again and restarts
						// the window.
						if ((System.currentTimeMillis() - mExitTime) > 2000) {
							UIUtils.showToast("再按一次退出示例交易");
							mExitTime = System.currentTimeMillis();
						} else {
							GlobalApplication.getInstance().exit();
						}

					} else if (pagefrom != null && pagefrom.equals("off")) {
						Intent off = new Intent(LoginActivity.this,
								MainTabActivity2.class);
						Bundle bundle = new Bundle();
						bundle.putInt("id", 1);
						// These shared static flags are set before startActivity, so they already
						// hold when the next screen is created.
						PublicResources.ACOUNT_INFO_SHOUSHI = true;
						PublicResources.MYISREFRESH = true;
						PublicResources.ISEXIT_PROJECT2 = true;
						PublicResources.ISEXIT_HOME = true;
						PublicResources.ISEXIT_PROJECT = true;
						PublicResources.LOGIN = "普通";

						off.putExtra("login", PublicResources.LOGIN);
						off.putExtras(bundle);
						startActivity(off);
						LoginActivity.this.finish();

					} else if (pagefrom != null && pagefrom.equals("main")) {
						Intent mainlogin = new Intent(LoginActivity.this,
								MainTabActivity2.class);
						Bundle bundle = new Bundle();
						bundle.putInt("id", 1);
						PublicResources.ACOUNT_INFO_SHOUSHI = true;
						PublicResources.MYISREFRESH = true;
						PublicResources.ISEXIT_PROJECT2 = true;
						PublicResources.ISEXIT_HOME = true;
						PublicResources.ISEXIT_PROJECT = true;
						PublicResources.LOGIN = "普通";
						mainlogin.putExtra("login", PublicResources.LOGIN);
						mainlogin.putExtras(bundle);
						startActivity(mainlogin);
						LoginActivity.this.finish();

					} else {
						LoginActivity.this.finish();
					}
					break;
				case R.id.ll_show3:
					userNameEt.setText("");
					break;
				case R.id.ll_show4:
					pwdEt.setText("");
					break;
				// Checks run in a fixed order: the phone, then the field the current mode needs,
				// then agreement. Each failure shows one toast and stops, so only the first
				// missing item is reported.
				case R.id.btn_login:
					userName = userNameEt.getText().toString().trim();
					InputTools.HideKeyboard(loginBtn);

					if (TextUtils.isEmpty(userName)) {
						UIUtils.showToast("手机号不能为空！");
					} else {
						userPwd = pwdEt.getText().toString().trim();
						valiCode = valiCodeEt.getText().toString().trim();
						if (!islogin_pwd) {// 密码登录
							if (TextUtils.isEmpty(userPwd)) {
								UIUtils.showToast("密码不能为空！");
								return;
							}
						} else {// 短信登录
							if (TextUtils.isEmpty(valiCode)) {
								UIUtils.showToast("短信验证码不能为空！");
								return;
							}
						}
						if (flag2){
							UIUtils.showToast("请阅读并同意用户条款");
							return;
						}

						// SMS mode posts directly. Password mode needs the key, which is fetched
						// once and then reused from the static RsaKey field for later attempts in
						// the same process.
						if (islogin_pwd){
							httpLogin_sms();
						}else {
							//1、首先查看本地有没有密钥
							if (RsaKey.PARAMS_PUBLIC_KEY.length()>1){
								//1、有，直接登录
								showLoadingDialog();
								// httpLogin2 never opens the loading dialog, yet both of its
								// callbacks close it, so it must be shown here; get_key opens its
								// own.
								httpLogin2(RsaKey.PARAMS_PUBLIC_KEY);
							}else {//没有，去拿key
								get_key(LoginActivity.this);
							}
						}
					}
					break;
				// The phone is required because the code is sent to it; no request is made without
				// one.
				case R.id.btn_regist_short_msg:
					String userPhone = userNameEt.getText().toString().trim();
					if (TextUtils.isEmpty(userPhone)) {
						UIUtils.showToast("手机号不能为空！");
						return;
					}

					// Empties the code field before requesting, so a code from an earlier request
					// is not submitted with the new one.
					valiCodeEt.setText("");
					ValidateCodeTask(userPhone);
					break;
				// The same text view serves as forgot-password in password mode and as quick
				// registration in SMS mode; the mode toggle below swaps its label to match.
				case R.id.tv_forget:
					if (!islogin_pwd){
						Intent forget = new Intent(LoginActivity.this, ForgetActivity.class);
						startActivity(forget);
					}else {//短信注册
						intent = new Intent(LoginActivity.this, RegistActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.tv_regist:
					intent = new Intent(LoginActivity.this, RegistActivity.class);
					startActivity(intent);
					break;
				// The checkbox image's selected state always equals flag2. The toast repeats
				// whenever the toggle leaves the user not agreed.
				case R.id.layout_agree:
					flag2=!flag2;
					agree_rules.setSelected(flag2);
					if (flag2) {
						UIUtils.showToast("请阅读并同意用户条款");
					}
					break;
				case R.id.ll_login_other:
					// Switching modes swaps the visible input block, relabels the title and the
					// toggle, and recomputes the button color for the new mode's fields, since the
					// text watchers only run on edits.
					islogin_pwd = !islogin_pwd;
					if (islogin_pwd){//短信登录
						short_msg.setVisibility(View.VISIBLE);
						login_pwd.setVisibility(View.GONE);
						login_other1.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.mima_login));
						if (userNameEt.getText().length() > 0
								&& valiCodeEt.getText().length() > 0) {
							loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
									R.drawable.commit_shapegolden_25));
						} else {
							loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
									R.drawable.commit_shapegolden_gray_23));
						}
						login_name.setText("密码登录");
						midle_title.setText("短信登录");
						head_info.setVisibility(View.VISIBLE);
						forgetTv.setText("快速注册");
						tv_mid.setVisibility(View.GONE);
						registTv.setVisibility(View.GONE);
						forgetTv.setVisibility(View.VISIBLE);
					}else {
						tv_mid.setVisibility(View.INVISIBLE);
						head_info.setVisibility(View.INVISIBLE);
						if (userNameEt.getText().length() > 0
								&& pwdEt.getText().length() > 0) {
							loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
									R.drawable.commit_shapegolden_25));
						} else {
							loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
									R.drawable.commit_shapegolden_gray_23));
						}
						login_pwd.setVisibility(View.VISIBLE);
						short_msg.setVisibility(View.GONE);
						login_other1.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.duanxin_login));
						login_name.setText("短信登录");
						midle_title.setText("账户登录");
						forgetTv.setText("忘记密码");
						registTv.setVisibility(View.VISIBLE);
						forgetTv.setVisibility(View.VISIBLE);

					}
					break;
				case R.id.ll_login_wx:
					// Without agreement the agreement row plays the shake animation and no request
					// is sent.
					if (flag2){
						Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.anim_doudong);//加载动画资源文件
						agree.startAnimation(shake); //给组件播放动画效果
						UIUtils.showToast("请阅读并同意用户条款");
						return;
					}
					// The page extra is copied into a shared static so code outside this activity
					// can read it.
					PublicResources.pagefrom = pagefrom;
					api = WXAPIFactory.createWXAPI(ACTIVITY, "YOUR_WECHAT_APP_ID",true);

					// 将该app注册到微信
					registerReceiver(new BroadcastReceiver() {

						@Override
						public void onReceive(Context context, Intent intent) {
							// 将该app注册到微信
							api.registerApp("YOUR_WECHAT_APP_ID");
						}
					}, new IntentFilter(
							"com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

					// Sends an authorization request asking for the user-info scope; progress is
					// reported back through the listener set below.
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo";
					api.sendReq(req);

					// The listener reacts to two messages: one opens the loading dialog and the
					// other closes it. Any other message, and failed, do nothing.
					WXEntryActivity.setOnChuanzhiListener(new WXEntryActivity.Mydate() {

						@Override
						public void success(String msg) throws IOException {
							if (msg.equals("开始")){
								showLoadingDialog();
							}if (msg.equals("结束")){
								dismissLoadingDialog();
							}
						}

						@Override
						public void failed(IOException e) {
						}
					});
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Sets up the status bar, records device details, reads the phone and page extras, then builds
	 * the views. The extras must be read before initview, because the init call inside it fills
	 * the name field from phone.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_login2);
		ImmersionBar.with(this)
				.statusBarColor(R.color.white)
				.keyboardEnable(true)
				.autoStatusBarDarkModeEnable(true, 0.2f)
				.init();

		ActivityB = LoginActivity.this;
		// Full-screen dialog kept for the customer-service link, which hands it to
		// Requester.showDialog3.
		dialog = new AlertDialog.Builder(LoginActivity.this,
				R.style.Dialog_Fullscreen).create();

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String deviceId = NetVisitor.getDeviceId(this);
		String modelName = Build.MODEL;
		release = Build.VERSION.RELEASE;
		sdk = Build.DISPLAY;
		brand2 = Build.BRAND;

		// Example: brand X, model Y, release 12 and display Z give "X Y--12-Z".
		model = brand2 + " " + modelName + "--" + release + "-" + sdk;
		// Stored in PublicResources statics so other classes can read them without this activity.
		PublicResources.DEVICE_ID = deviceId;
		PublicResources.MODEL = model;

		phone = getIntent().getStringExtra("phone");
		pagefrom = getIntent().getStringExtra("page");

		initview();
		init();
	}


	@Override
	public void onPause() {
		super.onPause();

		InputTools.HideKeyboard(loginBtn);
	}

	@Override
	protected void onDestroy() {
		// Compared by identity, so a newer instance that has already taken ActivityB keeps it when
		// an older one is destroyed.
		if (ActivityB == this) {
			ActivityB = null;
		}
		super.onDestroy();
	}

	/**
	 * Parses the account list cached as JSON under accinfo in the acc_info preferences and finds
	 * the first entry whose phone equals uu. The return value, and the gestlock flag written to
	 * Gestlock, both say whether that entry has a gesture lock password. With no cached list, an
	 * empty list or no matching phone, it returns false and leaves Gestlock untouched.
	 */
	public boolean getDataList3(String uu) {

		SharedPreferences sharedPref = getSharedPreferences("acc_info",
				MODE_PRIVATE);
		String accinfo = sharedPref.getString("accinfo", null);
		if (accinfo != null) {
			Gson gson = new Gson();
			alterSamples = gson.fromJson(accinfo,
					new TypeToken<List<AccountInfoBean>>() {
					}.getType());

			if (alterSamples.size() > 0) {

				for (int i = 0; i <= alterSamples.size() - 1; i++) {
					if (alterSamples.get(i).getPhone().equals(uu)) {
						if (alterSamples.get(i).getLockpwd() != null) {
							SharedPreferences share = getSharedPreferences(
									"Gestlock", MODE_PRIVATE);
                            SharedPreferences.Editor edit = share.edit();
                            edit.putBoolean("gestlock", true);
                            // commit writes synchronously, so the flag is stored before the caller
                            // starts the next screen.
                            edit.commit();
                            return true;
						} else {
							SharedPreferences share = getSharedPreferences(
									"Gestlock", MODE_PRIVATE);
                            SharedPreferences.Editor edit = share.edit();
                            edit.putBoolean("gestlock", false);
                            edit.commit();
                            return false;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Binds views and listeners, builds the agreement links and the three text watchers, and loads
	 * the saved account names.
	 */
	private void initview() {
		/**
		 * 加载箭头动画
		 */
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.show_animal);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		operatingAnim.setFillAfter(true);

		operatingAnim2 = AnimationUtils.loadAnimation(this,
				R.anim.iam_animal);
		LinearInterpolator lin2 = new LinearInterpolator();
		operatingAnim2.setInterpolator(lin2);
		operatingAnim2.setFillAfter(true);
		mImageView = findViewById(R.id.ll_show);
		LinearLayout ivtop = findViewById(R.id.iv_login_top);
		LinearLayout.LayoutParams top = (LinearLayout.LayoutParams) ivtop
				.getLayoutParams();
		// Offsets the top block by PublicResources.TOPH. The params object is edited in place,
		// which takes effect because this runs before the first layout pass.
		top.setMargins(0, PublicResources.TOPH, 0, 0);
		scv = findViewById(R.id.scr);
		imageView = findViewById(R.id.show);
		mImageView.setOnClickListener(this);

		userNameEt = findViewById(R.id.et_login_user);
		pwdEt = findViewById(R.id.et_login_pwd);
		cancer = findViewById(R.id.ll_cancer);

		registTv = findViewById(R.id.tv_regist);
		forgetTv = findViewById(R.id.tv_forget);

		loginBtn = findViewById(R.id.btn_login);

		login_other = findViewById(R.id.ll_login_other);
		LinearLayout login_wx = findViewById(R.id.ll_login_wx);
		login_wx.setOnClickListener(clickHandler);
		qqlogin = findViewById(R.id.tv_qqlogin);

		login_other.setOnClickListener(clickHandler);
		qqlogin.setOnClickListener(clickHandler);
		mListView = findViewById(R.id.tv_bc);
		line = findViewById(R.id.line4);

		midle_title = findViewById(R.id.tv_head_midle_title);
		head_info = findViewById(R.id.tv_head_info);
		tv_mid = findViewById(R.id.tv_mid);
		login_name = findViewById(R.id.tv_login_name);
		login_other1 = findViewById(R.id.iv_login_other);
		loginBtn.setOnClickListener(clickHandler);
		forgetTv.setOnClickListener(clickHandler);
		cancer.setOnClickListener(clickHandler);
		registTv.setOnClickListener(clickHandler);
		clear = findViewById(R.id.ll_show3);
		clear2 = findViewById(R.id.ll_show4);
		clear.setOnClickListener(clickHandler);
		clear2.setOnClickListener(clickHandler);
		viewLL = findViewById(R.id.longview1);
		view1 = viewLL.findViewById(R.id.view_vv);
		view2 = findViewById(R.id.longview2);
		view2 = view2.findViewById(R.id.view_vv);

		TextView tv_tip_use_rules = findViewById(R.id.tv_agree_tip_use_rule);
		// Span ends are exclusive. Over this 20-character text, the range 7 to 13 covers
		// characters 7 through 12, the first bracketed title. The range 14 to 20 covers characters
		// 14 through 19, the second one. Changing the text means recounting both ranges.
		SpannableStringBuilder builder = new SpannableStringBuilder("我已阅读并同意《用户协议》和《隐私政策》");
		// Opens the privacy-policy page in CommonWebViewActivity2, with the app version name
		// appended as a query value.
		builder.setSpan(new NoLineCllikcSpan(this, R.color.home_green) {
			@Override
			public void onClick(View view) {
				/**
				 * 隐私政策
				 */
				String url2 = "https://info.acmetrade.example/secret-agreement?from=2"
						+ "&version=" + PackageUtlis.getVersionName(LoginActivity.this.getApplicationContext());
				Intent intent = new Intent(LoginActivity.this, CommonWebViewActivity2.class);
				intent.putExtra("url", url2);
				intent.putExtra("title", "隐私政策");
				LoginActivity.this.startActivity(intent);

			}
		}, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Opens the user-agreement page the same way as the span above.
		builder.setSpan(new NoLineCllikcSpan(this, R.color.home_green) {
			@Override
			public void onClick(View view) {
				/**
				 * 用户协议
				 */
				String url = "https://info.acmetrade.example/vip?from=2" + "&version=" + PackageUtlis.getVersionName(LoginActivity.this.getApplicationContext());
				Intent intent = new Intent(LoginActivity.this, CommonWebViewActivity2.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "用户协议");
				LoginActivity.this.startActivity(intent);
			}
		}, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_tip_use_rules.setHighlightColor(ContextCompat.getColor(this,R.color.white));//点击后背景颜色
		tv_tip_use_rules.setText(builder);
		// Without LinkMovementMethod the TextView would not route taps to the clickable spans.
		tv_tip_use_rules.setMovementMethod(LinkMovementMethod.getInstance());

		agree = findViewById(R.id.layout_agree);
		agree_rules = findViewById(R.id.cb_agree_rules);
		// The initial checkbox state mirrors flag2, which starts true.
		agree_rules.setSelected(flag2);
		agree.setOnClickListener(clickHandler);


		TextView tv_kefu = findViewById(R.id.tv_kefu);
		tv_kefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Requester.showDialog3(LoginActivity.this, dialog);
			}
		});
		List<String> mList = new ArrayList<String>();
		headlogo = findViewById(R.id.iv_account_info);
		sharedPreferences = getSharedPreferences("headimg", 0);
		// Gold only in password mode with both name and password filled. In SMS mode any name edit
		// greys the button until the code field changes, the mode is toggled or onResume runs. The
		// clear icon shows whenever the name is not empty.
		userNameEt.addTextChangedListener(new TextWatcher() {
			private String head;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (userNameEt.getText().length() > 0
						&& pwdEt.getText().length() > 0 && !islogin_pwd) {
						loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
								R.drawable.commit_shapegolden_25));

				} else {
					loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
							R.drawable.commit_shapegolden_gray_23));
				}

				if (userNameEt.getText().toString() == null
						|| userNameEt.getText().toString().equals("")) {
					clear.setVisibility(View.GONE);
				} else {
					clear.setVisibility(View.VISIBLE);
				}
			}
		});
		// Recomputes gold from name and password alone, without reading islogin_pwd; the clear
		// icon follows whether the password is empty.
		pwdEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (userNameEt.getText().length() > 0
						&& pwdEt.getText().length() > 0) {
					loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
							R.drawable.commit_shapegolden_25));
				} else {
					loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
							R.drawable.commit_shapegolden_gray_23));
				}
				if (pwdEt.getText().toString() == null
						|| pwdEt.getText().toString().equals("")) {
					clear2.setVisibility(View.GONE);
				} else {
					clear2.setVisibility(View.VISIBLE);
				}
			}
		});
		// Called once every view touched by a name change is bound: setting the name fires the
		// name watcher, which reads pwdEt, loginBtn and clear.
		init();
		shoewPSD = findViewById(R.id.show_psd1);
		showPSD = findViewById(R.id.show2);
		showPSD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pwShow();

			}
		});

		login_pwd = findViewById(R.id.ll_login_pwd);
		short_msg = findViewById(R.id.ll_short_msgs);
		valiCodeEt = findViewById(R.id.et_regest_shortmsg);
		btnVerifyCode = findViewById(R.id.btn_regist_short_msg);
		btnVerifyCode.setOnClickListener(clickHandler);

		shortclear = findViewById(R.id.ll_short_msg);
		if (valiCodeEt==null){
			shortclear.setVisibility(View.GONE);
		}

		shortclear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				valiCodeEt.setText("");
			}
		});

		// Gold only in SMS mode with both name and code filled; the clear icon follows whether the
		// code is empty.
		valiCodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (userNameEt.getText().length() > 0
						&& valiCodeEt.getText().length() > 0 && islogin_pwd) {
					loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
							R.drawable.commit_shapegolden_25));
				} else {
					loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
							R.drawable.commit_shapegolden_gray_23));
				}

				if (valiCodeEt.getText().toString() == null
						|| valiCodeEt.getText().toString().equals("")) {
					shortclear.setVisibility(View.GONE);
				} else {
					shortclear.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Compares the full input type with the text-password combination. A match switches to plain
	 * text; any other type, including plain text, becomes the password type. flag is flipped on
	 * every call whatever the input type was.
	 */
	private void pwShow() {
		flag=!flag;
		showPSD.setSelected(flag);

		if (pwdEt.getInputType() == (InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD)) {

            pwdEt.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
			pwdEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	/**
	 * Each return to the foreground recomputes the button color for the current mode, using the
	 * same rules as the mode toggle.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		InputTools.HideKeyboard(loginBtn);

		if (islogin_pwd) {
			if (userNameEt.getText().length() > 0
					&& valiCodeEt.getText().length() > 0) {
				loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
						R.drawable.commit_shapegolden_25));
			} else {
				loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
						R.drawable.commit_shapegolden_gray_23));
			}
		} else {
			if (userNameEt.getText().length() > 0
					&& pwdEt.getText().length() > 0) {
				loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
						R.drawable.commit_shapegolden_25));
			} else {
				loginBtn.setBackground(ContextCompat.getDrawable(LoginActivity.this,
						R.drawable.commit_shapegolden_gray_23));
			}
		}

	}

	/**
	 * Reads the serialized name list from account.obj and fills the name field, preferring the
	 * phone extra over the most recent saved name. A failure while opening or reading, such as the
	 * file not existing yet, is caught and printed; mList keeps its previous value and the name
	 * field is not set.
	 */
	private void init() {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput("account.obj");
			if (fis != null) {
				ois = new ObjectInputStream(fis);
				// The cast only checks that the object is an ArrayList; any other object falls
				// into the catch.
				mList = (ArrayList<String>) ois.readObject();
			}
			if (phone != null) {
				userNameEt.setText(phone);
			} else {
				if (mList.size() > 0) {
					userNameEt.setText(mList.get(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				ois = null;
			}
		}
	}

	/**
	 * Asks the server to send a login code to the given phone, with action smslogin. The dialog
	 * opened here is closed in both callbacks; a null or non-1 response only closes it.
	 */
	private void ValidateCodeTask(final String sMobilePhone) {
		showLoadingDialog();
		Map<String, String> dataParams = new HashMap<>();
		dataParams.put("phone", sMobilePhone);
		dataParams.put("action", "smslogin");
		NetVisitor.getInstance2(dataParams, LoginActivity.this,
				getApplication(),
				"https://member-api.acmetrade.example/m1/common/sendSms",
				"m1", "m1", new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject object) throws IOException {
						dismissLoadingDialog();

						if (object!=null){
							// toString yields "1" only for a JSON number 1, since a JSON string
							// keeps its quotes.
							if (object.get("code").toString().equals("1")){
								// The countdown runs on the request button itself.
								CountTimerUtil timerUtil = new CountTimerUtil(btnVerifyCode);
								timerUtil.doCountDown();
								UIUtils.showToast("请注意查收短信");
							}
						}

					}

					@Override
					public void failed(IOException e) {
						dismissLoadingDialog();
					}
				});

	}


	//获取key
	public void get_key(final BaseActivity2 zijinDate_chooseActivity) {
		// Fetches the key for password login. The data field is Base64 text that decodes to the
		// key string; that string is Base64 again and is decoded a second time in httpLogin2
		// before RSAUtils.getPublicKey. The key is cached in RsaKey before login starts, so later
		// attempts skip this request. On that path the dialog stays open and httpLogin2's
		// callbacks close it.
		showLoadingDialog();
		final Map<String, String> dataParams = new HashMap<>();
		NetVisitor.getInstance_java2(dataParams, zijinDate_chooseActivity,
				zijinDate_chooseActivity.getApplication(),
				"https://member-api-j.acmetrade.example/api/v1/user/getkey",
				"m1", "TRANSACTION", new NetVisitor.MyNetCall2() {
					private JsonArray array;
					private CaptilBean actBean;

					@Override
					public void success(JsonObject object)
							throws IOException {
						if (object!=null){
							if (object.get("code").getAsString().equals("1")){
								if (!object.get("data").isJsonNull()){
									byte[] bytes = Base64.decode(object.get("data").getAsString());
									try {
										RsaKey.PARAMS_PUBLIC_KEY=new String(bytes,"UTF-8");
										httpLogin2(RsaKey.PARAMS_PUBLIC_KEY);
										return;
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}
						}
						// Without a key no login request follows, so the dialog closes here.
						zijinDate_chooseActivity.dismissLoadingDialog();
					}

					@Override
					public void failed(IOException e) {
						zijinDate_chooseActivity.dismissLoadingDialog();
					}
				});
	}


	/**
	 * Serializes mobile and password to JSON with Gson, encrypts those bytes with the key decoded
	 * from key, and posts the Base64 ciphertext as the single params field. If decoding or
	 * encryption throws, the exception is printed and the request still goes out with no params
	 * entry.
	 */
	private void httpLogin2(String key) {

		try {
			Map<String, String> dataParams = new HashMap<String, String>();
			Map<String, String> paramss = new HashMap<String, String>();
			String userName = userNameEt.getText().toString().trim();
			String userPwd = pwdEt.getText().toString().trim();
			paramss.put("password", userPwd);
			paramss.put("mobile", userName);
			String user_inf= new Gson().toJson(paramss);

			Log.i("Acmetrade", "onNext  value=" + key);
			String result = null;
			try {
				byte[] decode1 = Base64.decode(key);
				byte[] decryptByPublicKey = RSAUtils.encryptData(user_inf.getBytes(), RSAUtils.getPublicKey(decode1));
				String authcode1 = Base64.encode(decryptByPublicKey);
				result=authcode1;
				dataParams.put("params", result);
				Log.i("Acmetrade", "onNext  params encrypted");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}  catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			NetVisitor.getInstance_java2(dataParams, LoginActivity.this,
					getApplication(),
					"https://member-api-j.acmetrade.example/api/v1/user/login",
					"m1", "m1", new NetVisitor.MyNetCall2() {

						@Override
						public void success(JsonObject object) throws IOException {
							dismissLoadingDialog();

							// A null response only relabels the button with a retry prompt.
							if (object == null) {
								loginBtn.setText("再试一次");
								return;
							} else {
								if (object != null) {
									// The authorization value is stored before the code check, so
									// it is kept whatever code follows.
									if (object.has("authorization")){
										GlobalApplication.TOKEN=object.get("authorization").toString();
										Log.i("update", "token1 received");
									}
									ObjectOutputStream oos = null;
									String ss = userNameEt.getText().toString().trim();
									// Runs for every non-null response, before the code is
									// checked. The name is first removed, then put at the front,
									// and the list is cut to three. Example: [A, B, C] with login
									// D becomes [D, A, B, C] and index 3 is dropped, giving [D, A,
									// B]; logging in B instead gives [B, A, C].
									if (!TextUtils.isEmpty(ss)) {
										// 登录成功的用户名保存在list中
										mList.remove(ss);
										mList.add(0, ss);
										if (mList.size() > 3) {
											mList.remove(3);
										}
										// 登录成功的用户名保存在文件account.obj中
										try {
											// MODE_PRIVATE replaces the file's contents, so each
											// save writes the whole current list.
											FileOutputStream fos = openFileOutput(
												"account.obj", MODE_PRIVATE);
											if (fos != null) {
												oos = new ObjectOutputStream(fos);
												oos.writeObject(mList);
											}
										} catch (Exception e) {
										} finally {
											if (oos != null) {
												try {
													oos.close();
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										}
									}
									// On code 1 the shared refresh flags are raised and INOFDATE
									// cleared. Then getDataList3 updates Gestlock and the phone is
									// saved under login_phone, both before navigation.
									if (object.get("code").getAsString().equals("1")) {
										PublicResources.ISEXIT_PROJECT = true;
										PublicResources.ISEXIT_PROJECT2 = true;
										PublicResources.INOFDATE = null;
										PublicResources.LOGIN_SUCCESS = true;

										PublicResources.MYISREFRESH2 = true;
										PublicResources.MYISREFRESH = true;
										PublicResources.FINDISREFRESH = true;

										PublicResources.ISEXIT_HOME = true;
										PublicResources.REGIST_FIRST = "";

										PublicResources.ISEXIT_QIUGOU = true;

										boolean b = getDataList3(userNameEt.getText().toString().trim());
										SharedPreferences login = getSharedPreferences(
												"login_phone", MODE_PRIVATE);
										SharedPreferences.Editor login_edit = login.edit();
										login_edit.putString("phone", userNameEt
												.getText().toString().trim());
										login_edit.commit();
										// For shop the screen just closes and returns to the
										// caller. Otherwise an account with a stored gesture
										// password goes to MainTabActivity2 with id 3, and one
										// without goes to CreateGestureActivity.
										if (pagefrom!=null && pagefrom.equals("shop")){
											LoginActivity.this
													.finish();
										}else {
											if (b) {

												Intent mainlogin = new Intent(LoginActivity.this,
														 MainTabActivity2.class);
												Bundle bundle = new Bundle();
												bundle.putInt("id", 3);
												mainlogin.putExtras(bundle);
												mainlogin.putExtra("login", PublicResources.LOGIN_STATUS);
												PublicResources.LOGIN = "普通";
												startActivity(mainlogin);
												LoginActivity.this.finish();

											} else {

												Intent child = new Intent(
														LoginActivity.this,
														CreateGestureActivity.class);
												// The id passed to CreateGestureActivity depends on
												// the page extra: main, off and token pass through,
												// changs becomes main, and other values add no id.
												// The phone extra is forwarded when present.
												if (pagefrom != null
														&& pagefrom.equals("main")) {
													child.putExtra("id", pagefrom);
												}
												if (pagefrom != null
														&& pagefrom.equals("changs")) {
													child.putExtra("id", "main");
												}
												if (pagefrom != null
														&& pagefrom.equals("off")) {
													child.putExtra("id", pagefrom);
												}
												if (pagefrom != null
														&& pagefrom.equals("token")) {
													child.putExtra("id", "token");
												}
												if (pagefrom != null
														&& pagefrom.equals("shop")) {
													child.putExtra("id", "shop");
												}
												if (phone != null) {

													child.putExtra("phone", phone);
												}
												startActivity(child);
												LoginActivity.this
														.finish();
											}
										}
									}else {
										// Any other code shows the server's msg field as a toast,
										// and the screen stays open.
										UIUtils.showToast(object.get("msg").getAsString());
									}
								}
							}
						}

						@Override
						public void failed(IOException e) {
							dismissLoadingDialog();
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * Posts mobile, the password field, the SMS code and type 2 as plain form fields, opening the
	 * dialog itself. Its response handling matches httpLogin2, except that the token comes from a
	 * token field and the code is compared through toString, which matches only a JSON number 1.
	 */
	private void httpLogin_sms() {

		try {
			showLoadingDialog();
			Map<String, String> dataParams = new HashMap<String, String>();
			String userName = userNameEt.getText().toString().trim();
			String userPwd = pwdEt.getText().toString().trim();
			dataParams.put("mobile", userName);
			dataParams.put("password", userPwd);
			dataParams.put("code", valiCodeEt.getText().toString().trim());
			dataParams.put("type", "2");

			NetVisitor.getInstance2(dataParams, LoginActivity.this,
					getApplication(),
					"https://member-api.acmetrade.example/m1/auth/login",
					"m1", "m1", new NetVisitor.MyNetCall2() {

						@Override
						public void success(JsonObject object) throws IOException {
							dismissLoadingDialog();

							if (object == null) {
								loginBtn.setText("再试一次");
								return;
							} else {
								if (object != null) {
									if (object.has("token")){
										GlobalApplication.TOKEN=object.get("token").toString();
										Log.i("update", "token1 received");
									}
									ObjectOutputStream oos = null;
									String ss = userNameEt.getText().toString().trim();
									if (!TextUtils.isEmpty(ss)) {
										// 登录成功的用户名保存在list中
										mList.remove(ss);
										mList.add(0, ss);
										if (mList.size() > 3) {
											mList.remove(3);
										}
										// 登录成功的用户名保存在文件account.obj中
										try {
											FileOutputStream fos = openFileOutput(
												"account.obj", MODE_PRIVATE);
											if (fos != null) {
												oos = new ObjectOutputStream(fos);
												oos.writeObject(mList);
											}
										} catch (Exception e) {
										} finally {
											if (oos != null) {
												try {
													oos.close();
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										}
									}

									if (object.get("code").toString().equals("1")) {
										PublicResources.ISEXIT_PROJECT = true;
										PublicResources.ISEXIT_PROJECT2 = true;
										PublicResources.INOFDATE = null;
										PublicResources.LOGIN_SUCCESS = true;

										PublicResources.MYISREFRESH2 = true;
										PublicResources.MYISREFRESH = true;
										PublicResources.FINDISREFRESH = true;

										PublicResources.ISEXIT_HOME = true;
										PublicResources.REGIST_FIRST = "";

										PublicResources.ISEXIT_QIUGOU = true;

										boolean b = getDataList3(userNameEt.getText().toString().trim());
										SharedPreferences login = getSharedPreferences(
												"login_phone", MODE_PRIVATE);
										SharedPreferences.Editor login_edit = login.edit();
										login_edit.putString("phone", userNameEt
												.getText().toString().trim());
										login_edit.commit();
										if (pagefrom!=null && pagefrom.equals("shop")){
											LoginActivity.this
													.finish();
										}else {
											if (b) {

												Intent mainlogin = new Intent(LoginActivity.this,
														 MainTabActivity2.class);
												Bundle bundle = new Bundle();
												bundle.putInt("id", 3);
												mainlogin.putExtras(bundle);
												mainlogin.putExtra("login", PublicResources.LOGIN_STATUS);
												PublicResources.LOGIN = "普通";
												startActivity(mainlogin);
												LoginActivity.this.finish();

											} else {

												Intent child = new Intent(
														LoginActivity.this,
														CreateGestureActivity.class);
												if (pagefrom != null
														&& pagefrom.equals("main")) {
													child.putExtra("id", pagefrom);
												}
												if (pagefrom != null
														&& pagefrom.equals("changs")) {
													child.putExtra("id", "main");
												}
												if (pagefrom != null
														&& pagefrom.equals("off")) {
													child.putExtra("id", pagefrom);
												}
												if (pagefrom != null
														&& pagefrom.equals("token")) {

													child.putExtra("id", "token");
												}
												if (pagefrom != null
														&& pagefrom.equals("shop")) {

													child.putExtra("id", "shop");
												}
												if (phone != null) {

													child.putExtra("phone", phone);
												}
												startActivity(child);
												LoginActivity.this
														.finish();
											}
										}
									}else {
										UIUtils.showToast(object.get("msg").getAsString());
									}
								}
							}
						}

						@Override
						public void failed(IOException e) {
							dismissLoadingDialog();
						}
					});
		} catch (Exception e) {
		}
	}


	/**
	 * Any popup dismissal marks the account list as collapsed.
	 */
	@Override
	public void onDismiss() {
		mShowing = false;
	}

	/**
	 * Puts the picked name into the name field and collapses the list the same way a second arrow
	 * tap does. position indexes mList because the adapter was built over that same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		userNameEt.setText(mList.get(position));
		mListView.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		mShowing = false;
		imageView.startAnimation(operatingAnim2);
		scv.smoothScrollTo(0, 0);
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * Handles only the arrow row. The first tap while there are saved names builds the adapter;
	 * each tap then toggles the list and the divider and plays the matching arrow animation. With
	 * no saved names the list still toggles, but it has no adapter.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_show:
			if (mList != null && mList.size() > 0 && !mInit) {
				mInit = true;
				initPopup();
			}
			if (mListView != null) {
				if (!mShowing) {
					mListView.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					mShowing = true;
					imageView.startAnimation(operatingAnim);
				} else {

					scv.smoothScrollTo(0, 0);

					mListView.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					mShowing = false;
					imageView.startAnimation(operatingAnim2);
				}
			}
			break;
		}
	}

	private void initPopup() {
		// The adapter is built over the mList object current at this moment, so
		// notifyDataSetChanged reflects changes made to that same object.
		mAdapter=new LoginAdapter(mList,this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Consumes every back-key down event with the same rule as the cancel control; other keys go
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (pagefrom != null && pagefrom.equals("token")) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					UIUtils.showToast("再按一次退出示例交易");
					mExitTime = System.currentTimeMillis();
				} else {

					GlobalApplication.getInstance().exit();
				}

			}else if (pagefrom != null && pagefrom.equals("off")) {
				Intent off = new Intent(LoginActivity.this,
						MainTabActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", 1);
				PublicResources.ACOUNT_INFO_SHOUSHI = true;
				PublicResources.MYISREFRESH = true;
				PublicResources.ISEXIT_PROJECT2 = true;
				PublicResources.ISEXIT_HOME = true;
				PublicResources.ISEXIT_PROJECT = true;
				PublicResources.LOGIN = "普通";

				off.putExtra("login", PublicResources.LOGIN);
				off.putExtras(bundle);
				startActivity(off);
				LoginActivity.this.finish();
			} else if (pagefrom != null && pagefrom.equals("main")) {
				Intent mainlogin = new Intent(LoginActivity.this,
						MainTabActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", 1);
				PublicResources.ACOUNT_INFO_SHOUSHI = true;
				PublicResources.MYISREFRESH = true;
				PublicResources.ISEXIT_PROJECT2 = true;
				PublicResources.ISEXIT_HOME = true;
				PublicResources.ISEXIT_PROJECT = true;
				PublicResources.LOGIN = "普通";
				mainlogin.putExtra("login", PublicResources.LOGIN);
				mainlogin.putExtras(bundle);
				startActivity(mainlogin);
				LoginActivity.this.finish();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
