/*
 * Shows short toasts from anywhere once init has stored the application context, and converts
 * comment text to and from its upload form.
 */
package com.raldanor.baimeizhibo.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.raldanor.baimeizhibo.widget.emoji.EmojiUtils

/**
 * 提示工具，init 之后可在任何地方调用
 */
@SuppressLint("StaticFieldLeak")
object ToastUtils {
    /**
     * Calling show before init throws, because this lateinit field is still unset.
     */
    private lateinit var context: Context
    private var logging = false

    @JvmStatic
    fun init(context: Context, logging: Boolean) {
        this.context = context.applicationContext
        this.logging = logging
    }

    @JvmStatic
    fun show(msg: String?) {
        if (logging) Log.d("ToastUtils", msg.toString())
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(obj: Any?) = show(obj.toString())

    @JvmStatic
    fun showObject(obj: Any?) = show(obj.toString())

    @JvmStatic
    fun showToast(msg: String?) = show(msg)

    /** 上传前编码评论内容 */
    @JvmStatic
    fun encode(content: String): String = content.encodeText()

    /** 还原 encode 过的评论内容用于显示 */
    @JvmStatic
    fun formatContent(content: String?): CharSequence =
            EmojiUtils.toSpannable(content.orEmpty().decodeText(), 0f)
}
