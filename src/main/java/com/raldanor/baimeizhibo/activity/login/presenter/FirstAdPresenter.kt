/*
 * Fetches the first advert and hands its data to the attached view. loadFirstAd runs the call on
 * the IO scheduler, delivers on the main thread and registers it through addDisposable; a server
 * failure or a request error both end in handleError.
 */
package com.raldanor.baimeizhibo.activity.login.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.activity.login.contract.FirstAdContract
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.FirstAdBean
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Presenter for FirstAd
 */
class FirstAdPresenter(private val api: ApiService) : FirstAdContract.FirstAdBasePresenter() {

    fun loadFirstAd() {
        // The body is an empty JSON object, since the call sends no parameters.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{}")
        addDisposable(api.getAdvertPhoto(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleFirstAdResult(it) },
                        { handleError(it.message ?: it.toString()) }))
    }

    private fun handleFirstAdResult(bean: BaseBean<FirstAdBean>) {
        if (bean.success) {
            view?.onFirstAdLoaded(bean.data)
        } else {
            handleError(bean.msg)
        }
    }

    /**
     * Failures are only logged; the view gets no callback, so it must not wait for one.
     */
    private fun handleError(message: String) {
        Chrisl.log("onFailed == $message")
    }
}
