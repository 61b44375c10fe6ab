/*
 * Groups the user screen's presenter base and its view callbacks, so a presenter can hand loaded
 * profile and share data, follow results and message text back to the screen.
 */
package com.raldanor.baimeizhibo.activity.user.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.bean.MyShareBean

object UserContract {
    /**
     * Binds BasePresenter's type parameter to UserView, so subclasses reach these callbacks
     * through the inherited view.
     */
    abstract class UserPresenterBase : BasePresenter<UserView>()

    interface UserView : com.raldanor.baimeizhibo.base.BaseView {
        fun onUserInfoLoaded(bean: BaseBean<MyBean>)
        fun showMessage(message: String)
        fun onShareInfoLoaded(bean: BaseBean<MyShareBean>)
        fun showError(message: String)
        fun onFocusResult(bean: BaseBean<Any>)
    }
}
