/*
 * Lists news items as a title plus a remote image. Glide loads each image asynchronously from a
 * fixed host prefix joined to the item's image path. One row at a time can be highlighted:
 * setSelection stores its position in clickTemp, and getView colors that row's title red and every
 * other title gray. setSelection does not refresh the list, so the caller must call
 * notifyDataSetChanged for the new color to show.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.global.GlobalApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

/**
 * 新闻列表适配器
 */
public class RealTimeAdapter2 extends BaseAdapter {

    private List<RealTimeBean> newsList = null;
    /**
     * -1 matches no position, so no title is highlighted until setSelection is called.
     */
    private int clickTemp = -1;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * 创建一个构造器 用于使用当前的上下文 并传递想要填充到列表中的数据
     */

    public RealTimeAdapter2(List<RealTimeBean> newsList, Context mContext) {
        this.newsList = newsList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 这里调用的数据公式 ArrayList的长度
     */
    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 这里是将数据绑定到列表当中
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.realtime_item2, null);

            holder.newsImg = (ImageView) convertView
                    .findViewById(R.id.iv_real_image);

            holder.newsTitle = (TextView) convertView
                    .findViewById(R.id.tv_real_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RealTimeBean i = newsList.get(position);

        if (i != null) {

            holder.newsTitle.setText(i.getRealtimetitle());

            // An item with a null image path skips loading entirely. Otherwise backg3 shows while
            // the image loads and again if the load fails, and the loaded image is center-cropped
            // and cross-faded in.
            if (i.getRealtimeImg() != null) {
                try {
                    Glide.with(mContext)
                            .load(

                                    "https://res.images.example/" + i.getRealtimeImg())

                            .placeholder(R.drawable.backg3)
                            .centerCrop().error(R.drawable.backg3).transition(DrawableTransitionOptions.withCrossFade()).into(holder.newsImg);
                } catch (Exception ignored) {
                }
            }


            // Both colors are resolved through the application context on each bind. Setting a
            // color in both branches matters because a recycled row may still carry the red of the
            // selected row.
            int red1 = GlobalApplication.getContext().getResources()
                    .getColor(R.color.fontgray);
            int red2 = GlobalApplication.getContext().getResources()
                    .getColor(R.color.bg_red);
            if (clickTemp == position) {
                holder.newsTitle.setTextColor(red2);
            } else {
                holder.newsTitle.setTextColor(red1);
            }

        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView newsImg;
        TextView newsTitle;

    }

    public void setSelection(int position) {
        clickTemp = position;
    }
}
