/*
 * Loads a user's works page by page and passes each reply to the attached view. loadWorks and
 * loadMoreWorks post the same JSON body to the same getUserMoreWorks call on the io scheduler and
 * observe on the main thread. They differ only in the success callback, showWorks or
 * showMoreWorks. Refused replies and thrown errors both end in showError.
 */
package com.raldanor.baimeizhibo.fragment.user.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.fragment.user.contract.UserContract
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class UserWorksPresenter(private val api: ApiService) : UserContract.Presenter() {

    /**
     * Values go to the server as JSON strings, even page. A JSONException is only printed, so the
     * body is still sent.
     */
    fun loadWorks(type: String, userid: String, page: String) {
        // A fresh object per call, so values from an earlier load never leak into this body.
        var json: JSONObject = JSONObject()
        try {
            json.put("type", type)
            json.put("touserid", userid)
            json.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The charset is declared so the server decodes the JSON body as UTF-8.
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, json.toString())

        addDisposable(
                api.getUserMoreWorks(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { bean -> handleWorksResult(bean) },
                            { e -> showError(e.message ?: e.toString()) }
                    )
        )
    }

    /**
     * 提供作品列表
     */
    private fun handleWorksResult(bean: BaseBean<MyBean>) {
        // A response with success false goes to the view as an error carrying msg.
        if (bean.success) {
            view?.showWorks(bean)
        } else {
            showError(bean.msg)
        }
    }

    /**
     * Builds exactly the body loadWorks builds; a caller asking for page 2 passes "2" here, and
     * the reply reaches showMoreWorks instead of showWorks.
     */
    fun loadMoreWorks(type: String, userid: String, page: String) {
        var json: JSONObject = JSONObject()
        try {
            json.put("type", type)
            json.put("touserid", userid)
            json.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, json.toString())

        addDisposable(
                api.getUserMoreWorks(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { bean -> handleMoreWorksResult(bean) },
                            { e -> showError(e.message ?: e.toString()) }
                    )
        )
    }


    /**
     * 提供更多作品
     */
    private fun handleMoreWorksResult(bean: BaseBean<MyBean>) {
        // Same split as handleWorksResult: success true hands the whole bean, not only its data,
        // to the view.
        if (bean.success) {
            view?.showMoreWorks(bean)
        } else {
            showError(bean.msg)
        }
    }


    /**
     * Each error goes to the view, if one is attached, and is logged even when none is.
     */
    private fun showError(s: String) {
        view?.showError(s)
        Chrisl.log("onFailed == $s")
    }

}
