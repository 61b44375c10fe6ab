/*
 * Describes one channel entry; sort and status are held as strings, not numbers.
 */
package com.raldanor.baimeizhibo.bean

data class FindChannelItemBean(
    val id: String,
    val name: String,
    val sort: String,
    val status: String,
    val type: String
)
