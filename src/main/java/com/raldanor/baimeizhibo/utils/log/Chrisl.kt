/*
 * Writes debug and error lines under one fixed tag; a null message is logged as the text "null".
 */
package com.raldanor.baimeizhibo.utils.log

import android.util.Log

/**
 * 调试日志
 */
object Chrisl {
    private const val TAG = "Chrisl"

    @JvmStatic
    fun log(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }
}
