/*
 * Collects a company legal person's name, ID-card type, ID number and phone, prefills them from
 * the server, and submits them for enterprise certification. onCreate wires the views, then
 * getinfo loads earlier apply data into the shared PublicResources.INOFDATE bean, fills the
 * fields, and chains to getdate, which loads the card-type list behind a wheel-picker dialog.
 * TextChange watchers restyle the submit button and toggle each field's clear button as text
 * changes. Submit checks the fields in order and posts them. On success it finishes the related
 * certification screens through their static instance fields, then opens a result screen or
 * closes. A province/city picker and a bank-branch picker fill further text fields.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.bean.InfoBean;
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
 * Implements click, layout-change and three NumberPickerView listener interfaces so that every tap
 * target and the picker inside each dialog report back to this one instance.
 */
public class CompanyFragment2 extends BaseActivity2 implements View.OnClickListener,
    View.OnLayoutChangeListener,
    NumberPickerView.OnScrollListener,
    NumberPickerView.OnValueChangeListener,
    NumberPickerView.OnValueChangeListenerInScrolling {

  /**
   * Set to this in onCreate; used as the Context for dialogs and network calls and as the target
   * of finish().
   */
  private CompanyFragment2 main;

  private EditText etname; // 法人手机号码
  private EditText etfarenId; // 法人证件号
  private EditText etlianxname; // 法人姓名
  private LinearLayout companynameclear;
  private LinearLayout farenIdclear;
  private LinearLayout lianxnameclear;

  private LinearLayout new_id, new_bank, adress_bank;
  private TextView name_id, name_bank, adress, name_bank_zhi;

  private String et_company_bus_faRen; // 法人姓名
  private String et_company_farenId; // 法人证件号码
  private String et_lianxname; // 法人手机号码

  private String bank_id;
  private String et_bankid;
  /**
   * Server id of the chosen card type. It is set when the picker's OK resolves a title, and
   * restored from INOFDATE in getinfo and getdate; submit refuses to proceed while it is null.
   */
  private String card_id;
  private String et_xukeid;
  private Button login;
  private String money1;

  private AlertDialog dialog;
  /**
   * Intent extra, possibly null; the value "regist" makes a successful non-audit submission open
   * RealnamDateActivity before closing.
   */
  private String chang;

  private String bankzhi_id;
  private String company_id;

  /**
   * The picker dialog currently shown, replaced on every showDialog4 call and cancelled by that
   * dialog's own buttons.
   */
  private AlertDialog window;

  private NumberPickerView picker3;
  /**
   * Title picked by moving the wheel; reset to null just before each picker opens so the OK
   * handler can tell whether the user scrolled at all.
   */
  private String money21;
  private String provinceName;
  private String cityName;
  private String countyName;
  private String provinceId;
  private String cityId;

  /**
   * Static handle to the latest instance, assigned in onCreate, so other screens can finish this
   * one.
   */
  public static CompanyFragment2 ActivityB;

  public static final String MD5_CODE = MD5.encodeByMD5("YOUR_MD5_KEY");
  private static final String MD5_KEY = "YOUR_MD5_KEY";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_company3);
    main = CompanyFragment2.this;
    ActivityB = this;
    // Makes the status bar transparent, lets the window adjust for the soft keyboard, and switches
    // status-bar icons to dark when the bar's colour is light enough.
    ImmersionBar.with(this).statusBarColor(R.color.transparent_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
    dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();

    screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
    // For example, a 1920 px tall screen gives keyHeight 640.
    keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的1/3

    // 初始化个人信息对象
    if (PublicResources.INOFDATE == null) {
      // Created on demand because getinfo, getdate and bindRealname all read and write this shared
      // bean.
      PublicResources.INOFDATE = new InfoBean();
    }
    if (getIntent().getStringExtra("come") != null) {
      // come keeps its field default "0" unless the extra is present; "0" means first-time company
      // certification, and any other value is treated as an upgrade in the title and in the result
      // screen's extra.
      come = getIntent().getStringExtra("come");
    }
    chang = getIntent().getStringExtra("chang");
    // findView must run before getinfo, because getinfo's network callback writes into the
    // EditTexts and name_id.
    findView();
    getinfo();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides the soft keyboard through etname, the phone field, when the screen leaves the
    // foreground.
    InputTools.HideKeyboard(etname);
  }

  /**
   * Each attached view gets its own instance, but every instance re-checks all fields, not only
   * the one that changed.
   */
  class TextChange implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // The button shows commit_shape11 only when name, ID number and phone have text and the
      // card-type label no longer contains the "请选择" placeholder; otherwise it shows
      // commit_shape_12. Only the background changes, and onClick still validates every field.
      if (etlianxname.getText().toString().isEmpty() || etfarenId.getText().toString().isEmpty() || etname.getText().toString().isEmpty() ||
          name_id.getText().toString().contains("请选择")) {
        login.setBackground(ContextCompat.getDrawable(CompanyFragment2.this, R.drawable.commit_shape_12));
      } else {
        login.setBackground(ContextCompat.getDrawable(CompanyFragment2.this, R.drawable.commit_shape11));
      }
      // Each clear button is shown only while its field holds text.
      if (etlianxname.getText().toString() == null || etlianxname.getText().toString().equals("")) {
        lianxnameclear.setVisibility(View.GONE);
      } else {
        lianxnameclear.setVisibility(View.VISIBLE);
      }
      if (etfarenId.getText().toString() == null || etfarenId.getText().toString().equals("")) {
        farenIdclear.setVisibility(View.GONE);
      } else {
        farenIdclear.setVisibility(View.VISIBLE);
      }
      if (etname.getText().toString() == null || etname.getText().toString().equals("")) {
        companynameclear.setVisibility(View.GONE);
      } else {
        companynameclear.setVisibility(View.VISIBLE);
      }
    }

  }

  /**
   * Looks up the header, the input fields, the clear buttons and the picker rows, and routes all
   * their clicks to this activity's onClick.
   */
  private void findView() {
    View view = findViewById(R.id.in_project_head);
    LinearLayout ll_home = view.findViewById(R.id.ll_home);
    LinearLayout.LayoutParams layoutParamsxq = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
    // Pushes the header down by the shared top offset PublicResources.TOPH.
    layoutParamsxq.setMargins(0, PublicResources.TOPH, 0, 0);
    LinearLayout back = view.findViewById(R.id.iv_head_back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CompanyFragment2.this.finish();
      }
    });
    TextView title = view.findViewById(R.id.tv_head_title);
    // come is never null here because of its "0" default, so the equals call cannot fail.
    if (come.equals("0")) {
      title.setText("企业认证");
    } else {
      title.setText("升级为企业认证");
    }
    etname = findViewById(R.id.et_company_name);
    etfarenId = findViewById(R.id.et_company_faren_id);
    etlianxname = findViewById(R.id.et_company_lianx_name);

    ScrollView scrollView = findViewById(R.id.scr);
    // The scroll view's first layout triggers onLayoutChange, which installs the root-view global
    // layout listener a single time.
    scrollView.addOnLayoutChangeListener(this);

    companynameclear = findViewById(R.id.ll_company_show3);
    farenIdclear = findViewById(R.id.ll_company_show4);
    lianxnameclear = findViewById(R.id.ll_company_show5);

    new_id = findViewById(R.id.ll_new_id);
    new_bank = findViewById(R.id.ll_new_bank);

    LinearLayout name_bank_new = findViewById(R.id.ll_name_bank);

    name_bank = findViewById(R.id.et_company_bank);
    adress = findViewById(R.id.et_company_adress);
    name_bank_zhi = findViewById(R.id.et_bank_name);
    name_id = findViewById(R.id.et_company_id);
    adress_bank = findViewById(R.id.ll_adress_bank);
    name_bank_new.setOnClickListener(this);
    adress_bank.setOnClickListener(this);

    login = findViewById(R.id.btn_company_login);
    new_bank.setOnClickListener(this);
    new_id.setOnClickListener(this);
    login.setOnClickListener(this);
    companynameclear.setOnClickListener(this);
    farenIdclear.setOnClickListener(this);
    lianxnameclear.setOnClickListener(this);

    etlianxname.addTextChangedListener(new TextChange());
    etfarenId.addTextChangedListener(new TextChange());
    etname.addTextChangedListener(new TextChange());
    // The label TextViews are watched too, so a picker result that changes their text also updates
    // the submit button's look.
    name_id.addTextChangedListener(new TextChange());
    name_bank.addTextChangedListener(new TextChange());
    adress.addTextChangedListener(new TextChange());
    name_bank_zhi.addTextChangedListener(new TextChange());
  }

  String money4 = "";

  @Override
  public void onScrollStateChange(NumberPickerView view, int scrollState) {

  }

  @Override
  public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

  }

  /**
   * Titles shown in the open picker, indexed like its backing list; null whenever no picker is
   * active, so onValueChange ignores stray events.
   */
  private String[] zywValues;

  /**
   * Records the wheel position and its title; for example, with values {A, B, C} and newVal 2, z
   * becomes 2 and money21 becomes "C".
   */
  @Override
  public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
    if (zywValues != null) {
      z = newVal;
      money1 = zywValues[newVal];
      money21 = zywValues[newVal];
    }
  }

  private int z;

  /**
   * Dispatches by view id; the clear rows empty their field, and the emptied field's watcher then
   * hides that clear row again.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_name_bank://开户行支行名称

        InputTools.HideKeyboard(login);
        // A branch list depends on a bank and an area, so the branch picker opens only once
        // bank_id and both area ids are set; if newsList3 is empty nothing opens.
        if (bank_id == null || provinceId == null || cityId == null) {
          UIUtils.showToast("请先选择开户银行名称和开户银行地区");
        } else {
          if (newsList3.size() > 0) {
            zywValues = new String[newsList3.size()];
            for (int i = 0; i < newsList3.size(); i++) {
              zywValues[i] = newsList3.get(i).getRealtimetitle();
            }
            money21 = null;
            showDialog4("bank_zhi", "", zywValues, name_bank_zhi, newsList3);
          }
        }
        break;
      case R.id.ll_adress_bank://开户地区
        // Branch choices belong to the old area, so they are dropped whenever the area picker is
        // opened.
        newsList3.clear();
        onAddressPicker();
        break;
      case R.id.ll_new_bank:// 开户银行名称
        break;
      case R.id.ll_new_id:// 选择证件类型
        InputTools.HideKeyboard(login);
        // If the card types are not loaded yet, getdate fetches them instead, and the user taps
        // again to open the picker.
        if (newsList.size() > 0) {
          zywValues = new String[newsList.size()];
          for (int i = 0; i < newsList.size(); i++) {
            zywValues[i] = newsList.get(i).getRealtimetitle();
          }
          // With money21 null, pressing OK without scrolling keeps the current choice or falls
          // back to the first entry.
          money21 = null;
          showDialog4("id", "选择证件类型", zywValues, name_id, newsList);
        } else {
          getdate();
        }
        break;
      case R.id.ll_company_show3://法人手机
        etname.setText("");
        break;
      case R.id.ll_company_show4://法人证件
        etfarenId.setText("");
        break;
      case R.id.ll_company_show5://法人姓名
        etlianxname.setText("");
        break;
      // Checks run in a fixed order (name, card type, ID number, phone), and the first missing one
      // shows a toast and stops; trimming makes whitespace-only input count as empty.
      case R.id.btn_company_login:
        // 企业信息接口
        et_company_bus_faRen = etlianxname.getText().toString().trim();
        if (et_company_bus_faRen == null || et_company_bus_faRen.isEmpty()) {
          UIUtils.showToast("请输入企业法人姓名");
        } else {
          if (card_id == null) {
            UIUtils.showToast("请选择证件类型");
          } else {
            et_company_farenId = etfarenId.getText().toString().trim();
            if (et_company_farenId == null || et_company_farenId.isEmpty()) {
              UIUtils.showToast("请输入法人证件号码");
            } else {
              et_lianxname = etname.getText().toString().trim();
              if (et_lianxname == null || et_lianxname.isEmpty()) {
                UIUtils.showToast("请输入法人手机号码");
              } else {
                Log.i("itest", card_id + bank_id + provinceId + cityId + bankzhi_id);
                bindRealname(et_company_bus_faRen, card_id, et_company_farenId, et_lianxname);
              }
            }
          }
        }
        break;
    }
  }

  /**
   * Shows the loading dialog and sends the four values plus is_upgrade set to come. Only a
   * response with code "1" triggers navigation; any other outcome just dismisses the loading
   * dialog.
   */
  private void bindRealname(final String legal_person, final String legal_person_card_type, final String legal_person_card_num, final String phone) {
    main.showLoadingDialog();
    Map<String, String> map = new HashMap<>();
    map.put("legal_person", legal_person);
    map.put("legal_person_card_type", legal_person_card_type);
    map.put("legal_person_card_num", legal_person_card_num);
    map.put("phone", phone);
    map.put("is_upgrade", come);
    NetVisitor.getInstance2(map, main, main.getApplication(), "https://member-api.app-host.example/m1/certify/enterpriseLegalPerson", "m1", "COMPANYAUTHSECOND", new NetVisitor.MyNetCall2() {
      @Override
      public void success(JsonObject jsonObject) throws IOException {
        main.dismissLoadingDialog();
        if (jsonObject != null) {
          if (jsonObject.get("code").getAsString().equals("1")) {
            // 1.成功
            PublicResources.MYISREFRESH = true;
            // A null data payload means certification completed directly: the refresh flag is set
            // and this screen, CompanyFragment and RealnameChooseActivity are all finished.
            if (jsonObject.get("data").isJsonNull()) {
              if (CompanyFragment.ActivityB != null) {
                CompanyFragment.ActivityB.finish();
              }
              if (RealnameChooseActivity.ActivityA != null) {
                RealnameChooseActivity.ActivityA.finish();
              }
              CompanyFragment2.this.finish();
            } else {
              String data = jsonObject.get("data").toString();
              // The data element is decoded and its status field decides between the
              // pending-review path and the finished path.
              String status = RequestSender.getField(RequestSender.decodeJsonStr(data), "status");

              PublicResources.MYISREFRESH = true;
              // Sets both refresh flags so other screens can reload the user's state.
              PublicResources.FINDISREFRESH = true;
              if (CompanyFragment.ActivityB != null) {
                CompanyFragment.ActivityB.finish();
              }
              if (RealnameChooseActivity.ActivityA != null) {
                RealnameChooseActivity.ActivityA.finish();
              }

              // For "AUDIT", the result screen gets "real_com_wait" for first-time certification
              // or "upgrade_com_wait" for an upgrade, and the submitted values are cached in
              // INOFDATE so later screens can show them.
              if (status.equals("AUDIT")) {
                Intent intent = new Intent(main, RealnameResultActivity.class);
                if (come != null && come.equals("0")) {
                  intent.putExtra("come", "real_com_wait");
                } else {
                  intent.putExtra("come", "upgrade_com_wait");
                }
                PublicResources.INOFDATE.setCompany_faRen(legal_person);
                PublicResources.INOFDATE.setCard_id(legal_person_card_type);
                PublicResources.INOFDATE.setFarenId(legal_person_card_num);
                PublicResources.INOFDATE.setFarenPhone(phone);
                startActivity(intent);
                CompanyFragment2.this.main.finish();
              } else {
                // 2.企业认证过后
                if (chang != null && chang.equals("regist")) {
                  Intent intent = new Intent(main, RealnamDateActivity.class);
                  intent.putExtra("user_type", "2");
                  startActivity(intent);
                }
                new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    CompanyFragment2.this.main.finish();
                  }
                }, 300);
              }
            }
          }
        }
      }

      @Override
      public void failed(IOException e) {
        // On network failure the loading dialog is dismissed and the entered values are kept for a
        // retry.
        main.dismissLoadingDialog();
      }
    });
  }

  private void bindRealname2(String legal_person, String legal_person_card_type, String legal_person_card_num, String phone, String company_name, String credit_code,
                             String license_snapshot, String status_img, String document1_img, String document2_img) {
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // onLayoutChange fires on every layout pass, so rootListenerAdded ensures the global layout
    // listener is registered only once.
    if (!rootListenerAdded) {
      rootListenerAdded = true;
      setListenerToRootView();
    }
  }

  private boolean rootListenerAdded;

  private int screenHeight = 0;
  private int keyHeight = 0;

  private void setListenerToRootView() {
    // Uses the window's content view, whose visible frame shrinks when the soft keyboard covers
    // it.
    final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        isKeyboardShown(rootView);
      }
    });
  }

  /**
   * Compares the root view's bottom with the bottom of the visible frame; a gap over 100 dp counts
   * as a keyboard. For example, at density 3 the threshold is 300 px, so bottom 2200 against
   * visible bottom 1400 gives 800 and returns true.
   */
  private boolean isKeyboardShown(View rootView) {
    Rect r = new Rect();
    rootView.getWindowVisibleDisplayFrame(r);
    DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
    int heightDiff = rootView.getBottom() - r.bottom;
    boolean isKeyboardShown = heightDiff > 100 * dm.density;
    return isKeyboardShown;
  }

  // 根据传入的类型，显示对应的选择窗口
  protected void showDialog4(String come, String tip, String[] values, final TextView item, final ArrayList<RealTimeBean> newsLists) {

    // The branch picker uses the dialog33 layout and every other kind uses dialog3; both must
    // contain picker, btn_ok and btn_qux views.
    if (come.equals("bank_zhi")) {
      window = ShowUpdateDialog.dialog33(CompanyFragment2.this);
    } else {
      window = ShowUpdateDialog.dialog3(CompanyFragment2.this);
    }
    // This activity is registered as the picker's listener so onValueChange can record money1,
    // money21 and z while the dialog is open.
    picker3 = window.getWindow().findViewById(R.id.picker);

    //滚动监听器
    picker3.setOnScrollListener(this);

    //值改变监听器
    picker3.setOnValueChangedListener(this);

    //滚动时值改变监听器
    picker3.setOnValueChangeListenerInScrolling(this);

    //刷新内容
    picker3.refreshByNewDisplayedValues(values);

    //不循环显示
    picker3.setWrapSelectorWheel(false);
    // Preselects the entry whose title equals the label's current text; if several match the last
    // one wins, and a placeholder label leaves index 0.
    y = 0;
    for (int i = 0; i < newsLists.size(); i++) {
      if (item.getText().toString().equals(newsLists.get(i).getRealtimetitle())) {
        y = i;
      }
    }
    picker3.setValue(y);
    Button btn_ok = (Button) window.getWindow().findViewById(R.id.btn_ok);
    Button btn_qux = (Button) window.getWindow().findViewById(R.id.btn_qux);
    btn_qux.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancelling leaves the label and card_id unchanged.
        zywValues = null;
        window.cancel();
      }
    });
    btn_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.i("itest","money21"+money21);
        // If the wheel moved, its title is used. If the label already matches an entry, the dialog
        // simply closes. Otherwise the first entry is chosen; for example, a placeholder label
        // becomes zywValues[0].
        if (money21 != null) {
          item.setText(money21);
          zywValues = null;
        } else {
          for (int i = 0; i < newsLists.size(); i++) {
            if (item.getText().toString().equals(newsLists.get(i).getRealtimetitle())) {
              item.setText(item.getText().toString());
              zywValues = null;
              item.setTextColor(ContextCompat.getColor(CompanyFragment2.this, R.color.home_black131));
              window.cancel();
              return;
            }
          }
          item.setText(zywValues[0]);
          zywValues = null;
        }
        // Maps the chosen title back to its list entry; for kind "id", a title at index 1 sets
        // card_id to newsLists.get(1).getName_id().
        for (int i = 0; i < newsLists.size(); i++) {
          if (item.getText().toString().equals(newsLists.get(i).getRealtimetitle())) {
            item.setText(item.getText().toString());

            if (come.equals("id")) {// 证件类型
              card_id = newsLists.get(i).getName_id();
            } else if (come.equals("bank_zhi")) { // 开户银行支行名称
            } else if (come.equals("company_type")) { // 公司类型
            }
          }
        }
        // Label colour switches from the placeholder style to normal text once a value is chosen.
        item.setTextColor(ContextCompat.getColor(CompanyFragment2.this, R.color.home_black131));
        window.cancel();
      }
    });
  }

  /**
   * The area row is made unclickable until the callback's onisshow fires, so repeated taps cannot
   * start a second picker task; the county column is hidden.
   */
  public void onAddressPicker() {
    adress_bank.setClickable(false);
    AddressPickTask task = new AddressPickTask(this);
    task.setHideCounty(true);
    task.setCallback(new AddressPickTask.Callback() {
      @Override
      public void onAddressPicked(Province province, City city, County county) {
        String info = "";
        // With the county hidden, county is null and the label reads province, two spaces, then
        // city.
        if (county == null) {
          info = province.getAreaName() + "  " + city.getAreaName();
        } else {
          info = province.getAreaName() + city.getAreaName() + county.getAreaName();
        }
        // A change of province or city resets the branch label to its placeholder, because the
        // previous branch belonged to the old area.
        if (provinceName != null && !provinceName.equals(province.getAreaName())) {
          name_bank_zhi.setText("请选择开户行支行名称");
        }
        if (cityName != null && !cityName.equals(city.getAreaName())) {
          name_bank_zhi.setText("请选择开户行支行名称");
        }
        provinceName = province.getAreaName();
        cityName = city.getAreaName();
        countyName = "";

        adress.setText(info);
        adress.setTextColor(ContextCompat.getColor(CompanyFragment2.this, R.color.home_black131));
        // Ids come from a substring match against PublicResources.AREA: an entry matches when its
        // name is contained in the picked name, and the last match wins. For example, a picked
        // name "Hubei Province" matches an entry named "Hubei".
        for (int i = 0; i < PublicResources.AREA.size(); i++) {
          String areaName = PublicResources.AREA.get(i).getName();
          if (provinceName.contains(areaName)) {
            provinceId = PublicResources.AREA.get(i).getId();
          }
        }
        for (int i = 0; i < PublicResources.AREA.size(); i++) {
          String areaName = PublicResources.AREA.get(i).getName();
          if (cityName.contains(areaName)) {
            cityId = PublicResources.AREA.get(i).getId();
          }
        }
      }

      @Override
      public void onAddressInitFailed() {
      }

      @Override
      public void onisshow() {
        adress_bank.setClickable(true);
      }
    });
    // While the label still shows its placeholder the picker opens at fixed default names;
    // otherwise it reopens at the previously picked province and city.
    if (adress.getText().toString().contains("选择")) {
      task.execute("广", "东莞", "厚街");
    } else {
      task.execute(provinceName, cityName, "");
    }

  }

  /**
   * Also sent to the server as is_upgrade when submitting.
   */
  private String come = "0";
  private String vaule;
  /**
   * Wheel index preselected by showDialog4.
   */
  int y;

  private List<Address> addresses;

  private boolean flag;
  private boolean isAdd;
  private int type = 1;

  /**
   * Below API 23 location permissions are granted at install time, so flag is set directly; above
   * it, flag is set only if both coarse and fine location are already granted, otherwise a request
   * with code 1 is made.
   */
  private void initPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
          PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        flag = true;
      } else {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
      }
    } else {
      flag = true;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 1 matches the request in initPermission; flag is true only if both permissions were
    // granted, in the order they were requested.
    if (requestCode == 1) {
      flag = grantResults[0] == PackageManager.PERMISSION_GRANTED &&
          grantResults[1] == PackageManager.PERMISSION_GRANTED;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Hides the keyboard through the name field each time the screen returns to the foreground.
    InputTools.HideKeyboard(etlianxname);
  }

  private List<AccountInfoBean> investList = new ArrayList<AccountInfoBean>();
  // 证件类型
  private ArrayList<RealTimeBean> newsList = new ArrayList<RealTimeBean>();
  // 开户银行名称
  private ArrayList<RealTimeBean> newsList2 = new ArrayList<RealTimeBean>();
  // 开户银行支行名称
  private ArrayList<RealTimeBean> newsList3 = new ArrayList<RealTimeBean>();

  /****************************** 选择证件类型获取数据 ********************************/
  private void getdate() {
    // Clearing first keeps repeated fetches from duplicating entries in the card-type list.
    newsList.clear();
    HashMap<String, String> map = new HashMap<>();
    NetVisitor.getInstance2(map, CompanyFragment2.this, CompanyFragment2.this.getApplication(), "https://member-api.app-host.example/m1/common/getCardTypes", "m1", "GETCARDTYPE", new NetVisitor.MyNetCall2() {
      @Override
      public void success(JsonObject jsonObject) throws IOException {
        CompanyFragment2.this.dismissLoadingDialog();
        if (jsonObject != null && jsonObject.get("code").toString().equals("1")) {
          String data = jsonObject.get("data").toString();
          JsonObject json = RequestSender.decodeJsonStr(data);
          if (json != null && json.has("list") && json.get("list").isJsonArray()) {
            JsonArray jsonArray = json.get("list").getAsJsonArray();
            // Each list element becomes a RealTimeBean whose id is the server card-type id and
            // whose title is the display name shown in the picker.
            for (int j = 0; j < jsonArray.size(); j++) {
              JsonObject obj = jsonArray.get(j).getAsJsonObject();
              RealTimeBean item = new RealTimeBean();
              item.setName_id(RequestSender.getField(obj, "id"));
              item.setRealtimetitle(RequestSender.getField(obj, "name"));
              newsList.add(item);
            }
          }
        }
        // Restores the card-type label from the cached id, then re-applies the same submit-button
        // rule as TextChange, because a label set before this point may not have been re-checked.
        if (PublicResources.INOFDATE.getCard_id() != null) {
          card_id = PublicResources.INOFDATE.getCard_id();
          if (newsList.size() > 0) {
            for (int i = 0; i < newsList.size(); i++) {
              if (newsList.get(i).getName_id().equals(PublicResources.INOFDATE.getCard_id())) {
                name_id.setText(newsList.get(i).getRealtimetitle());
              }
            }
          }
        }
        if (!etlianxname.getText().toString().isEmpty() && !etfarenId.getText().toString().isEmpty() && !etname.getText().toString().isEmpty() &&
            !name_id.getText().toString().contains("请选择")) {
          login.setBackground(ContextCompat.getDrawable(CompanyFragment2.this, R.drawable.commit_shape11));
        } else {
          login.setBackground(ContextCompat.getDrawable(CompanyFragment2.this, R.drawable.commit_shape_12));
        }

      }

      @Override
      public void failed(IOException e) {
        CompanyFragment2.this.dismissLoadingDialog();
      }
    });
  }

  /****************************** 获取个人信息 ********************************/
  private void getinfo() {
    // On the success path this loading dialog is dismissed by getdate's callback; for a non-"1"
    // code or a network failure it is dismissed here.
    showLoadingDialog();
    Map<String, String> map = new HashMap<String, String>();
    map.put("type", "COMPANY");
    NetVisitor.getInstance2(map, main, main.getApplication(), "https://member-api.app-host.example/m1/certify/getApplyInfo", "m1",
        "GETAPPLYINFO", new NetVisitor.MyNetCall2() {
          @Override
          public void success(JsonObject jsonObject) throws IOException {
            if (jsonObject != null) {
              if (jsonObject.get("code").getAsString().equals("1")) {
                if (jsonObject.has("data") && jsonObject.get("data").toString() != null) {
                  String value = jsonObject.get("data").toString();

                  Log.i("center", "apply info loaded");
                  JsonObject json = RequestSender.decodeJsonStr(value);
                  // 法人姓名
                  if (!RequestSender.getField1(json, "legal_person").isEmpty()) {
                    PublicResources.INOFDATE.setCompany_faRen(RequestSender.getField1(json, "legal_person"));
                  }
                  // 证件类型
                  if (!RequestSender.getField1(json, "legal_person_card_type").isEmpty()) {
                    PublicResources.INOFDATE.setCard_id(RequestSender.getField1(json, "legal_person_card_type"));
                  }
                  // 法人证件号码
                  if (!RequestSender.getField1(json, "legal_person_card_num").isEmpty()) {
                    PublicResources.INOFDATE.setFarenId(RequestSender.getField1(json, "legal_person_card_num"));
                  }
                  // 手机号码
                  if (!RequestSender.getField1(json, "phone").isEmpty()) {
                    PublicResources.INOFDATE.setFarenPhone(RequestSender.getField1(json, "phone"));
                  }

                  if (PublicResources.INOFDATE.getCard_id() != null) {
                    card_id = PublicResources.INOFDATE.getCard_id();
                  }

                  // 法人名字
                  if (PublicResources.INOFDATE.getCompany_faRen() != null) {
                    // Each setText fires the TextChange watchers, which updates the clear buttons
                    // and the submit button's look.
                    etlianxname.setText(PublicResources.INOFDATE.getCompany_faRen());
                  }
                  // 法人证件号码
                  if (PublicResources.INOFDATE.getFarenId() != null) {
                    etfarenId.setText(PublicResources.INOFDATE.getFarenId());
                  }
                  // 手机号码
                  if (PublicResources.INOFDATE.getFarenPhone() != null) {
                    etname.setText(PublicResources.INOFDATE.getFarenPhone());
                  }
                  // Chained last so the card-type title can be resolved from the card id restored
                  // above.
                  getdate();
                }
              } else {
                main.dismissLoadingDialog();
              }
            }
          }

          @Override
          public void failed(IOException e) {
            main.dismissLoadingDialog();
          }
        });
  }

}
