/*
 * Feeds an AdapterView with one row per ActBean, each showing two text lines and an icon. Tapping
 * a row opens CommonWebViewActivity2 with that row's url and title. getView inflates
 * view_help_item only when no row is available for reuse, caches its child views in a ViewHolder
 * stored as the view tag, and hands non-null beans to setProjectInfo, which fills the texts and
 * attaches the click listener. The first row gets one drawable and every later row gets another.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.bean.ActBean;

import java.util.List;

public class FindnewAdapter extends BaseAdapter {

    private Context mContext; // 上下文对象
    private LayoutInflater mInflater; // 布局装载器对象
    /**
     * Held by reference, not copied, so changes the caller makes to the list change what getCount
     * and getView see.
     */
    private List<ActBean> ActList = null; // 列表数据
    private int weiz;

    public FindnewAdapter(List<ActBean> persons, Context context) {
        ActList = persons;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return ActList.size();
    }

    @Override
    public Object getItem(int position) {
        weiz = position;
        return ActList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views are looked up once. A recycled row brings its holder back through the tag, which
        // is why every bind must reset each view it touches.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_help_item, null);
            holder.title = convertView.findViewById(R.id.tv_item_text);
            holder.title2 = convertView.findViewById(R.id.tv_item_text2);
            holder.root=convertView.findViewById(R.id.ll_project_item);
            holder.iv_image=convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ActBean bean = ActList.get(position);

        // The icon is reassigned on every call, so a row that showed position 0 and is reused
        // further down gets the second drawable back.
        if (position  == 0){
            holder.iv_image.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.home_que1));
        }else {
            holder.iv_image.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.home_que2));
        }

        // A null entry skips setProjectInfo, so a recycled row keeps the texts and click target of
        // the item it showed before.
        if (bean != null) {
            setProjectInfo(holder, bean);
        }
        return convertView;
    }

    private void setProjectInfo(ViewHolder holder, final ActBean bean) {
        // String concatenation turns an absent title or url into the text "null" instead of
        // failing.
        Log.i("icast", bean.getTitle()+bean.getUrl());
        holder.title.setText(bean.getTitle());
        holder.title2.setText(bean.getPass());

        // Each bind replaces the previous listener, so a recycled row always opens the bean it
        // currently displays. The extras are keyed "url" and "title".
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CommonWebViewActivity2.class);
                intent.putExtra("url",bean.getUrl());
                intent.putExtra("title",bean.getTitle());
                mContext.startActivity(intent);
            }
        });

    }

    public static class ViewHolder {
        public TextView title;
        public TextView title2;
        public LinearLayout root;
        public ImageView iv_image;

    }
}
