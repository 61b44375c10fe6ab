/*
 * Contract for the discovery list: its view receives a FindListBean or an error text, and the
 * presenter base is bound to it.
 */
package com.raldanor.baimeizhibo.fragment.find.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.FindListBean

object FindListContract {

    interface FindListView : BaseView {
        fun showList(bean: FindListBean)
        fun showError(msg: String)
    }

    abstract class FindListAbstractPresenter : BasePresenter<FindListView>()
}
