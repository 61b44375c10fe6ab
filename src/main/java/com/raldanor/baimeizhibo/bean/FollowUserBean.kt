/*
 * Immutable profile record for one user; every field is non-null, and zan, attention and fans are
 * Strings while sex is an Int.
 */
package com.raldanor.baimeizhibo.bean

data class FollowUserBean(
    val id: String,
    val loginname: String,
    val nickname: String,
    val province: String,
    val city: String,
    val sex: Int,
    val headimgurl: String,
    val country: String,
    val peosign: String,
    val state: String,
    val zan: String,
    val attention: String,
    val fans: String,
    val birthday: String
)
