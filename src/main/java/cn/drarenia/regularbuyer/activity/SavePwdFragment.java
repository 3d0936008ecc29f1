/*
 * Shows the account-and-security menu, a column of reusable rows that each have a title and a
 * status label. One shared click listener sends taps to the real-name, wallet sign-up, bank card,
 * contract, phone, password and gesture-lock screens. The status fields that the listener reads
 * come from three places: intent extras in onCreate, static PublicResources values, and network
 * callbacks (getdate from initview, getdate2 on every resume), which overwrite them. Turning off
 * or changing the gesture lock goes through GestureLoginActivity, and a result of 1 makes tosure3
 * clear the stored lock for the current account. initview must run before onResume because
 * onResume uses togBtn and chang_pwd.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.realname.ChecksuningPersonaFragment;
import cn.drarenia.regularbuyer.activity.realname.SuningzijingFragment;
import cn.drarenia.regularbuyer.bank.ChoosebankcardFragment;
import cn.drarenia.regularbuyer.bank.MoreMoreActivity;
import cn.drarenia.regularbuyer.bank.MoreMoreWebViewFragment;
import cn.drarenia.regularbuyer.bank.OpensuningFinishActivity;
import cn.drarenia.regularbuyer.bank.Suning_ZijinDateActivity;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.realname.RB_ZijinChooseActivity;
import cn.drarenia.regularbuyer.realname.RealNameFragment;
import cn.drarenia.regularbuyer.realname.RealName_JoinActivity;
import cn.drarenia.regularbuyer.realname.RealnamDateActivity;
import cn.drarenia.regularbuyer.realname.RealnameChooseActivity;
import cn.drarenia.regularbuyer.realname.RealnameResultActivity;
import cn.drarenia.regularbuyer.realname.WebViewActivity;
import cn.drarenia.regularbuyer.realname.ZijinChooseActivity;
import cn.drarenia.regularbuyer.realname.ZijinDateActivity;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账户与安全
 */
