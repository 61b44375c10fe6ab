/*
 * Fetches the user's center data and share data through ApiService and hands each result to the
 * attached MyView. Each loader builds a JSON body holding the user id, runs the call on the io
 * scheduler and delivers the result on the Android main thread. It then passes the subscription to
 * addDisposable. Replies whose success flag is false and stream errors both end in onError.
 */
package com.raldanor.baimeizhibo.fragment.my.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.bean.MyShareBean
import com.raldanor.baimeizhibo.fragment.my.contract.MyContract
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import okhttp3.MediaType
import okhttp3.RequestBody

class MyInfoPresenterImpl(private val api: ApiService) :
        MyContract.MyPresenter() {


    fun loadShareInfo(userId: String) {
        val json = JSONObject()
        try {
            json.put("userid", userId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString()
        )

        // A throwable without a message is reported by its name.
        val d = api.shareUserCenter(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onShareInfo(it) },
                        { onError(it.message ?: it.toString()) })

        // The subscription goes to the base presenter's addDisposable instead of being dropped.
        addDisposable(d)
    }

    /**
     * view is nullable, so a reply that arrives when no view is attached is skipped by ?. instead
     * of throwing.
     */
    private fun onShareInfo(data: BaseBean<MyShareBean>) {
        if (data.success) {
            view?.showShareInfo(data)
        } else {
            onError(data.msg)
        }
    }


    /**
     * Same flow as loadShareInfo, but it also asks for the first page, so the body is {"userid":
     * id, "page": "1"}, with the page sent as a string.
     */
    fun loadMyInfo(userId: String) {
        val json = JSONObject()
        try {
            json.put("userid", userId)
            json.put("page","1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString()
        )

        val d = api.getMyCenter(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onMyInfo(it) },
                        { onError(it.message ?: it.toString()) })

        addDisposable(d)
    }

    private fun onMyInfo(data: BaseBean<MyBean>) {
        if (data.success) {
            view?.showMyInfo(data)
        } else {
            onError(data.msg)
        }
    }


    /**
     * Server-side failures (the reply's msg) and transport errors both come here, so they reach
     * the view and the log in the same way.
     */
    private fun onError(s: String) {
        view?.showError(s)
        Chrisl.log("onFailed == $s")
    }


}
