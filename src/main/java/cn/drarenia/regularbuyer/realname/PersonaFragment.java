/*
 * Runs the personal real-name certification screen: it collects a real name, a certificate type
 * and a certificate number, prefills them from the server and submits them. onCreate binds the
 * views and builds one reusable full-screen dialog, then getinfo loads saved applicant data and
 * chains into getdate, which fills the shared list of certificate types and labels the one
 * matching cardid. Tapping the type row copies that list into newsList3 and opens a wheel picker
 * through showDialog4. Wheel moves write money21 through onValueChange, and the picker's OK button
 * maps the chosen label back into cardid. The submit button checks the three inputs and calls
 * bindRealname2, which on success moves to a follow-up screen after a short delay.
 */
package cn.drarenia.regularbuyer.realname;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.MD5;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.NumberPickerView;
import cn.drarenia.regularbuyer.view.ShowUpdateDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonaFragment extends BaseActivity2 implements OnClickListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {
	private String bankzhi_id;
	private EditText etuser;// 真实姓名
	private EditText etpass;// 身份证号
	private LinearLayout clear,rv_choose1,ll_saix;
	private LinearLayout psdclear;
	private Button login;
	private String vaule;
	private Spinner person_Spinner;
	private TextView dropDownListView;
	private PersonaFragment main;
	private int constellationPosition = 0;
	/**
	 * Certificate type id sent on submit; "-1" means no type chosen yet, and getinfo draws the
	 * button in its disabled style while it is still "-1".
	 */
	private String cardid = "-1";
	private ListView lv;
	private AlertDialog window;
	private AlertDialog dialog;
	private String[] arrs;
	private String come;
	boolean isref=false;
	private List<View> popupViews = new ArrayList<View>();
	/**
	 * Copy of list handed to the picker, refilled from list each time the type row is tapped.
	 */
	private ArrayList<RealTimeBean> newsList3 = new ArrayList<RealTimeBean>();
	/**
	 * Label picked by moving the wheel; reset to null before each picker opening so the OK button
	 * can tell whether the wheel was moved.
	 */
	private String money21;
	private int type = 0;
	/**
	 * Certificate types loaded by getdate; cleared before each refill so repeated loads do not
	 * duplicate entries.
	 */
	private ArrayList<RealTimeBean> list = new ArrayList<RealTimeBean>();
	int selectedIndex;
	/**
	 * Labels of the open picker; non-null only while it is open, so onValueChange ignores wheel
	 * events once Cancel or OK has nulled it.
	 */
	private String[] zywValues;
	private int pendingSelectionIndex;
	private static final String MD5_KEY = "YOUR_MD5_KEY";
	/**
	 * Computed once, when the class is loaded, by hashing MD5_KEY with MD5.encodeByMD5.
	 */
	public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_person);
		main=this;
		ImmersionBar.with(this)
				.statusBarColor(R.color.background)
				.autoStatusBarDarkModeEnable(true, 0.2f)
				.init();
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Created once here and reused by showDialog2, which puts new content into it each time it
		// is shown.
		dialog = new AlertDialog.Builder(main,R.style.Dialog_Fullscreen).create();

		initview();
		// Runs after initview because its callback writes into etuser, etpass and login, which
		// must already be bound.
		getinfo();
	}

	private void getinfo() {
		showLoadingDialog();

		Map<String, String> params = new HashMap<>();
		params.put("type", "PERSON");
		NetVisitor.getInstance2(params, main,main.getApplication(), "https://member-api.app.example/m1/certify/getApplyInfo", "m1", "m1", new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject result) throws IOException {
				dismissLoadingDialog();
				if (result == null) {
				} else {
					// Code "1" is the success code; any other code leaves the form empty.
					if (result.get("code").getAsString().equals("1")) {//申请成功
						Log.i("itcast",result.get("data").toString()+"哈哈哈哈");
                       if(result.has("data")&&!result.get("data").isJsonNull()){
						String resultData=result.get("data").toString();

						Log.i("center",resultData);
						JsonObject ob=RequestSender.decodeJsonStr(resultData);
						// Each field is overwritten only when the server returns a non-empty value
						// for it, so blanks keep what the form already holds.
						if(!RequestSender.getField1(ob,"realname").isEmpty()){
							etuser.setText(RequestSender.getField(ob,"realname"));
						}
						if(!RequestSender.getField1(ob,"card_type").isEmpty()){
							cardid=RequestSender.getField(ob,"card_type");
						}
						if(!RequestSender.getField1(ob,"card_num").isEmpty()){
							etpass.setText(RequestSender.getField(ob,"card_num"));
						}
						if (etpass.getText().toString().equals("")
								|| etuser.getText().toString().equals("")
								|| (cardid.equals("-1")) ) {
							// login_background
							login.setBackground(ContextCompat.getDrawable(PersonaFragment.this,
									R.drawable.commit_shape_12));
						} else {
							// login_background
							login.setBackground(ContextCompat
									.getDrawable(PersonaFragment.this,R.drawable.commit_shape11));
						}
                       }
					}
				}
				// Chained after the prefill so the type list is matched against the cardid just
				// read; it still runs when the result is null or not "1", in which case cardid
				// stays "-1".
				getdate(cardid);
			}

			@Override
			public void failed(IOException e) {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * The cardid parameter hides the field, so the id matched is the one passed in at call time.
	 */
	private void getdate(final String cardid) {
		HashMap<String,String> map=new HashMap<>();
		NetVisitor.getInstance2(map, main,main.getApplication(), "https://member-api.app.example/m1/common/getCardTypes", "m1", "m1", new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject result) throws IOException {
				if(result==null){

				}else{
					if(result.get("code").toString().equals("1")){
						String resultData=result.get("data").toString();

						JsonObject ob=RequestSender.decodeJsonStr(resultData);
						if(ob!=null&&ob.has("list")&&ob.get("list").isJsonArray()){
						JsonArray ja=ob.get("list").getAsJsonArray();
						list.clear();
						for(int i=0;i<ja.size();i++) {
							JsonObject jo = ja.get(i).getAsJsonObject();
							RealTimeBean newsEntity = new RealTimeBean();
							newsEntity.setName_id(RequestSender.getField(jo,"id"));
							newsEntity.setRealtimetitle(RequestSender.getField(jo,"name"));
							// Only the entry whose id equals cardid sets the label; if none match,
							// the label keeps whatever text it already shows.
							if (cardid != null  && cardid.equals(RequestSender.getField(jo,"id"))) {
								dropDownListView.setText(RequestSender.getField(jo,"name"));
							}
							list.add(newsEntity);

						}
						}
					}
				}
			}

			@Override
			public void failed(IOException e) {
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sets the shared static PublicResources.MYISREFRESH flag when this screen is destroyed.
		PublicResources.MYISREFRESH=true;
	}
	private void initview() {
		View head=findViewById(R.id.in_project_head);
		LinearLayout bodyl = head.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bodyl.getLayoutParams();
		// Pushes the header down by PublicResources.TOPH pixels at the top.
		lp.setMargins(0, PublicResources.TOPH, 0, 0);
		LinearLayout back=head.findViewById(R.id.iv_head_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		TextView title=head.findViewById(R.id.tv_head_title);
		title.setText("个人认证");
		etuser = findViewById(R.id.et_person_user);
		etpass = findViewById(R.id.et_person_pass);
		dropDownListView = findViewById(R.id.drop_down_list_view);
		ll_saix=findViewById(R.id.ll_saix);
		rv_choose1=findViewById(R.id.rv_choose1);
		rv_choose1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the soft keyboard before the picker opens over the form.
				InputTools.HideKeyboard(rv_choose1);
				newsList3.clear();
				// With no types loaded yet, the list is fetched again instead of opening an empty
				// picker, so the user has to tap once more after it arrives.
				if (list.size() > 0) {
					newsList3.addAll(list);
					zywValues=new String[newsList3.size()];
					for (int i = 0; i < newsList3.size(); i++) {
						zywValues[i]=newsList3.get(i).getRealtimetitle();
					}
					// Cleared so that, if the wheel is never moved, the OK button falls back to
					// the current label or the first entry.
					money21=null;
					showDialog4(zywValues,dropDownListView,newsList3);
				}else{
					getdate(cardid);
				}
			}
		});
		clear = findViewById(R.id.ll_person_show);
		psdclear = findViewById(R.id.ll_psd_cancel);
		login = findViewById(R.id.btn_person_login);
		login.setOnClickListener(this);
		clear.setOnClickListener(this);
		psdclear.setOnClickListener(this);
		etuser.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the name field has text.
				if (etuser.getText().toString() != null&&!etuser.getText().toString().equals("")) {
					clear.setVisibility(View.VISIBLE);
				} else {
					clear.setVisibility(View.GONE);
				}
				// The button gets its disabled style if either text field is empty or the type
				// label still contains the "请选择" prompt text.
				if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("")||dropDownListView.getText().toString().contains("请选择")) {
					// login_background
					login.setBackground(ContextCompat.getDrawable(PersonaFragment.this,
							R.drawable.commit_shape_12));
				} else {
					// login_background
					login.setBackground(ContextCompat.getDrawable(PersonaFragment.this,
							R.drawable.commit_shape6));
				}
			}
		});
		etpass.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (etpass.getText().toString() != null&&!etpass.getText().toString().equals("")) {
					psdclear.setVisibility(View.VISIBLE);
				} else {
					psdclear.setVisibility(View.GONE);
				}
				if (etpass.getText().toString().equals("") || etuser.getText().toString().equals("")||dropDownListView.getText().toString().contains("请选择")) {
					// login_background
					login.setBackground(ContextCompat.getDrawable(PersonaFragment.this,
							R.drawable.commit_shape_12));
				} else {
					// login_background
					login.setBackground(ContextCompat
							.getDrawable(PersonaFragment.this,R.drawable.commit_shape11));
				}
			}
		});

	}
	/**
	 * Shows the shared dialog with the given message; both of its buttons only close it.
	 */
	private void showDialog2( String msg,String id,String checkMobile) {
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		// Set after show() because AlertDialog puts in its own layout when first shown, which
		// would replace content set earlier.
		window.setContentView(R.layout.alertdialog3);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		TextView message3 = window.findViewById(R.id.message1);
		message3.setText(msg);
		TextView ok = window.findViewById(R.id.btn_ok);
		TextView qu = window.findViewById(R.id.btn_cancel);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		qu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Submit checks run in order name, type, number; the first to fail shows a toast and
		// stops, and only if all pass is bindRealname2 called.
		switch (v.getId()) {
			case R.id.btn_person_login:
				String user = etuser.getText().toString().trim();
				String pass = etpass.getText().toString().trim();
				String cardtype = dropDownListView.getText().toString().trim();
				if (user == null || user.isEmpty()) {
					UIUtils.showToast("请输入您的真实姓名");
					return;
				}
				// The type counts as unselected only while the label equals the full prompt text
				// "请选择证件类型".
				if (cardtype == null || cardtype.equals("请选择证件类型")) {
					UIUtils.showToast("请先选择证件类型");
					return;
				}
				if (pass == null || pass.isEmpty()) {
					UIUtils.showToast("身份证号有误");
					return;
				}else{
					bindRealname2(user,pass,cardid);
				}
				break;
			case R.id.ll_person_show:
				etuser.setText("");
				break;
			case R.id.ll_psd_cancel:
				etpass.setText("");
				break;
		}

	}

	/**
	 * Opens a wheel picker over str whose start position is the entry matching tv's current text;
	 * OK writes the chosen label into tv and its id into cardid.
	 */
	protected void showDialog4( final String[] str, final TextView tv,final ArrayList<RealTimeBean> newsList) {
		window = ShowUpdateDialog.dialog3(this);
		final NumberPickerView picker = (NumberPickerView) window.getWindow().findViewById(R.id.picker);
		picker.setOnScrollListener(this);
		picker.setOnValueChangedListener(this);
		picker.setOnValueChangeListenerInScrolling(this);
		picker.refreshByNewDisplayedValues(str);
		picker.setWrapSelectorWheel(false);// 设置是否可以以循环的形式展示值，false的时候第一个值上划或者最后一个值下滑会字体变灰不可选择
		// Preselects the entry whose title equals tv's text; e.g. titles [A, B, C] with tv showing
		// "B" gives index 1, and no match leaves index 0.
		selectedIndex=0;
		for (int i=0;i<newsList.size();i++) {
			if (tv.getText().toString().equals(newsList.get(i).getRealtimetitle())) {
				selectedIndex=i;
			}

		}
		picker.setValue(selectedIndex);
		Button Cancel = (Button) window.getWindow().findViewById(R.id.btn_qux);
		Button Ok = (Button) window.getWindow().findViewById(R.id.btn_ok);
		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zywValues= null;
				window.cancel();
			}
		});
		Ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("itest","money21"+money21);
				// A non-null money21 means the wheel was moved after opening, so that label is
				// used directly.
				if(money21!=null) {
					tv.setText(money21);
					zywValues=null;
				}else{
					// If the wheel was not moved and tv already shows a valid type, the picker
					// closes without changing cardid.
					for (int i = 0; i < newsList.size(); i++) {
						if (tv.getText().toString().equals(newsList.get(i).getRealtimetitle())) {
							tv.setText(tv.getText().toString());
							zywValues= null;
							tv.setTextColor(ContextCompat.getColor(PersonaFragment.this,R.color.home_black131));
							window.cancel();
							return;
						}
					}
					// Otherwise tv still shows the prompt, so the first entry is taken as the
					// choice.
					tv.setText(zywValues[0]);
					zywValues= null;
				}
				// Maps the shown label back to its id; e.g. "B" at index 1 sets cardid to
				// newsList.get(1).getName_id().
				for (int i = 0; i < newsList.size(); i++) {
					if (tv.getText().toString().equals(newsList.get(i).getRealtimetitle())) {
						tv.setText(tv.getText().toString());

						cardid=newsList.get(i).getName_id();

					}
				}
				tv.setTextColor(ContextCompat.getColor(PersonaFragment.this,R.color.home_black131));
				window.cancel();
			}
		});
	}

	/**
	 * Sends the name, the field cardid as card_type, and the number; the result decides the next
	 * screen or a message dialog.
	 */
	private void bindRealname2(final String user, String pass, String caretype) {
		main.showLoadingDialog();
		Map<String, String> params = new HashMap<>();
		params.put("realname", user);
		params.put("card_type", cardid);
		params.put("card_num", pass);

		NetVisitor.getInstance2(params, main,main.getApplication(), "https://member-api.app.example/m1/certify/person", "m1", "CUSTODYREGISTER", new NetVisitor.MyNetCall2() {
			// Kept as a field of the callback so the delayed Runnable can read the status after
			// success returns.
			private String authStatus;

			@Override
			public void success(final JsonObject result) throws IOException {
				main.dismissLoadingDialog();
				if (result == null) {
				} else {
					if (result.get("code").getAsString().equals("1")) {//申请成功
						String resultData = result.get("data").toString();
						JsonObject ob = RequestSender.decodeJsonStr(resultData);
						authStatus=RequestSender.getField(ob,"status");
						PublicResources.MYISREFRESH=true;
						InputTools.HideKeyboard(etpass);
						// Handler on the calling thread's looper; navigation waits 300 ms after
						// the keyboard is hidden.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Status "AUDIT" opens RealnameResultActivity with come set to
								// "real_person_wait"; any other status opens RealnamDateActivity.
								if (authStatus.equals("AUDIT")) {
							Intent i = new Intent(main, RealnameResultActivity.class);
									i.putExtra("come","real_person_wait");
									startActivity(i);
									main.finish();
									// Also finishes the screen stored in
									// RealnameChooseActivity.ActivityA, when one is set, along
									// with this one.
									if(RealnameChooseActivity.ActivityA!=null){
										RealnameChooseActivity.ActivityA.finish();
									}
								}else{
									Intent i = new Intent(main, RealnamDateActivity.class);
									startActivity(i);
									main.finish();
									if(RealnameChooseActivity.ActivityA!=null){
										RealnameChooseActivity.ActivityA.finish();
									}
								}

							}
						}, 300);
					} else if (result != null && result.get("code").getAsString().equals("20116")) {
						String resultData = result.get("data").toString();
						JsonObject ob = RequestSender.decodeJsonStr(resultData);
						String id=RequestSender.getField(ob,"id");
						String checkMobile=RequestSender.getField(ob,"checkMobile");
						showDialog2(result.get("msg").getAsString(),id,checkMobile);
					}
				}
			}

			@Override
			public void failed(IOException e) {
				main.dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

	}

	@Override
	public void onScrollStateChange(NumberPickerView view, int scrollState) {

	}

	@Override
	public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
		// Records the label at the new wheel position only while the picker's labels are set.
		if(zywValues!=null){
			money21=zywValues[newVal];
		}
	}
}
