/*
 * Declares the login screen's view callbacks, with one success callback for each of phone, QQ and
 * WeChat login and a shared failure message, plus the abstract presenter base bound to that view.
 */
package com.raldanor.baimeizhibo.fragment.login.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.UserBean

/**
 * 登录的view和presenter接口
 */

object LoginContract {
    interface LoginView : BaseView {
        fun onPhoneLoginSuccess(bean: BaseBean<UserBean>)
        fun onQqLoginSuccess(loginBean: BaseBean<UserBean>)
        fun onWechatLoginSuccess(wechatLoginBean: BaseBean<UserBean>)
        fun onFailure(msg: String)
    }

    abstract class LoginBasePresenter: BasePresenter<LoginView>()
}
