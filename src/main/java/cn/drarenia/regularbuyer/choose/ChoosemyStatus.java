/*
 * Lists the category names from PublicResources.CATEGORYLIST2 as a searchable list and hands the
 * tapped name and id back to the page that opened it. onCreate builds a SortModel with a spelling
 * token for each category, drops the first one and reads the "lastpage" tag. initView binds the
 * list to CitybankAdapter2 and filters it as the search box changes. A tap either writes into the
 * static STATUS fields chosen by that tag or, for "supply", returns name and id with result code
 * 14. Choosing "其他" under "supply" opens show(), whose dialog returns the typed text with that
 * category's id instead.
 */
package cn.drarenia.regularbuyer.choose;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.bean.SortToken;
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 形态选择页
 * 
 */
public class ChoosemyStatus extends BaseActivity2 {
	private EditText etSearch;

	List<SortModel> bankList;
	private ListView addbankcard;
	CitybankAdapter2 bankAdapter;
	/**
	 * Matches one or more characters in U+4E00–U+9FA5; parseSortKey splits on it and
	 * parseSortKeyLollipop tests whole names against it.
	 */
	String chReg = "[\\u4E00-\\u9FA5]+";
	private CharacterParser characterParser;
	private String lastpag;
	/**
	 * Dialog opened by show(), kept in a field so that its own buttons can cancel or dismiss it.
	 */
	private AlertDialog dialog;
	/**
	 * Text box inside that dialog; its content becomes the returned name.
	 */
	private EditText valiCodeEt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_from2);
		bankList = new  ArrayList<SortModel>();
		ImmersionBar.with(this)
				.statusBarColor(R.color.background)
				.autoStatusBarDarkModeEnable(true,0.2f)
				.init();

		characterParser = CharacterParser.getInstance();

		for (int i = 0; i < PublicResources.CATEGORYLIST2.size(); i++) {
			SortModel sortModel = new SortModel(PublicResources.CATEGORYLIST2.get(i).getName(), "","",false,"","","","");
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				sortModel.sortToken = parseSortKey(PublicResources.CATEGORYLIST2.get(i).getName());
			} else {
				sortModel.sortToken = parseSortKeyLollipop(PublicResources.CATEGORYLIST2.get(i).getName());
			}
			bankList.add(sortModel);
		}
		// With two or more categories the first is dropped from the displayed list, while a single
		// category stays. Taps still look up ids over the whole CATEGORYLIST2, first entry
		// included.
		if(bankList.size()>1)
		bankList.remove(0);// 移除第一项
		lastpag=getIntent().getStringExtra("lastpage");
		initView();
	}
	/**
	 * 提取排序类
	 */
	public SortToken parseSortKey(String sortString) {
		// Builds the token from the text between runs of Chinese characters: "B形C" gives "BC" for
		// both spellings, and a name that is entirely Chinese adds nothing.
		SortToken token = new SortToken();
		if (sortString != null && sortString.length() > 0) {
			// 去掉英文中的空格
			String str = sortString.replace(" ", "");

			// 提取其中所有中文字符
			String[] strChar = str.split(chReg);
			
			for (String s : strChar) {
				if (s.length() > 0) {
					// 提取简拼
					token.simpleSpell += s.charAt(0);
					// 提取全拼
					token.wholeSpell += s;
				}
			}
		}
		return token;
	}
	/***
	 * 提取排序类：用于 API 21 及以上
	 */
	public SortToken parseSortKeyLollipop(String sortString) {
		SortToken token = new SortToken();
		if (sortString != null && sortString.length() > 0) {
			// 模式匹配
			boolean isch =sortString.matches(chReg);
			// A name that is entirely Chinese is split into single characters. Otherwise the split
			// breaks before capitals and on whitespace, and because \s* matches an empty string it
			// also breaks between neighbouring characters.
			String regEx = isch ? "" : "(?=[A-Z])|\\s*|\t|\r|\n";
			String[] strChar = sortString.split(regEx);
			// 按模式匹配，提取所有字符
			for (String s : strChar) {
				if (s.length() > 0) {// 处理多余的空串
					// 提取简拼
					token.simpleSpell += (getSortLetter(String.valueOf(s.charAt(0))));
					// 提取全拼
					token.wholeSpell += characterParser.getSelling(s);
				}
			}
		}
		return token;
	}
	/**
	 * 获取拼音首字母，非字母时返回 #
	 */
	private String getSortLetter(String letter) {
		// Only null is checked; if the parser returns an empty spelling, substring(0, 1) throws
		// StringIndexOutOfBoundsException.
		if (letter == null)
			return "#";
		// 有可能是多音字,所以要先得到全拼，然后截取拼音的第一个字符
		String pinyin = characterParser.getSelling(letter);
		String sortName = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
		// 正则表达式，判断首字母是否是英文字母
		return (sortName.matches("[A-Z]")) ? sortName : "#";
	}

	private void initView() {
		View addbankcardtitleview = findViewById(R.id.in_project_head);
		LinearLayout ll_head = addbankcardtitleview.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_head.getLayoutParams();// 取控件当前的布局参数
		layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);// 顶部留出 TOPH 的距离
		LinearLayout iv_head_back = addbankcardtitleview.findViewById(R.id.iv_head_back);
		iv_head_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_head_title = addbankcardtitleview.findViewById(R.id.tv_head_title);
		tv_head_title.setText("请选择形态");

		addbankcard = findViewById(R.id.lv_addbankcard);

		bankAdapter = new CitybankAdapter2(bankList,ChoosemyStatus.this);
		addbankcard.setAdapter(bankAdapter);

		etSearch = findViewById(R.id.et_search);

		etSearch.addTextChangedListener(new TextWatcher() {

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
				String keyword = etSearch.getText().toString();
				// A non-empty query shows search results; clearing the box puts the full bankList
				// back.
				if (keyword.length() > 0) {
					ArrayList<SortModel> searchBills = (ArrayList<SortModel>) search(keyword);
					bankAdapter.updateListView(searchBills);
				}else{
					bankAdapter.updateListView(bankList);
				}

			}

		});

		addbankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Holds the name chosen under "supply" and keeps it between taps of this listener.
			private String name;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem(position) reads the adapter's current list, so after a search the
				// position refers to the filtered results. The id loops run without break, so
				// among categories sharing a name the last id wins.
				if(lastpag!=null&&lastpag.equals("findsome")){
					PublicResources.STATUS2 = ""+((SortModel) bankAdapter.getItem(position)).name;
					for(int i =0;i<PublicResources.CATEGORYLIST2.size();i++){
						if(PublicResources.CATEGORYLIST2.get(i).getName().equals(PublicResources.STATUS2)){
							PublicResources.STATUSID2 = PublicResources.CATEGORYLIST2.get(i).getId();
						}
					}
				}else	if(lastpag!=null&&lastpag.equals("coll")){
					PublicResources.STATUS3 = ""+((SortModel) bankAdapter.getItem(position)).name;
					for(int i =0;i<PublicResources.CATEGORYLIST2.size();i++){
						if(PublicResources.CATEGORYLIST2.get(i).getName().equals(PublicResources.STATUS3)){
							PublicResources.STATUSID3 = PublicResources.CATEGORYLIST2.get(i).getId();
						}
					}
				}else	if(lastpag!=null&&lastpag.equals("supply")){
					// bid is assigned only on a name match, so it keeps its previous value when no
					// category has this name.
					name = ""+((SortModel) bankAdapter.getItem(position)).name;
					for(int i =0;i<PublicResources.CATEGORYLIST2.size();i++){
						if(PublicResources.CATEGORYLIST2.get(i).getName().equals(name)){
							bid= PublicResources.CATEGORYLIST2.get(i).getId();
						}
					}
					// For "其他" the page stays open; show() collects free text and returns it with
					// this category's id.
					if(name.equals("其他")){
						// 弹窗输入其他内容
						show();
						return;
					}
					// The launching intent is reused as the result, so its own extras, such as
					// "lastpage", go back along with "name" and "id".
					Intent intent = getIntent();
					intent.putExtra("name",name);
					intent.putExtra("id",bid);
					//返回数据内容
					setResult(14,intent);
					finish();
				}else{
					PublicResources.STATUS = ""+((SortModel) bankAdapter.getItem(position)).name;
					for(int i =0;i<PublicResources.CATEGORYLIST2.size();i++){
						if(PublicResources.CATEGORYLIST2.get(i).getName().equals(PublicResources.STATUS)){
							PublicResources.STATUSID = PublicResources.CATEGORYLIST2.get(i).getId();
						}
					}
				}
				// Every branch except the "其他" return reaches this point; the "supply" branch has
				// already called finish() above.
				bankAdapter.notifyDataSetChanged();
				finish();
			}
		});



	}
	/**
	 * Id of the category last chosen under "supply"; show() sends it as "id" together with the
	 * typed text.
	 */
	private String bid;
	private void show() {
		if (isFinishing())
			return;
		// The dialog is shown first and its window only then gets the custom layout, size and
		// gravity; the views are looked up after setContentView, because only then do they exist
		// in that window.
		dialog  =new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
		dialog.show();
		/**
		 * 解决不能弹出软键盘的情况，需要加上让它可以获取焦点的代码
		 */
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alertdialog_other);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout ll_cancer = (LinearLayout) window
				.findViewById(R.id.ll_cancer);
		//其他内容输入框
		valiCodeEt = window.findViewById(R.id.et_bindshort_msg);
		ll_cancer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog and hides the keyboard but leaves the page open, so
				// another category can still be picked.
				dialog.cancel();
				InputTools.HideKeyboard(valiCodeEt);
			}
		});
		//确定按钮
		Button valiBtn = (Button) window
				.findViewById(R.id.btn_quren);
		valiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input shows a toast and keeps the dialog open; whitespace-only text passes
				// this check.
				if(valiCodeEt.getText().toString().isEmpty()){
					UIUtils.showToast("请输入其他内容");
					return;
				}
				// Result code 14 carries the typed text as "name" and the "其他" category's id as
				// "id".
				Intent intent = getIntent();
				intent.putExtra("name",valiCodeEt.getText().toString());
				intent.putExtra("id",bid);
				//返回数据内容
				setResult(14,intent);
				InputTools.HideKeyboard(valiCodeEt);
				// Finishing waits 300 ms after the keyboard is asked to hide. The dialog is
				// dismissed first, then the page closes.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
						finish();
					}
				}, 300);
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据
	 */
	private List<SortModel> search(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<>();
		// Same filter as the city page: a leading digit, '/' or '+' compares simpleNumber and
		// name; otherwise name, space-free sortKey and both spellings are matched
		// case-insensitively, and each entry is added at most once.
		if (filterStr.matches("^([0-9]|[/+]).*")) {
			String numberStr = filterStr.replaceAll("\\-|\\s", "");
			for (SortModel bank2 : bankList) {
				String bankName = bank2.name;
				if (bank2.number != null && bank2.name != null
						&& (bank2.simpleNumber.contains(numberStr) || bankName.contains(filterStr))) {
					if (!filterDateList.contains(bank2)) {
						filterDateList.add(bank2);
					}
				}
			}
		} else {
			for (SortModel bank2 : bankList) {
				String bankName = bank2.name;
				boolean name = bankName.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE));
				boolean sortKey = bank2.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(filterStr.toLowerCase(Locale.CHINESE));
				boolean simpleSpell = bank2.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE));
				boolean wholeSpell = bank2.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE));
				if (name || sortKey || simpleSpell || wholeSpell) {
					if (!filterDateList.contains(bank2)) {
						filterDateList.add(bank2);
					}
				}

			}
		}
		return filterDateList;
	}

}
