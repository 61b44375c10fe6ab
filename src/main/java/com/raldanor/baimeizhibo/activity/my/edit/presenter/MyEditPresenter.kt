/*
 * Loads, edits and saves the current user's profile through ApiService and reports to
 * MyEditContract.View. uploadAvatar chains three requests in order: a multipart image upload, a
 * call that stores the returned image address, and a fresh user-info fetch whose result is shown
 * the same way as loadInfo's. saveProfile posts the edited fields and shows the server's message.
 * Every failure, whether an error response or a thrown error, ends in handleFailure. handleFailure
 * logs it and passes it to the view when one is attached.
 */
package com.raldanor.baimeizhibo.activity.my.edit.presenter

import com.raldanor.baimeizhibo.activity.my.edit.contract.MyEditContract
import com.raldanor.baimeizhibo.api2.ApiService
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyEditBean
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class MyEditPresenter
constructor(private val api: ApiService) : MyEditContract.MyEditBasePresenter() {


    /**
     * 上传头像, 再设置头像地址, 然后重新获取用户信息
     */
    fun uploadAvatar(userid: String, path: String) {
        val file = File(path)
        val mediaType = MediaType.parse("image/png")
        // The file is read when the request body is written, not here, so a bad path fails only
        // once the upload runs, and the error reaches handleFailure; the media type is image/png
        // whatever the file holds.
        val fbody = RequestBody.create(mediaType, file)
        // Sent as the form field "image" under the file's own name.
        val body = MultipartBody.Part.createFormData("image", file.name, fbody)
        addDisposable(api.uploadHeadImg(body)
                .flatMap { upload ->
                    val json = JSONObject()
                    try {
                        json.put("headimgurl", upload.data.headImg)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    var tokenJson = json.toString()
                    // 去掉JSON中转义的斜杠
                    if (tokenJson.contains("\\/")) {
                        // For example, {"headimgurl":"img\/a.png"} becomes
                        // {"headimgurl":"img/a.png"}.
                        tokenJson = tokenJson.replace("\\/", "/")
                    }
                    Chrisl.log("str == $tokenJson")

                    val type = MediaType.parse("application/json; charset=utf-8")
                    val body2 = RequestBody.create(type, tokenJson)
                    api.setHeadImg(body2)
                }
                .flatMap {
                    val json = JSONObject()
                    try {
                        json.put("userid", userid)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val type = MediaType.parse("application/json; charset=utf-8")
                    val body3 = RequestBody.create(type, json.toString())
                    api.getUserInfo(body3)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> handleInfo(result) }
                        , { throwable -> handleFailure(throwable.message ?: throwable.toString()) })
        )
    }


    // Every field is sent as given, empty strings included; the body carries no user id.
    fun saveProfile(gender: String, province: String, city: String,
                    birthday: String, nickname: String, peosign: String) {

        val json = JSONObject()
        try {
            json.put("gender", gender)
            json.put("province", province)
            json.put("city", city)
            json.put("birthday", birthday)
            json.put("nickname", nickname)
            json.put("peosign", peosign)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val type = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(type, json.toString())

        addDisposable(api
                .setUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> handleSave(result) }
                        , { throwable -> handleFailure(throwable.message ?: throwable.toString()) })

        )
    }

    private fun handleSave(result: BaseBean<Any>) {
        if (result.success) {
            if (view != null) {
                // Shows the server's own msg text rather than a fixed string.
                view!!.showMessage(result.msg)
            }
        } else {
            handleFailure(result.msg)
        }
    }


    // Same request as the last step of uploadAvatar, and its result goes through the same
    // handleInfo.
    fun loadInfo(userid: String) {
        val json = JSONObject()
        try {
            json.put("userid", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val type = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(type, json.toString())

        addDisposable(api.getUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> handleInfo(result) }
                        , { throwable -> handleFailure(throwable.message ?: throwable.toString()) })
        )
    }

    private fun handleInfo(result: BaseBean<MyEditBean>) {
        if (result.success) {
            if (view != null) {
                view!!.showMyEdit(result.data)
            }
        } else {
            handleFailure(result.msg)
        }
    }

    private fun handleFailure(msg: String) {
        // The log line below is written even when view is null, so failures are still recorded
        // with no screen attached.
        if (view != null) {
            view!!.showError(msg)
        }
        Chrisl.log("onFailed == $msg")
    }

}
