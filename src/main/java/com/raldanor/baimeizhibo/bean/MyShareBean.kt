/*
 * Holds three non-null strings, IMG, MSG and URL, as one immutable value.
 */
package com.raldanor.baimeizhibo.bean

data class MyShareBean(
    val IMG: String,
    val MSG: String,
    val URL: String
)
