/*
 * Validates typed ID-card fields and two gallery photos, then hands them back to the caller in one
 * step. Photos are chosen through ImagesGridActivity; onActivityResult reads them from the
 * AndroidImagePicker singleton and keeps them locally. Only a valid submit copies them into
 * PublicResources.images, so an abandoned form never replaces photos the caller already holds.
 */
package cn.drarenia.regularbuyer.activity.realname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity;
import cn.drarenia.regularbuyer.image.AndroidImagePicker;
import cn.drarenia.regularbuyer.image.ImageItem;
import cn.drarenia.regularbuyer.image.ImagesGridActivity;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.gyf.immersionbar.ImmersionBar;

/**
 * ID-card details for ChecksuningPersonaFragment (request 1009). There is no camera reader here,
 * so the holder types what the card shows and picks the photos of its two sides from the gallery;
 * the photos go to PublicResources.images, and the result carries "name", "number", "adress" and
 * "card_date" ("2015.03.01-2035.03.01"). Backing out returns no data, which leaves the caller's
 * stored details as they were.
 */
public class BindIdCardActivity extends BaseActivity2 {

    private EditText name, number, adress, start, end;
    /**
     * Paths of the latest accepted pick, replaced rather than appended each time.
     */
    private final List<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_bind_idcard);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        CommonWebViewActivity.initHead(this, "身份证信息");
        name = findViewById(R.id.screen_id_name);
        number = findViewById(R.id.screen_id_number);
        adress = findViewById(R.id.screen_id_adress);
        start = findViewById(R.id.screen_id_start);
        end = findViewById(R.id.screen_id_end);
        findViewById(R.id.screen_id_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BindIdCardActivity.this, ImagesGridActivity.class), 1);
            }
        });
        findViewById(R.id.screen_id_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(v);
                done();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Each accepted pick replaces the earlier list, so picking three photos and then two
            // leaves two; a cancelled picker keeps the old ones.
            photos.clear();
            for (ImageItem item : AndroidImagePicker.getInstance().getSelectedImages()) {
                photos.add(item.path);
            }
        }
    }

    private void done() {
        String date = "\\d{4}\\.\\d{2}\\.\\d{2}";
        // Uppercased so that a lower-case check letter x matches the pattern of 17 digits followed
        // by a digit or X.
        String id = number.getText().toString().trim().toUpperCase();
        String from = start.getText().toString().trim();
        String to = end.getText().toString().trim();
        if (name.getText().toString().trim().isEmpty()) {
            UIUtils.showToast("请输入姓名");
        } else if (!id.matches("\\d{17}[\\dX]")) {
            UIUtils.showToast("身份证号有误");
        } else if (adress.getText().toString().trim().isEmpty()) {
            UIUtils.showToast("请输入住址");
        } else if (!from.matches(date) || !(to.matches(date) || to.equals("长期"))) {
            UIUtils.showToast("请按 2015.03.01 的格式输入有效期");
        } else if (photos.size() != 2) {
            UIUtils.showToast("请选择身份证正反面两张照片");
        } else {
            // Cleared before filling, so photos from an earlier submission are never mixed in.
            PublicResources.images.clear();
            PublicResources.images.addAll(photos);
            Intent data = new Intent();
            data.putExtra("name", name.getText().toString().trim());
            data.putExtra("number", id);
            data.putExtra("adress", adress.getText().toString().trim());
            data.putExtra("card_date", from + "-" + to);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
