/*
 * Keeps login details in their own preferences file, separate from the PreferenceUtils file. init
 * must run first, because every other call reads prefs and throws while it is unset. Each save
 * goes through put and each getter through getString.
 */
package com.raldanor.baimeizhibo.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 登录会话，保存在 SharedPreferences 中
 */
object UserSession {
    const val firstLaunchKey = "first_launch"

    private const val userIdKey = "user_id"
    private const val phoneKey = "phone"
    private const val passwordKey = "password"
    private const val qqUidKey = "qq_uid"
    private const val wechatOpenIdKey = "wechat_open_id"

    private lateinit var prefs: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("user_session", Context.MODE_PRIVATE)
    }

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * Missing keys read as false, so firstLaunchKey stays false until someone stores true.
     */
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * A missing key returns the empty string, not null. Since put with null removes the key, a
     * saved null also reads back as empty.
     */
    fun getString(key: String): String? = prefs.getString(key, "")

    fun saveUserId(userId: String?) = put(userIdKey, userId)

    fun getUserId(): String? = getString(userIdKey)

    fun savePhone(phone: String?) = put(phoneKey, phone)

    fun getPhone(): String? = getString(phoneKey)

    fun savePassword(password: String?) = put(passwordKey, password)

    fun getPassword(): String? = getString(passwordKey)

    fun saveQqUid(uid: String?) = put(qqUidKey, uid)

    fun getQqUid(): String? = getString(qqUidKey)

    fun saveWechatOpenId(openId: String?) = put(wechatOpenIdKey, openId)

    fun getWechatOpenId(): String? = getString(wechatOpenIdKey)
}
