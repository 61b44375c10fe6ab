/*
 * Wraps a list of VideoSelectFriendBean entries under the userlist field.
 */
package com.raldanor.baimeizhibo.bean

data class VideoSelectFriendSearchListBean(
    val userlist: List<VideoSelectFriendBean>
)
