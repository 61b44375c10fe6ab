/*
 * Turns each login method's inputs into a JSON request body, sends it through ApiService on an IO
 * thread and hands the reply back on the Android main thread. Each reply is routed by its success
 * flag. True goes to the matching success callback on the view, while false and any stream error
 * both go through handleError, which shows the message and logs it. Every subscription is passed
 * to addDisposable. The view is reached through a nullable reference, so a reply that arrives with
 * no view attached is only logged.
 */
package com.raldanor.baimeizhibo.fragment.login.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.fragment.login.contract.LoginContract
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * 登录逻辑的presenter
 */
class LoginPresenter constructor(private val api: ApiService) : LoginContract.LoginBasePresenter() {
    /**
     * Each argument goes into the body as a string under its own name, privilege included, and no
     * argument is checked for being empty.
     */
    fun loginByWechat(openid: String,
                      nickname: String,
                      headimgurl: String,
                      country: String,
                      privilege: String,
                      province: String,
                      city: String,
                      sex: String,
                      unionid: String) {

        val jsonObject = JSONObject()

        try {
            jsonObject.put("openid", openid)
            jsonObject.put("nickname", nickname)
            jsonObject.put("headimgurl", headimgurl)
            jsonObject.put("country", country)
            jsonObject.put("privilege", privilege)
            jsonObject.put("province", province)
            jsonObject.put("city", city )
            jsonObject.put("sex", sex)
            jsonObject.put("unionid", unionid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The body is built even if a put above failed, so it would then hold only the fields
        // added before the failure.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        addDisposable(api.loginByWeChat(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The request JSON is saved under "wz_login", not the server reply. This
                    // happens before the success flag is checked, so a refused login still stores
                    // it.
                    UserSession.put("wz_login", jsonObject.toString())
                    handleWechatResult(it)
                }, {
                    // A throwable without a message is reported by its name.
                    handleError(it.message ?: it.toString())
                }))
    }

    /**
     * The icon argument is sent under the key figureurl_qq_2, and the other arguments keep their
     * own names as keys.
     */
    fun loginByQq(uid: String,
                  nickname: String,
                  icon: String,
                  constellation: String,
                  province: String,
                  city: String,
                  gender: String){

        val jsonObject = JSONObject()

        try {
            jsonObject.put("uid", uid)
            jsonObject.put("nickname", nickname)
            jsonObject.put("figureurl_qq_2", icon)
            jsonObject.put("constellation", constellation)
            jsonObject.put("province", province)
            jsonObject.put("city", city)
            jsonObject.put("gender", gender)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        addDisposable(api.loginByQq(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // As with WeChat, the QQ request JSON is stored under "qq_login" whatever the
                    // reply's success flag says.
                    UserSession.put("qq_login", jsonObject.toString())
                    handleQqResult(it)
                }, {
                    handleError(it.message ?: it.toString())
                }))
    }

    /**
     * A server-side refusal arrives as a normal reply, so success false has to be turned into a
     * failure here, carrying the server's msg.
     */
    private fun handleQqResult(bean: BaseBean<UserBean>) {
        if (bean.success) {
            view?.onQqLoginSuccess(bean)
        } else {
            handleError(bean.msg)
        }
    }

    private fun handleWechatResult(bean: BaseBean<UserBean>){
        if (bean.success){
            view?.onWechatLoginSuccess(bean)
        } else {
            handleError(bean.msg)
        }
    }

    /**
     * Phone login stores nothing in UserSession and only forwards the reply.
     */
    fun loginByPhone(phone: String, password: String) {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("phone", phone)
            jsonObject.put("password", password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        addDisposable(api.login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handlePhoneResult(it)
                }, {
                    handleError(it.message ?: it.toString())
                }))
    }

    private fun handlePhoneResult(bean: BaseBean<UserBean>) {
        if (bean.success) {
            view?.onPhoneLoginSuccess(bean)
        } else {
            handleError(bean.msg)
        }
    }

    /**
     * Refused replies and thrown errors both end here, so the view sees a single kind of failure.
     */
    private fun handleError(msg: String) {
        view?.onFailure(msg)
        Chrisl.log("onFailed == $msg")
    }
}
