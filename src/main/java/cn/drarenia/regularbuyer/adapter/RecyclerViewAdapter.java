/*
 * Binds ShopBean items in a staggered grid through BaseQuickAdapter's convert callback. Each image
 * is sized as a square whose side comes from the grid's current width and span count, and Glide
 * then loads the image at that size. The data list and the layout manager are kept by reference:
 * the last-item divider depends on the list's size, and the sizing depends on the manager's width.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.DisplayUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecyclerViewAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {

    private Context context;
    private List<ShopBean> data;
    private final StaggeredGridLayoutManager mGridLayoutManager;

    public RecyclerViewAdapter(int layoutResId, List<ShopBean> data, StaggeredGridLayoutManager mGridLayoutManager) {
        super(layoutResId, data);
        this.mGridLayoutManager = mGridLayoutManager;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {

        // Compared with the last index of data. With 10 items, only layout position 9 shows view1.
        int n = helper.getLayoutPosition();

        if (n == data.size() - 1) {

            helper.getView(R.id.view1).setVisibility(View.VISIBLE);
        } else {

            helper.getView(R.id.view1).setVisibility(View.GONE);
        }
        helper.getView(R.id.iv_image);
        ImageView iv = helper.getView(R.id.iv_image);

        ViewGroup.LayoutParams rl_params = iv.getLayoutParams();

        int innerMargin = DisplayUtil.dip2px(mContext, 20);
        int padding = helper.getView(R.id.iv_image).getPaddingLeft() * 2;//布局设置的左右边距和
        // One column's width, minus a 20dp inner margin, twice the image's left padding and twice
        // its left margin. Example: 1080px width, 2 spans, density 3, no padding and a 10px margin
        // give 540 - 60 - 0 - 20 = 460. The cast requires the image's layout params to be
        // MarginLayoutParams.
        int itemWidth = mGridLayoutManager.getWidth() / mGridLayoutManager.getSpanCount() - innerMargin - padding - ((ViewGroup.MarginLayoutParams) rl_params).leftMargin * 2;//获取图片本身大小

        rl_params.height = itemWidth;
        // 图片高度与宽度一致

        if (item.getImgpath() != null) {
            try {
                // mContext is the field inherited from BaseQuickAdapter. override makes Glide
                // decode at the square size, such as 460x460, before centerCrop fills it.
                Glide.with(mContext)
                        .load(item.getImgpath())

                        .override(rl_params.height, rl_params.height).
                        centerCrop()
                        .placeholder(R.drawable.backg2)
                        .error(R.drawable.backg2).into(iv);
            } catch (Exception ex) {
            }

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
