/*
 * Builds ApiService implementations on a common OkHttpClient setup. getOkhttpClient creates a
 * client with 20-second timeouts, connection retry and two application interceptors. A constructor
 * wraps that client in Retrofit with Gson conversion and RxJava2 adapters and keeps the generated
 * ApiService. getInstance caches one helper for ApiService.BASE_URL, while getInstance_java builds
 * a fresh helper for any base URL.
 */
package cn.drarenia.regularbuyer.Http;

import android.content.Context;
import android.util.Log;

import cn.drarenia.regularbuyer.bean.ActionBean;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.version.PackageUtlis;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    private static OkHttpClient okHttpClient;
    private ApiService apiService;
    private static RetrofitHelper instance2;
    private static RetrofitHelper instance;


    /**
     * Sends its messages to Log.e under the tag itcast; it is added before headerInterceptor, so
     * the requests it sees lack the headers added there.
     */
    static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.e("itcast", "retrofitBack = " + message);
        }
    });

    /**
     * Reloads the token on every request as HeaderInterceptor does, and also sets Accept,
     * Content-Type and the app's versionCode; method and body are copied, so only headers change.
     */
    static Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            GlobalApplication.TOKEN = GlobalApplication.getContext().
                    getSharedPreferences("login", Context.MODE_PRIVATE).getString("logintype", "");//拿到token
            if (GlobalApplication.TOKEN == null) {
                GlobalApplication.TOKEN = "";
            }
            int version = PackageUtlis.getVersionCode(GlobalApplication.getContext());//VersionCode
            Request.Builder builder = originalRequest.newBuilder()
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "text/plain; charset=utf-8")
                    .addHeader("platform", "Android")
                    .addHeader("Authorization", GlobalApplication.TOKEN)
                    .addHeader("version", "20190809")
                    .addHeader("versionCode", version + "")
                    .method(originalRequest.method(), originalRequest.body());
            Request request = builder.build();

            return chain.proceed(request);
        }
    };

    /**
     * 使用指定的baseUrl创建新实例
     */
    public static RetrofitHelper getInstance_java(String baseUrl) {

        // Replaces instance2 on each call, building a new OkHttpClient and Retrofit; baseUrl must
        // end with a slash or Retrofit throws IllegalArgumentException.
        instance2 = new RetrofitHelper(getOkhttpClient(), baseUrl);
        return instance2;
    }

    public RetrofitHelper(OkHttpClient okHttpClient, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        apiService = retrofit.create(ApiService.class);


    }

    public RetrofitHelper(OkHttpClient okHttpClient) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        apiService = retrofit.create(ApiService.class);

    }

    /**
     * 实例化Retrofit
     * 使用单例模式获得实例
     */
    public static RetrofitHelper getInstance() {

        // Built on the first call with ApiService.BASE_URL and reused by later calls.
        if (instance == null) {
            instance = new RetrofitHelper(getOkhttpClient());
        }
        return instance;
    }


    public static OkHttpClient getOkhttpClient() {
        // Builds a new client each time and overwrites the static field; application interceptors
        // run in the order added, logging first, then headers.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(headerInterceptor)
                .build();
        return okHttpClient;
    }


    /**
     * Gson serializes the list as a JSON array posted to api/v1/userlog/upload under this helper's
     * base URL; nothing is sent until the Observable is subscribed.
     */
    public Observable<Object> request_post_JSON(List<ActionBean> list) {
        return apiService.request_post_json(list);
    }
}
