/*
 * Carousel banners plus a video list, which Gson reads from the capitalized keys Carousel and
 * VideoList.
 */
package com.raldanor.baimeizhibo.bean

import com.google.gson.annotations.SerializedName

data class FindListBean(
    @SerializedName("Carousel") val carousel: List<BannerBean>,
    @SerializedName("VideoList") val videoList: List<FindVideoListBean>
)
