/*
 * Holds app update details, with the Android and iOS fields kept separately.
 */
package com.raldanor.baimeizhibo.bean

data class UpdateInfoBean(
    val adetail: String,
    val androidAddr: String,
    val androidVersionCode: Int,
    val appname: String,
    val asize: String,
    val aversion: String,
    val id: String,
    val idetail: String,
    val iosAddr: String,
    val iosVersionCode: String,
    val remark: String,
    val state: Int
)
