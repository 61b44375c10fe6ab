package com.raldanor.baimeizhibo.activity.my.setting.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView

/**
 * Defines the password input view callbacks. The presenter is typed to SettingInputView.
 */
object SettingInputContract {

    interface SettingInputView : BaseView {
        fun showPassword(password: String)

        fun showNewPassword(newPassword: String)

        fun showConfirmPassword(confirmPassword: String)
    }

    abstract class SettingInputPresenter : BasePresenter<SettingInputView>() {
        abstract fun bindPhone(phone: String, token: String)

        abstract fun sendCode(phone: String)
    }
}
