/*
 * Pairs a user with a separate birthday string; both fields are read-only.
 */
package com.raldanor.baimeizhibo.bean

data class MyEditBean(
    val birthday: String,
    val user: UserBean
)
