/*
 * Turns characters beyond the Basic Multilingual Plane into hex entities and back, walking the
 * text by code point so surrogate pairs stay whole.
 */
package com.raldanor.baimeizhibo.utils

/**
 * 把 BMP 之外的字符（emoji）写成 &#x...; 形式再上传，ToastUtils.formatContent 还原
 */
fun String.encodeText(): String {
    val sb = StringBuilder()
    var i = 0
    while (i < length) {
        val cp = codePointAt(i)
        if (Character.isSupplementaryCodePoint(cp)) {
            // U+1F600 becomes "&#x1f600;"; toHexString writes lowercase, which decodeText accepts.
            sb.append("&#x").append(Integer.toHexString(cp)).append(';')
        } else {
            sb.append(cp.toChar())
        }
        i += Character.charCount(cp)
    }
    return sb.toString()
}

private val entityPattern = Regex("&#x([0-9a-fA-F]{1,6});")

/**
 * encodeText 的逆操作
 */
fun String.decodeText(): String = entityPattern.replace(this) { m ->
    String(Character.toChars(Integer.parseInt(m.groupValues[1], 16)))
}
