/*
 * Declares the contract for the praise-message screen: the view takes a refreshed or appended page
 * of MyMsgPraiseBean, and errors arrive as text through showError.
 */
package com.raldanor.baimeizhibo.activity.my.msg.contract

import com.raldanor.baimeizhibo.bean.MyMsgPraiseBean

object PraiseContract {
    interface View : com.raldanor.baimeizhibo.base.BaseView {
        fun showPraiseRefresh(bean: MyMsgPraiseBean)
        fun showError(msg: String)
        fun showPraiseLoadMore(bean: MyMsgPraiseBean)
    }

    abstract class Presenter : com.raldanor.baimeizhibo.base.BasePresenter<View>() {
    }
}
