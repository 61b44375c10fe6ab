/*
 * Pairs the account settings view callbacks with an abstract presenter. The presenter fetches the
 * account and binds or unbinds WeChat and QQ, and the view receives each result through its
 * matching show method or through showError. BasePresenter types the presenter to
 * AccountSettingView.
 */
package com.raldanor.baimeizhibo.activity.my.setting.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.AccountBean

object AccountSettingContract {

    interface AccountSettingView : BaseView {
        fun showAccount(account: AccountBean)

        fun showWechatBound(msg: String)

        fun showWechatUnbound(msg: String)

        fun showQqBound(msg: String)

        fun showQqUnbound(msg: String)

        fun showError(msg: String)
    }

    abstract class AccountSettingPresenter : BasePresenter<AccountSettingView>() {
        abstract fun unbindQq(userid: String)

        abstract fun unbindWechat(userid: String)

        abstract fun bindQq(uid: String, nickname: String, icon: String, constellation: String, province: String, city: String, gender: String)

        abstract fun bindWechat(openid: String, nickname: String, headimgurl: String, country: String, privilege: String, province: String, city: String, sex: String, unionid: String)

        abstract fun fetchAccount()
    }
}
