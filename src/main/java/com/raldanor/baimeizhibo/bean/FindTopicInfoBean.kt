/*
 * Record describing a topic, with every attribute, including status, num and updatetime, held as a
 * plain String.
 */
package com.raldanor.baimeizhibo.bean

data class FindTopicInfoBean(
    val details: String,
    val id: String,
    val img: String,
    val num: String,
    val recommend: String,
    val status: String,
    val title: String,
    val type: String,
    val updatetime: String
)
