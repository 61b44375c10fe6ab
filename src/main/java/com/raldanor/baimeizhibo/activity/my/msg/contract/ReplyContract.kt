/*
 * Declares the contract for the reply-message screen, which gets only a refreshed page of
 * MyMsgCommentBean and error text, with no load-more callback.
 */
package com.raldanor.baimeizhibo.activity.my.msg.contract

import com.raldanor.baimeizhibo.bean.MyMsgCommentBean

object ReplyContract {
    interface View : com.raldanor.baimeizhibo.base.BaseView {
        fun showReplyRefresh(bean: MyMsgCommentBean)
        fun showError(msg: String)
    }

    abstract class Presenter : com.raldanor.baimeizhibo.base.BasePresenter<View>() {
    }
}
