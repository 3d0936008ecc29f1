/*
 * Shows the saved accounts (AccountInfoBean) as rows with name, phone and a round avatar, and puts
 * a check mark on the row whose index equals the shared PublicResources.CURRENTITEM. The pList2
 * value picks delete mode ("1") or selection mode, and changetShowDelImage switches between them.
 * Tapping a row switches account: an account with a gesture password goes to GestureLoginActivity,
 * a logged-in one has its token stored and restarts the main tab screen, and any other goes to
 * LoginActivity. Deleting goes through a confirmation dialog that removes the entry, shifts
 * CURRENTITEM and rewrites the whole list as JSON into the "acc_info" preferences.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.GestureLoginActivity;
import cn.drarenia.regularbuyer.activity.LoginActivity;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;

import java.util.List;

/**
 * The adapter keeps the caller's list object itself, so a delete here also changes that list, and
 * the same object is then assigned to PublicResources.ACOUNT_INFO.
 */
public class equipmanagerAdapter3 extends BaseAdapter {

    private List<AccountInfoBean> investList = null;
    private Activity mContext;
    /**
     * Set by setSelectedPosition and by row taps, and copied into PublicResources.CURRENTITEM only
     * when a logged-in account without a gesture password is chosen; the check mark reads
     * CURRENTITEM, not this field.
     */
    private int currentItem = 0;
    private LayoutInflater mInflater;
    private String title;
    private Boolean ischang = false;
    /**
     * "1" means delete mode and any other value means selection mode; it must not be null, because
     * getView calls equals on it.
     */
    private String pList2;
    private String  did2;

    public equipmanagerAdapter3(List<AccountInfoBean> investList, Activity context, String pList2) {
        this.investList = investList;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.pList2 = pList2;

    }
    /**
     * Stores the new mode and asks the list to rebind its rows, so the icons switch right away.
     */
    public void changetShowDelImage(String pList2){
        this.pList2 = pList2;
         notifyDataSetChanged();

    }



    @Override
    public int getCount() {
        return investList.size();
    }

    @Override
    public Object getItem(int position) {
        return investList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move down by one for every row after a deleted
        // entry.
        return position;
    }

