/*
 * Wraps one UpdateInfoBean under appInfo, the only field of this immutable value.
 */
package com.raldanor.baimeizhibo.bean

data class UpdateBean(
    val appInfo: UpdateInfoBean
)
