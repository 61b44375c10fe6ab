package com.raldanor.baimeizhibo.widget.emoji

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

/**
 * 表情数据：面板上的 emoji 列表，以及把文字里的 emoji 调成给定字号
 */
object EmojiUtils {
    /** 面板上的删除键 */
    const val DELETE = "/DEL"

    @JvmStatic
    val emojis = ArrayList<String>()

    @JvmStatic
    fun init(context: Context) {
        emojis.clear()
        for (cp in 0x1F600..0x1F64F) {
            emojis.add(String(Character.toChars(cp)))
        }
    }

    @JvmStatic
    fun toSpannable(text: String, textSize: Float): CharSequence {
        val spannable = SpannableString(text)
        if (textSize > 0) {
            var i = 0
            while (i < text.length) {
                val cp = text.codePointAt(i)
                val len = Character.charCount(cp)
                if (Character.isSupplementaryCodePoint(cp)) {
                    spannable.setSpan(AbsoluteSizeSpan(textSize.toInt()), i, i + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                i += len
            }
        }
        return spannable
    }
}
