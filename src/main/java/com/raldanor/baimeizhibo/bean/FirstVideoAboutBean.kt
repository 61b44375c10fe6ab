/*
 * Pairs a VideoListBean list with a BannerBean list.
 */
package com.raldanor.baimeizhibo.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these from the ShortVideo and SowingMap keys, not from the property names.
 */
data class FirstVideoAboutBean(@SerializedName("ShortVideo") val shortVideo: List<VideoListBean>, @SerializedName("SowingMap") val sowingMap: List<BannerBean>)
