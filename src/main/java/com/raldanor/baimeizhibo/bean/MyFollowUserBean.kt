/*
 * Holds two independent UserBean lists; nothing here links or deduplicates their entries.
 */
package com.raldanor.baimeizhibo.bean

data class MyFollowUserBean(
    val attentUser: List<UserBean>,
    val fanslist: List<UserBean>
)
