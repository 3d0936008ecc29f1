/*
 * Receives WeChat's login callback. onCreate and onNewIntent pass the intent to the SDK handler,
 * which calls onReq or onResp. A successful SendAuth response sends its code to the server, and
 * the static listener hears when that exchange starts and ends and any transport error. On a
 * server code of "1", loggedIn sets the shared login flags, saves the phone and opens the main
 * tab. Each response path ends by finishing this screen.
 */
package cn.drarenia.regularbuyer.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.activity.LoginActivity;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's callback screen. After LoginActivity's SendAuth request, WeChat returns here with an
 * authorization code, which is exchanged at /m1/auth/wxlogin for a token; the login then ends like
 * LoginActivity's SMS login (token, refresh flags, saved phone, MainTabActivity2 id 3, or just
 * back when PublicResources.pagefrom is "shop"). LoginActivity's listener hears "开始" and "结束"
 * around the exchange.
 */
public class WXEntryActivity extends BaseActivity2 implements IWXAPIEventHandler {

    /**
     * Static, so it must be registered before WeChat returns; it stays set until it is replaced.
     */
    private static Mydate listener;

    /**
     * Progress of a WeChat login: success("开始") when the exchange starts, success("结束") when
     * it ends; failed for a transport error.
     */
    public interface Mydate {
        void success(String msg) throws IOException;

        void failed(IOException e);
    }

    public static void setOnChuanzhiListener(Mydate mydate) {
        listener = mydate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads WeChat's data from the intent and calls back onReq or onResp on this
        // screen.
        GlobalApplication.registWX().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns the latest callback when the screen is
        // reused.
        setIntent(intent);
        GlobalApplication.registWX().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response logs in. A non-auth response with ERR_OK closes the
        // screen without a toast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            login(((SendAuth.Resp) resp).code);
        } else {
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                UIUtils.showToast("已取消微信授权");
            } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                UIUtils.showToast("微信授权失败");
            }
            finish();
        }
    }

    private void login(String code) {
        // Sent before the request so the listener can show progress while the request runs.
        tell("开始");
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // The only parameter sent is the authorization code.
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.acmetrade.example/m1/auth/wxlogin", "m1",
                "WXLOGIN", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject object) throws IOException {
                        tell("结束");
                        // A null object shows no message; the screen still closes.
                        if (object != null && RequestSender.getField(object, "code").equals("1")) {
                            loggedIn(object);
                        } else if (object != null) {
                            UIUtils.showToast(RequestSender.getField(object, "msg"));
                        }
                        finish();
                    }

                    @Override
                    public void failed(IOException e) {
                        // "结束" comes before failed, so the listener can close its progress before
                        // it handles the error.
                        tell("结束");
                        if (listener != null) {
                            listener.failed(e);
                        }
                        finish();
                    }
                });
    }

    private void loggedIn(JsonObject object) {
        if (object.has("token")) {
            // Stored in its JSON form, as LoginActivity stores the SMS login's token.
            GlobalApplication.TOKEN = object.get("token").toString();
        }
        // These shared flags are set, and INOFDATE cleared, before any navigation, so they already
        // hold when MainTabActivity2 starts.
        PublicResources.ISEXIT_PROJECT = true;
        PublicResources.ISEXIT_PROJECT2 = true;
        PublicResources.INOFDATE = null;
        PublicResources.LOGIN_SUCCESS = true;
        PublicResources.MYISREFRESH2 = true;
        PublicResources.MYISREFRESH = true;
        PublicResources.FINDISREFRESH = true;
        PublicResources.ISEXIT_HOME = true;
        PublicResources.ISEXIT_QIUGOU = true;
        // A missing or non-object data field becomes an empty object, so the mobile lookup runs on
        // an object rather than on null.
        JsonObject data = object.has("data") && object.get("data").isJsonObject() ? object.getAsJsonObject("data") : new JsonObject();
        String mobile = RequestSender.getField(data, "mobile");
        if (!mobile.isEmpty()) {
            // commit writes the phone synchronously before the screen moves on.
            SharedPreferences.Editor editor = getSharedPreferences("login_phone", MODE_PRIVATE).edit();
            editor.putString("phone", mobile);
            editor.commit();
        }
        // When pagefrom is "shop", no main screen is opened; only this screen and the login screen
        // close.
        if (!"shop".equals(PublicResources.pagefrom)) {
            Intent main = new Intent(this, MainTabActivity2.class);
            main.putExtra("id", 3);
            // LOGIN_STATUS is read into the extra before LOGIN is changed on the next line.
            main.putExtra("login", PublicResources.LOGIN_STATUS);
            PublicResources.LOGIN = "普通";
            startActivity(main);
        }
        // Closes the login screen held in a static field, so going back does not return to it.
        if (LoginActivity.ActivityB != null) {
            LoginActivity.ActivityB.finish();
        }
    }

    /**
     * An IOException from the listener is printed and swallowed, so the login carries on.
     */
    private void tell(String msg) {
        if (listener != null) {
            try {
                listener.success(msg);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
