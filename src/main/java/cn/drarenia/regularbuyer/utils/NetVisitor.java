package cn.drarenia.regularbuyer.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import cn.drarenia.regularbuyer.global.GlobalApplication;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client. Every request is a form POST of the caller's params with the login token
 * in the Authorization header. The body is parsed as a JSON object and handed to the callback on
 * the main thread; transport errors and HTTP error statuses go to failed().
 */
public class NetVisitor {
    private static final String TAG = "NetVisitor";
    /**
     * System property naming the backend base URL, e.g. "http://127.0.0.1:12345".
     */
    public static final String BACKEND_PROPERTY = "regularbuyer.backend";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface MyNetCall2 {
        void success(JsonObject result) throws IOException;

        void failed(IOException e);
    }

    /**
     * With the backend property set, scheme, host and port of the url are replaced by that base
     * (path and query kept); otherwise the url is returned unchanged.
     */
    public static String rewrite(String url) {
        String base = System.getProperty(BACKEND_PROPERTY);
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl backend = base == null || base.isEmpty() ? null : HttpUrl.parse(base);
        if (target == null || backend == null) {
            return url;
        }
        return target.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port())
                .build().toString();
    }

    /**
     * Main API request. module and tag only label the request in the log.
     */
    public static void getInstance2(Map<String, ?> params, Activity activity, Application app, String url,
                                    String module, String tag, MyNetCall2 call) {
        send(params, url, tag, false, call);
    }

    /**
     * Request to the Java backend (/api/v1/...), same contract as getInstance2.
     */
    public static void getInstance_java2(Map<String, ?> params, Activity activity, Application app, String url,
                                         String module, String tag, MyNetCall2 call) {
        send(params, url, tag, false, call);
    }

    /**
     * Fetches a plain JSON document. success() always gets an object: a body that is no JSON
     * object is reported to failed() like a transport error.
     */
    public static void getInstance_Javaerr(Map<String, ?> params, Activity activity, Application app, String url,
                                           String tag, MyNetCall2 call) {
        send(params, url, tag, true, call);
    }

    /**
     * The ANDROID_ID of this device, "" when there is none.
     */
    public static String getDeviceId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static void send(Map<String, ?> params, String url, final String tag, final boolean needObject,
                             final MyNetCall2 call) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        String token = GlobalApplication.TOKEN == null ? "" : GlobalApplication.TOKEN;
        Request request;
        try {
            request = new Request.Builder().url(rewrite(url)).post(form.build())
                    .header("Authorization", token).header("platform", "Android").build();
        } catch (IllegalArgumentException e) {
            deliverFailure(call, new IOException("bad url " + url, e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                Log.e(TAG, tag + " " + c.request().url() + " failed: " + e);
                deliverFailure(call, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverFailure(call, new IOException("HTTP " + response.code() + " " + c.request().url()));
                    return;
                }
                JsonObject result = parse(body);
                if (result == null && needObject) {
                    deliverFailure(call, new IOException("no JSON object from " + c.request().url()));
                    return;
                }
                deliverSuccess(call, result);
            }
        });
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void deliverSuccess(final MyNetCall2 call, final JsonObject result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    call.success(result);
                } catch (IOException e) {
                    Log.e(TAG, "success handler failed", e);
                }
            }
        });
    }

    private static void deliverFailure(final MyNetCall2 call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                call.failed(e);
            }
        });
    }
}
