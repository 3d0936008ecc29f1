/*
 * Lets a company user pick a bank, the bank's province and city, and a branch, then enter the
 * corporate account number and submit the branch and account to open a fund account. Every choice
 * is kept in the shared PublicResources.INOFDATE object: showDialog4, the address picker and the
 * text watcher write to it, onResume reads it back into the form, and the submit button reads it
 * to build the request. Bank names load when the screen is created, and branch names load on
 * demand for the chosen bank and region. Both lists appear in the same NumberPickerView dialog,
 * and the scroll position reaches this class through onValueChange. A layout listener on the root
 * view hides the submit button while the soft keyboard is open.
 */
package cn.drarenia.regularbuyer.realname;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.MD5;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.AddressPickTask;
import cn.drarenia.regularbuyer.view.NumberPickerView;
import cn.drarenia.regularbuyer.view.ShowUpdateDialog;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the picker listener interfaces itself, so each picker dialog it opens reports its
 * value changes to this activity's onValueChange; the scroll-state and in-scrolling callbacks do
 * nothing.
 */
public class CompanyRegistActivity extends BaseActivity2 implements View.OnClickListener,View.OnLayoutChangeListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener,NumberPickerView.OnValueChangeListenerInScrolling {
	private NumberPickerView picker3;
	/**
	 * Labels of the picker dialog now open, in the same order as the list passed to showDialog4;
	 * reset to null when that dialog closes, and onValueChange ignores changes while it is null.
	 */
	private String[] zywValues;
	/**
	 * Picker row selected when the dialog opens: the last list entry whose title equals the text
	 * already shown, or 0 if none does.
	 */
	int currentIndex;
	/**
	 * Fullscreen-styled dialog created once in onCreate and reused each time showDialog2 runs.
	 */
	private AlertDialog dialog;
	private String et_company_name,et_lianxPhone,et_company_faRen,et_company_farenId,et_company_bus_faRen,
			et_xukeid,et_company_bus_Xin_no,et_bankid,et_lianxname;
	private int type=1;
	/**
	 * Picker dialog from ShowUpdateDialog, replaced on every showDialog4 call.
	 */
	private AlertDialog window;
	private CompanyRegistActivity main;
	private List<AccountInfoBean> investList = new ArrayList<AccountInfoBean>();
	private ArrayList<RealTimeBean> newsList = new ArrayList<RealTimeBean>();
	/**
	 * Bank names with their ids, filled by getdate and listed by the bank picker.
	 */
	private ArrayList<RealTimeBean> newsList2= new ArrayList<RealTimeBean>();
	/**
	 * Branch names for the chosen bank and region; emptied when the region picker opens or another
	 * bank is confirmed, so the next tap on the branch row fetches the list again.
	 */
	private ArrayList<RealTimeBean> newsList3 = new ArrayList<RealTimeBean>();
	private EditText etbank_id;
	/**
	 * bank_id is set when a bank is confirmed in showDialog4 and is what getbank sends as the bank
	 * parameter.
	 */
	private String provinceId,cityId,bank_id,bankzhi_id;
	private TextView name_bank,adress,name_bank_zhi;
	private LinearLayout etbank_idclear;
	private String provinceName,cityName,countyName;//开户银行所在地点
	private Button login;
	private int selectedIndex;
	private List<Address> addresses;

