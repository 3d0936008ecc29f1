/*
 * Account-switching screen (账号切换) that lists saved accounts from the shared
 * PublicResources.ACOUNT_INFO in a ListView through equipmanagerAdapter3. The header button
 * toggles an edit mode, passed to the adapter as "1" or "0". Leaving edit mode, and every
 * onResume, recomputes PublicResources.CURRENTITEM as the index whose phone equals
 * PublicResources.PHONE. A login row opens LoginActivity to add an account. Two independent
 * helpers read a byte array stored as JSON in preferences and remove duplicates from an account
 * list.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.equipmanagerAdapter3;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.ListIterator;

public class AccoutManagementActivity2 extends BaseActivity2 {
    /**
     * A one-time copy of ACOUNT_INFO made in initdate. It is created in initview, so initview must
     * run first.
     */
    private ArrayList<AccountInfoBean> items;
    private ListView mListView;
    private equipmanagerAdapter3 adapter;
    private Button choose;
    /**
     * "1" puts the adapter in delete-image mode and "0" turns it off.
     */
    private String pList = "0";
    Boolean isSelected = false;
    public static final int GET_CODE = 2;
    ArrayList<AccountInfoBean> arrayList2 = new ArrayList<AccountInfoBean>();
    private LinearLayout to_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountmanager);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        // The order matters: initview creates items and the adapter, and initdate fills them. The
        // other order would throw NullPointerException.
        initview();
        initdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Walks the indices of items but reads ACOUNT_INFO at each index, relying on both lists
        // lining up. If several phones match, the last match wins; if none match, CURRENTITEM
        // keeps its old value. For example, a PHONE match at index 2 sets CURRENTITEM to 2.
        Log.i("itcast",PublicResources.ACOUNT_INFO.size()+"");
        if(PublicResources.ACOUNT_INFO.size()>0){
            for (int i = 0; i <items.size() ; i++) {
                Log.i("itcast","account index "+i);
                if(PublicResources.ACOUNT_INFO.get(i).getPhone().equals(PublicResources.PHONE)){
                    PublicResources.CURRENTITEM=i;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initdate() {
        // Copies references from the shared static list once. Later changes to ACOUNT_INFO are not
        // re-copied into items by this screen.
        items.addAll(PublicResources.ACOUNT_INFO);
        adapter.notifyDataSetChanged();
    }

    private void initview() {
        View inprojecthead = findViewById(R.id.in_project_head);
        choose = inprojecthead.findViewById(R.id.btn_choose);
        choose.setTextColor(ContextCompat.getColor(this,R.color.home_black131));
        choose.setText("编辑");
        choose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap flips the mode. On leaving edit mode the current-account index is
                // recomputed the same way as in onResume, so the highlight follows
                // PublicResources.PHONE.
                isSelected = !isSelected;
                if (isSelected) {
                    isSelected = true;
                    choose.setText("完成");
                    pList = "1";
                    adapter.changetShowDelImage(pList);
                } else {
                    isSelected = false;
                    choose.setText("编辑");
                    pList = "0";
                    adapter.changetShowDelImage(pList);
                    if(PublicResources.ACOUNT_INFO.size()>0){
                        for (int i = 0; i <items.size() ; i++) {
                            if(PublicResources.ACOUNT_INFO.get(i).getPhone().equals(PublicResources.PHONE)){
                                PublicResources.CURRENTITEM=i;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        // Uses a MarginLayoutParams cast, which is broader than the LinearLayout cast used on
        // other screens; the same TOPH top margin results.
        ViewGroup.MarginLayoutParams layoutParams =(ViewGroup.MarginLayoutParams)((LinearLayout)inprojecthead.findViewById(R.id.ll_home)).getLayoutParams();
        layoutParams.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout ll_back = inprojecthead.findViewById(R.id.iv_head_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccoutManagementActivity2.this.finish();
            }
        });
        TextView tv_project_title = inprojecthead.findViewById(R.id.tv_head_title);
        tv_project_title.setText("账号切换");
        mListView = findViewById(R.id.my_eqList);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only redraws the list. Any selection handling has to happen inside the
                // adapter's own views.
                adapter.notifyDataSetChanged();

            }

        });
        items = new ArrayList<>();
        adapter = new equipmanagerAdapter3(items, this, pList);
        mListView.setAdapter(adapter);
        to_login=findViewById(R.id.to_login);
        to_login.setVisibility(View.VISIBLE);
        to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AccoutManagementActivity2.this,LoginActivity.class);
                // The "page" extra is set to "changs" for LoginActivity to read.
                intent.putExtra("page","changs");
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the string stored under tag in the private "mima" preferences and returns null if it
     * is absent. Otherwise Gson parses a JSON number array into bytes; for example, "[1,2,3]"
     * gives {1,2,3}. A value outside the byte range or malformed text makes Gson throw.
     */
    public byte[] getDataList2(String tag){

        SharedPreferences sharedPreferences = getSharedPreferences("mima",
                Context.MODE_PRIVATE);

        String data = sharedPreferences.getString(tag, null);

        Log.i("itcast", data + "mimas");

        if (data == null) {
            return null;
        }
        Gson gson = new Gson();
        byte[] datelist = gson.fromJson(data, new TypeToken<byte[]>() {}.getType());

        return  datelist;
    }

/**
 * Returns a new list that keeps the first occurrence of each element in the original order,
 * leaving the input untouched. For example, [a, b, a] gives [a, b]. Duplicates are found with
 * contains, so they depend on AccountInfoBean.equals, and the work grows with the square of the
 * list size.
 */
public static ArrayList<AccountInfoBean> getSingle(ArrayList<AccountInfoBean> list) {
    ArrayList<AccountInfoBean> tempList =new ArrayList<>();
    ListIterator<AccountInfoBean> it = list.listIterator();
    while (it.hasNext()) {
        AccountInfoBean object = it.next();
        if (!tempList.contains(object)) {
            tempList.add( object);
        }
    }
    return tempList;
}

}
