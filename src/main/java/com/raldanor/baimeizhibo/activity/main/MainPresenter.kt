/*
 * Runs the main screen's version check and its three logins (QQ, WeChat, phone with password)
 * against ApiService. Each call builds an application/json request body, subscribes on the io
 * scheduler, delivers on the Android main thread, and registers the subscription through
 * addDisposable. A successful login writes the user id to UserSession and AppConfig and the token
 * and login flag to App, then posts MessageEvent(10001). Only an update result reaches the view;
 * login outcomes travel through that event, and errors are only logged.
 */
package com.raldanor.baimeizhibo.activity.main

import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MessageEvent
import com.raldanor.baimeizhibo.bean.UpdateBean
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class MainPresenter
(private val api: ApiService) : MainContract.MainBasePresenter() {

    // Sends an empty JSON object as the body. The result goes to handleUpdate on the main thread.
    // A network or parse error goes to showError, which falls back to toString() when the
    // throwable has no message.
    fun checkUpdate() {
        val json = "{}"
        val type = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(type, json)
        addDisposable(api
                .getVersion(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateBeanBaseBean ->
                    handleUpdate(updateBeanBaseBean)
                }, { throwable -> showError(throwable.message ?: throwable.toString()) }))
    }

    private fun handleUpdate(result: BaseBean<UpdateBean>) {
        // A response whose success flag is false is dropped without logging, and so is a
        // successful one when no view is attached.
        if (result.success) {
            if (view != null) {
                view!!.showUpdate(result.data)
            }
        }
    }

    /**
     * 以 JSON 请求体登录
     * @param data
     */
    fun loginByQq(data: String) {
        // data is sent unchanged and is not parsed here, so the caller must already have built the
        // JSON body.
        var type: MediaType? = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(type, data)

        addDisposable(api
                .loginByQq(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userBeanBaseBean ->handleQqLogin(userBeanBaseBean) }
                        , { throwable -> showError(throwable.message ?: throwable.toString()) }))
    }

    // Same request flow as loginByQq against the WeChat endpoint; both stream errors and failed
    // responses end in showError.
    fun loginByWeChat(data: String) {
        var type: MediaType? = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(type, data)

        addDisposable(api
                .loginByWeChat(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userBeanBaseBean -> handleWeChatLogin(userBeanBaseBean) }
                        , { throwable -> showError(throwable.message ?: throwable.toString()) }))

    }

    // Stores the user id, keeps the token in App.token, and posts event 10001 last, so listeners
    // see the stored values.
    private fun handleWeChatLogin(result: BaseBean<UserBean>) {
        if (result.success) {
            UserSession.saveUserId(result.data.userid)
            App.token = result.data.token
            App.hasLoggedIn = true
            AppConfig.userId = result.data.userid
            EventBus.getDefault().post(MessageEvent(10001))
        } else {
            // Only logs; the view is not told that the login failed.
            showError(result.msg)
        }
    }


    // Same success steps as handleWeChatLogin; a failure message is only logged.
    private fun handleQqLogin(result: BaseBean<UserBean>) {
        if (result.success) {
            UserSession.saveUserId(result.data.userid)
            App.token = result.data.token
            App.hasLoggedIn = true
            AppConfig.userId = result.data.userid
            EventBus.getDefault().post(MessageEvent(10001))
        } else {
            showError(result.msg)
        }
    }


    fun loginByPassword(phone: String, password: String) {
        // JSONObject escapes the values, so a password with quotes or backslashes still yields
        // valid JSON.
        val json = JSONObject()
        try {
            json.put("phone", phone)
            json.put("password", password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var type: MediaType? = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(type, json.toString())
        addDisposable(api
                .login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userBeanBaseBean -> handlePasswordLogin(userBeanBaseBean) }
                        , { throwable -> showError(throwable.message ?: throwable.toString()) }))

    }

    // Same success steps as the other two login handlers, so every login route leaves UserSession,
    // App and AppConfig in the same state before event 10001 is posted.
    private fun handlePasswordLogin(result: BaseBean<UserBean>) {
        if (result.success) {
            UserSession.saveUserId(result.data.userid)
            App.token = result.data.token
            App.hasLoggedIn = true
            AppConfig.userId = result.data.userid
            EventBus.getDefault().post(MessageEvent(10001))
        } else {
            showError(result.msg)
        }
    }


    // Shared failure sink for every request in this presenter; it only logs and never calls the
    // view.
    private fun showError(msg: String) {

        Chrisl.log("onFailed == $msg")

    }

}
