/*
 * Turns page requests for two user lists into JSON posts, runs them on the IO scheduler and routes
 * each reply to the matching view callback. The four public loaders differ only in endpoint, id
 * key and which private handler receives the BaseBean. A list's first-page and more loaders send
 * identical bodies, so only the view callback they end at differs. Each handler forwards data on
 * success and otherwise passes the server message to handleError, the single failure path.
 */
package com.raldanor.baimeizhibo.activity.my.follow

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyFollowUserBean
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Every request is registered through addDisposable and observed on the main thread. Results are
 * skipped when view is null.
 */
class MyFollowPresenter(private val api: ApiService) : MyFollowContract.MyFollowPresenterBase() {

    /**
     * Followed requests post "touserid" to getFans, while follows requests post "userid" to
     * getMyFollows. Body example: {"page":2,"touserid":"42"}.
     */
    fun loadFollowedFirstPage(page: Int, userid: String) {
        val json = JSONObject()
        try {
            json.put("page", page)
            json.put("touserid", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The JSON goes out as the raw request body with a UTF-8 JSON media type, not as form
        // fields.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        // A throwable without a message is reported by its name.
        addDisposable(api.getFans(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleFollowedFirstPage(it) }, { e -> handleError(e.message ?: e.toString()) }))
    }

    /**
     * Builds the same body as loadFollowedFirstPage; the reply reaches onFollowedMoreLoaded, so
     * the view can append instead of replace.
     */
    fun loadFollowedMore(page: Int, userid: String) {
        val json = JSONObject()
        try {
            json.put("page", page)
            json.put("touserid", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        addDisposable(api.getFans(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleFollowedMore(it) }, { e -> handleError(e.message ?: e.toString()) }))
    }

    /**
     * First page of the follows list; its reply reaches onFollowsLoaded.
     */
    fun loadFollowsFirstPage(page: Int, userid: String) {
        val json = JSONObject()
        try {
            json.put("page", page)
            json.put("userid", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        addDisposable(api.getMyFollows(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleFollowsFirstPage(it) }, { e -> handleError(e.message ?: e.toString()) }))
    }

    /**
     * Next page of the follows list; its reply reaches onFollowsMoreLoaded.
     */
    fun loadFollowsMore(page: Int, userid: String) {
        val json = JSONObject()
        try {
            json.put("page", page)
            json.put("userid", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        addDisposable(api.getMyFollows(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleFollowsMore(it) }, { e -> handleError(e.message ?: e.toString()) }))
    }

    /**
     * A reply with success false is handled like a network failure: its msg goes through
     * handleError, so the view sees both kinds of failure in onError.
     */
    private fun handleFollowedFirstPage(bean: BaseBean<MyFollowUserBean>) {
        if (bean.success) {
            view?.onFollowedLoaded(bean.data)
        } else {
            handleError(bean.msg)
        }
    }

    private fun handleFollowedMore(bean: BaseBean<MyFollowUserBean>) {
        if (bean.success) {
            view?.onFollowedMoreLoaded(bean.data)
        } else {
            handleError(bean.msg)
        }
    }

    private fun handleFollowsFirstPage(t: BaseBean<MyFollowUserBean>) {
        if (t.success) {
            view?.onFollowsLoaded(t.data)
        } else {
            handleError(t.msg)
        }
    }


    private fun handleFollowsMore(t: BaseBean<MyFollowUserBean>) {
        if (t.success) {
            view?.onFollowsMoreLoaded(t.data)
        } else {
            handleError(t.msg)
        }
    }

    /**
     * The view is told first, then the message is logged, and the log happens even when no view is
     * attached.
     */
    private fun handleError(message: String) {
        view?.onError(message)
        Chrisl.log("onFailed == $message")
    }

}
