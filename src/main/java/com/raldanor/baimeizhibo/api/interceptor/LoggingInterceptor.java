/*
 * An OkHttp interceptor that writes two debug log lines around each call: one before it proceeds
 * and one after the response arrives.
 */
package com.raldanor.baimeizhibo.api.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL, and the response code with the time it took.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d("LoggingInterceptor", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Integer division truncates, so 2,700,000 ns becomes 2 ms. If proceed throws, only the
        // first line is logged.
        long tookMs = (System.nanoTime() - start) / 1000000;
        Log.d("LoggingInterceptor", response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
