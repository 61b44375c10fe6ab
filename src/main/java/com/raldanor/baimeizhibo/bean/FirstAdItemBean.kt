/*
 * Holds five plain String values for one item, none nullable.
 */
package com.raldanor.baimeizhibo.bean

data class FirstAdItemBean(val img: String, val state: String, val time: String, val url: String, val type: String)
