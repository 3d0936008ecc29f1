/*
 * Backs a grid of picked image file paths in which position 0 is a fixed add tile and each later
 * position n shows path n-1 as a thumbnail. getView decodes each path through
 * decodeSampledBitmapFromFd. That method reads the image bounds, picks a power-of-two sample size
 * in calculateInSampleSize and then scales the result to an exact size in createScaleBitmap.
 * Tapping a thumbnail's frame removes its path from the caller's list in place and refreshes the
 * grid.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.drarenia.regularbuyer.R;

import java.util.List;

/**
 * 已选图片列表适配器，首项为添加按钮
 */
public class RealTimeAdapter extends BaseAdapter {

    private String name2;
    private String photo;
    private List<String> newsList = null;
    private int clickTemp = 0;
    private Activity mContext;
    private LayoutInflater mInflater;
    private String from;

    /**
     * 创建一个构造器 用于使用当前的上下文 并传递想要填充到列表中的数据
     */

    public RealTimeAdapter(List<String> newsList, Activity mContext, String from) {
        this.newsList = newsList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.from = from;
    }

    /**
     * 图片数量加一（首项为添加按钮）
     */
    @Override
    public int getCount() {
        // The extra cell is the add tile. For example, 3 paths give 4 cells, and positions 1 to 3
        // map to list indices 0 to 2.
        return newsList.size() + 1;
    }


    public void setSelection(int position) {
        clickTemp = position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shop_item, null);

            holder.newsImg = (ImageView) convertView
                    .findViewById(R.id.iv_real_image);
            holder.newsImg2 = (ImageView) convertView
                    .findViewById(R.id.iv_real_image2);
            holder.rvImg2 = (RelativeLayout) convertView
                    .findViewById(R.id.rv_real_image2);
            holder.root = convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is set on every bind because a recycled row may still carry the position of the
        // cell it showed before.
        holder.root.setTag(position);

        // Both branches set the visibility of both views, since a recycled row may come from
        // either the add tile or a thumbnail.
        if (position == 0) {
            holder.rvImg2.setVisibility(View.GONE);
            holder.newsImg.setVisibility(View.VISIBLE);
        } else {

            holder.newsImg.setVisibility(View.GONE);
            holder.rvImg2.setVisibility(View.VISIBLE);
            // Every thumbnail ends up exactly 100 by 100 pixels, so non-square images are
            // stretched.
            int w = 100;
            int h = 100;
            String url = newsList.get(position - 1);
            // A file that cannot be decoded throws inside the scaling step. It is caught here, and
            // the row's image is cleared.
            try {
                Bitmap bp = decodeSampledBitmapFromFd(url, w, h);
                holder.newsImg2.setImageBitmap(bp);
            } catch (Exception e) {
                holder.newsImg2.setImageBitmap(null);
                e.printStackTrace();
            }
            Log.i("onActivityResult:", url);
        }

        // The listener is made again on every bind so that it captures this row's position.
        // Subtracting one maps the cell back to its list index, and notifyDataSetChanged shifts
        // the later thumbnails down by one cell.
        holder.rvImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsList.remove(position - 1);
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    private static class ViewHolder {
        ImageView newsImg;
        ImageView newsImg2;
        public RelativeLayout rvImg2;
        LinearLayout root;

    }

    /**
     * Decodes in two passes so that a large photo is never loaded at full size. The first pass
     * reads only the dimensions, the second decodes at the chosen sample size, and the result is
     * then resized exactly.
     */
    public static Bitmap decodeSampledBitmapFromFd(String path,
                                                   int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight, which calculateInSampleSize reads next.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, dstWidth,
                dstHeight);

        // 使用获取到的inSampleSize再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // The sampled bitmap is then stretched to exactly dstWidth by dstHeight, and its aspect
        // ratio is not kept.
        bitmap = createScaleBitmap(bitmap, dstWidth, dstHeight);

        return bitmap;
    }

    /**
     * Doubles the sample size while half the image, divided by it, still exceeds the target on
     * both sides. Example: for a 4000x3000 image and a 100x100 target, the halves are 2000x1500,
     * and the size grows 1, 2, 4, 8, 16. At 16 it stops, because 1500/16 = 93 is not above 100, so
     * the image decodes at about 250x187.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;

            }
        }
        return inSampleSize;
    }

    private static Bitmap createScaleBitmap(Bitmap src, int dstWidth,
                                            int dstHeight) {
        // createScaledBitmap may return src itself when it is already the target size. The source
        // is recycled only when a new bitmap was made; otherwise the bitmap being returned would
        // be recycled.
        Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
        if (src != dst) {
            src.recycle();
        }
        return dst;
    }

    public void setSelectedItem(int number) {
        clickTemp = number;
        Log.i("itcast", clickTemp + "");

    }
}
