/*
 * Shows the cities of one province as a searchable list and records the tapped city for the page
 * that opened it. onCreate reads the province name and a "lastpage" tag from the intent. It keeps
 * only the AREA entries whose parent id equals the province's area id, and gives each one a
 * spelling token from parseSortKey or parseSortKeyLollipop, chosen by API level. initView binds
 * that list to CitybankAdapter2, and typing in the search box swaps the adapter's data for search
 * results or back to the full list. A tap closes the first activity in
 * PublicResources.ACTIVITYLIST2, writes the city name and id into the static fields chosen by
 * "lastpage", and closes this page.
 */
package cn.drarenia.regularbuyer.choose;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.bean.SortToken;
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 城市选择页
 *
 */
public class ChoosebankcardproviswFragment extends BaseActivity2 {
	private EditText etSearch;
	List<String> bankList2 = new ArrayList<String>();
	List<SortModel> bankList;
	private String prov;
	private ListView addbankcard;
	CitybankAdapter2 bankAdapter;
	/**
	 * Matches one or more characters in the range U+4E00–U+9FA5; it is used both to split names
	 * and to test whether a whole name is Chinese.
	 */
	String chReg = "[\\u4E00-\\u9FA5]+";
	private CharacterParser characterParser;
	private String lastpage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_from2);
		ImmersionBar.with(this)
				.statusBarColor(R.color.background)
				.autoStatusBarDarkModeEnable(true,0.2f)
				.init();
		bankList = new  ArrayList<SortModel>();

		prov = getIntent().getStringExtra("pro");
		lastpage = getIntent().getStringExtra("lastpage");
		characterParser = CharacterParser.getInstance();

		// Parent id shared by this province's cities; the same lookup is repeated on tap to find
		// the chosen city's own id.
		String pid = PublicResources.getAreaId(prov);

		for(int i =0;i<PublicResources.AREA.size();i++){

			if(PublicResources.AREA.get(i).getPid().equals(pid)){
				SortModel sortModel = new SortModel(PublicResources.AREA.get(i).getName(), "","",false,"","","","");
				// Below API 21 the token is built from the name's own characters without the
				// character parser; from API 21 each piece is spelled through the parser.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					sortModel.sortToken = parseSortKey(PublicResources.AREA.get(i).getName());
				}else{
					sortModel.sortToken = parseSortKeyLollipop(PublicResources.AREA.get(i).getName());
				}
				bankList.add(sortModel);
			}

		}
		initView();
	}
	/**
	 * 提取排序类
	 */
	public SortToken parseSortKey(String sortString) {
		// The split keeps the text between runs of Chinese characters, not the Chinese itself:
		// "A市B" gives the pieces "A" and "B", so simpleSpell and wholeSpell both gain "AB". A name
		// made only of Chinese characters splits into no pieces, so the token keeps the values
		// SortToken starts with, as it does for null or empty input.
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
	public SortToken parseSortKeyLollipop(String sortString) {
		// A name that is entirely Chinese is split into single characters; each piece adds its
		// initial from getSortLetter to simpleSpell and its spelling to wholeSpell, so a
		// two-character name gives a two-letter simpleSpell.
		SortToken token = new SortToken();
		if (sortString != null && sortString.length() > 0) {
			// 模式匹配
			boolean isch =sortString.matches(chReg);
			// Otherwise the split breaks before each capital letter and on whitespace; because \s*
			// also matches an empty string it breaks between neighbouring characters too, so "A城"
			// gives the pieces "A" and "城".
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
	 * Only null is checked; if the parser returns an empty spelling, substring(0, 1) throws
	 * StringIndexOutOfBoundsException. A first character outside A–Z, such as a digit, gives "#".
	 */
	private String getSortLetter(String letter) {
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
		tv_head_title.setText("选择城市");

		addbankcard = findViewById(R.id.lv_addbankcard);

		bankAdapter = new CitybankAdapter2(bankList,ChoosebankcardproviswFragment.this);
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
				if (keyword.length() > 0) {
					ArrayList<SortModel> searchBills = (ArrayList<SortModel>) search(keyword);
					bankAdapter.updateListView(searchBills);
				}else{
					bankAdapter.updateListView(bankList);
				}

			}

		});

		addbankcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The first activity registered in ACTIVITYLIST2 is closed and the list emptied
				// before the choice is stored; get(0) throws on an empty list, so the opening flow
				// must have registered one.
				PublicResources.ACTIVITYLIST2.get(0).finish();
				PublicResources.ACTIVITYLIST2.clear();
				String pid = PublicResources.getAreaId(prov);

				// Each known tag writes its own pair of static name and id fields; a null or
				// unrecognised tag stores nothing and only closes the page.
				if(lastpage!=null&&lastpage.equals("findsome")){
					// getItem(position) reads the adapter's current list, so after a search the
					// position indexes the filtered results, not bankList.
					PublicResources.CITY = ""+((SortModel) bankAdapter.getItem(position)).name;
					// The id lookup scans only this province's areas in AREA and never breaks,
					// so when several of them share the name the last one's id wins.
					for(int i =0;i<PublicResources.AREA.size();i++){
						if(PublicResources.AREA.get(i).getPid().equals(pid)&&PublicResources.AREA.get(i).getName().equals(((SortModel) bankAdapter.getItem(position)).name)){
							PublicResources.CITYID = PublicResources.AREA.get(i).getId();
						}
					}
				}else	if(lastpage!=null&&lastpage.equals("company")){
					PublicResources.CITYCOM = ""+((SortModel) bankAdapter.getItem(position)).name;
					for(int i =0;i<PublicResources.AREA.size();i++){
						if(PublicResources.AREA.get(i).getPid().equals(pid)&&PublicResources.AREA.get(i).getName().equals(((SortModel) bankAdapter.getItem(position)).name)){
							PublicResources.CITYCOMID = PublicResources.AREA.get(i).getId();
						}
					}
				}else	if(lastpage!=null&&lastpage.equals("coll")){
					PublicResources.CITY2 = ""+((SortModel) bankAdapter.getItem(position)).name;
					for(int i =0;i<PublicResources.AREA.size();i++){
						if(PublicResources.AREA.get(i).getPid().equals(pid)&&PublicResources.AREA.get(i).getName().equals(((SortModel) bankAdapter.getItem(position)).name)){
							PublicResources.CITYID2 = PublicResources.AREA.get(i).getId();
						}
					}
				}else	if(lastpage!=null&&lastpage.equals("add")){
					PublicResources.CITY4 = ""+((SortModel) bankAdapter.getItem(position)).name;
					for(int i =0;i<PublicResources.AREA.size();i++){
						if(PublicResources.AREA.get(i).getPid().equals(pid)&&PublicResources.AREA.get(i).getName().equals(((SortModel) bankAdapter.getItem(position)).name)){
							PublicResources.CITYID4 = PublicResources.AREA.get(i).getId();
						}
					}
				}else	if(lastpage!=null&&lastpage.equals("supply")){
					PublicResources.CITY_SUPPLY = ""+((SortModel) bankAdapter.getItem(position)).name;
					for(int i =0;i<PublicResources.AREA.size();i++){
						if(PublicResources.AREA.get(i).getPid().equals(pid)&&PublicResources.AREA.get(i).getName().equals(((SortModel) bankAdapter.getItem(position)).name)){
							PublicResources.CITYID_SUPPLY = PublicResources.AREA.get(i).getId();
						}
					}
				}else	if(lastpage!=null&&lastpage.equals("supply_shenc")){
					PublicResources.CITY_SHENGCHAN = ""+((SortModel) bankAdapter.getItem(position)).name;
					for(int i =0;i<PublicResources.AREA.size();i++){
						if(PublicResources.AREA.get(i).getPid().equals(pid)&&PublicResources.AREA.get(i).getName().equals(((SortModel) bankAdapter.getItem(position)).name)){
							PublicResources.CITYID_SHENGCHAN = PublicResources.AREA.get(i).getId();
						}
					}
				}

				finish();
			}
		});


		Log.i("itcast", prov);
	}

	/**
	 * 根据输入框中的值来过滤数据
	 */
	private List<SortModel> search(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// Input starting with a digit, '/' or '+' takes the number branch: hyphens and whitespace
		// are stripped before comparing with simpleNumber, while the raw text is compared with the
		// name.
		if (filterStr.matches("^([0-9]|[/+]).*")) {
			String numberStr = filterStr.replaceAll("\\-|\\s", "");
			for (SortModel bank2 : bankList) {
				String bankName = bank2.name;
				if (bank2.number != null && bank2.name != null
						&& (bank2.simpleNumber.contains(numberStr) || bankName
						.contains(filterStr))) {
					if (!filterDateList.contains(bank2)) {
						filterDateList.add(bank2);
					}
				}
			}
		} else {
			// Otherwise the query matches case-insensitively against the name, the sortKey with
			// spaces removed and both spellings; for example "hz" matches an entry whose
			// simpleSpell is "HZ". The contains check adds each entry at most once.
			for (SortModel bank2 : bankList) {
				String bankName = bank2.name;
				boolean name = bankName.toLowerCase(Locale.CHINESE).contains(
						filterStr.toLowerCase(Locale.CHINESE));
				boolean sortKey = bank2.sortKey
						.toLowerCase(Locale.CHINESE)
						.replace(" ", "")
						.contains(filterStr.toLowerCase(Locale.CHINESE));
				boolean simpleSpell = bank2.sortToken.simpleSpell
						.toLowerCase(Locale.CHINESE).contains(
								filterStr.toLowerCase(Locale.CHINESE));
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
