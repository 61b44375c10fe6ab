/*
 * Drives the register screen through three steps: sending an SMS code, verifying it, and
 * registering followed by logging in. Each step builds a JSON body, runs the request on an IO
 * thread and delivers the reply on the main thread. There the success flag picks the matching view
 * callback, and anything else goes to handleError. The steps are separate public calls and the
 * presenter keeps no state between them, so the screen decides their order.
 */
package com.raldanor.baimeizhibo.fragment.login.presenter

import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.fragment.login.contract.RegisterContract
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * 注册页面的presenter
 */
class RegisterPresenter constructor(private val api: ApiService) : RegisterContract.RegisterBasePresenter() {
    /**
     * Asks the server to send a code to phone. On success, the server's msg is what the view
     * receives as confirmation.
     */
    fun sendCode(phone: String) {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("phone", phone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        addDisposable(api.sendSms(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleSendCodeResult(it)
                }, {
                    handleError(it.message ?: it.toString())
                }))
    }

    fun verifyCode(verifycode: String, phone: String){
        val jsonObject = JSONObject()

        try {
            jsonObject.put("verifycode", verifycode)
            jsonObject.put("phone", phone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        // Besides the body, the call passes App.codeSession, a value held outside this class.
        addDisposable(api.verifyCode(body, App.codeSession)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleVerifyResult(it)
                }, {
                    handleError(it.message ?: it.toString())
                }))
    }

    /**
     * Two bodies are built up front: the registration one with both password fields, and a login
     * one with just phone and password for the chained request.
     */
    fun register(phone: String, password: String, repassword: String) {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("phone", phone)
            jsonObject.put("password", password)
            jsonObject.put("repassword", repassword)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val loginJson = JSONObject()

        try {
            loginJson.put("phone", phone)
            loginJson.put("password", password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        val loginBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), loginJson.toString())

        // 注册完成后用同一手机号和密码直接登录; a refused registration ends the chain with its msg
        addDisposable(api.register(body)
                .flatMap { if (it.success) api.login(loginBody) else Observable.error<BaseBean<UserBean>>(Throwable(it.msg)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The value here is the login reply, not the register reply, so success means
                    // the account was created and the login was accepted. For example, if
                    // registration succeeds but login replies success false, the login msg is what
                    // reaches onFailure.
                    handleRegisterResult(it)
                }, {
                    handleError(it.message ?: it.toString())
                }))
    }

    /**
     * Code-sending and verifying replies are typed as BaseBean<Any>, so only success and msg are
     * read from them.
     */
    private fun handleSendCodeResult(bean: BaseBean<Any>) {
        if (bean.success) {
            view?.onCodeSent(bean.msg)
        } else {
            handleError(bean.msg)
        }
    }

    private fun handleVerifyResult(bean: BaseBean<Any>) {
        if (bean.success) {
            view?.onVerifySuccess(bean.msg)
        } else {
            handleError(bean.msg)
        }
    }

    private fun handleRegisterResult(bean: BaseBean<UserBean>) {
        if (bean.success) {
            view?.onRegisterSuccess(bean)
        } else {
            handleError(bean.msg)
        }
    }

    /**
     * Refused replies, thrown errors and the refused-registration Throwable from register all end
     * here, with the message shown on the view and logged.
     */
    private fun handleError(msg: String) {
        view?.onFailure(msg)
        Chrisl.log("onFailed == $msg")
    }
}
