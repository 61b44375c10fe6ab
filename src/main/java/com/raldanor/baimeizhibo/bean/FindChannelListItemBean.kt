package com.raldanor.baimeizhibo.bean

/**
 * VideoList is non-null but may be empty; the List type exposes no mutators.
 */
data class FindChannelListItemBean(
        val VideoList: List<VideoListBean>
)
