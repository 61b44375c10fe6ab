/*
 * Each line the logging interceptor produces arrives here once and is written at debug level under
 * one fixed tag.
 */
package com.raldanor.baimeizhibo.utils

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 把网络请求日志写到 Logcat
 */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("HttpLogger", message)
    }
}
