/*
 * Deletes videos and fetches pages of works. Each request posts a JSON body through the api, runs
 * the call on the io scheduler and delivers the result on the main thread. Every subscription is
 * handed to addDisposable. Each response handler checks success and either calls the matching view
 * method or sends the server msg to onError. The view is read with a null check, so a result that
 * arrives while no view is attached reaches only the log.
 */
package com.raldanor.baimeizhibo.fragment.my.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.fragment.my.contract.VideoContract
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import okhttp3.MediaType
import okhttp3.RequestBody

class VideoPresenterImpl(private val api: ApiService) :
        VideoContract.VideoPresenter() {

    /**
     * Sends only the video id; a successful BaseBean<MyBean> reply goes to showVideoDeleted.
     */
    fun deleteVideo(videoId: String) {
        val json = JSONObject()
        try {
            json.put("videoid", videoId)
        } catch (e: JSONException) {
            // A JSONException is only printed, and the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace()
        }
        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json.toString()
        )

        // subscribeOn moves the network call off the caller's thread; observeOn makes both the
        // success and error lambdas run on the main thread.
        val d = api.deleteVideo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onVideoDeleted(it) },
                        { onError(it.message ?: it.toString()) })

        addDisposable(d)
    }

    private fun onVideoDeleted(data: BaseBean<MyBean>) {
        if (data.success) {
            view?.showVideoDeleted(data)
        } else {
            onError(data.msg)
        }
    }


    /**
     * Sends the same request as loadVideoPage; only the callback differs, showVideoList instead of
     * showVideoPage.
     */
    fun loadVideoList(type: String, userId: String, page: String) {
        val json = JSONObject()
        try {
            json.put("type", type)
            json.put("userid", userId)
            // The page is passed through as given, with no range or format check.
            json.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString()
        )

        // A throwable without a message is reported by its name.
        val d = api.getMoreWorks(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onVideoList(it) },
                        { onError(it.message ?: it.toString()) })

        addDisposable(d)
    }

    /**
     * An unsuccessful response goes through onError with its msg, so the view never receives the
     * unsuccessful data.
     */
    private fun onVideoList(data: BaseBean<MyBean>) {
        if (data.success) {
            view?.showVideoList(data)
        } else {
            onError(data.msg)
        }
    }

    /**
     * Example: type "1", userId "42", page "2" posts {"type":"1","userid":"42","page":"2"} to
     * getMoreWorks.
     */
    fun loadVideoPage(type: String, userId: String, page: String) {
        val json = JSONObject()
        try {
            json.put("type", type)
            json.put("userid", userId)
            json.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString()
        )

        val d = api.getMoreWorks(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onVideoPage(it) },
                        { onError(it.message ?: it.toString()) })

        addDisposable(d)
    }

    /**
     * Success shows the page in the view; otherwise the msg goes to onError, and the view's page
     * state is left untouched.
     */
    private fun onVideoPage(data: BaseBean<MyBean>) {
        if (data.success) {
            view?.showVideoPage(data)
        } else {
            onError(data.msg)
        }
    }


    /**
     * Notifies the view before logging; when view is null only the log runs.
     */
    private fun onError(s: String) {
        view?.showError(s)
        Chrisl.log("onFailed == $s")
    }


}
