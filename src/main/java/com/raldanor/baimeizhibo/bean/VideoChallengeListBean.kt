/*
 * Wraps a non-null list of VideoChallengeBean entries under the property topicList.
 */
package com.raldanor.baimeizhibo.bean

data class VideoChallengeListBean(
        val topicList: List<VideoChallengeBean>
)
