/*
 * Rewrites each outgoing request to carry a User-Agent naming the app, the Android release and the
 * device model.
 */
package com.raldanor.baimeizhibo.utils

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 设置 User-Agent 请求头
 */
class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header replaces any User-Agent already set, unlike addHeader.
        val request = chain.request().newBuilder()
                .header("User-Agent", "BaiMeiVideo (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})")
                .build()
        return chain.proceed(request)
    }
}
