/*
 * Immutable wrapper holding one non-null headImg string.
 */
package com.raldanor.baimeizhibo.bean

data class HeaderImgBean(val headImg: String)
