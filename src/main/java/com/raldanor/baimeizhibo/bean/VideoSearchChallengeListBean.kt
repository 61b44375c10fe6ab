/*
 * Same shape as VideoChallengeListBean, except the list property is spelled topiclist in
 * lowercase.
 */
package com.raldanor.baimeizhibo.bean

data class VideoSearchChallengeListBean(
        val topiclist: List<VideoChallengeBean>
)
