/*
 * Drives password recovery by SMS: sendCode posts the phone number, and verifyCode posts the phone
 * plus the entered code together with App.codeSession. Both build a JSON body, run the call on the
 * IO scheduler, deliver on the main thread and register the subscription through addDisposable.
 * Replies with success set go to onCodeSent or onLoginSuccess. Replies without it and request
 * errors both pass through handleError, which reports them to onLoginError and logs them.
 */
package com.raldanor.baimeizhibo.activity.login.presenter

import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.activity.login.contract.LoginCodeContract
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class LoginCodePresenter(private val api: ApiService) : LoginCodeContract.LoginCodeBasePresenter() {
    /**
     * The verification code and phone are sent under the keys verifycode and phone.
     */
    fun verifyCode(phone: String, verifycode: String) {
        val json = JSONObject()
        try {
            json.put("verifycode", verifycode)
            json.put("phone", phone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString())

        // The second argument is the session value held in App, passed alongside the body.
        addDisposable(api.verifyFindPasswordCode(body, App.codeSession)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleLoginResult(it) },
                        { e -> handleError(e.message ?: e.toString()) })
        )
    }



    /**
     * A reply with success set hands the server's msg to onCodeSent.
     */
    fun sendCode(phone:String) {
        val json = JSONObject()
        try {
            json.put("phone", phone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString())

        addDisposable(api.sendFindPasswordSms(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({handleCodeResult(it)}, {
                    // A throwable without a message is reported by its name.
                    handleError(it.message ?: it.toString())
                }))
    }

    /**
     * On success the server's msg becomes the text for the view; any data payload is ignored.
     */
    private fun handleCodeResult(bean: BaseBean<Any>) {
        if(bean.success) {
            view?.onCodeSent(bean.msg)
        }else {
            handleError(bean.msg)
        }
    }

    /**
     * Success here is what ForgetPasswordActivity takes as permission to move to the next step.
     */
    private fun handleLoginResult(bean: BaseBean<Any>) {
        if(bean.success) {
            view?.onLoginSuccess(bean.msg)
        }else {
            handleError(bean.msg)
        }
    }



    /**
     * view is null once detached, so a late reply is only logged.
     */
    private fun handleError(message: String) {
        view?.onLoginError(message)
        Chrisl.log("onFailed == $message")
    }
}
