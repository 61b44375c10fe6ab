/*
 * Declares what the home video screen and its presenter exchange. The view gets first and later
 * video pages, a video's detail with its id, share data with a cover URL, and separate error
 * callbacks.
 */
package com.raldanor.baimeizhibo.fragment.home.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.FirstVideoAboutBean
import com.raldanor.baimeizhibo.bean.HomeVideoBean
import com.raldanor.baimeizhibo.bean.MyShareBean

object HomeVideoContract {
    interface HomeVideoView : BaseView {
        fun showFirstVideos(data: FirstVideoAboutBean)
        fun showMoreVideos(data: FirstVideoAboutBean)
        fun showError(errorMsg: String)
        fun showLoadFailed(error: String)
        fun showVideoDetail(data: HomeVideoBean, vId: String)
        fun showAttentionFailed(error: String)
        fun showShareList(data: MyShareBean, shareImgUrl: String)
    }

    /**
     * Fixes the presenter base to HomeVideoView, so any presenter built on it can only call the
     * callbacks declared above.
     */
    abstract class HomeVideoBasePresenter : BasePresenter<HomeVideoView>()

}
