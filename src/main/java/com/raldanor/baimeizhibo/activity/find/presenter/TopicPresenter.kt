/*
 * Sends topic-detail and topic-video requests as JSON bodies holding page and topicid, then passes
 * the results to the attached view. Each request runs on the io scheduler, is observed on the
 * Android main thread, and is registered through addDisposable. Both a reply with success false
 * and a transport error end in showError.
 */
package com.raldanor.baimeizhibo.activity.find.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.activity.find.contract.FindTopicContract
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.FindTopicBean
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * 话题详情页面的 Presenter 实现
 */
class TopicPresenter(
    private val api: ApiService
) : FindTopicContract.Presenter() {
    
    /**
     * 加载话题详情
     */
    fun loadTopic(page: Int, topicid: String) {
        // Builds {"page": page, "topicid": topicid}. A JSONException is only printed, so the
        // request is still sent with whatever keys were put.
        val data = JSONObject()
        try {
            data.put("page", page)
            data.put("topicid", topicid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())
        
        // A transport error without a message is reported by its name.
        addDisposable(
            api.getTopicInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleTopicResult(response) },
                    { error -> 
                        showError(error.message ?: error.toString())
                    }
                )
        )
    }
    
    /**
     * 加载话题视频列表
     */
    fun loadTopicVideos(page: Int, topicid: String) {
        // Same payload as loadTopic. Only the endpoint and the view callback reached differ.
        val data = JSONObject()
        try {
            data.put("page", page)
            data.put("topicid", topicid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())
        
        addDisposable(
            api.getTopicVideo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleTopicVideosResult(response) },
                    { error -> showError(error.message ?: error.toString()) }
                )
        )
    }
    
    /**
     * The view call is skipped while view is null. A failed reply passes bean.msg to showError
     * instead of data.
     */
    private fun handleTopicResult(bean: BaseBean<FindTopicBean>) {
        if (bean.success) {
            view?.onTopicLoaded(bean.data)
        } else {
            showError(bean.msg)
        }
    }
    
    private fun handleTopicVideosResult(bean: BaseBean<FindTopicBean>) {
        if (bean.success) {
            view?.onTopicVideosLoaded(bean.data)
        } else {
            showError(bean.msg)
        }
    }
    
    /**
     * The log line is written even when no view is attached.
     */
    private fun showError(message: String) {
        view?.onTopicError(message)
        Chrisl.log("onFailed == $message")
    }
}
