/*
 * Declares the contract between the mentions screen and its presenter: the view gets a refreshed
 * or appended page of MyMsgAtBean, plus separate text channels for notices and errors.
 */
package com.raldanor.baimeizhibo.activity.my.msg.contract

import com.raldanor.baimeizhibo.bean.MyMsgAtBean

object AtContract {
    interface View : com.raldanor.baimeizhibo.base.BaseView {
        fun showAtRefresh(bean: MyMsgAtBean)
        fun showMessage(msg: String)
        fun showAtLoadMore(bean: MyMsgAtBean)
        fun showError(msg: String)
    }

    abstract class Presenter : com.raldanor.baimeizhibo.base.BasePresenter<View>() {
    }
}
