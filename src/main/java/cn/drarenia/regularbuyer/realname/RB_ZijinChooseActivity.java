/*
 * Lets the user choose between a personal and a company fund account. While alive it exposes
 * itself in the static ActivityA, and it clears that reference in onDestroy only if it still
 * points to this instance. The personal option opens ChecksuningPersonaFragment and finishes this
 * screen; the company option shows an explanation dialog instead.
 */
package cn.drarenia.regularbuyer.realname;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.realname.ChecksuningPersonaFragment;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.view.AligbTextView;

import com.gyf.immersionbar.ImmersionBar;

public class RB_ZijinChooseActivity extends BaseActivity2 {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance exists.
	 */
	public static RB_ZijinChooseActivity ActivityA;
	private LinearLayout person,company;
	private Intent intent;
	private AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rb_choose);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ActivityA=this;
		ImmersionBar.with(this)
				.statusBarColor(R.color.transparent_white)
				.autoStatusBarDarkModeEnable(true, 0.2f)
				.init();
		initview();
	}

	private void initview() {
		View head=findViewById(R.id.in_project_head);
		LinearLayout bodyl = head.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bodyl.getLayoutParams();
		lp.setMargins(0, PublicResources.TOPH, 0, 0);
		LinearLayout back=head.findViewById(R.id.iv_head_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		TextView title=head.findViewById(R.id.tv_head_title);
		title.setText("开通资金账户");

		person = findViewById(R.id.ll_bank_item);
		company = findViewById(R.id.ll_bank_item2);
		person.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent=new Intent(RB_ZijinChooseActivity.this, ChecksuningPersonaFragment.class);
				startActivity(intent);
				// Finishing right after the start keeps this chooser out of the back stack.
				finish();
			}
		});
		company.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show();
			}
		});
	}
	private void show() {
		// Skips showing a dialog on an activity that is already closing, whose window can no
		// longer host it.
		if (isFinishing()) {
			return;
		}
		// The dialog is built on first use and reused for later taps.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
		}
		if(!dialog.isShowing()){
			dialog.show();
		}

		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		// Content is set after show() because AlertDialog puts in its own layout when first shown.
		window.setContentView(R.layout.alertdialog_explain);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		AligbTextView message1 = window.findViewById(R.id.message1);
		message1.setAlign(AligbTextView.Align.ALIGN_CENTER);
		Button qux = window.findViewById(R.id.iv_qux);
		qux.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so the dialog's window does not outlive the activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared only when it still refers to this instance, so a newer instance's reference is
		// kept.
		if (ActivityA == this) {
			ActivityA = null;
		}
		super.onDestroy();
	}
}
