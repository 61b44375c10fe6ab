package com.raldanor.baimeizhibo.utils

import android.text.TextUtils
import com.raldanor.baimeizhibo.App
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 已登录时给每个请求带上登录令牌（请求头 token）
 */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (!TextUtils.isEmpty(App.channel)) {
            builder.header("token", App.channel)
        }
        return chain.proceed(builder.build())
    }
}
