/*
 * Pairs a view that shows a first page, a next page or an error message with an abstract presenter
 * bound to that view type.
 */
package com.raldanor.baimeizhibo.fragment.follow.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.FollowAboutBean

object FollowAboutContract {
    interface FollowAboutView: BaseView {
        fun showPage(bean : FollowAboutBean);

        fun showNextPage(bean: FollowAboutBean);

        fun showError(msg : String);
    }
    abstract class FollowAboutPresenter : BasePresenter<FollowAboutView>() {
    }
}
