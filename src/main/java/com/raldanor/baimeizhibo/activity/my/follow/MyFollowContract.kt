/*
 * Declares the callbacks a follow-list screen receives and the presenter base bound to that view
 * type. Each of the two lists, followed and follows, gets a first-page and a next-page callback,
 * and both share one error callback.
 */
package com.raldanor.baimeizhibo.activity.my.follow

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.MyFollowUserBean

object MyFollowContract {
    interface MyFollowView : BaseView {
        fun onFollowedLoaded(bean: MyFollowUserBean)

        fun onFollowedMoreLoaded(bean: MyFollowUserBean)

        fun onFollowsLoaded(bean: MyFollowUserBean)

        fun onError(message: String)

        fun onFollowsMoreLoaded(bean: MyFollowUserBean)
    }

    abstract class MyFollowPresenterBase : BasePresenter<MyFollowView>()
}
