/*
 * Wraps a CommentListBean list under its own field name, shaped like MyMsgAtBean.
 */
package com.raldanor.baimeizhibo.bean

data class MyMsgPraiseBean(
    val videoZanList: List<CommentListBean>
)
