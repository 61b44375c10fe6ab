/*
 * Declares the contract for the comment-message screen: the view takes a refreshed or appended
 * page of MyMsgCommentBean, and a single showMessage channel carries text.
 */
package com.raldanor.baimeizhibo.activity.my.msg.contract

import com.raldanor.baimeizhibo.bean.MyMsgCommentBean

object CommentContract {
    interface View : com.raldanor.baimeizhibo.base.BaseView {
        fun showCommentRefresh(bean: MyMsgCommentBean)
        fun showMessage(msg: String)
        fun showCommentLoadMore(bean: MyMsgCommentBean)
    }

    abstract class Presenter : com.raldanor.baimeizhibo.base.BasePresenter<View>() {
    }
}
