/*
 * Binds ActBean items into a pull-to-refresh RecyclerView built on the andview
 * BaseRecyclerAdapter, with one find_shopcard_item card per item. Each bind does several things:
 * it sizes the image from the screen width and wires a click that opens Supply_detailActivity with
 * the item's fields as string extras. It also toggles the trailing divider, the pass label and the
 * price unit, and queues the picture load. onCreateViewHolder builds holders that look up their
 * child views, while getViewHolder builds bare ones. insert, remove and clear pass the adapter's
 * own list to the base class helpers of the same name.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.Supply_detailActivity;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class Saw_itemAdapter extends BaseRecyclerAdapter<Saw_itemAdapter.SimpleAdapterViewHolder> {

    private Context context;
    private List<ActBean> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private String chang = "-1";
    private StaggeredGridLayoutManager mGridLayoutManager;

    public Saw_itemAdapter(List<ActBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }


    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
        final ActBean product = list.get(position);

        ViewGroup.LayoutParams lp = viewHolder.iv_image.getLayoutParams();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // 注意这里使用getRealMetrics而不是getMetrics.
        manager.getDefaultDisplay().getRealMetrics(outMetrics);
        // The height is 38% of the full physical screen width, truncated to an int. A 1080-px-wide
        // display gives 1080 × 0.38 = 410.4, so 410 px. Every card's image keeps the same
        // proportion to the screen width.
        lp.height = (int) (outMetrics.widthPixels * 0.38);
        viewHolder.iv_image.setLayoutParams(lp);

        // The listener reads list.get(position) when the click happens, not when the row is bound,
        // so it sees whatever item sits at that index at click time. Each value is joined to "",
        // which turns a null field into the text "null" rather than a null extra.
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Supply_detailActivity.class);
                intent.putExtra("shopId", "" + list.get(position).getId());
                intent.putExtra("name", "" + list.get(position).getTitle());
                intent.putExtra("price", "" + list.get(position).getMoney());
                intent.putExtra("unit", "" + list.get(position).getUnit());
                intent.putExtra("info", "" + list.get(position).getPass());
                intent.putExtra("haspwd", "" + list.get(position).getStatus());
                context.startActivity(intent);

            }
        });

        // Only the final item shows view_line2. The else branch is needed because a recycled
        // holder may still have the line visible from the row it showed before.
        if (position == list.size() - 1) {

            viewHolder.view_line2.setVisibility(View.VISIBLE);

        } else {

            viewHolder.view_line2.setVisibility(View.GONE);

        }


        // A null or empty pass string hides the label instead of leaving an empty text view in the
        // card.
        if (list.get(position).getPass() != null && !list.get(position).getPass().isEmpty()) {

            viewHolder.textView.setText(list.get(position).getPass());
            viewHolder.textView.setVisibility(View.VISIBLE);

        } else {
            viewHolder.textView.setVisibility(View.GONE);
        }

        viewHolder.title.setText(list.get(position).getTitle());
        viewHolder.tv_money.setText(list.get(position).getMoney());
        viewHolder.tv_time.setText(list.get(position).getTime());


        boolean aBoolean = list.get(position).getMoney() == null ? false : true;

        // When money is "面议", the unit and the is_money label are hidden. Every other value,
        // including a null money, takes the else branch. That branch shows the unit with a leading
        // slash, for example "/kg" for unit "kg", or nothing when the unit is empty.
        if (aBoolean && list.get(position).getMoney().equals("面议")) {
            viewHolder.tv_unit.setText("");
            viewHolder.tv_money.setText(list.get(position).getMoney());
            viewHolder.is_money.setVisibility(View.GONE);
        } else {
            if (!list.get(position).getUnit().isEmpty()) {
                viewHolder.tv_unit.setText("/" + list.get(position).getUnit());
            } else {
                viewHolder.tv_unit.setText("");
            }
            viewHolder.tv_money.setText(list.get(position).getMoney());
            viewHolder.is_money.setVisibility(View.VISIBLE);
        }



        // post defers the load through the view's message queue, so it runs after the height set
        // above. The item is read again inside run, and any exception from the loader is
        // swallowed.
        viewHolder.iv_image.post(new Runnable() {
            @Override
            public void run() {
                if (list.get(position).getImgPath() != null) {
                    try {
                        DownImage.displayRoundImage4(list.get(position).getImgPath(),
                                viewHolder.iv_image, context, 4, R.drawable.shangjia_quesheng);
                    } catch (Exception e) {
                    }

                }
            }
        });

    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_shopcard_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }


    public void insert(ActBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * An index at or past the end returns null instead of throwing; a negative index still reaches
     * list.get.
     */
    public ActBean getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_image;
        private LinearLayout ll_root;
        private TextView textView, title, tv_unit, tv_money, tv_time, is_money;
        private View view_line2;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {

                textView = view.findViewById(R.id.tv_name);

                tv_unit = view.findViewById(R.id.tv_unit);
                tv_money = view.findViewById(R.id.tv_money);
                tv_time = view.findViewById(R.id.tv_time);
                title = view.findViewById(R.id.act_title);
                ll_root = view.findViewById(R.id.ll_root);
                iv_image = view.findViewById(R.id.iv_image);
                view_line2 = view.findViewById(R.id.view_line2);
                is_money = view.findViewById(R.id.is_money);

            }
        }

    }

}
