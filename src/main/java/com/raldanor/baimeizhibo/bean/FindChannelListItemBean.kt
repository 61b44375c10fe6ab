/*
 * Gson fills videoList from the JSON key "VideoList" as a list of VideoListBean entries.
 */
package com.raldanor.baimeizhibo.bean

import com.google.gson.annotations.SerializedName

data class FindChannelListItemBean(
        @SerializedName("VideoList") val videoList: List<VideoListBean>
)
