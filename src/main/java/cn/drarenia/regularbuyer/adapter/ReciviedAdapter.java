/*
 * Shows a project's repayment plan as rows of title, received amount and period, plus badges taken
 * from CaptilBean fields. getView maps repayStatus "2" to a received stamp, ctype "1" to "3" to a
 * labelled tag, and a haspwd other than empty or "-" to a second tag. It shows the bottom divider
 * only on the last row. Every badge branch sets visibility both ways, because ListView recycles
 * rows and a reused view would otherwise keep the previous row's badges.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.CaptilBean;

import java.util.List;

/**
 * 项目还款计划列表适配器
 */
public class ReciviedAdapter extends BaseAdapter {

    private List<CaptilBean> investList = null;
    private Context mContext;
    private LayoutInflater mInflater;

    public ReciviedAdapter(List<CaptilBean> investList,
            Context mContext) {
        this.investList = investList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.view_recivied_item, null);

            holder.title = convertView.findViewById(R.id.tv_title);
            holder.repayPeriod = (TextView) convertView
                    .findViewById(R.id.tv_period);
            holder.money = convertView.findViewById(R.id.tv_remoney);
            holder.reback = (LinearLayout) convertView
                    .findViewById(R.id.ll_reback);
            holder.ivback = convertView.findViewById(R.id.iv_recived);
            holder.view1 = (View) convertView
                    .findViewById(R.id.view1);
            holder.view2 = (View) convertView
                    .findViewById(R.id.view2);
            holder.tv_type1 = (TextView) convertView
                    .findViewById(R.id.tv_type1);
            holder.tv_type2 = (TextView) convertView
                    .findViewById(R.id.tv_type2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the final row shows view2. With 5 rows, only position 4 does.
        if (position == investList.size() - 1) {
            holder.view2.setVisibility(View.VISIBLE);
        } else {
            holder.view2.setVisibility(View.GONE);
        }

        CaptilBean i = investList.get(position);

        if (i != null) {

            holder.title.setText(i.getTitle());
            holder.money.setText(i.getReciveMoney());
            holder.repayPeriod.setText(i.getRepayPeriod());

        }
        // The comparison calls equals on repayStatus, so getRepayStatus must not return null. Any
        // value other than "2" hides the stamp.
        if (i.getRepayStatus().equals("2")) {

            holder.ivback.setImageResource(R.drawable.hasrecived2);
            holder.ivback.setVisibility(View.VISIBLE);
        } else {
            holder.ivback.setVisibility(View.GONE);

        }

        // A switch on a null String throws NullPointerException, so getCtype must not return null.
        // Any value outside "1" to "3", including the empty string, hides both the label and
        // view1.
        String type = i.getCtype();

        switch (type) {
            case "1":

                holder.view1.setVisibility(View.VISIBLE);
                holder.tv_type1.setVisibility(View.VISIBLE);

                holder.tv_type1.setText("精选/C");

                break;
            case "2":
                holder.view1.setVisibility(View.VISIBLE);
                holder.tv_type1.setVisibility(View.VISIBLE);
                holder.tv_type1.setText("精选/G");

                break;
            case "3":
                holder.tv_type1.setVisibility(View.VISIBLE);
                holder.tv_type1.setText("精选/T");
                holder.view1.setVisibility(View.VISIBLE);
                break;
            default:
                holder.view1.setVisibility(View.GONE);
                holder.tv_type1.setVisibility(View.GONE);
                break;
        }

        // Both the empty string and "-" hide the second tag, while any other value, such as "1",
        // shows it. getHaspwd must not return null, because isEmpty is called on it.
        if (i.getHaspwd().isEmpty()) {
            holder.tv_type2.setVisibility(View.GONE);
        } else {
            if (i.getHaspwd().equals("-")) {
                holder.tv_type2.setVisibility(View.GONE);
            } else {
                holder.tv_type2.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        public TextView title;
        public TextView repayDate;
        public TextView money;
        public TextView repayPeriod;
        public TextView recivedPrincipal;
        public ImageView ivback;
        public LinearLayout reback;
        public TextView tv_type1;
        public TextView tv_type2;
        public View view1;
        public View view2;
    }

}
