/*
 * Sends challenge list and challenge search requests as JSON bodies and routes each reply to the
 * matching ChallengeListContract.View callback. Every public method builds its body, subscribes to
 * an ApiService call and passes the subscription to addDisposable. Each method has a first-page
 * and a more-page twin, and the two differ only in which handler receives the reply. The handlers
 * check the success flag, then either pass the data on or send the message to handleError.
 */
package com.raldanor.baimeizhibo.activity.video.presenter

import com.raldanor.baimeizhibo.activity.video.contract.ChallengeListContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.VideoChallengeListBean
import com.raldanor.baimeizhibo.bean.VideoSearchChallengeListBean
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class ChallengeListPresenter(private val api: ApiService) : ChallengeListContract.Presenter() {

    /**
     * Posts page and keyword to searchTopic, and the reply lands in onSearchChallengeListLoaded.
     * The presenter keeps no page or keyword, so the caller passes both on every call.
     */
    fun searchChallenges(page: Int, keyword: String) {
        val obj = JSONObject()
        try {
            obj.put("page", page)
            obj.put("keyword", keyword)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The body is the JSON text, such as {"page":2,"keyword":"dance"}, encoded as UTF-8 as the
        // media type says.
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, obj.toString())
        // The call runs on the io scheduler and the handlers run on the main thread. A failure
        // without a message is reported by its name.
        val disposable = api.searchTopic(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleSearchResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * Sends the same request as searchChallenges, and only the reply target differs:
     * onMoreSearchChallengeListLoaded. Pass the following page, e.g. 2 after searchChallenges(1,
     * keyword).
     */
    fun searchMoreChallenges(page: Int, keyword: String) {
        val obj = JSONObject()
        try {
            obj.put("page", page)
            obj.put("keyword", keyword)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, obj.toString())
        val disposable = api.searchTopic(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleMoreSearchResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * Posts only the page number to getAllTopics, and the reply reaches onChallengeListLoaded.
     */
    fun loadChallenges(page: Int) {
        val obj = JSONObject()
        try {
            obj.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, obj.toString())
        val disposable = api.getAllTopics(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleChallengeResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * Uses the same body and endpoint as loadChallenges, but the reply goes to
     * onMoreChallengeListLoaded.
     */
    fun loadMoreChallenges(page: Int) {
        val obj = JSONObject()
        try {
            obj.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, obj.toString())
        val disposable = api.getAllTopics(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleMoreChallengeResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * The success flag picks the branch: the data goes to the view, or the server's msg is handled
     * like a transport error. If view is null at that point, the data is dropped silently.
     */
    private fun handleSearchResult(resp: BaseBean<VideoSearchChallengeListBean>) {
        if (resp.success) {
            view?.onSearchChallengeListLoaded(resp.data)
        } else {
            handleError(resp.msg)
        }
    }

    private fun handleMoreSearchResult(resp: BaseBean<VideoSearchChallengeListBean>) {
        if (resp.success) {
            view?.onMoreSearchChallengeListLoaded(resp.data)
        } else {
            handleError(resp.msg)
        }
    }

    private fun handleChallengeResult(resp: BaseBean<VideoChallengeListBean>) {
        if (resp.success) {
            view?.onChallengeListLoaded(resp.data)
        } else {
            handleError(resp.msg)
        }
    }

    private fun handleMoreChallengeResult(resp: BaseBean<VideoChallengeListBean>) {
        if (resp.success) {
            view?.onMoreChallengeListLoaded(resp.data)
        } else {
            handleError(resp.msg)
        }
    }

    /**
     * Shared by server failures and Rx errors. The view is told if one is present, and the message
     * is logged either way, so a detached view still leaves a log line.
     */
    private fun handleError(error: String) {
        view?.onError(error)
        Chrisl.log("onFailed == $error")
    }
}
