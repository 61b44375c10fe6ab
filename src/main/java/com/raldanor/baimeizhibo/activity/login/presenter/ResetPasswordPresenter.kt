/*
 * Sends a password reset for a phone number and reports the outcome to the attached view.
 * resetPassword builds a JSON body, runs the request on the io scheduler and delivers the reply on
 * the main thread. handleResetResult splits server replies by their success flag. Refused replies
 * and transport errors both end in handleError.
 */
package com.raldanor.baimeizhibo.activity.login.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.activity.login.contract.RegisterContract
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class ResetPasswordPresenter(private val api: ApiService) : RegisterContract.RegisterBasePresenter() {

    /**
     * repassword is sent as given; nothing here compares it with password.
     */
    fun resetPassword(phone: String, password: String, repassword: String) {
        val json = JSONObject()
        try {
            json.put("phone", phone)
            json.put("password", password)
            json.put("repassword", repassword)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString())

        // Errors without a message reach the view by their name.
        addDisposable(api.correctFindPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleResetResult(it) },
                        { handleError(it.message ?: it.toString()) }))
    }

    /**
     * A reply with success true passes its msg to onRegisterSuccess; any other reply is handled
     * like a network failure.
     */
    private fun handleResetResult(bean: BaseBean<Any>) {
        if (bean.success) {
            view?.onRegisterSuccess(bean.msg)
        } else {
            handleError(bean.msg)
        }
    }

    /**
     * Server and transport failures both end here, so the view gets one callback for either.
     */
    private fun handleError(message: String) {
        view?.onRegisterError(message)
        Chrisl.log("onFailed == $message")
    }
}