    public void setSelectedPosition(int currentItem) {
        this.currentItem = currentItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; the found child views are
        // kept in a ViewHolder tag so they are looked up once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_my_coupon_item2, null);
            viewHolder.titleTv = convertView.findViewById(R.id.tv_account_name);
            viewHolder.timeTv = convertView.findViewById(R.id.tv_account_pwd);
            viewHolder.dele = convertView.findViewById(R.id.iv_dele);
            viewHolder.dele2 = convertView.findViewById(R.id.iv_dele2);
            viewHolder.choose = convertView.findViewById(R.id.iv_choose);
            viewHolder.head = convertView.findViewById(R.id.iv_account_icon);
            viewHolder.rlTop = convertView.findViewById(R.id.ll_project_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AccountInfoBean item = investList.get(position);
        if (item != null) {
            viewHolder.titleTv.setText(item.getTitle());
            viewHolder.timeTv.setText(item.getPhone());
            // No avatar request is started while the hosting activity is finishing.
            if (!mContext.isFinishing()) {
                displayRoundImage(item.getHead(), viewHolder.head);
            }
        }

       // The position is stored on the view rather than captured, so the click listener reads the
       // position of whatever item the recycled row currently shows.
       viewHolder.rlTop.setTag(position);
        // In both modes dele stays hidden; delete mode shows dele2 and hides the check mark, and
        // selection mode does the reverse.
        if (pList2.equals("1")){
            viewHolder.dele.setVisibility(View.GONE);
            viewHolder.dele2.setVisibility(View.VISIBLE);
            viewHolder.choose.setVisibility(View.GONE);
        }else{
            viewHolder.dele2.setVisibility(View.GONE);
            viewHolder.dele.setVisibility(View.GONE);
            viewHolder.choose.setVisibility(View.VISIBLE);
        }
        Log.i("itcast",PublicResources.CURRENTITEM+"PublicResources.CURRENTITEM");
        // For example, with CURRENTITEM 2 only row 2 gets the check image and every other row is
        // cleared with resource 0; after the current account is deleted CURRENTITEM is -1, so no
        // row is checked.
        if (PublicResources.CURRENTITEM==position){
            viewHolder.choose.setImageResource(R.drawable.choose_right);
        }else{
            viewHolder.choose.setImageResource(0);

        }
        // Both delete icons open the same confirmation dialog with the row position and the
        // account's phone.
        viewHolder.dele.setTag(position);
       viewHolder.dele.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               int position1 = (int) v.getTag();
                AccountInfoBean item = (AccountInfoBean) getItem(position1);
                 String phone = item.getPhone();
               showUpdateDialog(position1,phone);
           }
       });
        viewHolder.dele2.setTag(position);
        viewHolder.dele2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position1 = (int) v.getTag();
                AccountInfoBean item = (AccountInfoBean) getItem(position1);
                String phone = item.getPhone();
                showUpdateDialog(position1,phone);
            }
        });

        viewHolder.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position1 = (int) v.getTag();

                // Tapping the account that is already current does nothing, not even a redraw.
                if (PublicResources.CURRENTITEM==position1){
                    return;
                }
                PublicResources.ISEXIT=true;
                PublicResources.ISEXIT2=true;
                PublicResources.ISEXIT3=true;
                PublicResources.ISEXIT4=true;
                PublicResources.ISEXIT5=true;
                AccountInfoBean item = (AccountInfoBean) getItem(position1);

                Log.i("itcast","返回的ID"+item.isHaslock());
                // Both branches give the same result: currentItem becomes the tapped position.
                if (position1 == currentItem) {
                    currentItem = position1;


                }else{
                    currentItem = position1;

                }
                    // The tapped account's status becomes the global login status before either
                    // route is taken.
                    PublicResources.LOGIN_STATUS = item.getStatus();
                    Log.i("itcast", item.getStatus() + "登录状态");


                    // An account with a gesture password goes through the gesture screen;
                    // CURRENTITEM is not changed on this route. The account's real id is sent
                    // under the "phone" key, together with its token and base "chang".
                    if (item.getLockpwd() != null) {
                        Intent intent = new Intent(mContext, GestureLoginActivity.class);
                        PublicResources.ISEXIT_PROJECT2 = true;
                        PublicResources.ISEXIT_PROJECT = true;
                        PublicResources.MYISREFRESH = true;
                        PublicResources.MYISREFRESH2 = true;

                        intent.putExtra("headImg", item.getHead());
                        intent.putExtra("name", item.getTitle());
                        intent.putExtra("phone", item.getReal_id());

                        intent.putExtra("login", item.getStatus());
                        intent.putExtra("base", "chang");
                        intent.putExtra("token", item.getToken());

                        mContext.startActivity(intent);
                        PublicResources.ISEXIT_HOME=true;
                    } else {
                        Log.i("itcast", item.isIslogin() + "登录状态");
                        // A logged-in account is switched on the spot: it becomes current, its
                        // token is saved, the gesture-lock flag is cleared, and the main tab
                        // screen opens with id 3 while this activity finishes.
                        if (item.isIslogin()) {
                    PublicResources.CURRENTITEM=currentItem;
                            // commit writes synchronously, so the new token is already in the
                            // "login" preferences when the main screen starts.
                            SharedPreferences sp = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            //存入应该刷新页面的token
                            editor.putString("logintype", item.getToken());
                            GlobalApplication.TOKEN = item.getToken();
                            //提交当前数据
                            editor.commit();
                            PublicResources.UPLODESUCCESS=true;
                            SharedPreferences sp2 = mContext.getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor2 = sp2.edit();
                            editor2.putBoolean("gestlock", false);
                            //提交当前数据
                            editor2.commit();

                            PublicResources.ISEXIT_PROJECT = true;
                            PublicResources.ISEXIT_PROJECT2 = true;
                            PublicResources.MYISREFRESH = true;
                            PublicResources.MYISREFRESH2 = true;
                            PublicResources.FINDISREFRESH = true;

                            Intent intent = new Intent(mContext, MainTabActivity2.class);
                            PublicResources.ISEXIT_HOME=true;
                            intent.putExtra("id", 3);
                            intent.putExtra("login", item.getStatus());

                            mContext.startActivity(intent);
                            mContext.finish();
                        } else {

                            // An account that is not logged in shows a toast and opens the login
                            // screen with its phone filled in; this activity stays open.
                            UIUtils.showToast("当前账号请重新登录");

                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("phone", item.getPhone());
                            mContext.startActivity(intent);

                        }
                    }
                notifyDataSetChanged();
            }
        });

        // Every bind sets the row background back to white.
        convertView.setBackgroundColor(Color.WHITE);
        return convertView;
    }


    /**
     * Builds a full-screen confirmation dialog for deleting the account at position; pp is only
     * shown in the message.
     */
    private void showUpdateDialog(final int position, String pp) {
        //自定义布局的对话框
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
        // show() runs before setContentView, so the AlertDialog has already built its own layout
        // and the custom layout set afterwards replaces it instead of being overwritten.
        dialog.show();
        // With cancelable off, the back key also leaves the dialog open, so only its buttons close
        // it.
        dialog.setCancelable(false);//点击外面区域不会让dialog消失

        Window window = dialog.getWindow();
        //设置布局
        window.setContentView(R.layout.alertdialog1);
        //设置宽高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置显示的位置

        window.setGravity(Gravity.CENTER_VERTICAL);

        TextView textView = window.findViewById(R.id.title);
        textView.setText("提示");

        TextView message1 = window.findViewById(R.id.message1);
        message1.setText("是否"+"删除"+"账户" +pp);

        Button btn_setview = window.findViewById(R.id.btn_ok);
        btn_setview.setText("删除");
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        // The iv_qux container is hidden, which leaves only the title, the message and the two
        // buttons.
        iv_qux.setVisibility(View.GONE);

        btn_setview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AccountInfoBean item = (AccountInfoBean) getItem(position);
                item.getPhone().equals(PublicResources.PHONE);
               // The position was captured when the dialog opened; the entry at that index is
               // removed from the shared list.
               investList.remove(position);
                // The current index is kept on the same account: with CURRENTITEM 3, deleting row
                // 1 gives 2, deleting row 3 gives -1 (no account checked), and deleting row 5
                // leaves 3.
                if (position < PublicResources.CURRENTITEM) {
                    PublicResources.CURRENTITEM--;
                } else if (position == PublicResources.CURRENTITEM) {
                    PublicResources.CURRENTITEM = -1;
                }
                PublicResources.ACOUNT_INFO=investList;
                SharedPreferences sp = mContext.getSharedPreferences("acc_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                Gson gson = new Gson();
                String GsonString = gson.toJson(investList);
                //清空原来存储的集合
                editor.clear();
                editor.putString("accinfo", GsonString);
                //提交当前数据
                editor.commit();
                notifyDataSetChanged();
                dialog.cancel();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Cancel changes no data; it only redraws the rows and closes the dialog.
               notifyDataSetChanged();
               dialog.cancel();
            }
        });

    }
    /**
     * Clears the gesture-lock flag, resets the login-related static state in PublicResources, and
     * saves an empty token both in GlobalApplication.TOKEN and under "logintype" in the "login"
     * preferences.
     */
    private void LogOff() {
        SharedPreferences sp = mContext.getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("gestlock", false);
        editor.commit();


        PublicResources.ACOUNT_INFO_VISITED=false;
        PublicResources.LOGIN_SUCCESS=false;
        PublicResources.ISVIP=false;
        PublicResources.globalUid = null;
        PublicResources.MAPURL2=null;
        PublicResources.BANKPROVINCE=null;
        PublicResources.BANKCITY=null;
        PublicResources.ISEXIT=true;
        PublicResources.ISEXIT2=true;
        PublicResources.ISEXIT3=true;
        PublicResources.ISEXIT4=true;
        PublicResources.ISEXIT5=true;

        GlobalApplication.TOKEN="";
        SharedPreferences sp3 = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = sp3.edit();
        //存入应该刷新页面的token
        editor3.putString("logintype", GlobalApplication.TOKEN);
        //提交当前数据
        editor3.commit();

    }

    /**
     * Holds the child views of one inflated row, stored as that row's tag.
     */
    private static class ViewHolder {
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        ImageView dele;
        public ImageView dele2;
        RoundImageView head;
        LinearLayout rlTop;
        ImageView choose;
    }
    /**
     * Loads the image as a bitmap with Glide, center-cropped, and shows it as a circle. The
     * placeholder and the error drawable are shown as they are, because only a loaded bitmap
     * passes through setResource.
     */
    public static void displayRoundImage(String imageUrl, final ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context)
                .asBitmap().load(imageUrl)
                .centerCrop()
                .placeholder(R.drawable.my_head_buy)
                .error(R.drawable.my_head_buy)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The loaded bitmap is wrapped in a RoundedBitmapDrawable set to circular,
                        // which clips it to a circle drawn in the ImageView.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}
