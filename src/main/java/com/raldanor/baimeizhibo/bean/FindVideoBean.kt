/*
 * Holds one video record as twenty non-null String fields with no logic, so converting any value
 * to a number or date is left to the caller.
 */
package com.raldanor.baimeizhibo.bean

data class FindVideoBean(val title: String, val userid: String, val loginname: String, val nickname: String,
                         val sex: String, val headimgurl: String, val phone: String,
                         val id: String, val picid: String, val bfurl: String, val time:String,
                         val detail: String, val city: String, val thumb: String, val browse: String,
                         val SHARE: String, val coverurl: String, val COMMENT: String, val downloadurl: String,
                         val hot: String)
