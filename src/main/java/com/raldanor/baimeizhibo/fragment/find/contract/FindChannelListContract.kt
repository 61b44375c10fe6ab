/*
 * Contract for a channel's item list: the view gets a first page via showItems, later pages via
 * showMoreItems, or an error text.
 */
package com.raldanor.baimeizhibo.fragment.find.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.FindChannelListItemBean

object FindChannelListContract {

    interface FindChannelListView : BaseView {
        fun showItems(bean: FindChannelListItemBean)
        fun showMoreItems(bean: FindChannelListItemBean)

        fun showError(msg: String)
    }

    abstract class FindChannelListAbstractPresenter : BasePresenter<FindChannelListView>()
}
