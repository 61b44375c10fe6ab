/*
 * Holds app-wide settings and storage paths that other code reads directly as static fields.
 */
package com.raldanor.baimeizhibo.utils

import android.os.Environment
import com.raldanor.baimeizhibo.App

/**
 * 全局配置：服务器地址、登录用户 id 和视频文件路径
 */
object AppConfig {
    /** 服务器地址，可由系统属性 app.server.url 改写 */
    @JvmField
    var serverUrl: String = serverUrl("https://store.example/")

    /** 系统属性 app.server.url，未设置时为调用处代码给出的地址 */
    @JvmStatic
    fun serverUrl(codeUrl: String): String = System.getProperty("app.server.url", codeUrl)

    /** 已登录用户的 id，未登录时为空 */
    @JvmField
    var userId: String = ""

    /** 登录 token，即 App.token */
    @JvmStatic
    val loginToken: String?
        get() = App.token

    /** 登录信息，退出登录时清空 */
    @JvmField
    var loginInfo: String = ""

    /**
     * Evaluated once when AppConfig is first used and ends in a slash, so the file names below can
     * be appended directly; a later change of storage path is not picked up.
     */
    @JvmField
    val BASE_DIR: String = Environment.getExternalStorageDirectory().path + "/BaiMeiVideo/"

    /**
     * The same string as BASE_DIR, so both name one folder.
     */
    @JvmField
    val VIDEO_DIR: String = BASE_DIR

    @JvmField
    val RECORD_VIDEO_PATH: String = BASE_DIR + "record.mp4"

    @JvmField
    val TRANSCODE_VIDEO_PATH: String = BASE_DIR + "transcoded.mp4"

    @JvmField
    val TRIM_FILE_PATH: String = BASE_DIR + "trimmed.mp4"
}
