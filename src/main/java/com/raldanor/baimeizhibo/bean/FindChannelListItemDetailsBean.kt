/*
 * Immutable value type holding one channel list item's details, with every property a String; as a
 * data class, equality and copy() cover all eighteen properties.
 */
package com.raldanor.baimeizhibo.bean

data class FindChannelListItemDetailsBean(
    val cname: String,
    val cid: String,
    val userid: String,
    val loginname: String,
    val nickname: String,
    val headimgurl: String,
    val phone: String,
    val id: String,
    val title: String,
    val picid: String,
    val detail: String,
    val city: String,
    val thumb: String,
    val browse: String,
    val coverurl: String,
    val COMMENT: String,
    val downloadurl: String,
    val hot: String
)
