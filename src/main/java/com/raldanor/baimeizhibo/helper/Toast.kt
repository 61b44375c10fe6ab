/*
 * Adds two Context extensions that show a short Toaster message, one with caller text and one with
 * a fixed network-error message.
 */
package com.raldanor.baimeizhibo.helper

import android.content.Context
import android.widget.Toast
import com.raldanor.baimeizhibo.helper.toast.Toaster

/**
 * 显示一条提示信息
 *
 * @param text
 */
fun Context.showToast(text: String) {
    Toaster.makeText(this, text, Toast.LENGTH_SHORT, true).show()
}


/**
 * 显示默认的网络异常提示
 */
fun Context.showDefaultToast() = Toaster.makeText(this, "网络好像开了小差！", Toast.LENGTH_SHORT, true).show()
