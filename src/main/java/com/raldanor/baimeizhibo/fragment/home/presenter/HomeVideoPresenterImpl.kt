/*
 * Sends the home video screen's requests to the server and routes each reply to the bound view.
 * Each public method builds a JSON body from its arguments and calls one ApiService endpoint on
 * the io scheduler. It handles the result on the Android main thread and hands the subscription to
 * addDisposable. A reply is a BaseBean whose success flag picks between a data callback and an
 * error callback. Every view call is a safe call, so with no view attached a reply reaches at most
 * the log.
 */
package com.raldanor.baimeizhibo.fragment.home.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.FirstVideoAboutBean
import com.raldanor.baimeizhibo.bean.HomeVideoBean
import com.raldanor.baimeizhibo.bean.MyShareBean
import com.raldanor.baimeizhibo.fragment.home.contract.HomeVideoContract
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class HomeVideoPresenterImpl(private val apiServer: ApiService) : HomeVideoContract.HomeVideoBasePresenter() {

    /**
     * Requests share data for one video on behalf of a user; coverurl is not sent, only carried
     * through to showShareList with the reply's data.
     */
    fun loadShareList(userId: String, videoId: String, coverurl: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("userid", userId)
            jsonObject.put("videoid", videoId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The body is built even if a put threw, so the request then carries only the keys set
        // before the failure.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        // A failure goes to onLoadFailed, by its name when it has no message.
        val disposable = apiServer.shareVideo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {   model ->
                            onShareLoaded(model, coverurl)
                        },
                        {   error ->
                            onLoadFailed(error.message ?: error.toString())
                        }
                )
        addDisposable(disposable)
    }

    /**
     * A failed reply shows the server's msg through showError, not showLoadFailed, so share
     * refusals and network errors reach different view callbacks.
     */
    private fun onShareLoaded(model: BaseBean<MyShareBean>, shareImgUrl: String) {
        if (model.success) {
            view?.showShareList(model.data, shareImgUrl)
        } else {
            view?.showError(model.msg)
        }

    }

    /**
     * The same id is sent as the request key and passed back to showVideoDetail, so the view knows
     * which video the detail belongs to.
     */
    fun loadVideoDetail(id: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("id", id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        val disposable = apiServer.getHomeVideoInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { model ->
                            onVideoDetailLoaded(model, id)
                        },
                        { error ->
                            onLoadFailed(error.message ?: error.toString())
                        }
                )
        addDisposable(disposable)
    }

    /**
     * As with sharing, an unsuccessful reply goes to showError and is not logged.
     */
    private fun onVideoDetailLoaded(model: BaseBean<HomeVideoBean>, videoId: String) {
        if (model.success) {
            view?.showVideoDetail(model.data, videoId)
        } else {
            view?.showError(model.msg)
        }

    }

    /**
     * Sends a follow change with focusid, userid and type exactly as given; no value is checked
     * here.
     */
    fun updateAttention(focusid: String, userid: String, type: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("focusid", focusid)
            jsonObject.put("userid", userid)
            jsonObject.put("type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        val disposable = apiServer.doAttention(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {   model ->
                            onAttentionResult(model)
                        },
                        {   error ->
                            onAttentionFailed(error.message ?: error.toString())
                        }
                )
        addDisposable(disposable)
    }

    // Either way the server's message is shown to the user
    private fun onAttentionResult(model: BaseBean<Any>) {
        if (model.success) {
            view?.showError(model.msg)
        } else {
            view?.showError(model.msg)
        }
    }

    /**
     * Network failures of a follow request use showAttentionFailed rather than showLoadFailed and
     * are logged with their own prefix.
     */
    private fun onAttentionFailed(error: String) {
        view?.showAttentionFailed(error)
        Chrisl.log("upAttentionFaild == $error")
    }

    /**
     * Sends the same page body to the same getHomeMall endpoint as loadMoreVideos; only the view
     * callback differs, so the caller picks the first-page or more-pages path by which method it
     * calls. Example: loadFirstVideos(1) sends {"page":1}.
     */
    fun loadFirstVideos(index: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("page", index)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        val disposable = apiServer.getHomeMall(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {   model ->
                            onFirstVideosLoaded(model)
                        },
                        { error ->
                            onLoadFailed(error.message ?: error.toString())
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Example: loadMoreVideos(3) sends {"page":3} and the list arrives in showMoreVideos.
     */
    fun loadMoreVideos(index: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("page", index)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        val disposable = apiServer.getHomeMall(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { model ->
                            onMoreVideosLoaded(model)
                        },
                        { error ->
                            onLoadFailed(error.message ?: error.toString())
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Unlike the detail and share handlers, an unsuccessful list reply goes to onLoadFailed. The
     * view gets it on the same path as a network error, and it is logged too.
     */
    private fun onFirstVideosLoaded(model: BaseBean<FirstVideoAboutBean>) {
        if (model.success) {
            view?.showFirstVideos(model.data)
        } else {
           onLoadFailed(model.msg)
        }
    }

    private fun onMoreVideosLoaded(model: BaseBean<FirstVideoAboutBean>) {
        if (model.success) {
            view?.showMoreVideos(model.data)
        } else {
            onLoadFailed(model.msg)
        }
    }

    /**
     * Common sink for transport failures of share, detail and list requests and for unsuccessful
     * list replies: it informs the view, then logs the message.
     */
    private fun onLoadFailed(error: String) {
        view?.showLoadFailed(error)
        Chrisl.log("onFailed == $error")
    }

}
