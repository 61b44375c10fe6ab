/*
 * Publishes a video in two network calls. uploadFile posts the file as multipart data and delivers
 * the resulting VideoUpdate through onVideoUpdated. uploadVideo posts a JSON body built from a
 * VideoUpdate plus title, city, atid and topicid, and reports success through onUploadSucceeded.
 * Both subscriptions go to addDisposable, and failures from either call or from the server end in
 * handleError.
 */
package com.raldanor.baimeizhibo.activity.video.presenter

import com.raldanor.baimeizhibo.activity.video.contract.VideoUpdateContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.VideoUpdate
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class VideoUploadPresenter(private val api: ApiService) : VideoUpdateContract.Presenter() {

    /**
     * Values from update are sent as they are. The "videourl" key is filled from update.viodeurl.
     */
    fun uploadVideo(update: VideoUpdate, title: String, city: String, atid: String, topicid: String) {
        val obj = JSONObject()
        try {
            obj.put("coverurl", update.coverurl)
            obj.put("videourl", update.viodeurl)
            obj.put("title", title)
            obj.put("city", city)
            obj.put("atid", atid)
            obj.put("topicid", topicid)
            obj.put("videosize", update.videosize)
            obj.put("videospace", update.videospace)
            obj.put("duration", update.duration)
        } catch (e: JSONException) {
            // If a put throws, the later keys are skipped and the body is still sent with the keys
            // set so far.
            e.printStackTrace()
        }

        // JSONObject escapes slashes; undo that so the URLs are sent unchanged
        var jsonStr = obj.toString()
        // For example, a\/b becomes a/b. Every escaped slash in the whole text is replaced, not
        // only the ones inside the two URLs.
        if (jsonStr.contains("\\/")) {
            jsonStr = jsonStr.replace("\\/", "/")
        }

        // Logs the whole request body, title and city included.
        Chrisl.log("str == $jsonStr")

        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, jsonStr)

        val disposable = api.sendVideo(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleUploadResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * The file is not read here; OkHttp reads it when the request is written. A missing path
     * therefore surfaces as an Rx error that reaches handleError.
     */
    fun uploadFile(path: String) {
        val file = File(path)
        val mediaType = MediaType.parse("application/octet-stream")
        val body = RequestBody.create(mediaType, file)
        // The part is named video and carries the last path segment as its file name, e.g.
        // clip.mp4 for /sdcard/clip.mp4.
        val part = MultipartBody.Part.createFormData("video", file.name, body)

        val disposable = api.uploadVideo(part)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> handleVideoResult(resp) },
                { e -> handleError(e.message ?: e.toString()) }
            )
        addDisposable(disposable)
    }

    /**
     * On success the view gets the server's msg and not data, so the reply's data is ignored.
     */
    private fun handleUploadResult(resp: BaseBean<Any>) {
        if (resp.success) {
            view?.onUploadSucceeded(resp.msg)
        } else {
            handleError(resp.msg)
        }
    }

    private fun handleVideoResult(resp: BaseBean<VideoUpdate>) {
        if (resp.success) {
            view?.onVideoUpdated(resp.data)
        } else {
            handleError(resp.msg)
        }
    }

    private fun handleError(error: String) {
        view?.onError(error)
        Chrisl.log("onFailed == $error")
    }
}
