package com.raldanor.baimeizhibo.activity.my.setting.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView

/**
 * Defines the logout and error callbacks. The presenter is typed to SettingConfirmView.
 */
object SettingConfirmContract {

    interface SettingConfirmView : BaseView {
        fun showLoggedOut(msg: String)

        fun showError(msg: String)
    }

    abstract class SettingConfirmPresenter : BasePresenter<SettingConfirmView>() {
        abstract fun logout()
    }
}
