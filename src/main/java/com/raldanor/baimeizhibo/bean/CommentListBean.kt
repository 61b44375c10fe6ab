/*
 * Read-only record of one comment entry, carrying commenter, text, timing and linked video fields.
 */
package com.raldanor.baimeizhibo.bean

/**
 * Every field except type is a String, so ids and times are kept as text.
 */
data class CommentListBean(
	val id: String,
	val commentId: String,
	val createtime: String,
	val choicenickname: String,
	val context: String,
	val type: Int,
	val nickname: String,
	val headimgurl: String,
	val suid: String,
	val time: String,
	val updatetime: String,
	val coverurl: String,
	val bfurl: String,
	val videoid: String,
	val isread: String
)
