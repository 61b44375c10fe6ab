/*
 * Sends the phone-binding and verification-code requests and passes each reply to the view. Both
 * requests follow the same path: build a JSONObject, wrap it as a UTF-8 JSON RequestBody, run the
 * call on the IO scheduler, and register the subscription with addDisposable. A reply whose
 * success flag is false ends in handleError, and so does a transport error.
 */
package com.raldanor.baimeizhibo.activity.my.setting.account

import com.raldanor.baimeizhibo.activity.my.setting.contract.SettingInputContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * 绑定手机号
 */
class BindPhonePresenter(private val api: ApiService) : SettingInputContract.SettingInputPresenter(){

    override fun bindPhone(phone: String, token: String){
        val json = JSONObject()
        try {
            json.put("token", token)
            json.put("phone", phone)
        } catch (e: JSONException) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were added before it.
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        // The result is observed on the main thread because the handlers call the view. Errors
        // without a message are reported by their name.
        addDisposable(this.api.bindPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({loginBean -> this.handleBindPhoneResult(loginBean)}, {e -> handleError(e.message ?: e.toString())}))
    }

    /**
     * The success flag picks the path. True shows msg as a confirmation and false passes msg to
     * handleError, so the server's message reaches the user either way.
     */
    private fun handleBindPhoneResult(loginBean: BaseBean<Any>) {
        if (loginBean.success){
            view?.showPhoneBound(loginBean.msg)
        } else {
            handleError(loginBean.msg)
        }
    }

    /**
     * The body holds only the phone key. The reply goes through the same scheduling and error
     * mapping as in bindPhone.
     */
    override fun sendCode(phone: String){
        val json = JSONObject()
        try {
            json.put("phone", phone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        addDisposable(this.api.sendBindSms(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({loginBean -> this.handleSendCodeResult(loginBean)}, {e -> handleError(e.message ?: e.toString())}))
    }

    private fun handleSendCodeResult(loginBean: BaseBean<Any>) {
        if (loginBean.success){
            view?.showCodeSent(loginBean.msg)
        } else {
            handleError(loginBean.msg)
        }
    }

    /**
     * 异常处理
     */
    private fun handleError(msg: String){
        // Server failures and transport error messages both end here, shown through
        // showError and logged.
        view?.showError(msg)
        Chrisl.e("onFailed == $msg")
    }
}
