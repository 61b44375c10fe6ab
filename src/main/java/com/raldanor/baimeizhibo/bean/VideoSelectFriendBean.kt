/*
 * Holds one user's text profile fields and a selection flag; only isSelect can change after
 * construction.
 */
package com.raldanor.baimeizhibo.bean

data class VideoSelectFriendBean(
    val id: String,
    val nickname: String,
    val province: String,
    val city: String,
    val sex: String,
    val headimgurl: String,
    val country: String,
    val peosign: String,
    var isSelect: Boolean
)
