/*
 * Declares a video view whose callbacks for page, list and delete results all take
 * BaseBean<MyBean> or an error text, and an abstract presenter typed to that view.
 */
package com.raldanor.baimeizhibo.fragment.my.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean

object VideoContract {
    interface VideoView : BaseView {
        fun showVideoPage(list: BaseBean<MyBean>)
        fun showVideoList(list: BaseBean<MyBean>)
        fun showVideoDeleted(list: BaseBean<MyBean>)
        fun showError(error: String)
    }

    abstract class VideoPresenter : BasePresenter<VideoView>()

}
