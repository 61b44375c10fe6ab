/*
 * Fetches pages of FollowAboutBean data over the network and hands them to the bound view. Both
 * load methods build the same JSON body from page and userid, post it through getFollowMall, run
 * the request on the IO scheduler and deliver on the Android main thread. They differ only in
 * whether success goes to showPage or showNextPage. Replies with success false and thrown errors
 * both end in handleError. Each subscription is registered with addDisposable, and view calls use
 * view?, so nothing is shown when no view is attached.
 */
package com.raldanor.baimeizhibo.fragment.follow.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.FollowAboutBean
import com.raldanor.baimeizhibo.fragment.follow.contract.FollowAboutContract
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class FollowAboutPresenterImpl(private val api: ApiService): FollowAboutContract.FollowAboutPresenter() {
    fun loadPage(page : Int, userid : String) {
        // A JSONException here is only printed, so the request still goes out with whatever fields
        // were put before the failure.
        var reqDataJson = JSONObject()
        try {
            reqDataJson.put("page", page)
            reqDataJson.put("userid", userid)
        } catch (e : JSONException) {
            e.printStackTrace()
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqDataJson.toString())
        addDisposable(api.getFollowMall(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result : BaseBean<FollowAboutBean> ->
                            handlePageResult(result)
                        }, {
                            // A throwable without a message is reported by its name.
                            error: Throwable -> handleError(error.message ?: error.toString())
                        }
                ))
    }

    fun loadNextPage(page : Int, userid : String) {
        var reqDataJson = JSONObject()
        try {
            reqDataJson.put("page", page)
            reqDataJson.put("userid", userid)
        } catch (e : JSONException) {
            e.printStackTrace()
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqDataJson.toString())
        addDisposable(api.getFollowMall(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result : BaseBean<FollowAboutBean> ->
                    handleNextPageResult(result)
                }, {
                            error: Throwable -> handleError(error.message ?: error.toString())
                        }
                ))
    }

    private fun handlePageResult(result : BaseBean<FollowAboutBean>) {
        if (result.success) {
            view?.showPage(result.data)
        } else {
            handleError(result.msg)
        }
    }

    private fun handleNextPageResult(result : BaseBean<FollowAboutBean>) {
        if (result.success) {
            view?.showNextPage(result.data)
        } else {
            handleError(result.msg)
        }
    }

    /**
     * If view is null the message is still logged, so failures are recorded even with no view
     * attached.
     */
    private fun handleError(msg : String) {
        view?.showError(msg)
        Chrisl.log("onFailed == $msg")
    }
}