public class SavePwdFragment extends BaseActivity2 {
	private View realname;
	/**
	 * Each of these holds one row's status label, which initview sets and the callbacks relabel.
	 * The exception is icon, which initview points at three rows in turn and which ends on the
	 * changpay row's label.
	 */
	private TextView icon, text2, hetongicon2, zijinicon2, xieyiicon2,
			changicon2, realnameicon, bankicon, zijingicon, zijing_suningicon;
	private View zijing;
	private CheckBox togBtn;
	private Intent intent, inte;
	private View changphone_view, connphone_wx, chang_pwd;
	private Boolean haslock;// 是否手势密码
	/**
	 * Fullscreen-styled dialog created in onCreate and passed to PublicResources.getnext2 before
	 * the wallet and contract flows.
	 */
	private AlertDialog dialog;// 弹出框
	private SharedPreferences preferences2;
	/**
	 * Saved accounts parsed from the "accinfo" JSON in the "acc_info" preferences. onResume,
	 * tosure2, tosure3 and tosure4 each replace the whole list.
	 */
	ArrayList<AccountInfoBean> arrayList2 = new ArrayList<AccountInfoBean>();
	private View changpay;// 修改支付密码
	/**
	 * Indexes into arrayList2 found by the matching loops. They are fields, so when no entry
	 * matches, the value from an earlier search (or 0) is used.
	 */
	private int curr, curr2, accountIndex;
	boolean isnext;
	private String paypwd;
	/**
	 * One listener is shared by every row and the back button, and it dispatches on the tapped
	 * view's id.
	 */
	private View.OnClickListener itemClickHandler = new View.OnClickListener() {
		private String method;
		private String urlPost;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.chang_zhuxiao:// 注销
				intent = new Intent(SavePwdFragment.this,
						Un_RegistActivity.class);
				startActivity(intent);
				break;
			case R.id.connphone_zijing_suning:// 苏宁账户

				// When PublicResources.getnext2 returns false for this dialog and title, the tap
				// stops here.
				if (!PublicResources.getnext2(dialog, "开通苏宁账户", SavePwdFragment.this)) {
					break;
				}
				// A wallet already open goes straight to its details screen; the sign-up branches
				// below are used only otherwise.
				if (PublicResources.wallet_rb_is_open.equals("1")) {

					inte = new Intent(SavePwdFragment.this,
							Suning_ZijinDateActivity.class);
					inte.putExtra("user_type", PublicResources.user_type);
					inte.putExtra("come", paypwd);
					startActivity(inte);

				} else {
					// For user_type "1", the persona check screen opens whatever rb_bank_status
					// is.
					if (PublicResources.user_type != null
							&& PublicResources.user_type.equals("1")) {

						startActivity(new Intent(SavePwdFragment.this,
								ChecksuningPersonaFragment.class));
					} else {

						// An empty rb_bank_type, from the intent or from getdate2's rb_bank_info,
						// opens the choose screen. A null value falls through to the status check.
						if (rb_bank_type != null && rb_bank_type.equals("")) {

							inte = new Intent(SavePwdFragment.this,
									RB_ZijinChooseActivity.class);
							startActivity(inte);

						} else if (rb_bank_status == null) {
							break;
						} else {

							// Maps the derived status to a screen. For example, step "1" with
							// account_status "3" gives AUDIT and opens OpensuningFinishActivity;
							// SUCCESS and any other value open nothing.
							switch (rb_bank_status) {
							case "INIT":
								startActivity(new Intent(
										SavePwdFragment.this,
										ChecksuningPersonaFragment.class));
								break;
							case "REFUSED":
								startActivity(new Intent(SavePwdFragment.this,
										ChecksuningPersonaFragment.class));
								break;
							case "AUDIT":// 审核中
								startActivity(new Intent(SavePwdFragment.this,
										OpensuningFinishActivity.class));
								break;
							case "NEXT":
								startActivity(new Intent(SavePwdFragment.this,
										SuningzijingFragment.class));
								break;
							default:
								break;
							}
						}

					}
				}
				break;
			case R.id.connphone_zijing:// 通联账户

				if (!PublicResources.getnext2(dialog, "开通通联账户", SavePwdFragment.this)) {
					break;
				}
				// Any value other than "0" counts as opened. user_bank_type must be non-null here,
				// because switching on a null String throws NullPointerException.
				if (!PublicResources.wallet_yst_is_open.equals("0")) {
					// Cases "1", "2" and "3" all open ZijinDateActivity with the same extras, and
					// "0" opens nothing. The break after the switch keeps the sign-up code below
					// from running.
					switch (user_bank_type) {
					case "1":
						intent = new Intent(SavePwdFragment.this,
								ZijinDateActivity.class);
						intent.putExtra("come", "home");
						intent.putExtra("user_type", bank_type);
						startActivity(intent);
						break;
					case "2":
						intent = new Intent(SavePwdFragment.this,
								ZijinDateActivity.class);
						intent.putExtra("user_type", bank_type);
						intent.putExtra("come", "home");
						startActivity(intent);
						break;
					case "3":
						intent = new Intent(SavePwdFragment.this,
								ZijinDateActivity.class);
						intent.putExtra("come", "home");
						intent.putExtra("user_type", bank_type);
						startActivity(intent);
						break;
					case "0":

						break;
					default:
						break;
					}
					break;
				}

				// The wallet is not open: personal users go to the join screen as YST_PERSON.
				if (PublicResources.user_type != null
						&& PublicResources.user_type.equals("1")) {
					inte = new Intent(SavePwdFragment.this,
							RealName_JoinActivity.class);
					inte.putExtra("come", "home");
					inte.putExtra("bank_type", "YST_PERSON");
					startActivity(inte);
					break;
				} else {

					// "" opens the choose screen and "YST_PERSON" the personal join. Anything
					// else, null included, falls to the YST_COMPANY join.
					if (bank_type != null && bank_type.equals("")) {

						inte = new Intent(SavePwdFragment.this,
								ZijinChooseActivity.class);
					} else {

						if (bank_type != null
								&& bank_type.equals("YST_PERSON")) {
							inte = new Intent(SavePwdFragment.this,
									RealName_JoinActivity.class);
							inte.putExtra("come", "home");
							inte.putExtra("bank_type", "YST_PERSON");
						} else {
							inte = new Intent(SavePwdFragment.this,
									RealName_JoinActivity.class);
							inte.putExtra("come", "home");
							inte.putExtra("bank_type", "YST_COMPANY");
						}

					}
					startActivity(inte);

				}

				break;
			case R.id.connphone_realname:// 实名认证
				to_realname();
				break;
			case R.id.connphone_bank:// 银行卡
				intent = new Intent(SavePwdFragment.this,
						ChoosebankcardFragment.class);
				startActivity(intent);
				break;
			case R.id.changlogin_zijin:// 资金账户

				// getnext1 may itself start a sign-up screen; the details screen below opens only
				// when it returns true.
				if (!getnext1()) {
					break;
				}
				switch (user_bank_type) {
				case "1":
					intent = new Intent(SavePwdFragment.this,
							ZijinDateActivity.class);
					intent.putExtra("come", "home");
					intent.putExtra("user_type", bank_type);
					startActivity(intent);
					break;
				case "2":
					intent = new Intent(SavePwdFragment.this,
							ZijinDateActivity.class);
					intent.putExtra("user_type", bank_type);
					intent.putExtra("come", "home");
					startActivity(intent);
					break;
				case "3":
					intent = new Intent(SavePwdFragment.this,
							ZijinDateActivity.class);
					intent.putExtra("come", "home");
					intent.putExtra("user_type", bank_type);
					startActivity(intent);
					break;
				case "0":

					break;
				default:
					break;
				}

				break;
			case R.id.changphone_phone:// 变更绑定手机
				intent = new Intent(SavePwdFragment.this,
						ChangePhoneFragment.class);
				startActivity(intent);
				break;
			case R.id.changlogin_psd:// 登录密码
				intent = new Intent(SavePwdFragment.this,
						ChangePwdFragment.class);
				// Both extras carry the "is_password" flag from getdate2, which stays null until
				// the first response arrives.
				intent.putExtra("set_pwd", bind_paypwd);
				intent.putExtra("paypwd", bind_paypwd);
				startActivity(intent);
				break;
			case R.id.changlogin_hetong:// 电子合同
				if (!PublicResources.getnext2(dialog, "开通电子合同", SavePwdFragment.this)) {
					break;
				}
				// "1".equals tolerates a null ssq_status, so before getdate2 answers the tap opens
				// HeTongActivity.
				if ("1".equals(ssq_status)) {

					startActivity(new Intent(SavePwdFragment.this,
							HeTongFinishActivity.class));
				} else {
					startActivity(new Intent(SavePwdFragment.this,
							HeTongActivity.class));

				}
				break;
			case R.id.changlogin_xieyi:// 电子签约
				http();
				break;
			// This row has a listener but no action.
			case R.id.changpay_psd:// 支付密码
				break;
			case R.id.chang_pwd2:// 修改手势密码
				tosure4();
				break;
			case R.id.changpay_quxian:
				startActivity(new Intent(SavePwdFragment.this,
						SaveQuanXianFragment.class));
				break;
			// iv_head_back is the header's back container, wired to this same listener in
			// initview.
			case R.id.iv_head_back:
				finish();
				break;
			default:
				break;
			}
		}

		// Posts to urlPost with empty params and type as the request type. On code "1" it decodes
		// data into the static RealNameFragment.URL and postData, then opens WebViewActivity with
		// a comefrom extra chosen by type; any other type opens it without the extra.
		protected void getpay(String url, String type) {
			HashMap<String, String> params = new HashMap<String, String>();
			NetVisitor.getInstance2(params, SavePwdFragment.this,
					getApplication(), urlPost, "m1", type,
					new NetVisitor.MyNetCall2() {

						@Override
						public void success(JsonObject jsonObject)
								throws IOException {
							if (jsonObject != null) {
								if (jsonObject.get("code").getAsString()
										.equals("1")) {
									JsonObject json2 = RequestSender
											.decodeJsonStr(jsonObject
													.get("data").toString());
									RealNameFragment.URL = json2.get("url")
											.getAsString();
									RealNameFragment.postData = RequestSender
											.decodeRespAsBundle(json2.get("data")
													+ "");
									Log.i("data", RealNameFragment.URL
											+ "个人认证结果");
									Log.i("data", RealNameFragment.postData
											+ "个人认证结果");
									Intent intent = new Intent(SavePwdFragment.this,
											WebViewActivity.class);
									switch (type) {
									case "PAYPWDSET":// 设置通联支付密码
										intent.putExtra("comefrom", "YSTSETPAYPWD");
										break;
									case "PAYPWDRESET":// 重置通联支付密码
										intent.putExtra("comefrom", "YSTSETREPAYPWD");
										break;
									default:
										break;
									}
									startActivity(intent);
								}
							}
						}

						@Override
						public void failed(IOException e) {
						}
					});
		}
	};

	private String bind_paypwd;
	private String ssq_status, contract_status, user_bank_status,
			user_bank_type, bank_type, rb_bank_type, rb_bank_status;
	private String auth_status;
	private static final int REQUESTCODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_about_change);
		ImmersionBar.with(this).statusBarColor(R.color.white)
				.autoStatusBarDarkModeEnable(true, 0.2f).init();
		// The extra keys differ from the fields they fill, so keep them in step with the screens
		// that start this one.
		bank_type = getIntent().getStringExtra("user_type");
		user_bank_type = getIntent().getStringExtra("user_bank_type");
		rb_bank_type = getIntent().getStringExtra("rb_user_type");
		dialog = new AlertDialog.Builder(SavePwdFragment.this,
				R.style.Dialog_Fullscreen).create();
		initview();

	}

	@Override
	public void onResume() {
		super.onResume();
		preferences2 = getSharedPreferences("Gestlock", MODE_PRIVATE);
		haslock = preferences2.getBoolean("gestlock", false);
		Log.i("itcast", "lock返回" + haslock);
		Gson gson = new Gson();
		String accinfo = getSharedPreferences("acc_info", MODE_PRIVATE)
				.getString("accinfo", null);
		// When nothing is saved, the previous list (empty at first) is kept, and the block below
		// is skipped if it is empty.
		if (accinfo != null) {
			arrayList2 = gson.fromJson(accinfo,
					new TypeToken<List<AccountInfoBean>>() {
					}.getType());
		}
		if (arrayList2.size() > 0) {
			// Keeps the last account whose real id equals PublicResources.REAL_ID. getReal_id must
			// be non-null for each entry, since equals is called on it.
			for (int i = 0; i < arrayList2.size(); i++) {
				if (arrayList2.get(i).getReal_id()
						.equals(PublicResources.REAL_ID)) {
					accountIndex = i;
				}
			}
			// A stored lockpwd means the lock is on, so the toggle is checked and the
			// change-gesture row shown; without one, the row is hidden.
			if (arrayList2.get(accountIndex).getLockpwd() != null) {
				togBtn.setChecked(true);
				chang_pwd.setVisibility(View.VISIBLE);
			} else {
				togBtn.setChecked(false);
				chang_pwd.setVisibility(View.GONE);
			}

		}

		// The profile is fetched on each resume, so labels and the fields the click branches read
		// are refreshed.
		getdate2();
	}

	private void getdate2() {
		// Fetches the user profile. On success it replaces the status fields and relabels the
		// contract, fund, agreement, real-name and password rows; failures change nothing.
		HashMap<String, String> params = new HashMap<String, String>();
		NetVisitor.getInstance2(params, SavePwdFragment.this, getApplication(),
				"https://member-api.app.example/m3/account/getUserInfo", "m1", "m1",
				new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject jsonObject)
							throws IOException {
						if (jsonObject != null) {
							// toString() gives the JSON text, so this matches only a numeric code
							// 1. A string "1" prints with quotes and fails the test, unlike the
							// getAsString checks elsewhere.
							if (jsonObject.get("code").toString().equals("1")) {
								String json2 = jsonObject.get("data").toString();
								Log.i("center", json2);
								JsonObject decodeJsonStr = RequestSender
										.decodeJsonStr(json2);
								Log.i("center", decodeJsonStr.get("wallets")
										.toString());

								user_bank_type = RequestSender.getField(decodeJsonStr,
										"user_bank_type");
								user_bank_status = RequestSender.getField(decodeJsonStr,
										"user_bank_status");

								ssq_status = RequestSender.getField(decodeJsonStr,
										"ssq_status");// 电子合同
								if (ssq_status.equals("1")) {// 1：已开通 0：未开通

									hetongicon2.setText("已开通");
								} else {
									hetongicon2.setText("未开通");
								}
								if (user_bank_status.equals("1")) {// 1：已开通 0：未开通

									zijinicon2.setText("已开通");
								} else {
									zijinicon2.setText("未开通");
								}
								// contract_status and bank_type come from the nested user_bank
								// object, which is decoded separately.
								JsonObject decodeJsonStr2 = RequestSender
										.decodeJsonStr(decodeJsonStr
												.get("user_bank").toString());
								contract_status = RequestSender.getField(decodeJsonStr2,
										"contract_status");// 电子签约
								bank_type = RequestSender.getField(decodeJsonStr2, "bank_type");
								// rb_bank_info supplies rb_bank_type, which replaces the value
								// from the intent.
								JsonObject decodeJsonStr3 = RequestSender
										.decodeJsonStr(decodeJsonStr.get(
												"rb_bank_info").toString());
								rb_bank_type = RequestSender.getField(decodeJsonStr3,
										"bank_type");

								if (contract_status.equals("1")) {// 1:已签约
																	// 0：未签约
									xieyiicon2.setText("已签约");
								} else {
									xieyiicon2.setText("去签约");

								}

								auth_status = RequestSender.getField(decodeJsonStr,
										"auth_status");// 获取用户 认证结果
								// Values outside "0" to "4" leave the label as it was.
								switch (auth_status) {
								case "0":// 未认证
									realnameicon.setText("未认证");
									break;
								case "1":// 个人认证
									realnameicon.setText("个人认证");
									break;
								case "2":// 企业认证
									realnameicon.setText("企业认证");
									break;
								case "3":
								case "4":// 审核中
									realnameicon.setText("审核中");
									break;
								default:
									break;
								}
								// is_password drives both the password row label and the two
								// extras passed to ChangePwdFragment.
								bind_paypwd = RequestSender.getField(decodeJsonStr,
										"is_password");

								if (bind_paypwd.equals("1")) {// 1:设置 0：未设置
									changicon2.setText("修改");
								} else {
									changicon2.setText("设置");

								}

							}
						}
					}

					@Override
					public void failed(IOException e) {
					}
				});
	}

	protected void http() {
		// Requests the sign-contract action. On code "1", the static URL, postData and comefrome
		// of MoreMoreWebViewFragment are assigned before MoreMoreActivity starts; a failure does
		// nothing.
		HashMap<String, String> params = new HashMap<String, String>();
		NetVisitor.getInstance2(params, SavePwdFragment.this, getApplication(),
				"https://member-api.app.example/m1/Userbank/signContract", "m1", "SIGNCONTRACT",
				new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject jsonObject)
							throws IOException {

						if (jsonObject != null) {
							if (jsonObject.get("code").getAsString()
									.equals("1")) {
								JsonObject json2 = RequestSender
										.decodeJsonStr(jsonObject.get("data")
												.toString());
								MoreMoreWebViewFragment.URL = json2.get("url")
										.getAsString();
								MoreMoreWebViewFragment.postData = RequestSender
										.decodeRespAsBundle(json2.get("data")
												+ "");
								MoreMoreWebViewFragment.comefrome = "Signcontract";
								Intent intent = new Intent(SavePwdFragment.this,
										MoreMoreActivity.class);
								startActivity(intent);
							}
						}
					}

					@Override
					public void failed(IOException e) {

					}
				});
	}

	private void initview() {

		// Every row reuses one item layout: tv_item_text holds the title and tv_code_text the
		// status label.
		View viewG = findViewById(R.id.in_project_head);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewG
				.findViewById(R.id.ll_home).getLayoutParams();
		// Pushes the header down by PublicResources.TOPH pixels.
		params.setMargins(0, PublicResources.TOPH, 0, 0);
		// 返回
		LinearLayout back = (LinearLayout) viewG
				.findViewById(R.id.iv_head_back);
		back.setOnClickListener(itemClickHandler);

		// 标题
		TextView headName = viewG.findViewById(R.id.tv_head_title);
		headName.setText("账户与安全");

		// 实名认证
		realname = findViewById(R.id.connphone_realname);
		realnameicon = realname.findViewById(R.id.tv_code_text);
		realnameicon.setText("未实名");

		((TextView) realname.findViewById(R.id.tv_item_text)).setText("实名认证");
		realname.setOnClickListener(itemClickHandler);

		zijing = findViewById(R.id.connphone_zijing);
		zijingicon = zijing.findViewById(R.id.tv_code_text);
		zijingicon.setText("未开通");

		((TextView) zijing.findViewById(R.id.tv_item_text)).setText("通联账户");
		zijing.setOnClickListener(itemClickHandler);
		View zijing_suning = findViewById(R.id.connphone_zijing_suning);
		zijing_suningicon = ((TextView) zijing_suning
				.findViewById(R.id.tv_code_text));
		zijing_suningicon.setText("未开通");

		((TextView) zijing_suning.findViewById(R.id.tv_item_text))
				.setText("苏宁账户");
		zijing_suning.setOnClickListener(itemClickHandler);

		// The wallet labels start from the static open flags. getdate is called only when the rb
		// wallet is not open, which is also the only case in which the click handler reads
		// rb_bank_status.
		if (PublicResources.wallet_yst_is_open.equals("1")) {
			zijingicon.setText("已开通");
		} else {
			zijingicon.setText("未开通");

		}
		if (PublicResources.wallet_rb_is_open.equals("1")) {
			zijing_suningicon.setText("已开通");
		} else {
			zijing_suningicon.setText("未开通");
			getdate();
		}

		View conbank = findViewById(R.id.connphone_bank);
		bankicon = conbank.findViewById(R.id.tv_code_text);
		bankicon.setText("");
		((TextView) conbank.findViewById(R.id.tv_item_text)).setText("我的银行卡");
		conbank.setOnClickListener(itemClickHandler);

		View changzijin = findViewById(R.id.changlogin_zijin);
		zijinicon2 = changzijin.findViewById(R.id.tv_code_text);
		zijinicon2.setText("未开通");
		((TextView) changzijin.findViewById(R.id.tv_item_text)).setText("资金账户");
		changzijin.setOnClickListener(itemClickHandler);

		View changpay_quxian = findViewById(R.id.changpay_quxian);
		// The permission row is hidden but still wired to the shared listener.
		changpay_quxian.setVisibility(View.GONE);
		icon = changpay_quxian.findViewById(R.id.tv_code_text);
		icon.setVisibility(View.GONE);
		((TextView) changpay_quxian.findViewById(R.id.tv_item_text))
				.setText("权限设置");
		changpay_quxian.setOnClickListener(itemClickHandler);

		connphone_wx = findViewById(R.id.changphone_phone);
		icon = connphone_wx.findViewById(R.id.tv_code_text);
		if (PublicResources.PHONE != null) {
			// Masks all but the first three and last four digits, so "12345678901" shows "123 ****
			// 8901". Numbers of seven characters or fewer leave the label unset.
			if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 7) {
				icon.setText(PublicResources.PHONE.substring(0, 3) + " **** "
						+ PublicResources.PHONE.substring(
								PublicResources.PHONE.length() - 4,
								PublicResources.PHONE.length()));
			}
		}

		((TextView) connphone_wx.findViewById(R.id.tv_item_text)).setText("修改登录手机号");
		connphone_wx.setOnClickListener(itemClickHandler);

		View changpsd = findViewById(R.id.changlogin_psd);
		changicon2 = changpsd.findViewById(R.id.tv_code_text);
		changicon2.setText("设置");
		((TextView) changpsd.findViewById(R.id.tv_item_text)).setText("登录密码");
		changpsd.setOnClickListener(itemClickHandler);

		View changhetong = findViewById(R.id.changlogin_hetong);
		hetongicon2 = changhetong.findViewById(R.id.tv_code_text);
		hetongicon2.setText("未开通");
		((TextView) changhetong.findViewById(R.id.tv_item_text)).setText("电子合同服务");
		changhetong.setOnClickListener(itemClickHandler);

		View changxieyi = findViewById(R.id.changlogin_xieyi);
		xieyiicon2 = changxieyi.findViewById(R.id.tv_code_text);
		xieyiicon2.setText("去签约");
		((TextView) changxieyi.findViewById(R.id.tv_item_text)).setText("电子协议签约");
		changxieyi.setOnClickListener(itemClickHandler);

		View changpwd2 = findViewById(R.id.chang_zhuxiao);
		TextView zhuxiaoicon = changpwd2.findViewById(R.id.tv_code_text);
		zhuxiaoicon.setText("");
		((TextView) changpwd2.findViewById(R.id.tv_item_text)).setText("账户注销");
		changpwd2.setOnClickListener(itemClickHandler);

		chang_pwd = findViewById(R.id.chang_pwd2);
		TextView icon2 = chang_pwd.findViewById(R.id.tv_code_text);
		icon2.setText("");
		((TextView) chang_pwd.findViewById(R.id.tv_item_text)).setText("修改手势密码");
		chang_pwd.setOnClickListener(itemClickHandler);

		changpay = findViewById(R.id.changpay_psd);
		icon = changpay.findViewById(R.id.tv_code_text);
		text2 = changpay.findViewById(R.id.tv_item_text);

		text2.setText(R.string.setting_change_pay);
		changpay.setOnClickListener(itemClickHandler);

		togBtn = this.findViewById(R.id.mTogBtn);
		// isChecked already reflects the new state when this runs. The toggle is not reverted
		// here; onResume resets it from the stored lockpwd when the user comes back.
		togBtn.setOnClickListener(new View.OnClickListener() {
			int curr;

			@Override
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences("Gestlock", MODE_PRIVATE);
				haslock = preferences.getBoolean("gestlock", false);
				preferences = getSharedPreferences("Gestlock", MODE_PRIVATE);
				haslock = preferences.getBoolean("gestlock", false);
				// Checking the toggle opens gesture creation for PublicResources.PHONE, and
				// unchecking it asks for verification through tosure2.
				if (togBtn.isChecked()) {
					Intent intent = new Intent(SavePwdFragment.this,
							CreateGestureActivity.class);
					intent.putExtra("phone2", PublicResources.PHONE);
					startActivity(intent);
				} else {
					tosure2();

				}
			}
		});

	}

	/**
	 * Returns false while the bank status is unknown. Otherwise returns true when the bank status
	 * is not "0" or user_type is not one of "0" to "4", letting
	 * the caller open the fund details. Returns false after starting a signup screen for types "1"
	 * and "2", and also for "0", "3" and "4" without opening anything.
	 */
	private boolean getnext1() {
		// isnext is reset on every call, so a value from an earlier call never leaks into this
		// one.
		isnext = false;
		if (user_bank_status == null) {
			return false;
		}
		if (user_bank_status.equals("0")) {// 判断用户银行状态
			// PublicResources.user_type must be non-null here, because switching on a null String
			// throws.
			switch (PublicResources.user_type) {
			case "0":
				break;
			case "1":// 个人
				if (user_bank_status.equals("0")) {
					intent = new Intent(SavePwdFragment.this,
							RealName_JoinActivity.class);
					intent.putExtra("bank_type", "YST_PERSON");
					startActivity(intent);
					isnext = false;
				} else {
					isnext = true;
				}
				break;
			case "2":
				if (user_bank_status.equals("0")) {

					// For company users, bank_type selects the join variant and must be non-null;
					// any other value opens ZijinChooseActivity with "INIT".
					if (bank_type.equals("YST_COMPANY")) {
						intent = new Intent(SavePwdFragment.this,
								RealName_JoinActivity.class);
						intent.putExtra("bank_type", "YST_COMPANY");
						startActivity(intent);
					} else if (bank_type.equals("YST_PERSON")) {
						intent = new Intent(SavePwdFragment.this,
								RealName_JoinActivity.class);
						intent.putExtra("bank_type", "YST_PERSON");
						startActivity(intent);
					} else {
						intent = new Intent(SavePwdFragment.this,
								ZijinChooseActivity.class);
						intent.putExtra("bank_type", "INIT");
						startActivity(intent);
					}
					isnext = false;
				} else {
					isnext = true;
				}
				break;
			case "3":
			case "4":
				break;
			default:
				isnext = true;
				break;
			}
		} else {
			isnext = true;

		}

		return isnext;
	}

	private void to_realname() {

		// "0" opens the choose screen, "1" and "2" the data screen with that type, and "3" and "4"
		// the waiting result with a personal or company marker. Other values open nothing, and
		// user_type must be non-null.
		switch (PublicResources.user_type) {// 判断是个人还是企业
		case "0":
			intent = new Intent(SavePwdFragment.this,
					RealnameChooseActivity.class);
			startActivity(intent);
			break;
		case "1":// 个人
			intent = new Intent(SavePwdFragment.this, RealnamDateActivity.class);
			intent.putExtra("come", "home");
			intent.putExtra("user_type", "1");
			startActivity(intent);
			break;
		case "2":// 企业
			intent = new Intent(SavePwdFragment.this,
					RealnamDateActivity.class);
			intent.putExtra("come", "home");
			intent.putExtra("user_type", "2");
			startActivity(intent);
			break;
		case "3":
			intent = new Intent(SavePwdFragment.this,
					RealnameResultActivity.class);
			intent.putExtra("come", "real_person_wait");
			startActivity(intent);
			break;
		case "4":

			intent = new Intent(SavePwdFragment.this,
					RealnameResultActivity.class);
			intent.putExtra("come", "real_company_wait");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭手势密码前进行验证
	 */
	protected void tosure2() {

		// Without saved accounts nothing opens. Otherwise the last account whose phone equals
		// PublicResources.PHONE is verified in GestureLoginActivity with base "chang3", and the
		// answer comes back through onActivityResult.
		String accinfo = getSharedPreferences("acc_info", MODE_PRIVATE)
				.getString("accinfo", null);
		Gson gson = new Gson();
		if (accinfo != null) {

			arrayList2 = gson.fromJson(accinfo,
					new TypeToken<List<AccountInfoBean>>() {
					}.getType());
			for (int i = 0; i < arrayList2.size(); i++) {
				if (arrayList2.get(i).getPhone().equals(PublicResources.PHONE)) {
					curr2 = i;
				}
			}
			Intent intent = new Intent(SavePwdFragment.this,
					GestureLoginActivity.class);
			intent.putExtra("headImg", arrayList2.get(curr2).getHead());
			intent.putExtra("name", arrayList2.get(curr2).getTitle());
			// The "phone" extra carries the account's real id, not its phone number.
			intent.putExtra("phone", arrayList2.get(curr2).getReal_id());
			intent.putExtra("base", "chang3");
			intent.putExtra("token", arrayList2.get(curr2).getToken());
			startActivityForResult(intent, REQUESTCODE);
		}

	}

	/**
	 * 修改手势密码
	 */
	protected void tosure4() {

		// Same lookup as tosure2 but with base "chang_pwd". Both use REQUESTCODE, and
		// onActivityResult checks only the result code, so a result of 1 from this flow also runs
		// tosure3.
		String accinfo = getSharedPreferences("acc_info", MODE_PRIVATE)
				.getString("accinfo", null);
		Gson gson = new Gson();
		if (accinfo != null) {

			arrayList2 = gson.fromJson(accinfo,
					new TypeToken<List<AccountInfoBean>>() {
					}.getType());
			for (int i = 0; i < arrayList2.size(); i++) {
				if (arrayList2.get(i).getPhone().equals(PublicResources.PHONE)) {
					curr2 = i;
				}
			}
			Intent intent = new Intent(SavePwdFragment.this,
					GestureLoginActivity.class);
			intent.putExtra("headImg", arrayList2.get(curr2).getHead());
			intent.putExtra("name", arrayList2.get(curr2).getTitle());
			intent.putExtra("phone", arrayList2.get(curr2).getReal_id());
			intent.putExtra("base", "chang_pwd");
			intent.putExtra("token", arrayList2.get(curr2).getToken());
			startActivityForResult(intent, REQUESTCODE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 确认成功
		if (resultCode == 1) {
			// Only resultCode is tested, and REQUESTCODE is also 1, so any result of 1 reaches
			// tosure3 whatever the request code.
			switch (resultCode) {
			case REQUESTCODE:
				tosure3();

				break;
			default:
				break;
			}
		}
	}

	private void tosure3() {
		// commit writes synchronously, and onActivityResult runs before onResume, so the onResume
		// that follows already reads the cleared lock, unchecks the toggle and hides the change
		// row.
		SharedPreferences.Editor editor = getSharedPreferences("Gestlock", MODE_PRIVATE).edit();
		editor.putBoolean("gestlock", false);
		editor.commit();

		String accinfo = getSharedPreferences("acc_info", MODE_PRIVATE)
				.getString("accinfo", null);
		Gson gson = new Gson();
		if (accinfo != null) {
			arrayList2 = gson.fromJson(accinfo,
					new TypeToken<List<AccountInfoBean>>() {
					}.getType());

			// Picks the last account matching PublicResources.PHONE and clears its lockpwd and
			// haslock, then shares the list through PublicResources.ACOUNT_INFO.
			for (int i = 0; i < arrayList2.size(); i++) {
				if (arrayList2.get(i).getPhone().equals(PublicResources.PHONE)) {
					curr = i;
				}
			}
			arrayList2.get(curr).setLockpwd(null);
			arrayList2.get(curr).setHaslock(false);
			PublicResources.ACOUNT_INFO = arrayList2;

			SharedPreferences.Editor mEditor = getSharedPreferences("acc_info",
					MODE_PRIVATE).edit();
			// 转化为json字符串存储在 SharedPreferences 对象中
			Gson mGson = new Gson();
			String json = mGson.toJson(PublicResources.ACOUNT_INFO);
			// clear removes every key in "acc_info", so only the rewritten accinfo remains.
			mEditor.clear();
			mEditor.putString("accinfo", json);
			mEditor.commit();

			PublicResources.CLOSELOCK = true;
			editor = getSharedPreferences("mima", MODE_PRIVATE).edit();
			// Putting null removes the "mimas" key from the "mima" preferences.
			editor.putString("mimas", null);
			editor.commit();

		}
	}

	private void getdate() {
		// Queries the user's bank status and turns step and account_status into rb_bank_status.
		// Step "0" gives INIT. Step "1" maps account_status 1 to 4 onto SUCCESS, NEXT, AUDIT and
		// REFUSED, and any other account_status leaves the field unchanged. Any other step gives
		// SUCCESS.
		HashMap<String, String> params = new HashMap<String, String>();
		NetVisitor.getInstance2(params, SavePwdFragment.this, getApplication(),
				"https://member-api.app.example/m3/Userbank/getUserStatus", "m3", "getUserBankInfo",
				new NetVisitor.MyNetCall2() {

					@Override
					public void success(JsonObject jsonObject)
							throws IOException {

						if (jsonObject != null) {

							if (jsonObject.get("code").getAsString()
									.equals("1")) {
								String json2 = jsonObject.get("data").toString();
								JsonObject decodeJsonStr = RequestSender
										.decodeJsonStr(json2);
								if (decodeJsonStr.has("rb_user_bank")) {
									String json3 = decodeJsonStr.get(
											"rb_user_bank").toString();
									JsonObject decodeJsonStr2 = RequestSender
											.decodeJsonStr(json3);

									String account_status = RequestSender.getField(
											decodeJsonStr2, "account_status");

									// bind_phone is kept in the shared static
									// PublicResources.rb_mobile.
									PublicResources.rb_mobile = RequestSender.getField(
											decodeJsonStr2, "bind_phone");
									String rb_step = RequestSender.getField(decodeJsonStr2,
											"step");
									if (rb_step.equals("0")) {
										rb_bank_status = "INIT";
									} else {

										if (rb_step.equals("1")) {

											switch (account_status) {
											case "1":
												rb_bank_status = "SUCCESS";

												break;
											case "2":
												rb_bank_status = "NEXT";

												break;
											case "3":
												rb_bank_status = "AUDIT";

												break;
											case "4":
												rb_bank_status = "REFUSED";
												break;
											default:
												break;
											}

										} else {
											rb_bank_status = "SUCCESS";

										}
									}
									// Only AUDIT and REFUSED relabel the row; INIT, SUCCESS and
									// NEXT keep the default from initview. For example, step "1"
									// with account_status "4" shows the failure text, and a tap
									// then opens ChecksuningPersonaFragment.
									if (rb_bank_status != null)
									switch (rb_bank_status) {
									case "INIT":// 未创建
									case "SUCCESS":// 成功
										break;
									case "AUDIT":// 审核中
										zijing_suningicon.setText("审核中");

										break;
									case "REFUSED":// 拒绝
										zijing_suningicon.setText("开通失败");

										break;
									default:
										break;
									}
								}
							}
						}
					}

					@Override
					public void failed(IOException e) {
						// Only this request dismisses the loading dialog on failure; the other
						// callbacks here ignore errors.
						dismissLoadingDialog();
					}
				});
	}
}
