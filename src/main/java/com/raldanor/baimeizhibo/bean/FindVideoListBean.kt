/*
 * Groups a VideoListBean list with four String fields in one record.
 */
package com.raldanor.baimeizhibo.bean

data class FindVideoListBean(val timg: String, val tname: String, val tnum: String, val topicid: String, val video: List<VideoListBean>)
