package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Code scanner for HomePageFragment2.goScanner. There is no camera here, so the code is typed in;
 * the result goes back as RESULT_OK with "result_code_type" and "result_content", which is what
 * the caller reads. The caller's scan-frame extras only concern a camera preview.
 */
public class ScannerActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_scanner);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        CommonWebViewActivity.initHead(this, "扫一扫");
        final EditText code = findViewById(R.id.screen_scan_code);
        findViewById(R.id.screen_scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = code.getText().toString().trim();
                if (content.isEmpty()) {
                    UIUtils.showToast("请输入二维码内容");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result_code_type", "QR_CODE");
                data.putExtra("result_content", content);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
