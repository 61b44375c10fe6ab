package com.raldanor.baimeizhibo.bean

/**
 * ShortVideo and SowingMap are independent non-null lists; either may be empty.
 */
data class FirstVideoAboutBean(val ShortVideo: List<VideoListBean>, val SowingMap: List<BannerBean>)
