/*
 * Loads one page of the discovery list and passes it to the attached view. loadList sends the page
 * as JSON, observes on the main thread and registers the subscription with addDisposable.
 * handleList shows data only when success is true and otherwise routes the reply's msg through
 * handleError, which shows it on the view if one is attached and always logs it.
 */
package com.raldanor.baimeizhibo.fragment.find.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.FindListBean
import com.raldanor.baimeizhibo.fragment.find.contract.FindListContract
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class FindListPresenter(private val api: ApiService) : FindListContract.FindListAbstractPresenter() {

    /**
     * 发现页-列表
     */
    fun loadList(page: Int) {

        val obj = JSONObject()
        try {
            obj.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString())
        // Body is JSON such as {"page":3}. A throwable without a message is reported by its name.
        val disposable = api.getFindList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { list -> handleList(list) },
                        { throwable -> handleError(throwable.message ?: throwable.toString()) }
                )

        addDisposable(disposable)
    }

    private fun handleList(bean: BaseBean<FindListBean>) {
        if (bean.success) {
            view?.showList(bean.data)
        } else {
            handleError(bean.msg)
        }
    }

    /**
     * Shared by thrown errors and unsuccessful replies, so the view gets one showError call per
     * failed request.
     */
    private fun handleError(errorMsg: String) {
        view?.showError(errorMsg)
        Chrisl.log("onFailed == $errorMsg")
    }
}
