/*
 * Holds one topic entry as nine non-null String properties, and is the element type of both topic
 * list wrappers.
 */
package com.raldanor.baimeizhibo.bean

data class VideoChallengeBean(
        val details: String,
        val id: String,
        val img: String,
        val num: String,
        val recommend: String,
        val status: String,
        val title: String,
        val type: String,
        val updatetime: String
)
