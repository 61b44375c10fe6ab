/*
 * Pairs one HomeVideoDetailBean with two Boolean flags and an Int num.
 */
package com.raldanor.baimeizhibo.bean

data class HomeVideoBean(
    // 是否感兴趣
    val isAttentUser: Boolean,
    //是否点赞
    val isThumbVideo: Boolean,
    val num: Int,
    val video: HomeVideoDetailBean
)
