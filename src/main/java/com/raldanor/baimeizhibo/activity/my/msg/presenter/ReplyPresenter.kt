/*
 * Loads the user's reply messages by posting the page and userid to getMyMessages, reusing
 * MyMsgCommentBean as the result type. The request runs on the IO scheduler and is observed on the
 * main thread. A successful result goes to showReplyRefresh, and any failure goes to showError.
 * With no load-more path, every call refreshes the list.
 */
package com.raldanor.baimeizhibo.activity.my.msg.presenter

import com.raldanor.baimeizhibo.activity.my.msg.contract.ReplyContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyMsgCommentBean
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class ReplyPresenter(private val api: ApiService) : ReplyContract.Presenter(){

    //获取回复
    fun loadReplies(page:Int,userid:String){

        // loadReplies(2, "42") posts a body holding page 2 and userid "42", yet the result still
        // goes through the refresh callback.
        val json = JSONObject()
        try {
            json.put("page",page)
            json.put("userid",userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString())

        addDisposable(api.getMyMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { handleRefreshResult(it) },Consumer<Throwable> {
                    // A throwable without a message is reported by its name.
                    handleError(it.message ?: it.toString())
                })
        )

    }

    /**
     * Passes bean.data on only when success is true; otherwise the server's msg becomes the error
     * text.
     */
    private fun handleRefreshResult(bean: BaseBean<MyMsgCommentBean>) {
        if (bean.success){
            view?.showReplyRefresh(bean.data)
        }else{
            handleError(bean.msg)
        }
    }

    /**
     * Shows the text through showError and logs it with an onFailed prefix.
     */
    private fun handleError(msg: String){
        view?.showError(msg)
        Chrisl.log("onFailed == $msg")
    }

}
