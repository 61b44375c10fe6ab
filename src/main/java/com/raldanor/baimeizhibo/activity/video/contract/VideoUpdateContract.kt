/*
 * Declares the presenter type and the callbacks for video publishing: the uploaded file's result,
 * the result message of the metadata send, and any error.
 */
package com.raldanor.baimeizhibo.activity.video.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.VideoUpdate

object VideoUpdateContract {

    interface View : BaseView {
        fun onVideoUpdated(info: VideoUpdate)
        fun onUploadSucceeded(result: String)
        fun onError(message: String)
    }

    abstract class Presenter : BasePresenter<View>()
}
