/*
 * Fills in a business-card form and posts it to the add endpoint, or to the edit endpoint with the
 * card id when opened in edit mode. onCreate empties the shared PublicResources.CARDITEMS list
 * and, when editing, refills it by splitting the old business_range. SearchActivity2 changes that
 * list, and onResume redraws it each time this screen returns. save checks the fields in a fixed
 * order and sends the tags joined with commas. A success marks the card as changed and closes the
 * screen.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.choose.SearchActivity2;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the business card, or edits it when ChoosecardFragment sends come "chang" with the
 * card's values. The business range is the tag list SearchActivity2 leaves in
 * PublicResources.CARDITEMS; the trade type is picked from PublicResources.COMTYPELIST. A saved
 * card sets PublicResources.MINGPIAN_CHANG so ChoosecardFragment reloads it.
 */
public class MyCardAcitvity extends BaseActivity2 {

    private EditText name, contact, phone, address;
    private TextView trade, range;
    /**
     * Starts empty, so save refuses the form until a type is picked or arrives with the edit
     * extras.
     */
    private String tradeId = "";
    /**
     * cardId is set only in edit mode and switches save to the edit endpoint; before and after are
     * the card's two image entries.
     */
    private String cardId, before, after;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_my_card);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        Intent in = getIntent();
        // Edit mode needs "come" to be exactly "chang"; calling equals on the literal also handles
        // a missing extra.
        boolean edit = "chang".equals(in.getStringExtra("come"));
        CommonWebViewActivity.initHead(this, edit ? "修改名片" : "创建名片");
        name = findViewById(R.id.screen_card_name);
        contact = findViewById(R.id.screen_card_contact);
        phone = findViewById(R.id.screen_card_phone);
        address = findViewById(R.id.screen_card_address);
        trade = findViewById(R.id.screen_card_trade);
        range = findViewById(R.id.screen_card_range);
        // The tag list is static and shared, so it is emptied first; otherwise tags from an
        // earlier card would carry over.
        PublicResources.CARDITEMS.clear();
        if (edit) {
            cardId = in.getStringExtra("card_id");
            before = in.getStringExtra("before");
            after = in.getStringExtra("after");
            name.setText(in.getStringExtra("name"));
            // The name stays editable unless is_allow_edit is exactly "0", so a missing extra
            // keeps it editable.
            name.setEnabled(!"0".equals(in.getStringExtra("is_allow_edit")));
            contact.setText(in.getStringExtra("contact_name"));
            phone.setText(in.getStringExtra("phone"));
            address.setText(in.getStringExtra("address_detail"));
            // Without trade_type_id, tradeId stays empty and the user has to pick a type before
            // saving.
            if (in.getStringExtra("trade_type_id") != null) {
                tradeId = in.getStringExtra("trade_type_id");
                trade.setText("行业类型：" + in.getStringExtra("trade_type_name"));
            }
            String business = in.getStringExtra("business_range");
            // Splits on ASCII commas, full-width commas and enumeration commas. For example, "A，B、
            // ,C" gives A, B and C; the blank piece is trimmed and skipped.
            for (String tag : (business == null ? "" : business).split("[,，、]")) {
                if (!tag.trim().isEmpty()) {
                    CategoryBean bean = new CategoryBean();
                    bean.setName(tag.trim());
                    PublicResources.CARDITEMS.add(bean);
                }
            }
        }
        trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTrade();
            }
        });
        range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCardAcitvity.this, SearchActivity2.class);
                // SearchActivity2 edits CARDITEMS directly; the choice is read back in onResume,
                // not through a result intent.
                intent.putExtra("lastpage", "card");
                startActivity(intent);
            }
        });
        findViewById(R.id.screen_card_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(v);
                save();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from SearchActivity2, so the range line follows the shared list; an
        // empty list leaves the line blank.
        range.setText(PublicResources.CARDITEMS.isEmpty() ? "" : "经营范围：" + rangeText());
    }

    /**
     * Joins the tag names with ",", so tags A and B give "A,B". The same text is sent as
     * business_range.
     */
    private String rangeText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < PublicResources.CARDITEMS.size(); i++) {
            text.append(i > 0 ? "," : "").append(PublicResources.CARDITEMS.get(i).getName());
        }
        return text.toString();
    }

    private void chooseTrade() {
        // The trade list is loaded on demand: when it is empty, httpdata2 starts the fetch and the
        // user is asked to tap again instead of waiting here.
        if (PublicResources.COMTYPELIST.isEmpty()) {
            RequestSender.httpdata2(this);
            UIUtils.showToast("正在获取行业类型，请稍后再试");
            return;
        }
        String[] items = new String[PublicResources.COMTYPELIST.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = PublicResources.COMTYPELIST.get(i).getRealtimetitle();
        }
        new AlertDialog.Builder(this).setTitle("行业类型").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the same list the items were built from, so the id and the shown
                // title stay paired.
                tradeId = PublicResources.COMTYPELIST.get(which).getName_id();
                trade.setText("行业类型：" + PublicResources.COMTYPELIST.get(which).getRealtimetitle());
            }
        }).show();
    }

    private void save() {
        // The checks run in order and only the first failure is shown.
        String mobile = phone.getText().toString().trim();
        if (name.getText().toString().trim().isEmpty()) {
            UIUtils.showToast("请输入名片名称");
        } else if (contact.getText().toString().trim().isEmpty()) {
            UIUtils.showToast("请输入联系人");
        } else if (!mobile.matches("1\\d{10}")) {
            UIUtils.showToast("请输入正确手机号");
        } else if (tradeId.isEmpty()) {
            UIUtils.showToast("请选择行业类型");
        } else if (PublicResources.CARDITEMS.isEmpty()) {
            UIUtils.showToast("请选择经营范围");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("name", name.getText().toString().trim());
            params.put("contact_name", contact.getText().toString().trim());
            params.put("phone", mobile);
            params.put("trade_type_id", tradeId);
            params.put("business_range", rangeText());
            params.put("address", address.getText().toString().trim());
            // Posts to the add endpoint unless cardId is set, which switches to the edit endpoint
            // and adds the id.
            String url = "https://member-api.cardshop.example/m1/Businesscard/add";
            if (cardId != null) {
                url = "https://member-api.cardshop.example/m1/Businesscard/edit";
                params.put("id", cardId);
                // The images are sent only when both entries came with the intent.
                if (before != null && after != null) {
                    // before and after are the two image entries of the card's JSON array, as
                    // ChoosecardFragment read them, so they are sent back unchanged.
                    params.put("business_card_img_url", "[" + before + "," + after + "]");
                }
            }
            showLoadingDialog();
            NetVisitor.getInstance2(params, this, getApplication(), url, "m1", "BUSINESSCARD", new NetVisitor.MyNetCall2() {
                @Override
                public void success(JsonObject jsonObject) throws IOException {
                    dismissLoadingDialog();
                    // A null reply only hides the dialog and keeps the form.
                    if (jsonObject == null) {
                        return;
                    }
                    // msg is shown on success and on failure alike.
                    if (jsonObject.has("msg")) {
                        UIUtils.showToast(jsonObject.get("msg").getAsString());
                    }
                    // Only code "1" marks the card as changed and closes; any other code keeps the
                    // form open for correction.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        PublicResources.MINGPIAN_CHANG = true;
                        finish();
                    }
                }

                @Override
                public void failed(IOException e) {
                    // A network failure only hides the dialog; the form stays for another try.
                    dismissLoadingDialog();
                }
            });
        }
    }
}
