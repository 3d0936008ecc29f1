/*
 * Shows a list of CategoryBean names, one search_choose_item row per entry, in a RecyclerView. The
 * constructor copies the entries into the adapter's own list. After that, changes to the caller's
 * list do not reach the adapter, and none of its methods alter the copy.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The row count and the content of each row come only from the list copied in the constructor.
 */
public class StaggeredGridAdapter extends RecyclerView.Adapter<StaggeredGridAdapter.LinearViewHolder> {
    private List<CategoryBean> list = new ArrayList<>();
    private Context mContext;
    private int largeCardHeight;
    private int smallCardHeight;
    private AdapterView.OnItemClickListener mListener;

    public StaggeredGridAdapter(Context context, List<CategoryBean> list) {
        this.mContext = context;
        // The caller's list must be non-null, because addAll on null throws NullPointerException.
        // Element references are copied, not the beans themselves.
        this.list.addAll(list);
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public LinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets proper layout params, but it is not
        // attached, because RecyclerView adds it itself.
        return new LinearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_choose_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LinearViewHolder holder, int position) {
        // Only the bean's name is bound, into the tv_real_title TextView.
        holder.mImageView.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class LinearViewHolder extends RecyclerView.ViewHolder {
        private TextView mImageView;
        private LinearLayout root;

        public LinearViewHolder(View view) {
            super(view);
            // Both lookups run once per holder. Rebinding reuses them.
            mImageView = view.findViewById(R.id.tv_real_title);
            root = view.findViewById(R.id.rl_root);
        }
    }
}
