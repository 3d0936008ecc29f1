/*
 * Feeds a list of ShopBean entries into rows of wuliu_item_detial for a list view, showing each
 * entry's name, phone and place. getView reuses rows through the view tag and attaches a click
 * that opens the dialer with the entry's phone when CALL_PHONE is granted; otherwise it calls
 * BaseActivity2.show3.
 */
package cn.drarenia.regularbuyer.adapter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.PublicResources;

import java.util.List;

public class WuliuDetialAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount calls size() on it.
     */
    private List<ShopBean> ActList = null;
    private BaseActivity2 mContext;
    private LayoutInflater mInflater;
    private int weiz;

    public WuliuDetialAdapter(List<ShopBean> ActList, BaseActivity2 context) {
        this.ActList = ActList;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return this.ActList.size();
    }

    @Override
    public Object getItem(int position) {
        // As a side effect, records the most recently requested position in weiz.
        this.weiz = position;
        return ActList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position itself is returned as the id.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views are cached in a ViewHolder stored as the tag;
        // reused rows take the holder back from the tag and skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with a null parent, so the layout root's layout parameters are not resolved
            // against a parent.
            convertView = mInflater.inflate(R.layout.wuliu_item_detial, null);
            holder.line = convertView.findViewById(R.id.view_line);
            holder.iv_image = convertView.findViewById(R.id.iv_image);
            holder.title = convertView.findViewById(R.id.tv_name);
            holder.type = convertView.findViewById(R.id.tv_type);
            holder.size = convertView.findViewById(R.id.tv_size);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set on every call, so a reused row dials the phone of its current
        // position rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is granted, the phone is also stored in
                // PublicResources.CALL_PHONE before ACTION_DIAL is started with a tel: URI and the
                // NEW_TASK flag.
                if (mContext.hasPermission(Manifest.permission.CALL_PHONE)) {
                    PublicResources.CALL_PHONE = ActList.get(position).getPhone();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ActList.get(position).getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    BaseActivity2.show3(mContext, "CALL");
                }
            }
        });

        ShopBean map = ActList.get(position);
        if (map != null) {
            // type shows the name and title shows the phone, the reverse of what the view names
            // suggest; a null entry leaves the reused row's texts unchanged.
            holder.type.setText(map.getName());
            holder.title.setText(map.getPhone());
            holder.size.setText(map.getPlace());

        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView date, title;
        public TextView tv_type2;
        public View line;
        public ImageView iv_image;
        public TextView type;
        public TextView tv_type1;
        public TextView money;
        public TextView size;
        public View view1;
        public TextView tv_rate;
        public LinearLayout ll_top, ll_top2;
        public ImageView image;
        public TextView discount;
        public TextView total;
        public TextView unit;
        public TextView num;
    }
}
