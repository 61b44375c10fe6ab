/*
 * Contract for the channel screen: its view receives a FindChannelBean or an error text, and its
 * presenter base is typed to that view.
 */
package com.raldanor.baimeizhibo.fragment.find.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.FindChannelBean

object FindChannelContract {

    interface FindChannelView : BaseView {
        fun showChannels(bean: FindChannelBean)
        fun showError(msg: String)
    }

    abstract class FindChannelAbstractPresenter : BasePresenter<FindChannelView>()
}
