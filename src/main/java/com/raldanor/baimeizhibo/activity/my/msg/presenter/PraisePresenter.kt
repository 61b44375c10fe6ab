/*
 * Loads pages of praise messages by posting a page number to getPraiseMessages. Each call runs on
 * the IO scheduler and is observed on the main thread, so the view callbacks run on the UI thread.
 * loadPraises and loadMorePraises build identical bodies and differ only in whether the data
 * reaches showPraiseRefresh or showPraiseLoadMore. Any failure ends in showError.
 */
package com.raldanor.baimeizhibo.activity.my.msg.presenter

import com.raldanor.baimeizhibo.activity.my.msg.contract.PraiseContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyMsgPraiseBean
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class PraisePresenter(private val api: ApiService) : PraiseContract.Presenter(){

    /**
     * loadPraises(1) posts a body holding page 1; a successful response replaces the list.
     */
    fun loadPraises(page:Int){
        val json = JSONObject()
        try {
            json.put("page",page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString())

        addDisposable(api.getPraiseMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { handleRefreshResult(it) },Consumer<Throwable> {
                    // A throwable without a message is reported by its name.
                    handleError(it.message ?: it.toString())
                })
        )
    }

    /**
     * The same request as loadPraises; the caller passes the page to append, e.g. 2 after the
     * first page.
     */
    fun loadMorePraises(page:Int){
        val json = JSONObject()
        try {
            json.put("page",page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString())

        addDisposable(api.getPraiseMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { handleLoadMoreResult(it) },Consumer<Throwable> {
                    handleError(it.message ?: it.toString())
                })
        )

    }

    /**
     * A false success flag sends the server's msg to handleError instead of the view's data
     * callback.
     */
    private fun handleRefreshResult(bean: BaseBean<MyMsgPraiseBean>) {
        if (bean.success){
            view?.showPraiseRefresh(bean.data)
        }else{
            handleError(bean.msg)
        }
    }

    /**
     * Append path: only successful responses reach showPraiseLoadMore.
     */
    private fun handleLoadMoreResult(bean: BaseBean<MyMsgPraiseBean>) {
        if (bean.success){
            view?.showPraiseLoadMore(bean.data)
        }else{
            handleError(bean.msg)
        }
    }

    /**
     * Shows the error text on the view and logs it with an onFailed prefix.
     */
    private fun handleError(msg: String){
        view?.showError(msg)
        Chrisl.log("onFailed == $msg")
    }

}
