/*
 * Shows a list of ActBean entries as rows, each with a title, a price, an optional unit, an
 * optional pass text and a round image. A tap on a row opens one of two detail screens, chosen by
 * the entry's ctype, and hands over the entry's fields as string extras. The adapter keeps the
 * caller's list object rather than a copy. updateList clears and refills that same object in place
 * and then refreshes every row. resetDatas swaps in a fresh empty list, so updateList calls after
 * it fill the new list instead of the caller's.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.Normal_ShopDetailActivity;
import cn.drarenia.regularbuyer.activity.Supply_detailActivity;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter3
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    private List<ActBean> datas;
    private final RecyclerView recyclerView;
    private Intent intent;
    private int normalType = 0; // 第一种ViewType，正常的item
    private int footType = 1; // 第二种ViewType，底部FootView
    private boolean hasMore = true;
    private boolean fadeTips = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the given list reference, so changes the caller makes to that list show up here after
     * the next refresh.
     */
    public ItemAdapter3(List<ActBean> datas, Context context, boolean hasMore, RecyclerView recyclerView) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
        this.recyclerView = recyclerView;
    }

    /**
     * One row per bean, with no extra footer row counted.
     */
    @Override
    public int getItemCount() {
        return datas.size() ;
    }
    /**
     * Returns the size, one past the last index; with 5 beans it returns 5 while the last row sits
     * at position 4.
     */
    public int getRealLastPosition(){
        return datas.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Every position gets normalType, so onCreateViewHolder only ever builds a NormalHolder.
        return normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the row root's XML layout parameters are not attached
        // and RecyclerView supplies its layout manager's defaults.
        return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.find_baike_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalHolder) {

            NormalHolder normalHolder = (NormalHolder) holder;
            // A new listener is set on each bind, and it reads datas at click time using the
            // position captured at bind time.
            normalHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A ctype of "youxuan" leads to the shop detail screen; any other value leads
                    // to the supply detail screen with a fuller set of extras.
                    if(datas.get(position).getCtype().equals("youxuan"))
                    {
                        // Finishes a still-open shop detail screen held in the static field before
                        // starting a new one, so this path does not stack a second instance on top
                        // of it.
                        if(Normal_ShopDetailActivity.bastactivity!=null&&!Normal_ShopDetailActivity.bastactivity.isFinishing())
                        {
                            Normal_ShopDetailActivity.bastactivity.finish();
                        }
                        // Each extra is built with "" + value, so every extra is a String and a
                        // null field arrives as the text "null".
                        intent=new Intent(context, Normal_ShopDetailActivity.class);
                        intent.putExtra("shopId",""+datas.get(position).getId());
                        intent.putExtra("title",""+datas.get(position).getTitle());
                    }else
                    {
                        intent=new Intent(context, Supply_detailActivity.class);
                        intent.putExtra("shopId",""+datas.get(position).getId());
                        intent.putExtra("name",""+datas.get(position).getTitle());
                        intent.putExtra("price",""+datas.get(position).getMoney());
                        intent.putExtra("unit",""+datas.get(position).getUnit());
                        intent.putExtra("info",""+datas.get(position).getPass());
                        // The entry's status travels under the key "haspwd".
                        intent.putExtra("haspwd",""+datas.get(position).getStatus());
                    }
                    context.startActivity(intent);
                }
            });
            // The bottom divider shows only on the last row; with 3 beans it appears at position 2
            // and is hidden at 0 and 1.
            if (position == datas.size() -1  ){
                normalHolder.view_line2.setVisibility(View.VISIBLE);
            }else
            {
                normalHolder.view_line2.setVisibility(View.GONE);
            }
            // Pass text is hidden when it is null or empty; otherwise it is shown in the tv_name
            // view.
            if (datas.get(position).getPass()== null||datas.get(position).getPass().isEmpty()){
                normalHolder.textView.setVisibility(View.GONE);
            }else
            {
                normalHolder.textView.setText(datas.get(position).getPass());
                normalHolder.textView.setVisibility(View.VISIBLE);
            }
            normalHolder.title.setText(datas.get(position).getTitle());
            normalHolder.tv_money.setText(datas.get(position).getMoney());
            // b is true only when the status is non-null.
            boolean b=datas.get(position).getStatus()==null?false:true;

            // Status "0" clears the unit and hides is_money; any other status shows the unit with
            // a leading slash and shows is_money.
            if ("0".equals(datas.get(position).getStatus())&b){
                normalHolder.tv_unit.setText("");
                normalHolder.tv_money.setText(datas.get(position).getMoney());
                normalHolder.is_money.setVisibility(View.GONE);

            }
            else{
                // The unit is shown with a leading slash, e.g. "kg" becomes "/kg". An empty unit
                // clears tv_unit.
                if (!datas.get(position).getUnit().isEmpty()){
                    normalHolder.tv_unit.setText("/"+datas.get(position).getUnit());
                }else
                {
                    normalHolder.tv_unit.setText("");
                }
                normalHolder.tv_money.setText(datas.get(position).getMoney());
                normalHolder.is_money.setVisibility(View.VISIBLE);

            }

            // Hands the image path to DownImage for iv_image on every bind, so a recycled row is
            // pointed at the current entry's image.
            DownImage.displayRoundImage4(datas.get(position).getImgPath(),normalHolder.iv_image,context,4,R.drawable.shangjia_quesheng);
        }

    }

    /**
     * fadeTips is set nowhere in this class after its declaration, so this returns false.
     */
    public boolean isFadeTips() {
        return fadeTips;
    }

    /**
     * Replaces the list with a new empty one and sends no notification; the caller's original list
     * is left untouched from then on.
     */
    public void resetDatas() {
        datas = new ArrayList<>();
    }

    /**
     * A null newDatas keeps the current rows but still stores hasMore and refreshes. If newDatas
     * is the same object as datas, clear() empties it first, so addAll adds nothing and the list
     * ends up empty.
     */
    public void updateList(List<ActBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.clear();
            datas.addAll(newDatas);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Resolves each child view once per row view, so binds only set values.
     */
    class NormalHolder extends RecyclerView.ViewHolder {

        private TextView tv_unit;
        private TextView tv_money;
        private TextView title;
        private  VolleyRoundImageView iv_image;
        private TextView textView;
        private TextView is_money;
        private LinearLayout ll_root;
        private View view_line2;

        public NormalHolder(View itemView) {
            super(itemView);
            textView =  itemView.findViewById(R.id.tv_name);
            tv_unit =  itemView.findViewById(R.id.tv_unit);
            tv_money = itemView.findViewById(R.id.tv_money);
            title = itemView.findViewById(R.id.act_title);
            ll_root = itemView.findViewById(R.id.ll_root);
            iv_image = itemView.findViewById(R.id.iv_image);
            view_line2 = itemView.findViewById(R.id.view_line2);
            is_money = itemView.findViewById(R.id.is_money);
        }
    }

    /**
     * Holds the footer's content, progress and hint views, and hides the click hint as soon as the
     * holder is created.
     */
    class FootHolder extends RecyclerView.ViewHolder {
        RelativeLayout footer_content;
        private ProgressBar progressbar;
        private TextView tips;
        TextView tips2;

        public FootHolder(View itemView) {
            super(itemView);
            footer_content = itemView.findViewById(R.id.xrefreshview_footer_content);
            tips = itemView.findViewById(R.id.xrefreshview_footer_hint_textview);
            tips2 = itemView.findViewById(R.id.xrefreshview_footer_click_textview);
            tips2.setVisibility(View.GONE);
            progressbar = itemView.findViewById(R.id.xrefreshview_footer_progressbar);

        }


    }

}
