/*
 * Wraps a list of VideoSelectFriendBean entries under the attentUserList field.
 */
package com.raldanor.baimeizhibo.bean

data class VideoSelectFriendListBean(
    val attentUserList: List<VideoSelectFriendBean>
)
