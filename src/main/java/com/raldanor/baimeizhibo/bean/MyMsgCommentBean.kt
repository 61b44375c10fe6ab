/*
 * Single-field wrapper around a CommentListBean list, compared by the list's elements.
 */
package com.raldanor.baimeizhibo.bean

data class MyMsgCommentBean(
    val allContentList: List<CommentListBean>
)
