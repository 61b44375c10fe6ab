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

    abstract class AccountSettingPresenter : BasePresenter<AccountSettingView>()
}
