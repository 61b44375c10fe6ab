/*
 * Pairs a view with callbacks for a sent code, a successful login and an error with a presenter
 * base typed to that view.
 */
package com.raldanor.baimeizhibo.activity.login.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView

object LoginCodeContract {
    interface LoginCodeView : BaseView {
        fun onCodeSent(message: String)
        fun onLoginSuccess(message: String)
        fun onLoginError(message: String)
    }

    abstract class LoginCodeBasePresenter : BasePresenter<LoginCodeView>() {
    }


}
