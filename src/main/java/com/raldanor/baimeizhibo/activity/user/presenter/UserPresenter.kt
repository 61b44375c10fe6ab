/*
 * Sends user requests (follow or unfollow, share info, report and profile details) and routes each
 * reply to the screen. Every public method builds a JSON object and wraps it as a UTF-8 JSON
 * request body. It then calls the matching ApiService endpoint, subscribes on the io scheduler and
 * observes on the Android main thread. Each subscription is registered through addDisposable. A
 * reply whose success flag is true goes to a view callback, while a false flag or a thrown error
 * both end in handleError. All callbacks use view?, so nothing is delivered while no view is
 * attached.
 */
package com.raldanor.baimeizhibo.activity.user.presenter

import com.raldanor.baimeizhibo.activity.user.contract.UserContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.bean.MyShareBean
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class UserPresenter(private val api: ApiService) : UserContract.UserPresenterBase() {
    // 取消一个关注，关注一个主播
    fun focusUser(focusid: String, userid: String, type: String) {
        // The three strings are sent exactly as given, with no checks made here.
        val json = JSONObject()
        try {
            json.put("focusid", focusid)
            json.put("userid", userid)
            json.put("type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(jsonType, json.toString())
        val disposable = api.doAttention(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleFocusResult(it)
                }, {
                    // A throwable without a message is reported by its name.
                    handleError(it.message ?: it.toString())
                }
            )
        // The returned Disposable is kept through the base class; without this call the
        // subscription would not be tracked by the presenter.
        addDisposable(disposable)
    }

    private fun handleFocusResult(bean: BaseBean<Any>) {
        if (bean.success) {

            // The whole bean is passed on, so the view decides what a successful follow or
            // unfollow changes.
            view?.onFocusResult(bean)

        } else {
            // A non-success reply is shown through the same path as a network error, using the
            // server's msg text.
            handleError(bean.msg)
        }
    }

    fun loadShareInfo(userid: String) {
        val json = JSONObject()
        try {
            json.put("userid", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(jsonType, json.toString())
        val disposable = api.shareUserCenter(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleShareResult(it)
                }, {
                    handleError(it.message ?: it.toString())
                }
            )
        addDisposable(disposable)
    }

    private fun handleShareResult(bean: BaseBean<MyShareBean>) {
        if (bean.success) {

            view?.onShareInfoLoaded(bean)

        } else {
            handleError(bean.msg)
        }
    }

    fun reportUser(reportid: String, type: String) {
        val json = JSONObject()
        try {
            json.put("reportid", reportid)
            json.put("type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(jsonType, json.toString())
        val disposable = api.reportUser(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleReportResult(it)
                }, {
                    handleError(it.message ?: it.toString())
                }
            )
        addDisposable(disposable)
    }

    private fun handleReportResult(bean: BaseBean<Any>) {
        if (bean.success) {

            // Unlike the other success paths, a report passes only the server's msg to the view as
            // a message; the bean itself is not handed on.
            view?.showMessage(bean.msg)

        } else {
            handleError(bean.msg)
        }
    }

    fun loadUserInfo(userid: String) {
        val json = JSONObject()
        try {
            // The profile request names the target user under touserid rather than userid, and it
            // always asks for page 1.
            json.put("touserid", userid)
            json.put("page", "1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(jsonType, json.toString())
        val disposable = api.getUserDetail(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleUserInfoResult(it)
                }, {
                    handleError(it.message ?: it.toString())
                }
            )
        addDisposable(disposable)


    }

    private fun handleUserInfoResult(bean: BaseBean<MyBean>) {
        if (bean.success) {

            view?.onUserInfoLoaded(bean)

        } else {
            handleError(bean.msg)
        }
    }

    /**
     * Every failure path ends here: the view gets the raw text, and the log line gets the same
     * text prefixed with "onFailed == ".
     */
    private fun handleError(message: String) {
        view?.showError(message)
        Chrisl.log("onFailed == " + message)
    }
}
