package com.raldanor.baimeizhibo.api.interceptor;

import android.text.TextUtils;

import com.raldanor.baimeizhibo.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds App.token under the name "token" only when it is non-empty. Otherwise the request goes on
 * unchanged.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(App.token)) {
            builder.addHeader("token", App.token);
        }
        return chain.proceed(builder.build());
    }

}
