/*
 * Combines one topic's info, held under the property topicid, with a list of videos.
 */
package com.raldanor.baimeizhibo.bean

data class FindTopicBean(
    val topicid: FindTopicInfoBean,
    val video: List<VideoListBean>
)
