/*
 * Immutable video record nested in HomeVideoBean; hot, thumb, browse, share and comment are Ints,
 * whereas FollowUserBean keeps zan, attention and fans as Strings.
 */
package com.raldanor.baimeizhibo.bean

data class HomeVideoDetailBean(
    val userid: String,
    val headimgurl: String,
    val nickname: String,
    val video_title: String,
    val coverurl: String,
    val bfurl: String,
    val topic_id: String,
    val hot: Int,
    val detail: String,
    val city: String,
    val thumb: Int,
    val browse: Int,
    val share: Int,
    val downloadurl: String,
    val comment: Int,
    val topic_title: String
)
