/*
 * Manages the QQ and WeChat links for the current account and loads the account details. Each
 * public method builds a JSONObject body, sends it as UTF-8 JSON on the IO scheduler and observes
 * the reply on the main thread. It registers the subscription with addDisposable, and its matching
 * handler shows msg on success or passes msg to handleError. The two bind calls also store the
 * JSON they sent in UserSession under qq_login or wz_login.
 */
package com.raldanor.baimeizhibo.activity.my.setting.account

import com.raldanor.baimeizhibo.activity.my.setting.contract.AccountSettingContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.AccountBean
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class ThirdPartyLoginPresenter(private val api: ApiService) : AccountSettingContract.AccountSettingPresenter(){

    /**
     * Unlinking needs only the account id, so the body has the single key userid.
     */
    override fun unbindQq(userid: String){
        val json = JSONObject()
        try {
            json.put("userid", userid)
        } catch (e: JSONException) {
            // A failed put is only printed, and the request still goes out with the body as built
            // so far.
            e.printStackTrace()
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        // The request runs on the IO scheduler and the result comes back on the main thread,
        // because the handlers call the view. A throwable without a message is reported by its
        // name.
        addDisposable(this.api.unbindQq(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginBean -> this.handleUnbindQqResult(loginBean) }, { e -> handleError(e.message ?: e.toString()) }))
    }

    /**
     * The reply carries a UserBean, but only msg is read here.
     */
    private fun handleUnbindQqResult(loginBean: BaseBean<UserBean>) {
        if (loginBean.success){
            view?.showQqUnbound(loginBean.msg)
        } else {
            handleError(loginBean.msg)
        }
    }


    /**
     * Works like unbindQq against the WeChat endpoint, with the same body shape and the same error
     * path.
     */
    override fun unbindWechat(userid: String){
        val json = JSONObject()
        try {
            json.put("userid", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        addDisposable(this.api.unbindWeChat(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginBean -> this.handleUnbindWechatResult(loginBean) }, { e -> handleError(e.message ?: e.toString()) }))
    }

    private fun handleUnbindWechatResult(loginBean: BaseBean<UserBean>) {
        if (loginBean.success){
            view?.showWechatUnbound(loginBean.msg)
        } else {
            handleError(loginBean.msg)
        }
    }


    /**
     * Links a QQ account by sending its profile fields. The same JSONObject is reused later as the
     * value stored in the session.
     */
    override fun bindQq(uid: String, nickname: String, icon: String, constellation: String, province: String, city: String, gender: String){
        val json = JSONObject()
        try {
            json.put("uid", uid)
            json.put("nickname", nickname)
            // The icon parameter is sent under the key figureurl_qq_2, not under its own name.
            json.put("figureurl_qq_2", icon)
            json.put("constellation", constellation)
            json.put("province", province)
            json.put("city", city)
            json.put("gender", gender)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        addDisposable(this.api.bindQq(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { loginBean ->
                            UserSession.put("qq_login", json.toString())
                            // The store runs on every reply that arrives, before the success flag
                            // is checked, so a reply with success false also writes it. Only a
                            // transport error skips both the store and the handler.
                            this.handleBindQqResult(loginBean)
                        },
                        {e -> handleError(e.message ?: e.toString())}
                ))
    }

    private fun handleBindQqResult(loginBean: BaseBean<UserBean>) {
        if (loginBean.success){
            view?.showQqBound(loginBean.msg)
        } else {
            handleError(loginBean.msg)
        }
    }


    /**
     * All nine parameters go into the body under their own names, and privilege is sent as a
     * single string.
     */
    override fun bindWechat(openid: String, nickname: String, headimgurl: String, country: String, privilege: String, province: String, city: String, sex: String, unionid: String){
        val json = JSONObject()
        try {
            json.put("openid", openid)
            json.put("nickname", nickname)
            json.put("headimgurl", headimgurl)
            json.put("country", country)
            json.put("privilege", privilege)
            json.put("province", province)
            json.put("city", city)
            json.put("sex", sex)
            json.put("unionid", unionid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        addDisposable(this.api.bindWeChat(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { loginBean ->
                            UserSession.put("wz_login", json.toString())
                            // As in bindQq, the JSON that was sent is stored under wz_login on any
                            // reply before the handler runs.
                            this.handleBindWechatResult(loginBean)
                        },
                        {e -> handleError(e.message ?: e.toString())}
                ))
    }

    private fun handleBindWechatResult(loginBean: BaseBean<UserBean>) {
        if (loginBean.success){
            view?.showWechatBound(loginBean.msg)
        } else {
            handleError(loginBean.msg)
        }
    }


    /**
     * The account query needs no fields, so the body is the empty object {}.
     */
    override fun fetchAccount(){
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        addDisposable(this.api.getAccount(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginBean -> this.handleAccountResult(loginBean) }, { e -> handleError(e.message ?: e.toString()) }))
    }

    /**
     * Unlike the other handlers, a success passes the data object to the view rather than msg.
     */
    private fun handleAccountResult(loginBean: BaseBean<AccountBean>) {
        if (loginBean.success){
            view?.showAccount(loginBean.data)
        } else {
            handleError(loginBean.msg)
        }
    }


    /**
     * Messages from both server-reported failures and transport errors land here. They are shown
     * through showError and logged.
     */
    private fun handleError(msg: String){
        // The view call is skipped when no view is attached, but the log entry is written either
        // way.
        view?.showError(msg)
        Chrisl.e("onFailed == $msg")
    }
}
