/*
 * Wraps one CommentListBean list; data-class equality compares that list's contents.
 */
package com.raldanor.baimeizhibo.bean

data class MyMsgAtBean(
    val videoChoiceList: List<CommentListBean>
)
