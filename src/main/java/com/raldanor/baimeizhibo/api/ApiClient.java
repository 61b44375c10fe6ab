/*
 * Sets up the shared HTTP stack once and then posts JSON bodies to paths under a common base URL.
 * init installs an OkHttp client with interceptors and timeouts into OkGo and must run before any
 * request. Each request prefixes the base URL, tags the call with the stored context, logs the
 * parameters and sends them as JSON, with the reply going to the caller's OkGo callback.
 */
package com.raldanor.baimeizhibo.api;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.raldanor.baimeizhibo.api.interceptor.CookieInterceptor;
import com.raldanor.baimeizhibo.api.interceptor.LoggingInterceptor;
import com.raldanor.baimeizhibo.api.interceptor.TokenInterceptor;
import com.raldanor.baimeizhibo.utils.AppConfig;
import com.raldanor.baimeizhibo.utils.HttpLogger;
import com.raldanor.baimeizhibo.utils.log.Chrisl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {

    private static ApiClient instance;
    public static String baseUrl = AppConfig.serverUrl("https://api.example/");
    private Context context;
    private boolean enabled = true;

    private ApiClient(Context context) {
        this.context = context;
    }

    public static ApiClient getInstance(Context context) {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new ApiClient(context);
            }
            return instance;
        }
    }

    public static void init(Application application) {
        // Application interceptors run in the order added, cookie then token then logging; the
        // network interceptor logs headers and full bodies as they go on the wire.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new CookieInterceptor());
        builder.addInterceptor(new TokenInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        builder.addNetworkInterceptor(new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY)); // 打印请求和响应
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);// 设置连接超时
        builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);// 设置读取超时
        builder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS);// 设置写入超时

        // Replaces OkGo's default client with the one built above; a retry count of 1 lets a
        // failed call be repeated once.
        OkGo.getInstance().init(application)
                .setOkHttpClient(builder.build())               // 替换初始化的okhttp
                .setRetryCount(1);
    }

    private PostRequest<String> createPostRequest(String url) {
        // Tagging with the context lets OkGo cancel these calls by that tag.
        return OkGo.<String>post(url).tag(context);
    }

    // 打印参数并以JSON提交
    private void post(PostRequest<String> request, JSONObject parameters, com.lzy.okgo.callback.StringCallback callback) {
        Chrisl.log(parameters.toString());
        request.upJson(parameters.toJSONString()).execute(callback);
    }

    public void request(String url, JSONObject parameters, com.lzy.okgo.callback.StringCallback callback) {
        // For example, url "operation/doComment" is posted to baseUrl followed directly by
        // "operation/doComment".
        PostRequest<String> request = createPostRequest(baseUrl + url);
        post(request, parameters, callback);
    }
}