	private  static final String MD5_KEY = "MD5_KEY_PLACEHOLDER";//MD5加密
	/**
	 * Computed once, when the class is initialized, by hashing MD5_KEY; it is public, so other
	 * classes can read it.
	 */
	public  static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
	private int screenHeight = 0;
	String money4="";
	private int keyHeight = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_company);
		main = this;
		ImmersionBar.with(this).statusBarColor(R.color.transparent_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();//底部输入框遮挡

		dialog =new AlertDialog.Builder(main,R.style.Dialog_Fullscreen).create();
		//获取屏幕高度
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		//阀值设置为屏幕高度的1/3
		keyHeight = screenHeight / 3;
		findView();

		// Preloads the bank list so the first tap on the bank row can open the picker without
		// another request.
		getdate();

	}

	private void findView() {
		View topV = findViewById(R.id.in_project_head);
		LinearLayout tvBack2 = topV.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvBack2.getLayoutParams();
		layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
		LinearLayout ivBack = topV.findViewById(R.id.iv_head_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = topV.findViewById(R.id.tv_head_title);
		tvTitle.setText("开通资金账户");
		etbank_id = findViewById(R.id.et_company_bank_id);
		ScrollView scr=findViewById(R.id.scr);
		// The scroll view's first layout pass calls onLayoutChange, which installs the keyboard
		// listener once the view tree exists.
		scr.addOnLayoutChangeListener(this);
	 	LinearLayout 	ll_bank = findViewById(R.id.ll_name_bank);
		etbank_idclear= findViewById(R.id.ll_company_show8);
		name_bank = findViewById(R.id.et_company_bank) ;
		adress = findViewById(R.id.et_company_adress) ;
		name_bank_zhi= findViewById(R.id.et_bank_name) ;
		etbank_idclear.setOnClickListener(this);
	  	LinearLayout 	ll_adress = findViewById(R.id.ll_adress_bank) ;
		ll_bank.setOnClickListener(this);
		ll_adress.setOnClickListener(this);
		login = findViewById(R.id.btn_company_login);
		login.setOnClickListener(this);
		LinearLayout new_bank = findViewById(R.id.ll_new_bank);
		new_bank.setOnClickListener(this);

		// Each of the four fields gets its own watcher, and any change re-checks the whole form.
		etbank_id.addTextChangedListener(new TextChange());
		name_bank.addTextChangedListener(new TextChange());
		adress.addTextChangedListener(new TextChange());
		name_bank_zhi.addTextChangedListener(new TextChange());
	}


	@Override
	public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
		// Records the row the user scrolled to; the null check drops changes that arrive while no
		// picker dialog is open.
		if (zywValues != null) {
			selectedIndex = newVal;
			money1=zywValues[newVal];
			money21=zywValues[newVal];
		}
	}
	/**
	 * money21 holds the label the user scrolled to in the open picker, or null if they have not
	 * scrolled since it opened; showDialog4 uses that null to tell "no change" apart from a new
	 * choice. money1 receives the same value.
	 */
	private String money1,money21;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_name_bank://开户行支行名称
				InputTools.HideKeyboard(login);
				// Branches depend on both the bank and its region, so the branch picker opens only
				// after a bank, a province and a city are all stored.
				if(PublicResources.INOFDATE.getBank_id()!=null&&PublicResources.INOFDATE.getBank_province()!=null&&PublicResources.INOFDATE.getBank_city()!=null){
					// Reuses the branch list already loaded; getbank fills it and opens the picker
					// itself when the list is empty.
					if(newsList3.size()>0){
						zywValues = new String[newsList3.size()];
						for (int i = 0; i < newsList3.size(); i++) {
							zywValues[i] = newsList3.get(i).getRealtimetitle();
						}
						// Cleared before each picker opens so a choice left over from an earlier
						// dialog is not taken as a new one.
						money21=null;
						showDialog4("bank_zhi", zywValues, name_bank_zhi,newsList3);
					}else{
						getbank(name_bank.getText().toString(),provinceName,cityName);
					}
				}else{
					UIUtils.showToast("请先选择开户银行名称和开户银行地区");
				}
				break;
			case R.id.ll_new_bank://开户银行名称
				InputTools.HideKeyboard(login);
				// While the bank list is still empty, the tap only reloads it and the user must
				// tap again to see the picker.
				if (newsList2.size() > 0) {
						zywValues = new String[newsList2.size()];
						for (int i = 0; i < newsList2.size(); i++) {
							zywValues[i] = newsList2.get(i).getRealtimetitle();
						}
						money21=null;
						showDialog4("bank", zywValues, name_bank,newsList2);
				} else {
					getdate();
				}

				break;
			case R.id.ll_adress_bank://银行所在地区
				// Emptying the branch cache here forces a fresh branch request after the region
				// changes.
				newsList3.clear();
				onAddressPicker();
				break;

			case R.id.ll_company_show8://清除银行账号
				etbank_id.setText("");
				break;

			case R.id.btn_company_login:
				// Checks run in form order, and only the first missing value is reported; the
				// account number is checked last, after trimming.
				if(PublicResources.INOFDATE.getBank_id()==null){
					UIUtils.showToast("请选择开户银行名称");
					return;
				}
				if(PublicResources.INOFDATE.getBank_city()==null){
					UIUtils.showToast("请选择开户银行地址");
					return;
				}
				if(PublicResources.INOFDATE.getBank_nextid()==null){
					UIUtils.showToast("请选择开户行支行名称");
					return;
				}
				et_bankid = etbank_id.getText().toString().trim();
				if(et_bankid!=null&&!et_bankid.isEmpty()){
					Log.i("itcast", PublicResources.INOFDATE.getBank_province()+" "+PublicResources.INOFDATE.getBank_provinceid()+PublicResources.INOFDATE.getBank_city()+"  "+PublicResources.INOFDATE.getBank_cityid());
					Log.i("itcast",PublicResources.INOFDATE.getCompany_type_name()+" "+PublicResources.INOFDATE.getCompany_type());
					// Thirteen values are passed, but the request built in bindRealname carries
					// only the branch id and the account number.
					bindRealname(PublicResources.INOFDATE.getCompany_name(),PublicResources.INOFDATE.getAddress(),PublicResources.INOFDATE.getLianxPhone(),PublicResources.INOFDATE.getCompany_faRen(),PublicResources.INOFDATE.getCard_id(),PublicResources.INOFDATE.getFarenId(),PublicResources.INOFDATE.getFarenPhone(),PublicResources.INOFDATE.getXiny_no(),PublicResources.INOFDATE.getBank_id(),PublicResources.INOFDATE.getBank_provinceid(),PublicResources.INOFDATE.getBank_cityid(),PublicResources.INOFDATE.getBank_nextid(),PublicResources.INOFDATE.getBank_num());

				}else{
					UIUtils.showToast("请输入企业银行对公账户");
				}
				break;
			default:
				break;
		}
	}

	private void bindRealname(String et_company_name,String et_company_adress,String et_lianxPhone,String et_company_faRen,String et_xukeid,String et_company_farenId,String et_company_bus_faRen,String et_company_bus_Xin_no,String bank_id,String provinceId,String cityId,String bankzhi_id,String et_bankid) {
		main.showLoadingDialog();

		Map<String, String> params = new HashMap<>();
		params.put("bank_id",bankzhi_id);
		// The branch id goes out under the key bank_id, and the account number under account_no.
		params.put("account_no",et_bankid);
		NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.example/m1/Userbank/createEnterpriseSecond", "m1", "m1", new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject requestStr) throws IOException {
				main.dismissLoadingDialog();
				// The code is read as a string, so both a JSON string "1" and a number 1 pass this
				// check.
				if (requestStr != null && requestStr.get("code").getAsString().equals("1")) {
					JsonObject newDataStr = RequestSender.decodeJsonStr(requestStr.get("data").toString());
					String status_DK = RequestSender.getField(newDataStr, "status");
					// AUDIT sends the user to the waiting result screen and closes the earlier
					// steps of the flow through their static references; any other status opens
					// BindPoneFragment and leaves this screen open.
					if (status_DK.equals("AUDIT")) {
						Intent 	Intent = new Intent(main, RealnameResultActivity.class);
						Intent.putExtra("come", "real_zhijin_wait");
						startActivity(Intent);
						if(ZijinChooseActivity.ActivityA!=null){
							ZijinChooseActivity.ActivityA.finish();
						}
						if(CheckRealnamActivity.ActivityB!=null){
							CheckRealnamActivity.ActivityB.finish();
						}
						// The shared form state is reset only when this screen closes.
						PublicResources.INOFDATE=null;
						finish();
					}else{
						Intent 	Intent = new Intent(main, BindPoneFragment.class);
						startActivity(Intent);
					}
				}
			}
			@Override
			public void failed(IOException e) {
				// On a network failure the spinner is closed and nothing else changes, so the user
				// can submit again.
				main.dismissLoadingDialog();
			}
		});
	}
	private void bindRealname2(String et_company_name,String et_company_adress,String et_lianxPhone,String et_company_faRen,String et_xukeid,String et_company_farenId,String et_company_bus_faRen,String et_company_bus_Xin_no,String bank_id,String provinceId) {
	}

	//获取银行支行名称
	private void getbank(String et_bank_name_real,String address, String city) {
		// Loads the branches for the chosen bank and region, then opens the branch picker in the
		// same callback; the request carries the bank_id field and the two region names passed in.
		showLoadingDialog();
		Map<String, String> params = new HashMap<>();
		params.put("bank_id", bank_id);
		params.put("province", address);
		params.put("city", city);
		NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.example/m1/userbank/getSubBankNames", "m1", "m1", new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject requestStr) throws IOException {
				dismissLoadingDialog();
				// The code is compared through its JSON text, which is 1 only for a numeric code;
				// a string "1" prints with its quotes and does not match.
				if (requestStr != null && requestStr.get("code").toString().equals("1")) {
					JsonObject dataStr2 = RequestSender.decodeJsonStr(requestStr.get("data").toString());
					// The list is cleared even when the response holds no data array, and the
					// picker then opens with no rows.
					newsList3.clear();
					if (dataStr2 != null) {
						if (dataStr2.has("data") && dataStr2.get("data").isJsonArray()) {
							JsonArray arr = dataStr2.get("data").getAsJsonArray();
							for (int j = 0; j < arr.size(); j++) {
								JsonObject mjobject = arr.get(j).getAsJsonObject();
								RealTimeBean bean = new RealTimeBean();
								String id_num=RequestSender.getField(mjobject,"id");
								String bankname=RequestSender.getField(mjobject,"name");
								bean.setName_id(id_num);
								bean.setRealtimetitle(bankname);
								newsList3.add(bean);
							}
						}
					}
					// Rebuilds the labels from the fresh list so picker rows and list entries line
					// up by index.
					zywValues = new String[newsList3.size()];
					for (int i = 0; i < newsList3.size(); i++) {
						zywValues[i] = newsList3.get(i).getRealtimetitle();
					}
					money21=null;
					showDialog4("bank_zhi", zywValues, name_bank_zhi,newsList3);
				}
			}
			@Override
			public void failed(IOException e) {
				dismissLoadingDialog();
			}
		});
	}
	//获取银行名称
	private void getdate() {
		// Requests bank names with no parameters and adds each id and bankName pair from the data
		// array to newsList2; it does not open a picker.
		showLoadingDialog();
		newsList.clear();
		HashMap<String, String> params = new HashMap<String, String>();
		NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.example/m1/userbank/getBankNames", "m1", "m1", new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject requestStr) throws IOException {
				dismissLoadingDialog();
				if (requestStr != null && requestStr.get("code").toString().equals("1")) {
					JsonObject dataStr2 = RequestSender.decodeJsonStr(requestStr.get("data").toString());
					if (dataStr2 != null) {
						// Only an array under data is read; any other shape leaves the list
						// unchanged.
						if (dataStr2.has("data") && dataStr2.get("data").isJsonArray()) {
							JsonArray arr = dataStr2.get("data").getAsJsonArray();
							for (int j = 0; j < arr.size(); j++) {
								JsonObject mjobject = arr.get(j).getAsJsonObject();
								RealTimeBean bean = new RealTimeBean();
								String id_num=RequestSender.getField(mjobject,"id");
								String bankname=RequestSender.getField(mjobject,"bankName");
								bean.setName_id(id_num);
								bean.setRealtimetitle(bankname);
								newsList2.add(bean);
							}

						}
					}
				}
			}
			@Override
			public void failed(IOException e) {
				dismissLoadingDialog();
			}
		});
	}
	/**
	 * Same endpoint as getdate, but it empties newsList2 first and reads the array under list
	 * instead of data.
	 */
	private void getdate2() {
		showLoadingDialog();
		newsList2.clear();
		HashMap<String, String> params = new HashMap<String, String>();
		NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.example/m1/userbank/getBankNames", "m1", "m1", new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject requestStr) throws IOException {
				dismissLoadingDialog();
				if (requestStr != null && requestStr.get("code").toString().equals("1")) {
					JsonObject dataStr2 = RequestSender.decodeJsonStr(requestStr.get("data").toString());

					if (dataStr2 != null) {
						if (dataStr2.has("list") && dataStr2.get("list").isJsonArray()) {
							JsonArray arr = dataStr2.get("list").getAsJsonArray();
							for (int j = 0; j < arr.size(); j++) {
								JsonObject mjobject = arr.get(j).getAsJsonObject();
								RealTimeBean bean = new RealTimeBean();
								String id_num=RequestSender.getField(mjobject,"id");
								String bankname=RequestSender.getField(mjobject,"bankName");
								bean.setName_id(id_num);
								bean.setRealtimetitle(bankname);
								newsList2.add(bean);
							}
						}
					}
				}else if(requestStr != null && requestStr.get("code").getAsString().equals("20116")){
				}
			}
			@Override
			public void failed(IOException e) {
				dismissLoadingDialog();
			}
		});
	}
	/**
	 * 资金授权
	 */

	private void showDialog2(String exp) {
		// A dialog must not be shown on an activity that is already finishing, because its window
		// is being removed.
		if (isFinishing()) {
			return;
		}
		// show() comes first because an AlertDialog builds its default content when first shown;
		// setting the layout afterwards replaces that content.
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alertdialog3);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);

		TextView message = window.findViewById(R.id.message1);
		message.setText(exp);

		TextView btn_ok = window.findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming starts the registration request; the dialog stays open until that
				// request succeeds.
				bindRealname3(dialog);
			}
		});

		TextView btn_cancel = window.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay up over the next screen.
		InputTools.HideKeyboard(name_bank);
	}
	@Override
	public void onResume() {
		super.onResume();
		InputTools.HideKeyboard(name_bank);
		// Restores the form from INOFDATE, which must not be null here; setting text on these
		// views fires TextChange, which refreshes the button style.
		if(PublicResources.INOFDATE.getBank_province()!=null){
			provinceName=PublicResources.INOFDATE.getBank_province();
			cityName=PublicResources.INOFDATE.getBank_city();
			if(provinceName!=null&&cityName!=null){
				adress.setText(provinceName + "  " + cityName);
			}
		}
		if(PublicResources.INOFDATE.getBank_id()!=null){
			name_bank.setText( PublicResources.INOFDATE.getBank_name());
		}
		if(PublicResources.INOFDATE.getBank_nextid()!=null){
			name_bank_zhi.setText( PublicResources.INOFDATE.getBank_name_next());
		}
		if(PublicResources.INOFDATE.getBank_num()!=null){
			// Restoring the account number fires the watcher, which writes the same value back
			// into INOFDATE.
			etbank_id.setText( PublicResources.INOFDATE.getBank_num());
		}

	}

	/**
	 * 开通资金账号
	 * @param dialog
	 */
	private void bindRealname3(final AlertDialog dialog) {
		// Posts an empty parameter map to the registration endpoint; on code 1 it closes the given
		// dialog, marks two shared screens for refresh and opens the main tab screen.
		main.showLoadingDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.example/m1/user/binduserinfo", "m1", "CUSTODYREGISTER", new NetVisitor.MyNetCall2() {
			@Override
			public void success(JsonObject requestStr) throws IOException {
				main.dismissLoadingDialog();
				if (requestStr != null && requestStr.get("code").getAsString().equals("1")) {
					dialog.cancel();
					PublicResources.MYISREFRESH=true;
					PublicResources.FINDISREFRESH=true;
					Intent intent = new Intent(main, MainTabActivity2.class);
					Bundle bundle = new Bundle();
					// Tab index 3 is passed as the id extra, together with the current login
					// status.
					bundle.putInt("id", 3);
					intent.putExtras(bundle);
					intent.putExtra("login",PublicResources.LOGIN_STATUS);
					startActivity(intent);
					main.finish();
					Handler handler = new Handler();
					// finish is called again after 300 ms, once the main screen has been started.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							main.finish();
						}
					}, 300);
				}
			}
			@Override
			public void failed(IOException e) {
				main.dismissLoadingDialog();
			}
		});
	}
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
							   int bottom, int oldLeft, int oldTop, int oldRight,
							   int oldBottom) {
		// Removes itself after the first layout, so only one global layout listener is ever added;
		// each layout change would otherwise stack one more.
		v.removeOnLayoutChangeListener(this);
		setListenerToRootView();
	}
	/**
	 * 设置根布局的监听.监听键盘时候弹出
	 */
	private void setListenerToRootView(){
		final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs on every layout of the content view, so the button tracks the keyboard as
				// it opens and closes.
				boolean isKeyboardShown = isKeyboardShown(rootView);
				if(isKeyboardShown){
					login.setVisibility(View.INVISIBLE);
				}else{
					// Showing the button again is delayed by 30 ms after the keyboard closes.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							login.setVisibility(View.VISIBLE);
						}
					}, 30);
				}
			}
		});
	}
	/**
	 * 判断键盘是否被打开
	 * @param rootView 根布局
	 * @return  是否打开
	 */
	private boolean isKeyboardShown(View rootView) {
		/* rect.bottom 是 root view所显示内容底部在屏幕中的位置 */
		Rect outRect  = new Rect();
		// The limit is 100 dp turned into pixels; with density 3.0 it is 300 px, so a root bottom
		// of 2000 and a visible bottom of 1200 gives 800 and counts as shown, while a 120 px gap
		// does not.
		rootView.getWindowVisibleDisplayFrame(outRect);
		// 阈值。
		final float threshold = 100f;
		// 根布局底部与可见区域底部的差值，即键盘高度。
		final int keyboardHeight = rootView.getBottom() - outRect.bottom;

		// 通过判断差值是否超过阈值 来判断键盘是否已经打开了
		return keyboardHeight > (rootView.getResources().getDisplayMetrics().density * threshold);
	}
	//设置银行名称
	protected void showDialog4(final String come, final String[] exp, final TextView mtvTitle, final ArrayList<RealTimeBean> list) {
		// "bank_zhi" selects the branch dialog layout and any other value the bank layout; both
		// must contain a picker and two buttons with the ids used below.
		if(come.equals("bank_zhi")){
			window = ShowUpdateDialog.dialog33(this);
		}else {
			window = ShowUpdateDialog.dialog3(this);
		}

	//默认值设置
		picker3 = (NumberPickerView) window.getWindow().findViewById(R.id.picker);
		picker3.setOnScrollListener(this);
		picker3.setOnValueChangedListener(this);
		picker3.setOnValueChangeListenerInScrolling(this);
		// Loads the labels before setValue so the index is within range; wrapping is off, so the
		// wheel stops at the first and last rows.
		picker3.refreshByNewDisplayedValues(exp);
		picker3.setWrapSelectorWheel(false);
		currentIndex=0;
		// With a title list of A, B, C and the field showing B, the picker opens on row 1; a
		// placeholder text matches nothing and leaves row 0.
		for(int i=0;i<list.size();i++){
			if (mtvTitle.getText().toString().equals(list.get(i).getRealtimetitle())){
				currentIndex=i;
			}
		}
		picker3.setValue(currentIndex);
		final Button btn_ok = (Button) window.getWindow().findViewById(R.id.btn_ok);
		final Button btn_qux = (Button) window.getWindow().findViewById(R.id.btn_qux);
		btn_qux.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel leaves the field and INOFDATE unchanged.
				zywValues = null;
				window.cancel();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("itest","money21"+money21);
				// A scrolled choice replaces the text; confirming another bank also drops the
				// stored branch, since branches belong to one bank.
				if(money21!=null){
					mtvTitle.setText(money21);
					zywValues = null;
					if(!come.equals("bank_zhi")){
						newsList3.clear();
						PublicResources.INOFDATE.setBank_nextid(null);
						name_bank_zhi.setText("请选择开户行支行名称");
					}
				}else {
					// Without scrolling, a field that already shows a listed name closes without
					// writing anything, so the stored ids stay as they are.
					for (int i = 0; i < list.size(); i++) {
						if (mtvTitle.getText().toString().equals(list.get(i).getRealtimetitle())) {
							mtvTitle.setText(mtvTitle.getText().toString());
							zywValues = null;
							mtvTitle.setTextColor(ContextCompat.getColor(CompanyRegistActivity.this, R.color.home_black131));
							window.cancel();
							return;
						}
					}
					// An empty list leaves the field unchanged.
					if (exp.length == 0) {
						zywValues = null;
						window.cancel();
						return;
					}
					// Otherwise the field still shows its placeholder, so confirming without
					// scrolling picks the first row.
					mtvTitle.setText(zywValues[0]);
						zywValues = null;
				}
				// Maps the shown name back to its id; with titles A, B, C and the user on row 2, C
				// is matched and its id stored. Duplicate names resolve to the last match.
				for (int i = 0; i < list.size(); i++) {
					if (mtvTitle.getText().toString().equals(list.get(i).getRealtimetitle())) {
						mtvTitle.setText(mtvTitle.getText().toString());
							if (come.equals("id")) {
							}else if(come.equals("bank_zhi")){
								// A branch choice stores its name and id; a bank choice stores the
								// bank name and id instead.
								bankzhi_id = list.get(i).getName_id();
								PublicResources.INOFDATE.setBank_name_next(mtvTitle.getText().toString());
								PublicResources.INOFDATE.setBank_nextid(bankzhi_id);
							} else {
									bank_id = list.get(i).getName_id();
									PublicResources.INOFDATE.setBank_name(mtvTitle.getText().toString());
									PublicResources.INOFDATE.setBank_id(bank_id);
							}
					}
				}
				mtvTitle.setTextColor(ContextCompat.getColor(CompanyRegistActivity.this, R.color.home_black131));
				window.cancel();
			}
		});
	}

	//底部弹框
	public void onAddressPicker() {
		final AddressPickTask task = new AddressPickTask(this);
		// The county column is hidden, so the picked result is built from province and city.
		task.setHideCounty(true);
		task.setCallback(new AddressPickTask.Callback() {
			@Override
			public void onAddressInitFailed() {
			}
			@Override
			public void onisshow() {
			}
			@Override
			public void onAddressPicked(Province province, City city, County county) {
				String xunze;
				// Without a county the label keeps two spaces between province and city, the same
				// format onResume uses.
				if (county == null) {
					xunze=province.getAreaName() + "  " + city.getAreaName();
				} else {
					xunze= province.getAreaName() + city.getAreaName() + county.getAreaName();
				}
				// A change of province or city drops the stored branch, since the branch belongs
				// to the old region; the first pick, with no name yet stored, leaves it alone.
				if(provinceName!=null&&!provinceName.equals(province.getAreaName())){
					name_bank_zhi.setText("请选择开户行支行名称");
					PublicResources.INOFDATE.setBank_nextid(null);
				}
				if(cityName!=null&&!cityName.equals( city.getAreaName())){
					name_bank_zhi.setText("请选择开户行支行名称");
					PublicResources.INOFDATE.setBank_nextid(null);
				}
				provinceName = province.getAreaName();
				cityName= city.getAreaName();
				PublicResources.INOFDATE.setBank_province(provinceName);
				PublicResources.INOFDATE.setBank_city(cityName);
				countyName = "";
				adress.setText(xunze);
				adress.setTextColor(ContextCompat.getColor(CompanyRegistActivity.this, R.color.home_black131));
				// Each id is taken from PublicResources.AREA entries whose name is contained in
				// the picked name; when several match, the last one wins, and if none match the
				// stored id is left unchanged.
				for (int h = 0; h < PublicResources.AREA.size(); h++) {
					String st = PublicResources.AREA.get(h).getName();
					if ((provinceName).contains(st)) {
						provinceId = PublicResources.AREA.get(h).getId();
						PublicResources.INOFDATE.setBank_provinceid(provinceId);
					}
				}
				for (int h = 0; h < PublicResources.AREA.size(); h++) {
					String st = PublicResources.AREA.get(h).getName();
					if ((cityName).contains(st)) {
						cityId = PublicResources.AREA.get(h).getId();
						PublicResources.INOFDATE.setBank_cityid(cityId);
					}
				}
			}
		});

		// While the region field still shows its prompt, the picker opens on the default province
		// and city; otherwise it opens on the current choice.
		if(adress.getText().toString().contains("选择")){
			task.execute("广东", "东莞", "");
		}else{
			task.execute(provinceName, cityName, "");
		}
	}

	//修改点击的样式
	class TextChange implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// The button gets the commit_shape_12 background while any picker field still shows
			// its "请选择" prompt or the account is empty, and commit_shape11 once all four are
			// filled.
			if(name_bank.getText().toString().contains("请选择")||
					adress.getText().toString().contains("请选择")||
					name_bank_zhi.getText().toString().contains("请选择")||
					etbank_id.getText().toString().isEmpty())
			{
				login.setBackground(ContextCompat.getDrawable(CompanyRegistActivity.this, R.drawable.commit_shape_12));
			}else{
				login.setBackground(ContextCompat.getDrawable(CompanyRegistActivity.this, R.drawable.commit_shape11));
			}


			// Only a non-empty account number is copied into INOFDATE; emptying the field keeps
			// the last stored number.
			if(etbank_id.getText().toString()!=null&&!etbank_id.getText().toString().equals("")){
				etbank_idclear.setVisibility(View.VISIBLE);
				PublicResources.INOFDATE.setBank_num(etbank_id.getText().toString());
			}else{
				etbank_idclear.setVisibility(View.INVISIBLE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

	}
	@Override
	public void onScrollStateChange(NumberPickerView view, int scrollState) {

	}
	@Override
	public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

	}

	/**
	 * Asks for coarse and fine location under request code 1 on API 23 and later, and sets flag at
	 * once when both are already granted or the platform is older.
	 */
	private void initPermission() {
		// 先判断有没有权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{
								Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.ACCESS_FINE_LOCATION},
						1);
			} else {
				flag = true;
			}
		} else {
			flag = true;
		}
	}
	/**
	 * True only when both location permissions are granted.
	 */
	private boolean flag;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				// Indexes 0 and 1 follow the order of the two permissions in the request; flag is
				// true only if both were granted.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					flag = true;
				} else {
					flag = false;
				}

				break;
			default:
		}
	}
}
