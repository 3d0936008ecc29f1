/*
 * Runs an enterprise certification form screen. On creation it fetches any saved application of
 * type COMPANY and fills the name, address, contact phone, credit code and industry type fields
 * from it. It then fetches a card-type list, and the loading dialog opened by the first request is
 * closed by whichever callback ends that chain. The industry type is chosen in a NumberPickerView
 * dialog built from the cached PublicResources.COMTYPELIST, which sets company_id. Submitting
 * validates the fields in order and posts them with company_id and the come flag. On a code of "1"
 * it copies them into the shared PublicResources.INOFDATE and opens CompanyFragment2.
 */
package cn.drarenia.regularbuyer.realname;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.bean.InfoBean;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.MD5;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.NumberUtil;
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

/**
 * Registers itself as the picker's scroll, value-change and in-scroll listener in showDialog4; of
 * these callbacks only onValueChange does any work.
 */
public class CompanyFragment extends BaseActivity2 implements View.OnClickListener,NumberPickerView.OnScrollListener,
        NumberPickerView.OnValueChangeListener, NumberPickerView. OnValueChangeListenerInScrolling {
	/**
	 * Alias of this, assigned in onCreate and used as the Context for the loading dialog,
	 * NetVisitor calls and the next-screen Intent.
	 */
	private CompanyFragment main;

	private static final String MD5_KEY = "YOUR_MD5_KEY";
	/**
	 * Computed once, when the class is initialised, from MD5_KEY and exposed publicly for use
	 * outside this activity.
	 */
	public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
    /**
     * Static handle to the live instance, set in onCreate; onDestroy clears it only if it still
     * points at the instance being destroyed, so a newer instance is not cleared by an older one.
     */
    public static CompanyFragment ActivityB;
	/**
	 * Index last reported by the picker, used to look up the chosen title in zywValues.
	 */
	private int z;
	private String vaule;
	private EditText etnum,etlianxPhone,etpsd,etaddress;
	private LinearLayout numclear,companyclear,lianxPhoneclear,xukeidclear;
	private Button login;
	/**
	 * Picker titles, non-null only while the type dialog is open: set just before showDialog4 and
	 * nulled by both dialog buttons, so onValueChange ignores events outside that window.
	 */
	private String[] zywValues;
	/**
	 * True only when the last edit of the contact phone inserted exactly one character; read by
	 * that field's afterTextChanged.
	 */
	private boolean flag,isAdd;
	/**
	 * money21 holds the title picked by scrolling; it is reset to null before the dialog opens so
	 * the OK button can tell whether the user moved the picker.
	 */
	private String money21,money1;
	/**
	 * company_id is the industry type id sent as trade_type_id; it stays null until getinfo or the
	 * picker sets it.
	 */
	private String company_id,et_company_bus_address,et_company_name,et_company_bus_Xin_no,et_lianxPhone;
	private int type = 1;
	private List<AccountInfoBean> investList = new ArrayList<>();
	private ArrayList<RealTimeBean> newsList = new ArrayList<>();
	private ArrayList<RealTimeBean> newsList2 = new ArrayList<>();
	private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();
	private List<Address> addresses;
	private AlertDialog window;
	/**
	 * Defaults to "0"; replaced by the "come" Intent extra when present, then used to pick the
	 * title, sent as is_upgrade and passed on to CompanyFragment2.
	 */
	private String come = "0";

	private NumberPickerView picker3;
	private AlertDialog dialog;
	// 屏幕高度
	private int screenHeight = 0;
	// 键盘高度
	private int keyHeight = 0;
	private TextView company_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_company2);
		main = CompanyFragment.this;
		ActivityB = CompanyFragment.this;

		// Makes the status bar transparent white, keeps the layout adjusting for the keyboard and
		// switches the status-bar icons to dark mode depending on the colour.
		ImmersionBar.with(this).statusBarColor(R.color.transparent_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();

        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
		// For a 1920-pixel screen this gives 640.
		keyHeight = screenHeight / 3; // 弹起高度为屏幕高度的1/3

		// INOFDATE must exist before getinfo's callback and onClick write into it.
		if(PublicResources.INOFDATE==null){
			PublicResources. INOFDATE = new InfoBean();
		}
		// getStringExtra returns null when the extra is absent, leaving come at "0".
		if(getIntent().getStringExtra("come")!=null){
			come = getIntent().getStringExtra("come");
		}
		// findView must run first because getinfo's success callback writes into the views it
		// binds.
		findView();
		getinfo();
	}
	@Override
	protected void onPause() {
		super.onPause();
		InputTools.HideKeyboard(etnum);
	}

	@Override
	protected void onDestroy() {
		if (ActivityB == this) {
			ActivityB = null;
		}
		super.onDestroy();
	}

	private void findView() {
		// 头标签

		View headview = findViewById(R.id.in_project_head);
		LinearLayout ll_home = (LinearLayout) headview
				.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home
				.getLayoutParams();
		// Moves the header down by PublicResources.TOPH pixels.
		layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

		LinearLayout iv_head_back = (LinearLayout) headview
				.findViewById(R.id.iv_head_back);
		iv_head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView tv_head_title = (TextView) headview
				.findViewById(R.id.tv_head_title);
		// "0" shows the plain certification title; any other value shows the upgrade title.
		if(come.equals("0")){
			tv_head_title.setText("企业认证");
		} else {
			tv_head_title.setText("升级为企业认证");
		}


		etnum = findViewById(R.id.et_company_num);
		etpsd = findViewById(R.id.et_company_pass);
		etlianxPhone = findViewById(R.id.et_company_lianx_phone);
		etaddress = findViewById(R.id.et_company_xuke_id);
		ScrollView scr = findViewById(R.id.scr);

		numclear = findViewById(R.id.ll_company_show);
		companyclear = findViewById(R.id.ll_company_show2);
		lianxPhoneclear = findViewById(R.id.ll_company_show6);
		xukeidclear = findViewById(R.id.ll_company_show7);

		LinearLayout llCompanyType = findViewById(R.id.ll_company_type);
		company_type = findViewById(R.id.tv_company_type);
		llCompanyType.setOnClickListener(this);
		// Formats the contact phone as code-dash-rest when digits are typed one at a time; pasting
		// several characters at once sets isAdd false and skips formatting.
		etlianxPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//判断是添加还是减少
				if (after == 1) {
					isAdd = true;
				} else {
					isAdd = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (!isAdd) {
					//删除
				} else {
					if (etlianxPhone != null) {
						//判断内容最后一个字符是否是空格，不是才处理。
						String content = s.toString();
						// A trailing space skips the reformatting.
						if (!content.endsWith(" ")) {
							//处理内容，再赋值到输入框。
							if (s.length() > 7) {
								NumberUtil.Number number = NumberUtil.checkNumber(content);
								// Reformats only when checkNumber returns a code shorter than five
								// characters; a null code leaves the text as typed.
								if (number.getCode() != null && number.getCode().length() < 5) {//运营商数字正确  否则不处理
									// Example: if checkNumber gives code "010" for content
									// "01012345678", the rest is "12345678" and the field becomes
									// "010-12345678".
									String name = number.getNumber().substring(number.getCode().length(), content.length());

									String result = number.getCode() + "-" + name;
									// setText fires beforeTextChanged with after equal to the new
									// length, which is over 7, so isAdd turns false and the nested
									// afterTextChanged does nothing instead of recursing.
									etlianxPhone.setText(result);
									// Keeps the cursor at the end after the text is replaced.
									etlianxPhone.setSelection(result.length());

								}
							}

						}

					}
				}

			}
		});
		login = findViewById(R.id.btn_company_login);

		login.setOnClickListener(this);
		numclear.setOnClickListener(this);
		companyclear.setOnClickListener(this);
		lianxPhoneclear.setOnClickListener(this);
		xukeidclear.setOnClickListener(this);


		// Every edit in the four fields re-evaluates the submit button style and the clear
		// buttons.
		etaddress.addTextChangedListener(new TextChange());
		etpsd.addTextChangedListener(new TextChange());
		etnum.addTextChangedListener(new TextChange());
		etlianxPhone.addTextChangedListener(new TextChange());
		etpsd.addTextChangedListener(new TextChange());
	}

	@Override
	public void onScrollStateChange(NumberPickerView view, int scrollState) {
	}

	@Override
	public void onValueChangeInScrolling(NumberPickerView picker, int oldVal,
			int newVal) {

	}

	@Override
	public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
		// Only acts while the type dialog is open; money21 and money1 receive the same title.
		if (zywValues != null) {
			z = newVal;
			money21 = zywValues[z];
			money1 = zywValues[z];
		}
	}
	/**
	 * Shared watcher that derives UI state from all four fields at once, whichever field changed.
	 */
	class TextChange implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The active style needs name, address, credit code and a chosen type; the phone is
			// optional, as in onClick. Changing the type label alone does not run this check.
			if(!etnum.getText().toString().isEmpty()&& !etaddress.getText().toString().isEmpty()&& !etpsd.getText().toString().isEmpty()&&!company_type.getText().toString().contains("请选择")){
				login.setBackground(ContextCompat.getDrawable(CompanyFragment.this, R.drawable.commit_shape11));
			}else{
				login.setBackground(ContextCompat.getDrawable(CompanyFragment.this, R.drawable.commit_shape_12));
			}
			// Each clear button is shown only while its own field is non-empty: numclear for the
			// name, xukeidclear for the address, lianxPhoneclear for the phone, companyclear for
			// the credit code.
			if(etnum.getText().toString()!=null&&!etnum.getText().toString().equals("")){
				numclear.setVisibility(View.VISIBLE);
			}else{
				numclear.setVisibility(View.GONE);
			}

			if(etaddress.getText().toString()!=null&&!etaddress.getText().toString().equals("")){
				xukeidclear.setVisibility(View.VISIBLE);
			}else{
				xukeidclear.setVisibility(View.GONE);
			}
			if(etlianxPhone.getText().toString()!=null&&!etlianxPhone.getText().toString().equals("")){
				lianxPhoneclear.setVisibility(View.VISIBLE);
			}else{
				lianxPhoneclear.setVisibility(View.GONE);
			}
			if(etpsd.getText().toString()!=null&&!etpsd.getText().toString().equals("")){
				companyclear.setVisibility(View.VISIBLE);
			}else{
				companyclear.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_company_login) {
			// The type label is stored in INOFDATE before validation, so it is stored even when
			// the check below rejects it.
			PublicResources. INOFDATE.setCompany_type_name(company_type.getText().toString().trim());
			// Checks run in order type, name, address, credit code; the first failure shows a
			// toast and stops the submit. The phone is never required.
			if (company_type.getText().toString().trim().contains("请选择")) {
				UIUtils.showToast("请选择行业类型");
				return;
			}
			et_company_name = etnum.getText().toString().trim();
			if (et_company_name == null || et_company_name.isEmpty()) {
				UIUtils.showToast("请输入企业名称");
				return;
			}


			et_company_bus_address = etaddress.getText().toString().trim();
			if (et_company_bus_address == null || et_company_bus_address.isEmpty()) {
				UIUtils.showToast("请输入企业详细地址");
				return;
			}


			et_lianxPhone = etlianxPhone.getText().toString().trim();


			et_company_bus_Xin_no = etpsd.getText().toString().trim();

			if (et_company_bus_Xin_no == null || et_company_bus_Xin_no.isEmpty()) {
				UIUtils.showToast("请输入统一社会信用代码");
				return;
			}
			// Logs company_id, which prints "null" if no type id was ever set.
			Log.i("itest", ""+company_id);
			bindRealname(et_company_name, et_company_bus_address,  et_lianxPhone, et_company_bus_Xin_no);
		} else if (id == R.id.ll_company_show) {
			etnum.setText("");
		} else if (id == R.id.ll_company_show2) {
			etpsd.setText("");
		} else if (id == R.id.ll_company_show7) {
			etaddress.setText("");
		}else if (id == R.id.ll_company_show6) {
			etlianxPhone.setText("");
		} else if (id == R.id.ll_company_type) {


			// With a cached type list, this rebuilds the title array and opens the picker; with an
			// empty cache it calls RequestSender.httpdata2 and no dialog opens on this tap.
			InputTools.HideKeyboard(login);
			newsList3.clear();
			if (PublicResources.COMTYPELIST.size() > 0) {
				newsList3.addAll(PublicResources.COMTYPELIST);
				zywValues = new String[newsList3.size()];
				for (int i = 0; i < newsList3.size(); i++) {
					zywValues[i] = newsList3.get(i).getRealtimetitle();

				}
				// Clearing money21 lets the OK button detect that the user has not scrolled yet.
				money21 = null;

				showDialog4("company_type", "选择行业类型", zywValues, company_type, newsList3);
			} else {
				RequestSender.httpdata2(this);
			}
        }
    }
	/**
	 * 企业信息
	 * @param company_name  公司名字
	 * @param bus_address  公司地址
	 * @param lianxPhone  公司联系电话
	 * @param bus_Xin_no  统一社会信用代码
	 */
	private void bindRealname(final String company_name,final String bus_address, final String lianxPhone, final String bus_Xin_no) {
        // The loading dialog is dismissed in both callbacks; a response code other than "1" closes
        // it with no message.
        main.showLoadingDialog();
        Map<String, String> bodyParmasAll = new HashMap<>();
        bodyParmasAll.put("trade_type_id",company_id);
        bodyParmasAll.put("company_name",company_name);
        bodyParmasAll.put("company_address",bus_address);
        bodyParmasAll.put("company_phone",lianxPhone);
        bodyParmasAll.put("unified_credit_code",bus_Xin_no);
        // come is sent as is_upgrade, and company_id may be null here.
        bodyParmasAll.put("is_upgrade",come);

        NetVisitor.getInstance2(bodyParmasAll, main, main.getApplication(),
                "https://member-api.example/m1/certify/enterprise", "m1", "CUSTODYREGISTER",
                new NetVisitor.MyNetCall2() {

			@Override
            public void success(JsonObject response) throws IOException {
                main.dismissLoadingDialog();
                if(response!=null &&response.get("code").getAsString().equals("1")){
                    // Only on success are the submitted values copied into the shared INOFDATE and
                    // the next screen opened; this activity stays on the stack.
                    PublicResources. MYISREFRESH = true;
                    Intent it = new Intent(main, CompanyFragment2.class);
                    PublicResources. INOFDATE.setCompany_name(company_name);
                    PublicResources. INOFDATE.setAddress(bus_address);
                    PublicResources. INOFDATE.setLianxPhone(lianxPhone);
                    PublicResources. INOFDATE.setXiny_no(bus_Xin_no);
                    it.putExtra("come",come);
					startActivity(it);
				}

			}

			@Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
			}
		});

	}

	/**
	 * 企业信息
	 *
	 * @param lianxPhone
	 * @param legalName
	 * @param legalPhone
	 * @param cartType
	 * @param cartNo
     * @param addr0
     * @param addr1
     * @param addr2
     * @param addr3
     * @param addr4
	 */
	private void bindRealname2(final String lianxPhone, final String legalName,
                               final String legalPhone, final String cartType,
                               final String cartNo, final String addr0, final String addr1,
                               final String addr2, final String addr3, final String addr4) {

    }

    /**
     * Fetches the card-type list into newsList and finishes the getinfo chain: both callbacks
     * close the loading dialog that getinfo opened.
     */
    private void getdate() {
		newsList.clear();

		Map<String, String> bodyParmasAll = new HashMap<>();

		NetVisitor.getInstance2(bodyParmasAll, main, main.getApplication(),
                "https://member-api.example/m1/common/getCardTypes", "m1", "GETCARDTYPE", new NetVisitor.MyNetCall2() {
			@Override
            public void success(JsonObject response) throws IOException{
                main.dismissLoadingDialog();
                // Compares the raw JSON text, so this matches a numeric 1 but not the quoted
                // string that getinfo's getAsString check accepts.
                if (response != null && response.get("code").toString().equals("1")) {

					JsonObject object = RequestSender.decodeJsonStr(response.get("data").toString());
					if (object != null && object.has("list")) {
						if (object.get("list").isJsonArray()) {
							JsonArray array_item = object.get("list").getAsJsonArray();
							// Each list item becomes a RealTimeBean with its id and name, appended
							// in server order.
							for (int j = 0; j < array_item.size(); j++) {
								// 获取每个数值
								JsonObject itemobject = array_item.get(j)
										.getAsJsonObject();
								RealTimeBean realtime = new RealTimeBean();
								realtime.setName_id(RequestSender.getField(itemobject, "id"));
								realtime.setRealtimetitle(RequestSender.getField(itemobject, "name"));
                                newsList.add(realtime);

							}
						}
					}
				}
                // Re-applies the submit-style rule from TextChange whatever the response code,
                // after the fields were prefilled.
                if (!etnum.getText().toString().isEmpty() && !etaddress.getText().toString().isEmpty() && !etpsd.getText().toString().isEmpty() && !company_type.getText().toString().contains("请选择")) {
                    login.setBackground(ContextCompat.getDrawable(CompanyFragment.this, R.drawable.commit_shape11));
                } else {
                    login.setBackground(ContextCompat.getDrawable(CompanyFragment.this, R.drawable.commit_shape_12));
                }
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
			}

		});
	}

	/**
	 * 查看后台是否自动有需要通过的客户信息
	 */
	private void getinfo(){
        // Opens the loading dialog for the whole getinfo-then-getdate chain; it is closed here
        // only on failure or a non-success response.
        main.showLoadingDialog();
        Map<String, String> bodyParmas2 = new HashMap<>();
        bodyParmas2.put("type","COMPANY");
        NetVisitor.getInstance2(bodyParmas2, main, main.getApplication(),
                "https://member-api.example/m1/certify/getApplyInfo", "m1", "GETAPPLYINFO",
                new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject response) throws IOException {
                // Only a code of "1" that carries data prefills the form and goes on to getdate.
                if (response != null && response.get("code").getAsString().equals("1") && response.has("data") && response.get("data").toString() != null){

                    String data = response.get("data").toString();
                    Log.i("center", "apply info loaded");
                    JsonObject jsonObject = RequestSender.decodeJsonStr(data);

                    // A field is copied into INOFDATE only when it is non-empty; presence is
                    // checked with getField and the value read with getField1.
                    if (!RequestSender.getField(jsonObject, "company_name").isEmpty()) {
                        PublicResources. INOFDATE.setCompany_name(RequestSender.getField1(jsonObject, "company_name"));
                    }
                    if (!RequestSender.getField(jsonObject, "company_address").isEmpty()) {
                        PublicResources. INOFDATE.setAddress(RequestSender.getField1(jsonObject, "company_address"));
                    }
                    if (!RequestSender.getField(jsonObject, "company_phone").isEmpty()) {
                        PublicResources. INOFDATE.setLianxPhone(RequestSender.getField1(jsonObject, "company_phone"));
                    }
                    if (!RequestSender.getField(jsonObject, "unified_credit_code").isEmpty()) {
                        PublicResources. INOFDATE.setXiny_no(RequestSender.getField1(jsonObject,  "unified_credit_code"));
                    }
                    if (!RequestSender.getField(jsonObject, "trade_type_id").isEmpty()) {
                        PublicResources. INOFDATE.setCompany_type(RequestSender.getField1(jsonObject,  "trade_type_id"));
                    }

                    // Fills every field whose INOFDATE value is non-null, including values kept
                    // from earlier in the session. Setting the phone this way does not trigger the
                    // dash formatting because more than one character is inserted.
                    if (PublicResources. INOFDATE.getCompany_name()!=null) {
                        etnum.setText(PublicResources. INOFDATE.getCompany_name());
                    }
                    if (PublicResources. INOFDATE.getAddress()!=null) {
                        etaddress.setText(PublicResources. INOFDATE.getAddress());
                    }
                    if (PublicResources. INOFDATE.getLianxPhone()!=null) {
                        etlianxPhone.setText(PublicResources. INOFDATE.getLianxPhone());
                    }
                    if (PublicResources. INOFDATE.getXiny_no()!=null) {
                        etpsd.setText(PublicResources. INOFDATE.getXiny_no());
                    }
                    if(PublicResources. INOFDATE.getCompany_type()!=null){
                        company_id = PublicResources. INOFDATE.getCompany_type();

                        // The label shows a type name only if the cached list holds the id; with
                        // an empty cache company_id is set while the label keeps its placeholder.
                        if (PublicResources.COMTYPELIST.size() > 0) {
                            for (int i = 0; i < PublicResources.COMTYPELIST.size(); i++) {
                                if (company_id.equals(PublicResources.COMTYPELIST.get(i)
                                        .getName_id())) {
                                    company_type.setText(PublicResources.COMTYPELIST.get(i)
                                            .getRealtimetitle());
                                    PublicResources. INOFDATE.setCompany_type_name(PublicResources.COMTYPELIST.get(i)
                                            .getRealtimetitle());
                                }
                            }
                        }
                    }

                    // Chains the second request; its callbacks dismiss the loading dialog.
                    getdate();
                } else {
                    main.dismissLoadingDialog();
                }

            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }

    /**
     * The come parameter shadows the field: "bank_zhi" picks the dialog33 layout and anything else
     * dialog3; this class passes only "company_type".
     */
    protected void showDialog4(final String come, String name, final String data[],
							   final TextView tv, final ArrayList<RealTimeBean> lis) {
		if (come.equals("bank_zhi")) {
			window = ShowUpdateDialog.dialog33(this);
		} else {
			window = ShowUpdateDialog.dialog3(this);
		}

		picker3 = (NumberPickerView) window
				.getWindow().findViewById(R.id.picker);

		picker3.setOnScrollListener(this);
		picker3.setOnValueChangedListener(this);
		picker3.setOnValueChangeListenerInScrolling(this);
		picker3.refreshByNewDisplayedValues(data);
		picker3.setWrapSelectorWheel(false);
		// Preselects the last entry whose title equals the label, else 0. Example: titles [A, B,
		// C] with label "B" give y = 1; a placeholder label gives 0.
		y = 0;
		for(int i=0;i<lis.size();i++){
			if (tv.getText().toString()
					.equals(lis.get(i).getRealtimetitle())) {
				y = i;
			}
		}

		picker3.setValue(y);

		Button btn_ok = (Button) window.getWindow().findViewById(
				R.id.btn_ok);
		Button btn_qux = (Button) window.getWindow().findViewById(
				R.id.btn_qux);
		btn_qux.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				zywValues = null;
				window.cancel();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("itest", "money21"+money21);
				// A scroll sets money21, so its title is shown. Without one, a label that already
				// names an entry is kept and the dialog closes early. Otherwise the first title is
				// taken, matching the picker's default index 0.
				if (money21!=null) {
					tv.setText(money21);
					zywValues = null;
				}else{
					for(int i=0;i<lis.size();i++){
						if (tv.getText().toString()
								.equals(lis.get(i).getRealtimetitle())) {
							tv.setText(tv.getText().toString());
							zywValues = null;
							tv.setTextColor(ContextCompat.getColor(CompanyFragment.this, R.color.home_black131));
							window.cancel();
							return;
						}
					}
					tv.setText(zywValues[0]);
					zywValues = null;
				}

				// Finds the entry for the new label and, for "company_type", stores its id both in
				// company_id and in INOFDATE.
				for(int i=0;i<lis.size();i++){
					if (tv.getText().toString()
							.equals(lis.get(i).getRealtimetitle())) {
						tv.setText(tv.getText().toString());
						if(!come.equals("id")) {
							if (come.equals("company_type")) {
								company_id = lis.get(i).getName_id();
								PublicResources.INOFDATE.setCompany_type(company_id);
							}
						}
					}
				}

				// The selected colour replaces the placeholder colour once a real type is shown.
				tv.setTextColor(ContextCompat.getColor(CompanyFragment.this, R.color.home_black131));
				window.cancel();
			}
		});
	}

	/**
	 * Index preselected in the picker; it is recomputed each time showDialog4 runs.
	 */
	int y;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 申请权限的返回值
		if (requestCode == 1 && grantResults.length >= 2) {
			int READ_AUDIO = grantResults[0];
			int READ_VIDEO = grantResults[1];
			flag = (READ_AUDIO == PackageManager.PERMISSION_GRANTED) &&
					(READ_VIDEO == PackageManager.PERMISSION_GRANTED);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the keyboard on every return to this screen, as onPause does on leaving it.
		InputTools.HideKeyboard(etnum);
	}

	String money4 = "";
}
