/*
 * Declares the register screen's view callbacks for the SMS code being sent, the code being
 * verified, the finished registration and any failure message, plus the abstract presenter base
 * typed to that view.
 */
package com.raldanor.baimeizhibo.fragment.login.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.UserBean

/**
 * 注册的view和presenter接口
 */

object RegisterContract {
    interface RegisterView : BaseView {
        fun onRegisterSuccess(registerBean: BaseBean<UserBean>)
        fun onCodeSent(msg: String)
        fun onVerifySuccess(msg: String)
        fun onFailure(msg: String)
    }

    abstract class RegisterBasePresenter: BasePresenter<RegisterView>()
}
