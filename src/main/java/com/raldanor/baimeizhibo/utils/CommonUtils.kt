/*
 * Groups stateless helpers for phone numbers, connectivity, the soft keyboard, Chinese text, dates
 * and this app's version. Nothing is shared between calls; each method works only on its arguments
 * and on system services from the Context it is given.
 */
package com.raldanor.baimeizhibo.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * 常用工具方法
 */
object CommonUtils {
    /**
     * 验证手机格式
     */
    fun isPhoneNumber(phone: String): Boolean {
        // 以13、14、15、18、17开头，后面再跟8位数字
        return Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}\$")
                .matcher(phone).matches()
    }

    /**
     * Keeps characters 0–3 and 8–10 and puts "****" in place of 4–7, so "13812345678" becomes
     * "1381****678". The input needs at least 11 characters, or substring throws.
     */
    fun maskPhoneNumber(phonenum: String): String {
        val begin = phonenum.substring(0, 4)
        val end = phonenum.substring(8, 11)
        return "$begin****$end"
    }

    /**
     * 获取数组中的最大值
     */
    fun maxValue(lastPositions: IntArray): Int {
        // Starts from the first element, so an empty array throws; for [3, 7, 5] max goes 3 → 7
        // and stays 7.
        var max = lastPositions[0]
        for (value in lastPositions) {
            if (value > max) {
                max = value
            }
        }
        return max
    }

    /**
     * 检查网络状态
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val mgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no active network, which gives false.
        val networkInfo = mgr.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(context: Activity) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Does nothing when no view has focus or the focused view has no window token.
        if (imm.isActive && context.currentFocus != null) {
            if (context.currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(context.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * 判断是否是中文字符
     */
    fun isChineseChar(c: Char): Boolean {
        // The range is inclusive at both ends; any character outside it, punctuation included,
        // gives false.
        return c in '\u4E00'..'\u9FA5'
    }

    /**
     * 检测是否有中文字符
     */
    fun containsChinese(s: String?): Boolean {
        // Null and empty strings both give false.
        if (s == null) return false
        return s.toCharArray().any { isChineseChar(it) }
    }

    /**
     * 日期转换
     */
    fun formatDate(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // time must be epoch milliseconds as digits, or toLong throws NumberFormatException; the
        // date uses the device's default time zone.
        return sdf.format(Date(time.toLong()))
    }

    fun getVersionName(context: Context): String {
        return getPackageInfo(context).versionName
    }

    fun getVersionCode(context: Context): Int {
        return getPackageInfo(context).versionCode
    }

    /**
     * Any failure is printed and then surfaces as a NullPointerException, which propagates through
     * getVersionName and getVersionCode.
     */
    fun getPackageInfo(context: Context): PackageInfo {
        try {
            val packageManager: PackageManager = context.packageManager
            return packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS) ?: throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        throw NullPointerException()

    }
}
