package com.raldanor.baimeizhibo.activity.my.setting.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.AccountBean

/**
 * Defines the account settings view callbacks. The presenter is bound to AccountSettingView
 * through BasePresenter's type parameter.
 */
object AccountSettingContract {

    interface AccountSettingView : BaseView {
        fun showAccount(account: AccountBean)

        fun showName(name: String)

        fun showPhone(phone: String)

        fun showEmail(email: String)

        fun showAvatar(avatar: String)

        fun showGender(gender: String)
    }

    abstract class AccountSettingPresenter : BasePresenter<AccountSettingView>() {
        abstract fun loginByUserId(userid: String)

        abstract fun bindUserId(userid: String)

        abstract fun loginWithQq(uid: String, nickname: String, icon: String, constellation: String, province: String, city: String, gender: String)

        abstract fun loginWithWechat(openid: String, nickname: String, headimgurl: String, country: String, privilege: String, province: String, city: String, sex: String, unionid: String)

        abstract fun fetchAccount()
    }
}
