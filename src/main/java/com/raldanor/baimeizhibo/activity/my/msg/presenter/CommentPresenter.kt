/*
 * Loads pages of comment messages for the current screen, sending only a page number, unlike the
 * at and reply requests. Both public calls post the same JSON body to getCommentMessages on the IO
 * scheduler and observe it on the main thread; they differ only in which handler runs, so one
 * fills the list and the other appends. Failures of either kind are shown through showMessage,
 * since this view has no showError.
 */
package com.raldanor.baimeizhibo.activity.my.msg.presenter

import com.raldanor.baimeizhibo.activity.my.msg.contract.CommentContract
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

class CommentPresenter(private val api: ApiService) : CommentContract.Presenter(){

    //获取评论
    fun loadComments(page:Int){

        // loadComments(1) posts a body holding only page 1; the response replaces the list through
        // showCommentRefresh.
        val json = JSONObject()
        try {
            json.put("page",page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString())

        addDisposable(api.getCommentMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { handleRefreshResult(it) },Consumer<Throwable> {
                    // A throwable without a message is reported by its name.
                    handleError(it.message ?: it.toString())
                })
        )

    }

    /**
     * The caller supplies the next page, e.g. 3 after pages 1 and 2 have loaded, because this
     * presenter stores no paging state.
     */
    fun loadMoreComments(page:Int){
        val json = JSONObject()
        try {
            json.put("page",page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json.toString())

        addDisposable(api.getCommentMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { handleLoadMoreResult(it) },Consumer<Throwable> {
                    handleError(it.message ?: it.toString())
                })
        )
    }

    /**
     * Only a true success flag lets bean.data reach the view; otherwise the server's msg is
     * reported as an error.
     */
    private fun handleRefreshResult(bean: BaseBean<MyMsgCommentBean>) {
        if (bean.success){
            view?.showCommentRefresh(bean.data)
        }else{
            handleError(bean.msg)
        }
    }

    private fun handleLoadMoreResult(bean: BaseBean<MyMsgCommentBean>) {
        if (bean.success){
            view?.showCommentLoadMore(bean.data)
        }else{
            handleError(bean.msg)
        }
    }

    /**
     * Errors reuse showMessage, so the view cannot tell them from ordinary notices, and each is
     * also logged with an onFailed prefix.
     */
    private fun handleError(msg: String){
        view?.showMessage(msg)
        Chrisl.log("onFailed == $msg")
    }

}
