/*
 * Fetches the user's mention messages and marks messages read by posting JSON bodies through
 * ApiService. Each public call builds a JSONObject, wraps it as an application/json body, runs the
 * request on the IO scheduler and observes it on the Android main thread, where a private handler
 * checks the success flag. Network throwables and unsuccessful responses both end in handleError.
 */
package com.raldanor.baimeizhibo.activity.my.msg.presenter

import com.raldanor.baimeizhibo.activity.my.msg.contract.AtContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyMsgAtBean
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class AtPresenter(private val api: ApiService) : AtContract.Presenter(){

    /**
     * Posts a read-status change; a successful response's msg goes to showMessage as a notice, not
     * to showError.
     */
    fun markRead(readid:String,userid:String,type:String){
        val json = JSONObject()
        // If a put throws, the trace is printed and the request still goes out with whatever keys
        // were already set.
        try {
            json.put("readid",readid)
            json.put("userid",userid)
            json.put("type","3")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString())

        addDisposable(api.changeReadStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { handleReadResult(it) },Consumer<Throwable> {
                    // A throwable without a message is reported by its name.
                    handleError(it.message ?: it.toString())
                })
        )
    }

    private fun handleReadResult(bean: BaseBean<Any>) {
        if (bean.success){
            // view can be null, and then the result is silently discarded.
            view?.showMessage(bean.msg)
        }else{
            handleError(bean.msg)
        }
    }

    //获取@回我的
    fun loadAt(page:Int,userid:String){

        // For example, loadAt(1, "42") posts a body holding page 1 and userid "42", and the
        // response replaces the list through showAtRefresh.
        val json = JSONObject()
        try {
            json.put("page",page)
            json.put("userid",userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString())

        addDisposable(api.getAtMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { handleRefreshResult(it) },Consumer<Throwable> {
                    handleError(it.message ?: it.toString())
                })
        )

    }

    /**
     * Passes bean.data to showAtLoadMore only when success is true; otherwise the server's msg is
     * treated as an error.
     */
    private fun handleLoadMoreResult(bean: BaseBean<MyMsgAtBean>) {
        if (bean.success){
            view?.showAtLoadMore(bean.data)
        }else{
            handleError(bean.msg)
        }
    }

    /**
     * Sends the same request as loadAt; the presenter keeps no page count, so the caller passes
     * the next page, e.g. 2 after page 1.
     */
    fun loadMoreAt(page:Int,userid:String){
        val json = JSONObject()
        try {
            json.put("page",page)
            json.put("userid",userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString())

        addDisposable(api.getAtMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { handleLoadMoreResult(it) },Consumer<Throwable> {
                    handleError(it.message ?: it.toString())
                })
        )

    }

    /**
     * Refresh counterpart of handleLoadMoreResult, delivering data to showAtRefresh.
     */
    private fun handleRefreshResult(bean: BaseBean<MyMsgAtBean>) {
        if (bean.success){
            view?.showAtRefresh(bean.data)
        }else{
            handleError(bean.msg)
        }
    }

    /**
     * Shared sink for failures: shows the text through showError and logs it with an onFailed
     * prefix.
     */
    private fun handleError(msg: String){
        view?.showError(msg)
        Chrisl.log("onFailed == $msg")
    }

}
