package com.raldanor.baimeizhibo.activity.my.setting.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView

/**
 * Defines the code and result callbacks. The presenter is typed to SettingConfirmView.
 */
object SettingConfirmContract {

    interface SettingConfirmView : BaseView {
        fun showCode(code: String)

        fun showResult(result: String)
    }

    abstract class SettingConfirmPresenter : BasePresenter<SettingConfirmView>() {
        abstract fun logout()
    }
}
