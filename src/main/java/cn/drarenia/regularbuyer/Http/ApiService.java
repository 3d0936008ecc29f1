/*
 * Declares the Retrofit endpoint interface: each method's annotations give the HTTP method, the
 * path relative to the base URL and how each argument is sent, as a query parameter, path segment,
 * form field, JSON body or multipart part. RetrofitHelper builds the implementation with a Gson
 * converter and an RxJava2 call adapter. Methods returning Observable run when subscribed and emit
 * the parsed JsonObject or the raw ResponseBody. Methods returning Call are run by the caller with
 * execute or enqueue. The nested classes are plain field holders that Gson serializes for @Body
 * parameters.
 */
package cn.drarenia.regularbuyer.Http;

import io.reactivex.Observable;

import cn.drarenia.regularbuyer.bean.ActionBean;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    String URL = "";
    /**
     * Base URL used by RetrofitHelper's single-argument constructor. Relative paths such as "?"
     * resolve against it, while paths starting with "/" start again at the host root.
     */
    String BASE_URL = "https://api.sample-host.example/";

    /**
     * The "?" path resolves to the base URL with an empty query; the overloads below add
     * parameters to the same address in different ways.
     */
    @GET("?")
    Observable<JsonObject> requestWeather();

    /**
     * 普通请求，参数在方法上边
     *
     * @param app    请求参数
     * @param appkey 请求参数
     * @return Observable<JsonObject>对象
     */
    @GET("?")
    Observable<JsonObject> requestWeather(@Query("app") String app,
                                          @Query("appkey") int appkey);

    /**
     * map形式
     *
     * @param map 自定义集合
     * @return Observable<JsonObject>对象
     */
    @GET("?")
    Observable<JsonObject> requestWeather(@QueryMap Map<String, String> map);

    /**
     * 路径中带固定参数
     */
    @HTTP(method = "GET", path = "?app=weather.future&&appkey=10003", hasBody = false)
    Observable<JsonObject> requestWeather1(@Query("app") String app,
                                           @Query("appkey") int appkey);


    /**
     * 封装到类
     */
    @Headers("Content-Type: application/json")
    @POST("/")
    Observable<JsonObject> requestTest(@Body HandlerModel
                                               handlerModel);

    /**
     * form表单提交
     */
    @FormUrlEncoded
    @POST("/")
    Observable<JsonObject> requestWeathers(@Field("app") String app, @Field("appkey") int appkey);

    /**
     * 请求含form表单
     *
     * @param map 自定义集合
     * @return Observable<JsonObject>对象
     */
    @FormUrlEncoded
    @POST("/")
    Observable<JsonObject> requestWeathers(@FieldMap Map<String, String> map);

    /**
     * 携带请求json
     *
     * @return Observable<JsonObject>对象
     */
    @POST("/")
    Observable<JsonObject> requestWeathers(@Body RequestParams RequestParams);


    /**
     * 上传用户数据json
     */
    @POST("api/v1/userlog/upload")
    io.reactivex.Observable<Object> request_post_json(@Body List<ActionBean> actions);


    /**
     * 当接口中需要文件流，表格中包含文件、图片等信息时，建议使用
     * 使用Multipart注解
     *
     * @param description 参数描述
     * @param file        文件信息
     */
    @Multipart
    @POST("/")
    Observable<ResponseBody> uploadFile(@Part("description") RequestBody description,
                                        @Part MultipartBody.Part file);

    /**
     * 上传参数集合，数量为不限
     */
    @Multipart
    @POST("/")
    Observable<ResponseBody> uploadFile(@PartMap Map<String, RequestBody> map);

    /**
     * 不依靠Retrofit 的动态Url作为参数
     * 上传多个图片
     */
    @Multipart
    @POST("web/shrink")
    Call<ResponseBody> uploadFile5(@PartMap Map<String, RequestBody> parts);

    /**
     * 依靠Retrofit 的动态Url作为参数
     * 上传文件 上传多个图片
     * Call<ResponseBody>则是表示返回 一个原生的okhttp3.ResponseBody 对象。
     */
    @Multipart
    @POST()
    Call<ResponseBody> uploadFile6(@Url String url, @PartMap Map<String, RequestBody> parts);

    /**
     * 利用@Part MultipartBody.Part 来上传文件
     * MultipartBody.Part 封装了RequestBody
     */
    @Multipart
    @POST("web/shrink")
    Call<ResponseBody> uploadFile1(@Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * 直接上传文件 一个文件
     */
    @Multipart
    @POST("web/shrink")
    Call<ResponseBody> uploadFile2(@Part RequestBody body);

    /**
     * 直接上传 一个文件  直接使用 动态Url
     */
    @Multipart
    @POST()
    Call<ResponseBody> uploadFile3(@Url String url, @Part RequestBody body);

    /**
     * 上传多个文件
     * 不适用MultipartBody 要手动为每个key 添加Multipart.form-data;
     */
    @Multipart
    @POST("web/shrink")
    Call<ResponseBody> uploadFiles4(@Part("filename") String description,
                                    @Part("img\"; name=\"img1.png") RequestBody img1,
                                    @Part("img\"; name=\"img2.png") RequestBody img2,
                                    @Part("img\"; name=\"img3.png") RequestBody img3);

    /**
     * Sends tp and code as url-encoded form fields, while the s query parameter comes from the
     * path.
     */
    @FormUrlEncoded
    @POST("/?s=Platform.UpImg.Img")
    Observable<JsonObject> uploadImage(@Field("tp") String tp,
                                       @Field("code") String code
    );

    @GET("?")
    Observable<JsonObject> requestWeather(@QueryMap List<String> params);

    /**
     * Fills the {index} and {id} placeholders in order, so index 2 and id 15 request page/2/id/15
     * under the base URL.
     */
    @GET("page/{index}/id/{id}")
    Observable<JsonObject> requestWeather(@Path("index") int index, @Path("id") int id);


    @GET
    @Streaming
        /*带宽限制下常用的下载方式*/
    Observable<ResponseBody> downloadImage(@Url String url);


    /**
     * An absolute URL argument is used as given; a relative one is resolved against the base URL.
     */
    @GET
    Observable<JsonObject> requestWeather(@Url String url);


    class RequestParams {
        String app;
        int appkey;

    }


    /**
     * Body for requestTest; Gson writes the keys Param and Action with the capital letters used
     * here, and Param becomes a JSON array.
     */
    class HandlerModel {

        public Object[] Param;

        public String Action;

    }

    /**
     * JSON body for requestLogin_post_body, holding the three values the other login methods send
     * as parameters.
     */
    class LoginInfo {
        public String username;
        public String pwd;
        public String regid;
    }


    /**
     * Login as GET, with username, pwd and regid appended after the s parameter already in the
     * path.
     */
    @GET("?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_get(@Query("username") String username,
                                            @Query("pwd") String pwd,
                                            @Query("regid") String regid);

    /**
     * get map参数
     */
    @GET("?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_get_map(@QueryMap Map<String, String> query);



    /**
     * Same login values as url-encoded form fields in a POST body.
     */
    @FormUrlEncoded
    @POST("/?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_post(@Field("username") String username,
                                             @Field("pwd") String pwd,
                                             @Field("regid") String regid);



    /**
     * Same login values, serialized by Gson into a JSON object body.
     */
    @POST("/?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_post_body(@Body LoginInfo loginInfo);


    @FormUrlEncoded
    @HTTP(method = "POST", path = "/?s=Platform.User.Login", hasBody = true)
    Observable<JsonObject> requestLogin_post_http(@Field("username") String username,
                                                  @Field("pwd") String pwd,
                                                  @Field("regid") String regid);


    @HTTP(method = "GET", path = "?s=Platform.User.Login", hasBody = false)
    Observable<JsonObject> requestLogin_get_http(@Query("username") String username,
                                                 @Query("pwd") String pwd,
                                                 @Query("regid") String regid);


}
