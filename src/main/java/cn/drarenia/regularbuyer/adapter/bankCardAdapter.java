/*
 * Shows a list of bank card entries, treating the final entry as an "add card" row instead of a
 * card. getView styles each card row by its bank code, sizes the card from the screen width, and
 * shows recharge and withdraw labels from the bean's flags. Tapping a card does one of two things,
 * chosen by the `come` value given to the constructor. If it is "choose", the card's details go
 * back to the calling screen as a result. Otherwise the card management screen opens. The static
 * `PublicResources.bank_type` decides the description text and whether a company account may add
 * another card.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AddBankCardBeforeFragment;
import cn.drarenia.regularbuyer.activity.BankmanageFragment;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.shop.SwipeLayout;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.PublicResources;

import java.util.HashSet;
import java.util.List;

/**
 * 我的银行卡
 */
public class bankCardAdapter extends BaseAdapter{
	private Activity mContext;
	private int width;
	private String did2;
	private int currentItem = 0; 
	private Boolean ischang=false;
	private String title;
	private String color = "";
	private int cctag;
	private  List<AccountInfoBean> investList = null;
	private LayoutInflater mInflater;
	HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();
	private String come;//判断来自哪个界面

	/**
	 * Measures the default display's pixel width once here. getView uses it for the card height
	 * and for the bank name's maximum width, so the values do not follow later size changes.
	 */
	public bankCardAdapter(List<AccountInfoBean> investList, Activity context, String come) {
		this.investList = investList;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm_display = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm_display);
        width = dm_display.widthPixels;
        this.come=come;
	}

	public void changetShowDelImage(String did) {
		notifyDataSetChanged();
	}

	/**
	 * The count includes the trailing entry that getView draws as the add-card row.
	 */
	public int getCount() {
		return investList.size();
	}

	public Object getItem(int position) {
		return investList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		currentItem = position;
	}
	
	/**
	 * Rows are recycled, so every branch must set each view it touches. Anything left unset keeps
	 * whatever an earlier row put there.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder =new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_my_bank_item, null);
			holder.bank_logo=convertView.findViewById(R.id.iv_bank_logo);
			holder.bank_name=convertView.findViewById(R.id.tv_bank_name);
			holder.bank_name2=convertView.findViewById(R.id.tv_bank_name2);
			holder.bank_cardno2=convertView.findViewById(R.id.tv_bank_card_no2);
			holder.ll_add_bankcard=convertView.findViewById(R.id.ll_add_bankcard2);
			holder.bankinfo=convertView.findViewById(R.id.ll_bankinfo);
			holder.add_bankcard=convertView.findViewById(R.id.tv_add_bankcard);
			holder.tv_recharge=convertView.findViewById(R.id.tv_recharge);
			holder.tv_withdraw=convertView.findViewById(R.id.tv_withdraw);
			holder.bank_des=convertView.findViewById(R.id.tv_bank_des);
			holder.view_btn=convertView.findViewById(R.id.view_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinearLayout.LayoutParams para;
		para = (LinearLayout.LayoutParams) holder.bankinfo.getLayoutParams();
		// Keeps the card at a fixed aspect ratio. For example, a width of 1080 px gives 1080 /
		// 2.73 ≈ 395.6, which is truncated to 395 px.
		para.height = (int) (width / 2.73);
		holder.bankinfo.setLayoutParams(para);
		
		holder.add_bankcard.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,AddBankCardBeforeFragment.class));
			}
		});
		
		// The listener is rebuilt on every bind, so the captured `position` always matches the row
		// now shown in a recycled view.
		holder.bankinfo.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// In choose mode the extras are written into this activity's own launching Intent.
				// It is then returned with result code 111 before the activity finishes, and the
				// two shared recharge and withdraw flags are reset first.
				if(come!=null&&come.equals("choose")) {
					Intent intent =mContext. getIntent();
					intent.putExtra("name", investList.get(position).getTitle());
					intent.putExtra("logo", investList.get(position).getHead());
					intent.putExtra("cardNo", investList.get(position).getToken());
					intent.putExtra("bid", investList.get(position).getReal_id());
					intent.putExtra("code", investList.get(position).getBankCode());
					PublicResources.Rechargechang=false;
					PublicResources.Withdrawchang=false;
					mContext.setResult(111, intent);
					mContext.finish();
				}else {
					Intent intent = new Intent(mContext,BankmanageFragment.class);
					intent.putExtra("name", investList.get(position).getTitle());
					intent.putExtra("logo", investList.get(position).getHead());
					intent.putExtra("cardNo",investList.get(position).getToken());
					intent.putExtra("recha", investList.get(position).getIs_recharge());
					intent.putExtra("withd", investList.get(position).getIs_withdraw());
					intent.putExtra("color", investList.get(position).getColor());
					intent.putExtra("bid", investList.get(position).getReal_id());
					mContext.startActivity(intent);
				}
			}
		});
		
		// A company account ("YST_COMPANY") gets the single-card notice. Every other value,
		// including null, gets the quick-binding text.
		if(PublicResources.bank_type!=null&&PublicResources.bank_type.equals("YST_COMPANY")) {//企业账户
			holder.bank_des.setText("企业资金账户仅支持绑定一张法人银行卡");
		}else {
			holder.bank_des.setText("支持快速绑卡，无需手动输入卡号");
		}
		
		//设置item         
		if(position==investList.size()-1) {//添加银行卡
			// The last position is always drawn as the add-card row, whatever bean it holds. The
			// add section is hidden for a company account once the list has more than one entry,
			// or for any account once it has more than five entries (a size of 6 hides it).
			holder.view_btn.setVisibility(View.VISIBLE);
			if(PublicResources.bank_type!=null&&PublicResources.bank_type.equals("YST_COMPANY")&&investList.size()>1) {
				holder.ll_add_bankcard.setVisibility(View.GONE);
			}else {
				if(investList.size()>5) {
					holder.ll_add_bankcard.setVisibility(View.GONE);
				}else {
					holder.ll_add_bankcard.setVisibility(View.VISIBLE);
				}
			}
			holder.bankinfo.setVisibility(View.GONE);			
		}else {//银行卡
			// Card rows hide the add-card section and the button view that only the last row
			// shows.
			holder.ll_add_bankcard.setVisibility(View.GONE);
			holder.bankinfo.setVisibility(View.VISIBLE);
			holder.view_btn.setVisibility(View.GONE);
			AccountInfoBean item = investList.get(position);
			if (item != null) {
				// Shows only the last four characters, and only when the token is longer than
				// five. For example, "6222021234567890" shows "7890". Shorter or null tokens leave
				// the recycled text as it was.
				String token = item.getToken();
				if (token != null && token.length() > 5)
					holder.bank_cardno2.setText(token.substring(token.length() - 4, token.length()));
				
				// The bank name's maximum width shrinks as labels appear. With a width of 1080 it
				// is 360 when both labels show, 540 when one shows, and 1080 when neither does.
				if(item.getIs_recharge()!=null&&item.getIs_recharge().equals("1")&&item.getIs_withdraw()!=null&&item.getIs_withdraw().equals("1")) {
					holder.bank_name.setMaxWidth(width/3);
					holder.tv_recharge.setVisibility(View.VISIBLE);
					holder.tv_withdraw.setVisibility(View.VISIBLE);
				}else {
					if (item.getIs_recharge()!=null&&item.getIs_recharge().equals("1")) {
						holder.tv_recharge.setVisibility(View.VISIBLE);
						holder.bank_name.setMaxWidth(width/2);
					}else {
						holder.tv_recharge.setVisibility(View.GONE);
						holder.bank_name.setMaxWidth(width);
					}
					// This check runs after the recharge check; its full width only applies when the
					// recharge button is hidden.
					if (item.getIs_withdraw()!=null&&item.getIs_withdraw().equals("1")) {
						holder.tv_withdraw.setVisibility(View.VISIBLE);
						holder.bank_name.setMaxWidth(width/2);
					}else {
						holder.tv_withdraw.setVisibility(View.GONE);
						holder.bank_name.setMaxWidth(holder.tv_recharge.getVisibility() == View.VISIBLE ? width/2 : width);
					}
				}
					
				// With a null title the background, colors and name text are all left untouched.
				// Switching on a String throws NullPointerException when getBankCode returns null.
				String title = item.getTitle();			
				if (title != null) {
					holder.bank_name.setText(title);
					// Clears the second name field, which only the default branch fills. A
					// recycled row that last showed an unknown bank would otherwise keep its old
					// title.
					holder.bank_name2.setText("");
					// Each known bank code sets a card background and label color. It also writes
					// a color name into the bean, and the click listener later passes that value
					// on as the "color" extra. Any other code falls back to orange with a generic
					// background and repeats the title in the second name field.
					switch (item.getBankCode()) {
					case "03080000"://招商银行
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_zsyh));
						item.setColor("red");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						break;
					case "01040000"://中国银行
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_zgyh));
						item.setColor("red");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						break;
					case "04105840"://平安银行
						holder.bankinfo
								.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_payh));
						item.setColor("orange");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankorange));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankorange));
						break;
					case "04256020"://东莞银行
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_dgyh));
						item.setColor("red");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						break;
					case "01050000"://建设银行
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_jsyh));
						item.setColor("blue");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
						break;
					case "01020000"://工商银行
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_gsyh));
						item.setColor("red");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						break;
					case "01030000"://农业银行
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_nyyh));
						item.setColor("green");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankgreen));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankgreen));
						break;
					case "03020000"://中信银行
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_zxyh));
						item.setColor("red");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						break;
					case "03060000"://广发银行
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_gfyh));
						item.setColor("red");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						break;
					case "14156020"://东莞农商银行
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_dgns));
						item.setColor("red");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankred));
						break;
					case "01000000"://邮政储蓄
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_yzcx));
						item.setColor("green");
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankgreen));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankgreen));
						break;
					default:
						holder.tv_recharge.setTextColor(ContextCompat.getColor(mContext, R.color.bankorange));
						holder.tv_withdraw.setTextColor(ContextCompat.getColor(mContext, R.color.bankorange));
						item.setColor("orange");
						holder.bankinfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bankcard_other));
						holder.bank_name2.setText(title);
						break;
					}
				}
				// The logo is only loaded while the activity is not finishing. This keeps the
				// loader from working against a closing screen.
				if(!mContext.isFinishing()) {
					DownImage.displayRoundImage4(item.getHead(), holder.bank_logo,mContext, 0, R.drawable.yinglian); 
				}		
			}
		}		
		return convertView;
	}

	/**
	 * Caches the row's view lookups and is stored as the row's tag, so recycled rows skip calling
	 * findViewById again.
	 */
	private static class ViewHolder {
		public ImageView bank_logo;
		public TextView bank_name;
		public TextView bank_name2;
		public TextView bank_cardno2;
		public LinearLayout ll_add_bankcard;
		public LinearLayout bankinfo;
		public TextView add_bankcard;
		public TextView tv_recharge;
		public TextView tv_withdraw;
		public TextView bank_des;		
		public View view_btn;
	}

	
}
