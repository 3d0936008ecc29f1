/*
 * Binds a phone number through an SMS verification code on a screen titled "开通资金账户". The user
 * enters a phone number, which is prefilled from the shared PublicResources.PHONE. The send-code
 * button calls ValidateCodeTask, and on success that starts a countdown on the button. The submit
 * button calls DateTask with the entered code. On a "1" result, DateTask either just closes the
 * screen or opens RealnameResultActivity2, depending on the shared PublicResources.bank_type.
 * Leaving through the header back button or any key press sets PublicResources.MYISREFRESH to
 * true.
 */
package cn.drarenia.regularbuyer.realname;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.CountTimerUtil;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BindPoneFragment extends BaseActivity2{
	private LinearLayout shortclear;
	private EditText userNameEt;
	private Button loginBtn2;
	private String name;
	private AlertDialog dialog;
	private EditText valiCodeEt;
	private Button btnVerifyCode;
	private View head;
	private View view2;
	private LinearLayout ll_show;

	/**
	 * Dispatches on the clicked view's id. The code field is also registered here, but its id
	 * matches no case, so clicks on it fall to default and do nothing.
	 */
	private OnClickListener clickHandler = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_regist_short_msg:
					String phone = userNameEt.getText().toString().trim();
					// Clearing the old code fires the code field's watcher, which hides its clear
					// button.
					valiCodeEt.setText("");
					ValidateCodeTask(phone);
					break;
				case R.id.btn_regist:
					InputTools.HideKeyboard(valiCodeEt);//隐藏手机键盘
					// No request is sent for an empty code; a toast asks for it instead.
					if (valiCodeEt.getText().toString().isEmpty()) {
						UIUtils.showToast("请输入验证码");
					} else {
						String valiCode = valiCodeEt.getText().toString();
						DateTask(valiCode);
					}

					break;
				default:
					break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_username);
		ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true,(float) 0.2).init();
		name = getIntent().getStringExtra("name");
		dialog  = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
				.create();
		initview();
	}

	private void initview() {
		head = findViewById(R.id.in_project_head);
		LinearLayout ll_home = head.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
		// Moves the header row down by the shared PublicResources.TOPH value as a top margin.
		layoutparam.setMargins(0,PublicResources.TOPH,0,0);
		LinearLayout iv_head_back = head.findViewById(R.id.iv_head_back);
		iv_head_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the shared refresh flag before finishing, the same as onKeyDown does for
				// key presses.
				PublicResources.MYISREFRESH = true;
				InputTools.HideKeyboard(head);//隐藏手机键盘
				finish();
			}
		});
		TextView tv_head_title = head.findViewById(R.id.tv_head_title);
		tv_head_title.setText("开通资金账户");

		userNameEt = findViewById(R.id.et_regist_user);
		// The prefill happens before the watcher below is added, so it does not change ll_show;
		// that view keeps its layout visibility until the first edit.
		if (PublicResources.PHONE!=null){
			userNameEt.setText(PublicResources.PHONE);
		}

		ll_show=findViewById(R.id.ll_show);

		userNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the phone clear button only for non-empty text. INVISIBLE keeps its space,
				// whereas the code clear button below uses GONE.
				if (userNameEt.getText().toString()!=null&&!userNameEt.getText().toString().equals("")){
					ll_show.setVisibility(View.VISIBLE);
				}else {
					ll_show.setVisibility(View.INVISIBLE);
				}
			}
		});

		ll_show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userNameEt.setText("");
			}
		});

		loginBtn2 = findViewById(R.id.btn_regist);
		valiCodeEt = findViewById(R.id.et_regest_shortmsg);
		btnVerifyCode = findViewById(R.id.btn_regist_short_msg);
		btnVerifyCode.setOnClickListener(clickHandler);

		shortclear = findViewById(R.id.ll_short_msg);
		// The code clear button is hidden only when the code field is absent from the layout.
		if (valiCodeEt == null) {
			shortclear.setVisibility(View.GONE);
		}
		shortclear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				valiCodeEt.setText("");
			}
		});
		loginBtn2.setOnClickListener(clickHandler);
		valiCodeEt.setOnClickListener(clickHandler);
		valiCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (valiCodeEt.getText().toString()!=null&&!valiCodeEt.getText().toString().equals("")){
					shortclear.setVisibility(View.VISIBLE);
				}else {
					shortclear.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Sends action "9" with the trimmed phone. The loading dialog is dismissed in both callbacks,
	 * so it never stays open after a reply or an IOException.
	 */
	private void ValidateCodeTask(String phone) {
		showLoadingDialog();
		Map<String, String> map2 = new HashMap<>();
		map2.put("action", "9");
		map2.put("mobile", phone);
		NetVisitor.getInstance2(map2, BindPoneFragment.this, getApplication(), "https://member-api.example/m1/userbank/getVerifyCode",
				"m1", "m1", new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject result) throws IOException {
						dismissLoadingDialog();
						// Only code "1" starts the button countdown and the toast; any other code
						// just dismisses the dialog with no message.
						if (result.get("code").getAsString().equals("1")) {
							CountTimerUtil countTimerUtil = new CountTimerUtil(btnVerifyCode);
							countTimerUtil.doCountDown();
							UIUtils.showToast("请注意查收短信");
						}
					}

					@Override
					public void failed(IOException e) {
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * Sends the code together with the phone field as it reads at submit time. If the number was
	 * edited after the code was requested, the new number is what gets sent.
	 */
	protected void DateTask(String valiCode) {
		showLoadingDialog();
		Map<String, String> map = new HashMap<>();
		map.put("code", valiCode);
		map.put("phone", userNameEt.getText().toString().trim());

		NetVisitor.getInstance2(map, BindPoneFragment.this, getApplication(), "https://member-api.example/m1/Userbank/bindPhone",
				"m1", "m1", new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject result) throws IOException {
						dismissLoadingDialog();
						if (result.get("code").getAsString().equals("1")) {
							UIUtils.showToast("验证成功");
							// A null bank_type or any value other than "YST_COMPANY" takes the
							// personal path. That path opens the result screen with come =
							// "person_fail" and finishes this one, so back does not return here.
							if (PublicResources.bank_type!=null&&PublicResources.bank_type.equals("YST_COMPANY")){
								finish();
							}else {
								Intent intent = new Intent(BindPoneFragment.this, RealnameResultActivity2.class);
								intent.putExtra("come", "person_fail");
								startActivity(intent);
								finish();
							}
						}
					}

					@Override
					public void failed(IOException e) {
						dismissLoadingDialog();
					}
				});


	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only back, and then leaves the default handling to decide the
		// result.
		PublicResources.MYISREFRESH = true;
		return super.onKeyDown(keyCode, event);
	}
}
