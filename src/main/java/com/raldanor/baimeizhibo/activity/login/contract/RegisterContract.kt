/*
 * Pairs a view told of registration success or failure, each with a nullable message, with a
 * presenter base typed to that view.
 */
package com.raldanor.baimeizhibo.activity.login.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView

object RegisterContract {
    interface RegisterView : BaseView {
        fun onRegisterSuccess(message: String?)
        fun onRegisterError(message: String?)
    }

    abstract class RegisterBasePresenter : BasePresenter<RegisterView>() {
    }


}
