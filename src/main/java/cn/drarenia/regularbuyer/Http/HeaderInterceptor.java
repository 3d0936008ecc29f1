/*
 * OkHttp interceptor that, for each request, reloads the stored token from the "login" preferences
 * into the static GlobalApplication.TOKEN. It then forwards a copy of the request carrying
 * platform, Authorization and version headers.
 */
package cn.drarenia.regularbuyer.Http;

import android.content.Context;

import cn.drarenia.regularbuyer.global.GlobalApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        GlobalApplication.TOKEN = GlobalApplication.getContext().
                getSharedPreferences("login", Context.MODE_PRIVATE).getString("logintype", "");//拿到token
        // OkHttp's addHeader rejects a null value, so a null token becomes an empty header
        // instead.
        if (GlobalApplication.TOKEN == null) {
            GlobalApplication.TOKEN = "";
        }
        Request rq = chain.request().newBuilder()
                .addHeader("platform", "Android")
                .addHeader("Authorization",GlobalApplication.TOKEN)
                  .addHeader("version", "20190809")
                .build();
        return chain.proceed(rq);
    }
}
