package com.raldanor.baimeizhibo.bean

/**
 * Pairs the carousel banners with the video list; both lists are declared non-null.
 */
data class FindListBean(
    val Carousel: List<BannerBean>,
    val VideoList: List<FindVideoListBean>
)
