/*
 * Groups two VideoListBean lists, their separately stored counts, two flags and one user.
 */
package com.raldanor.baimeizhibo.bean

data class MyBean(
    val collect: List<VideoListBean>,
    val isMsg: Boolean,
    val collectSize: Int,
    val productionSize: Int,
    val isattent: String,
    val production: List<VideoListBean>,
    val user: UserBean
)
