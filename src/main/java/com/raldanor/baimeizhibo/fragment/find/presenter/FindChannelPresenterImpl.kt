/*
 * Requests one page of discovery channels and hands the result to the attached view. loadChannels
 * posts a JSON body with the page number, runs the call on the io scheduler, delivers on the main
 * thread and passes the subscription to addDisposable. handleChannels forwards data only when the
 * reply's success flag is set; otherwise the reply's msg, like any thrown error, goes through
 * handleError to the view and the log.
 */
package com.raldanor.baimeizhibo.fragment.find.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.FindChannelBean
import com.raldanor.baimeizhibo.fragment.find.contract.FindChannelContract
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class FindChannelPresenterImpl(private val api: ApiService) : FindChannelContract.FindChannelAbstractPresenter() {


    /**
     * 发现页-频道
     */
    fun loadChannels(page: Int) {

        // A JSONException from put is only printed, so the request is still sent.
        val obj = JSONObject()
        try {
            obj.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString())
        // Body is JSON such as {"page":1}. A throwable without a message is reported by its name.
        val disposable = api.getChannels(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { list -> handleChannels(list) },
                        { throwable -> handleError(throwable.message ?: throwable.toString()) }
                )

        addDisposable(disposable)
    }

    private fun handleChannels(bean: BaseBean<FindChannelBean>) {
        if (bean.success) {
            view?.showChannels(bean.data)
        } else {
            handleError(bean.msg)
        }
    }

    /**
     * After detachView, view is null and the error is only logged.
     */
    private fun handleError(errorMsg: String) {
        view?.showError(errorMsg)
        Chrisl.log("onFailed == $errorMsg")
    }
}
