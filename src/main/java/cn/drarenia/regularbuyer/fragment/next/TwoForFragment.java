/*
 * Second step of a password reset: the user types a new password twice, and the pair is checked
 * and sent with the phone number and code held by the hosting ForgetActivity. Two text watchers
 * keep the submit button's background and each field's clear control in step with the fields. Two
 * eye buttons switch each field between hidden and plain text. A success code finishes the
 * activity, and a failed request only shows a toast.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.ForgetActivity;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TwoForFragment extends Fragment implements View.OnClickListener {

	private View view;
	private	EditText et_forget_new_pwd;
	private	EditText et_forget_new_pwd_confirm;
	private Button bt_open;
	private Button showPSD, showPSD1;
	/**
	 * flag and flag2 mirror the selected state of the two eye buttons, not the fields' input
	 * types.
	 */
	private boolean flag = false;
	private boolean flag2 = false;
	protected boolean connecting = false;
	private ForgetActivity main;
	private LinearLayout clear;
	private LinearLayout clear2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_forget2, null);
		// Cast to ForgetActivity because the reset request needs the phone and code that the
		// activity holds.
		main=(ForgetActivity) getActivity();
		findView(view);
		return view;
	}

	private void findView(View view) {
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams)((LinearLayout)view.findViewById(R.id.iv_login_top)).getLayoutParams();
		// Pushes the top bar down by PublicResources.TOPH pixels.
		linearParams.setMargins(0, PublicResources.TOPH, 0, 0);
		LinearLayout iv_top_left = (LinearLayout) view
				.findViewById(R.id.ll_cancer);
		iv_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
				getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			}
		});
		bt_open = view.findViewById(R.id.btn_login);
		bt_open.setOnClickListener(this);

		et_forget_new_pwd = (EditText) view
				.findViewById(R.id.et_forg_user);
		et_forget_new_pwd_confirm = (EditText) view
				.findViewById(R.id.et_new_pass);
		// clear2 is assigned further down; the watcher runs only on later edits, by which time it
		// is set.
		et_forget_new_pwd_confirm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// EditText 中的实时内容	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 输入前的EditText内容		
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 输入之后的EditText内容
				if(et_forget_new_pwd_confirm.getText().length()>0 &&
						et_forget_new_pwd.getText().length() > 0){
					bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_25));
				}else{
					bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_gray_23));
				}
				if(et_forget_new_pwd_confirm.getText().toString()!= null&&!et_forget_new_pwd_confirm.getText().toString().equals("")){
					clear2.setVisibility(View.VISIBLE);
				}else
					clear2.setVisibility(View.INVISIBLE);
				
			}
		});
		// Same rule as the confirm field's watcher, except that it toggles clear for this field.
		et_forget_new_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// EditText 中的实时内容
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 输入前的EditText内容
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 输入之后的EditText内容
				if(et_forget_new_pwd_confirm.getText().length()>0 &&
						et_forget_new_pwd.getText().length() > 0){
					bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_25));
				}else{
					bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_gray_23));
				}
				if(et_forget_new_pwd.getText().toString()!= null&&!et_forget_new_pwd.getText().toString().equals("")){
					clear.setVisibility(View.VISIBLE);
				}else
					clear.setVisibility(View.INVISIBLE);
				
			}
		});
		// Tapping either clear area goes through onClick, which empties its field; the watcher
		// then hides that area.
		clear=view.findViewById(R.id.ll_show);
		clear2=view.findViewById(R.id.ll_show2);
		clear.setOnClickListener(this);
		clear2.setOnClickListener(this);
		LinearLayout show_psd=view.findViewById(R.id.show_psd1);
		LinearLayout show_psd2=view.findViewById(R.id.show_psd2);
		showPSD = view.findViewById(R.id.show_eye);
		showPSD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pwShow();
			}
		});

		showPSD1 = view.findViewById(R.id.show_eye1);
		showPSD1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pwShow2();
			}
		});
	}

	/**
	 * 显示/隐藏密码
	 */
	protected void pwShow() {
		// 129 is Android's text-password input type and 1 is plain text, so each tap flips the
		// field; any other type switches to hidden.
		flag = !flag;
		showPSD.setSelected(flag);
		if (et_forget_new_pwd_confirm.getInputType() == 129) {
			et_forget_new_pwd_confirm.setInputType(1);
		} else {
			et_forget_new_pwd_confirm.setInputType(129);
		}
	}

	/**
	 * 显示/隐藏密码
	 */
	protected void pwShow2() {
		// The eye button showPSD1 controls the new-password field, while showPSD controls the
		// confirm field.
		flag2 = !flag2;
		showPSD1.setSelected(flag2);
		if (et_forget_new_pwd.getInputType() == 129) {
			et_forget_new_pwd.setInputType(1);
		} else {
			et_forget_new_pwd.setInputType(129);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:		
			// The trimmed password is sent, and the checks below also compare trimmed values, so
			// surrounding spaces are ignored.
			String password = et_forget_new_pwd.getText().toString().trim();
			String mphone=main.getMphone();
			String code=main.getCode();
			// Checks run in order: new password empty, confirm empty, then mismatch. Only the
			// first failing check shows a toast; for example, with both fields empty only the
			// first message appears.
			if (et_forget_new_pwd.getText().toString().trim().isEmpty()) {
				UIUtils.showToast("请输入密码");
			}else if (et_forget_new_pwd_confirm.getText().toString().trim().isEmpty()) {
				UIUtils.showToast("请输入确认密码");
			} else if (!et_forget_new_pwd.getText().toString().trim().equals(et_forget_new_pwd_confirm.getText().toString().trim())) {
				UIUtils.showToast("两次密码不一致");
			} else {
				// Reached only when both trimmed values are non-empty and equal.
				ValidateCodeTask(mphone,code,password);
			}
			break;
		case R.id.ll_show:
			et_forget_new_pwd.setText("");
			break;
		case R.id.ll_show2:
			et_forget_new_pwd_confirm.setText("");
			break;
		default:
			break;
		}
	}

	private void ValidateCodeTask(String mphone,String code,String pass){
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone",mphone);
		params.put("code",code);
		// The confirm value equals password here, because onClick calls this method only after
		// they match.
		params.put("confirm_password",et_forget_new_pwd_confirm.getText().toString().trim());
		params.put("password",pass);
		NetVisitor.getInstance2(params, main, main.getApplication(),"https://member-api.vendor.example/m1/account/forgetpassword", "m1",
				"FORGETPWD", new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject result) throws IOException {
						// Only a code of 1 shows the success toast and finishes the activity; any
						// other code leaves the screen open with no message.
						if(result!=null&&result.get("code").toString().equals("1")){
							UIUtils.showToast("密码重置成功");
							main.finish();
						}

					}

					@Override
					public void failed(IOException e) {
						// Any IO failure shows the same generic network-error toast.
						UIUtils.showToast("网络异常，请稍后重试");
					}
				});
	}

}
