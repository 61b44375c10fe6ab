/*
 * Holds an account's QQ and WX nicknames, login name and phone number as read-only strings.
 */
package com.raldanor.baimeizhibo.bean

data class AccountBean(
    val QQ_Nick: String,
    val WX_Nick: String,
    val loginname: String,
    val phone: String
)
