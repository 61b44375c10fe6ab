/*
 * Watches every response's Set-Cookie headers and keeps the SESSION pair in App.codeSession; the
 * response itself is passed on unchanged.
 */
package com.raldanor.baimeizhibo.utils

import com.raldanor.baimeizhibo.App
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 保存服务器下发的 SESSION cookie（发送验证码的接口），校验验证码时作为 Cookie 头带回
 */
class CookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        for (cookie in response.headers("Set-Cookie")) {
            // Keeps only the name=value part, so "SESSION=abc; Path=/" gives "SESSION=abc". When
            // several SESSION cookies arrive, the last one wins.
            val pair = cookie.split(";")[0].trim()
            if (pair.startsWith("SESSION=")) {
                App.codeSession = pair
            }
        }
        return response
    }
}
