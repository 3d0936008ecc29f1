/*
 * Builds a grid of gallery pictures, and a tap toggles the picture in the shared
 * AndroidImagePicker selection. The grid keeps no selection of its own. On each getView the
 * adapter asks the picker whether a picture is selected. Each tap changes the picker first, then
 * redraws the grid and the count label. onCreate's order matters: the selection is cleared, the
 * header button is set before showCount uses it, and items is loaded before the adapter is
 * attached.
 */
package cn.drarenia.regularbuyer.image;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's gallery (MediaStore), newest first. The selection starts empty
 * and lives in AndroidImagePicker, up to its limit; "完成" returns RESULT_OK and the caller reads
 * AndroidImagePicker.getInstance().getSelectedImages().
 */
public class ImagesGridActivity extends BaseActivity2 {

    private final List<ImageItem> items = new ArrayList<>();
    private final AndroidImagePicker picker = AndroidImagePicker.getInstance();
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_images_grid);
        // Starting from an empty selection means pictures chosen on an earlier visit never carry
        // over into this one.
        picker.clearSelectedImages();
        // initHead returns the header's TextView. Here it serves as the done button and the count
        // label.
        done = CommonWebViewActivity.initHead(this, "选择图片");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops an empty result from reaching the caller, who would otherwise read a
                // selection with no pictures.
                if (picker.getSelectImageCount() == 0) {
                    UIUtils.showToast("请选择图片");
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        // Needs done, which was set above. Called before it, done would still be null.
        showCount();
        load();
        // 110 dp in pixels, used as every cell's height. The width comes from the grid column
        // through MATCH_PARENT.
        final int size = DensityUtil.dip2px(this, 110);
        GridView grid = findViewById(R.id.screen_grid);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells arrive as convertView. Only new cells get layout and scale type,
                // and every cell gets its selection look and picture reset below.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(ImagesGridActivity.this);
                    image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                boolean selected = picker.isSelect(items.get(position));
                // The 8 px padding lets the blue background show as a frame around a selected
                // picture. Unselected cells get 0 padding and a transparent background.
                image.setPadding(selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0);
                image.setBackgroundColor(selected ? Color.parseColor("#3a7ff2") : Color.TRANSPARENT);
                Glide.with(ImagesGridActivity.this).load(items.get(position).path).into(image);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = items.get(position);
                // Tapping a selected picture removes it. Otherwise it is added, unless the limit
                // is reached: with 9 selected, a tenth tap only shows the toast.
                if (picker.isSelect(item)) {
                    picker.deleteSelectedImageItem(position, item);
                } else if (!picker.addSelectedImageItem(position, item)) {
                    UIUtils.showToast("最多选择" + picker.getSelectLimit() + "张");
                }
                // Redraws every cell so frames follow the picker's new state.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
    }

    private void showCount() {
        done.setText("完成(" + picker.getSelectImageCount() + ")");
    }

    /**
     * Reads the gallery's pictures; a missing or refused MediaStore leaves the list empty.
     */
    private void load() {
        // Column order matters: the loop reads index 0 as the path, 1 as the name and 2 as the
        // date added.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            // Sorting on DATE_ADDED descending puts the newest picture first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // query can return null, and the null check keeps that case as an empty list.
            while (cursor != null && cursor.moveToNext()) {
                items.add(new ImageItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Shows the empty view instead of the grid when no picture was read.
        findViewById(R.id.screen_grid_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.screen_grid).setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
