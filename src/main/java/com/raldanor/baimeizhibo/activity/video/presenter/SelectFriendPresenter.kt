/*
 * Sends friend search and friend list requests as JSON bodies and routes each reply to the
 * matching SelectFriendContract.View callback. Search requests carry page and keyword to
 * searchUsers, and list requests carry page and userid to getAttentionUsers. Every request has a
 * first-page and a more-page twin that differ only in the handler that gets the reply, and every
 * subscription goes to addDisposable. The handlers forward the data on success or pass the message
 * to handleError.
 */
package com.raldanor.baimeizhibo.activity.video.presenter

import com.raldanor.baimeizhibo.activity.video.contract.SelectFriendContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.VideoSelectFriendListBean
import com.raldanor.baimeizhibo.bean.VideoSelectFriendSearchListBean
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class SelectFriendPresenter(private val api: ApiService) : SelectFriendContract.Presenter() {

    /**
     * The presenter stores no page or keyword, so each call must carry both. The reply reaches
     * onSearchSelectFriendsLoaded.
     */
    fun searchSelectFriends(page: Int, keyword: String) {
        val obj = JSONObject()
        try {
            obj.put("page", page)
            obj.put("keyword", keyword)
        } catch (e: JSONException) {
            // Neither put can throw for these non-null values. If one did, the trace is printed
            // and the body is sent without the keys that were not set.
            e.printStackTrace()
        }
        // Yields a UTF-8 body such as {"page":1,"keyword":"ann"}.
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, obj.toString())
        // The network call runs on the io scheduler and the handlers run on the main thread. A
        // failure without a message is reported by its name.
        val disposable = api.searchUsers(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleSearchResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * Sends the identical request to searchSelectFriends, and only the reply target differs:
     * onMoreSearchSelectFriendsLoaded. Pass the following page, e.g. 3 after pages 1 and 2.
     */
    fun searchMoreSelectFriends(page: Int, keyword: String) {
        val obj = JSONObject()
        try {
            obj.put("page", page)
            obj.put("keyword", keyword)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, obj.toString())
        val disposable = api.searchUsers(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleMoreSearchResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * Sends page and userid, with no keyword, to getAttentionUsers, and the reply reaches
     * onSelectFriendListLoaded. The userid string is put as given, whether or not it is empty.
     */
    fun loadSelectFriends(page: Int, userid: String) {
        val obj = JSONObject()
        try {
            obj.put("page", page)
            obj.put("userid", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, obj.toString())
        val disposable = api.getAttentionUsers(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleFriendListResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * Uses the same body and endpoint as loadSelectFriends, but the reply goes to
     * onMoreSelectFriendListLoaded.
     */
    fun loadMoreSelectFriends(page: Int, userid: String) {
        val obj = JSONObject()
        try {
            obj.put("page", page)
            obj.put("userid", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, obj.toString())
        val disposable = api.getAttentionUsers(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleMoreFriendListResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * The success flag picks the branch: the data goes to the view, or msg goes to handleError. A
     * null view drops the data silently.
     */
    private fun handleSearchResult(resp: BaseBean<VideoSelectFriendSearchListBean>) {
        if (resp.success) {
            view?.onSearchSelectFriendsLoaded(resp.data)
        } else {
            handleError(resp.msg)
        }
    }

    private fun handleMoreSearchResult(resp: BaseBean<VideoSelectFriendSearchListBean>) {
        if (resp.success) {
            view?.onMoreSearchSelectFriendsLoaded(resp.data)
        } else {
            handleError(resp.msg)
        }
    }

    private fun handleFriendListResult(resp: BaseBean<VideoSelectFriendListBean>) {
        if (resp.success) {
            view?.onSelectFriendListLoaded(resp.data)
        } else {
            handleError(resp.msg)
        }
    }

    private fun handleMoreFriendListResult(resp: BaseBean<VideoSelectFriendListBean>) {
        if (resp.success) {
            view?.onMoreSelectFriendListLoaded(resp.data)
        } else {
            handleError(resp.msg)
        }
    }

    /**
     * Reached from server failures and Rx errors alike. The log line is written even when no view
     * is attached.
     */
    private fun handleError(error: String) {
        view?.onError(error)
        Chrisl.log("onFailed == $error")
    }
}
