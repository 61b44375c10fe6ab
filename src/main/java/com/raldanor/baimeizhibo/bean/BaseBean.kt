/*
 * Wraps a payload of any type T together with error and success flags and a message.
 */
package com.raldanor.baimeizhibo.bean

data class BaseBean<T>(
        val data: T,
        val error: Boolean,
        val msg: String,
        val success: Boolean
)
