/*
 * Sends a logout request and reports the reply to the view. Success is shown through
 * showLoggedOut. A false success flag or a transport error goes through handleError, which calls
 * showError and writes a log entry. The subscription is registered with addDisposable.
 */
package com.raldanor.baimeizhibo.activity.my.setting.account

import com.raldanor.baimeizhibo.activity.my.setting.contract.SettingConfirmContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class LogoutPresenter(private val api: ApiService) : SettingConfirmContract.SettingConfirmPresenter(){

    override fun logout(){
        // The endpoint takes no fields, so the body is the literal empty object {}.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        // Errors reach handleError on the main thread, by their name when they have no message.
        addDisposable(this.api.logout(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginBean -> this.handleLogoutResult(loginBean) }, { e -> handleError(e.message ?: e.toString()) }))
    }

    /**
     * Success shows msg through showLoggedOut. Failure goes through handleError to showError.
     */
    private fun handleLogoutResult(loginBean: BaseBean<Any>) {
        if (loginBean.success){
            view?.showLoggedOut(loginBean.msg)
        } else {
            handleError(loginBean.msg)
        }
    }


    /**
     * Both failure paths end here. The view call is skipped when no view is attached, but the log
     * entry is still written.
     */
    private fun handleError(msg: String){
        view?.showError(msg)
        Chrisl.e("onFailed == $msg")
    }
}
