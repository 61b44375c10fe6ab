/*
 * Fetches one page of a channel's items from the API and sends the reply to the attached view.
 * loadItems and loadMoreItems build the same JSON body and call the same endpoint; they differ
 * only in the handler, so the view can replace its list on a first load and append on later ones.
 * Each subscription runs its network call on the io scheduler and is passed to addDisposable.
 * Every failure, whether a thrown error or a reply with success false, ends in handleError.
 */
package com.raldanor.baimeizhibo.fragment.find.presenter

import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.FindChannelListItemBean
import com.raldanor.baimeizhibo.fragment.find.contract.FindChannelListContract
import com.raldanor.baimeizhibo.utils.log.Chrisl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class FindChannelListPresenter(private val api: ApiService) : FindChannelListContract.FindChannelListAbstractPresenter() {

    /**
     * 频道-列表
     */
    fun loadItems(page: Int, channelId: String) {

        // If a put throws, the stack trace is printed and the request still goes out with whatever
        // fields were added.
        val obj = JSONObject()
        try {
            obj.put("page", page)
            obj.put("channelId", channelId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString())
        // Results are observed on the Android main thread so the view can be touched. A throwable
        // without a message is reported by its name.
        val disposable = api.getChannelList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { list -> handleItems(list) },
                        { throwable -> handleError(throwable.message ?: throwable.toString()) }
                )

        addDisposable(disposable)
    }

    /**
     * 频道-列表  加载更多
     */
    fun loadMoreItems(page: Int, channelId: String) {

        val obj = JSONObject()
        try {
            obj.put("page", page)
            obj.put("channelId", channelId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString())
        // Same endpoint and body as loadItems; only the success handler differs.
        val disposable = api.getChannelList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { list -> handleMoreItems(list) },
                        { throwable -> handleError(throwable.message ?: throwable.toString()) }
                )

        addDisposable(disposable)
    }

    /**
     * A reply with success false is treated as a failure and its msg is shown as the error; data
     * is read only on success.
     */
    private fun handleItems(bean: BaseBean<FindChannelListItemBean>) {
        if (bean.success) {
            view?.showItems(bean.data)
        } else {
            handleError(bean.msg)
        }
    }

    private fun handleMoreItems(bean: BaseBean<FindChannelListItemBean>) {
        if (bean.success) {
            view?.showMoreItems(bean.data)
        } else {
            handleError(bean.msg)
        }
    }

    /**
     * view is null once the view is detached, so only the log line runs then.
     */
    private fun handleError(errorMsg: String) {
        view?.showError(errorMsg)
        Chrisl.log("onFailed == $errorMsg")
    }
}
