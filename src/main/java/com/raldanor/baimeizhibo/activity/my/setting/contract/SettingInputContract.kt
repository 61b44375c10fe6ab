package com.raldanor.baimeizhibo.activity.my.setting.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView

/**
 * Defines the phone binding view callbacks. The presenter is typed to SettingInputView.
 */
object SettingInputContract {

    interface SettingInputView : BaseView {
        fun showCodeSent(msg: String)

        fun showPhoneBound(msg: String)

        fun showError(msg: String)
    }

    abstract class SettingInputPresenter : BasePresenter<SettingInputView>() {
        abstract fun bindPhone(phone: String, token: String)

        abstract fun sendCode(phone: String)
    }
}
