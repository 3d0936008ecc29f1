/*
 * Pages through a list of pictures and, for most callers, lets the user delete the one shown. The
 * images list is the single source for the pager and the title. A delete removes the current
 * entry, makes the pager rebuild its pages, and stores the remaining list as the result at once.
 * The caller therefore receives it however the screen is closed.
 */
package cn.drarenia.regularbuyer.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the "images" list (urls or file paths) from "position". Pictures from a listing
 * ("come" = "supply") or a seller's licence ("shoux") can only be viewed; any other caller may
 * delete pictures and gets the remaining list back as RESULT_OK with the "images" extra.
 */
public class PreviewDelActivity extends BaseActivity2 {

    private final ArrayList<String> images = new ArrayList<>();
    private ViewPager pager;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_preview);
        // Anything other than a List leaves images empty. Each element is turned into text with
        // String.valueOf, so a null element becomes "null".
        Object list = getIntent().getSerializableExtra("images");
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                images.add(String.valueOf(item));
            }
        }
        String come = getIntent().getStringExtra("come");
        TextView delete = CommonWebViewActivity.initHead(this, "");
        title = findViewById(R.id.screen_title);
        // For "supply" and "shoux" the header button keeps the empty text from initHead and gets
        // no click handler, so nothing can be deleted.
        if (!"supply".equals(come) && !"shoux".equals(come)) {
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete();
                }
            });
        }
        pager = findViewById(R.id.screen_preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PreviewDelActivity.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // POSITION_NONE makes ViewPager drop and rebuild every page after
            // notifyDataSetChanged, so a deleted picture disappears and the later ones shift left.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // ViewPager clamps an out-of-range position into 0..count-1.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        // Needed for the first title. When the pager stays on page 0, no onPageSelected fires.
        showIndex();
    }

    private void showIndex() {
        // On the second of five pictures this shows "2/5". An empty list shows nothing.
        title.setText(images.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void delete() {
        if (images.isEmpty()) {
            return;
        }
        // Removes the picture on the current page. The pager then shows the next one, or the
        // previous one if the last was removed.
        images.remove(pager.getCurrentItem());
        pager.getAdapter().notifyDataSetChanged();
        // The result is set after every delete, so leaving with back still returns the shortened
        // list.
        setResult(RESULT_OK, new Intent().putExtra("images", images));
        // Deleting the last picture closes the screen. The caller gets an empty list.
        if (images.isEmpty()) {
            finish();
        } else {
            showIndex();
        }
    }
}
