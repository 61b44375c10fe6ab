/*
 * Pairs a FollowUserBean list with a VideoListBean list, nothing else.
 */
package com.raldanor.baimeizhibo.bean

data class FollowAboutBean(val attentUser: List<FollowUserBean>, val attentVideo: List<VideoListBean>)
